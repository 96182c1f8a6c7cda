/*
 * Reads an XML configuration file with JDOM and caches its contents in one shared instance that
 * newInstance returns. A call to parser loads the root element, then fills the login, project and
 * report group data in that order, and the getters return meaningful values only after it has run.
 * Report entries are kept as three lists, file name, report name and tag name, whose positions
 * line up, plus per-group maps. getXmlToReportName and getReportToFileName translate between names
 * through those shared indexes.
 */
package com.talnomex.basis.config;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * XML 파일에서 각종 정보들을 가져온다
 */

public class ConfigXmlParser implements ConfigHandler {
	/**
	 * 싱글톤
	 */
	private static final ConfigXmlParser _config = new ConfigXmlParser();

	
	private String sProjectPath;
	/**
	 * Set to "empty" when the Login element is missing, when an id is blank, or when reading an id
	 * throws.
	 */
	private String sUserID;
	/**
	 * Holds the text of the last Login child read and stays unset when there is no Login element.
	 */
	private String sPassWord;
	private String sProductName;

	/**
	 * Entry i here, in arTagName and in arReportName all come from the same Group_Row, so an index
	 * found in one list is valid in the others.
	 */
	private ArrayList arFileName = new ArrayList();
	private ArrayList arTagName = new ArrayList();
	private ArrayList arReportName = new ArrayList();
	private HashMap hmInfo = new HashMap();

	/**
	 * Maps each group name to the list of its short report names.
	 */
	private HashMap hmGroup = new HashMap();
	private Element root;

	/**
	 * Maps each group name, kept in sorted key order, to a map from file name to short report
	 * name.
	 */
	private TreeMap tmGroup = new TreeMap();

	public static final String _sRevision = "0.18";

	/**
	 * Always returns the single eagerly created instance, so every caller sees the data loaded by
	 * the most recent parser call.
	 */
	public synchronized static ConfigXmlParser newInstance() {
		return _config;
	}
	
	/**
     * private 생성자
     * 
     */
	private ConfigXmlParser() {
	}

	/**
	 * XML 파일에서 각종 정보를 가져와 데이터를 인식할 수 있도록 한다 map 데이터를 생성한다
	 */

	public void parser(String configFilePath) {
		// XML parsing
		try {
			// Exceptions here are only printed, and the three set steps below are then skipped.
			this.root = this.getRootElement(configFilePath);
			
			// 제품구분을 세팅한다
			this.sProductName = this.root.getAttributeValue("product");
			// A missing product attribute is stored as "empty" rather than null.
			if (this.sProductName == null)
				this.sProductName = "empty";
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Each of these reads the root element stored above, so they run only once it has loaded.
		this.setLoginInfo();
		this.setProjectInfo();
		this.setReportGroup();
	}

	private Element getRootElement(String path) {

		Element root = null;

		try {

			// Passing false turns off DTD validation, so only well-formedness is checked.
			SAXBuilder builder = new SAXBuilder(false);
			Document doc = builder.build(new File(path));
			root = doc.getRootElement();

		} catch (JDOMException | java.io.IOException je) {
			// 파일 구문을 파싱하지 못한 경우 null 을 리턴한다.
			je.printStackTrace();
		}

		return root;
	}

	/**
	 * 프로젝트 정보를 데이터 맵에 담는다
	 */
	private void setProjectInfo() {

		// Earlier project entries are cleared so that a re-parse does not mix old keys with new
		// ones.
		this.hashMapClear(this.hmInfo);

		int i;

		List lstProjectInfoRow = this.root.getChildren("ProjectInfo");
		Iterator iterProjectInfoRow = lstProjectInfoRow.iterator();

		// Only the first ProjectInfo element is used. Each of its children becomes a map entry
		// keyed by element name, and a repeated name keeps the last text.
		Element eleProjectInfo = (Element) iterProjectInfoRow.next();
		List lstProjectInfo = eleProjectInfo.getChildren();

		for (i = 0; i < lstProjectInfo.size(); i++) {
			this.hmInfo.put(((Element) lstProjectInfo.get(i)).getName(),
					((Element) lstProjectInfo.get(i)).getText());
		}
		// Holds the ProjectPath entry, or null when that child is absent.
		this.sProjectPath = (String) this.hmInfo.get("ProjectPath");
	}

	private void setLoginInfo() {

		int i;

		List lstLogin = this.root.getChildren("Login");
		if (lstLogin.isEmpty()) {
			this.sUserID = "empty";
			return;
		}

		Iterator iterlstLogin = lstLogin.iterator();

		Element eleLogin = (Element) iterlstLogin.next();
		List lstLoginList = eleLogin.getChildren();

		try {
			// Each child overwrites the id and password, so the last Login child wins. A blank id
			// stops the loop with "empty" and keeps the password from the previous child. A child
			// with no id attribute throws on getValue, which the catch below handles.
			for (i = 0; i < lstLoginList.size(); i++) {
				this.sUserID = ((Element) lstLoginList.get(i))
						.getAttribute("id").getValue();
				if (this.sUserID.trim().length() == 0) {
					this.sUserID = "empty";
					break;
				}
				this.sPassWord = ((Element) lstLoginList.get(i)).getText();
			}
		} catch (Exception ex) {
			this.sUserID = "empty";
		}
	}

	/**
	 * 보고서 Group 정보를 데이터 맵에 담기 위한 처리
	 */
	private void setReportGroup() {
		// 기 설정된 데이터를 제거한다.
		this.hashMapClear(this.hmGroup);
		this.tmGroup.clear();
		this.arrayListClear(this.arFileName);
		this.arrayListClear(this.arReportName);
		this.arrayListClear(this.arTagName);

		// 그룹정보를 가져온다.
		List lstReportRow = this.root.getChildren("Report_Row");
		Iterator iterReportRow = lstReportRow.iterator();

		Element eleReport = null;
		Element eleGroup = null;
		List lstReport = null;
		List lstGroupRow = null;
		List lstGroup = null;
		Iterator iterGroupRow = null;

		String groupName = null;
		String sReportName = null;

		ArrayList arReport = new ArrayList();
		HashMap hmReport = new HashMap(0);

		while (iterReportRow.hasNext()) {

			eleReport = (Element) iterReportRow.next();
			lstReport = eleReport.getChildren();

			// The first child of each Report_Row supplies the group name.
			groupName = ((Element) lstReport.get(0)).getText();

			lstGroupRow = eleReport.getChildren("Group_Row");
			iterGroupRow = lstGroupRow.iterator();

			while (iterGroupRow.hasNext()) {

				eleGroup = (Element) iterGroupRow.next();
				lstGroup = eleGroup.getChildren();

				// Children of a Group_Row are read by position: 0 is the file name, 1 the report
				// title and 2 the tag name. A title containing 보고서 is cut before that word, so "A
				// 보고서" becomes "A".
				if (((Element) lstGroup.get(1)).getText().indexOf("보고서") != -1) {
					sReportName = ((Element) lstGroup.get(1)).getText();
					sReportName = sReportName
							.substring(0, sReportName.indexOf("보고서")).trim();
				} else {
					sReportName = ((Element) lstGroup.get(1)).getText().trim();
				}

				this.arFileName.add(((Element) lstGroup.get(0)).getText());
				arReport.add(sReportName);
				hmReport.put(((Element) lstGroup.get(0)).getText(), sReportName);
				this.arReportName.add(sReportName);
				this.arTagName.add(((Element) lstGroup.get(2)).getText());
			}

			// Clones are stored because arReport and hmReport are reused and cleared for the next
			// group. A repeated group name replaces the earlier entry.
			this.hmGroup.put(groupName, arReport.clone());
			this.tmGroup.put(groupName, hmReport.clone());
			arReport.clear();
			hmReport.clear();

		}
	}

	/**
	 * hashmap 를 제거한다.
	 */
	private void hashMapClear(HashMap hash) {
		if (!hash.isEmpty())
			hash.clear();
	}

	/**
	 * arraylist 를 제거한다.
	 */
	private void arrayListClear(ArrayList array) {
		if (!array.isEmpty())
			array.clear();
	}

	/**
	 * 프로젝트 경로를 리턴한다
	 * 
	 * @return 프로젝트 경로를 리턴한다
	 */
	public String getProjectPath() {
		return this.sProjectPath;
	}

	/**
	 * xml 파일이름으로 report 이름을 가져온다
	 * 
	 * @return report 이름을 리턴한다
	 */

	public String getXmlToReportName(String xml) {
		int index;
		String sReportName = "";
		String xmlStart;

		// smap.lst 는 보고서 파일이 아니므로 null 을 리턴한다
		if(xml.equals("smap.lst"))
		  return null; 
		  
		// The text before the first underscore is the file key. For "abc_Day.xml" the key is
		// "abc", found at index i, which gives "일별 " plus arReportName[i]. An unknown key yields
		// an empty string.
		xmlStart = xml.substring(0, xml.indexOf("_"));

		if (this.arFileName.contains(xmlStart)) {
			index = this.arFileName.indexOf(xmlStart);
			sReportName = new StringBuffer().append(
					this.getDataName(xml)).append(" ").append(
					this.arReportName.get(index).toString()).toString();
		}

		return sReportName;
	}

	/**
	 * report명을 xml파일이름으로 리턴한다
	 * 
	 * @return xml 파일이름을 리턴한다
	 */

	public String getReportToFileName(String reportName) {
		int index;
		String sFileName = "";
		String sTmp = "";

		// The text after the first space is the short report name. "주별 abc" matches "abc" at index
		// i and returns arFileName[i] + "_Week.xml", which reverses getXmlToReportName.
		sTmp = reportName.substring(reportName.indexOf(" "));

		if (this.arReportName.contains(sTmp.trim())) {
			index = this.arReportName.indexOf(sTmp.trim());
			sFileName = new StringBuffer()
					.append(this.arFileName.get(index)).append(
							this.getFileDataName(reportName)).toString();
		}

		return sFileName;
	}

	/**
	 * 주기별 파일이름으로 부터 한글 주기이름을 가져온다
	 */
	public String getDataName(String filename) {
		// Maps the period suffix of a file name to its Korean label and returns an empty string
		// for any other suffix.
		if (filename.endsWith("Day.xml"))
			return "일별";
		if (filename.endsWith("Week.xml"))
			return "주별";
		if (filename.endsWith("Month.xml"))
			return "월별";
		if (filename.endsWith("Quarter.xml"))
			return "분기별";
		if (filename.endsWith("Year.xml"))
			return "년도별";
		return "";
	}

	/**
	 * 한글 주기이름으로 부터 파일이름의 주기 부분을 가져온다
	 */
	public String getFileDataName(String reportname) {
		if (reportname.startsWith("일별"))
			return "_Day.xml";
		if (reportname.startsWith("주별"))
			return "_Week.xml";
		if (reportname.startsWith("월별"))
			return "_Month.xml";
		if (reportname.startsWith("분기별"))
			return "_Quarter.xml";
		if (reportname.startsWith("년도별"))
			return "_Year.xml";
		return "";
	}

	/**
	 * xml 파일이름을 arraylist 형태로 리턴한다
	 */
	public ArrayList getFileName() {
		// Returns the field itself, so a later parse or removeData changes what callers hold.
		return this.arFileName;
	}

	
	public ArrayList getTagName() {
		return this.arTagName;
	}

	
	public ArrayList getReportName() {
		return this.arReportName;
	}

	
	public String getProductName() {
		return this.sProductName;
	}

	
	public HashMap getProjectInfo() {
		return this.hmInfo;
	}

	public HashMap getReportGroup() {
		return this.hmGroup;
	}

	public TreeMap getReportGroupMap() {
		return this.tmGroup;
	}

	/**
	 * Clears the cached lists, the maps and the project path. The product name, user id and
	 * password keep their values until the next parse.
	 */
	public void removeData() {
		this.arFileName.clear();
		this.arReportName.clear();
		this.arTagName.clear();
		this.hmGroup.clear();
		this.hmInfo.clear();
		this.tmGroup.clear();

		this.sProjectPath = null;
	}

	public String getUserID() {
		return this.sUserID;
	}

	public String getPassWord() {
		return this.sPassWord;

	}

	/**
	 * Parses a fixed file path with a fresh instance rather than the shared one.
	 */
	public static void main(String[] args) {
		ConfigXmlParser parser;
		try {
			parser = new ConfigXmlParser();
			parser.parser("d:/jsource/ProjectConfig.xml");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
