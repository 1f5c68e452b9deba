/*
 * Lazily created single frame listing posted errors with their time, source and message in a
 * table.
 */
package dorsavel.jddd.utils;

import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

// the one error window of the program
public class TangoErrorSingleton extends JFrame {

	private static TangoErrorSingleton instance;
	final DefaultTableModel errors = new DefaultTableModel(new Object[] {"Time", "Source", "Message"}, 0);

	private TangoErrorSingleton() {
		super("Tango errors");
		add(new JScrollPane(new JTable(errors)));
		setSize(600, 300);
	}

	/**
	 * Being synchronized, two first calls cannot build two frames.
	 */
	public static synchronized TangoErrorSingleton getInstance() {
		if (instance == null) instance = new TangoErrorSingleton();
		return instance;
	}

	public void postError(String source, String message) {
		// Each post appends one row stamped with the current time, with the message in column 2.
		errors.addRow(new Object[] {new Date(), source, message});
	}
}
