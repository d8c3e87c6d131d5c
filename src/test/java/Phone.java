import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The Dictionary MIDlet started once in
 * MicroEmulator's headless mode.
 */
class Phone {
	static Dictionary dictionary;

	/**
	 * Synchronized and cached so both test classes share one emulator, started only once.
	 */
	static synchronized Dictionary start() {
		if (dictionary == null) {
			// The system class loader makes the MIDlet's classes the ones the tests load, which
			// the cast below needs.
			Headless.main(new String[] { "--usesystemclassloader", "Dictionary" });
			dictionary = (Dictionary) MIDletBridge.getCurrentMIDlet();
		}
		return dictionary;
	}

	/**
	 * Waits until the current screen is of
	 * the given class and not the one before.
	 */
	static Displayable screen(Class type, Displayable before) throws InterruptedException {
		// Polls every 50 ms for up to 5 s.
		for (int i = 0; i < 100; i++) {
			Displayable current = Display.getDisplay(dictionary).getCurrent();
			if (type.isInstance(current) && current != before) {
				return current;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no new " + type.getName() + " on the screen, but "
				+ Display.getDisplay(dictionary).getCurrent());
	}

	/**
	 * Waits for an alert, dismisses it as its
	 * soft key does and returns its text.
	 */
	static String alert() throws InterruptedException {
		Alert alert = (Alert) screen(Alert.class, null);
		// Dismisses the alert through the display, as its soft key does, so the next screen shows.
		MIDletBridge.getMIDletAccess(dictionary).getDisplayAccess().commandAction(Alert.DISMISS_COMMAND, alert);
		return alert.getString();
	}
}
