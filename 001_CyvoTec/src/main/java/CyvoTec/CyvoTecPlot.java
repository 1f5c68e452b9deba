/*
 * Swing panel that periodically re-reads each channel's history, fits both axes to the data and
 * repaints. The timer calls updateData, which sets the time window in cyvoTecSelection and lets
 * every container read. Only when one container reports new data are the axes reset and then
 * widened by each container. paintComponent turns the axis ranges into the transform stored in
 * doocsAdrList.transformer before the containers draw.
 */
package CyvoTec;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;

import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.ToolTipManager;

/**
 * XY history plot: the first reference channel gives X, every other channel a curve of Y over X.
 */
public class CyvoTecPlot extends JPanel {

	final CyvoTecAxis cyvoTecAxisX = new CyvoTecAxis(), cyvoTecAxisY = new CyvoTecAxis();
	final CyvoTecSelection cyvoTecSelection = new CyvoTecSelection();
	final DOOCSChannelList doocsAdrList = new DOOCSChannelList(), doocsRefChannels = new DOOCSChannelList();
	int doocsUpdateTime = 1;	// seconds
	int timeSpan = 3600;	// seconds
	double timeRangeFrom, timeRangeTo;
	int debug;
	int dataAreaX0, dataAreaX1, dataAreaY0, dataAreaY1;
	boolean doAll;
	/**
	 * Built while doocsUpdateTime is 1, so it fires every 1000 ms whatever that field later holds;
	 * its callback runs on the Swing event thread.
	 */
	final Timer timer = new Timer(doocsUpdateTime * 1000, e -> updateData());

	public CyvoTecPlot() {
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	public void addChannel(String address, boolean isReference) {
		// The channel takes its colour from the list size, so it is built before being added.
		DOOCSChannel ch = new DOOCSChannel(this, address, isReference);
		doocsAdrList.channels.add(ch);
		if (isReference) doocsRefChannels.channels.add(ch);
	}

	public void setTimeSpan(int seconds) {
		timeSpan = seconds;
	}

	public void start() {
		timer.start();
	}

	// one update cycle: read new data, then scale the axes to it
	void updateData() {
		// Integer division drops the milliseconds: 12 345 ms becomes 12 s.
		timeRangeTo = System.currentTimeMillis() / 1000;
		timeRangeFrom = timeRangeTo - timeSpan;
		cyvoTecSelection.tMin = timeRangeFrom;
		cyvoTecSelection.tMax = timeRangeTo;
		boolean newData = false;
		// The |= still calls update on every container after one has returned true.
		for (DOOCSChannel ch : doocsAdrList.channels) newData |= ch.dataContainer.update();
		if (!newData) return;
		for (CyvoTecAxis axis : new CyvoTecAxis[] {cyvoTecAxisX, cyvoTecAxisY}) {
			axis.actMin = Double.MAX_VALUE;
			axis.actMax = -Double.MAX_VALUE;
		}
		for (DOOCSChannel ch : doocsAdrList.channels) {
			ch.dataContainer.autoScaleX(cyvoTecAxisX, cyvoTecAxisY);
			ch.dataContainer.autoScaleY(cyvoTecAxisX, cyvoTecAxisY);
			ch.dataContainer.newDataFlag = false;
		}
		for (CyvoTecAxis axis : new CyvoTecAxis[] {cyvoTecAxisX, cyvoTecAxisY}) {
			// an empty or one-value axis gets a usable range
			if (axis.actMin > axis.actMax) {
				axis.actMin = 0;
				axis.actMax = 1;
			} else if (axis.actMin == axis.actMax) {
				// A single value 5 becomes 4..6, so the paint scale never divides by zero.
				axis.actMin -= 1;
				axis.actMax += 1;
			}
		}
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		dataAreaX0 = 60;
		dataAreaX1 = getWidth() - 20;
		dataAreaY0 = 20;
		dataAreaY1 = getHeight() - 30;
		double xmin = scaled(cyvoTecAxisX, cyvoTecAxisX.actMin), xmax = scaled(cyvoTecAxisX, cyvoTecAxisX.actMax);
		double ymin = scaled(cyvoTecAxisY, cyvoTecAxisY.actMin), ymax = scaled(cyvoTecAxisY, cyvoTecAxisY.actMax);
		// axis values to the data area, Y upwards
		AffineTransform tr = new AffineTransform();
		// Points take the steps in reverse order: minus the minimum, scaled, then moved to the
		// lower-left corner. For 300×200 with X 1..3 and Y 5..7 the scales are 110 and -75, and
		// (2, 6) lands on pixel (170, 95).
		tr.translate(dataAreaX0, dataAreaY1);
		tr.scale((dataAreaX1 - dataAreaX0) / (xmax - xmin), (dataAreaY0 - dataAreaY1) / (ymax - ymin));
		tr.translate(-xmin, -ymin);
		doocsAdrList.transformer = tr;

		g.setColor(Color.black);
		g.drawRect(dataAreaX0, dataAreaY0, dataAreaX1 - dataAreaX0, dataAreaY1 - dataAreaY0);
		g.drawString(String.format("%.4g", cyvoTecAxisX.actMin), dataAreaX0, dataAreaY1 + 15);
		g.drawString(String.format("%.4g", cyvoTecAxisX.actMax), dataAreaX1 - 40, dataAreaY1 + 15);
		g.drawString(String.format("%.4g", cyvoTecAxisY.actMin), 5, dataAreaY1);
		g.drawString(String.format("%.4g", cyvoTecAxisY.actMax), 5, dataAreaY0 + 10);

		// The clip stays on a copy, so the caller's Graphics is left unclipped; the copy is
		// disposed after drawing.
		Graphics gd = g.create();
		gd.clipRect(dataAreaX0, dataAreaY0, dataAreaX1 - dataAreaX0, dataAreaY1 - dataAreaY0);
		for (DOOCSChannel ch : doocsAdrList.channels) ch.dataContainer.paintComponent(gd, cyvoTecAxisX, cyvoTecAxisY);
		gd.dispose();
	}

	private static double scaled(CyvoTecAxis axis, double v) {
		return axis.isLog ? Math.log10(v) : v;
	}

	@Override
	public String getToolTipText(MouseEvent e) {
		// Reference channels are skipped; when no point was recorded, the null return makes Swing
		// show no tooltip.
		DOOCSFindDataPoint dp = new DOOCSFindDataPoint(e.getX(), e.getY());
		for (DOOCSChannel ch : doocsAdrList.channels) {
			if (!ch.isRefChannel) ch.dataContainer.findClosestDataPoint(dp, cyvoTecAxisX, cyvoTecAxisY);
		}
		return dp.channel == null ? null : dp.channel.dataContainer.getToolTipText(dp.x, dp.y, dp.adr);
	}
}
