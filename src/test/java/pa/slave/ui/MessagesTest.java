/*
 * Collects every literal key passed to Messages.getString in the main sources and checks that the
 * English and Japanese bundles both hold each one. It then checks Japanese text under the Japanese
 * locale.
 */
package pa.slave.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;

public class MessagesTest {

	@Test
	public void BothBundlesHoldEveryKeyTheCodeUses() throws Exception {
		TreeSet<String> keys = new TreeSet<String>();
		// Only literal keys in a direct call are matched. Keys built at run time are not checked.
		Pattern call = Pattern.compile("Messages\\s*\\.\\s*getString\\(\\s*\"([^\"]+)\"");
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
				Matcher m = call.matcher(new String(Files.readAllBytes(file), "UTF-8"));
				while (m.find())
					keys.add(m.group(1));
			}
		}
		// This pins the number of distinct keys, so adding or dropping a key use also means
		// changing 122.
		assertEquals(122, keys.size());
		for (String bundle : new String[] { "pa.slave.ui.messagesen", "pa.slave.ui.messagesjp" }) {
			TreeSet<String> missing = new TreeSet<String>(keys);
			missing.removeAll(ResourceBundle.getBundle(bundle).keySet());
			assertTrue(bundle + " lacks " + missing, missing.isEmpty());
		}
	}

	@Test
	public void JapaneseLocaleGetsJapaneseTexts() {
		// setDefault changes the locale for the rest of the JVM, including tests that run later in
		// it.
		Locale.setDefault(Locale.JAPANESE);
		assertEquals("追加", Messages.getString("SearchIP.Add"));
		// The test expects a key with no Japanese text to come back as the key between exclamation
		// marks.
		assertEquals("!SearchIP.None!", Messages.getString("SearchIP.None"));
	}
}
