/*
 * Opens the first screen, where the user ticks which source languages to practise, with English
 * ticked at start. Teach opens a TeachForm with those flags, or shows an error alert when none are
 * ticked.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class TeachMode extends Form implements CommandListener {
	Dictionary dictionary;
	ChoiceGroup mode;

	TeachMode(Dictionary dictionary) {
		super(Locale.MODE);
		this.dictionary = dictionary;
		mode = new ChoiceGroup(
				Locale.TRANSLATE_FROM, Choice.MULTIPLE, Locale.LANGUAGES, null);
		mode.setSelectedFlags(new boolean[]{true, false});
		append(mode);
		addCommand(Dictionary.TEACH_CMD);
		setCommandListener(this);
		Display.getDisplay(dictionary).setCurrent(this);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == Dictionary.TEACH_CMD) {
			// Flag order follows Locale.LANGUAGES, ENG then RUS, matching how TeachForm reads
			// flags[lang].
			boolean[] modes = new boolean[2];
			mode.getSelectedFlags(modes);
			if (!modes[Dictionary.ENG] && !modes[Dictionary.RUS]) {
				Alert alert = new Alert(
					Locale.ERROR, Locale.INVALID_MODE, null, AlertType.ERROR);
				Display.getDisplay(dictionary).setCurrent(alert, this);
			} 
			else {
				new TeachForm(dictionary, modes);
			}
		}
	}
}
