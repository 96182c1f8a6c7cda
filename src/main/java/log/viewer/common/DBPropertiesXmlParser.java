/*
 * Stores database connection and schedule settings per log center in an XML file under the working
 * directory, as Logcenter elements each holding a DB and a Schedule element. appendXml and
 * modifyXml load the whole document with JDOM, edit it and pass it to saveXml, which rewrites the
 * file; createXml builds the first document when none can be found. parse turns each Logcenter
 * back into a DBPropertiesHandler keyed by log center name. The only state kept is the shared
 * instance from getInstance and its fixed PATH; each call rereads the file.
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

public class DBPropertiesXmlParser {

	/**
	 * Resolved once, from the working directory at the moment the eager single instance below is
	 * created.
	 */
	private final String PATH = System.getProperty("user.dir") + "/LQDbproperties.xml";

	private static final DBPropertiesXmlParser parser = new DBPropertiesXmlParser();

	public static DBPropertiesXmlParser getInstance() {
		return parser;
	}

	/**
	 * Reached only from appendXml when the file cannot be found; writes a document whose root
	 * holds just this one Logcenter.
	 */
	private void createXml(DBPropertiesHandler dbHandler) {

		System.out.println("DBXml Path : " + new File(PATH).getAbsolutePath());
		
		Element eleRoot = new Element("Project");
		

		Document doc = new Document(eleRoot);

		eleRoot.setAttribute(new Attribute("ver", "1.0"));
		eleRoot.setAttribute(new Attribute("product", "LQ_DBWizard"));
		
		Element eleLogCenter = new Element("Logcenter");

		eleLogCenter.setAttribute(new Attribute("name", dbHandler.sLogCenterName));

		Element eleDB = new Element("DB");

		// Numbers are written with + "" and no padding: iDataBase ORACLE gives dbKind="1" and
		// iHour 9 gives hour="9"; parse reads them back with Integer.parseInt.
		eleDB.setAttribute(new Attribute("dbKind", dbHandler.iDataBase + ""));
		eleDB.setAttribute(new Attribute("driver", dbHandler.sDriver));
		eleDB.setAttribute(new Attribute("url", dbHandler.sURL));
		eleDB.setAttribute(new Attribute("id", dbHandler.sId));
		eleDB.setAttribute(new Attribute("pw", dbHandler.sPw));
		

		eleLogCenter.addContent(eleDB);

		Element eleSchedule = new Element("Schedule");

		eleSchedule.setAttribute(new Attribute("isFlag", dbHandler.isFlag + ""));
		eleSchedule.setAttribute(new Attribute("logKind", dbHandler.iLogFile + ""));
		eleSchedule.setAttribute(new Attribute("format", dbHandler.sFileNameFormat));
		eleSchedule.setAttribute(new Attribute("isContain", dbHandler.isContainFileName + ""));
		eleSchedule.setAttribute(new Attribute("containFileName", dbHandler.sContainfileName));
		eleSchedule.setAttribute(new Attribute("hour", dbHandler.iHour + ""));
		eleSchedule.setAttribute(new Attribute("min", dbHandler.iMin + ""));
		eleSchedule.setAttribute(new Attribute("sec", dbHandler.iSec + ""));

		eleLogCenter.addContent(eleSchedule);
		
		eleRoot.addContent(eleLogCenter);

		this.saveXml(doc, true);

	}

	/**
	 * 파일에 새로운 정보를 추가할때 사용
	 */
	@SuppressWarnings("unchecked")
	public void appendXml(DBPropertiesHandler dbHandler) {
		
		// Unlike DBDataTypeParser.appendXml, this always appends a new Logcenter even when one
		// with the same name exists; parse then keeps the later one, since it replaces the earlier
		// entry in its map.
		System.out.println("DBPropertiesXml Path : " + new File(PATH).getAbsolutePath());

		Element eleRoot = null;
		Document doc = null;

		try {
			SAXBuilder builder = new SAXBuilder(false);
			// Any read or parse failure other than a missing file is printed and returns without
			// writing.
			doc = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		} catch (FileNotFoundException fe) {
			this.createXml(dbHandler);

			return;
		} catch (Exception je) {
			je.printStackTrace();
			
			return;
		}

		Element eleLogCenter = new Element("Logcenter");

		eleLogCenter.setAttribute(new Attribute("name", dbHandler.sLogCenterName));
		
		Element eleDB = new Element("DB");
		
		eleDB.setAttribute(new Attribute("dbKind", dbHandler.iDataBase + ""));
		eleDB.setAttribute(new Attribute("driver", dbHandler.sDriver));
		eleDB.setAttribute(new Attribute("url", dbHandler.sURL));
		eleDB.setAttribute(new Attribute("id", dbHandler.sId));
		eleDB.setAttribute(new Attribute("pw", dbHandler.sPw));
		
		eleLogCenter.addContent(eleDB);
		
		Element eleSchedule = new Element("Schedule");
		
		eleSchedule.setAttribute(new Attribute("isFlag", dbHandler.isFlag + ""));
		eleSchedule.setAttribute(new Attribute("logKind", dbHandler.iLogFile + ""));
		eleSchedule.setAttribute(new Attribute("format", dbHandler.sFileNameFormat));
		eleSchedule.setAttribute(new Attribute("isContain", dbHandler.isContainFileName + ""));
		eleSchedule.setAttribute(new Attribute("containFileName", dbHandler.sContainfileName));
		eleSchedule.setAttribute(new Attribute("hour", dbHandler.iHour + ""));
		eleSchedule.setAttribute(new Attribute("min", dbHandler.iMin + ""));
		eleSchedule.setAttribute(new Attribute("sec", dbHandler.iSec + ""));
		
		eleLogCenter.addContent(eleSchedule);
		
		eleRoot.addContent(eleLogCenter);

		this.saveXml(doc, true);

	}

	/**
	 * Replaces the DB and Schedule children of every Logcenter whose name equals sLogCenterName,
	 * keeping each element at its place in the file. When none matches, appendXml adds a new
	 * Logcenter at the end.
	 */
	@SuppressWarnings("unchecked")
	public void modifyXml(DBPropertiesHandler dbHandler) {
		
		// 아예 xml 파일이 없다면 만들어준다.
		if(!new File(PATH).exists()){
			this.appendXml(dbHandler);
			
			return ;
		}

		Element eleRoot = null;
		Document doc = null;
		
		try {
			SAXBuilder builder = new SAXBuilder(false);
			doc = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		} catch (Exception je) {
			je.printStackTrace();
			
			return;
		}

		List<Element> listLogCenter = eleRoot.getChildren("Logcenter");

		Iterator<Element> iter = listLogCenter.iterator();

		Element eleLogCenter = null;

		boolean isMatch = false;

		while (iter.hasNext()) {

			eleLogCenter = iter.next();

			// 입력된 새로운 LogCenter값에 매칭하는 값을 받는다.
			if (dbHandler.sLogCenterName.equals(eleLogCenter.getAttributeValue("name"))) {

				isMatch = true;

				// 해당 LogCenterName을 Setting해주고

				eleLogCenter.setAttribute(new Attribute("name", dbHandler.sLogCenterName));
				// 해당 Logcenter 안의 내용을 모두 지운다.
				eleLogCenter.removeContent();

				// 지워진 Log노드 안에 다시 DB 및 Schedule 정보를 저장시킨다. 
				
				Element eleDb = new Element("DB");
				
				eleDb.setAttribute(new Attribute("dbKind", dbHandler.iDataBase + ""));
				eleDb.setAttribute(new Attribute("driver", dbHandler.sDriver));
				eleDb.setAttribute(new Attribute("url", dbHandler.sURL));
				eleDb.setAttribute(new Attribute("id", dbHandler.sId));
				eleDb.setAttribute(new Attribute("pw", dbHandler.sPw));
				
				// DB goes before Schedule, as in createXml and appendXml, though parse finds
				// children by name and does not depend on their order.
				eleLogCenter.addContent(eleDb);
				
				Element eleSchedule = new Element("Schedule");
				
				eleSchedule.setAttribute(new Attribute("isFlag", dbHandler.isFlag + ""));
				eleSchedule.setAttribute(new Attribute("logKind", dbHandler.iLogFile + ""));
				eleSchedule.setAttribute(new Attribute("format", dbHandler.sFileNameFormat));
				eleSchedule.setAttribute(new Attribute("isContain", dbHandler.isContainFileName + ""));
				eleSchedule.setAttribute(new Attribute("containFileName", dbHandler.sContainfileName));
				eleSchedule.setAttribute(new Attribute("hour", dbHandler.iHour + ""));
				eleSchedule.setAttribute(new Attribute("min", dbHandler.iMin + ""));
				eleSchedule.setAttribute(new Attribute("sec", dbHandler.iSec + ""));
				
				eleLogCenter.addContent(eleSchedule);
			}
		}

		// 만약 치환시켜야할 기존의 LogCenter값을 찾을 수 없을 경우 새롭게 값을 만들어낸다.
		if (!isMatch) {
			this.appendXml(dbHandler);
		} else {// 찾았을 경우
			// The whole document is saved, so every log center is rewritten, not only the matched
			// one.
			this.saveXml(doc, true);
		}
	}

	/**
	 * Returns a TreeMap keyed by log center name, so entries come back sorted and a duplicate name
	 * keeps only the last Logcenter in the file. Returns null when the file is missing or cannot
	 * be parsed. Each Logcenter must have DB and Schedule children and integer dbKind, logKind,
	 * hour, min and sec attributes; otherwise the exception from a null child or from parseInt
	 * propagates out of parse.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, DBPropertiesHandler> parse() {
		
		Map<String, DBPropertiesHandler> mapDbInfo = new TreeMap<String, DBPropertiesHandler>();
		DBPropertiesHandler dbHandler;
		
		Element eleRoot = null;
		Document doc = null;

		try {
			SAXBuilder builder = new SAXBuilder(false);
			doc = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		} catch (Exception je) {
			return null;
		}

		List<Element> listLogCenter = eleRoot.getChildren("Logcenter");

		Iterator<Element> iter = listLogCenter.iterator();

		Element eleLogCenter = null;
		Element eleSchedule, eleDB;

		while (iter.hasNext()) {
			eleLogCenter = iter.next();
			
			dbHandler = new DBPropertiesHandler();
			
			dbHandler.sLogCenterName = eleLogCenter.getAttributeValue("name");
			
			eleDB = eleLogCenter.getChild("DB");
			
			dbHandler.iDataBase = Integer.parseInt(eleDB.getAttributeValue("dbKind"));
			dbHandler.sDriver = eleDB.getAttributeValue("driver");
			dbHandler.sURL = eleDB.getAttributeValue("url");
			dbHandler.sId = eleDB.getAttributeValue("id");
			dbHandler.sPw = eleDB.getAttributeValue("pw");
			
			eleSchedule = eleLogCenter.getChild("Schedule");
			
			// Boolean.parseBoolean gives true only for "true" in any letter case; a missing isFlag
			// reads as false.
			dbHandler.isFlag = Boolean.parseBoolean(eleSchedule.getAttributeValue("isFlag"));
			dbHandler.iLogFile = Integer.parseInt(eleSchedule.getAttributeValue("logKind"));
			// format and containFileName fall back to an empty string when absent, so these two
			// fields never come back null.
			if (eleSchedule.getAttributeValue("format") == null) {
				dbHandler.sFileNameFormat = "";
			}else{
				dbHandler.sFileNameFormat = eleSchedule.getAttributeValue("format");
			}
			dbHandler.isContainFileName = Boolean.parseBoolean(eleSchedule.getAttributeValue("isContain"));
			
			if (eleSchedule.getAttributeValue("containFileName") == null) {
				dbHandler.sContainfileName = "";
			}else{
				dbHandler.sContainfileName = eleSchedule.getAttributeValue("containFileName");
			}
			dbHandler.iHour = Integer.parseInt(eleSchedule.getAttributeValue("hour"));
			dbHandler.iMin = Integer.parseInt(eleSchedule.getAttributeValue("min"));
			dbHandler.iSec = Integer.parseInt(eleSchedule.getAttributeValue("sec"));
			
			mapDbInfo.put(dbHandler.sLogCenterName, dbHandler);
		}

		return mapDbInfo;
	}

	/**
	 * Truncates and rewrites PATH with pretty formatting, writing euc-kr bytes and naming euc-kr
	 * in the declaration so the two agree. The writer is closed first so its buffer is flushed
	 * into the file stream.
	 */
	private void saveXml(Document doc, boolean isNewLine) {
		XMLOutputter outputter = new XMLOutputter();
		FileOutputStream f = null;
		OutputStreamWriter writer = null;

		try {
			f = new FileOutputStream(this.PATH);
			writer = new OutputStreamWriter(f, "euc-kr");
			Format outFormat = Format.getPrettyFormat();
			outFormat.setEncoding("euc-kr");

			outputter.setFormat(outFormat);

			outputter.output(doc, writer);
			writer.close();
			f.close();

			System.out.println(this.PATH + " Save Completed");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on both paths; closing again after the normal close has no effect, and after a
			// failure it releases whichever of the writer and stream were opened.
			if (writer != null) try { writer.close(); } catch (IOException e) { e.printStackTrace(); }
			if (f != null) try { f.close(); } catch (IOException e) { e.printStackTrace(); }
		}
	}
}
