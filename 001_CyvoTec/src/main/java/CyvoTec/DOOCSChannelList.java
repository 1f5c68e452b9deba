package CyvoTec;

import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;

public class DOOCSChannelList {

	final List<DOOCSChannel> channels = new ArrayList<>();
	// axis values to pixels of the data area
	AffineTransform transformer = new AffineTransform();
}
