/*
 * Checks the packed dictionary data through Dictionary's own look-up on the MIDlet that Phone
 * starts once. It covers words in later volumes, the fallback to the other language, several
 * translations, ё, and how many entries a selection holds.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The shipped dictionary data as Dictionary
 * reads it, and the rules of its look-up.
 */
public class DictionaryDataTest {
	static Dictionary dictionary;

	@BeforeClass
	public static void start() {
		dictionary = Phone.start();
	}

	/**
	 * The selection must not be empty.
	 */
	static Translation first(String prefix) {
		return (Translation) dictionary.getSelection(prefix).firstElement();
	}

	@Test
	public void readsAcrossVolumes() {
		// A result above zero means the word lies past the first Russian volume.
		assertTrue(dictionary.findVolume(Dictionary.RUS, "яблоко") > 0);
		assertEquals("apple", dictionary.getTranslation(first("яблоко")));
		// The last volume's descriptor holds the list index of its last word. ёлка sorts last
		// because ё is U+0451, above я (U+044F).
		int last = dictionary.volumes[Dictionary.RUS][dictionary.nVolumes[Dictionary.RUS] - 1].index;
		Pair pair = dictionary.getWordPair(Dictionary.RUS, last);
		assertEquals("ёлка", pair.word);
		assertEquals("fir", dictionary.getWordPair(Dictionary.ENG, pair.index).word);
	}

	@Test
	public void fallsBackToOtherLanguage() {
		// The test expects no English word near "zz", so the selection is taken from the Russian
		// list.
		Translation t = first("zz");
		assertEquals(Dictionary.RUS, t.lang);
		assertEquals("амбар", t.word);
	}

	@Test
	public void severalTranslationsAndYo() {
		// Several translations come numbered, each on its own line.
		assertEquals("1. home\n2. house\n", dictionary.getTranslation(first("дом")));
		assertEquals("лёд", first("лёд").word);
		assertEquals("ice", dictionary.getTranslation(first("лёд")));
	}

	@Test
	public void selectionBounds() {
		// "bz" starts no word, so the selection holds SELECTION_LIMIT words that follow it,
		// beginning with car.
		Vector following = dictionary.getSelection("bz");
		assertEquals(Dictionary.SELECTION_LIMIT, following.size());
		assertEquals("car", ((Translation) following.firstElement()).word);
		// When words match the prefix, only those three come back.
		Vector matches = dictionary.getSelection("trans");
		assertEquals(3, matches.size());
		assertEquals("transport", ((Translation) matches.lastElement()).word);
	}
}
