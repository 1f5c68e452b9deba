/*
 * Keeps, over calls to find, the candidate whose pixel is nearest the mouse in straight-line
 * distance; channel stays null until one is recorded.
 */
package CyvoTec;

// the data point nearest to a mouse pixel
public class DOOCSFindDataPoint {

	private final int mouseX, mouseY;
	private double dist = Double.MAX_VALUE;
	double x, y;
	String adr;
	DOOCSChannel channel;

	public DOOCSFindDataPoint(int mouseX, int mouseY) {
		this.mouseX = mouseX;
		this.mouseY = mouseY;
	}

	public void find(int px, int py, double x, double y, String adr, String status, DOOCSChannel channel) {
		double d = Math.hypot(px - mouseX, py - mouseY);
		// Ties keep the earlier candidate.
		if (d >= dist) return;
		dist = d;
		this.x = x;
		this.y = y;
		this.adr = adr;
		this.channel = channel;
	}
}
