/*
 * One plotted address with its plot, reference flag and line style; the constructor also creates
 * its history container.
 */
package CyvoTec;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;

public class DOOCSChannel {

	CyvoTecPlot plot;
	String doocsAdr;
	boolean isRefChannel;
	Color lineColor;
	Stroke strokeSize = new BasicStroke(1);
	DOOCSDataContainerHist dataContainer;

	DOOCSChannel(CyvoTecPlot plot, String doocsAdr, boolean isRefChannel) {
		this.plot = plot;
		this.doocsAdr = doocsAdr;
		this.isRefChannel = isRefChannel;
		// Hue steps 0.3 per channel already listed: 0, 0.3, 0.6.
		lineColor = Color.getHSBColor(plot.doocsAdrList.channels.size() * 0.3f, 1f, 0.8f);
		dataContainer = new DOOCSDataContainerHistXY(this);
	}
}
