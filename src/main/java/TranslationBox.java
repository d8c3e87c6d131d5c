/*
 * Shows one looked-up word with its translation text, and returns to the screen it was opened from
 * when Back is pressed.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Shows translation of the word.
 */
public class TranslationBox extends TextBox implements CommandListener {
	Dictionary dictionary;
	Displayable parent;

	TranslationBox(Dictionary dictionary, Displayable parent, Translation t) {
		super(t.word, null, Dictionary.MAX_LENGTH, TextField.ANY);
		this.dictionary = dictionary;
		this.parent = parent;
		String translation = dictionary.getTranslation(t);
		// The maximum size is widened to the text's length first, because TextBox.setString
		// refuses text longer than the current maximum.
		setMaxSize(translation.length());
		setString(translation);
		addCommand(Dictionary.BACK_CMD);
		setCommandListener(this);
		Display.getDisplay(dictionary).setCurrent(this);
	}

	public void commandAction(Command c, Displayable d) {
		// Commands other than Back are ignored.
		if (c == Dictionary.BACK_CMD) {
			Display.getDisplay(dictionary).setCurrent(parent);
		}
	}
}
