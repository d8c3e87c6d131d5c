/**
 * Word and index of its translation
 * in the other language's word list.
 */
public class Pair {
	/**
	 * Word as read from a volume.
	 */
	String word;
	/**
	 * Position in the other language's sorted list.
	 */
	int index;

	Pair(String word, int index) {
		this.word = word;
		this.index = index;
	}
}
