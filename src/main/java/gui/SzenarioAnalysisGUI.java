/*
 * Builds and drives the Swing main window for choosing an RW path and a scenario, picking addons
 * and starting analyses, plus a secondary window for picking a route and then one of its
 * scenarios. The constructor links a GuiActionListener both ways: the listener receives this
 * object through setGui, and the analyzer is taken from the listener. showMainWindow must run
 * before addLanguageSelector, chooseRwPath, redrawLanguageContent or presetRwPath, because those
 * use the window, panel and components it creates. All components use absolute bounds and font
 * sizes multiplied by guiZoomFactor, and every event is routed to guiListener, which reads
 * component state back through the getters.
 */
package gui;

import data.TtbAddon;
import data.TtbRouteFolder;
import data.TtbScenarioFolder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import logics.LanguageHandler;
import logics.OptionHandler;
import logics.ScenarioAnalyzer;

public class SzenarioAnalysisGUI {
	
	/**
	 * Fixed border and title-bar allowance that is kept unscaled when the window size is
	 * multiplied by guiZoomFactor.
	 */
	private final int WINDOW_BORDER_DIFF_WIDTH=17;
	private final int WINDOW_BORDER_DIFF_HEIGHT=35;
	
	private int windowHeight;
	private int windowWidth;
	/**
	 * Unscaled base size of the scenario selector window; it is multiplied by guiZoomFactor when
	 * the window is built.
	 */
	private int scWindowHeight = 485;
	private int scWindowWidth = 425;
	/**
	 * Appended directly to the window title; the constructor sets it to "xx" until setVersion is
	 * called.
	 */
	private String version;
	private ResourceBundle langStrings;
	/**
	 * Read once from the options in the constructor, so a later change to the option does not
	 * rescale an already built window.
	 */
	private double guiZoomFactor;
	private GuiActionListener guiListener;
	private LanguageHandler langHandler;
	private OptionHandler optHandler;
	private ScenarioAnalyzer analyzer;
	
	private JFrame window;
	private JPanel panel;
	private JLabel label;
	private JComboBox<String> languageChoice;
	private JTextField rwPathTf;
	private JLabel rwPathLabel;
	private JButton rwPathButton;
	private JTextField rwScenarioTf;
	private JLabel rwScenarioLabel;
	private JButton rwScenarioButton;
	private JList<String> addonSelection;
	private JScrollPane addonSelectionScrolling;
	private JButton scAnalyseButton;
	private JButton checkVehiclesButton;
	private JButton scAnalyseForAddonSelButton;

	
	private final Color textBackground = new Color(255, 241, 203);
	private final Color black = new Color(50, 50, 50);
	private final Color white = new Color(255, 255, 255);
	private final Color yellowOrange = new Color(250, 198, 23);
	/**
	 * Zero margins let the long button captions use the full button width.
	 */
	private final Insets buttonMargin = new Insets(0, 0, 0, 0);
	
	private JFrame scWindow;
	private JPanel scPanel;
	private JList<String> routeList;
	private JList<String> scenarioList;
	private JScrollPane routeListScrolling;
	private JScrollPane scenarioListScrolling;
	private JButton scenarioSelector;
	
	/**
	 * Only stores collaborators and reads settings; no window is built until showMainWindow.
	 * setGui is called before getAnalyzer, so the listener already knows this GUI when its
	 * analyzer is fetched.
	 */
	public SzenarioAnalysisGUI(int width, int height, GuiActionListener listener, LanguageHandler handler, OptionHandler options) {
		windowHeight=height;
		windowWidth=width;
		guiListener=listener;
		guiListener.setGui(this);
		analyzer=guiListener.getAnalyzer();
		langHandler= handler;
		optHandler=options;
		langStrings=langHandler.getLanguageStrings();
		this.setVersion("xx");
		guiZoomFactor=options.getOptionGuiZoomFactorDouble();
	}
	
	public void showMainWindow() {
		window = new JFrame();
		window.setTitle(langStrings.getString("gui_title") + this.getVersion());
		window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Only the client area is zoomed: for a width of 600 and zoom 1.5 the width is 17 + 1.5 *
		// (600 - 17) = 891.5, truncated to 891.
		window.setSize((int)(WINDOW_BORDER_DIFF_WIDTH + this.guiZoomFactor * (windowWidth-WINDOW_BORDER_DIFF_WIDTH)), (int)(WINDOW_BORDER_DIFF_HEIGHT + this.guiZoomFactor * (windowHeight-WINDOW_BORDER_DIFF_HEIGHT)));
		window.setResizable(false);
		window.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/gui/ttb.png")));
	
		panel = new SzenarioAnalysisPanel(this.guiZoomFactor);
		// With no layout manager each component is placed only by its setBounds call, which is why
		// every position and size below is multiplied by the zoom factor.
		panel.setLayout(null);
		
		rwPathLabel = new JLabel(langStrings.getString("gui_rwPathLabel"));
		rwPathLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		Font rwPathLabelFont = rwPathLabel.getFont();	
		// Font sizes are truncated after scaling, e.g. 15 at zoom 1.25 gives 18.
		rwPathLabel.setFont(new Font(rwPathLabelFont.getName(), Font.BOLD, (int)(guiZoomFactor*15)));
		rwPathLabel.setBounds(3, (int)(guiZoomFactor*39), (int)(guiZoomFactor*98), (int)(guiZoomFactor*25));
		rwPathLabel.setForeground(black);
		
		rwPathTf = new JTextField(38);
		Font rwPathTfFont = rwPathTf.getFont();
		rwPathTf.setFont(new Font(rwPathTfFont.getName(), Font.BOLD, (int)(guiZoomFactor*12)));
		// Read-only, so the path shown changes only through chooseRwPath or presetRwPath.
		rwPathTf.setEditable(false);
		rwPathTf.setBounds((int)(guiZoomFactor*100), (int)(guiZoomFactor*39), (int)(guiZoomFactor*365), (int)(guiZoomFactor*25));
		rwPathTf.setBackground(textBackground);
		
		rwPathButton = new JButton(langStrings.getString("gui_rwPathButtonValue"));
		rwPathButton.setBounds((int)(guiZoomFactor*475), (int)(guiZoomFactor*39), (int)(guiZoomFactor*100), (int)(guiZoomFactor*25));
		rwPathButton.setBackground(black);
		rwPathButton.setForeground(white);
		rwPathButton.setFont(new Font(rwPathLabelFont.getName(), Font.BOLD, (int)(guiZoomFactor*12)));

		panel.add(rwPathLabel);
		panel.add(rwPathTf);
		rwPathTf.setText(optHandler.getOptionRwPath());
		panel.add(rwPathButton);
		rwPathButton.addActionListener(guiListener);
	
		rwScenarioLabel = new JLabel(langStrings.getString("gui_scenarioSelectionLabel"));
		rwScenarioLabel.setBounds(3, (int)(guiZoomFactor*69), (int)(guiZoomFactor*92), (int)(guiZoomFactor*25));
		rwScenarioLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		Font rwScenarioLabelFont = rwScenarioLabel.getFont();
		rwScenarioLabel.setFont(new Font(rwScenarioLabelFont.getName(), Font.BOLD, (int)(guiZoomFactor*15)));
		rwScenarioLabel.setForeground(black);
		
		rwScenarioTf = new JTextField(37);
		Font rwScenarioTfFont = rwScenarioTf.getFont();
		rwScenarioTf.setFont(new Font(rwScenarioTfFont.getName(), Font.BOLD, (int)(guiZoomFactor*12)));
		rwScenarioTf.setEditable(false);
		rwScenarioTf.setText(optHandler.getOptionScenarioPath());
		rwScenarioTf.setBounds((int)(guiZoomFactor*100), (int)(guiZoomFactor*69), (int)(guiZoomFactor*365), (int)(guiZoomFactor*25));
		rwScenarioTf.setBackground(textBackground);
		
		rwScenarioButton = new JButton(langStrings.getString("gui_scenarioSelectionButtonValue"));
		rwScenarioButton.setBounds((int)(guiZoomFactor*475), (int)(guiZoomFactor*69), (int)(guiZoomFactor*100), (int)(guiZoomFactor*25));
		rwScenarioButton.setBackground(black);
		rwScenarioButton.setForeground(white);
		rwScenarioButton.setFont(new Font(rwScenarioLabelFont.getName(), Font.BOLD, (int)(guiZoomFactor*12)));
		rwScenarioButton.addActionListener(guiListener);
		
		panel.add(rwScenarioLabel);
		panel.add(rwScenarioTf);
		panel.add(rwScenarioButton);
		
		label = new JLabel(langStrings.getString("gui_LanguageLabel"));
		label.setBounds((int)(guiZoomFactor*380), (int)(guiZoomFactor*3), (int)(guiZoomFactor*85), (int)(guiZoomFactor*30));
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		label.setFont(new Font(rwScenarioLabelFont.getName(), Font.BOLD, (int)(guiZoomFactor*12)));
		panel.add(label);
		
		//Placeholder; the filled language selector is built in addLanguageSelector
		languageChoice = new JComboBox<String>();
		// No bounds are set, so under the null layout this combo box has zero size and stays
		// invisible until addLanguageSelector replaces it.
		panel.add(languageChoice);
		
		scAnalyseButton = new JButton(langStrings.getString("gui_analysisButton"));
		scAnalyseButton.addActionListener(guiListener);
		scAnalyseButton.setBounds((int)(guiZoomFactor*410), (int)(guiZoomFactor*113), (int)(guiZoomFactor*165), (int)(guiZoomFactor*25));
		Font scAnalyseButtonFont = scAnalyseButton.getFont();
		scAnalyseButton.setFont(new Font(scAnalyseButtonFont.getName(), Font.BOLD, (int)(guiZoomFactor*12)));
		scAnalyseButton.setBackground(yellowOrange);
		scAnalyseButton.setHorizontalAlignment(SwingConstants.CENTER);
		scAnalyseButton.setMargin(buttonMargin);
		
		checkVehiclesButton = new JButton(langStrings.getString("gui_vehicleCheckButton"));
		checkVehiclesButton.addActionListener(guiListener);
		checkVehiclesButton.setBounds((int)(guiZoomFactor*410), (int)(guiZoomFactor*143), (int)(guiZoomFactor*165), (int)(guiZoomFactor*25));
		Font checkVehiclesButtonFont = checkVehiclesButton.getFont();
		checkVehiclesButton.setFont(new Font(checkVehiclesButtonFont.getName(), Font.BOLD, (int)(guiZoomFactor*12)));
		checkVehiclesButton.setBackground(yellowOrange);
		checkVehiclesButton.setHorizontalAlignment(SwingConstants.CENTER);
		checkVehiclesButton.setMargin(buttonMargin);
		
		panel.add(scAnalyseButton);
		panel.add(checkVehiclesButton);
		
		// The addon database is loaded here, and its list order fixes the row order of the addon
		// list, so a row index in addonSelection equals an index into getAddonDb().
		analyzer.readAddonDatabaseOnly();
		List<TtbAddon> addons = analyzer.getAddonDb();
		Iterator<TtbAddon> addonIt = addons.iterator();
		String[] addonStrings = new String[addons.size()];
		List<Integer> selectedIndices = new ArrayList<Integer>();
		TtbAddon addon;
		
		int i=0;
		while (addonIt.hasNext()) {
			
			addon = addonIt.next();
			addonStrings[i]=addon.getName();
			// A check file of "none" (any case) means the addon is never preselected; otherwise it
			// is preselected when the file exists as a regular file below the RW path.
			if (!addon.getCheckFile().equalsIgnoreCase("none")) {
				// The check file path is joined to the RW path with the platform's separator.
				File checker = new File(optHandler.getOptionRwPath(), addon.getCheckFile());
				if (checker.isFile() && checker.exists()) {
					selectedIndices.add(i);
				}
			}	
		i++;
		}
		
		addonSelection= new JList<String>(addonStrings);
		// For example, if addons 0 and 2 have their check files present, the list becomes [0, 2]
		// and those two rows start selected.
		int [] intArray = this.toIntArray(selectedIndices);
		addonSelection.setValueIsAdjusting(true);
		addonSelection.setSelectedIndices(intArray);
		addonSelection.setValueIsAdjusting(false);
		// The selection listener is registered only further down, so the initial selection raises
		// no event; the listener is given the same indices directly here instead.
		guiListener.setaddonSelectionIndices(selectedIndices);
		addonSelection.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		addonSelection.setMinimumSize(new Dimension(100, 100));
		addonSelection.setMaximumSize(new Dimension(100, 100));
		addonSelection.addListSelectionListener(guiListener);
		addonSelection.setBackground(textBackground);
		Font addonSelectionFont = addonSelection.getFont();
		addonSelection.setFont(new Font (addonSelectionFont.getName(), Font.BOLD, (int)(guiZoomFactor*12)));
		
		addonSelectionScrolling = new JScrollPane(addonSelection);
		addonSelectionScrolling.setBounds((int)(guiZoomFactor*10), (int)(guiZoomFactor*104), (int)(guiZoomFactor*200), (int)(guiZoomFactor*200));
	
		panel.add(addonSelectionScrolling);
		
		scAnalyseForAddonSelButton = new JButton(langStrings.getString("gui_selectionAnalysisButton"));
		scAnalyseForAddonSelButton.addActionListener(guiListener);
		scAnalyseForAddonSelButton.setBounds((int)(guiZoomFactor*410), (int)(guiZoomFactor*173), (int)(guiZoomFactor*165), (int)(guiZoomFactor*30));
		Font scAnalyseForAddonSelButtonFont = scAnalyseForAddonSelButton.getFont();
		scAnalyseForAddonSelButton.setFont(new Font(scAnalyseForAddonSelButtonFont.getName(), Font.BOLD, (int)(guiZoomFactor*12)));
		scAnalyseForAddonSelButton.setBackground(yellowOrange);
		scAnalyseForAddonSelButton.setHorizontalAlignment(SwingConstants.CENTER);
		scAnalyseForAddonSelButton.setMargin(buttonMargin);
		
		panel.add(scAnalyseForAddonSelButton);
		
		
		window.add(panel);
		window.setVisible(true);	
	}
	
	/**
	 * Expects the language names as one string joined by "###"; for "English###Deutsch" and a
	 * locale whose display language is "Deutsch", index 1 is selected. If no name matches, the
	 * first entry is selected, and if several match, the last one wins because the loop does not
	 * stop early.
	 */
	public void addLanguageSelector(String languages, Locale activeLanguage) {
		
		String[] splitLanguages=languages.split("###");
		languageChoice = new JComboBox<String>(splitLanguages);
		int selectedLanguage=0;
		for (int i=0; i<splitLanguages.length; i++) {
			if (activeLanguage.getDisplayLanguage().equals(splitLanguages[i])) {
				selectedLanguage=i;
			}
		}
		Font languageChoiceFont = 	languageChoice.getFont();
		languageChoice.setFont(new Font (languageChoiceFont.getName(), Font.BOLD, (int)(guiZoomFactor*12)));
		// The index is set before the action listener is added, so this initial selection does not
		// reach guiListener.
		languageChoice.setSelectedIndex(selectedLanguage);
		languageChoice.addActionListener(guiListener);
		languageChoice.setBounds((int)(guiZoomFactor*472), (int)(guiZoomFactor*3), (int)(guiZoomFactor*120), (int)(guiZoomFactor*30));
	
		// All components are removed and re-added because the zero-size placeholder combo box is
		// still in the panel; re-adding also picks up any component that was replaced through a
		// setter.
		panel.removeAll();
		panel.add(rwPathLabel);
		panel.add(rwPathTf);
		panel.add(rwPathButton);
		panel.add(rwScenarioLabel);
		panel.add(rwScenarioTf);
		panel.add(rwScenarioButton);
		panel.add(label);
		panel.add(languageChoice);
		panel.add(scAnalyseButton);
		panel.add(checkVehiclesButton);
		panel.add(addonSelectionScrolling);
		panel.add(scAnalyseForAddonSelButton);
		
		// Detaching and reattaching the panel before repaint makes the frame show the rebuilt
		// component set.
		window.remove(panel);
		window.add(panel);
		
		languageChoice.setFocusable(false);
		
		window.repaint();
		}

	/**
	 * Opens a directory-only chooser starting at the stored RW path. Nothing changes on cancel; a
	 * path rejected by checkIsValidRwPath only shows an error dialog, while an accepted one
	 * updates the text field and the option and writes the options out.
	 */
	public void chooseRwPath() {
		JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new File(optHandler.getOptionRwPath()));
		chooser.setDialogTitle(langStrings.getString("gui_rwPathChooserTitle"));
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showOpenDialog(window) == JFileChooser.APPROVE_OPTION) { 
			boolean valid = optHandler.checkIsValidRwPath(chooser.getSelectedFile());
			if (valid) {
				rwPathTf.setText(chooser.getSelectedFile().toString());
				optHandler.setOptionRwPath(chooser.getSelectedFile().toString());
				optHandler.writeOptions();
			} else {
				JOptionPane.showMessageDialog(window, langStrings.getString("gui_rwPathChooserError"), langStrings.getString("gui_rwPathChooserTitle"),  JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/**
	 * Expects the language handler to have switched language already; it reloads the bundle and
	 * resets each caption and the title. The language combo box, the addon list and the scenario
	 * selector window keep their existing content.
	 */
	public void redrawLanguageContent() {
		langStrings=langHandler.getLanguageStrings();
		label.setText(langStrings.getString("gui_LanguageLabel"));
		rwPathLabel.setText(langStrings.getString("gui_rwPathLabel"));
		rwPathButton.setText(langStrings.getString("gui_rwPathButtonValue"));
		rwScenarioLabel.setText(langStrings.getString("gui_scenarioSelectionLabel"));
		rwScenarioButton.setText(langStrings.getString("gui_scenarioSelectionButtonValue"));
		scAnalyseButton.setText(langStrings.getString("gui_analysisButton"));
		checkVehiclesButton.setText(langStrings.getString("gui_vehicleCheckButton"));
		scAnalyseForAddonSelButton.setText(langStrings.getString("gui_selectionAnalysisButton"));
		window.setTitle(langStrings.getString("gui_title") + this.getVersion());
	}
	
	/**
	 * Changes only the displayed text; the stored RW path option is left as it was.
	 */
	public void presetRwPath(String path) {
		rwPathTf.setText(path);
	}
	
	/**
	 * Builds a new selector frame on each call, with a route list filled from routes and a
	 * scenario list holding one empty row until redrwaScenarioSelectionList supplies real
	 * scenarios.
	 */
	public void showScenarioSelectorWindow(List<TtbRouteFolder> routes) {

		
		scWindow = new JFrame();
		scWindow.setTitle(langStrings.getString("gui_ScenarioSelectorTitle"));
		// Closing this frame only disposes it, whereas closing the main window ends the
		// application.
		scWindow.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		scWindow.setSize((int)(guiZoomFactor*this.scWindowWidth), (int)(guiZoomFactor*this.scWindowHeight));
		scWindow.setLocation((int)(guiZoomFactor*50), (int)(guiZoomFactor*50));
		// This call sets the final position, centring the frame over the main window, so the
		// coordinates from the line above do not remain in effect.
		scWindow.setLocationRelativeTo(window);
		scWindow.setAlwaysOnTop(true);
		scWindow.setResizable(false);
		scWindow.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/gui/ttb.png")));
		
		scPanel = new JPanel();
		scPanel.setLayout(null);
		
		// Names are filled in the order of routes, so a selected row index in routeList is also an
		// index into routes.
		String[] routeNames = new String[routes.size()];
		Iterator<TtbRouteFolder> routeIt = routes.iterator();
		TtbRouteFolder route;
		int i=0;
		while(routeIt.hasNext()) {
			route = routeIt.next();
			routeNames[i]=route.getRouteName();
			i++;
		}

		routeList= new JList<String>(routeNames);
		routeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		routeList.setMinimumSize(new Dimension(100, 100));
		routeList.setMaximumSize(new Dimension(100, 100));
		Font routeListFont = routeList.getFont();
		routeList.setFont(new Font (routeListFont.getName(), Font.BOLD, (int)(guiZoomFactor*12)));
		routeList.addListSelectionListener(guiListener);
		
		routeListScrolling = new JScrollPane(routeList);
		routeListScrolling.setBounds((int)(guiZoomFactor*5), (int)(guiZoomFactor*5), (int)(guiZoomFactor*400), (int)(guiZoomFactor*200));
		
		scenarioList= new JList<String>(new String[] {""});
		scenarioList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scenarioList.setMinimumSize(new Dimension(100, 100));
		scenarioList.setMaximumSize(new Dimension(100, 100));
		Font scenarioListFont = scenarioList.getFont();
		scenarioList.setFont(new Font(scenarioListFont.getName(), Font.BOLD, (int)(guiZoomFactor*12)));
		scenarioList.addListSelectionListener(guiListener);
		
		scenarioListScrolling = new JScrollPane(scenarioList);
		scenarioListScrolling.setBounds((int)(guiZoomFactor*5), (int)(guiZoomFactor*215), (int)(guiZoomFactor*400), (int)(guiZoomFactor*200));
		
		scenarioSelector = new JButton(langStrings.getString("gui_ScenarioSelectorButtonOK"));
		Font scenarioSelectorFont = scenarioSelector.getFont();
		scenarioSelector.setFont(new Font (scenarioSelectorFont.getName(), Font.BOLD, (int)(guiZoomFactor*12)));
		scenarioSelector.addActionListener(guiListener);
		scenarioSelector.setBounds((int)(guiZoomFactor*300), (int)(guiZoomFactor*420), (int)(guiZoomFactor*100), (int)(guiZoomFactor*25));
		
		// The panel is still empty here; redrawScenarioSelector adds the lists and the button.
		scWindow.add(scPanel);
		scWindow.setVisible(true);
		
		redrawScenarioSelector();
	}
	
	/**
	 * Requires showScenarioSelectorWindow to have run first, since it reuses scWindow and scPanel.
	 * A new list and scroll pane are created instead of changing the list model, so
	 * getScenarioList returns a different object after each call and older references no longer
	 * show what is on screen; the route list and its selection are left untouched.
	 */
	public void redrwaScenarioSelectionList(List<TtbScenarioFolder> scenarios) {
		

		String[] scenarioNames = new String[scenarios.size()];
		Iterator<TtbScenarioFolder> scenarioIt = scenarios.iterator();
		TtbScenarioFolder scenario;
		int i=0;
		while(scenarioIt.hasNext()) {
			scenario = scenarioIt.next();
			scenarioNames[i]=scenario.getScenarioName();
			i++;
		}

		// Names follow the order of scenarios, so a selected row index maps back into that list.
		scenarioList= new JList<String>(scenarioNames);
		scenarioList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scenarioList.setMinimumSize(new Dimension(100, 100));
		scenarioList.setMaximumSize(new Dimension(100, 100));
		Font scenarioListFont = scenarioList.getFont();
		scenarioList.setFont(new Font(scenarioListFont.getName(), Font.BOLD, (int)(guiZoomFactor*12)));
		scenarioList.addListSelectionListener(guiListener);
		
		scenarioListScrolling = new JScrollPane(scenarioList);
		scenarioListScrolling.setBounds((int)(guiZoomFactor*5), (int)(guiZoomFactor*215), (int)(guiZoomFactor*400), (int)(guiZoomFactor*200));
		
		redrawScenarioSelector();
	}
	
	/**
	 * Re-adds the route list, the current scenario list and the button, so a newly created
	 * scenario list replaces the old one in the panel. updateComponentTreeUI reapplies the look
	 * and feel to the whole component tree of the window before it is repainted.
	 */
	public void redrawScenarioSelector() {
		
		scPanel.removeAll();
        
		scPanel.add(routeListScrolling);
		scPanel.add(scenarioListScrolling);
		scPanel.add(scenarioSelector);	
		
		scWindow.remove(scPanel);
		scWindow.add(scPanel);
		
		SwingUtilities.updateComponentTreeUI(scWindow); 
		scWindow.repaint();
	}
	
	/**
	 * Copies the boxed values in order, so an empty list yields an empty array; a null element
	 * would throw a NullPointerException when unboxed.
	 */
	int [] toIntArray(List<Integer> list){
		
		int[] ret = new int[list.size()];
		for(int i = 0;i < ret.length;i++)
		ret[i] = list.get(i);
		return ret;
		
		}

	/**
	 * The getters expose the live components to other code, such as the listener receiving their
	 * events.
	 */
	public JButton getScenarioSelector() {
		return scenarioSelector;
	}

	/**
	 * The setters replace only the field; a replaced component appears on screen only after a
	 * method that re-adds components, such as redrawScenarioSelector or addLanguageSelector, runs.
	 */
	public void setScenarioSelector(JButton scenarioSelector) {
		this.scenarioSelector = scenarioSelector;
	}

	public JFrame getScWindow() {
		return scWindow;
	}

	public void setScWindow(JFrame scWindow) {
		this.scWindow = scWindow;
	}

	public JButton getRwPathButton() {
		return rwPathButton;
	}

	public void setRwPathButton(JButton rwPathButton) {
		this.rwPathButton = rwPathButton;
	}

	public JButton getRwScenarioButton() {
		return rwScenarioButton;
	}

	public void setRwScenarioButton(JButton rwScenarioButton) {
		this.rwScenarioButton = rwScenarioButton;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * The title picks up a new version only when it is next set, in showMainWindow or
	 * redrawLanguageContent.
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	public JList<String> getRouteList() {
		return routeList;
	}

	public void setRouteList(JList<String> routeList) {
		this.routeList = routeList;
	}

	/**
	 * Returns the list currently shown, which redrwaScenarioSelectionList replaces on each call.
	 */
	public JList<String> getScenarioList() {
		return scenarioList;
	}

	public void setScenarioList(JList<String> scenarioList) {
		this.scenarioList = scenarioList;
	}

	public JTextField getRwScenarioTf() {
		return rwScenarioTf;
	}

	public void setRwScenarioTf(JTextField rwScenarioTf) {
		this.rwScenarioTf = rwScenarioTf;
	}

	public JButton getScAnalyseButton() {
		return scAnalyseButton;
	}

	public void setScAnalyseButton(JButton scAnalyseButton) {
		this.scAnalyseButton = scAnalyseButton;
	}

	public JButton getCheckVehiclesButton() {
		return checkVehiclesButton;
	}

	public void setCheckVehiclesButton(JButton checkVehiclesButton) {
		this.checkVehiclesButton = checkVehiclesButton;
	}

	/**
	 * Row indices of this list follow the order of the addon database read in showMainWindow.
	 */
	public JList<String> getAddonSelection() {
		return addonSelection;
	}

	public void setAddonSelection(JList<String> addonSelection) {
		this.addonSelection = addonSelection;
	}

	public JButton getScAnalyseForAddonSelButton() {
		return scAnalyseForAddonSelButton;
	}

	public void setScAnalyseForAddonSelButton(JButton scAnalyseForAddonSelButton) {
		this.scAnalyseForAddonSelButton = scAnalyseForAddonSelButton;
	}
 
}
