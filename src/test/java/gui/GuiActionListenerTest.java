/*
 * Tests GuiActionListener headless against the RailWorks stub folder, with an options file in a
 * temporary folder and English strings. Two tests check the text that analyse returns, and a third
 * drives the selector-window lists by hand to check which scenario pick survives until OK.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import data.TtbRouteFolder;
import data.TtbScenarioFolder;
import logics.LanguageHandler;
import logics.OptionHandler;
import logics.ScenarioAnalyzer;
import logics.ScenarioSelector;

public class GuiActionListenerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private OptionHandler options;
	private GuiActionListener listener;
	private SzenarioAnalysisGUI gui;
	private LanguageHandler languages;
	private ScenarioSelector selector;

	@Before
	public void setUp() throws Exception {
		// A temporary options file keeps the test away from the working directory's file; the
		// initial write leaves the scenario path equal to its default.
		options = new OptionHandler(new File(tmp.getRoot(), "options").getPath());
		options.writeInitialOptionsFile();
		options.setOptionRwPath("stubs/RailWorks");
		options.setOptionLanguage("enUS");
		languages = new LanguageHandler(null, options);
		// A fixed language list makes the result independent of what checkForAvailableLanguages
		// would find; with enUS the expected strings are English.
		languages.setLanguageList(new ArrayList<Locale>(Arrays.asList(Locale.GERMANY, Locale.US)));
		languages.setActiveLanguage(options.getOptionLanguage());
		ScenarioAnalyzer analyzer = new ScenarioAnalyzer(options);
		analyzer.readAddonDatabaseOnly();
		listener = new GuiActionListener(languages, options, selector = new ScenarioSelector(options), analyzer);
		gui = new SzenarioAnalysisGUI(620, 360, listener, languages, options);
		// Fresh buttons give each analysis job its own source for analyse to tell apart by
		// identity.
		gui.setScAnalyseButton(new JButton());
		gui.setCheckVehiclesButton(new JButton());
	}

	@Test
	public void withoutAChosenScenarioBothScenarioJobsSaySo() throws Exception {
		// The scenario path still equals the default, so both jobs stop at the message before any
		// file is read or serz.exe is started.
		assertEquals("No scenario has been chosen yet.", listener.analyse(gui.getScAnalyseButton()));
		assertEquals("No scenario has been chosen yet.", listener.analyse(gui.getCheckVehiclesButton()));
	}

	@Test
	public void analysisNamesRouteScenarioAndAddons() throws Exception {
		options.setOptionScenarioPath(new File("stubs/RailWorks/Content/Routes/9303b8d2-c597-4132-bb1d-9e1a3757b930/Scenarios/45a2e41b-3ea4-4722-9dbd-808bebcca7dc").getAbsolutePath());
		assertEquals("Route: Sample Line South\nScenario: Special Train\n\nAddons needed:\nTS Standard-Assets\nSonderfahrzeuge",
				listener.analyse(gui.getScAnalyseButton()));
	}

	@Test
	public void okKeepsNoPickOfAnotherRouteOrAnEarlierWindow() throws Exception {
		// Keeps the lists but shows no window, which cannot be opened headless
		gui = new SzenarioAnalysisGUI(620, 360, listener, languages, options) {
			@Override
			public void showScenarioSelectorWindow(List<TtbRouteFolder> routes) {
				// Two rows because the stub holds two routes; the route list is built and hooked
				// up without showing the window.
				setRouteList(new JList<String>(new String[] {routes.get(0).getRouteName(), routes.get(1).getRouteName()}));
				getRouteList().addListSelectionListener(listener);
			}
			@Override
			public void redrwaScenarioSelectionList(List<TtbScenarioFolder> scenarios) {
				// The rows stay null because the listener uses only their indices; the array
				// length matches the number of scenarios.
				setScenarioList(new JList<String>(new String[scenarios.size()]));
				getScenarioList().addListSelectionListener(listener);
			}
		};
		gui.setRwScenarioButton(new JButton());
		gui.setScenarioSelector(new JButton());
		// Opening the selector clears any pick, collects the routes and installs the overriding
		// route list.
		listener.actionPerformed(new ActionEvent(gui.getRwScenarioButton(), 0, null));
		gui.getRouteList().setSelectedIndex(0);
		gui.getScenarioList().setSelectedIndex(1);
		// Picking route 0, then its scenario 1, then route 1 clears that scenario pick, so OK
		// leaves the default scenario path.
		gui.getRouteList().setSelectedIndex(1);
		listener.actionPerformed(new ActionEvent(gui.getScenarioSelector(), 0, null));
		assertEquals(options.getOptionDefaultScenarioPath(), options.getOptionScenarioPath());

		gui.getScenarioList().setSelectedIndex(0);
		// Index 0 under route 1 is this scenario folder, so this pick is recorded.
		assertEquals("45a2e41b-3ea4-4722-9dbd-808bebcca7dc", selector.getActScenarioFolderSelection().getScenarioFolder().getName());
		listener.actionPerformed(new ActionEvent(gui.getRwScenarioButton(), 0, null));
		// Reopening the selector discards the earlier pick.
		assertNull(selector.getActScenarioFolderSelection());
	}
}
