package gui;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.JButton;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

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

	@Before
	public void setUp() throws Exception {
		options = new OptionHandler(new File(tmp.getRoot(), "options").getPath());
		options.writeInitialOptionsFile();
		options.setOptionRwPath("stubs/RailWorks");
		options.setOptionLanguage("enUS");
		LanguageHandler languages = new LanguageHandler(null, options);
		languages.setLanguageList(new ArrayList<Locale>(Arrays.asList(Locale.GERMANY, Locale.US)));
		languages.setActiveLanguage(options.getOptionLanguage());
		ScenarioAnalyzer analyzer = new ScenarioAnalyzer(options);
		analyzer.readAddonDatabaseOnly();
		listener = new GuiActionListener(languages, options, new ScenarioSelector(options), analyzer);
		gui = new SzenarioAnalysisGUI(620, 360, listener, languages, options);
		gui.setScAnalyseButton(new JButton());
		gui.setCheckVehiclesButton(new JButton());
	}

	@Test
	public void withoutAChosenScenarioBothScenarioJobsSaySo() throws Exception {
		assertEquals("No scenario has been chosen yet.", listener.analyse(gui.getScAnalyseButton()));
		assertEquals("No scenario has been chosen yet.", listener.analyse(gui.getCheckVehiclesButton()));
	}

	@Test
	public void analysisNamesRouteScenarioAndAddons() throws Exception {
		options.setOptionScenarioPath(new File("stubs/RailWorks/Content/Routes/9303b8d2-c597-4132-bb1d-9e1a3757b930/Scenarios/45a2e41b-3ea4-4722-9dbd-808bebcca7dc").getAbsolutePath());
		assertEquals("Route: Sample Line South\nScenario: Special Train\n\nAddons needed:\nTS Standard-Assets\nSonderfahrzeuge",
				listener.analyse(gui.getScAnalyseButton()));
	}
}
