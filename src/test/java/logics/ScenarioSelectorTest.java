/*
 * Tests ScenarioSelector on the stub folder: routes found loose and in .ap archives, scenarios of
 * a route, display names in German and English, sorting by those names, and properties files whose
 * names can't be read. STUB and the helpers are shared with ScenarioAnalyzerTest.
 */
package logics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import data.TtbRouteFolder;
import data.TtbScenarioFolder;

import java.awt.HeadlessException;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScenarioSelectorTest {
	static final File STUB = new File("stubs/RailWorks");
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Only the language matters here, and the options file "unused" is never touched.
	 */
	static ScenarioSelector selector(String language) {
		OptionHandler options = new OptionHandler("unused");
		options.setOptionLanguage(language);
		return new ScenarioSelector(options);
	}

	/**
	 * Names come in the order the selector holds them, so comparing the lists also checks the
	 * sorting.
	 */
	static List<String> routeNames(ScenarioSelector selector) {
		List<String> names = new ArrayList<String>();
		for (TtbRouteFolder route : selector.getRoutesList()) {
			names.add(route.getRouteName());
		}
		return names;
	}

	static List<String> scenarioNames(ScenarioSelector selector) {
		List<String> names = new ArrayList<String>();
		for (TtbScenarioFolder scenario : selector.getScenariosOfRoute()) {
			names.add(scenario.getScenarioName());
		}
		return names;
	}

	@Test
	public void routesLooseAndInArchivesAreCollectedNamedAndSorted() {
		ScenarioSelector german = selector("deDE");
		assertTrue(german.collectRouteFolder(STUB));
		// Names depend on the language option, and each list is sorted by the names of its own
		// language.
		assertEquals(Arrays.asList("Musterstrecke Nord", "Musterstrecke Süd"), routeNames(german));

		ScenarioSelector english = selector("enUS");
		assertTrue(english.collectRouteFolder(STUB));
		assertEquals(Arrays.asList("Sample Line North", "Sample Line South"), routeNames(english));
	}

	@Test
	public void scenariosOfTheChosenRouteAreCollectedNamedAndSorted() {
		ScenarioSelector german = selector("deDE");
		german.collectRouteFolder(STUB);
		german.setActRouteSelection(0);
		german.collectScenariosOfRouteFolder(german.getActRouteFolderSelection().getRouteFolder());
		assertEquals(Arrays.asList("Güterzug nach Norden", "Leerfahrt"), scenarioNames(german));

		ScenarioSelector english = selector("enUS");
		english.collectRouteFolder(STUB);
		english.setActRouteSelection(0);
		english.collectScenariosOfRouteFolder(english.getActRouteFolderSelection().getRouteFolder());
		// The same two scenarios sort in the opposite order in English, so index 1 here is the
		// freight scenario, not the empty run.
		assertEquals(Arrays.asList("Empty Run", "Freight to the North"), scenarioNames(english));
		english.setActScenarioSelection(1);
		assertEquals("Freight to the North", english.getActScenarioFolderSelection().getScenarioName());
	}

	@Test
	public void propertiesWithoutTheirRootElementLeaveOnlyThatEntryUnreadable() throws Exception {
		// Builds a minimal RailWorks folder with the three executables, Assets and Content, with
		// one loose route and one route whose properties lie only in an .ap archive.
		File rw = tmp.newFolder("RailWorks");
		for (String file : new String[] { "RailWorks.exe", "Railworks64.exe", "serz.exe" }) {
			new File(rw, file).createNewFile();
		}
		new File(rw, "Assets").mkdir();
		File loose = new File(rw, "Content/Routes/loose/Scenarios/first");
		loose.mkdirs();
		// Well-formed XML whose root is not the properties element expected.
		byte[] other = "<cOther/>".getBytes();
		Files.write(new File(rw, "Content/Routes/loose/RouteProperties.xml").toPath(), other);
		Files.write(new File(loose, "ScenarioProperties.xml").toPath(), other);
		File archived = new File(rw, "Content/Routes/archived");
		archived.mkdir();
		try (ZipOutputStream ap = new ZipOutputStream(new FileOutputStream(new File(archived, "MainContent.ap")))) {
			ap.putNextEntry(new ZipEntry("RouteProperties.xml"));
			ap.write(other);
		}

		ScenarioSelector selector = selector("enUS");
		assertTrue(selector.collectRouteFolder(rw));
		// Both routes are still collected and the call succeeds, each named "<unreadable>".
		assertEquals(Arrays.asList("<unreadable>", "<unreadable>"), routeNames(selector));
		selector.collectScenariosOfRouteFolder(new File(rw, "Content/Routes/loose"));
		assertEquals(Arrays.asList("<unreadable>"), scenarioNames(selector));
	}

	// The parse error is reported in a dialog, which a headless run refuses
	@Test(expected = HeadlessException.class)
	public void malformedRoutePropertiesAreReported() throws Exception {
		File route = tmp.newFolder("route");
		// An unclosed root element makes the file not well-formed, unlike the wrong root above,
		// and this is the case that raises a dialog.
		Files.write(new File(route, "RouteProperties.xml").toPath(), "<cRouteProperties>".getBytes());
		selector("deDE").getRouteNameByFolder(route);
	}
}
