/*
 * Scans every file under src/main/java for R.type.name references and checks each one through
 * reflection on the nested R classes: the field's int id must name that same resource in the app's
 * resources.
 */
package com.pe.android.isccasinos;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.Test;

public class ResourcesTest extends AppTest {

	/** The committed R.java keeps its ids: each one the code names is that resource in the apk. */
	@Test
	public void everyRFieldTheCodeUsesResolvesToItsResource() throws Exception {
		// The lookbehind skips android.R references, and \b keeps text such as fooR.id.x from
		// matching.
		Pattern use = Pattern.compile("(?<!android\\.)\\bR\\.(\\w+)\\.(\\w+)");
		List<Path> sources = Files.walk(Paths.get("src/main/java")).filter(Files::isRegularFile)
				.collect(Collectors.toList());
		int checked = 0;
		for (Path source : sources) {
			Matcher matcher = use.matcher(new String(Files.readAllBytes(source), StandardCharsets.UTF_8));
			while (matcher.find()) {
				// A missing R type or field fails here with ClassNotFoundException or
				// NoSuchFieldException.
				int id = R.class.getClassLoader().loadClass(R.class.getName() + "$" + matcher.group(1))
						.getField(matcher.group(2)).getInt(null);
				assertEquals("com.pe.android.isccasinos:" + matcher.group(1) + "/" + matcher.group(2),
						app.getResources().getResourceName(id));
				checked++;
			}
		}
		// Fails a scan that found too few references, which would otherwise pass with nothing
		// checked.
		assertEquals(true, checked > 100);
	}
}
