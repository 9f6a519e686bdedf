/*
 * Starts the application through Main.main, waits for its visible "Seam Carving" window, and
 * drives the Start and Reset buttons the way a user would. It reads their state back from button
 * and label texts. A replacement RepaintManager flags any repaint request made off the Swing event
 * thread. The test then expects carving to run until Start reappears, with no such off-thread
 * change.
 */
package mimeTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Drives the real window as a user does; needs a display (xvfb-run) */
public class MainTest {

	/** Set when a component of the window is changed off the Swing event thread */
	private static volatile boolean changedOffEventThread = false;

	/** Finds the component of the given class whose text starts with the given text */
	private static <T extends Component> T find(Container container, Class<T> type, String text) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) {
				// Matching by prefix lets " Steps taken:" find the label whatever count follows
				// it.
				String t = c instanceof JLabel ? ((JLabel) c).getText() : ((AbstractButton) c).getText();
				if (t != null && t.startsWith(text)) return type.cast(c);
			}
			if (c instanceof Container) {
				// Searches depth-first and returns the first match, or null when none is found.
				T found = find((Container) c, type, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	private static void click(AbstractButton button) throws Exception {
		// invokeAndWait returns only after the click handler has run, so a text change made inside
		// the handler, such as "Pause", is visible right away.
		SwingUtilities.invokeAndWait(() -> button.doClick());
	}

	private static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
		// Polls every 100 ms and fails once 60000 ms have passed without the condition holding.
		for (int waited=0; !condition.getAsBoolean(); waited+=100) {
			assertTrue("timed out", waited < 60000);
			Thread.sleep(100);
		}
	}

	@Test
	public void runCarvesHalfTheWidthThenResetAndStartCarveAgain() throws Exception {
		// Installed before the window exists, so every dirty region the window ever reports passes
		// through this check.
		RepaintManager.setCurrentManager(new RepaintManager() {
			@Override
			public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
				if (!SwingUtilities.isEventDispatchThread()) changedOffEventThread = true;
				super.addDirtyRegion(c, x, y, w, h);
			}
		});
		Main.main(new String[0]);
		// A one-element array lets the lambda store the frame it finds.
		Frame[] frame = new Frame[1];
		waitFor(() -> {
			for (Frame f : Frame.getFrames())
				if ("Seam Carving".equals(f.getTitle()) && f.isVisible()) frame[0] = f;
			return frame[0] != null;
		});
		AbstractButton start = find(frame[0], AbstractButton.class, "Start");
		AbstractButton reset = find(frame[0], AbstractButton.class, "Reset");
		JLabel steps = find(frame[0], JLabel.class, " Steps taken:");

		click(start);
		assertEquals("Pause", start.getText());
		waitFor(() -> "Start".equals(start.getText()));
		// half of the placeholder's 160 columns
		assertEquals(" Steps taken: 80", steps.getText());
		assertTrue(reset.isEnabled());
		assertFalse("window changed off the event thread", changedOffEventThread);

		click(reset);
		assertEquals(" Steps taken: 0", steps.getText());
		click(start);
		// After Reset, this only checks that carving starts again: the count moves off 0 and the
		// button no longer reads Start.
		waitFor(() -> !" Steps taken: 0".equals(steps.getText()));
		assertNotEquals("Start", start.getText());
	}

}
