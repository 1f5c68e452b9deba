// Stand-in for the DOOCS client's answer of one read; not the real library.
package ttf.doocs.clnt;

import java.util.List;

public class EqData {

	private final List<TDS> samples;
	private final int type;
	private final String error;

	EqData(List<TDS> samples, int type, String error) {
		this.samples = samples;
		this.type = type;
		this.error = error;
	}

	public int error() { return error == null ? 0 : 1; }

	public int length() { return samples.size(); }

	public int array_length() { return samples.size(); }

	// 0: no data, 101: TDS array, 1: scalar
	public int type() { return type; }

	public TDS get_tds(int i) {
		return i >= 0 && i < samples.size() ? samples.get(i) : null;
	}

	public float get_float() { return get_float(0); }

	public float get_float(int i) {
		TDS t = get_tds(i);
		return t == null ? 0 : t.data;
	}

	public long get_time() { return get_time(0); }

	// milliseconds
	public long get_time(int i) {
		TDS t = get_tds(i);
		return t == null ? 0 : (long) (t.tm.value * 1000);
	}

	public String get_string(int i) {
		if (error != null) return error;
		TDS t = get_tds(i);
		return t == null ? null : (long) t.tm.value + " " + t.data;
	}
}
