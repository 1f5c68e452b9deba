package CyvoTec;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import ttf.doocs.clnt.EqData;
import ttf.doocs.clnt.TDS;

/**
 * XY history plot. The first reference channel supplies the X coordinate and this channel the Y
 * coordinate. Samples of the two are paired by time through getYofX.
 */
public class DOOCSDataContainerHistXY extends DOOCSDataContainerHist {

	private double xMinSelection, xMaxSelection;
	private DOOCSChannelList refContainers;
	private DOOCSDataContainerHist refContainer;


	public DOOCSDataContainerHistXY(DOOCSChannel ch) {
		super(ch);
		refContainers = ch.plot.doocsRefChannels;
	}

	//=================================================================================================
	// update data for thie container
	//=================================================================================================
	@Override
	public boolean update() {

		boolean flag = false;

		if (channel == null) {
			errorMsg = "Internal ERROR! No channel defined";
			return false;
		}
		
		// Check DOOCS reference list
		if (refContainers != null){
			// Only the first reference channel is used. It is re-read on every update, so a
			// changed reference list takes effect on the next cycle.
			if (refContainers.channels.get(0)!= null)
				refContainer=refContainers.channels.get(0).dataContainer;
			else
				refContainer = null;
		}

		// The selection bounds come from the plot time range and filter points in paintComponent
		// and print.
		xMaxSelection = channel.plot.timeRangeTo;
		xMinSelection = channel.plot.timeRangeFrom;

		// initialize on the first reading
		if (firstRead) init() ;

		long tSec = System.currentTimeMillis()/1000;

		// While a call is pending, update returns false. The call is cleared after 10 seconds only
		// once callTimer has been set; with callTimer 0 it waits indefinitely.
		if (pendingCall) {
			// cancel a pending call after 10 seconds
			if (callTimer!=0 && (callTimer+10 < tSec)) {
				eq.clear_monitor(adrHist);
				callTimer=0;
				pendingCall = false;
			} else {
				return false;
			}
		}
		else {
			// check full range selection and redo all data requests
			check(tSec);
		}
		return newDataFlag;
	}



	@Override
	protected void check(long tSec) {
		// Check main  answer  
		if (pendingCall) return;

		double t_from = channel.plot.cyvoTecSelection.getGlobalTimeRangeMin();
		double t_to   = channel.plot.cyvoTecSelection.getGlobalTimeRangeMax();

		// The TINE path re-requests data only when the time range changes. The end time is clamped
		// to now if now lies inside the range.
		if (isTine)	 {
			// check if the time range has changed  
			if (t_from != actMinOld || t_to != actMaxOld) {
				actMinOld = t_from;
				actMaxOld = t_to;
				int t = (int) (System.currentTimeMillis()/1000);
				if (t > t_from && t < t_to) {
					readHistBlock((int)t_from,
							t, 1, refreshData);
				} else {
					readHistBlock((int)t_from, 
							(int)t_to, 1, refreshData);
				}
			}
		} else {	//   old DOOCS access to data

			//  read first data block
			if (dataBlock.size()==1) {
				readHistBlock((int)t_from, (int)t_to, 0,	firstData);
				return;
			}

			// Older history is fetched backwards while the view starts before what has been read
			// and the server still has older data.
			if ((t_from < oldestDataRead) && (oldestDataRead > oldestDataAvailable)) {
				readHistBlock((int)t_from, (int) oldestDataRead,lastBlock,oldData);
				return;
			}

			DOOCSHistBlock block = dataBlock.get(1);

			// check if new data are avaiable
			if ((t_to > block.tTo) && (block.tTo + 30 < tSec)) {
				// check the numeber of points in  data buffer 
				if (block.data.array_length() > 2000 - channel.plot.doocsUpdateTime*10){
					// read new only data
					readHistBlock(block.tTo, (int) tSec + 100, 1, freshData);
				} else {
					// all data need refreshing
					readHistBlock(block.tFrom, (int) tSec + 100, 1, refreshData);
				}
				return;
			}
		}
	}



	//===============================================================================================================================
	// Data scaling  routines
	//===============================================================================================================================
	// auto scaling  in X  direction  for the data of this container
	@Override
	public void autoScaleX(CyvoTecAxis xaxis, CyvoTecAxis yaxis) {
		// consider only ref.data in XY plot
		if (!channel.isRefChannel)	return;


		synchronized(dataBlock)	 {
			double xLast=0;

			for (int j=0;j<dataBlock.size();j++) {
				if (hasData && (dataBlock.get(j).data.error() == 0)) {
					EqData dat = dataBlock.get(j).data;
					int l = dat.length();

					// 0: no data, 101: TDS data
					if (dat.type() == 0) continue;
					// Non-TDS data hold one scalar value, so only one point is considered.
					if (dat.type() != 101) l=1;

					for (int i = 0; i < l; i++) {

						double y;
						double x;
						if (dat.type() == 101) {
							TDS tds = dat.get_tds(i);
							if (tds == null) continue;
							y=tds.data;
							x=tds.tm.value;
						} else {
							y=dat.get_float();
							x=dat.get_time()/1000;
						}

						// The previous accepted x is passed along with x. xLast starts at 0 for
						// each call and advances only for accepted points.
						if (!channel.plot.cyvoTecSelection.isInGlobalTimeRange(xLast,x)) continue;


						if (xaxis.isLog) {
							if (y<=0) continue;
						}

						// The reference channel's values are the X coordinates, so its Y values
						// set the X axis range.
						if (y>xaxis.actMax) {
							xaxis.actMax=y;
						}

						if (y<xaxis.actMin) {
							xaxis.actMin=y;
						}
						// remember the last x value
						xLast = x;

					}
				} 
			}
		}
	}


	//===============================================================================================================================
	// Data scaling  routines
	//===============================================================================================================================
	// auto scaling  in Y  direction  for the data of this container
	@Override
	public void autoScaleY(CyvoTecAxis xaxis, CyvoTecAxis yaxis) {
		// consider only non ref.data in XY plot
		if (channel.isRefChannel)	return;

		synchronized(dataBlock)	 {
			double xLast=0;
			for (int j=0;j<dataBlock.size();j++) {
				if (hasData && dataBlock.get(j).data.error() == 0) {
					EqData dat = dataBlock.get(j).data;
					int l = dat.length();

					if (dat.type() == 0) continue;


					for (int i = 0; i < l; i++) {

						double y;
						double x;
						if (dat.type() == 101) {
							TDS tds = dat.get_tds(i);
							if (tds == null) continue;
							y=tds.data;
							x=tds.tm.value;
						} else {
							y=dat.get_float();
							x=dat.get_time()/1000;
						}

						if (!channel.plot.cyvoTecSelection.isInGlobalTimeRange(xLast,x)) continue;


						if (yaxis.isLog) {
							if (y<=0) continue;
						}

						if (y>yaxis.actMax) {
							yaxis.actMax=y;
						}

						if (y<yaxis.actMin) {
							yaxis.actMin=y;
						}
						// remember the last x value
						xLast = x;

					}
				} 
			}
		}
	}



	//===============================================================================================================================
	//  find the ref container value at time x (the last value at or before x)
	//===============================================================================================================================
	@Override
	public double getYofX(double x) {

		double tmpY=0,tmpY2=0;
		double xFirst=0;

		// The X value at time x is the reference sample that was current at x. Example: with
		// samples (t=10,Y=1) and (t=20,Y=2), x=15 gives 1 and x=20 gives 2.
		if (refContainer== null) return 0;

		int block, i;

		synchronized(refContainer.dataBlock)	 {
			int blocks = refContainer.dataBlock.size();
			for (block=0; block<blocks; block++) {
				// Block 0 is read without an index and only seeds tmpY. Pairing of consecutive
				// samples starts at block 1.
				EqData dat = refContainer.dataBlock.get(block).data;

				for (i = 0; i < dat.length(); i++) {

					double xd;
					if (block == 0) {
						xd = (double) dat.get_time()/1000;
						tmpY=dat.get_float();
					} else {
						xd = (double) dat.get_time(i)/1000;
						tmpY2=dat.get_float(i);
						// xFirst stays 0 until one sample has been seen, so the first sample of
						// block 1 never brackets x.
						if (xFirst != 0)	{
							if (x>=xFirst && x<=xd ) {
								if (channel.plot.debug==1)
									System.out.format("Tin=%9.9g,T=%9.9g, Ypre=%.4g,Y=%.4g",x,xd,tmpY,tmpY2);

								// found the data values
								if (x==xd) return tmpY2;
								return tmpY;
							}
						}

						tmpY = tmpY2;
						xFirst=xd;
					}
				}
			}
		}
		// nothing found
		return tmpY;
	}




	//===============================================================================================================================
	// get number idx data point of All  data 
	//===============================================================================================================================
	// count to idx data point
	@Override
	public double getXData(int idx) {

		// beyond data limit?
		if (idx >= dataLength) return 0;

		int l=0;
		int block=0;

		int blocks;
		double t;
		synchronized(dataBlock)	 {
			blocks = dataBlock.size();

			// Walks the blocks, reducing idx to an offset inside one block. Example: block lengths
			// 5 and 3 with idx 6 give block 1 and idx 1.
			while (block<blocks && idx >= (l=dataBlock.get(block).data.length())) {
				block++;
				idx -= l;
			}

			// out of range ?
			if ( block >= blocks || idx >= l) return 0;
			// active datablock is found
			t=(dataBlock.get(block).data.get_time(idx))/1000.0;
		}

		// Get the y value for the x found 
		return (getYofX(t));
	}



	//===============================================================================================================================
	// Data  display routines
	//===============================================================================================================================
	@Override
	public String getToolTipText( double dataX, double dataY,String adrString) {
		double x,y;

		// Log axes hold log10 values, so the position is converted back to data units for display.
		if (channel.plot.cyvoTecAxisX.isLog) {
			x = Math.pow(10.0,dataX);
		} else {
			x = dataX;
		}
		if (channel.plot.cyvoTecAxisY.isLog) {
			y = Math.pow(10.0,dataY);
		} else {
			y = dataY;
		}
		return (String.format("X=%g, Y=%g : %s", x,y,adrString));
	}

	//===============================================================================================================================
	// Search the data point closest to the given position
	//===============================================================================================================================
	@Override
	public void  findClosestDataPoint(DOOCSFindDataPoint dp,CyvoTecAxis xaxis,CyvoTecAxis yaxis) {
		double xmin=xaxis.actMin; double xmax=xaxis.actMax;
		double ymin=yaxis.actMin; double ymax=yaxis.actMax;
		AffineTransform tr = channel.plot.doocsAdrList.transformer;

		if (hasData) {
			synchronized(dataBlock)	 {

				// Axis limits are moved to log10 space so they compare with the transformed point
				// coordinates below.
				if (xaxis.isLog) {
					xmin= Math.log10(xmin);
					xmax= Math.log10(xmax);
				}
				if (yaxis.isLog) {
					ymin= Math.log10(ymin);
					ymax= Math.log10(ymax);
				}

				for (int j=0;j<dataBlock.size();j++){
					int len = dataBlock.get(j).data.length();

					for (int i = 0;i < len; i++) {
						double x;
						double y;

						if ( dataBlock.get(j).data.type() == 101) {
							TDS tds = dataBlock.get(j).data.get_tds(i);
							if (tds != null) {
								y=tds.data;
								double t=tds.tm.value;
								x=getYofX(t);
							} else {
								y=0.0;
								x=0.0;
							}
						} else {
							y=dataBlock.get(j).data.get_float();
							if (refContainer!=null) {
								// A scalar sample has no time series, so its X is the reference
								// channel's first value.
								x=refContainer.getYData(0);
							} else {
								x=0.0;
							}
						}

						if (xaxis.isLog) {
							// Non-positive values map to -20 so log10 is never taken of them.
							x  = x<=0.0?-20:Math.log10(x);
						} 
						if (yaxis.isLog) {
							y  = y<=0.0?-20:Math.log10(y);
						}
						pt_s.setLocation(x,y);
						tr.transform(pt_s, pt);
						int x2 = (int) pt.getX();
						int y2 = (int) pt.getY();
						if (x >= xmin && x <= xmax && y >= ymin && y <= ymax) {
							dp.find(x2,y2,x,y,getLocationAdr(0),getStatusMsg(i),channel);
						}
					}
				}
			}
		}
	}

	
	// ===============================================================================
	// Draw the data of the channel for the yAxis of the plot
	// ===============================================================================
	@Override
	void paintComponent(Graphics g,CyvoTecAxis xaxis,CyvoTecAxis yaxis) {

		// consider only non ref.data in XY plot
		if (channel.isRefChannel)	return;
		
		int  x2 = 0, y2 = 0;
		boolean isTDS = false;
		double xi = 1000;
		double xx = 0;

		Point2D po = new Point2D.Double();
		Graphics2D g2d = (Graphics2D) g;
		AffineTransform tr = channel.plot.doocsAdrList.transformer;
		g2d.setColor(channel.lineColor);
		g2d.setStroke(channel.strokeSize);
		Color col = channel.lineColor;

		Rectangle clip=g2d.getClipBounds();
		boolean  doAll = (!singleUpdate);
		// A clip covering the whole data area width forces a full redraw. singleUpdate is consumed
		// here.
		if (clip.x == channel.plot.dataAreaX0 && clip.width == (channel.plot.dataAreaX1 -channel.plot.dataAreaX0)) doAll = true;
		// the plot requests drawing all data
		if (channel.plot.doAll) doAll = true;
		singleUpdate = false;

		// prepare foe the drawing 
		int intColorFg = prepareDraw(g,col,tr,xaxis,yaxis);

		synchronized(dataBlock)	 {

			// Loop over all  pieces of data which compose the complete data set
			for (int j=0;j<dataBlock.size();j++)
			{	


				if (hasData && dataBlock.get(j).data.error() == 0) {

					// baseline of the plot at the minimum of the y axis
					double x = xaxis.actMin;
					// y0 is the pixel row of the Y axis minimum, used as the baseline by
					// drawDataPoint.
					double y = yaxis.actMin;
					if (yaxis.isLog) y= Math.log10(y);
					po.setLocation(x,y);
					tr.transform(po, pt);
					int y0 = (int) pt.getY();

					if (dataBlock.get(j).data.type() != 0){

						isTDS = (dataBlock.get(j).data.type() == 101);	

						if (isTDS) {
							// get first TDS point with the time and y data
							TDS tds = dataBlock.get(j).data.get_tds(0);
							if (tds != null) {
								y=tds.data;
								double t=tds.tm.value;
								// get the ref value corresponding to the time of the data point
								x=getYofX(t);
							} else {
								y=0.0;
								x=0.0;
							}
						} else {
							// not TDS data, the y data is at 1st index
							y=dataBlock.get(j).data.get_float();	
							if (refContainer!=null) {
								x=refContainer.getYData(0);
							} else {
								x=0.0;
							}
						}

						if (xaxis.isLog) {
							x  = x<=0.0?-20:Math.log10(x);
						} 
						if (yaxis.isLog) {
							y  = y<=0.0?-20:Math.log10(y);
						}

						// get the oordinates for first values 

						pt_s = new Point2D.Double();
						pt_s.setLocation(x,y);
						tr.transform(pt_s, pt);
						int x1 = (int) pt.getX();
						int y1 = (int) pt.getY();

						// Loop over all data points in the block
						for(int i = 1; i < dataBlock.get(j).data.length(); i++) {

							// get TDS point with the time and y data
							TDS tds = dataBlock.get(j).data.get_tds(i);
							if (tds == null) continue;
							if (tds.tm == null) continue;

							y=tds.data;
							double t=tds.tm.value;
							// Points with zero time or outside the selected time range are skipped
							// without moving x1,y1. The next drawn segment then joins from the
							// last accepted point.
							if (t == 0) continue;
							if (t < xMinSelection || t > xMaxSelection) continue;
							x=getYofX(t);

							if (channel.plot.debug==1)
								System.out.format("  Y=%.4g, X=%.4g, T=%.9g \n", y,x,t);


							// x,y  now are data points on data point linear scale
							if (xaxis.isLog) {
								x  = x<=0.0?-20:Math.log10(x);
							} 

							if (yaxis.isLog) {
								y  = y<=0.0?-20:Math.log10(y);
							} 

							pt_s.setLocation(x,y);
							tr.transform(pt_s, pt);
							x2 = (int) pt.getX();
							y2 = (int) pt.getY();

							// out of clip limits
							boolean fl1 = (x1 < clip.x) && x2 < clip.x;
							boolean fl2 = x1 > clip.x + clip.width && x2> clip.x + clip.width;

							if (isTDS && !fl1 && !fl2) {

								fl1 = y1 < clip.y && y2< clip.y;
								fl2 = y1 > clip.y + clip.height && y2> clip.y + clip.height;


								drawDataPoint(g2d,x1, y1, x2, y2,y0,intColorFg,false,false);

								// xi and xx record the leftmost and rightmost pixel reached by
								// drawn segments.
								if (x1 < xi) xi = x1;
								if (x2 > xx) xx = x2;
							}
							x1 = x2;
							y1 = y2;
						}	

						// After the loop, x1,y1 hold the last accepted point.
						if (isTDS)	{
							drawDataPoint(g2d,x1, y1, x2, y2,y0,intColorFg,false,false);
						} else {
							// simple y data with constant x, drawn as a cross
							int d2 = 3;

							// out of clip limits?
							if (( (x1 < clip.x) && x2 < clip.x) || (x1 >clip.x+clip.width && x2> clip.x+clip.width)) {
								actValueX = 0;
							} else {
								actValueX = x1 - d2;
								drawDataPoint(g2d,x1-d2,y1, x1+d2, y1,y0,intColorFg, false,false);
								drawDataPoint(g2d,x1,y1-d2, x1,y1+d2, y0,intColorFg, false,false);
							}
						}

					}
				}
			}
		}
	}

	

	//===============================================================================================================================
	// Print out all data to standard output
	//===============================================================================================================================
	@Override
	public void print(String fileName) {
		System.out.println("Data of "+channel.doocsAdr+"; Description="+this.getStatusMsg(0));
		// A math result is printed only when it is longer than 2 characters.
		if (mathResult!= null && mathResult.length()>2) {
			System.out.println("Math result = "+ mathResult);
		}

		synchronized(dataBlock)	 {
			for (int j=0;j<dataBlock.size();j++)
			{
				if (hasData && dataBlock.get(j).data.error() == 0) {
					EqData dat = dataBlock.get(j).data;
					// Only samples whose time in seconds lies within the selected range are
					// printed, first for this channel and then for the reference.
					for (int i = 0; i < dat.array_length(); i++) {
						double x = dat.get_time(i)/1000;
						if (x >= xMinSelection && x <= xMaxSelection) {
							System.out.println(dat.get_string(i));
						}
					}
				}
			}
		}
		
		if (refContainer!=null) synchronized(refContainer.dataBlock) {
			// print ref data
			System.out.println("Ref Data of "+refContainer.adrActual+"; Description="+refContainer.getStatusMsg(0));
			for (int j=0;j<refContainer.dataBlock.size();j++)
			{
				if (refContainer.hasData &&
						refContainer.dataBlock.get(j).data.error() == 0) {
					EqData dat = refContainer.dataBlock.get(j).data;
					for (int i = 0; i < dat.array_length(); i++) {
						double x = dat.get_time(i)/1000;
						if (x >= xMinSelection && x <= xMaxSelection) {
							System.out.println(dat.get_string(i));
						}
					}
				}
			}
		}
	}

}
