/*
 * Reads and writes an indexer schedule as XML in the working directory, through one shared
 * instance. createEmptyXml and createXml build a Project root whose Schedule element holds rule,
 * time, date-format and pattern attributes, with the run flag as its text; createXml also adds a
 * LogPath_Row list. appendPatternSchedule rewrites an existing file in place, and falls back to
 * createXml when there is none. Every write goes through saveXml, and parse maps the file back
 * into an IndexerScheduleHandler. Both readers turn off external entity and DTD loading before
 * parsing.
 */
package log.viewer.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class IndexerScheduleXmlParser {

	/**
	 * Static initializers run in textual order, so this value is set first and then replaced when
	 * the next line runs the constructor; any access to PATH triggers that initialization first.
	 */
	public static String PATH = "/LQIndexerSchedule.xml";
	public static final IndexerScheduleXmlParser parser = new IndexerScheduleXmlParser();
	public static IndexerScheduleXmlParser getInstance(){
		return parser;
	}
	
	private IndexerScheduleXmlParser(){
		// Example: with user.dir /opt/app, PATH becomes /opt/app/LQIndexerSchedule.xml.
		PATH = System.getProperty("user.dir") + "/LQIndexerSchedule.xml";
	}
	
	/**
	 * Writes a default schedule with all-zero attributes, an empty pattern and run flag false, and
	 * no LogPath_Row, replacing any existing file; unlike createXml it does not create parent
	 * directories.
	 */
	public void createEmptyXml(String sVersion){
		
		Element eleRoot;
		Document doc;
		
		eleRoot = new Element("Project");
		doc = new Document(eleRoot);
		
		eleRoot.setAttribute(new Attribute("ver", sVersion));
		eleRoot.setAttribute(new Attribute("product", "LQ_VF"));
		
		Element eleSch = new Element("Schedule");
		eleSch.setAttribute(new Attribute("rule", "0"));
		eleSch.setAttribute(new Attribute("hour", "0"));
		eleSch.setAttribute(new Attribute("min", "0"));
		eleSch.setAttribute(new Attribute("sec", "0"));
		eleSch.setAttribute(new Attribute("selected", "0"));
		eleSch.setAttribute(new Attribute("pattern", ""));
		
		eleSch.setText("false");
		
		eleRoot.addContent(eleSch);
		
		saveXml(doc, true);
		
	}
	
	public void createXml(IndexerScheduleHandler handler){
		
		Element eleRoot;
		Document doc;
		
		// Makes sure the directory holding PATH exists before saveXml opens the file for writing.
		File file=new File(PATH);
		File parent=new File(file.getParent());
		parent.mkdirs();	
		
		eleRoot = new Element("Project");
		doc = new Document(eleRoot);
		
		eleRoot.setAttribute(new Attribute("ver", "1.0"));
		eleRoot.setAttribute(new Attribute("product", "LQ_VF"));
		
		Element eleSch = new Element("Schedule");
		// Numeric fields become attribute strings by concatenation, e.g. iHour 7 is stored as "7",
		// which parse reads back with Integer.parseInt.
		eleSch.setAttribute(new Attribute("rule", handler.iRule + ""));
		eleSch.setAttribute(new Attribute("hour", handler.iHour + ""));
		eleSch.setAttribute(new Attribute("min", handler.iMin + ""));
		eleSch.setAttribute(new Attribute("sec", handler.iSec + ""));
		eleSch.setAttribute(new Attribute("selected", handler.iSelectedDateFormat + ""));
		eleSch.setAttribute(new Attribute("pattern", handler.sDatePattern));
		
		// Stored as the text "true" or "false"; parse treats anything other than exactly "true" as
		// false.
		eleSch.setText(handler.isRun + "");
		
		Element elePathRow = new Element("LogPath_Row");
		// One LogPath child per list entry, in list order, using each entry's toString.
		for(int i=0; i<handler.arLogPath.size(); i++){
			Element elePath = new Element("LogPath");
			elePath.setAttribute(new Attribute("path", handler.arLogPath.get(i).toString()));
			elePathRow.addContent(elePath);
		}
		
		eleRoot.addContent(eleSch);
		eleRoot.addContent(elePathRow);
		
		saveXml(doc, true);
	}
	
	/**
	 * Keeps the rest of the existing document and overwrites the Schedule attributes; the stored
	 * path list is replaced by the handler's list rather than added to.
	 */
	public void appendPatternSchedule(IndexerScheduleHandler handler){

        File file = new File(PATH);
        if(!file.exists()) {
        	createXml(handler);
        	System.out.println("LQIndexerSchedule.xml파일이 존재하지 않아서 새로 만듭니다.");
        	return;
        }
        
        Element eleRoot = null;
        Document doc = null;
        try{
            SAXBuilder builder = new SAXBuilder(false);
            disableExternalEntities(builder);
            doc = builder.build(new File(PATH));
            eleRoot = doc.getRootElement();
        }catch(Exception je){
        	je.printStackTrace();
        	return;
        }
        
		Element eleSch = eleRoot.getChild("Schedule");
		eleSch.setAttribute(new Attribute("rule", handler.iRule + ""));
		eleSch.setAttribute(new Attribute("hour", handler.iHour + ""));
		eleSch.setAttribute(new Attribute("min", handler.iMin + ""));
		eleSch.setAttribute(new Attribute("sec", handler.iSec + ""));
		eleSch.setAttribute(new Attribute("selected", handler.iSelectedDateFormat + ""));
		eleSch.setAttribute(new Attribute("pattern", handler.sDatePattern));
		
		eleSch.setText(handler.isRun + "");
		
		Element elePathRow = eleRoot.getChild("LogPath_Row");
		// Files made by createEmptyXml have no LogPath_Row, so one is added here.
		if(elePathRow == null){
			elePathRow = new Element("LogPath_Row");
			eleRoot.addContent(elePathRow);
		}
		// Clearing first makes the stored list an exact copy of handler.arLogPath, with no
		// leftover earlier entries.
		elePathRow.removeContent();
		
		for(int i=0; i<handler.arLogPath.size(); i++){
			Element elePath = new Element("LogPath");
			elePath.setAttribute(new Attribute("path", handler.arLogPath.get(i).toString()));
			elePathRow.addContent(elePath);
		}
		saveXml(doc, true);
		
	}
	
	/**
	 * Overwrites PATH with the pretty-printed document; the writer and the Format both use euc-kr,
	 * so the XML declaration matches the bytes. I/O errors are printed, not thrown, so callers
	 * cannot tell that a save failed.
	 */
	private void saveXml(Document doc, boolean isNewLine){
		XMLOutputter outputter = new XMLOutputter();
		FileOutputStream fOut = null;
		OutputStreamWriter writer = null;
		
		try{
			fOut = new FileOutputStream(PATH);
			writer = new OutputStreamWriter(fOut, "euc-kr");
	
			Format outFormat = Format.getPrettyFormat();
			outFormat.setEncoding("euc-kr");
			
			outputter.setFormat(outFormat);
			
			outputter.output(doc, writer);
	
			// Closing the writer first flushes its buffered characters into the stream; the closes
			// repeated in finally then have no effect.
			writer.close();
			fOut.close();
		}catch(IOException e){
			e.printStackTrace();
		}finally{
			if(writer != null) try{ writer.close(); }catch(IOException ce){ ce.printStackTrace(); }
			if(fOut != null) try{ fOut.close(); }catch(IOException ce){ ce.printStackTrace(); }
		}
	}
	
	/**
	 * Returns null when the file is absent. Otherwise fields are filled in document order, and any
	 * parse, missing-element or number-format failure is printed; the handler is still returned,
	 * holding only the fields set before the failure.
	 */
	public IndexerScheduleHandler parse(){

		IndexerScheduleHandler handler = new IndexerScheduleHandler();
        File file = new File(PATH);
        if(!file.exists())       
            return null;
        
        Element eleRoot = null;
        Document doc = null;
        try{
            SAXBuilder builder = new SAXBuilder(false);
            disableExternalEntities(builder);
            doc = builder.build(new File(PATH));
            eleRoot = doc.getRootElement();
            
    		Element eleSch = eleRoot.getChild("Schedule");
    		handler.isRun = eleSch.getText().equals("true");

    		handler.iRule = Integer.parseInt(eleSch.getAttributeValue("rule"));
    		handler.iHour = Integer.parseInt(eleSch.getAttributeValue("hour"));
    		handler.iMin = Integer.parseInt(eleSch.getAttributeValue("min"));
    		handler.iSec = Integer.parseInt(eleSch.getAttributeValue("sec"));
    		handler.iSelectedDateFormat = Integer.parseInt(eleSch.getAttributeValue("selected"));
    		handler.sDatePattern = eleSch.getAttributeValue("pattern");

    		Element eleLogPathRow = eleRoot.getChild("LogPath_Row");
    		// getChildren returns a raw List of Element, so each item is cast; paths are collected
    		// in document order.
    		List listPath = eleLogPathRow.getChildren("LogPath");
    		Iterator iter = listPath.iterator();
    		ArrayList arPath = new ArrayList();
    		while(iter.hasNext()){
    			Element eleLogPath = (Element)iter.next();
    			arPath.add(eleLogPath.getAttributeValue("path"));
    		}
    		// Reached only when every earlier step succeeded, so a failed read leaves arLogPath as
    		// the handler's constructor set it.
    		handler.arLogPath = arPath;
        }catch(JDOMException je){
        	je.printStackTrace();
        	
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return handler;
        
	}
	
	// Keep the parser from resolving external entities or loading external DTDs
	private static void disableExternalEntities(SAXBuilder builder){
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	}
	
}
