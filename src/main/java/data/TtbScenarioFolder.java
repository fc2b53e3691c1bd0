package data;

import java.io.File;

/**
 * A scenario folder under a route's Scenarios folder and the scenario's display name. Scenarios
 * sort by that name.
 */
public class TtbScenarioFolder implements Comparable<TtbScenarioFolder> {
	private File scenarioFolder;
	private String scenarioName;
	
	public TtbScenarioFolder(File scenarioFolder, String scenarioName) {
		this.scenarioFolder = scenarioFolder;
		this.scenarioName = scenarioName;
	}
	
	@Override
	public int compareTo(TtbScenarioFolder other) {
		return scenarioName.compareTo(other.getScenarioName());
	}

	public File getScenarioFolder() {
		return scenarioFolder;
	}
	public String getScenarioName() {
		return scenarioName;
	}
}
