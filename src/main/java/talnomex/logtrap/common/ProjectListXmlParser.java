package talnomex.logtrap.common;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Reads the log center's project list: a root element with one
 * &lt;ProjectInfo name="" kind="" sysSavePath="" ftpSavePath=""/&gt; per project.
 */
public class ProjectListXmlParser {

	public String PATH = System.getProperty("user.dir") + "/LTProjectList.xml";

	private static final ProjectListXmlParser parser = new ProjectListXmlParser();

	public static ProjectListXmlParser getInstance() {
		return parser;
	}

	/** All projects by name; an absent or unreadable file gives an empty map. */
	public Map<String, ProjectHandler> parse() {
		return parse(-1);
	}

	/** The projects of one kind (-1: every kind) by name. */
	public Map<String, ProjectHandler> parse(int iKind) {
		Map<String, ProjectHandler> mapProject = new TreeMap<String, ProjectHandler>();
		if(!new File(PATH).exists()) {
			return mapProject;
		}
		try {
			SAXBuilder builder = new SAXBuilder(false);
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document doc = builder.build(new File(PATH));
			Iterator iter = doc.getRootElement().getChildren("ProjectInfo").iterator();
			while(iter.hasNext()) {
				Element eleData = (Element) iter.next();
				ProjectHandler handler = new ProjectHandler();
				handler.sName = eleData.getAttributeValue("name");
				handler.iKind = Integer.parseInt(eleData.getAttributeValue("kind", "0"));
				handler.sSYSSavePath = eleData.getAttributeValue("sysSavePath", "");
				handler.sFTPSavePath = eleData.getAttributeValue("ftpSavePath", "");
				if(iKind == -1 || handler.iKind == iKind) {
					mapProject.put(handler.sName, handler);
				}
			}
		} catch(Exception ex) {
			System.out.println("[ProjectListXmlParser][parse()] : " + ex.getMessage());
		}
		return mapProject;
	}

	public ProjectHandler find(String sName) {
		return parse().get(sName);
	}
}
