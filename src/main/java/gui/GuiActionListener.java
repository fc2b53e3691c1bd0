/*
 * Dispatches the Swing action and list-selection events of both windows by comparing each event's
 * source by identity against the controls the GUI currently holds, so setGui must run before any
 * event arrives. Button presses choose the RW path, open the route and scenario selector, confirm
 * a scenario pick into the options, or run one of three analyses and show its text in a dialog;
 * the combo box switches the language. List selections drive the shared ScenarioSelector: a route
 * pick reloads that route's scenarios and clears any scenario pick, and a scenario pick records
 * its index. Addon rows are copied into addonSelectionIndices for the addon-selection analysis,
 * while the chosen scenario reaches analyse only through OptionHandler's scenario path.
 */
package gui;

import data.TtbScenarioFolder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import logics.LanguageHandler;
import logics.OptionHandler;
import logics.ScenarioAnalyzer;
import logics.ScenarioSelector;

/**
 * Carries out the events of every control of the main window and the scenario selector window.
 *
 */
public class GuiActionListener implements ActionListener, ListSelectionListener {
	/**
	 * Not set by the constructor; setGui supplies it, and every branch of both handlers reads
	 * controls from it.
	 */
	private SzenarioAnalysisGUI gui;
	private LanguageHandler langHandler;
	private OptionHandler optHandler;
	private ScenarioSelector selector;
	private ScenarioAnalyzer analyzer;
	/**
	 * Rows selected in the addon list, which are indices into the analyzer's addon database.
	 */
	private List<Integer> addonSelectionIndices = new ArrayList<Integer>();
	
	/**
	 * The GUI is left out here because the GUI is built with this listener; setGui closes that
	 * loop afterwards.
	 */
	public GuiActionListener(LanguageHandler languages, OptionHandler options, ScenarioSelector scenarioSelector, ScenarioAnalyzer scenarioAnalyzer) {
		langHandler = languages;
		optHandler = options;
		selector = scenarioSelector;
		analyzer = scenarioAnalyzer;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// Sources are matched by identity, so a control the GUI replaces is recognised only
		// through the getter's new value.
		if (source == gui.getRwPathButton()) {
			gui.chooseRwPath();
		} else if (source == gui.getRwScenarioButton()) {
			// A scenario pick counts only for the window and the route it was made in
			selector.setActScenarioFolderSelection(null);
			// The selector window opens only when collectRouteFolder reports success for the RW
			// path from the options.
			if (selector.collectRouteFolder(new File(optHandler.getOptionRwPath()))) {
				gui.showScenarioSelectorWindow(selector.getRoutesList());
			}
		} else if (source == gui.getScenarioSelector()) {
			// OK in the selector window; without a chosen scenario the window stays open
			TtbScenarioFolder scenario = selector.getActScenarioFolderSelection();
			if (scenario != null) {
				// Writing the options file at once keeps the pick for the next start, and the text
				// field shows the path as read back from the options.
				optHandler.setOptionScenarioPath(scenario.getScenarioFolder().getPath());
				optHandler.writeOptions();
				gui.getRwScenarioTf().setText(optHandler.getOptionScenarioPath());
				gui.getScWindow().dispose();
			}
		} else if (source == gui.getScAnalyseButton() || source == gui.getCheckVehiclesButton() || source == gui.getScAnalyseForAddonSelButton()) {
			// The button's text titles both the result dialog and the error dialog.
			String title = ((JButton) source).getText();
			try {
				JOptionPane.showMessageDialog(new JFrame(), this.analyse((JButton) source), title, JOptionPane.INFORMATION_MESSAGE);
			} catch (IOException | InterruptedException ex) {
				// IOException covers unreadable or unparsable files and a failed serz.exe run, and
				// InterruptedException covers the wait for serz.exe; both end in an error dialog
				// with the language's prefix and the message.
				ex.printStackTrace();
				JOptionPane.showMessageDialog(new JFrame(), langHandler.getLanguageStrings().getString("gui_analysisError") + " " + ex.getMessage(), title, JOptionPane.ERROR_MESSAGE);
			}
		} else if (source instanceof JComboBox) {
			// The language selector is the only combo box
			langHandler.setActiveLanguageByName((String) ((JComboBox<?>) source).getSelectedItem());
			// Without the redraw the labels would keep the old language's strings.
			gui.redrawLanguageContent();
		}
	}

	/**
	 * Runs the analysis of the pressed button and returns its result as the message to show.
	 */
	String analyse(JButton button) throws IOException, InterruptedException {
		// The addon-selection job is checked first because it needs no chosen scenario; the other
		// two stop at the no-scenario message while the scenario path still equals the default
		// path.
		ResourceBundle words = langHandler.getLanguageStrings();
		File scenario = new File(optHandler.getOptionScenarioPath());
		if (button == gui.getScAnalyseForAddonSelButton()) {
			List<String> playable = analyzer.analyseScenariosForAddonSelection(addonSelectionIndices);
			// An empty list gives the none message; otherwise a header and one "route - scenario"
			// line for each playable scenario.
			return playable.isEmpty() ? words.getString("gui_selectionAnalysisNone") : words.getString("gui_selectionAnalysisResult") + "\n" + String.join("\n", playable);
		} else if (optHandler.getOptionScenarioPath().equals(optHandler.getOptionDefaultScenarioPath())) {
			return words.getString("gui_noScenarioChosen");
		} else if (button == gui.getScAnalyseButton()) {
			// Route and scenario names come from the folder; the tests expect for example "Route:
			// Sample Line South\nScenario: Special Train\n\nAddons needed:\nTS
			// Standard-Assets\nSonderfahrzeuge".
			return words.getString("gui_analysisRoute") + " " + selector.getRouteNameByScenarioFolder(scenario)
					+ "\n" + words.getString("gui_analysisScenario") + " " + selector.getScenarioNameByFolder(scenario)
					+ "\n\n" + words.getString("gui_analysisAddons") + "\n" + String.join("\n", analyzer.analyseScenario(scenario));
		}
		// From actionPerformed only the vehicle-check button gets here.
		List<String> missing = analyzer.checkVehicles(scenario);
		return missing.isEmpty() ? words.getString("gui_vehicleCheckComplete") : words.getString("gui_vehicleCheckMissing") + "\n" + String.join("\n", missing);
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Only the final event of an adjusting selection is handled, so a route's scenarios are
		// collected once per pick.
		if (e.getValueIsAdjusting()) {
			return;
		}
		Object source = e.getSource();
		// A cleared selection gives -1, which the route and scenario branches skip.
		int index = ((JList<?>) source).getSelectedIndex();
		if (source == gui.getRouteList() && index >= 0) {
			// The route is recorded and the scenario pick is cleared before the new scenarios are
			// collected, so a scenario picked under another route can't be confirmed.
			selector.setActRouteSelection(index);
			selector.setActScenarioFolderSelection(null);
			selector.collectScenariosOfRouteFolder(selector.getActRouteFolderSelection().getRouteFolder());
			gui.redrwaScenarioSelectionList(selector.getScenariosOfRoute());
		} else if (source == gui.getScenarioList() && index >= 0 && index < selector.getScenariosOfRoute().size()) {
			// The list shows one empty row until a route is picked
			selector.setActScenarioSelection(index);
		} else if (source == gui.getAddonSelection()) {
			List<Integer> indices = new ArrayList<Integer>();
			// Builds a fresh list that replaces the earlier selection rather than adding to it; no
			// selected rows give an empty list.
			for (int selected : gui.getAddonSelection().getSelectedIndices()) {
				indices.add(selected);
			}
			addonSelectionIndices = indices;
		}
	}
	
	public void setGui(SzenarioAnalysisGUI gui) {
		this.gui = gui;
	}
	public ScenarioAnalyzer getAnalyzer() {
		return analyzer;
	}
	public void setaddonSelectionIndices(List<Integer> addonSelectionIndices) {
		this.addonSelectionIndices = addonSelectionIndices;
	}
}
