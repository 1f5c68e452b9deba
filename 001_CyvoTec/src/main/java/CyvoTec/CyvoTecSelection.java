package CyvoTec;

// the global time range in seconds
public class CyvoTecSelection {

	double tMin, tMax;

	public double getGlobalTimeRangeMin() {
		return tMin;
	}

	public double getGlobalTimeRangeMax() {
		return tMax;
	}

	// the step from xLast to x reaches into the range
	public boolean isInGlobalTimeRange(double xLast, double x) {
		return x >= tMin && xLast <= tMax;
	}
}
