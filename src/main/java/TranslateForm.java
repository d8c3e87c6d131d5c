/*
 * Edits a search prefix, prefilled with the current quiz word. Translate lowercases it and
 * searches the dictionary, showing an alert for no results, a TranslationBox for a single exact
 * match, or a PrefixList otherwise. Back returns to the quiz.
 */
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class TranslateForm extends TextBox implements CommandListener {
	Dictionary dictionary;
	TeachForm teach;
	
	public TranslateForm(Dictionary dictionary, TeachForm teach, String word) {
		super(Locale.PREFIX, word, Dictionary.MAX_LENGTH, TextField.ANY);
		this.dictionary = dictionary;
		this.teach = teach;
		addCommand(Dictionary.TRANSLATE_CMD);
		addCommand(Dictionary.BACK_CMD);
		setCommandListener(this);
		Display.getDisplay(dictionary).setCurrent(this);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == Dictionary.BACK_CMD) {
			Display.getDisplay(dictionary).setCurrent(teach);
		} 
		else if (c == Dictionary.TRANSLATE_CMD) {
			String prefix = getString().toLowerCase();
			// Empty input is ignored.
			if (prefix.length() != 0) {
				// The title and text show wait messages during the search, which runs on this
				// thread, and are restored afterwards.
				setTitle(Locale.ONE_MINUTE);
				setString(Locale.SEARCHING);
				Vector selection = dictionary.getSelection(prefix);
				switch (selection.size()) {
				case 0:
					Alert alert = new Alert(prefix, Locale.NO_VARIANTS, null,
							AlertType.ERROR);
					alert.setTimeout(Alert.FOREVER);
					Display.getDisplay(dictionary).setCurrent(alert, this);
					break;
				case 1:
					// A single result that is not an exact match falls through to default, so it
					// is still shown as a list.
					if (((Translation) selection.firstElement()).word
							.equals(prefix)) {
						new TranslationBox(dictionary, this,
								(Translation) selection.firstElement());
						break;
					}
				default:
					new PrefixList(dictionary, this, selection);
				}
				setTitle(Locale.PREFIX);
				setString(prefix);
			}
		}
	}
}
