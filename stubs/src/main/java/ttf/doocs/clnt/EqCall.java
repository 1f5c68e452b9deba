// Stand-in for the DOOCS client's call and a DOOCS server; not the real library.
// An address F/D/L/P is the file of that path below the folder named by the property doocs.data,
// one sample "<unix time in seconds> <value>" a line.
package ttf.doocs.clnt;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class EqCall {

	// An address ending in .HIST gives the samples with from <= t <= to, any other the last sample.
	public EqData get(EqAdr adr, int from, int to) {
		boolean hist = adr.adr.endsWith(".HIST");
		String file = hist ? adr.adr.substring(0, adr.adr.length() - 5) : adr.adr;
		List<TDS> samples = new ArrayList<>();
		try {
			for (String line : Files.readAllLines(Paths.get(System.getProperty("doocs.data", "."), file))) {
				String[] f = line.trim().split("\\s+");
				if (f.length < 2) continue;
				TDS t = new TDS();
				t.tm.value = Double.parseDouble(f[0]);
				t.data = Float.parseFloat(f[1]);
				if (!hist || (t.tm.value >= from && t.tm.value <= to)) samples.add(t);
			}
		} catch (IOException e) {
			return new EqData(List.of(), 0, "no data for " + adr.adr);
		}
		samples.sort(Comparator.comparingDouble(t -> t.tm.value));
		if (hist) return new EqData(samples, 101, null);
		if (samples.isEmpty()) return new EqData(samples, 0, "no data for " + adr.adr);
		return new EqData(samples.subList(samples.size() - 1, samples.size()), 1, null);
	}

	// reads are synchronous, so nothing is pending
	public void clear_monitor(EqAdr adr) {
	}
}
