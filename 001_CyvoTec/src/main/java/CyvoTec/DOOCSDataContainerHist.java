/*
 * Abstract base holding a channel's history as a list of read blocks; updating, scaling, pairing
 * and painting are left to subclasses. init reads the current value and readHistBlock adds or
 * replaces a block by mode. Both finish with count, which recomputes the totals and raises
 * newDataFlag. Changes of dataBlock and getYData synchronize on the list itself.
 */
package CyvoTec;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import ttf.doocs.clnt.EqAdr;
import ttf.doocs.clnt.EqCall;
import ttf.doocs.clnt.EqData;

/**
 * History data of one channel: block 0 holds the current value, block 1 the newest history,
 * older history blocks follow.
 */
public abstract class DOOCSDataContainerHist {

	// modes of readHistBlock
	static final int firstData = 0, oldData = 1, freshData = 2, refreshData = 3;

	DOOCSChannel channel;
	String errorMsg = "";
	String mathResult;
	/**
	 * firstRead stays true until init has run; newDataFlag is set by count and cleared by the
	 * plot.
	 */
	boolean firstRead = true, pendingCall, newDataFlag, isTine, hasData, singleUpdate;
	long callTimer;
	EqCall eq;
	EqAdr adrHist;
	String adrActual;
	/**
	 * oldestDataRead is the start of the last first or older read; oldestDataAvailable takes that
	 * value once an older read comes back empty.
	 */
	double actMinOld, actMaxOld, oldestDataRead, oldestDataAvailable;
	final List<DOOCSHistBlock> dataBlock = new ArrayList<>();
	/**
	 * lastBlock is the block count, not the last index: three blocks give 3.
	 */
	int lastBlock, dataLength, actValueX;
	Point2D pt_s = new Point2D.Double(), pt = new Point2D.Double();

	public DOOCSDataContainerHist(DOOCSChannel ch) {
		channel = ch;
	}

	public abstract boolean update();

	protected abstract void check(long tSec);

	public abstract void autoScaleX(CyvoTecAxis xaxis, CyvoTecAxis yaxis);

	public abstract void autoScaleY(CyvoTecAxis xaxis, CyvoTecAxis yaxis);

	public abstract double getYofX(double x);

	public abstract double getXData(int idx);

	public abstract String getToolTipText(double dataX, double dataY, String adrString);

	public abstract void findClosestDataPoint(DOOCSFindDataPoint dp, CyvoTecAxis xaxis, CyvoTecAxis yaxis);

	abstract void paintComponent(Graphics g, CyvoTecAxis xaxis, CyvoTecAxis yaxis);

	public abstract void print(String fileName);

	// block 0 is the current value
	void init() {
		eq = new EqCall();
		adrActual = channel.doocsAdr;
		adrHist = new EqAdr(adrActual + ".HIST");
		isTine = adrActual.startsWith("TINE/");
		EqData dat = eq.get(new EqAdr(adrActual), 0, 0);
		// On a failed read the message is kept, but the answer still becomes block 0, so a channel
		// without data keeps one block.
		if (dat.error() != 0) errorMsg = dat.get_string(0);
		synchronized (dataBlock) {
			dataBlock.add(new DOOCSHistBlock(0, 0, dat));
			count();
		}
		firstRead = false;
	}

	void readHistBlock(int from, int to, int idx, int mode) {
		EqData dat = eq.get(adrHist, from, to);
		// A failed history read leaves the blocks untouched and only records the message.
		if (dat.error() != 0) {
			errorMsg = dat.get_string(0);
			return;
		}
		DOOCSHistBlock block = new DOOCSHistBlock(from, to, dat);
		synchronized (dataBlock) {
			// refreshData replaces block idx, or appends when idx is past the end. firstData
			// appends. oldData and freshData insert at idx and push later blocks back by one.
			if (mode == refreshData && idx < dataBlock.size()) dataBlock.set(idx, block);
			else if (mode == firstData || mode == refreshData) dataBlock.add(block);
			else dataBlock.add(idx, block);
			if (mode == firstData || mode == oldData) oldestDataRead = from;
			// no older data on the server
			if (mode == oldData && dat.length() == 0) oldestDataAvailable = oldestDataRead;
			count();
		}
	}

	private void count() {
		dataLength = 0;
		for (DOOCSHistBlock b : dataBlock) dataLength += b.data.length();
		lastBlock = dataBlock.size();
		hasData = dataLength > 0;
		newDataFlag = true;
	}

	// value of data point idx, counted over all blocks
	public double getYData(int idx) {
		synchronized (dataBlock) {
			for (DOOCSHistBlock b : dataBlock) {
				// With block 0 holding 1 sample and block 1 holding 3, idx 2 skips block 0 and
				// reads sample 1 of block 1; an idx past the end gives 0.
				if (idx < b.data.length()) return b.data.get_float(idx);
				idx -= b.data.length();
			}
		}
		return 0;
	}

	public String getLocationAdr(int i) {
		return adrActual;
	}

	public String getStatusMsg(int i) {
		return errorMsg;
	}

	int prepareDraw(Graphics g, Color col, AffineTransform tr, CyvoTecAxis xaxis, CyvoTecAxis yaxis) {
		g.setColor(col);
		return col.getRGB();
	}

	void drawDataPoint(Graphics2D g, int x1, int y1, int x2, int y2, int y0, int color, boolean fill, boolean mark) {
		g.drawLine(x1, y1, x2, y2);
	}
}
