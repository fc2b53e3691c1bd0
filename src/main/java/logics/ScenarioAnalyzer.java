package logics;

import data.TtbAddon;
import data.TtbRouteFolder;
import data.TtbScenarioFolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Knows the addons from the addon database and tells which of them a scenario needs, which of its
 * vehicles are missing and which scenarios an addon selection allows.
 *
 */
public class ScenarioAnalyzer {
	/**
	 * The addon database in the jar: one addon a line as name;check file;blueprint sets, the sets
	 * as Provider/Product separated by commas. Lines starting with # are comments.
	 */
	private final String ADDON_DATABASE = "/data/AddonDatabase.txt";
	private final String SCENARIO_PROPERTIES_FILE = "ScenarioProperties.xml";
	private final String SCENARIO_FILE = "Scenario.bin";
	private final String SERZ_FILE = "serz.exe";
	private final String ASSETS_FOLDER = "Assets";
	private List<TtbAddon> addonDb = new ArrayList<TtbAddon>();
	private OptionHandler optHandler;
	/**
	 * A selector of its own, so that going through all routes leaves the selector window's lists alone.
	 */
	private ScenarioSelector selector;
	
	public ScenarioAnalyzer(OptionHandler options) {
		optHandler = options;
		selector = new ScenarioSelector(options);
	}
	
	/**
	 * Loads the addon database from the jar, replacing the addons loaded before.
	 */
	public void readAddonDatabaseOnly() {
		addonDb.clear();
		try {
			BufferedReader dbReader = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(ADDON_DATABASE), StandardCharsets.UTF_8));
			String line;
			while ((line = dbReader.readLine()) != null) {
				if (!line.isBlank() && !line.startsWith("#")) {
					String[] fields = line.split(";");
					addonDb.add(new TtbAddon(fields[0], fields[1], Arrays.asList(fields[2].split(","))));
				}
			}
			dbReader.close();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(new JFrame(), "Error while reading addon database: " + e.getMessage(), "Scenario Analyzer", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
	
	/**
	 * Names the addons whose blueprint sets the scenario loads, in the order of the database,
	 * followed by each set that no addon lists, as Provider/Product.
	 */
	public List<String> analyseScenario(File scenarioFolder) throws IOException {
		List<String> sets = readBlueprintSets(scenarioFolder);
		List<String> needed = new ArrayList<String>();
		for (TtbAddon addon : addonDb) {
			for (String set : sets) {
				if (addon.containsBlueprintSet(set) && !needed.contains(addon.getName())) {
					needed.add(addon.getName());
				}
			}
		}
		for (String set : sets) {
			if (this.findAddonsListing(set).isEmpty()) {
				needed.add(set);
			}
		}
		return needed;
	}
	
	/**
	 * Converts the scenario's Scenario.bin to XML with serz.exe from the RW path and lists each rail
	 * vehicle, as Provider/Product: BlueprintID, whose compiled blueprint is neither a file under
	 * Assets/Provider/Product nor an entry of an .ap archive in that folder.
	 */
	public List<String> checkVehicles(File scenarioFolder) throws IOException, InterruptedException {
		File scenarioXml = File.createTempFile("Scenario", ".xml");
		List<String> missing = new ArrayList<String>();
		try {
			Process serz = new ProcessBuilder(new File(optHandler.getOptionRwPath(), SERZ_FILE).getPath(), new File(scenarioFolder, SCENARIO_FILE).getPath(), "/xml:" + scenarioXml.getPath()).inheritIO().start();
			int exitCode = serz.waitFor();
			if (exitCode != 0) {
				throw new IOException(SERZ_FILE + " failed with exit code " + exitCode);
			}
			NodeList consists = readXml(scenarioXml).getElementsByTagName("cConsist");
			for (int i = 0; i < consists.getLength(); i++) {
				NodeList railVehicles = ((Element) consists.item(i)).getElementsByTagName("RailVehicles");
				for (int j = 0; j < railVehicles.getLength(); j++) {
					NodeList vehicles = ((Element) railVehicles.item(j)).getElementsByTagName("cOwnedEntity");
					for (int k = 0; k < vehicles.getLength(); k++) {
						Element blueprint = (Element) ((Element) vehicles.item(k)).getElementsByTagName("iBlueprintLibrary-cAbsoluteBlueprintID").item(0);
						String set = this.readBlueprintSet(blueprint);
						String blueprintId = blueprint.getElementsByTagName("BlueprintID").item(0).getTextContent();
						String vehicle = set + ": " + blueprintId;
						if (!missing.contains(vehicle) && !this.isBlueprintInstalled(set, blueprintId)) {
							missing.add(vehicle);
						}
					}
				}
			}
		} finally {
			scenarioXml.delete();
		}
		return missing;
	}
	
	/**
	 * Goes through every route and scenario of the RW path and lists, as "route - scenario", each
	 * scenario whose blueprint sets are all listed by a selected addon or by no addon at all.
	 * 
	 * @param selectedIndices indices into the addon database
	 */
	public List<String> analyseScenariosForAddonSelection(List<Integer> selectedIndices) throws IOException {
		List<String> playable = new ArrayList<String>();
		if (!selector.collectRouteFolder(new File(optHandler.getOptionRwPath()))) {
			return playable;
		}
		for (TtbRouteFolder route : selector.getRoutesList()) {
			selector.collectScenariosOfRouteFolder(route.getRouteFolder());
			for (TtbScenarioFolder scenario : selector.getScenariosOfRoute()) {
				boolean allowed = true;
				for (String set : readBlueprintSets(scenario.getScenarioFolder())) {
					List<Integer> listing = this.findAddonsListing(set);
					if (!listing.isEmpty() && !selectedIndices.stream().anyMatch(listing::contains)) {
						allowed = false;
					}
				}
				if (allowed) {
					playable.add(route.getRouteName() + " - " + scenario.getScenarioName());
				}
			}
		}
		return playable;
	}
	
	/**
	 * Indices of the addons in the database that list the blueprint set.
	 */
	private List<Integer> findAddonsListing(String set) {
		List<Integer> listing = new ArrayList<Integer>();
		for (int i = 0; i < addonDb.size(); i++) {
			if (addonDb.get(i).containsBlueprintSet(set)) {
				listing.add(i);
			}
		}
		return listing;
	}
	
	/**
	 * The blueprint sets that the scenario's ScenarioProperties.xml preloads, as Provider/Product.
	 */
	private List<String> readBlueprintSets(File scenarioFolder) throws IOException {
		List<String> sets = new ArrayList<String>();
		NodeList preLoads = readXml(new File(scenarioFolder, SCENARIO_PROPERTIES_FILE)).getElementsByTagName("RBlueprintSetPreLoad");
		for (int i = 0; i < preLoads.getLength(); i++) {
			NodeList setIds = ((Element) preLoads.item(i)).getElementsByTagName("iBlueprintLibrary-cBlueprintSetID");
			for (int j = 0; j < setIds.getLength(); j++) {
				sets.add(this.readBlueprintSet((Element) setIds.item(j)));
			}
		}
		return sets;
	}
	
	private String readBlueprintSet(Element element) {
		return element.getElementsByTagName("Provider").item(0).getTextContent() + "/" + element.getElementsByTagName("Product").item(0).getTextContent();
	}
	
	/**
	 * The compiled blueprint is the .bin file beside the .xml that the scenario names. In an .ap
	 * archive of the product folder, entry names are matched ignoring case.
	 */
	private boolean isBlueprintInstalled(String set, String blueprintId) throws IOException {
		File productFolder = new File(optHandler.getOptionRwPath(), ASSETS_FOLDER + "/" + set);
		String compiled = blueprintId.replace('\\', '/').replaceAll("(?i)\\.xml$", ".bin");
		if (new File(productFolder, compiled).isFile()) {
			return true;
		}
		File[] entries = productFolder.listFiles();
		if (entries == null) {
			return false;
		}
		for (File entry : entries) {
			if (entry.isFile() && selector.isApArchive(entry)) {
				try (ZipFile apFile = new ZipFile(entry)) {
					Enumeration<? extends ZipEntry> apEntries = apFile.entries();
					while (apEntries.hasMoreElements()) {
						if (apEntries.nextElement().getName().equalsIgnoreCase(compiled)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Parses an XML file with external entities and DTDs turned off, as ScenarioSelector does.
	 */
	private Document readXml(File xmlFile) throws IOException {
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbFactory.setExpandEntityReferences(false);
			return dbFactory.newDocumentBuilder().parse(xmlFile);
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException(xmlFile + ": " + e.getMessage(), e);
		}
	}
	
	public List<TtbAddon> getAddonDb() {
		return addonDb;
	}
}
