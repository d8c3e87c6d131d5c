/*
 * Runs a quiz that labels a four-way choice with a word from an enabled language and fills it with
 * words from the other language, one of them the word's translation at a random position. Ticking
 * the correct choice moves on, and a question answered only after wrong picks is queued in repeat
 * to be asked again later.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

public class TeachForm extends Form implements CommandListener, ItemStateListener {
	Dictionary dictionary;
	ChoiceGroup variants;
	boolean[] flags;
	Random rand;
	Vector repeat;
	int lang;
	int[] nWords;
	int nAttempts;
	int counter;
	int correctIndex;
	Pair question;

	static final int N_VARIANTS = 4;
	static final int REPEAT_INTERVAL = 5;
	static final int REPEAT_THRESHOLD = 10;
	
	TeachForm(Dictionary dictionary, boolean[] flags) {
		super(Locale.CHOOSE);
		this.dictionary = dictionary;
		this.flags = flags;
		repeat = new Vector();
		nWords = new int[2];
		variants = new ChoiceGroup(null, Choice.MULTIPLE);
	    rand = new Random();
		for (int i = N_VARIANTS; --i >= 0;) {
			variants.append("?", null);
		}
		for (int i = Dictionary.ENG; i <= Dictionary.RUS; i++) {
			// The last descriptor's index serves as the bound for random word positions in each
			// language.
			nWords[i] = dictionary.volumes[i][dictionary.nVolumes[i]-1].index;
		}
		append(variants);
		update();
		setItemStateListener(this);
		addCommand(Dictionary.TRANSLATE_CMD);
		addCommand(Dictionary.QUIT_CMD);
		setCommandListener(this);
		Display.getDisplay(dictionary).setCurrent(this);
	}
	
	int next(int m) {
		// Masking the sign bit keeps the value non-negative, giving a result from 0 to m-1.
		return (rand.nextInt() & 0x7fffffff) % m;
	}
	
	private void update() {
		// Alternates the language each question, skipping languages whose flag is false; with both
		// flags set, the first question is Russian because lang starts at 0.
		do {
			lang = 1 - lang;
		} while (!flags[lang]);
		// A queued question is chosen when more than 10 are waiting, or on every fifth update
		// while the queue is non-empty. counter only advances when the size test fails.
		if (repeat.size() > REPEAT_THRESHOLD || (repeat.size() != 0 && ++counter == REPEAT_INTERVAL)) {
			counter = 0;
			int i = next(repeat.size());
			question = (Pair)repeat.elementAt(i);
			// The language is recovered with the same above-'z' test used by
			// Dictionary.getSelection.
			lang = question.word.charAt(0) > 'z' ? Dictionary.RUS : Dictionary.ENG;
			repeat.removeElementAt(i);
		} 
		else {
			question = dictionary.getWordPair(lang, next(nWords[lang]));
		}
		variants.setLabel(question.word);
		correctIndex = next(N_VARIANTS);
		for (int i = 0; i < N_VARIANTS; i++) {
			int w = i == correctIndex ? question.index
					: next(nWords[1-lang]);
			variants.set(i, dictionary.getWordPair(1-lang, w).word, null);
		}
		// Clears every box so the previous answer does not carry over.
		variants.setSelectedFlags(new boolean[N_VARIANTS]);
		nAttempts = 0;
	}
	
	public void itemStateChanged(Item item) {
		boolean[] selected = new boolean[N_VARIANTS];
		variants.getSelectedFlags(selected);	
		if (selected[correctIndex]) {
			// nAttempts counts wrong picks for the current question.
			if (nAttempts != 0) {
				repeat.addElement(question);
			}
			update();
		} 
		else {
			nAttempts += 1;
			Alert alert = new Alert(
				Locale.ERROR, Locale.NOT_CORRECT, null, AlertType.ERROR);
			Display.getDisplay(dictionary).setCurrent(alert, this);
		}		
	}
	
	public void commandAction(Command c, Displayable d) {
		if (c == Dictionary.QUIT_CMD) {
			dictionary.destroyApp(true);
			dictionary.notifyDestroyed();
		} 
		else if (c == Dictionary.TRANSLATE_CMD) {
			new TranslateForm(dictionary, this, question.word);
		}
	}
}
