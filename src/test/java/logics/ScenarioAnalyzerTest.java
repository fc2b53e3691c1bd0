package logics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import data.TtbAddon;

import java.io.File;
import java.util.List;

import org.junit.Test;

public class ScenarioAnalyzerTest {

	@Test
	public void addonDatabaseIsLoadedFromTheResource() {
		ScenarioAnalyzer analyzer = new ScenarioAnalyzer();
		analyzer.readAddonDatabaseOnly();
		List<TtbAddon> addons = analyzer.getAddonDb();
		assertEquals(4, addons.size());
		assertEquals("Musterbahn Lokpaket", addons.get(1).getName());
		assertTrue(addons.get(1).containsBlueprintSet("musterbahn/loks"));
		assertFalse(addons.get(1).containsBlueprintSet("Musterbahn/Wagen"));
		// The stub holds the check file of one addon and not of another
		assertTrue(new File(ScenarioSelectorTest.STUB, addons.get(1).getCheckFile()).isFile());
		assertFalse(new File(ScenarioSelectorTest.STUB, addons.get(2).getCheckFile()).isFile());
		assertEquals("none", addons.get(3).getCheckFile());
	}
}
