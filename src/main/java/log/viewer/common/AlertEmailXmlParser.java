/*
 * Keeps the SMTP login and the alert recipient list in one XML file under the working directory
 * and converts it to and from an EmailInfoHandler. Callers share the single instance from
 * getInstance. modifyXml is the write path: it loads the file and rewrites the SMTP attributes and
 * the EmailList children, or builds a whole new file through createXml when none exists;
 * createEmptyXml writes a blank skeleton instead. parse is the read path, and every writer ends in
 * saveXml, which replaces the file as a whole.
 */
package log.viewer.common;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

//Singleton Design Pattern 적용
public class AlertEmailXmlParser 
{
	/**
	 * Resolved once, when the single instance is built during class initialization, so a later
	 * change to user.dir does not move the file.
	 */
	private final String PATH = System.getProperty("user.dir") + "/AlertEmailInfo.xml";
	
	/** 인스턴스 생성 */
	private static final AlertEmailXmlParser parser = new AlertEmailXmlParser();

	/** 인스턴스 반환 */
    public static AlertEmailXmlParser getInstance() 
    {
	    return parser;
	}
    
    /**
	 * 생성자
	 */
    private AlertEmailXmlParser() {}
    
    /**
     * Writes the same layout as createXml, but with isSSL false, every other SMTP attribute empty
     * and one empty Email element, overwriting any existing file.
     */
    public void createEmptyXml()
    {
    	Element eleRoot = new Element("Project");  
		Document doc  = new Document(eleRoot);
		
		// Set "Ver","Product" attribute 
		eleRoot.setAttribute(new Attribute("ver", "1.0"));  
		eleRoot.setAttribute(new Attribute("product", "LQ_Monitor"));
					
		// Create and add sub-node SMTP
		Element eleSMTP = new Element("SMTP"); 
		eleSMTP.setAttribute(new Attribute("isSSL", "false"));
		eleSMTP.setAttribute(new Attribute("smtp", ""));
		eleSMTP.setAttribute(new Attribute("email", ""));
		eleSMTP.setAttribute(new Attribute("id", ""));
		eleSMTP.setAttribute(new Attribute("pw", ""));
		eleSMTP.setAttribute(new Attribute("port", ""));
		
		// Create EmailList.Email
		Element eleEmailList = new Element("EmailList"); 
		Element eleEmail = new Element("Email"); 
		eleEmailList.addContent(eleEmail);
		
		// Attach to the Root Element
		eleRoot.addContent(eleSMTP); 
		eleRoot.addContent(eleEmailList);
		
		// Save XML file 
		this.saveXml(doc, true);
    }
    
    /**
     * Builds the full document from the handler and is called only by modifyXml when no file
     * exists yet. sEmails must be non-null; each entry becomes the text of its own Email element,
     * in array order.
     */
    private void createXml(EmailInfoHandler emailHandler)
    {
    	Element eleRoot = new Element("Project");  
		Document doc  = new Document(eleRoot);
		
		// Set "Ver","Product" attribute 
		eleRoot.setAttribute(new Attribute("ver", "1.0"));  
		eleRoot.setAttribute(new Attribute("product", "LQ_Monitor"));
					
		// Create and add sub-node SMTP
		Element eleSMTP = new Element("SMTP"); 
		// Booleans and ints are stored as text, such as "true" and "587", the form parse reads
		// back.
		eleSMTP.setAttribute(new Attribute("isSSL", emailHandler.isSSL + ""));
		eleSMTP.setAttribute(new Attribute("smtp", emailHandler.sSmtp));
		eleSMTP.setAttribute(new Attribute("email", emailHandler.sUserEmail));
		eleSMTP.setAttribute(new Attribute("id", emailHandler.sUserID));
		eleSMTP.setAttribute(new Attribute("pw", emailHandler.sUserPasswd));
		eleSMTP.setAttribute(new Attribute("port", emailHandler.iPort + ""));
		
		// Create EmailList.Email
		Element eleEmailList = new Element("EmailList"); 
		for(int i =0 ; i < emailHandler.sEmails.length; i++){
			Element eleEmail = new Element("Email"); 
			eleEmail.addContent(emailHandler.sEmails[i]);
			eleEmailList.addContent(eleEmail);	
		}		
		
		// Attach to the Root Element
		eleRoot.addContent(eleSMTP);
		eleRoot.addContent(eleEmailList);
		
		// Save XML file 
		this.saveXml(doc, true);
    }
    
    /**
     * A missing file is the one load failure that falls through to createXml; any other read or
     * parse error is printed and nothing is written.
     */
    public void modifyXml(EmailInfoHandler emailHandler)
	{		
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
	    	this.createXml(emailHandler);
	    	return;
	    }
	    catch (Exception je) {
			je.printStackTrace();
			return;
		}
		
		
		// Update sub-node SMTP
	    Element eleSMTP = eleRoot.getChild("SMTP");
	    eleSMTP.setAttribute(new Attribute("isSSL", emailHandler.isSSL + ""));
	    eleSMTP.setAttribute(new Attribute("smtp", emailHandler.sSmtp));
	    eleSMTP.setAttribute(new Attribute("email", emailHandler.sUserEmail));
	    eleSMTP.setAttribute(new Attribute("id", emailHandler.sUserID));
	    eleSMTP.setAttribute(new Attribute("pw", emailHandler.sUserPasswd));
	    eleSMTP.setAttribute(new Attribute("port", emailHandler.iPort + ""));
	    
	    // Create EmailList.Email
  		Element eleEmailList = eleRoot.getChild("EmailList"); 
  		// Clearing the old entries first makes the saved list match sEmails exactly, instead of
  		// adding to the addresses from earlier saves.
  		eleEmailList.removeContent();
  		for(int i =0 ; i < emailHandler.sEmails.length; i++){
  			Element eleEmail = new Element("Email"); 
  			eleEmail.addContent(emailHandler.sEmails[i]);
  			eleEmailList.addContent(eleEmail);			
  		}
  		// Save the modified XML 
		this.saveXml(doc, true);
	}

    /**
     * This returns null when the file is missing or cannot be parsed, or its port is not a number.
     * Otherwise each field maps back from the attribute written by createXml.
     */
    public EmailInfoHandler parse()
	{	
		EmailInfoHandler emailHandler = new EmailInfoHandler();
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
		
		Element eleSMTP = eleRoot.getChild("SMTP");
		// Only the exact text "true" sets isSSL; any other value, including "TRUE", reads as
		// false.
		emailHandler.isSSL = eleSMTP.getAttributeValue("isSSL").equals("true");
		emailHandler.sSmtp = eleSMTP.getAttributeValue("smtp");
		emailHandler.sUserEmail = eleSMTP.getAttributeValue("email");
		emailHandler.sUserID = eleSMTP.getAttributeValue("id");
		emailHandler.sUserPasswd = eleSMTP.getAttributeValue("pw");
		// A port that is not numeric text, such as the empty one createEmptyXml writes, gives null
		// as for a file that cannot be read: no settings are saved yet.
		try {
			emailHandler.iPort = Integer.parseInt(eleSMTP.getAttributeValue("port"));
		} catch (NumberFormatException ne) {
			return null;
		}
		
		Element eleEmailList = eleRoot.getChild("EmailList");
		// getChildren gives the child elements in document order, so the array keeps the order
		// createXml wrote; an Email element with no text yields an empty string.
		List listEmail = eleEmailList.getChildren();
		String [] sEmails = new String[listEmail.size()]; 
		for(int i =0; i < listEmail.size(); i++){
			Element eleEmail = (Element) listEmail.get(i);
			sEmails[i] = eleEmail.getText();
		}
		emailHandler.sEmails = sEmails;
				
		return emailHandler;
	}
    
    /**
	 * 
	 * @param doc
	 */
    private void saveXml(Document doc, boolean isNewLine)
	{
		XMLOutputter outputter = new XMLOutputter();
		FileOutputStream f = null;		
		OutputStreamWriter writer = null;
		try {
			// Opening the stream truncates the file, and IO errors are only printed, never passed
			// to the caller.
			f = new FileOutputStream(PATH);
			// The writer and the XML declaration both use euc-kr, so the bytes on disk match the
			// declared encoding.
			writer = new OutputStreamWriter(f, "euc-kr");
			
			//Setting Pretty-Format
			Format outFormat = org.jdom.output.Format.getPrettyFormat();
			outFormat.setEncoding("euc-kr");
			outputter.setFormat(outFormat);
			
			outputter.output(doc, writer);			
			// Closing the writer before the stream flushes its buffered characters; the finally
			// block repeats both closes for the case where output throws.
			writer.close();
			f.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try { if (writer != null) writer.close(); } catch (IOException e) {}
			try { if (f != null) f.close(); } catch (IOException e) {}
		}
	}
}
