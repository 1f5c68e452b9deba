// Stand-in for the DOOCS client's address; not the real library.
package ttf.doocs.clnt;

public class EqAdr {

	final String adr;

	public EqAdr(String adr) {
		this.adr = adr;
	}
}
