/*
 * Loads each language's index of volume descriptors at construction, then reads word volumes on
 * demand to fetch a word by position, build a translation string, or collect the words matching a
 * prefix for the UI classes. Each lookup binary-searches the index for a volume, reads that
 * resource into the shared buf, and walks its entries in order, decoding prefix-compressed words.
 * Each lookup that reads a volume overwrites buf, so a word must be decoded before the next lookup
 * starts.
 */
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.midlet.MIDlet;

/**
 * Dictionary is a MIDP application that
 * represents English-Russian dictionary.
 * It works in two modes: teaching and
 * translating mode.
 */
public class Dictionary extends MIDlet {
	static Command QUIT_CMD = new Command(Locale.EXIT, Command.EXIT, 3);
	static Command BACK_CMD = new Command(Locale.BACK, Command.BACK, 2);
	static Command TEACH_CMD = new Command(Locale.TEACH, Command.ITEM, 1);
	static Command TRANSLATE_CMD = new Command(Locale.TRANSLATE, Command.ITEM, 1);

	/**
	 * ENG and RUS index volumes, nVolumes and LANGUAGE, and 1 - lang gives the other language.
	 */
	static final int ENG = 0;
	static final int RUS = 1;
	static final String[] LANGUAGE = { "eng", "rus" };

	// Descriptor of dictionary volume.
	class Volume {
		/**
		 * last is the final word of the volume and index the overall position of its final entry;
		 * both must rise with volume order for the findVolume searches to work.
		 */
		String last;
		int index;
	}

	/**
	 * Besides bounding TranslateForm input, a leading entry byte up to this value is read as a
	 * shared-prefix count rather than a character.
	 */
	static final int MAX_LENGTH = 32;
	static final int MAX_FILE_SIZE = 8192;
	static final int SELECTION_LIMIT = MAX_LENGTH;

	Volume[][] volumes;
	int[] nVolumes;

	/**
	 * Each volume is read into this buffer with a single read call.
	 */
	byte[] buf;

	/**
	 * Lower-bound search that returns the first volume whose last word is not below word, or
	 * nVolumes when word sorts after all of them. For example, with lasts cat, dog, zoo and word
	 * cow, k=1 sets j=1, then k=0 sets i=1, giving 1.
	 */
	int findVolume(int lang, String word) {
		int i = 0, j = nVolumes[lang];
		while (i < j) {
			int k = (i + j) >> 1;
			if (word.compareTo(volumes[lang][k].last) > 0) {
				i = k + 1;
			} 
			else {
				j = k;
			}
		}
		return j;
	}
	
	/**
	 * Same lower-bound search by position: the first volume whose last index is at least index.
	 */
	int findVolume(int lang, int index) {
		int i = 0, j = nVolumes[lang];
		while (i < j) {
			int k = (i + j) >> 1;
			if (index > volumes[lang][k].index) {
				i = k + 1;
			} 
			else {
				j = k;
			}
		}
		return j;
	}

	protected void startApp() {
		new TeachMode(this);
	}

	protected void pauseApp() {
		
	}

	protected void destroyApp(boolean unconditional) {
		
	}

	/**
	 * Both indexes are loaded before startApp because every lookup reads volumes and nVolumes.
	 */
	public Dictionary() throws IOException {
		buf = new byte[MAX_FILE_SIZE];
		volumes = new Volume[2][];
		nVolumes = new int[2];
		buildIndex(ENG, "/eng.idx");
		buildIndex(RUS, "/rus.idx");
	}

	/** 
	 * Represents a byte array with big-endian
	 * encoding as Java integer.
	 */
	static int unpackInt(byte[] buf, int offset)
	{
		// The first byte is left unmasked, so it carries the sign; bytes 00 00 01 02 give 258.
		return (buf[offset] << 24) | ((buf[offset + 1] & 0xFF) << 16) | ((buf[offset + 2] & 0xFF) << 8) | (buf[offset + 3] & 0xFF);
	}

	/**
	 * Decode byte array in Windows-1251 to 
	 * Java string in UNICODE. 
	 * 
	 * Russian letters are mapped to the
	 * Unicode Cyrillic block.
	 * Other symbols as well as English ones
	 * are stored as single-byte ASCII. 
	 */

	static String unpackString(byte[] buf, int offset, int length) {
		char[] chars = new char[length];
		for (int i = 0; i < length; i++) {
			byte ch = buf[offset+i];
			// For example, byte 0xC0 gives (0x40 - 48) = 16 and so 0x410, while bytes below 0x80
			// are copied unchanged.
			chars[i] = (char) (ch < 0 
					 ? (ch == (byte)168 ? 1025 : (ch == (byte)184 ? 1105 : 0x400 | ((ch & 0x7F) - 48)))
					 : ch);
		}
		return new String(chars);
	}

	static String unpackString(byte[] buf) {
		return unpackString(buf, 0, buf.length);
	}

	/**
	 * Loads index language file.
	 * Represents index as array of 
	 * Volume descriptors for each
	 * volume in language.
	 */
	private void buildIndex(int lang, String filename) throws IOException {
		// Each record is a length byte, that many encoded bytes of the volume's last word, and a
		// big-endian int, read until EOFException ends the stream.
		DataInputStream index = new DataInputStream(getClass().getResourceAsStream(filename));
		Vector list = new Vector();
		try {
			while (true) {
				byte[] t = new byte[index.readByte()];
				index.read(t);
				Volume volume = new Volume();
				volume.last = unpackString(t);
				volume.index = index.readInt();
				list.addElement(volume);
			}
		} 
		catch (EOFException ex) {
			// end of index file
		}
		index.close();
		int n = list.size();
		volumes[lang] = new Volume[n];
		for (int i = 0; i < n; i++) {
			volumes[lang][i] = (Volume)list.elementAt(i);
		}
		nVolumes[lang] = n;
	}

	/**
	 * Return word pair with requested index
	 */
	public Pair getWordPair(int lang, int index) {
		try {
			int vol = findVolume(lang, index);
			InputStream in = getClass().getResourceAsStream(
					LANGUAGE[lang] + '.' + (vol + 1));
			in.read(buf);
			in.close();
			String last = null;
			// A later volume's position becomes local by subtracting the previous volume's last
			// index plus one, so a previous last of 99 and an index of 105 give 5, returning the
			// sixth entry. The previous volume's last word seeds prefix decoding.
			if (vol > 0) {
				index -= volumes[lang][vol-1].index + 1;
				last = volumes[lang][vol-1].last;
			} 
			else {
				last = null;
			}
			int ptr = 0;
			while (true) {
				// An entry is a length byte n, n word bytes, and a 4-byte int. If the first word
				// byte m is at most MAX_LENGTH, it counts the characters shared with the preceding
				// word and the rest is the suffix, so a preceding cat with bytes 2,'r' decodes to
				// car.
				int n = (buf[ptr++] & 0xFF);
				int m = (buf[ptr] & 0xFF);
				String word = unpackString(buf, ptr, n);
				ptr += n + 4;
				if (n > 0 && m <= MAX_LENGTH) {
					word = last.substring(0, m) + word.substring(1);
				}
				if (--index < 0) {
					// The trailing int is the word's position in the other language, which
					// TeachForm looks up there.
					return new Pair(word, unpackInt(buf, ptr - 4));
				}
				last = word;
			} 
		}
		catch (IOException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns translation for word pair
	 */
	public String getTranslation(Translation t) {
		try {
			// t.lang is the language of t.word, so each t.index entry is a position in the other
			// language.
			int lang = 1 - t.lang;
			StringBuffer translation = new StringBuffer();
			for (int i = 0; i < t.index.length; i++) {
				int index = t.index[i];
				int vol = findVolume(lang, index);
				InputStream in = getClass().getResourceAsStream(
						LANGUAGE[lang] + '.' + (vol + 1));
				in.read(buf);
				in.close();
				String last = null;
				if (vol > 0) {
					index -= volumes[lang][vol-1].index + 1;
					last = volumes[lang][vol-1].last;
				} 
				else {
					last = null;
				}
				int ptr = 0;
				while (true) {
					int n = (buf[ptr++] & 0xFF);
					int m = (buf[ptr] & 0xFF);
					String word = unpackString(buf, ptr, n);
					ptr += n + 4;
					if (n > 0 && m <= MAX_LENGTH) {
						word = last.substring(0, m) + word.substring(1);
					}
					if (--index < 0) {
						// A single translation is returned bare, while several are numbered one
						// per line, as in 1. word, then 2. word.
						if (t.index.length == 1) {
							return word;
						} 
						else {
							translation.append(Integer.toString(i+1));
							translation.append(". ");
							translation.append(word);
							translation.append('\n');
						}
						break;
					}
					last = word;
				} 
			}
			return translation.toString();
		}
		catch (IOException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Searches for all translation pairs 
	 * with given prefix.
	 */
	public Vector getSelection(String prefix) {
		int lang = ENG;
		// Any character above 'z' selects Russian, and if that language yields nothing the other
		// one is tried.
		for (int i = prefix.length(); --i >= 0;) {
			if (prefix.charAt(i) > 'z') {
				lang = RUS;
				break;
			}
		}
		Vector list = getSelection(prefix, lang);
		if (list.size() == 0) {
			list = getSelection(prefix, 1 - lang);
		}
		return list;
	}

	/**
	 * Gets list of translation pair containg
	 * prefix string.
	 */
	private Vector getSelection(String prefix, int lang) {
		Vector select = new Vector();
		try {
			Translation t = null;
			// Scanning starts at the volume where the prefix would fall and continues into later
			// volumes until a stop condition.
			for (int vol = findVolume(lang, prefix); vol < nVolumes[lang]; vol++) {
				InputStream in = getClass().getResourceAsStream(
						LANGUAGE[lang] + '.' + (vol + 1));
				// Only this reader bounds its loop by the byte count actually read.
				int read = in.read(buf);
				in.close();
				boolean found = false;
				String word;
				String prev = vol > 0 ? volumes[lang][vol-1].last : null;
				int ptr = 0;
				while (ptr < read) {
					int n = (buf[ptr++] & 0xFF);
					int m = (buf[ptr] & 0xFF);
					word = unpackString(buf, ptr, n);
					ptr += n;
					int ref = unpackInt(buf, ptr);
					ptr +=4;
					if (n > 0 && m <= MAX_LENGTH) {
						word = prev.substring(0, m) + word.substring(1);
					}
					// Entries sorting before the prefix are skipped, and later ones are collected
					// even before a match. After the first match, the first non-matching entry
					// ends the search.
					if (word.compareTo(prefix) >= 0) {
						if (word.startsWith(prefix)) {
							found = true;
						} 
						else if (found) {
							return select;
						}
						// Consecutive equal words merge into one Translation with an extra
						// reference, so two entries for bank with refs 10 and 57 become indexes
						// {10, 57}.
						if (word.equals(prev)) {
							int[] index = new int[t.index.length + 1];
							System.arraycopy(t.index, 0, index, 0,
									t.index.length);
							index[index.length - 1] = ref;
							t.index = index;
						} 
						else {
							// The limit counts distinct words and is checked before adding, so at
							// most 32 are returned.
							if (select.size() == SELECTION_LIMIT) {
								return select;
							}
							t = new Translation(word, new int[] { ref }, lang);
							select.addElement(t);
						}
					}
					prev = word;
				} 
			}
		}
		catch (IOException ex) {
			ex.printStackTrace();
		}
		return select;
	}

}
