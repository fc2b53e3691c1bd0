package logics;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import main.SzenarioAnalysis;

/**
 * Handles all languages available in the Java archive.
 *
 */
public class LanguageHandler {
	/**
	 * Filename of the JAR archive containing all language files.
	 */
	private final String JAR_FILE_NAME = "TTB-ScenarioAnalysis.jar";
	/**
	 * All found languages are stored in here.
	 */
	private List<Locale> languageList = new ArrayList<>();
	/**
	 * The language which should be activated is stored in here.
	 * Setted by option handler.
	 */
	private Locale activeLanguage = null;
	/**
	 * Stores the strings (words) for each defined language in resources.
	 */
	private ResourceBundle languageStrings;
	private OptionHandler optHandler;
	
	public LanguageHandler(ResourceBundle lang, OptionHandler opt) {
		languageStrings = lang;
		optHandler = opt;
	}

	/**
	 * Reads out the archive and filters all property files.
	 * Property files are designed according to the ISO 639 standard plus the ISO 3166 country code standard. 
	 * First two letters represent the language code and the last two the country code, separated by one character.
	 * Example: Language_de_DE.properties
	 */
	public void checkForAvailableLanguages() throws URISyntaxException, UnsupportedEncodingException {
		// Obtain filehandler for class: started with "java -jar" the code source is the jar itself,
		// otherwise it is a folder that is expected to hold the jar
		File codeSource = new File(SzenarioAnalysis.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		String jarFileName = codeSource.isFile() ? codeSource.getAbsolutePath() : codeSource.getAbsolutePath() + "/" + JAR_FILE_NAME;
		File jarCheckFile = new File(jarFileName);

		// check if file exists and is valid
		if (jarCheckFile.exists() && jarCheckFile.isFile()) {
			try {
				ZipFile jarFile = new ZipFile(jarFileName);
				Enumeration<? extends ZipEntry> entries = jarFile.entries();

				// searching for matching property resources
				while (entries.hasMoreElements()) {
					ZipEntry entry = entries.nextElement();
					if(!entry.isDirectory()) {
						String filename = entry.getName();

						// The fixed length admits only one locale form: 18 characters for
						// "language/Language_", 5 for "de_DE" and 11 for ".properties" make 34, so
						// the substrings below pick "de" and "DE".
						if(filename.startsWith("language/Language_") && filename.endsWith(".properties") && (filename.length()==34)) {
							// File is valid language property resource
							Locale loc = new Locale(filename.substring(18, 20), filename.substring(21, 23));
							// Duplicates are not filtered, and archive order decides which locale
							// becomes the fallback in setActiveLanguage.
							languageList.add(loc);
						}
					}
				}

				jarFile.close();
			} catch (IOException e) {
				JOptionPane.showMessageDialog(new JFrame(), "Error when trying to read archive containing language files: " + e.getMessage(), "Language Handler", JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
			}
		} else {
			JOptionPane.showMessageDialog(new JFrame(), "Unable to detect archive containing language files.", "Language Handler", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Takes the the language code which will be selected by the user in option panel.
	 * Set option data after setting new language.
	 */
	public void setActiveLanguage(String optionValue) {
		Iterator<Locale> locIt = languageList.iterator();
		
		while(locIt.hasNext()) {
			Locale loc = locIt.next();
			
			// optionValue needs at least four characters, language then country, as in "deDE";
			// shorter input throws. If several locales match, the last one wins.
			if(loc.getLanguage().equals(optionValue.substring(0, 2))
					&& loc.getCountry().equals(optionValue.substring(2, 4))) {
				// found correct language
				activeLanguage = loc;
			}
		}
		
		// A locale kept from an earlier call is not replaced here. The fallback is written back to
		// the options file so the next start finds a matching entry.
		if((activeLanguage == null) && (languageList.size() > 0)) {
			// No proper langauge found before
			// Setting first found language
			activeLanguage = languageList.get(0);
			optHandler.setOptionLanguage(activeLanguage.getLanguage() + activeLanguage.getCountry());
			optHandler.writeOptions();  // write new language setting to option file
		}
		
		// With no language found in the archive, the option's locale is looked up in the resources
		if(activeLanguage == null) { activeLanguage = new Locale(optionValue.substring(0, 2), optionValue.substring(2, 4)); }
		languageStrings = ResourceBundle.getBundle("language.Language", activeLanguage);
	}
	
	/**
	 * Takes the language name which was selected from the user.
	 * 
	 * @param languageName
	 */
	public void setActiveLanguageByName(String languageName) {
		Iterator<Locale> locIt = languageList.iterator();
		
		while(locIt.hasNext()) {
			Locale loc = locIt.next();
			
			// Display names depend on the default locale, so the caller must pass names as built
			// by getAvailableLanguagesAsString. With no match the previous locale stays active.
			if(loc.getDisplayLanguage().equals(languageName)) {
				// found correct language
				activeLanguage = loc;
			}
		}
		
		languageStrings = ResourceBundle.getBundle("language.Language", activeLanguage);
		optHandler.setOptionLanguage(activeLanguage.getLanguage() + activeLanguage.getCountry());
		optHandler.writeOptions();
	}
	
	/**
	 * Returning supported languages as formatted String.
	 */
	public String getAvailableLanguagesAsString() {
		String languages = "";
		int i = 0;
		
		Iterator<Locale> langIt = languageList.iterator();
		
		while(langIt.hasNext()) {
			Locale l = langIt.next();
			
			// Names are joined with "###", so two languages give "name1###name2"; an empty list
			// gives an empty string.
			if(i > 0) { languages += "###"; }
			
			languages += l.getDisplayLanguage();
			
			i++;
		}
		
		return languages;
	}
	
	public ResourceBundle getLanguageStrings() {
		return languageStrings;
	}
	public void setLanguageStrings(ResourceBundle languageStrings) {
		this.languageStrings = languageStrings;
	}
	public Locale getActiveLanguage() {
		return activeLanguage;
	}
	public List<Locale> getLanguageList() {
		return languageList;
	}
	public void setLanguageList(List<Locale> languageList) {
		this.languageList = languageList;
	}
}
