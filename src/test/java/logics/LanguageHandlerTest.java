/*
 * Checks how LanguageHandler picks the active locale from a language code or a display name and
 * whether it stores that choice in the options file. The language list is set by hand to German
 * and US English, and what was stored is read from disk through a second OptionHandler.
 */
package logics;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LanguageHandlerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private OptionHandler options;
	private LanguageHandler languages;

	@Before
	public void setUp() throws Exception {
		options = new OptionHandler(new File(tmp.getRoot(), "options").getPath());
		options.writeInitialOptionsFile();
		languages = new LanguageHandler(null, options);
		// The languages that checkForAvailableLanguages finds in the jar
		languages.setLanguageList(new ArrayList<Locale>(Arrays.asList(Locale.GERMANY, Locale.US)));
	}

	/**
	 * A fresh handler shows what reached the file, not the in-memory option.
	 */
	private String storedLanguage() {
		OptionHandler stored = new OptionHandler(new File(tmp.getRoot(), "options").getPath());
		stored.readOptions();
		return stored.getOptionLanguage();
	}

	@Test
	public void languageIsChosenFromTheOption() {
		languages.setActiveLanguage("enUS");
		assertEquals(Locale.US, languages.getActiveLanguage());
		assertEquals("Choose route and scenario", languages.getLanguageStrings().getString("gui_ScenarioSelectorTitle"));
	}

	@Test
	public void withNoLanguageFoundTheOptionsLanguageIsLoaded() {
		// With an empty list, "enUS" still gives the US locale and its strings.
		languages.setLanguageList(new ArrayList<Locale>());
		languages.setActiveLanguage("enUS");
		assertEquals(Locale.US, languages.getActiveLanguage());
		assertEquals("Choose route and scenario", languages.getLanguageStrings().getString("gui_ScenarioSelectorTitle"));
	}

	@Test
	public void unknownLanguageFallsBackToTheFirstAndIsStored() {
		// "frFR" is not in the list, so the first entry, GERMANY, becomes active, and "deDE" found
		// on disk proves the fallback was written.
		options.setOptionLanguage("frFR");
		languages.setActiveLanguage("frFR");
		assertEquals(Locale.GERMANY, languages.getActiveLanguage());
		assertEquals("deDE", storedLanguage());
	}

	@Test
	public void languageIsSwitchedByNameAndStored() {
		languages.setActiveLanguage("deDE");
		// The name comes from getDisplayLanguage() in the JVM's default locale, the same call the
		// combo box's items would be matched against.
		languages.setActiveLanguageByName(Locale.US.getDisplayLanguage());
		assertEquals(Locale.US, languages.getActiveLanguage());
		assertEquals("enUS", storedLanguage());
		assertEquals("Choose the RailWorks folder", languages.getLanguageStrings().getString("gui_rwPathChooserTitle"));
	}

	@Test
	public void bothLanguagesHoldTheSameKeys() {
		// Equal key sets mean no key resolves in one language only.
		assertEquals(ResourceBundle.getBundle("language.Language", Locale.GERMANY).keySet(),
				ResourceBundle.getBundle("language.Language", Locale.US).keySet());
	}
}
