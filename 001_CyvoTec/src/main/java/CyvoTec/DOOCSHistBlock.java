package CyvoTec;

import ttf.doocs.clnt.EqData;

// one read of history [tFrom, tTo]
public class DOOCSHistBlock {

	int tFrom, tTo;
	EqData data;

	DOOCSHistBlock(int tFrom, int tTo, EqData data) {
		this.tFrom = tFrom;
		this.tTo = tTo;
		this.data = data;
	}
}
