/*
 * Keeps a single XML settings file of projects and shared options in sync with in-memory handler
 * objects, using JDOM. Nearly every public method parses the file at PATH from scratch, then reads
 * or edits elements such as ProjectInfo, LastFile, SMTP, Email, DateFormatRow, LogFormatPath or
 * LogCenter, and writes the whole document back through saveXml. One shared instance is reached
 * through getInstance. PATH is static: the constructor sets it, and parse(String) swaps it for the
 * length of one parse. parse and find turn ProjectInfo elements into ProjectHandler objects, look
 * up each project's log format through LogFormatXmlParser, and attach the filter and report files
 * found on disk under the project's save paths. A second group of methods walks directories and
 * zip archives into maps of candidate log files keyed by forward-slash path, filtered by
 * extension, size and modification date.
 */
package log.viewer.common;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.jdom.Attribute;
import org.jdom.CDATA;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * The suppression covers the raw List, Iterator, Map and Vector uses that JDOM's untyped child
 * lists force throughout the class.
 */
@SuppressWarnings ({"unchecked","rawtypes"})
public class ProjectListXmlParser
{
	// Entry kinds. FILE is stored in FileHandler.iFileInfo by every file scan below. DIRECTORY is
	// compared with a project's iLogKind in parse and find to decide whether a column width is
	// appended to the log format.
	public static final int FILE = 0;
	public static final int DIRECTORY = 1;
	public static final int FILTER = 2;
	public static final int REPORT = 3;
	
	// Codes for a project's storage type, kept in the type attribute of ProjectInfo as a plain
	// decimal string.
	public static final int WELF_TYPE = 0;
	public static final int BIN_TYPE = 1;
	public static final int BIN_COMPRESSED_TYPE = 2;
	
	// Codes kept in the format attribute of ProjectInfo, written and read back as integers.
	public static final int NXG_ADMITTED_FORMAT = 0;
	public static final int NXG_DENIED_FORMAT  = 1;
	
	// Codes kept in the version attribute of ProjectInfo, written and read back as integers.
	public static final int  SW_VERSION_20 = 0;
	public static final int  SW_VERSION_30 = 1;
    
	// Text storage codes, listed alongside the type codes above.
	public static final int TEXT_TYPE = 0;
	public static final int TEXT_COMPRESSED_TYPE = 1;
	
	// Full path of the settings file that every method opens. It is public and static, so any
	// reassignment redirects all later reads and writes. The constructor overwrites this initial
	// value, and parse(String) replaces it temporarily.
	public static String PATH = "./LQProjectList.xml";
	// Bare file name that the constructor appends to whichever base directory it chooses.
	private final String DEFAULT_PATH = "LQProjectList.xml";
	
	// Date patterns written, in this order, as DateFormat children whenever a new document is
	// built. getDateFormat returns whatever patterns the file currently holds, not this array.
	String[] sFormats = {"yyyy-MM-dd HH:mm:ss", "dd/MMM/yyyy:HH:mm:ss", 
						"MMM dd HH:mm:ss", "yyyyMMddHHmmss", "yyyy-MM-dd", 
						"dd/MMM/yyyy", "yyyyMMdd", "MMM dd", "HH:mm:ss", "HHmmss"};
	
	// Returns the instance created when the class is initialised. The private constructor means no
	// other instance can be made from outside.
	public static ProjectListXmlParser getInstance()
	{
		return parser;
	}
	
	// Static fields initialise in textual order, so PATH already holds its literal value when this
	// constructor call runs, and the constructor's assignment to PATH is the one that stays.
	public static final ProjectListXmlParser parser = new ProjectListXmlParser();

	// Stop flag checked on each iteration of the getAllFilterFiles loops. getLogFiles resets it to
	// false at the start of every scan, so a caller has to set it true while a scan is running to
	// end that scan early.
	public boolean isStop = false;
	
	private ProjectListXmlParser()
	{
		//running inside a web server (catalina.base set) uses the web root path, otherwise the working directory
		PATH = System.getProperty("user.dir") +"/"+DEFAULT_PATH;
		// A file already present in the working directory takes precedence. The web-root and
		// working-directory branches below only run when that file is absent.
		if (!new File(PATH).exists())
		{
			try
			{
				String sRootPath = System.getProperty("catalina.base"); //catalina.base, catalina.home
				if (sRootPath != null)
				{
					// CommonData supplies the root directory only when catalina.base is set. The
					// file does not need to exist there yet, because createXml creates the parent
					// directories before writing.
					PATH = CommonData.getRootPath()+"/"+DEFAULT_PATH;
				}
				else
				{
					PATH = System.getProperty("user.dir") +"/"+DEFAULT_PATH;
				}
			}
			catch(Exception ex)
			{
				// Any exception raised while resolving the root path falls back to the working
				// directory, so PATH is never left unset.
				PATH = System.getProperty("user.dir") +"/"+DEFAULT_PATH;
			}
		}
	}
	
	// Builds a default document with empty SMTP, Email, LogFormatPath and LastFile settings, an
	// IsRun text of false, a Server placeholder under LogCenter and one DateFormat per entry of
	// sFormats. It then overwrites the file at PATH. No ProjectInfo is added, so parse on the
	// result returns an empty map.
	public void createEmptyXml(String sVersion)
	{
		// Then the root element. 
	    Element eleRoot = new Element("Project");
	    
	    // Finally the document.
	    Document doc = new Document(eleRoot);
	    
	    
	    //set ver(xml version), product(LQ_VF)
	    eleRoot.setAttribute(new Attribute("ver", sVersion));
	    // The root carries the caller's version string in ver, which getVersion reads back
	    // unchanged.
	    eleRoot.setAttribute(new Attribute("product", "LQ_VF"));
	    
	    //log center
	    Element eleLogCenter = new Element("LogCenter");
	    // The Server placeholder has no name attribute, so getLogCenterList skips it and returns
	    // an empty map.
	    Element eleIPList = new Element("Server");
	    eleLogCenter.addContent(eleIPList);
	    
	    //email 
	    Element eleSMTP = new Element("SMTP");
	    eleSMTP.setAttribute(new Attribute("isCheck", "false"));
	    eleSMTP.setAttribute(new Attribute("isSSL", "false"));
	    eleSMTP.setAttribute(new Attribute("smtp", ""));
	    eleSMTP.setAttribute(new Attribute("email", ""));
	    eleSMTP.setAttribute(new Attribute("id", ""));
	    eleSMTP.setAttribute(new Attribute("pw", ""));
	    eleSMTP.setAttribute(new Attribute("port", ""));
		
		//destination email
	    Element eleEmailList = new Element("Email");
	    eleEmailList.setAttribute(new Attribute("email", ""));
	    
		//dateformat
		Element eleDateFormatRow = new Element("DateFormatRow");	
		
		for (int i=0;i<sFormats.length;i++)
		{
			Element eleDateFormat = new Element("DateFormat");
			// Every default pattern is marked isDefault true. setDateFormat rewrites the whole row
			// with isDefault false.
			eleDateFormat.setAttribute(new Attribute("isDefault", "true"));
			eleDateFormat.setAttribute(new Attribute("format", sFormats[i]));
			eleDateFormatRow.addContent(eleDateFormat);
		}
		
		//Log format xml path
		Element eleLogFormatPath = new Element("LogFormatPath");
		eleLogFormatPath.setAttribute(new Attribute("path", ""));

		//dat file isRun
		Element eleIsRun = new Element("IsRun");
		eleIsRun.setText("false");
		
		//last file
		Element eleLastFile = new Element("LastFile");
	    eleLastFile.setAttribute(new Attribute("project", ""));
	    eleLastFile.setAttribute(new Attribute("excute", ""));
	    eleLastFile.setAttribute(new Attribute("path", ""));
	    eleLastFile.setAttribute(new Attribute("zip", ""));
	    eleLastFile.setAttribute(new Attribute("size", ""));
	    
	    // Children are appended in this order, which is also their order in the written file.
	    // Readers look children up by tag name, so the order does not affect parsing.
	    eleRoot.addContent(eleIsRun);
	    eleRoot.addContent(eleLogCenter);
	    eleRoot.addContent(eleSMTP);
	    eleRoot.addContent(eleEmailList);
	    eleRoot.addContent(eleDateFormatRow);
	    eleRoot.addContent(eleLogFormatPath);
	    eleRoot.addContent(eleLastFile);
	      
			saveXml(doc, true);
	}

	// Returns the root's ver attribute. A missing file, a parse failure or any other exception is
	// swallowed and yields null, as does a root without ver.
	public String getVersion()
	{
		Element eleRoot = null;
		Document doc = null;
		try
		{
			// The builder is non-validating: the document is not checked against any schema or
			// DTD.
			SAXBuilder builder = new SAXBuilder(false);
			// With this feature on, any document containing a DOCTYPE declaration is rejected,
			// which also prevents external entity expansion. Every build in this class applies the
			// same setting.
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			doc = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
			return eleRoot.getAttributeValue("ver");
		}
		catch (JDOMException je)
		{
		}
		catch (Exception ex)
		{
		}
		return null;
	}
	
	//최초 로그뷰어 실행시 아무것도 없을 때
	public void createXml(ProjectHandler projectHandler)
	{
		//to create dir before creating xml
		new File(new File(PATH).getParent()).mkdirs();
		// Then the root element. 
	    Element eleRoot = new Element("Project");
	    
	    // Finally the document.
	    Document doc = new Document(eleRoot);
	    
	    
	    //set ver(xml version), product(LQ_VF)
	    eleRoot.setAttribute(new Attribute("ver", "1.0"));
	    // Unlike createEmptyXml, this first document has a fixed version of 1.0, an IPList holding
	    // the handler's server IP as text, and exactly one ProjectInfo built from the handler. It
	    // has no SMTP element; parse adds one and saves when it finds none.
	    eleRoot.setAttribute(new Attribute("product", "LQ_VF"));
	    
	    //log center
	    Element eleIPList = new Element("IPList");
	    // IPList is a different tag from the LogCenter element that getLogCenterList reads, so it
	    // contributes no servers to that list.
	    eleIPList.setText(projectHandler.sServerIp);
	    
		//destination email
	    Element eleEmailList = new Element("Email");
	    eleEmailList.setAttribute(new Attribute("email", ""));
	    
		//dateformat
		Element eleDateFormatRow = new Element("DateFormatRow");	
		
		for (int i=0;i<sFormats.length;i++)
		{
			Element eleDateFormat = new Element("DateFormat");
			eleDateFormat.setAttribute(new Attribute("isDefault", "true"));
			eleDateFormat.setAttribute(new Attribute("format", sFormats[i]));
			eleDateFormatRow.addContent(eleDateFormat);
		}

		//last file
		Element eleLastFile = new Element("LastFile");
	    eleLastFile.setAttribute(new Attribute("project", ""));
	    eleLastFile.setAttribute(new Attribute("path", ""));
	    eleLastFile.setAttribute(new Attribute("zip", ""));
	    eleLastFile.setAttribute(new Attribute("size", ""));
	    // LastFile starts with an empty project. getLastFile treats that as "no last file" and
	    // returns null.
	    eleLastFile.setAttribute(new Attribute("columns", ""));

	    //project
	    Element eleProjectRow = new Element("ProjectInfo");
	    // Elsewhere a project is identified by this name together with the name attribute of its
	    // Auth child. For example, server srv1 and project web form the key "srv1/web", used by
	    // parse, setProjectVisible, modifyRemoveFileXml and deleteProject.
	    eleProjectRow.setAttribute(new Attribute("name", projectHandler.sName));
	    eleProjectRow.setAttribute(new Attribute("id", projectHandler.sUniqueID));
	    // Numeric fields are stored as decimal strings via +"" and read back with Integer.parseInt
	    // in parse and find. A non-numeric value here makes those readers throw.
	    eleProjectRow.setAttribute(new Attribute("kind", projectHandler.iLogKind+""));
	    eleProjectRow.setAttribute(new Attribute("visible", "true"));
	    eleProjectRow.setAttribute(new Attribute("path", projectHandler.sDirPath));
	    eleProjectRow.setAttribute(new Attribute("file", projectHandler.sSelectedFileName));
	    eleProjectRow.setAttribute(new Attribute("type", projectHandler.iType+""));
	    eleProjectRow.setAttribute(new Attribute("format", projectHandler.iFormat+""));
	    eleProjectRow.setAttribute(new Attribute("version", projectHandler.iVersion+""));
	    eleProjectRow.setAttribute(new Attribute("equals", projectHandler.isEqual+""));
	    eleProjectRow.setAttribute(new Attribute("noneColWidth", projectHandler.iNoneColWidth+""));
	    eleProjectRow.setAttribute(new Attribute("mergeLineCount", projectHandler.iMergeLineCount+""));

	    Element elePreviewTarget = new Element("PreviewData");
	    // The preview text is wrapped in a CDATA node, so markup characters in it are written
	    // without entity escaping.
	    elePreviewTarget.addContent(new CDATA(projectHandler.sPreviewData));

	    //remote check
	    Element eleAuth = new Element("Auth");
	    eleAuth.setAttribute(new Attribute("name", projectHandler.sServerName));
	    eleAuth.setAttribute(new Attribute("ip", projectHandler.sServerIp));
	    eleAuth.setAttribute(new Attribute("port", projectHandler.iPort+""));
	    eleAuth.setAttribute(new Attribute("id", projectHandler.sUserId));
	    eleAuth.setAttribute(new Attribute("pw", projectHandler.sUserPasswd));
	    // The execute string becomes the text of Auth. parse and find treat the exact text
	    // LogCenter as a remote project, and changeAccount edits only those entries.
	    eleAuth.addContent(projectHandler.sExecute);
	      
	    //remove file
	    Element eleRemoveFile = new Element("RemoveFile");
	    // Removed file names are joined with a ';' after each one, e.g. [a.log, b.log] becomes
	    // "a.log;b.log;". A null vector gives an empty string. parse splits the text back with a
	    // StringTokenizer that skips empty tokens.
	    StringBuffer sbRemoveFile = new StringBuffer();
	    
	    if (projectHandler.vcRemoveFile != null)
	    {
		    for (int i=0;i<projectHandler.vcRemoveFile.size();i++)
		    {
		    	sbRemoveFile.append(projectHandler.vcRemoveFile.get(i)).append(";");
		    }
	    }
	    eleRemoveFile.setText(sbRemoveFile.toString());
	    
	    Element elePattern = new Element("Pattern");
	    elePattern.setAttribute(new Attribute("group", projectHandler.logHandler.sGroupName));
	    elePattern.setAttribute(new Attribute("name", projectHandler.logHandler.sFormatName));
	    // Only group and name identify the log format. parse passes them to
	    // LogFormatXmlParser.find, and id and path are written empty.
	    elePattern.setAttribute(new Attribute("id", ""));
	    elePattern.setAttribute(new Attribute("path", ""));
	    
	    //file filter
	    FileFilterHandler file = (FileFilterHandler) projectHandler.objFileFilter;
	    // A project without a filter object gets a fresh FileFilterHandler, so the FileFilter
	    // element is still written, using that class's default field values.
	    if(file == null)
	    {
	    	file = new FileFilterHandler();
	    }
	    
	    //테그 생성
	    Element eleOption = new Element("Option");
	    
	    //login
	    Element eleOptionLogin = new Element("Login");
	    // Login repeats the Auth credentials. parse and find read Auth first and then overwrite
	    // sUserId and sUserPasswd from Login, so the Login values are the ones that stay after
	    // loading.
	    eleOptionLogin.setAttribute(new Attribute("id", projectHandler.sUserId));
	    eleOptionLogin.setAttribute(new Attribute("pw", projectHandler.sUserPasswd));
	    eleOption.addContent(eleOptionLogin);
	    
	    //savepath
	    Element eleOptionSave = new Element("SavePath");
	    Element eleOptionSaveFilter = new Element("Filter");
	    eleOptionSaveFilter.setAttribute(new Attribute("save", projectHandler.sFilterSavePath));
	    
	    Element eleOptionSaveReport = new Element("Report");
	    eleOptionSaveReport.setAttribute(new Attribute("save", projectHandler.sReportSavePath));
	    
	    Element eleOptionSaveSplit = new Element("Split");
	    eleOptionSaveSplit.setAttribute(new Attribute("save", projectHandler.sSplitSavePath));
	    
	    Element eleOptionSaveDownload = new Element("Download");
	    eleOptionSaveDownload.setAttribute(new Attribute("save", projectHandler.sDownloadSavePath));
	    
	    Element eleOptionSaveExport = new Element("Export");
	    eleOptionSaveExport.setAttribute(new Attribute("save", projectHandler.sConverterSavePath));
	    
	    eleOption.addContent(eleOptionSave);
	    eleOptionSave.addContent(eleOptionSaveFilter);
	    eleOptionSave.addContent(eleOptionSaveReport);
	    eleOptionSave.addContent(eleOptionSaveSplit);
	    eleOptionSave.addContent(eleOptionSaveDownload);
	    eleOptionSave.addContent(eleOptionSaveExport);
	    
	    //file filter
	    Element eleOptionFileFilter = new Element("FileFilter");
	    eleOptionFileFilter.setAttribute(new Attribute("dateCheck", file.isFileDateCheck+""));
	    eleOptionFileFilter.setAttribute(new Attribute("from", file.sDateFrom));
	    eleOptionFileFilter.setAttribute(new Attribute("to", file.sDateTo));
	    eleOptionFileFilter.setAttribute(new Attribute("sizeCheck", file.isFileSizeCheck+""));
	    eleOptionFileFilter.setAttribute(new Attribute("min", file.lFileMinSize+""));
	    eleOptionFileFilter.setAttribute(new Attribute("max", file.lFileMaxSize+""));
	    eleOptionFileFilter.setAttribute(new Attribute("sizeType", file.iSizeType+""));    
	    
	    /* 배열 처리 */
		Iterator iter = file.mapFileInclude.keySet().iterator();
		while (iter.hasNext())
		{
			String sKey = iter.next().toString();
			FileExtentionHandler extHandler = file.mapFileInclude.get(sKey);
			
			Element eleOptionFileExtension = new Element("Extension");
			eleOptionFileExtension.setAttribute(new Attribute("name",sKey));
			eleOptionFileExtension.setAttribute(new Attribute("dest",extHandler.sDescription));
			eleOptionFileExtension.setAttribute(new Attribute("isDefault",extHandler.isDefault+""));
			eleOptionFileExtension.setAttribute(new Attribute("isPreview",extHandler.isPreview+""));
			eleOptionFileFilter.addContent(eleOptionFileExtension);
		}
		
		eleOption.addContent(eleOptionFileFilter);
	    
		//encoding
	    Element eleOptionEncoding = new Element("Encoding");
	    eleOptionEncoding.setAttribute(new Attribute("encoding", projectHandler.sEncoding));
		eleOption.addContent(eleOptionEncoding);
	    
	    //complete
	    eleProjectRow.addContent(elePreviewTarget);
	    eleProjectRow.addContent(eleAuth);
	    eleProjectRow.addContent(eleRemoveFile);
	    eleProjectRow.addContent(elePattern);
	    eleProjectRow.addContent(eleOption);

	    //complete
	    eleRoot.addContent(eleIPList);
	    eleRoot.addContent(eleEmailList);
	    eleRoot.addContent(eleDateFormatRow);
	    eleRoot.addContent(eleLastFile);
	    eleRoot.addContent(eleProjectRow);
	      
			saveXml(doc, true);
	}
	
	//xml에 프로젝트 추가
	public void appendProjectXml(ProjectHandler projectHandler)
	{
		//파일이 없을경우 새로 만든다.
		if (!new File(PATH).exists())
		{
			// When the file is missing, the whole document is created with this project as its
			// only entry, so the append path below is not needed.
			createXml(projectHandler);
			System.out.println("LQProjectList.xml파일이 존재하지 않아서 새로 만듭니다.");
			return;
		}
		
		Element eleRoot = null;
		Document doc = null;
		try
		{
			SAXBuilder builder = new SAXBuilder(false);
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			doc = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
			
		    //email
		    Element eleSMTP = eleRoot.getChild("SMTP");
		    if(eleSMTP == null)
		    {
			    Element eleSMTP2 = new Element("SMTP");
			    eleSMTP2.setAttribute(new Attribute("isCheck", projectHandler.isEmailCheck+""));
			    eleSMTP2.setAttribute(new Attribute("isSSL", projectHandler.isSSL+""));
			    eleSMTP2.setAttribute(new Attribute("smtp", projectHandler.sEmailSmtp));
			    eleSMTP2.setAttribute(new Attribute("email", projectHandler.sUserEmail));
			    eleSMTP2.setAttribute(new Attribute("id", projectHandler.sEmailID));
			    eleSMTP2.setAttribute(new Attribute("pw", projectHandler.sEmailPasswd));
			    eleSMTP2.setAttribute(new Attribute("port", projectHandler.sEmailPort));
			    eleRoot.addContent(eleSMTP2);
		    }
			
		    //project
		    Element eleProjectRow = new Element("ProjectInfo");
		    eleProjectRow.setAttribute(new Attribute("name", projectHandler.sName));
		    eleProjectRow.setAttribute(new Attribute("id", projectHandler.sUniqueID));
		    eleProjectRow.setAttribute(new Attribute("kind", projectHandler.iLogKind+""));
		    eleProjectRow.setAttribute(new Attribute("visible", "true"));
		    eleProjectRow.setAttribute(new Attribute("path", projectHandler.sDirPath));
		    eleProjectRow.setAttribute(new Attribute("file", projectHandler.sSelectedFileName));
		    eleProjectRow.setAttribute(new Attribute("type", projectHandler.iType+""));
		    eleProjectRow.setAttribute(new Attribute("format", projectHandler.iFormat+""));
		    eleProjectRow.setAttribute(new Attribute("version", projectHandler.iVersion+""));
		    eleProjectRow.setAttribute(new Attribute("equals", projectHandler.isEqual+""));
		    eleProjectRow.setAttribute(new Attribute("noneColWidth", projectHandler.iNoneColWidth+""));
		    eleProjectRow.setAttribute(new Attribute("mergeLineCount", projectHandler.iMergeLineCount+""));
		    
		    Element elePreviewTarget = new Element("PreviewData");
		    elePreviewTarget.addContent(new CDATA(projectHandler.sPreviewData));

		    //remote check
		    Element eleAuth = new Element("Auth");
		    eleAuth.setAttribute(new Attribute("name", projectHandler.sServerName));
		    eleAuth.setAttribute(new Attribute("ip", projectHandler.sServerIp));
		    eleAuth.setAttribute(new Attribute("port", projectHandler.iPort+""));
		    eleAuth.setAttribute(new Attribute("id", projectHandler.sUserId));
		    eleAuth.setAttribute(new Attribute("pw", projectHandler.sUserPasswd));
		    eleAuth.addContent(projectHandler.sExecute);
		    
		    //remove file
		    Element eleRemoveFile = new Element("RemoveFile");
		    StringBuffer sbRemoveFile = new StringBuffer();
		    
		    if (projectHandler.vcRemoveFile != null)
		    {
			    for (int i=0;i<projectHandler.vcRemoveFile.size();i++)
			    {
			    	sbRemoveFile.append(projectHandler.vcRemoveFile.get(i)).append(";");
			    }
		    }
		    eleRemoveFile.setText(sbRemoveFile.toString());
		    
		    Element elePattern = new Element("Pattern");
		    elePattern.setAttribute(new Attribute("group", projectHandler.logHandler.sGroupName));
		    elePattern.setAttribute(new Attribute("name", projectHandler.logHandler.sFormatName));
		    elePattern.setAttribute(new Attribute("id", ""));
		    elePattern.setAttribute(new Attribute("path", ""));
		    
		    //file filter
		    FileFilterHandler file = (FileFilterHandler) projectHandler.objFileFilter;
		    if(file == null)
		    {
		    	file = new FileFilterHandler();
		    }
		    
		    //테그 생성
		    Element eleOption = new Element("Option");
		    
		    //login
		    Element eleOptionLogin = new Element("Login");
		    eleOptionLogin.setAttribute(new Attribute("id", projectHandler.sUserId));
		    eleOptionLogin.setAttribute(new Attribute("pw", projectHandler.sUserPasswd));
		    eleOption.addContent(eleOptionLogin);
		    
		    //savepath
		    Element eleOptionSave = new Element("SavePath");
		    Element eleOptionSaveFilter = new Element("Filter");
		    eleOptionSaveFilter.setAttribute(new Attribute("save", projectHandler.sFilterSavePath));
		    
		    Element eleOptionSaveReport = new Element("Report");
		    eleOptionSaveReport.setAttribute(new Attribute("save", projectHandler.sReportSavePath));
		    
		    Element eleOptionSaveSplit = new Element("Split");
		    eleOptionSaveSplit.setAttribute(new Attribute("save", projectHandler.sSplitSavePath));
		    
		    Element eleOptionSaveDownload = new Element("Download");
		    eleOptionSaveDownload.setAttribute(new Attribute("save", projectHandler.sDownloadSavePath));
		    
		    Element eleOptionSaveExport = new Element("Export");
		    eleOptionSaveExport.setAttribute(new Attribute("save", projectHandler.sConverterSavePath));
		    
		    eleOption.addContent(eleOptionSave);
		    eleOptionSave.addContent(eleOptionSaveFilter);
		    eleOptionSave.addContent(eleOptionSaveReport);
		    eleOptionSave.addContent(eleOptionSaveSplit);
		    eleOptionSave.addContent(eleOptionSaveDownload);
		    eleOptionSave.addContent(eleOptionSaveExport);
		    
		    //file filter
		    Element eleOptionFileFilter = new Element("FileFilter");
		    eleOptionFileFilter.setAttribute(new Attribute("dateCheck", file.isFileDateCheck+""));
		    eleOptionFileFilter.setAttribute(new Attribute("from", file.sDateFrom));
		    eleOptionFileFilter.setAttribute(new Attribute("to", file.sDateTo));
		    eleOptionFileFilter.setAttribute(new Attribute("sizeCheck", file.isFileSizeCheck+""));
		    eleOptionFileFilter.setAttribute(new Attribute("min", file.lFileMinSize+""));
		    eleOptionFileFilter.setAttribute(new Attribute("max", file.lFileMaxSize+""));
		    eleOptionFileFilter.setAttribute(new Attribute("sizeType", file.iSizeType+""));    
		    
		    /* 배열 처리 */
			Iterator iter = file.mapFileInclude.keySet().iterator();
			while (iter.hasNext())
			{
				String sKey = iter.next().toString();
				FileExtentionHandler extHandler = file.mapFileInclude.get(sKey);
				
				Element eleOptionFileExtension = new Element("Extension");
				eleOptionFileExtension.setAttribute(new Attribute("name",sKey));
				eleOptionFileExtension.setAttribute(new Attribute("dest",extHandler.sDescription));
				eleOptionFileExtension.setAttribute(new Attribute("isDefault",extHandler.isDefault+""));
				eleOptionFileExtension.setAttribute(new Attribute("isPreview",extHandler.isPreview+""));
				eleOptionFileFilter.addContent(eleOptionFileExtension);
			}
			
			eleOption.addContent(eleOptionFileFilter);
		    
			//encoding
		    Element eleOptionEncoding = new Element("Encoding");
		    eleOptionEncoding.setAttribute(new Attribute("encoding", projectHandler.sEncoding));
			eleOption.addContent(eleOptionEncoding);
		    
		    //complete
		    eleProjectRow.addContent(elePreviewTarget);
		    eleProjectRow.addContent(eleAuth);
		    eleProjectRow.addContent(eleRemoveFile);
		    eleProjectRow.addContent(elePattern);
		    eleProjectRow.addContent(eleOption);

			//complete
		    eleRoot.addContent(eleProjectRow);
		    
			saveXml(doc, true);
		}
		catch (JDOMException je)
		{
			// The document is saved only after the whole subtree is built. An exception during the
			// build is printed and leaves the file as it was.
			je.printStackTrace();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	//LogCenterList모두 가져오기 
	public Map<String, LogCenterHandler> getLogCenterList()
	{
		// Returns null when the file is missing or cannot be parsed. It returns an empty map when
		// there is no LogCenter element.
		if (!new File(PATH).exists())
		{
			System.out.println("LQProjectList.xml파일이 존재하지 않습니다.");
			return null;
		}
		
		Element eleRoot = null;
		Document doc = null;
		try
		{
			SAXBuilder builder = new SAXBuilder(false);
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			doc = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		}
		catch (Exception je)
		{
			je.printStackTrace();
			return null;
		}
		
		// A TreeMap keyed by server name, so callers iterate the servers in name order.
		Map<String, LogCenterHandler> mapLogCenter= new TreeMap<String, LogCenterHandler>();
		
		Element eleIPList = eleRoot.getChild("LogCenter");
		if (eleIPList != null)
		{
			List serverList = eleIPList.getChildren("Server");
			for (Iterator iter = serverList.iterator(); iter.hasNext();)
			{
				LogCenterHandler lcHandler = new LogCenterHandler();
				Element eleServer = (Element)iter.next();
				
				lcHandler.sServerName = eleServer.getAttributeValue("name");
				// The current name is also copied as the old name, so a later rename can still be
				// traced back to the entry it came from.
				lcHandler.sOldServerName = lcHandler.sServerName;
				
				// Server elements without a name attribute are skipped and never reach the map.
				if (lcHandler.sServerName == null)
				{
					continue;
				}
				
				lcHandler.sServerIP = eleServer.getAttributeValue("ip");
				// port and isSave must be present. A missing port makes parseInt throw
				// NumberFormatException, and a missing isSave makes equals throw
				// NullPointerException. Neither is caught here.
				lcHandler.iServerPort = Integer.parseInt(eleServer.getAttributeValue("port"));
				lcHandler.sUserID= eleServer.getAttributeValue("id");
				lcHandler.sUserPW= eleServer.getAttributeValue("pw");
				lcHandler.isPWSave = eleServer.getAttributeValue("isSave").equals("true");
				
				// Two Server elements with the same name leave only the later one in the map.
				mapLogCenter.put(lcHandler.sServerName, lcHandler);
			}
		}
		
		return mapLogCenter;
	}
	
	//logcenter list를 수정한다.
	public void modifyLogCenter(Document doc, Map mapLogCenter)
	{
		// Replaces every Server under LogCenter with one element per map value, creating LogCenter
		// at the end of the root if it is absent, and then saves the caller's document.
		Element eleRoot = doc.getRootElement();
		
	    //ip
	    Element eleIPList = eleRoot.getChild("LogCenter");
	    if (eleIPList != null)
	    {
	    	// Clearing the children first means servers missing from the map are dropped from the
	    	// file, not kept.
	    	eleIPList.removeContent();
	    }
	    else
	    {
	    	eleIPList = new Element("LogCenter");
	    	eleRoot.addContent(eleIPList);
	    }
	    
	    // Servers are written in the map's iteration order, so a map from getLogCenterList
	    // produces them sorted by name.
	    Iterator iter = mapLogCenter.keySet().iterator();
		while (iter.hasNext())
		{
			LogCenterHandler lcHandler = (LogCenterHandler) mapLogCenter.get(iter.next());
			
			Element eleServer = new Element("Server");
			eleServer.setAttribute(new Attribute("name", lcHandler.sServerName));
			eleServer.setAttribute(new Attribute("ip", lcHandler.sServerIP));
			eleServer.setAttribute(new Attribute("port", lcHandler.iServerPort+""));
			eleServer.setAttribute(new Attribute("id", lcHandler.sUserID));
			eleServer.setAttribute(new Attribute("pw", lcHandler.sUserPW));
			eleServer.setAttribute(new Attribute("isSave", lcHandler.isPWSave+""));
			eleIPList.addContent(eleServer);
		}
		
		//전체 저장
		saveXml(doc, true);
		System.err.println("modefyLogCenter");
	}
	
	//LogCenterlList를 수정한다
	public void modifyLogCenter(Map mapLogCenter)
	{
		// Loads the document and delegates to the two-argument overload. A missing or unparsable
		// file means nothing is written.
		if (!new File(PATH).exists())
		{
			System.out.println("LQProjectList.xml파일이 존재하지 않습니다.");
			return;
		}
		
		Document doc = null;
		try
		{
			SAXBuilder builder = new SAXBuilder(false);
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			doc = builder.build(new File(PATH));
		}
		catch (Exception je)
		{
			je.printStackTrace();
			return;
		}
		
		modifyLogCenter(doc, mapLogCenter);
	}
	
	//last opened project (server/project), file path, zip, size and column list
	public List getLastFile()
	{
		// A null PATH falls back to the bare file name, resolved against the working directory.
		if (PATH == null)
		{
			PATH = "LQProjectList.xml";
		}
		
		if (!new File(PATH).exists())
		{
			System.out.println("ProjectList.xml파일이 존재하지 않습니다.");
			return null;
		}
		
		Element eleRoot = null;
		Document doc = null;
		try
		{
			SAXBuilder builder = new SAXBuilder(false);
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			doc = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		}
		catch (Exception je)
		{
			je.printStackTrace();
			return null;
		}
		
		// Result layout: index 0 is "excute/project", 1 the path, 2 the zip, 3 the size, 4 a
		// Vector of column names. For example, excute srv1, project web and an empty path return
		// just ["srv1/web", ""].
		List vcList = new Vector(4);
		
		Element eleLastFile = eleRoot.getChild("LastFile");
		// An empty project attribute means no file was opened last, and null is returned.
		if (eleLastFile.getAttributeValue("project").equals(""))
		{
			return null;
		}
		
		vcList.add(eleLastFile.getAttributeValue("excute")+"/"+eleLastFile.getAttributeValue("project"));
		vcList.add(eleLastFile.getAttributeValue("path"));
		
		// With an empty path, only the key and the path are returned, so callers must check the
		// list size before reading indexes 2 to 4.
		if (eleLastFile.getAttributeValue("path").equals(""))
		{
			return vcList;
		}
		
		vcList.add(eleLastFile.getAttributeValue("zip"));
		vcList.add(eleLastFile.getAttributeValue("size"));

		Vector<String> vcData = new Vector<String>();
		String sColumn = eleLastFile.getAttributeValue("columns");
		if (sColumn != null && !sColumn.equals(""))
		{
			// Columns are split on ';' with empty tokens skipped, so "a;b;" gives [a, b]. An
			// absent or empty attribute still adds an empty vector at index 4.
			StringTokenizer st = new StringTokenizer(sColumn, ";", false);
			while (st.hasMoreTokens())
			{
				vcData.add(st.nextToken());
			}
		}
		vcList.add(vcData);
		
		return vcList;
	}
	
	//날짜 포맷 가져오기
	public Vector getDateFormat()
	{
		// Returns an empty vector, not null, when the file is missing or cannot be parsed, so
		// callers can iterate the result directly.
		if (!new File(PATH).exists())
		{
			System.out.println("ProjectList.xml파일이 존재하지 않습니다.");
			return new Vector();
		}
		
		Element eleRoot = null;
		Document doc = null;
		try
		{
			SAXBuilder builder = new SAXBuilder(false);
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			doc = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		}
		catch (Exception je)
		{
			je.printStackTrace();
			return new Vector();
		}
		
		Vector<String> vcDateFormat = new Vector<String>();
        Element eleDateFormatRow = eleRoot.getChild("DateFormatRow");
        if (eleDateFormatRow != null)
        {
		    // Every child of DateFormatRow is read, whatever its tag name. A child without a
		    // format attribute adds null to the result.
		    List list = eleDateFormatRow.getChildren();
		    
			for (Iterator iter = list.iterator(); iter.hasNext();)
			{
				Element eleDateFormat = (Element)iter.next();
				vcDateFormat.add(eleDateFormat.getAttributeValue("format"));
			}
        }
        
        return vcDateFormat;
	}
	
	//날짜 포맷 저장하기 
	public void setDateFormat(Vector vcDateFormat)
	{
		if (!new File(PATH).exists())
		{
			System.out.println("ProjectList.xml파일이 존재하지 않습니다.");
			return;
		}
		
		Element eleRoot = null;
		Document doc = null;
		try
		{
			SAXBuilder builder = new SAXBuilder(false);
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			doc = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		}
		catch (Exception je)
		{
			je.printStackTrace();
			return;
		}
		
        Element eleDateFormatRow = eleRoot.getChild("DateFormatRow");
        // All stored patterns are replaced by the given vector, in order, each with isDefault
        // false. Without a DateFormatRow nothing changes, but the file is still rewritten.
        if (eleDateFormatRow != null)
        {
	    	eleDateFormatRow.removeContent();
	    	for (int i=0;i<vcDateFormat.size();i++)
			{
				Element eleDateFormat = new Element("DateFormat");
				eleDateFormat.setAttribute(new Attribute("isDefault", "false"));
				eleDateFormat.setAttribute(new Attribute("format", vcDateFormat.get(i).toString()));
				eleDateFormatRow.addContent(eleDateFormat);
			}
        }
		
		//전체 저장
		saveXml(doc, true);
	}
	
	
	//read the SMTP settings into the project handler
	public ProjectHandler getSMTP(ProjectHandler projectHandler)
	{
		// Fills the given handler and returns that same object. A missing or unparsable file
		// returns it unchanged.
		if (!new File(PATH).exists())
		{
			System.out.println("ProjectList.xml파일이 존재하지 않습니다.");
			return projectHandler;
		}
		
		Element eleRoot = null;
		Document doc = null;
		try
		{
			SAXBuilder builder = new SAXBuilder(false);
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			doc = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		}
		catch (Exception je)
		{
			je.printStackTrace();
			return projectHandler;
		}
		
		Element eleSMTP = eleRoot.getChild("SMTP");
		
		// Requires an SMTP element with isCheck and isSSL, otherwise NullPointerException. An SMTP
		// element added by parse or find has no id attribute, so sEmailID becomes null for it.
		projectHandler.isEmailCheck = eleSMTP.getAttributeValue("isCheck").equals("true") ? true:false;
		projectHandler.isSSL = eleSMTP.getAttributeValue("isSSL").equals("true") ? true:false;
		projectHandler.sEmailSmtp = eleSMTP.getAttributeValue("smtp");
		projectHandler.sUserEmail = eleSMTP.getAttributeValue("email");
		projectHandler.sEmailID = eleSMTP.getAttributeValue("id");
		projectHandler.sEmailPasswd = eleSMTP.getAttributeValue("pw");
		projectHandler.sEmailPort = eleSMTP.getAttributeValue("port");

		return projectHandler;
	}
	
	// save the SMTP settings
	public void setSMTP(ProjectHandler projectHandler)
	{
		if (!new File(PATH).exists())
		{
			System.out.println("ProjectList.xml파일이 존재하지 않습니다.");
			return;
		}
		
		Element eleRoot = null;
		Document doc = null;
		try
		{
			SAXBuilder builder = new SAXBuilder(false);
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			doc = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		}
		catch (Exception je)
		{
			je.printStackTrace();
			return;
		}

		Element eleSMTP = eleRoot.getChild("SMTP");
	    // Creates the SMTP element when missing; otherwise it overwrites the existing attributes
	    // in place, because setAttribute replaces an attribute of the same name.
	    if(eleSMTP == null)
	    {
		    Element eleSMTP2 = new Element("SMTP");
		    eleSMTP2.setAttribute(new Attribute("isCheck", projectHandler.isEmailCheck+""));
		    eleSMTP2.setAttribute(new Attribute("isSSL", projectHandler.isSSL+""));
		    eleSMTP2.setAttribute(new Attribute("smtp", projectHandler.sEmailSmtp));
		    eleSMTP2.setAttribute(new Attribute("email", projectHandler.sUserEmail));
		    eleSMTP2.setAttribute(new Attribute("id", projectHandler.sEmailID));
		    eleSMTP2.setAttribute(new Attribute("pw", projectHandler.sEmailPasswd));
		    eleSMTP2.setAttribute(new Attribute("port", projectHandler.sEmailPort));
		    eleRoot.addContent(eleSMTP2);
	    }
	    else
	    {
			// Only child content is removed here. The attributes survive and are replaced one by
			// one below.
			eleSMTP.removeContent();
			eleSMTP.setAttribute(new Attribute("isCheck", projectHandler.isEmailCheck+""));
		    eleSMTP.setAttribute(new Attribute("isSSL", projectHandler.isSSL+""));
			eleSMTP.setAttribute(new Attribute("smtp", projectHandler.sEmailSmtp));
		    eleSMTP.setAttribute(new Attribute("email", projectHandler.sUserEmail));
		    eleSMTP.setAttribute(new Attribute("id", projectHandler.sEmailID));
		    eleSMTP.setAttribute(new Attribute("pw", projectHandler.sEmailPasswd));
		    eleSMTP.setAttribute(new Attribute("port", projectHandler.sEmailPort));
	    }
		
	    saveXml(doc, true);
	}
	
	//destination email list
	public String[] getEmailList()
	{
		if (!new File(PATH).exists())
		{
			System.out.println("ProjectList.xml파일이 존재하지 않습니다.");
			return new String[0];
		}
		
		Element eleRoot = null;
		Document doc = null;
		try
		{
			SAXBuilder builder = new SAXBuilder(false);
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			doc = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		}
		catch (Exception je)
		{
			je.printStackTrace();
			return new String[0];
		}
		
		Element eleEmailList = eleRoot.getChild("Email");
		if (eleEmailList != null)
		{
			String sEmail = eleEmailList.getAttributeValue("email");
			if (sEmail != null && !sEmail.equals(""))
			{
				// The stored string is split on ';', e.g. "a;b" gives [a, b]. String.split drops
				// trailing empty strings, so "a;b;" gives the same two entries.
				return sEmail.split("\\;");
			}
		}
		return new String[0];
	}
	
	//destination email list
	public void setEmailList(String sEmail)
	{
		if (!new File(PATH).exists())
		{
			System.out.println("ProjectList.xml파일이 존재하지 않습니다.");
			return;
		}
		
		Element eleRoot = null;
		Document doc = null;
		try
		{
			SAXBuilder builder = new SAXBuilder(false);
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			doc = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		}
		catch (Exception je)
		{
			je.printStackTrace();
			return;
		}
		
		// The string is stored exactly as given. Callers pass the ';'-joined form that
		// getEmailList splits.
		Element eleEmailList = eleRoot.getChild("Email");
		if (eleEmailList == null)
		{
			eleEmailList = new Element("Email");
			eleEmailList.setAttribute(new Attribute("email", sEmail));
			 eleRoot.addContent(eleEmailList);
		}
		else
		{
			eleEmailList.setAttribute(new Attribute("email", sEmail));
		}
		
		//전체 저장
		saveXml(doc, true);
	}
	
	//log format file path
	public String getLogFormatPath()
	{
		// Falls back to LQLogFormat.ibf in the working directory when the file is missing, cannot
		// be parsed, has no LogFormatPath, or has an empty or absent path.
		if (!new File(PATH).exists())
		{
			System.out.println("ProjectList.xml파일이 존재하지 않습니다.");
			return System.getProperty("user.dir") +"/"+"LQLogFormat.ibf";
		}
		
		Element eleRoot = null;
		Document doc = null;
		try
		{
			SAXBuilder builder = new SAXBuilder(false);
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			doc = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		}
		catch (Exception je)
		{
			je.printStackTrace();
			return System.getProperty("user.dir") +"/"+"LQLogFormat.ibf";
		}
		
		Element eleLogFormatPath = eleRoot.getChild("LogFormatPath");
		if (eleLogFormatPath != null)
		{
			String sPath = eleLogFormatPath.getAttributeValue("path");
			if (sPath != null && !sPath.equals(""))
			{
				return sPath;
			}
		}
		return System.getProperty("user.dir") +"/"+"LQLogFormat.ibf";
	}
	
	//log format file path
	public void setLogFormatPath(String sPath)
	{
		if (!new File(PATH).exists())
		{
			System.out.println("ProjectList.xml파일이 존재하지 않습니다.");
			return;
		}
		
		Element eleRoot = null;
		Document doc = null;
		try
		{
			SAXBuilder builder = new SAXBuilder(false);
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			doc = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		}
		catch (Exception je)
		{
			je.printStackTrace();
			return;
		}
		
		Element eleLogFormatPath = eleRoot.getChild("LogFormatPath");
		if (eleLogFormatPath == null)
		{
			eleLogFormatPath = new Element("LogFormatPath");
			eleLogFormatPath.setAttribute(new Attribute("path", sPath));
			eleRoot.addContent(eleLogFormatPath);
		}
		else
		{
			// The path attribute is replaced as given. An empty string makes getLogFormatPath
			// return its default again.
			eleLogFormatPath.setAttribute(new Attribute("path", sPath));
		}
		
		//전체 저장
		saveXml(doc, true);
	}
	
	//file filter xml update
	public void modifyFileFilterXml(String sKey, FileFilterHandler fileFilterHandler)
	{
		if (!new File(PATH).exists())
		{
			System.out.println("ProjectList.xml파일이 존재하지 않습니다.");
			return;
		}
		
		// sKey is "server/project", split at the first '/'. For example, "srv1/logs/web" gives
		// server srv1 and project "logs/web". A key without '/' makes substring throw
		// StringIndexOutOfBoundsException before the file is read.
		String sServerName = sKey.substring(0, sKey.indexOf("/"));
		String sProject = sKey.substring(sKey.indexOf("/")+1);
		
		Element eleRoot = null;
		Document doc = null;
		try
		{
			SAXBuilder builder = new SAXBuilder(false);
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			doc = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		}
		catch (Exception je)
		{
			je.printStackTrace();
			return;
		}
		
		List listProject = eleRoot.getChildren("ProjectInfo");
		Iterator iter_data = listProject.iterator();
		Element eleProjectRow = null;
		while (iter_data.hasNext())
		{
			eleProjectRow = (Element) iter_data.next();
			Element eleAuth = eleProjectRow.getChild("Auth");
			// Auth must exist in every ProjectInfo visited before the match, otherwise
			// NullPointerException. Only the first matching project is updated, and the file is
			// saved only when a match is found.
			if (eleProjectRow.getAttributeValue("name").equals(sProject) && eleAuth.getAttributeValue("name").equals(sServerName))
			{
				Element eleFileFilter = eleProjectRow.getChild("Option").getChild("FileFilter");
				eleFileFilter.setAttribute(new Attribute("include", fileFilterHandler.sFileInclude));
				eleFileFilter.setAttribute(new Attribute("exclude", fileFilterHandler.sFileExclude));
				eleFileFilter.setAttribute(new Attribute("min", fileFilterHandler.lFileMinSize+""));
				eleFileFilter.setAttribute(new Attribute("max", fileFilterHandler.lFileMaxSize+""));
				eleFileFilter.setAttribute(new Attribute("sizeType", fileFilterHandler.iSizeType+""));
				saveXml(doc, true);
				break;
			}
		}
	}
	
	//xml에 프로젝트 수정 
	public void modifyProjectXml(String sKey, ProjectHandler projectHandler)
	{
		//파일이 없을경우 새로 만든다.
		if (!new File(PATH).exists())
		{
			// A missing file is created from this handler, and nothing else happens.
			createXml(projectHandler);
			System.out.println("ProjectListXml.xml파일이 존재하지 않아서 새로 만듭니다.");
			return;
		}

		Element eleRoot = null;
		Document doc = null;
		try
		{
			SAXBuilder builder = new SAXBuilder(false);
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			doc = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		}
		catch (Exception je)
		{
			je.printStackTrace();
			return;
		}
		
		//email 수정
	    Element eleSMTP = eleRoot.getChild("SMTP");
		eleSMTP.setAttribute(new Attribute("isCheck", projectHandler.isEmailCheck+""));
	    eleSMTP.setAttribute(new Attribute("isSSL", projectHandler.isSSL+""));
		eleSMTP.setAttribute(new Attribute("smtp", projectHandler.sEmailSmtp));
	    eleSMTP.setAttribute(new Attribute("email", projectHandler.sUserEmail));
	    eleSMTP.setAttribute(new Attribute("id", projectHandler.sEmailID));
	    eleSMTP.setAttribute(new Attribute("pw", projectHandler.sEmailPasswd));
	    eleSMTP.setAttribute(new Attribute("port", projectHandler.sEmailPort));
		
		List listProject = eleRoot.getChildren("ProjectInfo");
		Iterator iter_data = listProject.iterator();
		Element eleProjectRow = null;
		while (iter_data.hasNext())
		{
			eleProjectRow = (Element) iter_data.next();
			Element eleAuth = eleProjectRow.getChild("Auth");
			// The old server name and sKey find the element, and the handler's current sName and
			// sServerName are written into it, which is how a rename is stored. The loop has no
			// break, so every element matching both names is updated.
			if (projectHandler.sOldServerName.equals(eleAuth.getAttributeValue("name")) && eleProjectRow.getAttributeValue("name").equals(sKey))
			{
				eleProjectRow.setAttribute(new Attribute("name", projectHandler.sName));
				eleProjectRow.setAttribute(new Attribute("kind", projectHandler.iLogKind+""));
				eleProjectRow.setAttribute(new Attribute("path", projectHandler.sDirPath));
			    eleProjectRow.setAttribute(new Attribute("file", projectHandler.sSelectedFileName));
				eleProjectRow.setAttribute(new Attribute("type", projectHandler.iType+""));
				eleProjectRow.setAttribute(new Attribute("format", projectHandler.iFormat+""));
				eleProjectRow.setAttribute(new Attribute("version", projectHandler.iVersion+""));
				eleProjectRow.setAttribute(new Attribute("equals", projectHandler.isEqual+""));
				eleProjectRow.setAttribute(new Attribute("noneColWidth", projectHandler.iNoneColWidth+""));
				eleProjectRow.setAttribute(new Attribute("mergeLineCount", projectHandler.iMergeLineCount+""));
				
				Element elePreviewTarget = eleProjectRow.getChild("PreviewData");
				// setContent replaces whatever preview content was there with a single CDATA node.
				elePreviewTarget.setContent(new CDATA(projectHandler.sPreviewData));
				
				//remote check
				eleAuth = eleProjectRow.getChild("Auth");
				eleAuth.setAttribute(new Attribute("pw", projectHandler.sUserPasswd));
				eleAuth.setAttribute(new Attribute("name", projectHandler.sServerName));
				eleAuth.setAttribute(new Attribute("ip", projectHandler.sServerIp));
				eleAuth.setAttribute(new Attribute("port", projectHandler.iPort+""));
				eleAuth.setAttribute(new Attribute("pw", projectHandler.sUserPasswd));	
				eleAuth.setAttribute(new Attribute("id", projectHandler.sUserId));
				// setText replaces the Auth text with the execute string, which decides whether
				// the project loads as remote.
				eleAuth.setText(projectHandler.sExecute);
				
				// Pattern keeps only group and name. Right after this, the handler's logHandler is
				// passed to LogFormatXmlParser.modifyFormat, so a project edit also saves that log
				// format.
				Element elePattern = eleProjectRow.getChild("Pattern");
				elePattern.setAttribute(new Attribute("group", projectHandler.logHandler.sGroupName));
				elePattern.setAttribute(new Attribute("name", projectHandler.logHandler.sFormatName));
				elePattern.setAttribute(new Attribute("id", ""));
				elePattern.setAttribute(new Attribute("path", ""));
				
				//로그포멧파일 수정
				LogFormatXmlParser.getInstance().modifyFormat(projectHandler.logHandler.sGroupName, projectHandler.logHandler.sFormatName, projectHandler.logHandler, true);
				
			    //remove file
			    Element eleRemoveFile = eleProjectRow.getChild("RemoveFile");
			    
			    // A null or empty vector clears the text. Otherwise each name is followed by ';',
			    // e.g. [x.log] gives "x.log;".
			    if (projectHandler.vcRemoveFile != null && !projectHandler.vcRemoveFile.isEmpty())
			    {
				    StringBuffer sbRemoveFile = new StringBuffer();
				    for (int i=0;i<projectHandler.vcRemoveFile.size();i++)
				    {
				    	sbRemoveFile.append(projectHandler.vcRemoveFile.get(i)).append(";");
				    }
				    eleRemoveFile.setText(sbRemoveFile.toString());
			    }
			    else
			    {
			    	eleRemoveFile.setText("");
			    }
				
			    //file filter
			    FileFilterHandler fileFilterHandler = (FileFilterHandler) projectHandler.objFileFilter;
			    if(fileFilterHandler == null)
			    {
			    	fileFilterHandler = new FileFilterHandler();
			    }
			    
			  //테그 생성
			    Element eleOption = eleProjectRow.getChild("Option");
			    
			    //login
			  Element eleOptionLogin = eleOption.getChild("Login");
			    eleOptionLogin.setAttribute(new Attribute("id", projectHandler.sUserId));
			    eleOptionLogin.setAttribute(new Attribute("pw", projectHandler.sUserPasswd));
			    
			    //savepath
			    Element eleOptionSave = eleOption.getChild("SavePath");
			    Element eleOptionSaveFilter = eleOptionSave.getChild("Filter");
			    eleOptionSaveFilter.setAttribute(new Attribute("save", projectHandler.sFilterSavePath));
			    
			    Element eleOptionSaveReport = eleOptionSave.getChild("Report");
			    eleOptionSaveReport.setAttribute(new Attribute("save", projectHandler.sReportSavePath));
			    
			    Element eleOptionSaveSplit = eleOptionSave.getChild("Split");
			    eleOptionSaveSplit.setAttribute(new Attribute("save", projectHandler.sSplitSavePath));
			    
			    Element eleOptionSaveDownload = eleOptionSave.getChild("Download");
			    eleOptionSaveDownload.setAttribute(new Attribute("save", projectHandler.sDownloadSavePath));
			    
			    Element eleOptionSaveExport = eleOptionSave.getChild("Export");
			    eleOptionSaveExport.setAttribute(new Attribute("save", projectHandler.sConverterSavePath));
			    
			    //file filter
			    Element eleOptionFileFilter = eleOption.getChild("FileFilter");
			    eleOptionFileFilter.setAttribute(new Attribute("dateCheck", fileFilterHandler.isFileDateCheck+""));
			    eleOptionFileFilter.setAttribute(new Attribute("from", fileFilterHandler.sDateFrom));
			    eleOptionFileFilter.setAttribute(new Attribute("to", fileFilterHandler.sDateTo));
			    eleOptionFileFilter.setAttribute(new Attribute("sizeCheck", fileFilterHandler.isFileSizeCheck+""));
			    eleOptionFileFilter.setAttribute(new Attribute("min", fileFilterHandler.lFileMinSize+""));
			    eleOptionFileFilter.setAttribute(new Attribute("max", fileFilterHandler.lFileMaxSize+""));
			    eleOptionFileFilter.setAttribute(new Attribute("sizeType", fileFilterHandler.iSizeType+""));    
			    
			    // Only the Extension children are removed. The attributes just set stay, and the
			    // extensions are rebuilt from mapFileInclude below.
			    eleOptionFileFilter.removeContent();
						    
			    /* 배열 처리 */
				Iterator iter = fileFilterHandler.mapFileInclude.keySet().iterator();
				while (iter.hasNext())
				{
					String sExtension = iter.next().toString();
					FileExtentionHandler fileExtHandler = fileFilterHandler.mapFileInclude.get(sExtension);
					
					Element eleOptionFileExtension = new Element("Extension");
					eleOptionFileExtension.setAttribute(new Attribute("name",sExtension));
					eleOptionFileExtension.setAttribute(new Attribute("dest",fileExtHandler.sDescription));
					eleOptionFileExtension.setAttribute(new Attribute("isDefault",fileExtHandler.isDefault+""));
					eleOptionFileExtension.setAttribute(new Attribute("isPreview",fileExtHandler.isPreview+""));
					eleOptionFileFilter.addContent(eleOptionFileExtension);
				}
			    
				//encoding
			    Element eleOptionEncoding = eleOption.getChild("Encoding");
			    eleOptionEncoding.setAttribute(new Attribute("encoding", projectHandler.sEncoding));
			}
		}
		// The document is saved even when no project matched, in which case only the SMTP change
		// reaches the file.
		saveXml(doc, true);
	}
	
	//read the project list document
	public Document getRoot(ProjectHandler projectHandler)
	{
		//파일이 없을경우 새로 만든다.
		if (!new File(PATH).exists())
		{
			// On first use the file is created from the handler and null is returned, even though
			// the file now exists. A parse failure also returns null.
			createXml(projectHandler);
			System.out.println("ProjectListXml.xml파일이 존재하지 않아서 새로 만듭니다.");
			return null;
		}
		
		Document doc = null;
		try
		{
			SAXBuilder builder = new SAXBuilder(false);
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			doc = builder.build(new File(PATH));
		}
		catch (Exception je)
		{
			je.printStackTrace();
		}
		return doc;
	}

	//modify last file
	public synchronized void modifyLastFileXml(String sName, String sExcute, String sFilePath, String sZip, long lSize, Vector vcColumn)
	{
		// Declared synchronized, so it shares the instance lock with saveXml. Concurrent calls to
		// this method cannot interleave their read and write.
		if (!new File(PATH).exists())
		{
			System.out.println("ProjectList.xml파일이 존재하지 않습니다.");
			return;
		}
		
		Element eleRoot = null;
		Document doc = null;
		try
		{
			SAXBuilder builder = new SAXBuilder(false);
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			doc = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
			
		    //last file
		    Element eleLastFile = eleRoot.getChild("LastFile");
		    eleLastFile.setAttribute(new Attribute("project", sName));
		    eleLastFile.setAttribute(new Attribute("excute", sExcute));
		    eleLastFile.setAttribute(new Attribute("path", sFilePath));
		    // A null zip is stored as an empty string. getLastFile reads the attribute as-is.
		    eleLastFile.setAttribute(new Attribute("zip", sZip == null ? "" : sZip));
		    eleLastFile.setAttribute(new Attribute("size", lSize+""));
		    
		    StringBuffer sbColumn = new StringBuffer();
		    if (vcColumn != null)
		    {
			    for (int i=0;i<vcColumn.size();i++)
			    {
			    	// Columns are joined with a ';' after each one, the form getLastFile splits
			    	// back into a vector.
			    	sbColumn.append(vcColumn.get(i)).append(";");
			    }
		    }
		    eleLastFile.setAttribute(new Attribute("columns", sbColumn.toString()));
		}
		catch (Exception je)
		{
			je.printStackTrace();
			return;
		}
		
		saveXml(doc, true);
	}
	
	//modify remove file
	public void modifyRemoveFileXml(String sName, Vector vcRemoveFile)
	{
		if (!new File(PATH).exists())
		{
			System.out.println("ProjectList.xml파일이 존재하지 않습니다.");
			return;
		}
		
		// The key is split at the first '/' into server and project, as in modifyFileFilterXml.
		String sServerName = sName.substring(0, sName.indexOf("/"));
		String sProject = sName.substring(sName.indexOf("/")+1);
		
		Element eleRoot = null;
		Document doc = null;
		try
		{
			SAXBuilder builder = new SAXBuilder(false);
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			doc = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		}
		catch (Exception je)
		{
			je.printStackTrace();
			return;
		}
		
		List listProject = eleRoot.getChildren("ProjectInfo");
		Iterator iter_data = listProject.iterator();
		Element eleProjectRow = null;
		while (iter_data.hasNext())
		{
			eleProjectRow = (Element) iter_data.next();
			Element eleAuth = eleProjectRow.getChild("Auth");
			if (eleProjectRow.getAttributeValue("name").equals(sProject) && eleAuth.getAttributeValue("name").equals(sServerName))
			{
				//remove file
			    Element eleRemoveFile = eleProjectRow.getChild("RemoveFile");
			    
			    StringBuffer sbRemoveFile = new StringBuffer();
			    if (vcRemoveFile != null)
			    {
				    for (int i=0;i<vcRemoveFile.size();i++)
				    {
				    	sbRemoveFile.append(vcRemoveFile.get(i)).append(";");
				    }
			    }
			    eleRemoveFile.setText(sbRemoveFile.toString());
				
				// Saves and returns at the first match. When nothing matches, the document is
				// still rewritten unchanged.
				saveXml(doc, true);
				return;
			}
		}
		saveXml(doc, true);
	}
	
	
	//change ip, port, pw
	public void changeAccount(String sProjectName, String sIp, int iPort, String sPasswd)
	{
		if (!new File(PATH).exists())
		{
			return;
		}

		Element eleRoot = null;
		Document doc = null;
		try
		{
			SAXBuilder builder = new SAXBuilder(false);
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			doc = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
			
			List listProject = eleRoot.getChildren("ProjectInfo");
			Iterator iter_data = listProject.iterator();
			Element eleData = null;
			while (iter_data.hasNext())
			{
				eleData = (Element) iter_data.next();
				Element eleAuth = eleData.getChild("Auth");
				
				// Only projects whose trimmed Auth text is exactly LogCenter are considered.
				if (!eleAuth.getText().trim().equals("LogCenter"))
				{
					continue;
				}
				
				//ip:port 체크
				String sTempIp = eleAuth.getAttributeValue("ip");
				// The port attribute must parse as an integer. Any exception jumps to the catch
				// blocks, and then nothing is saved, because saveXml runs only after the loop.
				int iTmpPort = Integer.parseInt(eleAuth.getAttributeValue("port"));
				// Both IP and port must match exactly. Every matching project gets the new
				// password in Auth, not only the first one.
				if (sIp.equals(sTempIp) && iTmpPort == iPort)
				{
					//remote check
					eleAuth.setAttribute(new Attribute("pw", sPasswd));
				}
			}
			saveXml(doc, true);
		}
		catch (JDOMException je)
		{
			je.printStackTrace();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	//delete project
	public void deleteProject(String sName)
	{
		// There is no existence check here. A missing file makes build throw, and that is caught,
		// printed, and ends the call.
		Element eleRoot = null;
		Document doc = null;
		try
		{
			SAXBuilder builder = new SAXBuilder(false);
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			doc = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		}
		catch (Exception je)
		{
			je.printStackTrace();
			return;
		}
		
		// The key is "server/project", split at the first '/', and sName is reused to hold just
		// the project part.
		String sServerName = sName.substring(0, sName.indexOf("/"));
		sName = sName.substring(sName.indexOf("/")+1);
		List listProject = eleRoot.getChildren("ProjectInfo");
		
		//last file, 프로젝트 리스트에서 삭제됨 
		Element eleLast = eleRoot.getChild("LastFile");
		String lastProject = eleLast.getAttributeValue("project");
		// LastFile is compared on the project part alone. On a match, project, path, zip and size
		// are emptied, which makes getLastFile return null afterwards.
		if(lastProject.equals(sName))
		{
			eleLast.setAttribute(new Attribute("project", ""));
		    eleLast.setAttribute(new Attribute("path", ""));
		    eleLast.setAttribute(new Attribute("zip", ""));
		    eleLast.setAttribute(new Attribute("size", ""));
		}
		    
		// Walking backwards from the last child and stopping after the first match removes the
		// last of any duplicate server/project entries.
		int iSize = listProject.size()-1;
		
		Element eleData = null;
		for (int i=iSize;i>=0;i--)
		{
			eleData = (Element) listProject.get(i);
			Element eleAuth = eleData.getChild("Auth");
			
			if (sServerName.equals(eleAuth.getAttributeValue("name")) && eleData.getAttributeValue("name").equals(sName))
			{
				eleRoot.removeContent(eleData);
				break;
			}
		}
		saveXml(doc, false);
	}
	
	//Document 객체를 파일로 저장
	private synchronized void saveXml(Document doc, boolean isNewLine)
	{
		// Serialises the whole document pretty-printed, replacing the file at PATH. Because
		// FileOutputStream truncates on open, the old content is gone before writing starts.
		XMLOutputter outputter = new XMLOutputter();
		FileOutputStream fout = null;
		try
		{
		    fout = new FileOutputStream(PATH);
			OutputStreamWriter writer = new OutputStreamWriter(fout, "euc-kr");
			Format outFormat = Format.getPrettyFormat();
			// The Format encoding names euc-kr in the XML declaration, matching the writer's
			// charset, so a parser reading the file decodes it the same way.
			outFormat.setEncoding("euc-kr");
			outputter.setFormat(outFormat);
		    outputter.output(doc, writer);
		    // Closing the writer flushes its buffered characters into fout. The finally block
		    // closes fout again when an exception skipped these lines.
		    writer.close();
		    fout.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (fout != null)
			{
				try
				{
					fout.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}
	
	// Holds the normal PATH while parse(String) reads another file. While it is non-null, parse
	// also switches LogFormatXmlParser.PATH around each format lookup.
	private String sOldPath;
	
	//프로젝트 리스트 xml 파일을 파싱해서 읽어오기 
	public Map<String, ProjectHandler> parse(String sPath)
	{
		// PATH is swapped only for this call. parse restores it from sOldPath on every return,
		// including after an exception.
		sOldPath = PATH;
		PATH = sPath;
		return parse();
	}
	
	//프로젝트 리스트 xml 파일을 파싱해서 읽어오기 
	public Map<String, ProjectHandler> parse()
	{
		// Results are keyed "server/name" in a TreeMap, so iteration is sorted by server and then
		// by project name.
		Map<String, ProjectHandler> mapProject = new TreeMap<String, ProjectHandler>();
		System.out.println("XML Path : " + new File(PATH).getPath());
		
		// A missing file returns null. A parse failure or a bad value instead returns the projects
		// read so far, because the catch blocks sit outside the loop.
		if (!new File(PATH).exists())
		{
			if (sOldPath != null)
			{
				PATH = sOldPath;
				sOldPath = null;
			}
			return null;
		}
		
		Element eleRoot = null;
		Document doc = null;
		try
		{
			SAXBuilder builder = new SAXBuilder(false);
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			doc = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
            
			Element eleLastFile = eleRoot.getChild("LastFile");
    		Element eleSMTP = null;
    		
    		// A file without SMTP gets a default element that is saved at once, so later getSMTP
    		// calls, including the one at the end of each project, find it.
    		if (eleRoot.getChild("SMTP") == null)
    		{
    			eleSMTP = new Element("SMTP");
    			eleSMTP.setAttribute(new Attribute("isCheck", "false"));
    		    eleSMTP.setAttribute(new Attribute("isSSL", "false"));
    			eleSMTP.setAttribute(new Attribute("smtp", ""));
    		    eleSMTP.setAttribute(new Attribute("email", ""));
    		    eleSMTP.setAttribute(new Attribute("pw", ""));
    		    eleSMTP.setAttribute(new Attribute("port", ""));
    		    eleRoot.addContent(eleSMTP);
    		    
    			saveXml(doc, true);
    		}

			List listProject = eleRoot.getChildren("ProjectInfo");
			Iterator iter_data = listProject.iterator();
			Element eleData = null;
			while (iter_data.hasNext())
			{
				ProjectHandler projectHandler = new ProjectHandler();
				eleData = (Element) iter_data.next();
				projectHandler.sName = eleData.getAttributeValue("name");
				projectHandler.sUniqueID = eleData.getAttributeValue("id");
				projectHandler.sOldName = projectHandler.sName;
				projectHandler.iLogKind = Integer.parseInt(eleData.getAttributeValue("kind"));
				
				String sDirPath = eleData.getAttributeValue("path");
				// Backslashes become forward slashes, e.g. C:\logs\app becomes C:/logs/app, so
				// paths compare the same on every platform.
				if (sDirPath.indexOf("\\") != -1)
				{
					sDirPath = sDirPath.replace('\\', '/');
				}
				
				projectHandler.sDirPath = sDirPath;
				projectHandler.sSelectedFileName = eleData.getAttributeValue("file");
				
				// The value is compared after trimming, and anything other than true counts as
				// false. A missing equals attribute throws, ending the parse.
				if(eleData.getAttributeValue("equals").trim().equals("true"))
				{
					projectHandler.isEqual= true;
				}
				else
				{
					projectHandler.isEqual= false;
				}
				
				projectHandler.iType = Integer.parseInt(eleData.getAttributeValue("type"));
				projectHandler.iFormat = Integer.parseInt(eleData.getAttributeValue("format"));
				projectHandler.iVersion = Integer.parseInt(eleData.getAttributeValue("version"));
				
				// If noneColWidth parses but mergeLineCount fails, the width is kept and only the
				// line count keeps the handler's default.
				try
				{
					projectHandler.iNoneColWidth = Integer.parseInt(eleData.getAttributeValue("noneColWidth"));
					projectHandler.iMergeLineCount = Integer.parseInt(eleData.getAttributeValue("mergeLineCount"));
				}
				catch(Exception ex) 
				{
					//이전 버젼에서는 없음. 없을 경우 기본값
				}
			    
				//PreviewData may be missing
			    Element elePreviewTarget = eleData.getChild("PreviewData");
			    if(elePreviewTarget != null)
			    {
			    	projectHandler.sPreviewData = elePreviewTarget.getText();	
			    }
			    
				Element eleAuth = eleData.getChild("Auth");
				projectHandler.sServerName = eleAuth.getAttributeValue("name");
				// An empty server name reads as Localhost, and that name also becomes part of the
				// map key below.
				if(projectHandler.sServerName.equals(""))
				{
					projectHandler.sServerName="Localhost";
				}
				projectHandler.sOldServerName = projectHandler.sServerName; 
				projectHandler.sServerIp = eleAuth.getAttributeValue("ip");
				projectHandler.iPort = Integer.parseInt(eleAuth.getAttributeValue("port"));
				projectHandler.sUserId = eleAuth.getAttributeValue("id");
				projectHandler.sUserPasswd = eleAuth.getAttributeValue("pw");	
				projectHandler.sExecute = eleAuth.getText();
				
				if (projectHandler.sExecute.equals("LogCenter"))
				{
					projectHandler.isRemote = true;
				}
				else
				{
					projectHandler.isRemote = false;
				}
				
				String sProjectName = projectHandler.sServerName+"/"+projectHandler.sName;
				
				// Only the project whose "server/name" equals LastFile's "excute/project" is
				// visible, e.g. excute srv1 and project web make srv1/web visible and all others
				// hidden. Each change to the visible attribute is saved immediately, so one parse
				// may rewrite the file several times.
				if (sProjectName.equals(eleLastFile.getAttributeValue("excute")+"/"+eleLastFile.getAttributeValue("project")))
				{
					projectHandler.isVisible = true;
					if (eleData.getAttributeValue("visible").equals("false"))
					{
						eleData.setAttribute("visible", "true");
						saveXml(doc, true);
					}
				}
				else
				{
					projectHandler.isVisible = false;
					if (eleData.getAttributeValue("visible").equals("true"))
					{
						eleData.setAttribute("visible", "false");
						saveXml(doc, true);
					}
				}
				
			    //remove file
			    Element eleRemoveFile = eleData.getChild("RemoveFile");
			    Vector<String> vcRemoveFile = new Vector<String>();
			    // The text is split on ';' by a StringTokenizer, which skips empty tokens, so
			    // "a;;b;" gives [a, b].
			    if (eleRemoveFile.getText()!= null)
			    {
				    StringTokenizer st = new StringTokenizer(eleRemoveFile.getText(), ";", false);
				    
				    while (st.hasMoreTokens())
				    {
				    	String sToken = st.nextToken();
				    	if(sToken!=null)
				    	{
				    		vcRemoveFile.add(sToken);
				    	}
				    }
			    }
			    
    			projectHandler.vcRemoveFile = vcRemoveFile;
			    				    
				Element elePattern = eleData.getChild("Pattern");
				String sGroup = elePattern.getAttributeValue("group");
				String sName = elePattern.getAttributeValue("name");
				
				projectHandler.sLogFormatName = sGroup+"/"+sName;
				
				// The hidden pattern maps come from the optional ReportHidden and FilterHidden
				// children of Pattern. A missing child gives an empty map.
				projectHandler.mapHiddenReportPattern = getHiddenPattern(elePattern.getChild("ReportHidden"));
				projectHandler.mapHiddenFilterPattern = getHiddenPattern(elePattern.getChild("FilterHidden"));
				
				// A non-empty LogFormatPath points LogFormatXmlParser at that file before each
				// project's format lookup. This is repeated for every project.
				Element eleLogFormatPath = eleRoot.getChild("LogFormatPath");
				if (eleLogFormatPath != null)
				{
					String sTempDirPath = eleLogFormatPath.getAttributeValue("path");
					if (!sTempDirPath.equals(""))
					{
						LogFormatXmlParser.getInstance().setPath(sTempDirPath);
					}
				}
				
				// While an alternate project file is being read, the format file name gets the
				// ./dbwiz/ prefix for the lookup. Afterwards it is set to the fixed name
				// LQLogFormat.ibf.
				if (sOldPath != null)
				{
					//static
					LogFormatXmlParser.PATH = "./dbwiz/"+LogFormatXmlParser.PATH;
				}
				
				projectHandler.logHandler = LogFormatXmlParser.getInstance().find(sGroup, sName);
				
				//static
				if (sOldPath != null)
				{
					LogFormatXmlParser.PATH = "LQLogFormat.ibf";
				}
				
				// For DIRECTORY projects, the stored no-column width is appended to the looked-up
				// format's vcColWidth.
				if (projectHandler.iLogKind == DIRECTORY)
				{
					projectHandler.logHandler.vcColWidth.add(projectHandler.iNoneColWidth);
				}
				
				FileFilterHandler filterHandler = new FileFilterHandler();
				
				Element eleOption = eleData.getChild("Option");
				    
				// These Login values replace the credentials read from Auth a few lines earlier.
				Element eleOptionLogin = eleOption.getChild("Login");
				projectHandler.sUserId = eleOptionLogin.getAttributeValue("id");
				projectHandler.sUserPasswd = eleOptionLogin.getAttributeValue("pw");
				    
				//savepath
				Element eleOptionSave = eleOption.getChild("SavePath");
				projectHandler.sFilterSavePath = eleOptionSave.getChild("Filter").getAttributeValue("save");
				projectHandler.sReportSavePath = eleOptionSave.getChild("Report").getAttributeValue("save");
				projectHandler.sSplitSavePath = eleOptionSave.getChild("Split").getAttributeValue("save");
				projectHandler.sDownloadSavePath = eleOptionSave.getChild("Download").getAttributeValue("save");
				projectHandler.sConverterSavePath = eleOptionSave.getChild("Export").getAttributeValue("save");
				
				//file filter
				Element eleOptionFileFilter = eleOption.getChild("FileFilter");
				filterHandler.isFileDateCheck = Boolean.valueOf(eleOptionFileFilter.getAttributeValue("dateCheck")).booleanValue();
				filterHandler.sDateFrom = eleOptionFileFilter.getAttributeValue("from");
				filterHandler.sDateTo = eleOptionFileFilter.getAttributeValue("to");
				filterHandler.isFileSizeCheck =  Boolean.valueOf(eleOptionFileFilter.getAttributeValue("sizeCheck")).booleanValue();
				// min, max and sizeType must be numeric. A parse failure here escapes to the outer
				// catch and stops reading the remaining projects.
				filterHandler.lFileMinSize = Long.parseLong(eleOptionFileFilter.getAttributeValue("min"));
				filterHandler.lFileMaxSize = Long.parseLong(eleOptionFileFilter.getAttributeValue("max"));
				filterHandler.iSizeType = Integer.parseInt(eleOptionFileFilter.getAttributeValue("sizeType"));
				
				/* 배열 처리 */
				List listExtension = eleOptionFileFilter.getChildren("Extension");
		    	Iterator iter_extension = listExtension.iterator();
		    	Map<String, FileExtentionHandler> mapExtension = new TreeMap<String, FileExtentionHandler>();
		    	while (iter_extension.hasNext())
		    	{
		    		Element eleExtension = (Element) iter_extension.next();
					FileExtentionHandler fileExtHandler = new FileExtentionHandler();
					fileExtHandler.sDescription = eleExtension.getAttributeValue("dest");
					// Boolean.valueOf(String) yields true only for "true", ignoring case. A
					// missing attribute yields false.
					fileExtHandler.isDefault = Boolean.valueOf(eleExtension.getAttributeValue("isDefault"));
					fileExtHandler.isPreview = Boolean.valueOf(eleExtension.getAttributeValue("isPreview"));
					mapExtension.put(eleExtension.getAttributeValue("name"), fileExtHandler);
		    	}
		    	
		    	filterHandler.mapFileInclude = mapExtension;
		    				    	
				projectHandler.objFileFilter = filterHandler;

				//encoding
			    Element eleOptionEncoding = eleOption.getChild("Encoding");
			    projectHandler.sEncoding= eleOptionEncoding.getAttributeValue("encoding");
			    
				// The filter and report maps are rebuilt from the directories under the project's
				// save paths, keyed by server and project name.
				projectHandler = getFilterFiles(projectHandler);
				projectHandler = getReportFiles(projectHandler);
				
				// getSMTP fills in and returns the same object that was just put in the map, so
				// the mapped handler still receives the SMTP fields.
				mapProject.put(projectHandler.sServerName+"/"+projectHandler.sName, projectHandler);

				projectHandler = getSMTP(projectHandler);
			}
		}
		catch (JDOMException je)
		{
			je.printStackTrace();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		if (sOldPath != null)
		{
			PATH = sOldPath;
			sOldPath = null;
		}
		
		return mapProject;
	}
	
    //read one project
    public ProjectHandler find(String sServerName, String sName)
    {
    	// Returns null only when the file is missing. When no project matches, or reading fails,
    	// it returns this blank handler, so callers cannot tell "not found" from a result by null.
    	ProjectHandler projectHandler = new ProjectHandler();
        if (!new File(PATH).exists())
        {
            return null;
        }

        Element eleRoot = null;
        Document doc = null;
        try
        {
            SAXBuilder builder = new SAXBuilder(false);
            builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            doc = builder.build(new File(PATH));
            eleRoot = doc.getRootElement();
                
            Element eleSMTP = null;
            //email add
            if (eleRoot.getChild("SMTP") == null)
            {
                eleSMTP = new Element("SMTP");
                eleSMTP.setAttribute(new Attribute("isCheck", "false"));
                eleSMTP.setAttribute(new Attribute("isSSL", "false"));
                eleSMTP.setAttribute(new Attribute("smtp", ""));
                eleSMTP.setAttribute(new Attribute("email", ""));
                eleSMTP.setAttribute(new Attribute("pw", ""));
                eleSMTP.setAttribute(new Attribute("port", ""));
                eleRoot.addContent(eleSMTP);
            }
                
            List listProject = eleRoot.getChildren("ProjectInfo");
            Element eleLastFile = eleRoot.getChild("LastFile");
            
            Iterator iter_data = listProject.iterator();
            Element eleData = null;
            while (iter_data.hasNext())
            {
                eleData = (Element) iter_data.next();
                    
                String sProject = eleData.getAttributeValue("name");
                
    			Element eleAuth = eleData.getChild("Auth");            
    			// The Auth name is matched exactly. Unlike parse's mapping of an empty name to
    			// Localhost, an entry with an empty Auth name matches only an empty sServerName.
    			if (!sServerName.equals(eleAuth.getAttributeValue("name")))
    			{
    				continue;
    			}
    			
                if (!sProject.equals(sName))
                {
                    continue;
                }
                projectHandler.sName = eleData.getAttributeValue("name");
                projectHandler.sUniqueID = eleData.getAttributeValue("id");
                projectHandler.sOldName = projectHandler.sName;
                projectHandler.iLogKind = Integer.parseInt(eleData.getAttributeValue("kind"));
                
                String sDirPath = eleData.getAttributeValue("path");
                if (sDirPath.indexOf("\\") != -1)
                {
                    sDirPath = sDirPath.replace('\\', '/');
                }
                
                projectHandler.sDirPath = sDirPath;
                projectHandler.sSelectedFileName = eleData.getAttributeValue("file");
                
                if (eleData.getAttributeValue("equals").trim().equals("true"))
                {
                    projectHandler.isEqual = true;
                }
                else
                {
                    projectHandler.isEqual = false;
                }
                
                projectHandler.iType = Integer.parseInt(eleData.getAttributeValue("type"));
                projectHandler.iFormat = Integer.parseInt(eleData.getAttributeValue("format"));
                projectHandler.iVersion = Integer.parseInt(eleData.getAttributeValue("version"));
                
                try
                {
                    projectHandler.iNoneColWidth = Integer.parseInt(eleData.getAttributeValue("noneColWidth"));
                    projectHandler.iMergeLineCount = Integer.parseInt(eleData.getAttributeValue("mergeLineCount"));
                }
                catch(Exception ex) 
                {
                    //이전 버젼에서는 없음. 없을 경우 기본값
                }
                    
                Element elePreviewTarget = eleData.getChild("PreviewData");
                if(elePreviewTarget!=null)
                {
                    projectHandler.sPreviewData = elePreviewTarget.getText();    
                }
            
                eleAuth = eleData.getChild("Auth");
                projectHandler.sServerName = eleAuth.getAttributeValue("name");
                if(projectHandler.sServerName.equals(""))
                {
                    projectHandler.sServerName="Localhost";
                }
                
                projectHandler.sOldServerName = projectHandler.sServerName; 
                projectHandler.sServerIp = eleAuth.getAttributeValue("ip");
                projectHandler.iPort = Integer.parseInt(eleAuth.getAttributeValue("port"));
                projectHandler.sUserId = eleAuth.getAttributeValue("id");
                projectHandler.sUserPasswd = eleAuth.getAttributeValue("pw");
                projectHandler.sExecute = eleAuth.getText();
                
                if (projectHandler.sExecute.equals("LogCenter"))
                {
                    projectHandler.isRemote = true;
                }
                else
                {
                    projectHandler.isRemote = false;
                }
                
                //remove file
                Element eleRemoveFile = eleData.getChild("RemoveFile");
                Vector<String> vcRemoveFile = new Vector<String>();
                if (eleRemoveFile.getText()!= null)
                {
                    StringTokenizer st = new StringTokenizer(eleRemoveFile.getText(), ";", false);
                        
                    while (st.hasMoreTokens())
                    {
                        String sToken = st.nextToken();
                        if(sToken!=null)
                        {
                            vcRemoveFile.add(sToken);
                        }
                    }
                }
                        
                projectHandler.vcRemoveFile = vcRemoveFile;
                    
                // Visibility is decided here by the project name alone against LastFile's project
                // attribute, and a change is saved at once.
                if (projectHandler.sName.equals(eleLastFile.getAttributeValue("project")))
                {
                    projectHandler.isVisible = true;
                    if (eleData.getAttributeValue("visible").equals("false"))
                    {
                        eleData.setAttribute("visible", "true");
                        saveXml(doc, true);
                    }
                }
                else
                {
                    projectHandler.isVisible = false;
                    if (eleData.getAttributeValue("visible").equals("true"))
                    {
                        eleData.setAttribute("visible", "false");
                        saveXml(doc, true);
                    }
                }
                                    
                Element elePattern = eleData.getChild("Pattern");
                String sGroup = elePattern.getAttributeValue("group");
                String sFormatName = elePattern.getAttributeValue("name");
                    
                projectHandler.sLogFormatName = sGroup+"/"+sFormatName;
                projectHandler.mapHiddenReportPattern = getHiddenPattern(elePattern.getChild("ReportHidden"));
                projectHandler.mapHiddenFilterPattern = getHiddenPattern(elePattern.getChild("FilterHidden"));
                    
                Element eleLogFormatPath = eleRoot.getChild("LogFormatPath");
                if (eleLogFormatPath != null)
                {
                    String sTempDirPath = eleLogFormatPath.getAttributeValue("path");
                    if (!sTempDirPath.equals(""))
                    {
                        LogFormatXmlParser.getInstance().setPath(sTempDirPath);
                    }
                }
                        
                // The format is looked up at LogFormatXmlParser's current path. Unlike parse,
                // there is no dbwiz prefix switch.
                projectHandler.logHandler = LogFormatXmlParser.getInstance().find(sGroup, sFormatName);
                    
                if (projectHandler.iLogKind == DIRECTORY)
                {
                    projectHandler.logHandler.vcColWidth.add(projectHandler.iNoneColWidth);
                }
                    
                FileFilterHandler filterHandler = new FileFilterHandler();
                    
                Element eleOption = eleData.getChild("Option");
                    
                Element eleOptionLogin = eleOption.getChild("Login");
                projectHandler.sUserId = eleOptionLogin.getAttributeValue("id");
                projectHandler.sUserPasswd = eleOptionLogin.getAttributeValue("pw");
                    
                //savepath
                Element eleOptionSave = eleOption.getChild("SavePath");
                projectHandler.sFilterSavePath = eleOptionSave.getChild("Filter").getAttributeValue("save");
                projectHandler.sReportSavePath = eleOptionSave.getChild("Report").getAttributeValue("save");
                projectHandler.sSplitSavePath = eleOptionSave.getChild("Split").getAttributeValue("save");
                projectHandler.sDownloadSavePath = eleOptionSave.getChild("Download").getAttributeValue("save");
                projectHandler.sConverterSavePath = eleOptionSave.getChild("Export").getAttributeValue("save");
                    
                //file filter
                Element eleOptionFileFilter = eleOption.getChild("FileFilter");
                filterHandler.isFileDateCheck = Boolean.valueOf(eleOptionFileFilter.getAttributeValue("dateCheck")).booleanValue();
                filterHandler.sDateFrom = eleOptionFileFilter.getAttributeValue("from");
                filterHandler.sDateTo = eleOptionFileFilter.getAttributeValue("to");
                filterHandler.isFileSizeCheck =  Boolean.valueOf(eleOptionFileFilter.getAttributeValue("sizeCheck")).booleanValue();
                filterHandler.lFileMinSize = Long.parseLong(eleOptionFileFilter.getAttributeValue("min"));
                filterHandler.lFileMaxSize = Long.parseLong(eleOptionFileFilter.getAttributeValue("max"));
                filterHandler.iSizeType = Integer.parseInt(eleOptionFileFilter.getAttributeValue("sizeType"));
                        
                /* 배열 처리 */
                List listExtension = eleOptionFileFilter.getChildren("Extension");
                Iterator iter_extension = listExtension.iterator();
                Map<String, FileExtentionHandler> mapExtension = new TreeMap<String, FileExtentionHandler>();
                while (iter_extension.hasNext())
                {
                    Element eleExtension = (Element) iter_extension.next();
                    FileExtentionHandler fileExtHandler = new FileExtentionHandler();
                    fileExtHandler.sDescription = eleExtension.getAttributeValue("dest");
                    fileExtHandler.isDefault = Boolean.valueOf(eleExtension.getAttributeValue("isDefault"));
                    fileExtHandler.isPreview = Boolean.valueOf(eleExtension.getAttributeValue("isPreview"));
                    mapExtension.put(eleExtension.getAttributeValue("name"), fileExtHandler);
                }
                    
                filterHandler.mapFileInclude = mapExtension;
                    
                projectHandler.objFileFilter = filterHandler;
                    
                //encoding
                Element eleOptionEncoding = eleOption.getChild("Encoding");
                projectHandler.sEncoding= eleOptionEncoding.getAttributeValue("encoding");
                    
                projectHandler = getFilterFiles(projectHandler);
                projectHandler = getReportFiles(projectHandler);

                // The break stops at the first matching element, so a duplicate server/project
                // entry later in the file is never read.
                projectHandler = getSMTP(projectHandler);
                break;
            }
                
        }
        catch (JDOMException je)
        {
            je.printStackTrace();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return projectHandler;
    }
	
	//프로젝트 클릭시 true, 아닐경우는 false
	public void setProjectVisible(String sName, boolean isVisible)
	{
		if (!new File(PATH).exists())
		{
			return;
		}
		
		Element eleRoot = null;
		Document doc = null;
		try
		{
			SAXBuilder builder = new SAXBuilder(false);
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			doc = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		}
		catch (Exception je)
		{
			je.printStackTrace();
			return;
		}

		List listProject = eleRoot.getChildren("ProjectInfo");
		Iterator iter_data = listProject.iterator();
		Element eleProjectRow = null;
		while (iter_data.hasNext())
		{
			eleProjectRow = (Element) iter_data.next();
			Element eleAuth = eleProjectRow.getChild("Auth");
			
			// sName is the full "server/project" key. Only the first match is updated, and the
			// file is rewritten even when none matches.
			if (sName.equals(eleAuth.getAttributeValue("name")+"/"+eleProjectRow.getAttributeValue("name")))
			{
				eleProjectRow.setAttribute(new Attribute("visible", isVisible+""));
				break;
			}
		}
		saveXml(doc, true);
	}
	
	//clear check files
	public ProjectHandler getFilterFiles(ProjectHandler projectHandler)
	{
		Map<String, FileHandler> mapFilterFile = new TreeMap<String, FileHandler>();
		
		// The directory is sFilterSavePath/server/project, joined with the platform separator,
		// e.g. /data/filter, srv1 and web give /data/filter/srv1/web. A missing directory yields
		// an empty map.
		if (!new File(projectHandler.sFilterSavePath +File.separator+projectHandler.sServerName+File.separator+projectHandler.sName).exists())
		{
			projectHandler.mapFilterFile = mapFilterFile;
			return projectHandler;
		}
		
		File[] fLists = new File(projectHandler.sFilterSavePath +File.separator+projectHandler.sServerName+File.separator+projectHandler.sName).listFiles();
		
		searchFilterFile(mapFilterFile, fLists);
		projectHandler.mapFilterFile = mapFilterFile;
		
		return projectHandler;
	}
	
	//필터링 파일 검색 
	private void searchFilterFile(Map<String, FileHandler> mapFilterFile, File[] fLists)
	{
		// Recurses into every subdirectory and adds every regular file, whatever its extension,
		// keyed by its forward-slash path.
		for (int j = 0;j<fLists.length;j++)
		{
			
			if (fLists[j].isFile())
			{
				FileHandler fileHandler = new FileHandler();
				fileHandler.iFileInfo = FILE;
	
				//window 경로 구분자를 '/'로 변환
				String sFilePath = fLists[j].getPath();
				if (sFilePath.indexOf("\\") != -1)
				{
					sFilePath = sFilePath.replace('\\', '/');
				}
				fileHandler.sPath = sFilePath;
				
				fileHandler.sName = fLists[j].getName();
				fileHandler.lSize = fLists[j].length();
				
				// The pattern name is the file's parent folder and the group is the grandparent,
				// e.g. .../web/grp/pat/out.txt gives pattern pat and group grp.
				fileHandler.sPatternName = new File(fLists[j].getParent()).getName();
				fileHandler.sGroupName = new File(new File(fLists[j].getParent()).getParent()).getName(); 
				
				mapFilterFile.put(fileHandler.sPath, fileHandler);
			}
			else if(fLists[j].isDirectory())
			{
				File[] fInnerLists = fLists[j].listFiles();
				
				searchFilterFile(mapFilterFile, fInnerLists);
			}
		}
	}
	
	//clear report files
	public ProjectHandler getReportFiles(ProjectHandler projectHandler)
	{
		Map<String, FileHandler> mapReportFile = new TreeMap<String, FileHandler>();
		
		// Report files live under sReportSavePath/server/project. A missing directory yields an
		// empty map.
		if (!new File(projectHandler.sReportSavePath +File.separator+projectHandler.sServerName+File.separator+projectHandler.sName).exists())
		{
			projectHandler.mapReportFiles = mapReportFile;
			return projectHandler;
		}
		
		File[] fLists = new File(projectHandler.sReportSavePath +File.separator+projectHandler.sServerName+File.separator+projectHandler.sName).listFiles();
		
		searchReportFile(mapReportFile, fLists);
		projectHandler.mapReportFiles = mapReportFile;
		
		return projectHandler;
	}
	
	//레포팅 파일 검색
	private void searchReportFile(Map<String, FileHandler> mapReportFile, File[] fLists)
	{
		for (int j = 0;j<fLists.length;j++)
		{
			// Only files ending in .irf are collected, with their modification time, and
			// subdirectories are searched recursively.
			if (fLists[j].isFile() && fLists[j].getName().endsWith(".irf"))
			{
				FileHandler fileHandler = new FileHandler();
				fileHandler.iFileInfo = FILE;
	
				//window 경로 구분자를 '/'로 변환
				String sFilePath = fLists[j].getPath();
				if (sFilePath.indexOf("\\") != -1)
				{
					sFilePath = sFilePath.replace('\\', '/');
				}
				fileHandler.sPath = sFilePath;
				fileHandler.sName = fLists[j].getName();
				fileHandler.lSize = fLists[j].length();
				fileHandler.lDate = fLists[j].lastModified();
				mapReportFile.put(fileHandler.sPath, fileHandler);
			}
			else if(fLists[j].isDirectory())
			{
				File[] fInnerLists = fLists[j].listFiles();
				
				searchReportFile(mapReportFile, fInnerLists);
			}
		}
	}

	//clean all clear
	public ProjectHandler getLogFiles(ProjectHandler projectHandler, File[] files)
	{
		try
		{
			// The stop flag is cleared before the walk, so a stop request set before this call
			// does not carry over.
			isStop = false;
			
			Vector<String> vcInclude = new Vector<String>();
			Vector<String> vcExclude = new Vector<String>();
			
			FileFilterHandler fileFilterHandler = (FileFilterHandler) projectHandler.objFileFilter;
			
			// Include extensions are lowercased, matching the lowercased file names compared in
			// getAllFilterFiles.
			Iterator iter = fileFilterHandler.mapFileInclude.keySet().iterator();
			while (iter.hasNext())
			{
				vcInclude.add(iter.next().toString().toLowerCase());
			}
			
			StringTokenizer st = new StringTokenizer(fileFilterHandler.sFileExclude, ";", false);
			while (st.hasMoreTokens())
			{
				vcExclude.add(st.nextToken());
			}
			
			Map<String, FileHandler> mapLogFile = new TreeMap<String, FileHandler>();
			
			// The project named "User Open" takes every non-empty, non-hidden file without an
			// extension filter. Any other project goes through the extension, type, size and date
			// filters.
			if (projectHandler.sName.equals("User Open"))
			{
				projectHandler.mapLogFile = getAllFiles(mapLogFile, files, fileFilterHandler);
			}
			else
			{
				projectHandler.mapLogFile = getAllFilterFiles(mapLogFile, files, vcInclude, fileFilterHandler, projectHandler.iType);
			}
			
			// The filter and report maps are refreshed after the scan. An exception anywhere is
			// printed, and the handler is returned with whatever was set before it.
			projectHandler = getFilterFiles(projectHandler);
			projectHandler = getReportFiles(projectHandler);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return projectHandler;
	}
	
	//get all files
	public Map<String, FileHandler>getAllFiles(Map<String, FileHandler> mapLogFile, File[] files, FileFilterHandler fileFilterHandler)
	{
		// A null array, for example from listFiles on an unreadable directory, returns the map
		// unchanged.
		if (files == null)
		{
			return mapLogFile;
		}

		File[] fSubFiles = null;
		for(int i=0; i<files.length; i++)
		{
			// Empty and hidden entries are skipped before any other check, which also keeps hidden
			// directories from being searched.
			if(files[i].isFile() && files[i].length() == 0)
			{
				continue;
			}
			
			if (files[i].isHidden())
			{
				continue;
			}
			
			if(files[i].isFile())
			{
				FileHandler fileHandler = new FileHandler();
				fileHandler.iFileInfo = FILE;
	
				//window 경로 구분자를 '/'로 변환
				String sFilePath = files[i].getPath();
				if (sFilePath.indexOf("\\") != -1)
				{
					sFilePath = sFilePath.replace('\\', '/');
				}
				fileHandler.sPath = sFilePath;
				fileHandler.sName = files[i].getName();
				
				// For .gz files the uncompressed size from CommonData is used, so the size filter
				// below applies to the original content size.
				if(fileHandler.sName.endsWith(".gz"))
				{
					try
					{
						fileHandler.lSize = CommonData.getGZOrginalFileSize(fileHandler.sPath);
					}
					catch (FileNotFoundException e)
					{
						e.printStackTrace();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					fileHandler.lSize = files[i].length();
				}
				
				if(fileHandler.sName.endsWith(".zip"))
				{
					// Zip entries are listed without an extension filter, because no include list
					// is passed.
					fileHandler.arSubFile = readZip(fileHandler.sPath, fileFilterHandler, null);
				}
				
				fileHandler.lDate = files[i].lastModified();
				
				// Files whose resulting size is zero or negative are dropped, which also covers a
				// .gz whose original size reads as zero.
				long lSize = fileHandler.lSize;
				if(lSize<=0)
				{
					continue;
				}
				
				long lMin = fileFilterHandler.lFileMinSize;
				long lMax = fileFilterHandler.lFileMaxSize;
				
				// sizeType 0 means KB, 1 MB and 2 GB, e.g. min 10 with sizeType 1 becomes
				// 10*1024*1024 = 10485760 bytes. Any other value compares the raw numbers as
				// bytes.
				switch(fileFilterHandler.iSizeType)
				{
					case 0:
						lMin = lMin*1024;
						lMax = lMax*1024;
						break;
					case 1:
						lMin = lMin*1024*1024;
						lMax = lMax*1024*1024;
						break;
					case 2:
						lMin = lMin*1024*1024*1024;
						lMax = lMax*1024*1024*1024;
						break;
					default:
						break;
				}
				
				// Only the size range is enforced in this method. The date-check branch and the
				// no-check branch both add the file.
				if (fileFilterHandler.isFileSizeCheck)
				{
					if(lSize < lMin || lSize > lMax)
					{
						continue;
					}
					mapLogFile.put(fileHandler.sPath, fileHandler);
				}
				else if(fileFilterHandler.isFileDateCheck)
				{
					mapLogFile.put(fileHandler.sPath, fileHandler);
				}
				else
				{
					mapLogFile.put(fileHandler.sPath, fileHandler);
				}
			}
			else if(files[i].isDirectory())
			{
				fSubFiles = new File(files[i].getPath()).listFiles();
				// The recursive call fills the same map, so the final result holds files from
				// every depth.
				getAllFiles(mapLogFile, fSubFiles, fileFilterHandler);
			}
		}
		
		return mapLogFile;
	}
	
	//get all filer files
	public Map<String, FileHandler> getAllFilterFiles(Map<String, FileHandler> mapLogFile, File[] files, Vector vcInclude, FileFilterHandler fileFilterHandler, int iType)
	{
		if (files == null)
		{
			return mapLogFile;
		}
		
		boolean isNotExtension = false;
		
		String sTemp = "";
		
		// The stop flag is checked before each file and inside the extension loop, and recursive
		// calls check it too, so setting it ends the whole walk quickly.
		for (int i=0;i< files.length && !isStop;i++)
		{
			if (files[i].isFile() && files[i].length() == 0)
			{
				continue;
			}
			
			if (files[i].isHidden())
			{
				continue;
			}
			
			FileHandler fileHandler = new FileHandler();
			String sExe;
			if (files[i].isFile())
			{
				sExe = files[i].getName().toLowerCase();
				// A name without '.' matches the first include extension whatever that extension
				// is, e.g. messages is taken. With an empty include list, nothing matches.
				isNotExtension = sExe.lastIndexOf(".") < 0;
				sTemp = "";
				for(int j=0; j < vcInclude.size() && !isStop; j++)
				{
					sTemp = "."+vcInclude.get(j).toString();
					
					// Matching is on the lowercased name ending with '.' plus the extension, e.g.
					// include log matches app.LOG.
					if(sExe.endsWith(sTemp.toLowerCase()) || isNotExtension)
					{
						// For the SW_LOG type, only names ending in .idx or .idx.gz pass. Other
						// names try the next extension through continue.
						if (iType==CommonData.SW_LOG)
						{
							if(!(sExe.endsWith(".idx") || sExe.endsWith(".idx.gz")))
							{
								continue;
							}
						}
						
						fileHandler.iFileInfo = FILE;
			
						String sFilePath = files[i].getPath();
						if (sFilePath.indexOf("\\") != -1)
						{
							sFilePath = sFilePath.replace('\\', '/');
						}
						fileHandler.sPath = sFilePath;
						fileHandler.sName = files[i].getName();
						
						if(fileHandler.sName.endsWith(".gz"))
						{
							try
							{
								fileHandler.lSize = CommonData.getGZOrginalFileSize(fileHandler.sPath);
							}
							catch (FileNotFoundException e)
							{
								e.printStackTrace();
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
						}
						else
						{
							fileHandler.lSize = files[i].length();
						}
						
						if(fileHandler.sName.endsWith(".zip"))
						{
							fileHandler.arSubFile = readZip(fileHandler.sPath, fileFilterHandler, vcInclude);
							
							// A zip with no entries passing readZip's filters is skipped entirely.
							if(fileHandler.arSubFile.isEmpty())
							{
								continue;
							}
						}
						
						fileHandler.lDate = files[i].lastModified();
						
						long lSize = fileHandler.lSize;
						if(lSize<=0)
						{
							continue;
						}
						
						long lMin = fileFilterHandler.lFileMinSize;
						long lMax = fileFilterHandler.lFileMaxSize;
						switch(fileFilterHandler.iSizeType)
						{
							case 0:
								lMin = lMin*1024;
								lMax = lMax*1024;
								break;
							case 1:
								lMin = lMin*1024*1024;
								lMax = lMax*1024*1024;
								break;
							case 2:
								lMin = lMin*1024*1024*1024;
								lMax = lMax*1024*1024*1024;
								break;
							default:
								break;
						}
						int iBetweenFrom, iBetweenTo;
						
						// With both checks on, the modification day formatted as yyyy-MM-dd must
						// give getDaysBetween(from, day) >= 0 and getDaysBetween(day, to) >= 0,
						// and then the size must lie within the converted range.
						if (fileFilterHandler.isFileSizeCheck && fileFilterHandler.isFileDateCheck)
						{
							Date date = new Date(files[i].lastModified());
							SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
							String sDate = df.format(date);

							try
							{	
								iBetweenFrom = DateTimeUtil.getDaysBetween(fileFilterHandler.sDateFrom, sDate, "yyyy-MM-dd");
								iBetweenTo = DateTimeUtil.getDaysBetween(sDate, fileFilterHandler.sDateTo, "yyyy-MM-dd");
								if (iBetweenFrom >= 0 && iBetweenTo >= 0)
								{
									if(lSize < lMin || lSize > lMax)
									{
										// Breaking out of the extension loop drops the file
										// without trying other extensions.
										break;
									}
									mapLogFile.put(fileHandler.sPath, fileHandler);
								}
							}
							catch (ParseException pe) 
							{
								// Filter dates that cannot be parsed drop the file instead of
								// failing the scan.
								break;
							}
						}
						
						else
						{
							if(fileFilterHandler.isFileSizeCheck)
							{
								if(lSize < lMin || lSize > lMax)
								{
									break;
								}
								mapLogFile.put(fileHandler.sPath, fileHandler);
							}
							else if(fileFilterHandler.isFileDateCheck)
							{
								Date date = new Date(files[i].lastModified());
								SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
								String sDate = df.format(date);
								try
								{
									iBetweenFrom = DateTimeUtil.getDaysBetween(fileFilterHandler.sDateFrom, sDate, "yyyy-MM-dd");
									iBetweenTo = DateTimeUtil.getDaysBetween(sDate, fileFilterHandler.sDateTo, "yyyy-MM-dd");
									if (iBetweenFrom >= 0 && iBetweenTo >= 0)
									{
										mapLogFile.put(fileHandler.sPath, fileHandler);
									}
								}
								catch (ParseException pe) 
								{
									break;
								}
							}
							else
							{
								mapLogFile.put(fileHandler.sPath, fileHandler);
							}
						}
						// The inner loop ends after the first matching extension, so a file is
						// considered at most once.
						break;
					}
				} //end 1.for
				
			}
			else if(files[i].isDirectory())
			{
				// Directories named Index_Dir are not searched.
				if (files[i].getName().equals("Index_Dir"))
				{
					continue;
				}
				
				File[] fSubFiles = new File(files[i].getPath()).listFiles();
				if(fSubFiles!=null)
				{
					getAllFilterFiles(mapLogFile, fSubFiles, vcInclude, fileFilterHandler, iType);
				}
			}
		}
		
		return mapLogFile;
	}
	
	//read zip files
	public List<FileHandler> readZip(String sFilePath, FileFilterHandler fileFilterHandler, Vector vcInclude)
	{
		// Lists the entries of one zip archive. In each resulting FileHandler, sPath holds the
		// entry's compressed size as a decimal string, not a path.
		List<FileHandler> arZip = new ArrayList<FileHandler>();
	        
		try
		{
			ZipFile zfile = new ZipFile(new File(sFilePath));
			ZipEntry ze = null;
	        
			Enumeration e = zfile.getEntries();

			String sIncludeEx;
			String sExtension;
			// size is the number of include extensions. Zero, as with the null list from
			// getAllFiles, turns extension filtering off.
			int i=0, iIndex, size = vcInclude == null ? 0 : vcInclude.size();
			while(e.hasMoreElements())
			{
				ze = (ZipEntry)e.nextElement();
				
				if(size > 0)
				{
					sExtension = ze.getName();
					// Only entries whose last '.' is after the first character are checked against
					// the list. For example, with include log, a/b.txt is skipped and README is
					// kept.
					if((iIndex = sExtension.lastIndexOf(".")) > 0)
					{
						sExtension = sExtension.substring(iIndex);
						for (i=0;i< size;i++)
						{
							sIncludeEx = "."+vcInclude.get(i);
							
							// The lowercased entry name is compared against '.' plus the extension
							// as given, so the list must already be lowercase, as getLogFiles
							// prepares it.
							if (ze.getName().toLowerCase().endsWith(sIncludeEx))
							{
								break;
							}
						}
						
						if (i>=size)
						{
							continue;
						}
					}
				}
				
				// Directories, entries of size zero, nested .zip archives and names ending in gz
				// are skipped. An unknown size of -1 passes this check.
				if (ze.isDirectory() || ze.getSize() == 0 || ze.getName().endsWith(".zip") || ze.getName().endsWith("gz"))
				{
					continue;
				}
				
				FileHandler fileHandler = new FileHandler();
				
				fileHandler.sName = ze.getName();
				fileHandler.lSize = ze.getSize();
				fileHandler.lDate = ze.getTime();
				fileHandler.sPath = ze.getCompressedSize()+"";
				
				arZip.add(fileHandler);
			}

			zfile.close();
		}
		catch(Exception ex)
		{
			// Any failure prints a message and returns the entries collected before it, an empty
			// list if opening the archive failed.
			System.out.println("[ProjectListXmlParser][readZip] : "+ex.getMessage());
		}
	    
		return arZip;
	}
	
	//Pattern 정보 얻어옴
	public HashMap<String, Vector<String>> getHiddenPattern(Element elePattern)
	{
		// Maps each List child's id to its patterns. A null element gives an empty map.
		HashMap<String, Vector<String>> mapPattern = new HashMap<String, Vector<String>>();
		if (elePattern != null)
		{
			List lsPatternList = elePattern.getChildren("List");
			Iterator iter = lsPatternList.iterator();
			while(iter.hasNext())
			{
				Element eleList = (Element)iter.next();
				String sGroup = eleList.getAttributeValue("id");
				String sPatterns = eleList.getTextTrim();
				Vector<String> vcPattern = new Vector<String>();
				// Only text containing ';' is split, e.g. "a;b;" gives [a, b], since split drops
				// the trailing empty string. Text without ';' gives an empty vector; the writers
				// end every pattern with ';'.
				if (sPatterns.indexOf(";") != -1)
				{
					String[] sTextSplit = sPatterns.split(";");
					for(int i = 0 ; i < sTextSplit.length ; i++)
					{
						vcPattern.add(sTextSplit[i]);
					}
				}
				
				// For repeated ids, the first List element wins.
				if (!mapPattern.containsKey(sGroup))
				{
					mapPattern.put(sGroup, vcPattern);
				}
			}
		}
		return mapPattern;
	}
	
	//Hidden Pattern을 저장함
	public void modifyHidenPattern(ProjectHandler projectHandler, String sKind)
	{
		if (!new File(PATH).exists())
		{
			System.out.println("LQProjectList.xml파일이 존재하지 않습니다.");
			return;
		}
		
		Element eleRoot = null;
		Document doc = null;
		try
		{
			SAXBuilder builder = new SAXBuilder(false);
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			doc = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		}
		catch (Exception je)
		{
			je.printStackTrace();
			return;
		}
		
		String sTagName;
		HashMap mapHiddenPattern;
		Iterator iterPattern;
		
		// The kind string filter selects FilterHidden and the filter map. Any other value selects
		// ReportHidden and the report map.
		if (sKind.equals("filter"))
		{
			sTagName = "FilterHidden";
			// clone gives a new HashMap holding the same vectors, so the vectors read while
			// writing are the handler's own.
			mapHiddenPattern = (HashMap) projectHandler.mapHiddenFilterPattern.clone();
			iterPattern = projectHandler.mapHiddenFilterPattern.keySet().iterator();
		}
		else 
		{
			sTagName = "ReportHidden";
			mapHiddenPattern = (HashMap) projectHandler.mapHiddenReportPattern.clone();
			iterPattern = projectHandler.mapHiddenReportPattern.keySet().iterator();
		}
		
		List listProject = eleRoot.getChildren("ProjectInfo");
		Iterator iter_data = listProject.iterator();
		Element eleProjectRow = null;
		
		boolean bOK = false;
		Element eleList = null;
		
		while (iter_data.hasNext())
		{
			eleProjectRow = (Element) iter_data.next();
			Element eleAuth = eleProjectRow.getChild("Auth");
			// A project is matched on both its name and its Auth server name against the handler.
			if (!eleProjectRow.getAttributeValue("name").equals(projectHandler.sName) || !eleAuth.getAttributeValue("name").equals(projectHandler.sServerName))
			{
				continue;
			}
			
			Element elePattern = eleProjectRow.getChild("Pattern");
			
			elePattern.removeChild(sTagName);
			
			Element eleTag = elePattern.getChild(sTagName);
			if (eleTag == null)
			{
				eleTag = new Element(sTagName);
			}
			
			List lsTagList = eleTag.getChildren("List");
			
			while (iterPattern.hasNext())
			{
				
				String sPatternGroup = (String) iterPattern.next();
				String sValue = "";
				if (lsTagList != null && !lsTagList.isEmpty())
				{
					for (Iterator iter = lsTagList.iterator(); iter.hasNext();)
					{
						eleList = (Element) iter.next();
						
						if (!eleList.getAttribute("id").equals(sPatternGroup))
						{
							continue;
						}
						
						Vector vcPattern = (Vector) mapHiddenPattern.get(sPatternGroup);
						for (int i=0;i<vcPattern.size();i++)
						{
							sValue += vcPattern.get(i) + ";";
						}
						
						bOK = true;
						eleList.setText(sValue);
						break;
					}
					
					if (!bOK)
					{
						eleList = new Element("List");
						eleList.setAttribute(new Attribute("id", sPatternGroup));
						
						Vector vcPattern = (Vector) mapHiddenPattern.get(sPatternGroup);
						if (vcPattern == null || vcPattern.isEmpty())
						{
							vcPattern = new Vector();
						}
						
						for (int i=0;i<vcPattern.size();i++)
						{
							sValue += vcPattern.get(i) + ";";
						}
						eleList.setText(sValue);
					}
				}
				else
				{
					// Each group becomes a List element whose id is the group and whose text joins
					// its patterns with a ';' after each, e.g. [x, y] gives "x;y;". A missing or
					// empty vector gives empty text.
					eleList = new Element("List");
					eleList.setAttribute(new Attribute("id", sPatternGroup));
					
					Vector vcPattern = (Vector) mapHiddenPattern.get(sPatternGroup);
					if (vcPattern == null || vcPattern.isEmpty())
					{
						vcPattern = new Vector();
					}
					for (int i=0;i<vcPattern.size();i++)
					{
						sValue += vcPattern.get(i) + ";";
					}
					
					eleList.setText(sValue);
				}
				
				eleTag.addContent(eleList);
			}
			
			// The tag is attached and saved for the first matching project only. When no project
			// matches, the file is not rewritten.
			elePattern.addContent(eleTag);
			saveXml(doc, true);
			break;
		}
	}
	
	
	//로그포멧 이름이 변경되면 프로젝트의 로그포멧 이름도 변경
	public void modifyLogForamtName(String sGroupName, String sOldName, String sNewName)
	{
		if (!new File(PATH).exists())
		{
			return;
		}
		
		Element eleRoot = null;
		Document doc = null;
		try
		{
			SAXBuilder builder = new SAXBuilder(false);
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			doc = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		}
		catch (Exception je)
		{
			je.printStackTrace();
			return;
		}

		List listProject = eleRoot.getChildren("ProjectInfo");
		Iterator iter_data = listProject.iterator();
		Element eleProjectRow = null;
		while (iter_data.hasNext())
		{
			eleProjectRow = (Element) iter_data.next();
			
			Element elePattern = eleProjectRow.getChild("Pattern");
			
			String sGroup = elePattern.getAttributeValue("group");
			String sFormat = elePattern.getAttributeValue("name");
			
			// Every project using the old format name within the group is switched to the new
			// name, and the document is saved even when none matched.
			if (sGroup.equals(sGroupName) && sFormat.equals(sOldName))
			{
				elePattern.setAttribute(new Attribute("group", sGroup));
				elePattern.setAttribute(new Attribute("name", sNewName));
				elePattern.setAttribute(new Attribute("id", ""));
				elePattern.setAttribute(new Attribute("path", ""));
			}
		}
		
		saveXml(doc, true);
	}
	
	//새  로그포멧, 삭제 할 로그포멧이 프로젝트에 포함되어 있는지 여부 확인용
	public int containLogFormat(String sFormatGroup, String sFormatName)
	{
		// Returns ERROR_FILE_NOT_EXIST (-1) for a missing file, ERROR_JDOM_EXCEPTION (-2) when
		// parsing fails, LOGFORMAT_USED (1) at the first project using the format, and
		// LOGFORMAT_NOT_USED (2) otherwise.
		if (!new File(PATH).exists())
		{
			return -1;
		}
		
		Element eleRoot = null;
		Document doc = null;
		try
		{
			SAXBuilder builder = new SAXBuilder(false);
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			doc = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		}
		catch (Exception je)
		{
			je.printStackTrace();
			return -2; //error
		}

		List listProject = eleRoot.getChildren("ProjectInfo");
		Iterator iter_data = listProject.iterator();
		Element eleProjectRow = null;
		while (iter_data.hasNext())
		{
			eleProjectRow = (Element) iter_data.next();
			
			Element elePattern = eleProjectRow.getChild("Pattern");
			
			String sGroup = elePattern.getAttributeValue("group");
			String sFormat = elePattern.getAttributeValue("name");
			
			if (sGroup.equals(sFormatGroup) && sFormat.equals(sFormatName))
			{
				//기존 프로젝트에 해당 로그포멧을 사용하는 경우
				return 1;
			}
		}
		
		//기존 프로젝트에 해당 로그포멧을 사용하고 있지 않는경우
		return 2;
	}
	
	// Named forms of the codes returned by containLogFormat.
	public static final int ERROR_FILE_NOT_EXIST = -1;
	public static final int ERROR_JDOM_EXCEPTION = -2;
	
	public static final int LOGFORMAT_USED = 1;
	public static final int LOGFORMAT_NOT_USED = 2;

	// Run flag kept only in this instance. The IsRun element that createEmptyXml writes is neither
	// read nor updated by these two methods.
	boolean isStart;

	public boolean isStart()
	{
		return isStart;
	}
	
	public void modifyIsRun(boolean isStart)
	{
		this.isStart = isStart;
	}
}
