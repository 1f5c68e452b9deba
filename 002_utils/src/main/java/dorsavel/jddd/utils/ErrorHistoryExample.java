/*
 * Posts each source/message argument pair to the shared error window and shows it; a last unpaired
 * argument is skipped.
 */
package dorsavel.jddd.utils;

// ErrorHistoryExample <source> <message> [<source> <message> ...]
public class ErrorHistoryExample {

	public static void main(String[] args) {
		TangoErrorHistory history = new TangoErrorHistory();
		for (int i = 0; i + 1 < args.length; i += 2) history.getErrorListener().postError(args[i], args[i + 1]);
		history.setVisible(true);
	}
}
