import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Vector;

/**
 * Converter is run by the build: it reads
 * the word list (english TAB russian a line)
 * and writes the dictionary files that
 * Dictionary reads: eng.idx, rus.idx and
 * the volumes eng.1, eng.2, ..., rus.1, ...
 * Arguments: word list, output folder,
 * volume size.
 */
public class Converter {
	// as Dictionary.LANGUAGE, which would initialise Dictionary
	static final String[] LANGUAGE = { "eng", "rus" };

	/**
	 * Reads the word list, sorts it once per language, and writes each language's volumes and
	 * index. A volume is closed before the record that would push it past the size given in the
	 * arguments.
	 */
	public static void main(String[] args) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(
				new FileInputStream(args[0]), "UTF-8"));
		Vector pairs = new Vector();
		String line;
		while ((line = in.readLine()) != null) {
			int tab = line.indexOf('\t');
			// Lines without a tab are skipped. So are lines that start with one, which would give
			// an empty English word.
			if (tab > 0) {
				pairs.addElement(new String[] { line.substring(0, tab), line.substring(tab + 1) });
			}
		}
		in.close();
		int n = pairs.size();
		// order[lang][i]: pair at position i of the language's list,
		// position[lang][pair]: its position there
		Integer[][] order = new Integer[2][n];
		int[][] position = new int[2][n];
		for (int lang = Dictionary.ENG; lang <= Dictionary.RUS; lang++) {
			final int l = lang;
			for (int i = 0; i < n; i++) {
				order[lang][i] = i;
			}
			// Sorts by Java string order. Arrays.sort on objects is stable, so equal words keep
			// their word-list order. Since ё (1105) sorts after я (1103), words starting with ё
			// come last.
			Arrays.sort(order[lang], (a, b) -> ((String[]) pairs.elementAt(a))[l]
					.compareTo(((String[]) pairs.elementAt(b))[l]));
			for (int i = 0; i < n; i++) {
				// Inverts order, so the other language can store where a pair's translation sits
				// in this language's list.
				position[lang][order[lang][i]] = i;
			}
		}
		File dir = new File(args[1]);
		// The requested volume size is never allowed above Dictionary.MAX_FILE_SIZE.
		int size = Math.min(Integer.parseInt(args[2]), Dictionary.MAX_FILE_SIZE);
		for (int lang = Dictionary.ENG; lang <= Dictionary.RUS; lang++) {
			DataOutputStream index = new DataOutputStream(
					new FileOutputStream(new File(dir, LANGUAGE[lang] + ".idx")));
			ByteArrayOutputStream volume = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(volume);
			int nVolumes = 0;
			// prev is not reset when a volume is closed, so a volume's first word is still
			// shared-prefix encoded against the previous volume's last word. That last word is
			// stored in the index.
			String prev = "";
			for (int i = 0; i < n; i++) {
				int pair = order[lang][i];
				String word = ((String[]) pairs.elementAt(pair))[lang];
				int m = 0;
				// m is the length of the prefix shared with the previous word, capped at
				// Dictionary.MAX_LENGTH.
				while (m < word.length() && m < prev.length() && m < Dictionary.MAX_LENGTH
						&& word.charAt(m) == prev.charAt(m)) {
					m++;
				}
				byte[] bytes = pack(word.substring(m));
				// Counts the prefix byte when there is one. After "house", "household" gives m = 5
				// and suffix "hold": length 5, record 1 + 1 + 4 + 4 = 10 bytes.
				int length = bytes.length + (m > 0 ? 1 : 0);
				// The record is a length byte, the prefix byte, the suffix and a 4-byte index. i -
				// 1 is the last word in the volume being closed.
				if (volume.size() + 1 + length + 4 > size) {
					writeVolume(dir, lang, ++nVolumes, volume, index, prev, i - 1);
				}
				out.writeByte(length);
				if (m > 0) {
					out.writeByte(m);
				}
				out.write(bytes);
				// The position of the translation in the other language's sorted list.
				out.writeInt(position[1 - lang][pair]);
				prev = word;
			}
			// Always writes a final volume. With an empty word list it is empty, and its
			// descriptor holds "" and -1.
			writeVolume(dir, lang, ++nVolumes, volume, index, prev, n - 1);
			index.close();
		}
	}

	/**
	 * Writes the volume file and its
	 * descriptor in the index file.
	 */
	static void writeVolume(File dir, int lang, int vol, ByteArrayOutputStream volume,
			DataOutputStream index, String last, int lastIndex) throws IOException {
		// Writes the buffered volume as LANGUAGE.vol, then appends a descriptor (the volume's last
		// word and its list position) to the index.
		FileOutputStream out = new FileOutputStream(new File(dir, LANGUAGE[lang] + '.' + vol));
		volume.writeTo(out);
		out.close();
		// Empties the buffer in place, so the DataOutputStream still wrapping it starts the next
		// volume.
		volume.reset();
		byte[] bytes = pack(last);
		index.writeByte(bytes.length);
		index.write(bytes);
		index.writeInt(lastIndex);
	}

	/**
	 * Encodes Java string as Windows-1251 bytes:
	 * the reverse of Dictionary.unpackString.
	 */
	static byte[] pack(String word) {
		// One byte per char, so the byte count equals the word's length.
		byte[] bytes = new byte[word.length()];
		for (int i = 0; i < bytes.length; i++) {
			char ch = word.charAt(i);
			// Ё (1025) and ё (1105) map to their Windows-1251 codes. Other Cyrillic from А (0x410)
			// shifts down by 0x350, e.g. А 1040 → 192. Lower chars keep their low byte.
			bytes[i] = (byte) (ch == 1025 ? 168 : ch == 1105 ? 184 : ch >= 0x410 ? ch - 0x350 : ch);
		}
		return bytes;
	}
}
