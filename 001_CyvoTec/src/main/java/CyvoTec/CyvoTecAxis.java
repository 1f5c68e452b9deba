package CyvoTec;

public class CyvoTecAxis {

	double actMin, actMax = 1;
	boolean isLog;

	public double getMin() {
		return actMin;
	}

	public double getMax() {
		return actMax;
	}
}
