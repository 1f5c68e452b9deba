/*
 * Runs the plot against the stub client, whose data come from files written to a temporary folder
 * before each test. Each test adds a reference REF, a data channel DATA and sometimes more, then
 * drives updateData by hand instead of the timer. Samples sit 10 to 30 s after t0, which lies 100
 * s in the past.
 */
package CyvoTec;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DOOCSDataContainerHistXYTest {

	@TempDir
	Path dir;
	final long t0 = System.currentTimeMillis() / 1000 - 100;
	final CyvoTecPlot plot = new CyvoTecPlot();

	@BeforeEach
	void data() throws IOException {
		// The stub client resolves every address to a file below this folder.
		System.setProperty("doocs.data", dir.toString());
		// Both files share sample times, so at each time REF gives X 1..3 and DATA gives Y 5..7.
		write("A/B/C/REF", 10, 1, 20, 2, 30, 3);
		write("A/B/C/DATA", 10, 5, 20, 6, 30, 7);
	}

	// samples at t0 + t
	void write(String adr, double... tv) throws IOException {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < tv.length; i += 2) s.append(t0 + tv[i]).append(' ').append(tv[i + 1]).append('\n');
		Files.createDirectories(dir.resolve(adr).getParent());
		Files.writeString(dir.resolve(adr), s);
	}

	// reference, data and more data channels through one update cycle
	DOOCSDataContainerHist load(int span, String... more) {
		plot.addChannel("A/B/C/REF", true);
		plot.addChannel("A/B/C/DATA", false);
		for (String adr : more) plot.addChannel(adr, false);
		plot.setTimeSpan(span);
		plot.updateData();
		return container(1);
	}

	DOOCSDataContainerHist container(int i) {
		return plot.doocsAdrList.channels.get(i).dataContainer;
	}

	@Test
	void loadsCurrentValueAndHistory() {
		DOOCSDataContainerHist data = load(200, "A/B/C/NONE");
		// Block 0 holds the newest sample, 7, and block 1 holds the three samples in the window, 4
		// in all; NONE has no file, so only its errored block 0 exists.
		assertEquals(7, data.dataBlock.get(0).data.get_float());
		assertEquals(3, data.dataBlock.get(1).data.length());
		assertEquals(4, data.dataLength);
		assertFalse(container(2).errorMsg.isEmpty());
		assertEquals(1, container(2).dataBlock.size());
	}

	@Test
	void pairsSamplesByTime() throws InterruptedException {
		DOOCSDataContainerHist data = load(200);
		// Time t0+15 lies between the REF samples 1 at t0+10 and 2 at t0+20, and the test expects
		// the earlier one.
		assertEquals(1, data.getYofX(t0 + 15));
		assertEquals(2, data.getYofX(t0 + 20));
		// pairing waits while the reference data are updated
		Thread pair = new Thread(() -> data.getYofX(t0 + 15));
		synchronized (container(0).dataBlock) {
			pair.start();
			pair.join(200);
			assertTrue(pair.isAlive());
		}
		// point 1 is the first of block 1, point 4 is past the end
		assertEquals(1, data.getXData(1));
		assertEquals(0, data.getXData(4));
	}

	@Test
	void scalesToSamplesInRange() throws IOException {
		write("A/B/C/OLD", -500, 100);
		// The OLD sample at t0-500 lies outside the 200 s window, so its value 100 must not widen
		// Y.
		load(200, "A/B/C/OLD");
		assertEquals(1, plot.cyvoTecAxisX.actMin);
		assertEquals(3, plot.cyvoTecAxisX.actMax);
		assertEquals(5, plot.cyvoTecAxisY.actMin);
		assertEquals(7, plot.cyvoTecAxisY.actMax);
	}

	@Test
	void printsChannelAndReference() {
		DOOCSDataContainerHist data = load(200);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out));
		// print(null) writes to standard output, which is captured here and restored before the
		// checks.
		data.print(null);
		System.setOut(stdout);
		assertTrue(out.toString().contains((t0 + 20) + " 6.0"));
		assertTrue(out.toString().contains("Ref Data of A/B/C/REF"));
		assertTrue(out.toString().contains((t0 + 20) + " 2.0"));
	}

	@Test
	void readsOlderHistoryUntilNoneIsLeft() throws IOException {
		write("A/B/C/DATA", -500, 4, 10, 5, 20, 6, 30, 7);
		DOOCSDataContainerHist data = load(200);
		// The 1000 s window reaches t0-900 and pulls in the sample at t0-500 as block 2. The 2000
		// s read finds nothing older and adds an empty fourth block, after which the 3000 s window
		// reads no more.
		plot.setTimeSpan(1000);
		plot.updateData();
		assertEquals(5, data.dataLength);
		assertEquals(4, data.dataBlock.get(2).data.get_float(0));
		plot.setTimeSpan(2000);
		plot.updateData();
		plot.setTimeSpan(3000);
		plot.updateData();
		assertEquals(4, data.dataBlock.size());
	}

	@Test
	void readsTineHistoryOfTheTimeRange() throws IOException {
		write("TINE/B/C/DATA", -500, 4, 10, 5, 20, 6);
		load(200, "TINE/B/C/DATA");
		assertEquals(2, container(2).dataBlock.get(1).data.length());
		// no new request while the time range stays
		write("TINE/B/C/DATA", -500, 4, 10, 5, 20, 6, 30, 7);
		container(2).update();
		assertEquals(2, container(2).dataBlock.get(1).data.length());
		plot.setTimeSpan(1000);
		plot.updateData();
		// The wider window refreshes block 1 in place with all four samples instead of adding a
		// block.
		assertEquals(4, container(2).dataBlock.get(1).data.length());
		assertEquals(2, container(2).dataBlock.size());
	}

	BufferedImage paint() {
		BufferedImage img = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		// setSize gives the panel its 300×200 size without a window, which the margins in
		// paintComponent use.
		plot.setSize(300, 200);
		plot.paintComponent(img.getGraphics());
		return img;
	}

	@Test
	void paintsTheCurveInTheDataArea() {
		load(200);
		BufferedImage img = paint();
		int rgb = plot.doocsAdrList.channels.get(1).lineColor.getRGB(), n = 0;
		for (int x = plot.dataAreaX0; x <= plot.dataAreaX1; x++) {
			for (int y = plot.dataAreaY0; y <= plot.dataAreaY1; y++) if (img.getRGB(x, y) == rgb) n++;
		}
		assertTrue(n > 100);
	}

	@Test
	void showsThePointUnderTheMouse() {
		load(200);
		paint();
		// The transform of this paint maps (2, 6) to pixel (170, 95), which the tooltip must
		// resolve back to that DATA point.
		Point2D p = plot.doocsAdrList.transformer.transform(new Point2D.Double(2, 6), null);
		MouseEvent e = new MouseEvent(plot, MouseEvent.MOUSE_MOVED, 0, 0, (int) p.getX(), (int) p.getY(), 0, false);
		assertEquals("X=2.00000, Y=6.00000 : A/B/C/DATA", plot.getToolTipText(e));
	}
}
