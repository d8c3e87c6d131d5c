/*
 * Drives the MIDlet screen by screen as a user would. The tests run in name order and share one
 * MIDlet, so each test starts on the screen the one before left. The order is mode screen, quiz,
 * word look-up, prefix list, translation and quit. Each step calls the screens' command handlers
 * and waits through Phone until the next screen is current.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * The MIDlet used in order, step by step,
 * as a user uses it on the phone.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DictionaryTest {
	static Dictionary dictionary;
	static TeachMode mode;

	@BeforeClass
	public static void start() throws InterruptedException {
		dictionary = Phone.start();
		// This is the first screen the MIDlet shows.
		mode = (TeachMode) Phone.screen(TeachMode.class, null);
	}

	/** Starts the quiz on the mode screen with the given languages checked. */
	static TeachForm teach(boolean[] languages) throws InterruptedException {
		// The current screen is remembered so that Phone.screen waits for a new quiz, not an
		// earlier one that is still showing.
		Displayable before = Display.getDisplay(dictionary).getCurrent();
		mode.mode.setSelectedFlags(languages);
		mode.commandAction(Dictionary.TEACH_CMD, mode);
		return (TeachForm) Phone.screen(TeachForm.class, before);
	}

	/** Whether the word is among the translations that the look-up shows. */
	static boolean translates(String word, String translation) {
		String text = dictionary.getTranslation((Translation) dictionary.getSelection(word).firstElement());
		// A single translation is the whole text. Several come as "1. home\n2. house\n", so a
		// match is ". word" up to the line break.
		return text.equals(translation) || text.indexOf(". " + translation + "\n") >= 0;
	}

	/** Checks variant i of the quiz. */
	static void answer(TeachForm form, int i) {
		boolean[] flags = new boolean[TeachForm.N_VARIANTS];
		flags[i] = true;
		form.variants.setSelectedFlags(flags);
		// Setting flags from code does not notify the form, so the change handler is called by
		// hand.
		form.itemStateChanged(form.variants);
	}

	@Test
	public void test1ModeScreen() {
		assertEquals("Режим", mode.getTitle());
		assertEquals("Английского", mode.mode.getString(0));
		assertTrue(mode.mode.isSelected(0));
		assertFalse(mode.mode.isSelected(1));
	}

	@Test
	public void test2NoLanguageChecked() throws InterruptedException {
		// With no language checked the quiz must not start, and the mode screen stays.
		mode.mode.setSelectedFlags(new boolean[2]);
		mode.commandAction(Dictionary.TEACH_CMD, mode);
		assertEquals("Не выбран режим", Phone.alert());
		assertSame(mode, Phone.screen(TeachMode.class, null));
		// Leaves a quiz running for the next test.
		teach(new boolean[] { true, false });
	}

	@Test
	public void test3WrongAnswerAskedAgain() throws InterruptedException {
		TeachForm form = teach(new boolean[] { true, true });
		String asked = form.variants.getLabel();
		int wrong = 0;
		// Picks the first variant that is neither the marked answer nor any other translation of
		// the asked word. A word with several translations may show one of them among the wrong
		// variants.
		while (wrong == form.correctIndex || translates(asked, form.variants.getString(wrong))) {
			wrong++;
		}
		answer(form, wrong);
		assertEquals("Не правильно!", Phone.alert());
		// After a wrong answer, REPEAT_INTERVAL right answers must pass before the missed word is
		// asked again. Each answer clears its check for the next question.
		for (int i = 0; i < TeachForm.REPEAT_INTERVAL; i++) {
			assertTrue(translates(form.variants.getLabel(),
					form.variants.getString(form.correctIndex)));
			answer(form, form.correctIndex);
			assertFalse(form.variants.isSelected(form.correctIndex));
		}
		assertEquals(asked, form.variants.getLabel());
		assertTrue(translates(asked, form.variants.getString(form.correctIndex)));
	}

	@Test
	public void test4TranslateAskedWord() throws InterruptedException {
		// The quiz left current by test3.
		TeachForm form = (TeachForm) Display.getDisplay(dictionary).getCurrent();
		form.commandAction(Dictionary.TRANSLATE_CMD, form);
		TranslateForm translate = (TranslateForm) Phone.screen(TranslateForm.class, null);
		assertEquals(form.variants.getLabel(), translate.getString());
		translate.commandAction(Dictionary.BACK_CMD, translate);
		assertSame(form, Phone.screen(TeachForm.class, null));
	}

	/** Looks the text up on the form. */
	static void lookUp(TranslateForm form, String text) {
		form.setString(text);
		form.commandAction(Dictionary.TRANSLATE_CMD, form);
	}

	@Test
	public void test5LookUp() throws InterruptedException {
		TeachForm teach = (TeachForm) Display.getDisplay(dictionary).getCurrent();
		teach.commandAction(Dictionary.TRANSLATE_CMD, teach);
		TranslateForm form = (TranslateForm) Phone.screen(TranslateForm.class, null);
		// Capitals are looked up in lower case.
		lookUp(form, "Zebra");
		TranslationBox box = (TranslationBox) Phone.screen(TranslationBox.class, null);
		assertEquals("zebra", box.getTitle());
		assertEquals("зебра", box.getString());
		box.commandAction(Dictionary.BACK_CMD, box);
		assertSame(form, Phone.screen(TranslateForm.class, null));

		lookUp(form, "inter");
		List list = (List) Phone.screen(PrefixList.class, null);
		assertEquals("interest", list.getString(0));

		lookUp(form, "ёя");
		assertEquals("Нет вариантов", Phone.alert());

		// Empty text opens nothing, so after a pause the form is still current.
		lookUp(form, "");
		Thread.sleep(300);
		assertSame(form, Display.getDisplay(dictionary).getCurrent());

		lookUp(form, "интер");
		// The earlier list is passed so that the wait is for a new one.
		list = (List) Phone.screen(PrefixList.class, list);
		assertEquals("интерес", list.getString(0));
	}

	@Test
	public void test6PrefixList() throws InterruptedException {
		PrefixList list = (PrefixList) Phone.screen(PrefixList.class, null);
		// The form whose look-up opened this list.
		TranslateForm form = (TranslateForm) list.parent;
		lookUp(form, "ba");
		list = (PrefixList) Phone.screen(PrefixList.class, list);
		assertEquals("bank", list.getString(1));
		list.setSelectedIndex(1, true);
		list.commandAction(List.SELECT_COMMAND, list);
		TranslationBox box = (TranslationBox) Phone.screen(TranslationBox.class, null);
		assertEquals("bank", box.getTitle());
		// Back from the translation returns to the list, and Back from the list returns to the
		// form.
		assertEquals("1. банк\n2. берег\n", box.getString());
		box.commandAction(Dictionary.BACK_CMD, box);
		assertSame(list, Phone.screen(PrefixList.class, null));
		list.commandAction(Dictionary.BACK_CMD, list);
		assertSame(form, Phone.screen(TranslateForm.class, null));
	}

	@Test
	public void test7Quit() throws InterruptedException {
		TeachForm form = ((TranslateForm) Phone.screen(TranslateForm.class, null)).teach;
		form.commandAction(Dictionary.QUIT_CMD, form);
		// Polls for up to 100 × 50 ms, five seconds, until the emulator no longer runs this
		// MIDlet.
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == dictionary; i++) {
			Thread.sleep(50);
		}
		assertNotSame(dictionary, MIDletBridge.getCurrentMIDlet());
	}
}
