/*
 * Stores alert settings for many projects in one XML file: the root holds one PatternList per
 * project, carrying its display and email flags, with a Pattern child for each monitor pattern.
 * Callers use the shared instance from getInstance. appendXml adds a project's list, modifyXml
 * replaces the list whose project attribute matches or falls back to appendXml, deleteXml removes
 * a matching list, and parse rebuilds all projects as a map keyed by name. Each writer reloads the
 * file first and ends in saveXml, and createXml runs only when appendXml finds no file.
 */
package log.viewer.common;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class AlertInfoXmlParser 
{
	/**
	 * Public, static and not final, so it can be reassigned; each method reads it at call time, so
	 * a new value redirects later loads and saves.
	 */
	public static String PATH = System.getProperty("user.dir") + "/AlertProjectInfo.xml";
	
	/** 인스턴스 생성 */
	private static final AlertInfoXmlParser parser = new AlertInfoXmlParser();

	/** 인스턴스 반환 */
    public static AlertInfoXmlParser getInstance() 
    {
	    return parser;
	}
    
    /**
	 * 생성자
	 */
    private AlertInfoXmlParser() {}
    
    /**
     * Starts a new file holding only this project's list, replacing whatever is at PATH; reached
     * from appendXml when the file is missing.
     */
    private void createXml(AlertInfoHandler alertHandler)
    {
    	System.out.println("AlertXml Path : " + new File(PATH).getAbsolutePath());
    	
    	Element eleRoot = new Element("Project");  
		Document doc  = new Document(eleRoot);
		
		// Set "Ver","Product" attribute 
		eleRoot.setAttribute(new Attribute("ver", "1.0"));  
		eleRoot.setAttribute(new Attribute("product", "LQ_Monitor"));
					
		// Create and add sub-node Pattern List
		Element elePatternList = new Element("PatternList"); 
		elePatternList.setAttribute(new Attribute("project", alertHandler.sProjectName));
		elePatternList.setAttribute(new Attribute("display", alertHandler.isDisplay + ""));
		elePatternList.setAttribute(new Attribute("email", alertHandler.isEmail + ""));
		
		// Patterns are written in the iteration order of the supplied map; for a map built by
		// parse that is a TreeMap, so names come out sorted.
		for(MonitorPatternHandler patternHandler : alertHandler.mapPattern.values()) {
			// Create Patterns
			Element elePattern = new Element("Pattern");
			elePattern.setAttribute(new Attribute("name", patternHandler.sPatternName));
			elePattern.setAttribute(new Attribute("data", patternHandler.sPatternData));
			// term and isEnable are stored as text, e.g. "2" and "false", which parse reads back
			// with Integer.parseInt and Boolean.parseBoolean.
			elePattern.setAttribute(new Attribute("term", patternHandler.iTermKind + ""));		
			elePattern.setAttribute(new Attribute("isEnable", patternHandler.isEnable + ""));
			elePatternList.addContent(elePattern);
		}
		
		// Attach to the Root Element
		eleRoot.addContent(elePatternList);
		
		// Save XML file 
		this.saveXml(doc, true);
    }
    
    /**
     * 
     * @param alertHandler
     */
    public void appendXml(AlertInfoHandler alertHandler)
    {
		// No check is made for an existing list with the same project name, so calling this for a
		// saved project adds a second PatternList; modifyXml calls it only after finding no match.
		Element eleRoot = null;
	    Document doc = null;
	    try 
	    {
			SAXBuilder builder = new SAXBuilder(false);
			// Do not resolve external entities
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			doc = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		} 
	    catch(FileNotFoundException fe) {
	    	// A missing file gets a fresh one through createXml; any other load failure is printed
	    	// and the project is not saved.
	    	this.createXml(alertHandler);
	    	return;
	    }
	    catch (Exception je) {
			je.printStackTrace();
			return;
		}
		
		// Create and add sub-node Pattern List
		Element elePatternList = new Element("PatternList"); 
		elePatternList.setAttribute(new Attribute("project", alertHandler.sProjectName));
		elePatternList.setAttribute(new Attribute("display", alertHandler.isDisplay + ""));	
		elePatternList.setAttribute(new Attribute("email", alertHandler.isEmail + ""));
		for(MonitorPatternHandler patternHandler : alertHandler.mapPattern.values())
		{
			Element elePattern = new Element("Pattern");
			elePattern.setAttribute(new Attribute("name", patternHandler.sPatternName));
			elePattern.setAttribute(new Attribute("data", patternHandler.sPatternData));
			elePattern.setAttribute(new Attribute("term", patternHandler.iTermKind + ""));	
			elePattern.setAttribute(new Attribute("isEnable", patternHandler.isEnable + ""));
			elePatternList.addContent(elePattern);
		}	
					
		// Attach to the Root Element
		eleRoot.addContent(elePatternList);
			    
		// Save XML file 
		this.saveXml(doc, true);
    }
    
    /**
     * 
     * @param alertHandler
     */
    public void modifyXml(AlertInfoHandler alertHandler)
    {	
    	// With no file the call becomes an append, which in turn creates the file through
    	// createXml.
    	if(new File(PATH).exists() == false) {
    		this.appendXml(alertHandler);
    		return;
    	}
    			
		Element eleRoot = null;
	    Document doc = null;
	    try 
	    {
	    	SAXBuilder builder = new SAXBuilder(false);
	    	// Do not resolve external entities
	    	builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    	builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			doc = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		} 
	    catch(Exception je) {
			je.printStackTrace();
			return;
		}
		
		// Lists are matched on the exact, case-sensitive project text, and only the first match is
		// updated because the loop breaks after it.
		@SuppressWarnings("unchecked")
		List listPattern = eleRoot.getChildren("PatternList");
		Iterator iter = listPattern.iterator();
		boolean isMatch = false;
		while (iter.hasNext()) { 
			Element elePatternList = (Element) iter.next();
			if(elePatternList.getAttributeValue("project").equals(alertHandler.sProjectName) == false) {
				continue;
			}
			isMatch = true;
			elePatternList.setAttribute(new Attribute("project", alertHandler.sProjectName));
			elePatternList.setAttribute(new Attribute("display", alertHandler.isDisplay + ""));	
			elePatternList.setAttribute(new Attribute("email", alertHandler.isEmail + ""));
			// Removing all content before re-adding makes the patterns mirror mapPattern, so
			// patterns deleted from the map disappear from the file.
			elePatternList.removeContent();
			for(MonitorPatternHandler patternHandler : alertHandler.mapPattern.values()) {			
				Element elePattern = new Element("Pattern");
				elePattern.setAttribute(new Attribute("name", patternHandler.sPatternName));
				elePattern.setAttribute(new Attribute("data", patternHandler.sPatternData));
				elePattern.setAttribute(new Attribute("term", patternHandler.iTermKind + ""));	
				elePattern.setAttribute(new Attribute("isEnable", patternHandler.isEnable + ""));
				elePatternList.addContent(elePattern);
			}
			break;
		}
		// With no match the loaded document is dropped, and appendXml reloads the file and adds a
		// new list, so the save happens there instead.
		if(isMatch == false) {
			this.appendXml(alertHandler);
		}
		else {
			// Save the modified XML 
			this.saveXml(doc, true);
		}	
	}
    
    /**
     * Returns null when the file is missing or cannot be parsed, and an empty map when it holds no
     * PatternList.
     */
    public Map<String, AlertInfoHandler> parse()
	{	
		// A TreeMap keeps projects sorted by name; if two lists share a project name, the later
		// one in the file replaces the earlier in the map.
		Map<String, AlertInfoHandler> mapAlertInfo = new TreeMap<String, AlertInfoHandler>(); 
		Element eleRoot = null;
	    Document doc = null;
	    try 
	    {
			SAXBuilder builder = new SAXBuilder(false);
			// Do not resolve external entities
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			doc = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		} 
	    catch (Exception je) {
			return null;
		}
		
		@SuppressWarnings("unchecked")
		List listPatternList = eleRoot.getChildren("PatternList");
		Iterator iter = listPatternList.iterator();
		while (iter.hasNext()) { 
			AlertInfoHandler alertHandler = new AlertInfoHandler();
			Element elePatternList = (Element) iter.next();			
			alertHandler.sProjectName = elePatternList.getAttributeValue("project");
			// display and email are true only for the exact text "true", while isEnable below goes
			// through Boolean.parseBoolean, which also accepts other letter cases.
			alertHandler.isDisplay = elePatternList.getAttributeValue("display").equals("true");
			alertHandler.isEmail = elePatternList.getAttributeValue("email").equals("true");
			
			@SuppressWarnings("unchecked")
			List listPattern = elePatternList.getChildren("Pattern");
			Iterator iter2 = listPattern.iterator();
			
			Map<String, MonitorPatternHandler> mapPattern = new TreeMap<String, MonitorPatternHandler>();
			while (iter2.hasNext()) { 
				Element elePattern = (Element) iter2.next();
				MonitorPatternHandler patternHandler = new MonitorPatternHandler();			
				patternHandler.sPatternName = elePattern.getAttributeValue("name");
				patternHandler.sPatternData = elePattern.getAttributeValue("data");
				// This parse sits outside the try, so a non-numeric term throws
				// NumberFormatException to the caller instead of giving null.
				patternHandler.iTermKind = Integer.parseInt(elePattern.getAttributeValue("term"));
				patternHandler.isEnable = Boolean.parseBoolean(elePattern.getAttributeValue("isEnable"));
				// Patterns are keyed by name, so a repeated name keeps only the last one read.
				mapPattern.put(patternHandler.sPatternName, patternHandler);
			}
			alertHandler.mapPattern = mapPattern;
			mapAlertInfo.put(alertHandler.sProjectName, alertHandler);
		}
		return mapAlertInfo;
	}
    
    /**
     * 
     * @param projectName
     */
    public void deleteXml(String projectName)
    {
    	// Removes the first list whose project equals projectName and saves; with no match, or
    	// when the file cannot be read, the file is left unchanged and nothing is reported.
    	Element eleRoot = null;
	    Document doc = null;
	    try 
	    {
			SAXBuilder builder = new SAXBuilder(false);
			// Do not resolve external entities
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			doc = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		} 
	    catch (Exception je) {
			return;
		}
		
		@SuppressWarnings("unchecked")
		List listPatternList = eleRoot.getChildren("PatternList");
		Iterator iter = listPatternList.iterator();
		while (iter.hasNext()) { 
			Element elePatternList = (Element) iter.next();
			String name = elePatternList.getAttributeValue("project");
			if(name.equals(projectName)) {
				// The loop is left right after the removal, so the iterator is not advanced over
				// the child list that was just changed.
				eleRoot.removeContent(elePatternList);
				this.saveXml(doc, true);
				break;
			}
			
		}		
    }
    
    /**
	 * 
	 * @param doc
	 */
    private void saveXml(Document doc, boolean isNewLine)
	{
		XMLOutputter outputter = new XMLOutputter();
		FileOutputStream f = null;		
		try {
			f = new FileOutputStream(PATH);
			// Writer and declared encoding are both euc-kr, so the file's bytes match its XML
			// declaration; the writer is closed first to flush it, and only the stream is closed
			// again in finally.
			OutputStreamWriter writer = new OutputStreamWriter(f, "euc-kr");
			
			//Setting Pretty-Format
			Format outFormat = org.jdom.output.Format.getPrettyFormat();
			outFormat.setEncoding("euc-kr");
			outputter.setFormat(outFormat);			
			outputter.output(doc, writer);	
			
			writer.close();
			f.close();
			System.out.println(PATH + " Save Completed");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (f != null) {
				try {
					f.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
