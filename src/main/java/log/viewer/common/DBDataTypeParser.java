/*
 * Keeps per-project column definitions in an XML file under the working directory, nested as
 * Logcenter elements holding Project elements, with one Col element per column. appendXml and
 * modifyXml load the whole document with JDOM, edit the tree in memory and pass it to saveXml,
 * which overwrites the file; createXml builds a first document when none can be found. parse and
 * find rebuild DBDataTypeHandler objects from the same tree, turning each Col into a
 * DBTableRowDataTypeHandler. The only state kept between calls is the single instance from
 * getInstance and its fixed PATH; every call rereads the file from disk.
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

public class DBDataTypeParser {

    /**
     * Resolved once, when the single instance below is built during class initialisation, so a
     * later change to user.dir does not move the file.
     */
    private final String PATH = System.getProperty("user.dir") + "/LQDBDataType.xml";

    /**
     * Eagerly created shared instance; it holds nothing but PATH, so every caller of getInstance
     * works on the same file.
     */
    private static final DBDataTypeParser parser = new DBDataTypeParser();

    public static DBDataTypeParser getInstance() {
	return parser;
    }

    /**
     * Reached only from appendXml when the file cannot be found; builds a whole new document whose
     * root holds one Logcenter, with one Project holding a Col per row of the handler, then writes
     * it out.
     */
    private void createXml(DBDataTypeHandler dataHandler) {

	System.out.println("DBXml Path : " + new File(PATH).getAbsolutePath());

	// The root element is also named Project; readers only ever ask the root for its Logcenter
	// children, so it is never confused with the nested Project elements.
	Element eleRoot = new Element("Project");

	Document doc = new Document(eleRoot);

	eleRoot.setAttribute(new Attribute("ver", "1.0"));
	eleRoot.setAttribute(new Attribute("product", "LQ_DBWizard"));

	Element eleLogCenter = new Element("Logcenter");

	eleLogCenter.setAttribute(new Attribute("name", dataHandler.sLogCenterName));

	Element eleProject = new Element("Project");

	eleProject.setAttribute(new Attribute("name", dataHandler.sProjectName));
	eleProject.setAttribute(new Attribute("id", dataHandler.sProjectId));

	eleLogCenter.addContent(eleProject);

	// Rows are written in list order, and parse and find read Col children back in document order,
	// so column order survives a save and reload.
	for (int i = 0; i < dataHandler.vcRowData.size(); i++) {
	    DBTableRowDataTypeHandler rowData = dataHandler.vcRowData.get(i);

	    Element eleColumn = new Element("Col");

	    eleColumn.setAttribute(new Attribute("name", rowData.sFieldName));
	    eleColumn.setAttribute(new Attribute("type", rowData.sDataType));
	    eleColumn.setAttribute(new Attribute("length", rowData.sLength));
	    eleColumn.setAttribute(new Attribute("default", rowData.sDefault));
	    // Booleans are stored as the strings true or false; the readers turn them back with
	    // Boolean.parseBoolean.
	    eleColumn.setAttribute(new Attribute("pk", rowData.isPrimaryKey + ""));
	    eleColumn.setAttribute(new Attribute("notnull", rowData.isNotNull + ""));
	    eleColumn.setAttribute(new Attribute("comment", rowData.sComment));

	    eleProject.addContent(eleColumn);
	}

	eleRoot.addContent(eleLogCenter);

	// Writing replaces any file already at PATH entirely.
	this.saveXml(doc, true);

    }

    /**
     * 파일에 새로운 정보를 추가할때 사용
     */
    @SuppressWarnings("unchecked")
    public void appendXml(DBDataTypeHandler dataHandler) {

	// Adds the handler's project as a new Project under every Logcenter whose name equals
	// sLogCenterName, without looking for an existing project with the same id; modifyXml is the
	// path that replaces by id. If no Logcenter matches, a new one is appended to the root.
	System.out.println("DBPropertiesXml Path : " + new File(PATH).getAbsolutePath());

	Element eleRoot = null;
	Document doc = null;

	try {
	    SAXBuilder builder = new SAXBuilder(false);
	    // A missing file goes to createXml; any other read or parse failure is printed and the
	    // call returns without writing, leaving the file as it was.
	    doc = builder.build(new File(PATH));
	    eleRoot = doc.getRootElement();
	} catch (FileNotFoundException fe) {
	    this.createXml(dataHandler);

	    return;
	} catch (Exception je) {
	    je.printStackTrace();

	    return;
	}

	List<Element> listLogCenter = eleRoot.getChildren("Logcenter");

	Iterator<Element> iter = listLogCenter.iterator();

	Element eleLogCenter = null, eleProject, eleCol;

	boolean isMatch = false;

	while (iter.hasNext()) {

	    eleLogCenter = iter.next();

	    // equals is called on the handler's value, so sLogCenterName must be non-null, while a
	    // Logcenter with no name attribute simply does not match.
	    if (dataHandler.sLogCenterName.equals(eleLogCenter.getAttributeValue("name"))) {

		isMatch = true;

		eleProject = new Element("Project");

		eleProject.setAttribute(new Attribute("name", dataHandler.sProjectName));
		eleProject.setAttribute(new Attribute("id", dataHandler.sProjectId));

		eleLogCenter.addContent(eleProject);

		for (int i = 0; i < dataHandler.vcRowData.size(); i++) {
		    DBTableRowDataTypeHandler rowData = dataHandler.vcRowData.get(i);

		    eleCol = new Element("Col");

		    eleCol.setAttribute(new Attribute("name", rowData.sFieldName));
		    eleCol.setAttribute(new Attribute("type", rowData.sDataType));
		    eleCol.setAttribute(new Attribute("length", rowData.sLength));
		    eleCol.setAttribute(new Attribute("default", rowData.sDefault));
		    eleCol.setAttribute(new Attribute("pk", rowData.isPrimaryKey + ""));
		    eleCol.setAttribute(new Attribute("notnull", rowData.isNotNull + ""));
		    eleCol.setAttribute(new Attribute("comment", rowData.sComment));
		    eleProject.addContent(eleCol);
		}
	    }
	}

	// 만약 치환시켜야할 기존의 LogCenter값을 찾을 수 없을 경우 새롭게 값을 만들어낸다.
	if (!isMatch) {
	    eleLogCenter = new Element("Logcenter");

	    eleLogCenter.setAttribute(new Attribute("name", dataHandler.sLogCenterName));

	    eleProject = new Element("Project");

	    eleProject.setAttribute(new Attribute("name", dataHandler.sProjectName));
	    eleProject.setAttribute(new Attribute("id", dataHandler.sProjectId));

	    eleLogCenter.addContent(eleProject);

	    for (int i = 0; i < dataHandler.vcRowData.size(); i++) {
		DBTableRowDataTypeHandler rowData = dataHandler.vcRowData.get(i);

		eleCol = new Element("Col");

		eleCol.setAttribute(new Attribute("name", rowData.sFieldName));
		eleCol.setAttribute(new Attribute("type", rowData.sDataType));
		eleCol.setAttribute(new Attribute("length", rowData.sLength));
		eleCol.setAttribute(new Attribute("default", rowData.sDefault));
		eleCol.setAttribute(new Attribute("pk", rowData.isPrimaryKey + ""));
		eleCol.setAttribute(new Attribute("notnull", rowData.isNotNull + ""));
		eleCol.setAttribute(new Attribute("comment", rowData.sComment));

		eleProject.addContent(eleCol);
	    }

	    // The new Logcenter goes after all existing ones in the root.
	    eleRoot.addContent(eleLogCenter);
	}

	// Both branches end here, so the whole document, including untouched log centers, is
	// rewritten.
	this.saveXml(doc, true);

    }

    /**
     * Replaces the columns of the project whose id equals sProjectId inside the Logcenter named
     * sLogCenterName. Example: with Logcenter A holding projects 1 and 2, a call for A and id 2
     * rewrites only project 2's name and Col list. If A exists but has no project with that id,
     * nothing is added; if A does not exist, appendXml adds a new Logcenter carrying the project.
     */
    @SuppressWarnings("unchecked")
    public void modifyXml(DBDataTypeHandler dataHandler) {

	// 아예 xml 파일이 없다면 만들어준다.
	if (!new File(PATH).exists()) {
	    this.appendXml(dataHandler);

	    return;
	}

	Element eleRoot = null;
	Document doc = null;

	try {
	    SAXBuilder builder = new SAXBuilder(false);
	    // Every read failure here is printed and returns without writing anything.
	    doc = builder.build(new File(PATH));
	    eleRoot = doc.getRootElement();
	} catch (Exception je) {
	    je.printStackTrace();

	    return;
	}

	List<Element> listLogCenter = eleRoot.getChildren("Logcenter");

	Iterator<Element> iter = listLogCenter.iterator();

	Element eleLogCenter = null, eleProject, eleCol;

	Iterator<Element> iterProject = null;

	boolean isMatch = false;

	while (iter.hasNext()) {

	    eleLogCenter = iter.next();

	    if (dataHandler.sLogCenterName.equals(eleLogCenter.getAttributeValue("name"))) {

		isMatch = true;

		List<Element> listProject = eleLogCenter.getChildren("Project");

		iterProject = listProject.iterator();

		while (iterProject.hasNext()) {

		    eleProject = iterProject.next();

		    // Matching is by id, so the name attribute can change while the element keeps its
		    // place in the file.
		    if (dataHandler.sProjectId.equals(eleProject.getAttributeValue("id"))) {

			eleProject.setAttribute(new Attribute("name", dataHandler.sProjectName));
			eleProject.setAttribute(new Attribute("id", dataHandler.sProjectId));

			// 프로젝트가 갖고있는 모든 콘텐츠를 제거하고 다시 추가
			eleProject.removeContent();

			// Because removeContent cleared the element first, the rows written here fully replace
			// the old columns; an empty vcRowData leaves the project with no Col children.
			for (int i = 0; i < dataHandler.vcRowData.size(); i++) {
			    // The handler's own rowDataType field serves as the loop variable, so after the
			    // call it refers to the last row written.
			    dataHandler.rowDataType = dataHandler.vcRowData.get(i);

			    eleCol = new Element("Col");

			    eleCol.setAttribute(new Attribute("name", dataHandler.rowDataType.sFieldName));
			    eleCol.setAttribute(new Attribute("type", dataHandler.rowDataType.sDataType));
			    eleCol.setAttribute(new Attribute("length", dataHandler.rowDataType.sLength));
			    eleCol.setAttribute(new Attribute("default", dataHandler.rowDataType.sDefault));
			    eleCol.setAttribute(new Attribute("pk", dataHandler.rowDataType.isPrimaryKey + ""));
			    eleCol.setAttribute(new Attribute("notnull", dataHandler.rowDataType.isNotNull + ""));
			    eleCol.setAttribute(new Attribute("comment", dataHandler.rowDataType.sComment));

			    eleProject.addContent(eleCol);
			}
		    }
		}
	    }
	}

	// 만약 치환시켜야할 기존의 LogCenter값을 찾을 수 없을 경우 새롭게 값을 만들어낸다.
	if (!isMatch) {
	    this.appendXml(dataHandler);
	} else {// 찾았을 경우
	    // The file is rewritten even when the log center matched but no project id did, in which
	    // case its content comes out unchanged.
	    this.saveXml(doc, true);
	}
    }

    /**
     * Builds a map from log center name to a map from project id to handler; both are TreeMaps, so
     * keys come back sorted, and a later Logcenter or Project with the same key replaces the
     * earlier one. Returns null rather than an empty map when the file is missing or cannot be
     * parsed, so callers must check for null.
     */
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, DBDataTypeHandler>> parse() {

	Map<String, Map<String, DBDataTypeHandler>> mapDataType = new TreeMap<String, Map<String, DBDataTypeHandler>>();
	Map<String, DBDataTypeHandler> mapDataTypeProject;
	DBDataTypeHandler dataHandler;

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

	Element eleLogCenter = null, eleProject, eleCol;

	Iterator<Element> iterProject = null;

	String sLogCenterName;

	while (iter.hasNext()) {
	    eleLogCenter = iter.next();

	    sLogCenterName = eleLogCenter.getAttributeValue("name");

	    // 서버마다 별도의 프로젝트 맵을 사용
	    mapDataTypeProject = new TreeMap<String, DBDataTypeHandler>();

	    List<Element> listProject = eleLogCenter.getChildren("Project");

	    iterProject = listProject.iterator();

	    while (iterProject.hasNext()) {

		eleProject = iterProject.next();

		// A new handler per Project keeps each project's row list apart from the others.
		dataHandler = new DBDataTypeHandler();

		dataHandler.sLogCenterName = sLogCenterName;

		dataHandler.sProjectName = eleProject.getAttributeValue("name");
		dataHandler.sProjectId = eleProject.getAttributeValue("id");

		List<Element> listCol = eleProject.getChildren("Col");

		Iterator<Element> iterCol = listCol.iterator();

		while (iterCol.hasNext()) {
		    eleCol = iterCol.next();

		    // Each Col gets a fresh row object before it is filled, so the rows added to vcRowData
		    // share no state.
		    dataHandler.rowDataType = new DBTableRowDataTypeHandler();

		    dataHandler.rowDataType.sFieldName = eleCol.getAttributeValue("name");
		    dataHandler.rowDataType.sDataType = eleCol.getAttributeValue("type");
		    dataHandler.rowDataType.sLength = eleCol.getAttributeValue("length");
		    dataHandler.rowDataType.sDefault = eleCol.getAttributeValue("default");
		    // Example: pk="true" gives true, while "yes", an empty value or a missing attribute
		    // gives false.
		    dataHandler.rowDataType.isPrimaryKey = Boolean.parseBoolean(eleCol.getAttributeValue("pk"));
		    dataHandler.rowDataType.isNotNull = Boolean.parseBoolean(eleCol.getAttributeValue("notnull"));
		    dataHandler.rowDataType.sComment = eleCol.getAttributeValue("comment");

		    dataHandler.vcRowData.add(dataHandler.rowDataType);
		}

		mapDataTypeProject.put(dataHandler.sProjectId, dataHandler);
	    }

	    mapDataType.put(sLogCenterName, mapDataTypeProject);
	}

	return mapDataType;
    }

    /**
     * Looks up one project by log center name and project name, not id, reading the file afresh.
     * Returns null only when the file cannot be read or parsed; when nothing matches it returns
     * the handler created below with no field filled from the file, so a miss is not signalled by
     * null.
     */
    @SuppressWarnings("unchecked")
    public DBDataTypeHandler find(String server, String project) {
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

	Element eleLogCenter = null, eleProject, eleCol;

	Iterator<Element> iterProject = null;

	String sLogCenterName;
	DBDataTypeHandler dataHandler = new DBDataTypeHandler();
	String sProjectName;

	while (iter.hasNext()) {
	    eleLogCenter = iter.next();

	    sLogCenterName = eleLogCenter.getAttributeValue("name");

	    // Every Logcenter must carry a name attribute, since equals is invoked on its value; a
	    // null server never matches.
	    if (sLogCenterName.equals(server)) {
		List<Element> listProject = eleLogCenter.getChildren("Project");

		iterProject = listProject.iterator();

		while (iterProject.hasNext()) {

		    eleProject = iterProject.next();

		    sProjectName = eleProject.getAttributeValue("name");

		    if (sProjectName.equals(project)) {
			dataHandler.sLogCenterName = sLogCenterName;

			dataHandler.sProjectName = sProjectName;
			dataHandler.sProjectId = eleProject.getAttributeValue("id");

			List<Element> listCol = eleProject.getChildren("Col");

			Iterator<Element> iterCol = listCol.iterator();

			while (iterCol.hasNext()) {
			    eleCol = iterCol.next();

			    dataHandler.rowDataType = new DBTableRowDataTypeHandler();

			    dataHandler.rowDataType.sFieldName = eleCol.getAttributeValue("name");
			    dataHandler.rowDataType.sDataType = eleCol.getAttributeValue("type");
			    dataHandler.rowDataType.sLength = eleCol.getAttributeValue("length");
			    dataHandler.rowDataType.sDefault = eleCol.getAttributeValue("default");
			    dataHandler.rowDataType.isPrimaryKey = Boolean.parseBoolean(eleCol
				    .getAttributeValue("pk"));
			    dataHandler.rowDataType.isNotNull = Boolean.parseBoolean(eleCol
				    .getAttributeValue("notnull"));
			    dataHandler.rowDataType.sComment = eleCol.getAttributeValue("comment");

			    dataHandler.vcRowData.add(dataHandler.rowDataType);
			}
			// Stops scanning projects at the first name match; the Logcenter loop keeps going, so
			// a later Logcenter with the same name would add its matching columns to this same
			// handler.
			break;
		    }

		}
	    }
	}

	return dataHandler;
    }

    /**
     * Serialises the document with pretty formatting to PATH, truncating earlier content. The
     * writer's charset and the encoding named in the XML declaration are both euc-kr, so a reader
     * that honours the declaration decodes the bytes as they were written.
     */
    private void saveXml(Document doc, boolean isNewLine) {
	XMLOutputter outputter = new XMLOutputter();

	FileOutputStream f = null;
	try {
	    f = new FileOutputStream(this.PATH);
	    OutputStreamWriter writer = new OutputStreamWriter(f, "euc-kr");
	    Format outFormat = Format.getPrettyFormat();
	    outFormat.setEncoding("euc-kr");

	    outputter.setFormat(outFormat);

	    outputter.output(doc, writer);
	    // Closing the writer flushes its buffered characters before the underlying stream is
	    // closed.
	    writer.close();
	    f.close();

	    System.out.println(this.PATH + " Save Completed");
	} catch (IOException e) {
	    e.printStackTrace();
	} finally {
	    // Runs on both paths; on the normal path the stream is already closed and closing it again
	    // has no effect.
	    if (f != null) {
		try {
		    f.close();
		} catch (IOException e) {
		    e.printStackTrace();
		}
	    }
	}
    }
}
