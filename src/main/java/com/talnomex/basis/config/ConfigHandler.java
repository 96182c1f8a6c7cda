/*
 * Declares the contract for a configuration source that parser fills from a file path. It then
 * answers lookups for the project path and info, the login id and password, the product name, the
 * report file, tag and report name lists, and the report groups, and converts between report names
 * and XML file names.
 */
package com.talnomex.basis.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

public interface ConfigHandler {

	static final public String[] key = { "Site", "Part", "ProjectPath", "Title", "ProjectName", "ProjectAlias", "Company", "User" };

	public static final String _sRevison = "0.15";

	public String getProjectPath();

	/**
	 * xml 파일이름으로 report 이름을 가져온다
	 * 
	 * @return report 이름을 리턴한다
	 */
	public String getXmlToReportName(String xml);

	/**
	 * report명을 xml파일이름으로 리턴한다
	 * 
	 * @return xml 파일이름을 리턴한다
	 */
	public String getReportToFileName(String reportName);

	public ArrayList getFileName();

	public ArrayList getTagName();

	public ArrayList getReportName();

	public String getProductName();

	public HashMap getProjectInfo();

	public HashMap getReportGroup();

	public void parser(String configFilePath);

	public TreeMap getReportGroupMap();

	public String getUserID();

	public String getPassWord();

	public void removeData();
}
