package CyvoTec;

import javax.swing.JPanel;
import javax.swing.Timer;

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
	int dataAreaX0, dataAreaX1;
	boolean doAll;
	final Timer timer = new Timer(doocsUpdateTime * 1000, e -> updateData());

	public void addChannel(String address, boolean isReference) {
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
		timeRangeTo = System.currentTimeMillis() / 1000;
		timeRangeFrom = timeRangeTo - timeSpan;
		cyvoTecSelection.tMin = timeRangeFrom;
		cyvoTecSelection.tMax = timeRangeTo;
		boolean newData = false;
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
				axis.actMin -= 1;
				axis.actMax += 1;
			}
		}
		repaint();
	}
}
