package data;

import java.util.List;

/**
 * An addon of the addon database: its name, the file under the RW path whose presence means the
 * addon is installed ("none" when there is no such file) and the blueprint sets it installs, each
 * as "Provider/Product".
 */
public class TtbAddon {
	private String name;
	private String checkFile;
	private List<String> blueprintSets;
	
	public TtbAddon(String name, String checkFile, List<String> blueprintSets) {
		this.name = name;
		this.checkFile = checkFile;
		this.blueprintSets = blueprintSets;
	}
	
	/**
	 * Provider and Product are matched ignoring case, as the Windows file system does.
	 */
	public boolean containsBlueprintSet(String blueprintSet) {
		for (String set : blueprintSets) {
			if (set.equalsIgnoreCase(blueprintSet)) {
				return true;
			}
		}
		return false;
	}

	public String getName() {
		return name;
	}
	public String getCheckFile() {
		return checkFile;
	}
}
