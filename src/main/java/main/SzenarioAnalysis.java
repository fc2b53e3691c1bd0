package main;

import gui.GuiActionListener;
import gui.SzenarioAnalysisGUI;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import logics.LanguageHandler;
import logics.OptionHandler;
import logics.ScenarioAnalyzer;
import logics.ScenarioSelector;

/**
 * Starts the scenario analysis: reads the options, chooses the language and opens the main window.
 *
 */
public class SzenarioAnalysis {
	/**
	 * Options file in the working directory; written with default values when it is missing.
	 */
	private static final String OPTIONS_FILE = "TTB-ScenarioAnalysis.options";
	/**
	 * Window size at zoom factor 1.0, holding every control that the main window places.
	 */
	private static final int WINDOW_WIDTH = 620;
	private static final int WINDOW_HEIGHT = 360;

	public static void main(String[] args) throws URISyntaxException, UnsupportedEncodingException {
		OptionHandler optHandler = new OptionHandler(OPTIONS_FILE);
		if (optHandler.readOptions() == -1) {
			optHandler.writeInitialOptionsFile();
		}
		
		LanguageHandler langHandler = new LanguageHandler(null, optHandler);
		langHandler.checkForAvailableLanguages();
		langHandler.setActiveLanguage(optHandler.getOptionLanguage());
		
		ScenarioSelector selector = new ScenarioSelector(optHandler);
		ScenarioAnalyzer analyzer = new ScenarioAnalyzer(optHandler);
		GuiActionListener listener = new GuiActionListener(langHandler, optHandler, selector, analyzer);
		
		SzenarioAnalysisGUI gui = new SzenarioAnalysisGUI(WINDOW_WIDTH, WINDOW_HEIGHT, listener, langHandler, optHandler);
		gui.showMainWindow();
		gui.addLanguageSelector(langHandler.getAvailableLanguagesAsString(), langHandler.getActiveLanguage());
	}
}
