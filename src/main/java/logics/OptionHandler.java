package logics;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Handles all options available for the program.
 *
 */
public class OptionHandler {
	/**
	 * Default option values.
	 */
	private final String optionDefaultLanguage = "deDE";
	private final String optionDefaultRwPath = "C:\\Program Files (x86)\\Steam\\steamapps\\common\\RailWorks";
	private final String optionDefaultScenarioPath = "none";
	private final String optionDefaultGuiZoomFactor = "1.0";
	/**
	 * Current option values.
	 */
	private String optionsFileName;
	private String optionLanguage;
	private String optionRwPath;
	private String optionScenarioPath;
	private String optionGuiZoomFactor;
	/**
	 * Several files and folders which are used to validate the root directory of Run Train Simulator.
	 */
	private final String rwPathSerzFile = "serz.exe";
	private final String rwPathRwFile = "RailWorks.exe";
	private final String rwPathRw64File = "Railworks64.exe";
	private final String rwPathAssetsFolder = "Assets";
	private final String rwPathContentFolder = "Content";
	
	/**
	 * Constructor
	 * @param name name of the options file
	 */
	public OptionHandler(String name) {
		optionsFileName = name;
		// Preset so the zoom factor stays parseable when the options file has fewer than four
		// lines; the other options stay null until read or written.
		optionGuiZoomFactor = optionDefaultGuiZoomFactor;
	}
	
	/**
	 * Reading out options from the given file.
	 * The order of the parameters are fixed in current version. Language, Panth, Scenario File and GUI Zoom Factor. Every Parameter is stored in a new line.
	 * @return int -	-1: no options file, 0: reading error, 1: everything is fine
	 */
	public int readOptions() {
		File optFile = new File(optionsFileName);
		
		if(optFile.exists() && optFile.isFile()) {
			try (BufferedReader optReader = new BufferedReader(new FileReader(optFile))) {
				
				// Lines are counted from 1 and mapped by position only; lines after the fourth are
				// ignored.
				int i = 1;
				String line;
				while ((line = optReader.readLine()) != null) { // Reading out every line
					if(i==1) { optionLanguage = line; 					
					} else if(i==2) { optionRwPath = line;
					} else if(i==3) { optionScenarioPath = line;
					} else if(i==4) { optionGuiZoomFactor = line; }
						
					i++;
				}
				
			} catch (IOException e) {
				JOptionPane.showMessageDialog(new JFrame(), "Error while reading options file: " + e.getMessage(), "Option Handler", JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
				return 0;
			}
		} else {
			// Returning -1 lets the caller tell a missing file apart from a read failure, which
			// returns 0.
			return -1;
		}
		
		return 1;
	}
	
	/**
	 * Writing options to the given file.
	 * 1. row: selected language 2. row: Run Train Simulator root directory 3. row: scenario folder or file 4. row: gui zoom factor
	 */
	public void writeOptions() {
		// Overwrites the whole file; an option that is still null is written as the text
		// "null".
		try (FileWriter writer = new FileWriter(optionsFileName);
				BufferedWriter optionsWriter = new BufferedWriter(writer)) {
			// The line order must match the positions readOptions assigns.
			optionsWriter.write(optionLanguage + "\n");
			optionsWriter.write(optionRwPath + "\n");
			optionsWriter.write(optionScenarioPath + "\n");
			optionsWriter.write(optionGuiZoomFactor + "\n");
		} catch (IOException e) {
			JOptionPane.showMessageDialog(new JFrame(), "Error while writing initial options file: " + e.getMessage(), "Option Handler", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
	
	/**
	 * Writing default options to the given file.
	 * 1. row: selected language 2. row: Run Train Simulator root directory 3. row: scenario folder or file 4. row: gui zoom factor
	 */
	public void writeInitialOptionsFile() {
		// Fields are set before writing, so memory holds the defaults even if writing the file
		// fails.
		optionLanguage = optionDefaultLanguage;
		optionRwPath = optionDefaultRwPath;
		optionScenarioPath = optionDefaultScenarioPath;
		optionGuiZoomFactor = optionDefaultGuiZoomFactor;
		
		try (FileWriter writer = new FileWriter(optionsFileName);
				BufferedWriter optionsWriter = new BufferedWriter(writer)) {
			optionsWriter.write(optionDefaultLanguage + "\n");
			optionsWriter.write(optionDefaultRwPath + "\n");
			optionsWriter.write(optionDefaultScenarioPath + "\n");
			optionsWriter.write(optionDefaultGuiZoomFactor + "\n");
		} catch (IOException e) {
			JOptionPane.showMessageDialog(new JFrame(), "Error while writing initial options file: " + e.getMessage(), "Option Handler", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
	
	/**
	 * Validates root directory for Run Train Simulator.
	 * @param selectedFolder
	 * @return boolean
	 */
	public boolean checkIsValidRwPath(File selectedFolder) {
		boolean serz = false, rw = false, rw64 = false, assets = false, content = false;
		if(selectedFolder.exists() && selectedFolder.isDirectory()) {
			// Only the direct entries of the folder are checked, and names match
			// case-insensitively.
			for (final File fileEntry : selectedFolder.listFiles()) {  // Search for files and folders
				if(fileEntry.isDirectory()) {
					if(fileEntry.getName().equalsIgnoreCase(rwPathAssetsFolder)) {
						assets = true;
					} else if(fileEntry.getName().equalsIgnoreCase(rwPathContentFolder)) {
						content = true;
					}
				} else {
					if(fileEntry.getName().equalsIgnoreCase(rwPathSerzFile)) {
						serz = true;
					} else if(fileEntry.getName().equalsIgnoreCase(rwPathRwFile)) {
						rw = true;
					} else if(fileEntry.getName().equalsIgnoreCase(rwPathRw64File)) {
						rw64 = true;
					}
				}
			}
			
			// All five entries must be present; a folder with either executable missing is
			// rejected.
			if(assets && content && serz && rw && rw64) { return true; }
			else { return false; }
		} else {
			return false;
		}
	}
	
	
	public String getOptionLanguage() {
		return optionLanguage;
	}
	public void setOptionLanguage(String optionLanguage) {
		this.optionLanguage = optionLanguage;
	}
	public String getOptionRwPath() {
		return optionRwPath;
	}
	public void setOptionRwPath(String optionRwPath) {
		this.optionRwPath = optionRwPath;
	}
	public String getOptionScenarioPath() {
		return optionScenarioPath;
	}
	public void setOptionScenarioPath(String optionScenarioPath) {
		this.optionScenarioPath = optionScenarioPath;
	}
	public String getOptionDefaultScenarioPath() {
		return optionDefaultScenarioPath;
	}
	public String getOptionGuiZoomFactor() {
		return optionGuiZoomFactor;
	}
	public double getOptionGuiZoomFactorDouble() {
		// Throws NumberFormatException for non-numeric text such as a hand-edited line; "1.25"
		// yields 1.25.
		return Double.parseDouble(optionGuiZoomFactor);
	}
	public void setOptionGuiZoomFactor(String optionGuiZoomFactor) {
		this.optionGuiZoomFactor = optionGuiZoomFactor;
	}
}
