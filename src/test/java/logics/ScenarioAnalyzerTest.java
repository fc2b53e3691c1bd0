/*
 * Runs ScenarioAnalyzer on the stub RailWorks folder with the addon database from the resources:
 * loading the database, naming needed addons, the vehicle check through the stub's serz.exe and
 * which scenarios an addon selection allows.
 */
package logics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import data.TtbAddon;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class ScenarioAnalyzerTest {
	static final File ROUTE_NORTH = new File(ScenarioSelectorTest.STUB, "Content/Routes/686b8613-cfbf-40a8-a592-e9bcc0024f03");
	static final File FREIGHT = new File(ROUTE_NORTH, "Scenarios/068f7092-ab1d-4dbf-b68b-d662c0cb7f6a");
	static final File EMPTY_RUN = new File(ROUTE_NORTH, "Scenarios/097e8b77-e527-4054-8bc2-89208f1b0243");
	private ScenarioAnalyzer analyzer;

	@Before
	public void setUp() {
		// Options live only in memory; the "unused" file is neither read nor written here.
		OptionHandler options = new OptionHandler("unused");
		options.setOptionLanguage("deDE");
		options.setOptionRwPath(ScenarioSelectorTest.STUB.getPath());
		analyzer = new ScenarioAnalyzer(options);
		analyzer.readAddonDatabaseOnly();
	}

	@Test
	public void addonDatabaseIsLoadedFromTheResource() {
		List<TtbAddon> addons = analyzer.getAddonDb();
		// Four addons, each matched by blueprint set ignoring case; addon 1 lists musterbahn/loks
		// in any case but not Musterbahn/Wagen.
		assertEquals(4, addons.size());
		assertEquals("Musterbahn Lokpaket", addons.get(1).getName());
		assertTrue(addons.get(1).containsBlueprintSet("musterbahn/loks"));
		assertFalse(addons.get(1).containsBlueprintSet("Musterbahn/Wagen"));
		// The stub holds the check file of one addon and not of another
		assertTrue(new File(ScenarioSelectorTest.STUB, addons.get(1).getCheckFile()).isFile());
		assertFalse(new File(ScenarioSelectorTest.STUB, addons.get(2).getCheckFile()).isFile());
		// "none" stands for an addon without a check file.
		assertEquals("none", addons.get(3).getCheckFile());
	}

	@Test
	public void neededAddonsAreMatchedAndUnlistedSetsNamed() throws Exception {
		// Addons come in database order, followed by the one set that no addon lists.
		assertEquals(Arrays.asList("TS Standard-Assets", "Musterbahn Lokpaket", "Musterbahn Wagenpaket", "Extra/Zubehoer"),
				analyzer.analyseScenario(FREIGHT));
	}

	// The locomotive lies only in Loks.ap, the wagon's set is not installed and appears twice
	@Test
	public void vehicleCheckListsEachMissingVehicleOnce() throws Exception {
		// The blueprint ID keeps its backslashes as written in the scenario; EMPTY_RUN has no
		// missing vehicle.
		assertEquals(Arrays.asList("Musterbahn/Wagen: RailVehicles\\Freight\\Eaos\\Default\\Wagon\\Eaos.xml"),
				analyzer.checkVehicles(FREIGHT));
		assertEquals(Arrays.asList(), analyzer.checkVehicles(EMPTY_RUN));
	}

	@Test(expected = IOException.class)
	public void failedConversionIsAnError() throws Exception {
		// Converting a route folder, which is no scenario, must surface as an IOException.
		analyzer.checkVehicles(ROUTE_NORTH);
	}

	@Test
	public void selectionAllowsOnlyScenariosWhoseAddonsAreAllSelected() throws Exception {
		// Extra/Zubehoer, which no addon lists, holds no scenario back
		assertEquals(Arrays.asList("Musterstrecke Nord - Leerfahrt"), analyzer.analyseScenariosForAddonSelection(Arrays.asList(0, 1)));
		assertEquals(Arrays.asList("Musterstrecke Nord - Güterzug nach Norden", "Musterstrecke Nord - Leerfahrt"),
				analyzer.analyseScenariosForAddonSelection(Arrays.asList(0, 1, 2)));
		assertEquals(Arrays.asList(), analyzer.analyseScenariosForAddonSelection(Arrays.asList(1, 2, 3)));
	}
}
