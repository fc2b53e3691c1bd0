package logics;

import data.TtbAddon;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Knows the addons from the addon database and tells which of them a scenario needs.
 *
 */
public class ScenarioAnalyzer {
	/**
	 * The addon database in the jar: one addon a line as name;check file;blueprint sets, the sets
	 * as Provider/Product separated by commas. Lines starting with # are comments.
	 */
	private final String ADDON_DATABASE = "/data/AddonDatabase.txt";
	private List<TtbAddon> addonDb = new ArrayList<TtbAddon>();
	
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
	
	public List<TtbAddon> getAddonDb() {
		return addonDb;
	}
}
