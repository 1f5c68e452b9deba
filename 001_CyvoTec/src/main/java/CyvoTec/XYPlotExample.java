/*
 * Shows the plot of the first two arguments, the first as reference, in a 600×400 window that ends
 * the program on close.
 */
package CyvoTec;

import javax.swing.JFrame;

// XYPlotExample <reference address> <data address> [time span in seconds]
public class XYPlotExample {

	public static void main(String[] args) {
		CyvoTecPlot plot = new CyvoTecPlot();
		plot.addChannel(args[0], true);
		plot.addChannel(args[1], false);
		if (args.length > 2) plot.setTimeSpan(Integer.parseInt(args[2]));
		JFrame frame = new JFrame("XY history");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(plot);
		frame.setSize(600, 400);
		frame.setVisible(true);
		plot.start();
	}
}
