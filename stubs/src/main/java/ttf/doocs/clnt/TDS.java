// Stand-in for the DOOCS client's time/data sample; not the real library.
package ttf.doocs.clnt;

public class TDS {

	public float data;
	public Stamp tm = new Stamp();

	public static class Stamp {
		public double value;	// seconds
	}
}
