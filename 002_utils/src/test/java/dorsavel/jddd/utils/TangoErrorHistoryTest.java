/*
 * Expects two TangoErrorHistory objects to share one error window: a row posted through one is
 * read back through the other, and showing or hiding through either affects that same frame.
 */
package dorsavel.jddd.utils;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TangoErrorHistoryTest {

	@Test
	void sharesOneErrorWindow() {
		TangoErrorHistory one = new TangoErrorHistory(), other = new TangoErrorHistory();
		assertSame(one.getErrorListener(), other.getErrorListener());
		one.getErrorListener().postError("motor", "limit switch");
		assertEquals("limit switch", other.getErrorListener().errors.getValueAt(0, 2));
		one.setVisible(true);
		assertTrue(other.getErrorListener().isShowing());
		other.setVisible(false);
		assertFalse(one.getErrorListener().isShowing());
	}
}
