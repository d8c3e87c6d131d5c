/**
 * Word in language lang and indices of
 * its translations in the other language's
 * word list.
 */
public class Translation {
	/**
	 * Word as shown in look-up results.
	 */
	String word;
	/**
	 * Positions in the other language's sorted list.
	 */
	int[] index;
	/**
	 * Language of the word: Dictionary.ENG or RUS.
	 */
	int lang;

	Translation(String word, int[] index, int lang) {
		this.word = word;
		this.index = index;
		this.lang = lang;
	}
}
