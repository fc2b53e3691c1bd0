/*
 * Finds the routes under a given RW path, and the scenarios of one route, and reads their display
 * names from XML properties files so a UI can pick one route and one scenario by list index.
 * collectRouteFolder looks in each route directory for a loose RouteProperties.xml, or for one
 * inside .ap zip archives, and fills a sorted route list. Once the UI has chosen a route,
 * collectScenariosOfRouteFolder fills a sorted scenario list from that route's Scenarios
 * subfolders. Names come from near-identical DOM walks that prefer the display name in the
 * language reported by the OptionHandler and fall back to other non-empty languages. Both lists
 * and the current selections live in fields, so selecting by index only works after the matching
 * collect call.
 */
package logics;

import data.TtbRouteFolder;
import data.TtbScenarioFolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/*

    TrainTimeBuddy - Scenario Selector

*/

public class ScenarioSelector
{	
    /**
     * Supplies the RW path check run before scanning and the language code that decides which
     * localised display name wins; this class only reads from it.
     */
    private OptionHandler optHandler;										// Options	
	
	// Constants
	private final String ROUTES_FOLDER = "Content/Routes";					// Routes Folder Path (above RoutesFolderName)
	/**
	 * Subfolder of a route directory whose child directories are scenario candidates; it is
	 * appended after the route's canonical path.
	 */
	private final String SCENARIOS_FOLDER = "Scenarios";
	private final String ROUTE_PROPERTIES_FILE = "RouteProperties.xml";		// Route Properties File Name
	/**
	 * A scenario directory counts only if it holds a file with this name, matched ignoring case.
	 */
	private final String SCENARIO_PROPERTIES_FILE = "ScenarioProperties.xml";	
	/**
	 * Compared case-insensitively against the last three characters of a file name, so both
	 * Data.ap and Data.AP count as archives.
	 */
	private final String AP_ARCHIVE_FILE_SUFFIX = ".ap";
	
	/**
	 * Cleared and refilled on each collectRouteFolder call; selection indexes refer to its sorted
	 * order, and the getter hands out this same list.
	 */
	private List<TtbRouteFolder> routesList;								// All valid Routes collected from RW Path
	/**
	 * Cleared, refilled and sorted by collectScenariosOfRouteFolder; like the route list, it is
	 * shared with callers through its getter.
	 */
	private List<TtbScenarioFolder> scenariosOfRoute;
	/**
	 * Holds -1 from the constructor until setActRouteSelection stores a real index.
	 */
	private int actRouteSelection;											// Currently selected Route from UI
	/**
	 * Package-private like actScenarioFolderSelection, so other classes in the logics package can
	 * read it without the getter.
	 */
	TtbRouteFolder actRouteFolderSelection;									// Currently selected Route;
	/**
	 * The constructor never sets it, so it starts at the int default 0 until
	 * setActScenarioSelection stores an index.
	 */
	private int actScenarioSelection;
	TtbScenarioFolder actScenarioFolderSelection;
	
	/**
	 * Only stores the handler and creates empty lists; nothing is scanned until collectRouteFolder
	 * runs.
	 */
	public ScenarioSelector (OptionHandler options)
	{
		// Options Handler
		this.optHandler = options;
		
		// Selector Stuff
		this.routesList = new ArrayList<TtbRouteFolder>();					
		this.scenariosOfRoute = new ArrayList<TtbScenarioFolder>();
		this.actRouteSelection = -1;
		this.actRouteFolderSelection = null;
	}
	
	// Collect all Routes and their names from the stored RW-Path
	// Returns false in case of an Error.
	public boolean collectRouteFolder(File rwPath)
	{
		// Check for valid RW Path
		if (this.optHandler.checkIsValidRwPath(rwPath) == false)
		{
			// A rejected path returns false before the route list is cleared, so the routes from
			// the previous scan stay available.
			JOptionPane.showMessageDialog(new JFrame(), "Trying to collect scenarios from invalid RW Path!", "Scenario Selector", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// Clear current List
		this.routesList.clear();
		
		// Collect Routes
		try 
		{		
			// Check all Files in Routes Folder
			File routesFolder = new File(rwPath.getCanonicalFile().getPath() + "/" + this.ROUTES_FOLDER + "/");
			// Each direct subdirectory of Content/Routes under the canonical RW path is one route
			// candidate; plain files at this level are skipped.
			for (File fileEntry: routesFolder.listFiles())
			{               
				// Check if Item is Directory
				if (fileEntry.isDirectory())
				{
					// A folder becomes a route only when a properties file is found, either loose
					// or inside an .ap archive; routeName keeps the placeholder if no file yields
					// a name.
					boolean routePropertiesFound = false;
					String routeName = "<unreadable>";					
					// Go through Files in Folder
					for (File routeEntry: fileEntry.listFiles())
					{
						// Files are visited in listFiles order and each match overwrites
						// routeName, so when a folder has both a loose file and an archive entry,
						// the one listed later decides the name.
						if (routeEntry.isFile())
						{
							// Non AP-File
							if (routeEntry.getName().equalsIgnoreCase(this.ROUTE_PROPERTIES_FILE))
							{
								// Route Properties File found! Get Route Name
								routeName = this.getRouteNameByFolder(fileEntry);
								routePropertiesFound = true;							
							}
							else
							{
								// AP-File
								if (this.isApArchive(routeEntry))
								{
									// .ap-Archive found, go on checking it.
									ZipFile apFile = new ZipFile(routeEntry);
									// Zip entry names include their path inside the archive, so
									// only a RouteProperties.xml at the archive root matches; a
									// nested one carries a folder prefix.
									Enumeration<? extends ZipEntry> entries = apFile.entries();
									while (entries.hasMoreElements()) 
								    {	
								        ZipEntry apEntry = entries.nextElement();
								        // Read Properties File and get required Data (Route Name).
								        if (apEntry.getName().equalsIgnoreCase(this.ROUTE_PROPERTIES_FILE))
								        {
								        	// Route Properties File found! Get Route Name from it.
											routePropertiesFound = true;
								        	// The archive must still be open while its entry is
								        	// parsed, which is why it is closed only after the
								        	// entry loop.
								        	routeName = this.getApRouteNameByFolder(apFile, apEntry);
								        }				        
								    }
									apFile.close();
								}
							}
						}
					}
					// Example: a folder holding only Assets.ap with a root RouteProperties.xml is
					// added under the name read from the archive; a folder with neither file is
					// silently skipped.
					if (routePropertiesFound)
						this.routesList.add(new TtbRouteFolder(fileEntry, routeName));
				}
			}
			
			// Sort Routes by name
			Collections.sort(routesList);
	
			// Reached only if no I/O error occurred; a route whose name could not be parsed is
			// still listed under the placeholder.
			return true;
		} 
		catch (IOException e)
		{
			// The list was cleared earlier, so after this failure it holds only the routes added
			// before the error.
			JOptionPane.showMessageDialog(new JFrame(), "Error while collecting routes - IOException: " + e.getMessage(), "Scenario Selector", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		} 
		return false;
	}
	/**
	 * Reports whether a file is a readable zip archive ending in .ap; a wrong suffix returns false
	 * without opening anything.
	 */
	boolean isApArchive(File routeEntry)
	{	
		// Try to open as AP archive and check if archive exists
		String filename = routeEntry.getName();
		// The length guard keeps substring in range for names shorter than three characters.
		// Example: Data.AP ends in .AP and passes, while Data.zip does not.
		if (filename.length() >= 3 && filename.substring(filename.length() - 3, filename.length()).equalsIgnoreCase(this.AP_ARCHIVE_FILE_SUFFIX))
		{
			try 
			{
				// Opening the file as a ZipFile is the real test; a file that is not a valid zip
				// throws IOException and ends in the error dialog and false.
				ZipFile apArchiveData = new ZipFile(routeEntry);
				Enumeration<?> apList = apArchiveData.entries();
				// The archive is closed on both branches because callers reopen it themselves.
				if (apList == null)
				{
					apArchiveData.close();
					return false;
				}
				else
				{	
					apArchiveData.close();
					return true;
				}
			} 
			catch (IOException e)
			{
				// A damaged archive only shows a dialog here; false is returned, so the caller
				// moves on to the next file.
				JOptionPane.showMessageDialog(new JFrame(), "Error while collecting routes - read .ap -> IOException: " + e.getMessage(), "Scenario Selector", JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
			}				
		}
		return false;
	}
	// Route File Path is the path of the route's folder!!
	public String getRouteNameByFolder(File routeFolder)
	{
		String routeName, lang;
		File routeProperties;
		routeProperties = null;
		routeName = "<unreadable>";
		// If several entries match ignoring case, the last one in listing order is used.
		for (File routeEntry: routeFolder.listFiles())
		{   
			// Find RouteProperties File and check some more things
			if ((routeEntry.exists()) && (routeEntry.isFile()) && (routeEntry.getName().equalsIgnoreCase(this.ROUTE_PROPERTIES_FILE)))
			{
				// Valid RouteProperties found
				routeProperties = routeEntry;
			}
		}
		// Without a properties file the placeholder is returned and nothing is parsed.
		if (routeProperties == null)
			return routeName;
		try 
		{
			// Read Route Properties as UTF-8
			InputStream inputStream = new FileInputStream(routeProperties);
			// The reader decodes the file as UTF-8 no matter what its XML declaration says; when a
			// character stream is supplied, the parser reads it directly.
			Reader reader = new InputStreamReader(inputStream,"UTF-8");
			InputSource is = new InputSource( reader );
			is.setEncoding("UTF-8");
			
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// External general and parameter entities and external DTD loading are switched off,
			// so parsing reads only this file and never fetches referenced resources.
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbFactory.setExpandEntityReferences(false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(is);
			// normalize merges adjacent text nodes in the tree before the element walk below.
			doc.getDocumentElement().normalize();
			NodeList propertiesSetList = doc.getElementsByTagName("cRouteProperties");
			// A file without a cRouteProperties element leaves the route unreadable
			if (propertiesSetList.getLength() == 0)
				return routeName;
			// Only the first cRouteProperties element is read, and its direct children are
			// searched for DisplayName.
			NodeList propertiesList = propertiesSetList.item(0).getChildNodes();
			for (int i = 0; i < propertiesList.getLength(); i++)
			{
			    Node propertyNode = propertiesList.item(i);			 
				if (propertyNode.getNodeName() == "DisplayName")
				{			    	
			    	NodeList localisationList = propertyNode.getChildNodes();
			    	for (int k = 0; k < localisationList.getLength(); k++)
			    	{
			    		Node localisationNode = localisationList.item(k);
			    		// Each Localisation-cUserLocalisedString under DisplayName holds one child
			    		// element per language, and every such block is walked with the same
			    		// language rule.
			    		if (localisationNode.getNodeName() == "Localisation-cUserLocalisedString")
			    		{
			    			NodeList displayNameList = localisationList.item(k).getChildNodes();
			    			
			    			// Get "preferred" language
			    			lang = this.optHandler.getOptionLanguage();
			    			if (lang.equals("deDE"))
			    			{
			    				// German Names Stuff
				    			for (int j = 0; j < displayNameList.getLength(); j++)
				    			{
				    				Node displayNameNode = displayNameList.item(j);
				    				String name = displayNameNode.getTextContent();
				    				// A non-empty preferred-language entry overwrites any fallback
				    				// already taken, while the other listed languages fill the
				    				// name only while it is still the placeholder. Example with
				    				// deDE: English "Route A" followed by German "Strecke A" gives
				    				// "Strecke A"; English "Route A" with an empty German gives
				    				// "Route A".
				    				if (displayNameNode.getNodeName() == "German")
				    				{
				    					if (!name.equals(""))
				    						routeName = name;
				    				}
				    				else
				    				{
				    					// This fallback list leaves out only German, so the first
				    					// non-empty entry among the seven other languages, in
				    					// document order, is used.
				    					if (((displayNameNode.getNodeName() == "English") || (displayNameNode.getNodeName() == "French") || (displayNameNode.getNodeName() == "Italian") || (displayNameNode.getNodeName() == "Spanish") || (displayNameNode.getNodeName() == "Dutch") || (displayNameNode.getNodeName() == "Polish") || (displayNameNode.getNodeName() == "Russian")) && (!name.equals("")) && (routeName.equals("<unreadable>")))
							    			routeName = name;
				    				}
				    			}
			    			}
			    			else if ((lang.equals("enUS")) || (lang.equals("enGB")))
			    			{
			    				// English Names Stuff
				    			for (int j = 0; j < displayNameList.getLength(); j++)
				    			{
				    				// The enUS and enGB codes share this branch: English is
				    				// preferred and German moves into the fallback list.
				    				Node displayNameNode = displayNameList.item(j);
				    				String name = displayNameNode.getTextContent();
				    				if (displayNameNode.getNodeName() == "English")
				    				{
				    					if (!name.equals(""))
				    						routeName = name;
				    				}
				    				else
				    				{
				    					if (((displayNameNode.getNodeName() == "German") || (displayNameNode.getNodeName() == "French") || (displayNameNode.getNodeName() == "Italian") || (displayNameNode.getNodeName() == "Spanish") || (displayNameNode.getNodeName() == "Dutch") || (displayNameNode.getNodeName() == "Polish") || (displayNameNode.getNodeName() == "Russian")) && (!name.equals("")) && (routeName.equals("<unreadable>")))
							    			routeName = name;
				    				}
				    			}
			    			}
			    			else if (lang.equals("frFR"))
			    			{
			    				// French Names Stuff
				    			for (int j = 0; j < displayNameList.getLength(); j++)
				    			{
				    				// Same rule with French preferred; English and German are both
				    				// in the fallback list.
				    				Node displayNameNode = displayNameList.item(j);
				    				String name = displayNameNode.getTextContent();
				    				if (displayNameNode.getNodeName() == "French")
				    				{
				    					if (!name.equals(""))
				    						routeName = name;
				    				}
				    				else
				    				{
				    					if (((displayNameNode.getNodeName() == "English") || (displayNameNode.getNodeName() == "German") || (displayNameNode.getNodeName() == "Italian") || (displayNameNode.getNodeName() == "Spanish") || (displayNameNode.getNodeName() == "Dutch") || (displayNameNode.getNodeName() == "Polish") || (displayNameNode.getNodeName() == "Russian")) && (!name.equals("")) && (routeName.equals("<unreadable>")))
							    			routeName = name;
				    				}
				    			}
			    			}
			    		}
			    	}
				}
			}

			// The result is a non-empty preferred entry if there is one, else the first non-empty
			// fallback, else the placeholder.
			return routeName;
		} 
		catch (ParserConfigurationException e) 
		{			
			// Each caught failure shows a dialog and falls through to return the placeholder;
			// these checked exceptions never reach the caller.
			e.printStackTrace();
			JOptionPane.showMessageDialog(new JFrame(), "Error reading route name - ParserConfigurationException: " + e.getMessage(), "Scenario Selector", JOptionPane.ERROR_MESSAGE);
		} 
		catch (IOException e) 
		{			
			e.printStackTrace();
			JOptionPane.showMessageDialog(new JFrame(), "Error reading route name - SAXException | IOException: " + e.getMessage(), "Scenario Selector", JOptionPane.ERROR_MESSAGE);
		} catch (SAXException e) 
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(new JFrame(), "Error reading route name - SAXException: " + e.getMessage(), "Scenario Selector", JOptionPane.ERROR_MESSAGE);
		}
		return routeName;
	}	
	/**
	 * Reads the route name from a RouteProperties.xml entry inside an open .ap archive with the
	 * same DOM walk and language rule as getRouteNameByFolder. The caller owns apFile and closes
	 * it after this returns.
	 */
	private String getApRouteNameByFolder(ZipFile apFile, ZipEntry apEntry)
	{
		String lang, routeName;
		routeName = "<unreadable>";
		
		try 
		{
			// Read Route Properties from the archive entry
			InputStream stream = apFile.getInputStream(apEntry);
			// Here the parser gets a byte stream, so the UTF-8 encoding set on the InputSource is
			// what decodes it.
			InputSource is = new InputSource( stream );
			is.setEncoding("UTF-8");
			
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbFactory.setExpandEntityReferences(false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(is);
			doc.getDocumentElement().normalize();
			NodeList propertiesSetList = doc.getElementsByTagName("cRouteProperties");
			// A missing cRouteProperties element returns the placeholder before any name is read.
			if (propertiesSetList.getLength() == 0)
				return routeName;
			NodeList propertiesList = propertiesSetList.item(0).getChildNodes();
			for (int i = 0; i < propertiesList.getLength(); i++)
			{
			    Node propertyNode = propertiesList.item(i);			 
				if (propertyNode.getNodeName() == "DisplayName")
				{			    	
			    	NodeList localisationList = propertyNode.getChildNodes();
			    	for (int k = 0; k < localisationList.getLength(); k++)
			    	{
			    		Node localisationNode = localisationList.item(k);
			    		if (localisationNode.getNodeName() == "Localisation-cUserLocalisedString")
			    		{
			    			NodeList displayNameList = localisationList.item(k).getChildNodes();
			    			
			    			// Get "preferred" language
			    			lang = this.optHandler.getOptionLanguage();
			    			// The branching matches the loose-file and scenario readers line for
			    			// line, so any change to the language rule has to be made in all
			    			// three.
			    			if (lang.equals("deDE"))
			    			{
			    				// German Names Stuff
				    			for (int j = 0; j < displayNameList.getLength(); j++)
				    			{
				    				Node displayNameNode = displayNameList.item(j);
				    				String name = displayNameNode.getTextContent();
				    				if (displayNameNode.getNodeName() == "German")
				    				{
				    					if (!name.equals(""))
				    						routeName = name;
				    				}
				    				else
				    				{
				    					if (((displayNameNode.getNodeName() == "English") || (displayNameNode.getNodeName() == "French") || (displayNameNode.getNodeName() == "Italian") || (displayNameNode.getNodeName() == "Spanish") || (displayNameNode.getNodeName() == "Dutch") || (displayNameNode.getNodeName() == "Polish") || (displayNameNode.getNodeName() == "Russian")) && (!name.equals("")) && (routeName.equals("<unreadable>")))
							    			routeName = name;
				    				}
				    			}
			    			}
			    			else if ((lang.equals("enUS")) || (lang.equals("enGB")))
			    			{
			    				// English Names Stuff
				    			for (int j = 0; j < displayNameList.getLength(); j++)
				    			{
				    				Node displayNameNode = displayNameList.item(j);
				    				String name = displayNameNode.getTextContent();
				    				if (displayNameNode.getNodeName() == "English")
				    				{
				    					if (!name.equals(""))
				    						routeName = name;
				    				}
				    				else
				    				{
				    					if (((displayNameNode.getNodeName() == "German") || (displayNameNode.getNodeName() == "French") || (displayNameNode.getNodeName() == "Italian") || (displayNameNode.getNodeName() == "Spanish") || (displayNameNode.getNodeName() == "Dutch") || (displayNameNode.getNodeName() == "Polish") || (displayNameNode.getNodeName() == "Russian")) && (!name.equals("")) && (routeName.equals("<unreadable>")))
							    			routeName = name;
				    				}
				    			}
			    			}
			    			else if (lang.equals("frFR"))
			    			{
			    				// French Names Stuff
				    			for (int j = 0; j < displayNameList.getLength(); j++)
				    			{
				    				Node displayNameNode = displayNameList.item(j);
				    				String name = displayNameNode.getTextContent();
				    				if (displayNameNode.getNodeName() == "French")
				    				{
				    					if (!name.equals(""))
				    						routeName = name;
				    				}
				    				else
				    				{
				    					if (((displayNameNode.getNodeName() == "English") || (displayNameNode.getNodeName() == "German") || (displayNameNode.getNodeName() == "Italian") || (displayNameNode.getNodeName() == "Spanish") || (displayNameNode.getNodeName() == "Dutch") || (displayNameNode.getNodeName() == "Polish") || (displayNameNode.getNodeName() == "Russian")) && (!name.equals("")) && (routeName.equals("<unreadable>")))
							    			routeName = name;
				    				}
				    			}
			    			}
			    		}
			    	}
				}
			}

			return routeName;
		} 
		catch (ParserConfigurationException e) 
		{			
			e.printStackTrace();
			// On any of these errors the placeholder is returned, and collectRouteFolder still
			// stores it as the route's name.
			JOptionPane.showMessageDialog(new JFrame(), "Error reading route name - ParserConfigurationException: " + e.getMessage(), "Scenario Selector", JOptionPane.ERROR_MESSAGE);
		} 
		catch (IOException e) 
		{			
			e.printStackTrace();
			JOptionPane.showMessageDialog(new JFrame(), "Error reading route name - IOException: " + e.getMessage(), "Scenario Selector", JOptionPane.ERROR_MESSAGE);
		}
		catch (SAXException e) 
		{			
			e.printStackTrace();
			JOptionPane.showMessageDialog(new JFrame(), "Error reading route name - SAXException: " + e.getMessage(), "Scenario Selector", JOptionPane.ERROR_MESSAGE);
		}		
		return routeName;
	}	
	
	/**
	 * The index refers to the sorted routesList, so it only means something after
	 * collectRouteFolder; an index outside 0 to size-1 makes List.get throw
	 * IndexOutOfBoundsException.
	 */
	public void setRouteFolderSelectionBySelectionIndex(int selection)
	{
		this.actRouteFolderSelection = this.routesList.get(selection);
	}
	
	// Collect all Scenarios of the currently selected Route.
	public void collectScenariosOfRouteFolder(File routeFolder)
	{
		// Clear current List
		this.scenariosOfRoute.clear();
		
		// Collect Scenarios.
		try 
		{
			// Check all Files in Scenarios Folder
			File scenarioFolder = new File(routeFolder.getCanonicalFile().getPath() + "/" + this.SCENARIOS_FOLDER + "/");			
			// Check if Scenario Folder actually exists
			if ((scenarioFolder.exists()) && (scenarioFolder.isDirectory()))
			{
				// Runs only when Scenarios exists as a directory; otherwise the list stays empty
				// after the clear. Unlike the route scan, .ap archives are not searched here.
				for (File fileEntry: scenarioFolder.listFiles())
				{               
					// Check if Item is Directory
					if (fileEntry.isDirectory())
					{
						// The flag only records that the file is present; getScenarioNameByFolder
						// then lists the folder again to find and parse it.
						boolean scenarioPropertiesFound = false;
						// Go through Files in Folder
						for (File scenarioEntry: fileEntry.listFiles())
						{
							if (scenarioEntry.isFile())
							{	
								if (scenarioEntry.getName().equalsIgnoreCase(this.SCENARIO_PROPERTIES_FILE))
								{
									// Scenario Properties File found!!
									scenarioPropertiesFound = true;							
								}
							}
						}
						// Scenario Properties File found in Directory - Add Scenario
						if (scenarioPropertiesFound)
							this.scenariosOfRoute.add(new TtbScenarioFolder(fileEntry, this.getScenarioNameByFolder(fileEntry)));
					}
				}
			}	
			// Sort Scenarios by name
			Collections.sort(this.scenariosOfRoute);
		} 
		catch (IOException e)
		{
			// Unlike the route scan, this failure shows no dialog and signals nothing to the
			// caller; the list keeps whatever was added before the error.
			e.printStackTrace();
		} 
	}
	// Get scenario name for currently selected Route by ScenarioFolder File.
	public String getScenarioNameByFolder(File scenarioFileFolder)
	{
		String scenarioName, lang;
		File scenarioProperties;
		scenarioProperties = null;
		scenarioName = "<unreadable>";
		// If several entries match ignoring case, the last one in listing order is parsed.
		for (File scenarioEntry: scenarioFileFolder.listFiles())
		{   
			// Find ScenarioProperties File and check some more things
			if ((scenarioEntry.exists()) && (scenarioEntry.isFile()) && (scenarioEntry.getName().equalsIgnoreCase(this.SCENARIO_PROPERTIES_FILE)))
			{
				// Valid ScenarioProperties found
				scenarioProperties = scenarioEntry;
			}
		}
		// Without a properties file the placeholder is returned and nothing is parsed.
		if (scenarioProperties == null)
			return scenarioName;
		try 
		{			
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbFactory.setExpandEntityReferences(false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			// The file goes straight to the parser, so its encoding comes from the file's own XML
			// declaration or byte order mark rather than a forced UTF-8.
			Document doc = dBuilder.parse(scenarioProperties);
			doc.getDocumentElement().normalize();
			// Only the first cScenarioProperties element is used.
			NodeList propertiesSetList = doc.getElementsByTagName("cScenarioProperties");
			// A file without a cScenarioProperties element leaves the scenario unreadable
			if (propertiesSetList.getLength() == 0)
				return scenarioName;
			NodeList propertiesList = propertiesSetList.item(0).getChildNodes();
			for (int i = 0; i < propertiesList.getLength(); i++)
			{
			    Node propertyNode = propertiesList.item(i);			 
				if (propertyNode.getNodeName() == "DisplayName")
				{			    	
			    	NodeList localisationList = propertyNode.getChildNodes();
			    	for (int k = 0; k < localisationList.getLength(); k++)
			    	{
			    		Node localisationNode = localisationList.item(k);
			    		if (localisationNode.getNodeName() == "Localisation-cUserLocalisedString")
			    		{
			    			NodeList displayNameList = localisationList.item(k).getChildNodes();
			    			
			    			// Get "preferred" language
			    			lang = this.optHandler.getOptionLanguage();
			    			// Same rule as the route readers: a non-empty preferred entry
			    			// overwrites, and listed fallbacks fill only the placeholder.
			    			if (lang.equals("deDE"))
			    			{
			    				// German Names Stuff
				    			for (int j = 0; j < displayNameList.getLength(); j++)
				    			{
				    				Node displayNameNode = displayNameList.item(j);
				    				String name = displayNameNode.getTextContent();
				    				if (displayNameNode.getNodeName() == "German")
				    				{
				    					if (!name.equals(""))
				    						scenarioName = name;
				    				}
				    				else
				    				{
				    					if (((displayNameNode.getNodeName() == "English") || (displayNameNode.getNodeName() == "French") || (displayNameNode.getNodeName() == "Italian") || (displayNameNode.getNodeName() == "Spanish") || (displayNameNode.getNodeName() == "Dutch") || (displayNameNode.getNodeName() == "Polish") || (displayNameNode.getNodeName() == "Russian")) && (!name.equals("")) && (scenarioName.equals("<unreadable>")))
							    			scenarioName = name;
				    				}
				    			}
			    			}
			    			else if ((lang.equals("enUS")) || (lang.equals("enGB")))
			    			{
			    				// English Names Stuff
				    			for (int j = 0; j < displayNameList.getLength(); j++)
				    			{
				    				Node displayNameNode = displayNameList.item(j);
				    				String name = displayNameNode.getTextContent();
				    				if (displayNameNode.getNodeName() == "English")
				    				{
				    					if (!name.equals(""))
				    						scenarioName = name;
				    				}
				    				else
				    				{
				    					if (((displayNameNode.getNodeName() == "German") || (displayNameNode.getNodeName() == "French") || (displayNameNode.getNodeName() == "Italian") || (displayNameNode.getNodeName() == "Spanish") || (displayNameNode.getNodeName() == "Dutch") || (displayNameNode.getNodeName() == "Polish") || (displayNameNode.getNodeName() == "Russian")) && (!name.equals("")) && (scenarioName.equals("<unreadable>")))
							    			scenarioName = name;
				    				}
				    			}
			    			}
			    			else if (lang.equals("frFR"))
			    			{
			    				// French Names Stuff
				    			for (int j = 0; j < displayNameList.getLength(); j++)
				    			{
				    				Node displayNameNode = displayNameList.item(j);
				    				String name = displayNameNode.getTextContent();
				    				if (displayNameNode.getNodeName() == "French")
				    				{
				    					if (!name.equals(""))
				    						scenarioName = name;
				    				}
				    				else
				    				{
				    					if (((displayNameNode.getNodeName() == "English") || (displayNameNode.getNodeName() == "German") || (displayNameNode.getNodeName() == "Italian") || (displayNameNode.getNodeName() == "Spanish") || (displayNameNode.getNodeName() == "Dutch") || (displayNameNode.getNodeName() == "Polish") || (displayNameNode.getNodeName() == "Russian")) && (!name.equals("")) && (scenarioName.equals("<unreadable>")))
							    			scenarioName = name;
				    				}
				    			}
			    			}
			    		}
			    	}
				}
			}

			return scenarioName;
		} 
		catch (ParserConfigurationException e) 
		{			
			e.printStackTrace();
			// On any of these errors the placeholder is returned, and
			// collectScenariosOfRouteFolder stores it as that scenario's name.
			JOptionPane.showMessageDialog(new JFrame(), "Error reading scenario name - ParserConfigurationException: " + e.getMessage(), "Scenario Selector", JOptionPane.ERROR_MESSAGE);
		} 
		catch (IOException e) 
		{			
			e.printStackTrace();
			JOptionPane.showMessageDialog(new JFrame(), "Error reading scenario name - IOException: " + e.getMessage(), "Scenario Selector", JOptionPane.ERROR_MESSAGE);
		}
		catch (SAXException e) 
		{			
			e.printStackTrace();
			JOptionPane.showMessageDialog(new JFrame(), "Error reading scenario name - SAXException: " + e.getMessage(), "Scenario Selector", JOptionPane.ERROR_MESSAGE);
		}
		return scenarioName;
	}
	/**
	 * The index refers to the sorted scenariosOfRoute, so collectScenariosOfRouteFolder must have
	 * run for the chosen route first.
	 */
	public void setScenarioFolderSelectionBySelectionIndex(int selection)
	{
		this.actScenarioFolderSelection = this.scenariosOfRoute.get(selection);
	}
	
	// Returns the name of the route for a given ScenarioFolder folder.
	public String getRouteNameByScenarioFolder(File scenarioFileFolder)
	{	
		// First, get the route folder from absolute Scenario Folder String
		File routeFolder = new File(scenarioFileFolder.getAbsolutePath().substring(0, scenarioFileFolder.getAbsolutePath().length() - 46));
		// routeFolder is the scenario's absolute path with its last 46 characters cut off; a path
		// shorter than 46 characters makes substring throw. Only a loose RouteProperties.xml
		// directly in that folder sends the lookup to getRouteNameByFolder.
		boolean nonApPropertiesFound = false;
		for (File routeEntry: routeFolder.listFiles())
		{
			if ((routeEntry.exists()) && (routeEntry.isFile()) && (routeEntry.getName().equalsIgnoreCase(this.ROUTE_PROPERTIES_FILE)))
				nonApPropertiesFound = true;
		}
		if (nonApPropertiesFound)
			return this.getRouteNameByFolder(routeFolder);
		else
		{
			// No Route properties in root folder, check for AP file
			try 
			{		
				// Check all ap archives in Route Folder
				for (File routeEntry: routeFolder.listFiles())
				{	
					// The isFile check runs first, so directories never reach isApArchive; the
					// first archive holding a root RouteProperties.xml decides the name, and later
					// archives are not opened.
					if ((routeEntry.isFile()) && (this.isApArchive(routeEntry)))
					{				        
						// Check all files in ap archive
						ZipFile apFile = new ZipFile(routeEntry);
						Enumeration<? extends ZipEntry> entries = apFile.entries();
						while (entries.hasMoreElements()) 
					    {	
					        ZipEntry apEntry = entries.nextElement();				        
					        // Read Properties File and get required Data (Route Name).
					        if (apEntry.getName().equalsIgnoreCase(this.ROUTE_PROPERTIES_FILE))
					        {   
					        	// Route Properties File found! Get Route Name from it.
					        	String routeName = this.getApRouteNameByFolder(apFile, apEntry);
					        	// The archive is closed before returning because
					        	// getApRouteNameByFolder leaves it open for its caller.
					        	apFile.close();
					        	return routeName;
					        }				        
					    }
						apFile.close();
					}
				}
			}
			catch (IOException e)
			{
				// An archive that fails to open ends the whole search, which then falls through to
				// the placeholder.
				JOptionPane.showMessageDialog(new JFrame(), "Error reading route name from ap archive: " + e.getMessage(), "Scenario Selector", JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
			} 
		}		
		// Returned when no loose or archived properties file is found, or after an I/O error.
		return "<unreadable>";
	}
	
	// Getter and setter stuff...
	public List<TtbScenarioFolder> getScenariosOfRoute() {
		// Returns the live list, so a later collectScenariosOfRouteFolder call clears and refills
		// what callers hold.
		return this.scenariosOfRoute;
	}
	public void setScenariosOfRoute(List<TtbScenarioFolder> scenariosOfRoute) {
		// The given list becomes the one later scans clear and fill, and scenario indexes then
		// refer to it.
		this.scenariosOfRoute = scenariosOfRoute;
	}

	public TtbRouteFolder getActRouteFolderSelection() {
		// Null until a route index is set or a folder is assigned directly.
		return this.actRouteFolderSelection;
	}

	public void setActRouteFolderSelection(TtbRouteFolder actRouteFolderSelection) {
		// Setting the folder directly leaves actRouteSelection unchanged, so the stored index and
		// folder may then point at different routes.
		this.actRouteFolderSelection = actRouteFolderSelection;
	}	

	public int getActRouteSelection() {
		return this.actRouteSelection;
	}

	public void setActRouteSelection(int actRouteSelection) {
		this.actRouteSelection = actRouteSelection;
		// The index is stored before the lookup, so an out-of-range index throws after
		// actRouteSelection has already changed, while the folder keeps its old value.
		this.setRouteFolderSelectionBySelectionIndex(actRouteSelection);
	}

	public List<TtbRouteFolder> getRoutesList() {
		// Returns the live list, sorted by the last collectRouteFolder call.
		return this.routesList;
	}
	public void setRoutesList(List<TtbRouteFolder> routesList) {
		// Replaces the list that collectRouteFolder clears and refills and that route indexes
		// refer to.
		this.routesList = routesList;
	}
	
	public TtbScenarioFolder getActScenarioFolderSelection() {
		// Null until a scenario index is set or a folder is assigned directly.
		return this.actScenarioFolderSelection;
	}

	public void setActScenarioFolderSelection(TtbScenarioFolder actScenarioFolderSelection) {
		// Leaves actScenarioSelection unchanged, so the stored index and folder may then point at
		// different scenarios.
		this.actScenarioFolderSelection = actScenarioFolderSelection;
	}	

	public int getActScenarioSelection() {
		return this.actScenarioSelection;
	}

	public void setActScenarioSelection(int actScenarioSelection) {
		this.actScenarioSelection = actScenarioSelection;
		// As with routes, the index is stored first, so an out-of-range value throws after it has
		// been written.
		this.setScenarioFolderSelectionBySelectionIndex(actScenarioSelection);
	}	
}
