/*
 * Value range of one plot axis, starting at 0..1, optionally logarithmic.
 */
package CyvoTec;

public class CyvoTecAxis {

	double actMin, actMax = 1;
	boolean isLog;
}
