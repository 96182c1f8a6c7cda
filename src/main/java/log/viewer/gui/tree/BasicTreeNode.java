/*
 * Holds the data behind one node of the log viewer's Swing trees, such as projects, servers, log
 * files, archives, filters, reports, patterns and search hits. Most fields are public and are read
 * directly by callers; the many constructors and static factories differ mainly in which of these
 * fields they fill. Several flags are derived rather than passed in: from a ".zip" suffix on the
 * name, a "Group" suffix on sIp, a "|"-separated name, or by comparing the icon with the shared
 * icons from ImagePath. The two longest constructors do most of this work, and most of the
 * factories below delegate to them.
 */
package log.viewer.gui.tree;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import log.viewer.gui.ImagePath;

/**
 * Data holder for a tree node
 * 
 */
public class BasicTreeNode { 
	/**
	 * Display text; getAlias returns it. The long constructors store only the last path element
	 * here and keep the full text in sFilePath.
	 */
	public String sText;		//alias
	public String sName;
	private String sProduct;
	public String sProject;
	public String sFilePath;
	public String sIp;
	public String sServerName;
	
	/**
	 * Starts empty, but any constructor that is passed a null type stores null, as createRoot
	 * does, so readers cannot assume a non-null value.
	 */
	public String sType				= "";
	
	public long lSize; 
	
	private Icon icon;
	/**
	 * Icon for the expanded state; most constructors set it to the same image as icon, and those
	 * that never assign it leave getOpen returning null.
	 */
	private Icon open;
	
	/**
	 * True by default, so constructors that never assign it still produce enabled nodes.
	 */
	private boolean isEnabled		= true;
	public boolean isVisited;
	public boolean isGroup; 
	public boolean isPattern;
	public boolean isCondition;
	public boolean isItem;
	/**
	 * Set only by the DBWiz constructor and setEmpty; false for every other node.
	 */
	private boolean isEmpty; 
	public boolean isRemote; 
	public boolean isConnect; 
	public boolean isProject;
	public boolean isDirectory; 
	public boolean isNoCheckbox;
	public boolean isFilterFile;
	public boolean isFilterLogs;
	public boolean isLogFile;
	public boolean isSplit;
	
	public boolean isReport;
	public boolean isReportResult;
	
	public boolean isDefault;
	public boolean isSelected;
	public boolean isKindNode;
	public boolean isRoot;
	
	/**
	 * Filled only by the find-result constructor and read through getLineData.
	 */
	public String[] sLines;

	public String sPatternName;	
	
	public boolean isDefaultPatternGroup;
	
	public String sID;
	//Job Interface : 1 - Report, 0 - Filter
	public int iJobKind;	
	/**
	 * Job kinds
	 */
	public static final int REPORT_JOB 		= 1;
	/**
	 * Chooses the icon in the DBWiz pattern constructor: REPORT_JOB gives the report folder, and
	 * any other value, not only FILTER_JOB, gives the filter pattern icon.
	 */
	public static final int FILTER_JOB 		= 0;	
	/**
	 * Node's Kind(Type) strings
	 */
	public static final String LOG_VIEW		= "LOG_VIEW";	
	/**
	 * Values for sType; createReport compares sType with FILTER_VIEW to pick its icon.
	 */
	public static final String FILTER_VIEW 	= "FILTER_VIEW";	
	public static final String REPORT_VIEW 	= "REPORT_VIEW";		
	
	/**
	 * Set only by the job and DBWiz pattern constructors; null on every other node.
	 */
	CheckTreeEventHandler handler;
	public String sGroupName;
	
	public static final String _sRevision = "0.10";
	
	/**
	 * TreeNode creation for Project Tree
	 * 
	 * @param sText		String, Node Name
	 * @param lSize		long, Node LogFile Size
	 * @param icon		Icon, Node Image
	 */
	public BasicTreeNode(String sText, long lSize, 
			 Icon icon, String sName, String sType) {	
		// Delegates with empty server name and sIp, so sFilePath becomes the full text, the node
		// is enabled, the checkbox is hidden and isLogFile is false.
		this(sText, "", "" , 
				icon, icon, lSize, true, false, false, false, false, 
				false, false, sName, sType, true, false );
	}
	
	public BasicTreeNode(String sText, long lSize, 
			 Icon icon, String sName, String sType, boolean isNoCheck, boolean isRemote) {	
		// Like the five-argument form but carries isRemote through; createRoot uses it to mark
		// remote roots.
		this(sText, "", "" , 
				icon, icon, lSize, true, false, false, isRemote, false, 
				false, false, sName, sType, true, false );
	}
	public BasicTreeNode(String sText, long lSize, 
		 Icon icon, String sName, String sType, boolean isNoCheck) {	
		// Like the five-argument form except that the caller decides whether the checkbox is
		// hidden.
		this(sText, "", "" , 
			icon, icon, lSize, true, false, false, false, false, 
			false, false, sName, sType, isNoCheck, false );
		}	
	
	/**
	 * TreeNode creation for LogFormat Tree
	 * 
	 * @param sText		String, Node Name i.e. pat, txt, etc.
	 * @param icon		Icon, Image for this Node
	 * @param isProject boolean, Project Flag
	 */
	public BasicTreeNode(String sText, 
			 Icon icon, boolean isProject) {	
		// Leaves open unset, so getOpen returns null for these nodes.
		this.sText 					= sText;
		this.icon 					= icon; 
		this.isEnabled 				= true;		//default Node to enabled
		this.isVisited 				= false;
		this.isGroup 				= true;
		this.isProject 				= isProject;
		
	}

	public BasicTreeNode( String sAlias, String sFullName, Icon icon) {
		
		// Only the alias and the full name are kept; getPath returns the full name.
		this.sText 				= sAlias;
		this.sFilePath			= sFullName;
		
	}
	
	/**
	 * TreeNode creation for Project Tree
	 * 
	 * @param sText		String, Node Name
	 * @param icon		Icon, Node Image
	 * @param sPath		String, Node LogFile path
	 * @param lSize		long, Node LogFile Size
	 * @param sProject	String, Project Name
	 * @param sServer	String, Server Name
	 */
	public BasicTreeNode(String sText, 
			 Icon icon, String sPath, long lSize, String sProject, String sServer, String sType) {	
		// Always a non-group node with its checkbox hidden; createZipFile uses this with the
		// archive name as text and the inner file as path.
		this.sText 					= sText;
		this.icon 					= icon; 
		this.sFilePath				= sPath;
		this.isEnabled 				= true;		//default Node to enabled
		this.isVisited 				= false;
		this.isGroup 				= false;
		this.lSize   				= lSize;
		this.sProject				= sProject;
		this.sServerName			= sServer;
		this.sType					= sType; 
		this.isNoCheckbox			= true;
		
		
	}
	
	/**
	 * TreeNode Creation for DBWiz
	 * @param sText		String, Node Name
	 * @param icon		Icon, Node Image
	 * @param sName		String, Name
	 * @param sProduct	String, Product
	 * @param isEmpty	boolean, Empty Flag
	 */
	
	public BasicTreeNode(String sText, 
			 Icon icon, String sName, String sProduct, boolean isEmpty) {	
		// Keeps sName and sProduct for the DBWiz views; isEmpty is kept only here.
		this.sText 					= sText;
		this.icon 					= icon; 
		this.sName					= sName;
		this.sProduct				= sProduct;
		this.isEnabled 				= true;		//default Node to enabled
		this.isVisited 				= false;
		this.isGroup 				= false;
		this.isEmpty                = isEmpty;
	}
	
	
	/**
	 * for TreeNode creation Deep Level of Directory
	 * 
	 * @param sText		String, Node Name
	 * @param lSize		long, Node LogFile Size
	 * @param icon		Icon, Node Image
	 * @param open			Icon, change Node Image as open status
	 * @param sName			String, Project Name
	 * @param sType			String, {LOG_VIEW, FILTER_VIEW, REPORT_VIEW}
	 */
	public BasicTreeNode(String sText, long lSize, 
			 Icon icon, Icon open, String sName, String sType) {	
		// Unlike the other delegating forms, this one passes a separate open icon and shows the
		// checkbox.
		this(sText, "", "" , 
				icon, open, lSize, true, false, false, false, false, 
				false, false, sName, sType, false, false );
	}	
	
	
	public BasicTreeNode(String sText, String sServerName, String sIp,  
			 Icon icon, Icon open, long lSize,
			boolean isEnabled, boolean isVisited, 
			boolean isGroup, boolean isRemote, boolean isConnect, 
			boolean isProject, boolean isDirectory, String sProjectName, String sType, boolean isNoCheckbox, boolean isLogFile) {	
		// The display name is the last path element, e.g. "/logs/app/server.log" becomes
		// "server.log"; if building the File throws, the raw text is used.
		String sName = null;
		try {
			
			sName = new File(sText).getName();
		} catch (Exception e) {
			System.out.println(">>>>BasicTreeNode : " + sText);
			sName = sText;
		}
		
		this.sText 		= sName;
		this.sServerName= sServerName;
		this.sIp		= sIp; 
		this.icon 		= icon;
		this.open		= open;
		// sIp must not be null. A sIp ending in "Group" stores the server name as the path;
		// otherwise the untrimmed text is stored, e.g. "/logs/a.log" rather than "a.log".
		this.sFilePath	= sIp.endsWith("Group") ? sServerName : sText;
		
		this.lSize   	= lSize;
		this.isEnabled 	= isEnabled;
		
		this.isVisited 	= isVisited;
		

		// A ".zip" name overrides the isDirectory and isGroup arguments, so an archive is always a
		// directory and never a group here.
		if(sName.endsWith(".zip")) {
			this.isDirectory = true;
			this.isGroup	 = false;
		} else {
			this.isDirectory= isDirectory;
			this.isGroup 	= isGroup;
		}
		
		this.isRemote	= isRemote;
		this.isConnect	= isConnect;
		this.isProject	= isProject;
		this.sProject	= sProjectName;
		this.sType		= sType;
		this.isNoCheckbox = isNoCheckbox;
		this.isLogFile	= isLogFile; 
		
		// Runs after the zip rule, so a "Group" suffix on sIp makes the node a group even when its
		// name ends in ".zip".
		if(sIp.endsWith("Group")) 
			this.isGroup	= true;
		
		// Flags are derived from the icon by comparing it with the shared ImagePath instances: the
		// filter folder image marks a filter file with filter logs, and the report image marks a
		// report with a result.
		if(icon != null ) {
			if( icon.equals( ImagePath.getInstance().imgTreeFilterFolder ) ) {
				this.isFilterFile	= true;
				this.isFilterLogs	= true; 
			} else if( icon.equals( ImagePath.getInstance().imgTreeReport ) ) {
				this.isReport		= true;
				this.isReportResult	= true;
			}
		}
		
	}
	
	/**
	 * Same as the constructor above, with a separate pattern-group flag that decides isGroup at
	 * the end.
	 */
	public BasicTreeNode(String sText, String sServerName, String sIp, 
			 Icon icon, Icon open, long lSize,
			boolean isEnabled, boolean isVisited, 
			boolean isGroup, boolean isRemote, boolean isConnect, 
			boolean isProject, boolean isDirectory, String sProjectName, String sType, boolean isNoCheckbox, boolean isLogFile, boolean isPatternGroup) {	
		String sName = null;
		try {
			
			sName = new File(sText).getName();
		} catch (Exception e) {
			System.out.println(">>>>BasicTreeNode : " + sText);
			sName = sText;
		}
		
		// Tested on the trimmed raw text before the file name is taken, so " Default Group " also
		// matches.
		if(sText.trim().equals("Default Group"))
			this.isDefaultPatternGroup = true;
		else 
			this.isDefaultPatternGroup = false;
		
		this.sText 		= sName;
		this.sServerName= sServerName;
		this.sIp		= sIp; 
		this.icon 		= icon; 
		this.open		= open;
		this.sFilePath	= sIp.endsWith("Group") ? sServerName : sText;
		
		this.lSize   	= lSize;
		this.isEnabled 	= isEnabled;
		
		this.isVisited 	= isVisited;
		

		if(sName.endsWith(".zip")) {
			this.isDirectory = true;
			this.isGroup	 = false;
		} else {
			this.isDirectory= isDirectory;
			this.isGroup 	= isGroup;
		}
		
		this.isRemote	= isRemote;
		this.isConnect	= isConnect;
		this.isProject	= isProject;
		this.sProject	= sProjectName;
		this.sType		= sType;
		this.isNoCheckbox = isNoCheckbox;
		this.isLogFile	= isLogFile; 
		
		
		// Only the filter group image is recognised here, and it sets isFilterFile alone.
		if(icon != null ) {
			if( icon.equals( ImagePath.getInstance().imgTreeFilterGroup ) ) {
				this.isFilterFile	= true;
				
			} 
		} 
		
		// This final assignment replaces both the zip rule and the isGroup argument, so isGroup
		// always equals isPatternGroup.
		this.isGroup			= isPatternGroup;
		
	}
	
	/**
	 * TreeNode creation for Project Tree
	 * 
	 * @param sName			String, Node Name, optionally "x|text|default"
	 * @param sPath			String, Node LogFile path
	 * @param lSize			long, Node LogFile Size
	 * @param icon			Icon, Node Image
	 * @param sProject		String, Project Name
	 * @param sServerName	String, Server Name
	 */
	public BasicTreeNode(String sName, String sPath, long lSize, 
			Icon icon, String sProject, String sServerName, String sType, boolean isNoCheckbox,
			boolean isFilter, boolean isReport, boolean isSplit) {	 
		this.icon					= icon; 
		this.open					= icon;
		this.sFilePath				= sPath;
		this.lSize   				= lSize;
		this.sType					= sType;
		this.sProject				= sProject;
		this.sServerName			= sServerName;
		this.isNoCheckbox			= isNoCheckbox;
		
		this.isFilterFile			= isFilter;
		
		this.isReport				= isReport; 
		
		// A node is a log file only when it is neither a filter nor a report, e.g. createSplitFile
		// passes false for both and gets isLogFile true.
		if( isFilter == false && isReport == false ) 
			this.isLogFile	= true;
		else 
			this.isLogFile	= false;
		
		this.isFilterLogs			= false;
		this.isReportResult 		= false;
		
		this.isSplit				= isSplit;
		
		// A name such as "x|Daily|default" splits into three parts: the second, "Daily", becomes
		// the text, and a third part equal to "default" after trimming sets isDefault. "x|Daily"
		// gives text "Daily" with isDefault false, and a name without "|" is used whole.
		if(sName.indexOf("|") != -1) {
			String sStrs[]			= sName.split("\\|");
			
			if(sStrs.length > 2 && sStrs[2].trim().equals("default"))
				this.isDefault 	= true;
			else
				this.isDefault 	= false;
			
			if(sStrs.length > 1 && sStrs[1] != null)
				this.sText 		= sStrs[1];
			else
				this.sText 		= sName;
		} else {
			this.isDefault 	= false;
			this.sText 		= sName;
		}
		
		
	}
	
	/**
	 * Same flag and name handling as above, with no server name but a pattern name and pattern
	 * flag.
	 */
	public BasicTreeNode(String sName, String sPath, long lSize, 
			Icon icon, String sProject, String sType, boolean isNoCheckbox,
			boolean isFilter, boolean isReport, boolean isSplit, String sPatternName, boolean isPattern) {	
		this.icon					= icon; 
		this.open					= icon;
		this.sFilePath				= sPath;
		this.lSize   				= lSize;
		this.sType					= sType;
		this.sProject				= sProject;
		this.isNoCheckbox			= isNoCheckbox;
		
		this.isFilterFile			= isFilter;
		
		this.isReport				= isReport; 
		
		if( isFilter == false && isReport == false ) 
			this.isLogFile	= true;
		else 
			this.isLogFile	= false;
		
		this.isFilterLogs			= false;
		this.isReportResult 		= false;
		
		this.isSplit				= isSplit;
		
		if(sName.indexOf("|") != -1) {
			String sStrs[]			= sName.split("\\|");
			
			if(sStrs.length > 2 && sStrs[2].trim().equals("default"))
				this.isDefault 	= true;
			else
				this.isDefault 	= false;
			
			if(sStrs.length > 1 && sStrs[1] != null)
				this.sText 		= sStrs[1];
			else
				this.sText 		= sName;
		} else {
			this.isDefault 	= false;
			this.sText 		= sName;
		}
		
		this.sPatternName			= sPatternName;
		this.isPattern				= isPattern;
		
	}
	
	
	/**
	 * TreeNode creation for Find File Selection
	 *  
	 * @param sName		String, Node Name  
	 * @param sText		String, Node File Path 
	 * @param sDatas	String[], Node Find File Data
	 * @param lSize		long, Node Find File Size
	 * @param icon		Icon, Node Image
	 * @param sProject	String, Project Name
	 * @param sType		String, Node Type
	 */
	public BasicTreeNode(String sName, String sText, String[] sDatas, long lSize, 
			Icon icon, String sProject, String sType, boolean isNoCheckbox, boolean isFilter) {	
		// sText is the shown name and the second argument becomes the path; the found lines are
		// kept for getLineData.
		this.sText					= sName;
		this.icon					= icon; 
		this.open					= icon;
		this.sFilePath				= sText;
		this.sLines					= sDatas;
		this.lSize   				= lSize;
		this.sType					= sType;
		this.sProject				= sProject;
		this.isNoCheckbox			= isNoCheckbox;
		this.isFilterFile			= isFilter;
		this.isFilterLogs			= false;
		this.isReportResult 		= false;
	}
	
	/**
	 * TreeNode creation for LogFormat Tree
	 * 
	 * @param sName			String, Node Name
	 * @param isNoCheckbox	boolean, No Checkbox Flag
	 * @param icon			Icon, Node Image
	 * @param isCondition	boolean, Condition Flag
	 * @param isFilter		boolean, Filter Flag
	 */
	public BasicTreeNode(String sName, boolean isNoCheckbox, 
				 Icon icon, boolean isCondition, boolean isFilter) {	
		// Always a directory and never a group. Unless the node is a condition, a filter pattern
		// icon forces isFilterFile and a report folder icon sets isReport, whatever isFilter says.
		this.sText 					= sName;
		this.icon 					= icon;
		this.open					= icon;
		this.isEnabled 				= true;		//default Node to enabled
		this.isVisited 				= false;
		this.isGroup 				= false;
		this.isDirectory			= true;
		this.isNoCheckbox			= isNoCheckbox;
		this.isPattern				= false;
		this.isFilterFile			= isFilter;
		
		this.isCondition			= isCondition;
		
		if(icon != null ) {
			if(!isCondition) {
				if( icon.equals( ImagePath.getInstance().imgTreeFilterPattern ) ) {
					this.isFilterFile	= true;
				} else if( icon.equals( ImagePath.getInstance().imgTreeReportFolder ) ) {
					this.isReport		= true;
				}
			}
		} 
		
		this.isFilterLogs			= false;
		this.isReportResult 		= false; 
	}
	
	/**
	 * TreeNode creation (to get some Data by Job for ComboBox)
	 * 
	 * @param sJob		String, Node Name
	 * @param icon		Icon, Node Image
	 * @param handler	Handler, Check Tree Event Handler
	 */
	public BasicTreeNode(String sJob, 
			 Icon icon, CheckTreeEventHandler handler) {	
		// Keeps the handler so the job node can reach the check-tree events; group and directory
		// flags stay false.
		this.sText 					= sJob; 
		this.handler				= handler;
		this.icon 					= icon;
		this.open					= icon;
		this.isEnabled 				= true;		//default Node to enabled
		this.isVisited 				= false;
		this.isPattern				= false;
		
		this.isFilterLogs			= false;
		this.isReportResult 		= false;
		
	}
	
	/**
	 * TreeNode creation (to get some Data by Pattern)
	 * 
	 * @param sPatterName	String, Node Name i.e. Pattern Name
	 * @param sGroupName	String, Group Name
	 * @param handler		Handler, Check Tree Event Handler 
	 * @param isNoCheckbox	boolean, No Checkbox Flag
	 * @param iKind			int, REPORT_JOB or FILTER_JOB
	 */
	public BasicTreeNode(String sPatterName, String sGroupName, CheckTreeEventHandler handler, 
			boolean isNoCheckbox, int iKind) {	
		this.sText 		= sPatterName; 
		this.sGroupName	= sGroupName;
		this.handler	= handler;
		
		// REPORT_JOB selects the report folder icon; every other kind falls to the filter pattern
		// icon.
		if(iKind ==  REPORT_JOB)
			this.icon	= ImagePath.getInstance().imgTreeReportFolder;
		else  
			this.icon	= ImagePath.getInstance().imgTreeFilterPattern;
		this.open		= this.icon;
		this.isEnabled 	= true;		//default Node to enabled
		this.isVisited 	= false;
		this.isPattern	= false;
		this.isCondition= isCondition;
		this.isFilterLogs			= false;
		this.isReportResult 		= false;
		this.isNoCheckbox			= isNoCheckbox;		
	}
	
	
	/**
	 * TreeNode creation for LogFormat Tree
	 * 
	 * @param sName			String, Node Name
	 * @param isNoCheckbox	boolean, No Checkbox Flag
	 * @param icon			Icon, Node Image
	 * @param sPatternName	String, Pattern Name
	 * @param isItem		boolean, Item Flag
	 */
	public BasicTreeNode(String sName,  boolean isNoCheckbox, 
			 Icon icon, String sPatternName, boolean isItem) {	
		// Marks a pattern item that records which pattern it belongs to through sPatternName.
		this.sText 					= sName;
		this.icon 					= icon;
		this.open					= icon;
		this.isEnabled 				= true;		//default Node to enabled
		this.isVisited 				= false;
		this.isGroup 				= false;
		this.isDirectory			= true;
		this.isNoCheckbox			= isNoCheckbox;
		this.sPatternName			= sPatternName;
		this.isPattern				= false;
		this.isItem					= isItem;
	}


	public boolean isEnabled() {
		return isEnabled;
	}

	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public boolean isVisited() {
		return isVisited;
	}
	
	//set visited check status for check tree
	public void setVisited(boolean isVisited) {
		this.isVisited = isVisited;
	}

	public boolean isGroup() {
		return isGroup;
	}
	
	public boolean isEmpty() {
		return isEmpty;
	}
	
	public void setEmpty(boolean isEmpty) {
		this.isEmpty = isEmpty;
	}

	public void setGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}

		
	/**
	 * Root with null name and type; its path equals the text and its checkbox is hidden.
	 */
	public static BasicTreeNode createRoot(String sText, Icon icon) {
		return new BasicTreeNode(sText, 0, icon, null, null);
	}
	
	public static BasicTreeNode createRoot(String sText, Icon icon, int iLocalType) {
		boolean isRemote = false;
		// Only the value 1 marks the root remote; any other code gives a local root.
		if( iLocalType == 1 ) { isRemote = true; }
		return new BasicTreeNode(sText, 0, icon, null, null, true, isRemote);
	}
	
	public static BasicTreeNode createRoot(String sText, Icon icon, boolean isNoCheck) {
		return new BasicTreeNode(sText, 0, icon, null, null, isNoCheck);
	}
	
	/**
	 * Picks the icon from the case-sensitive suffix, first match wins: "app.log.gz" gets the gz
	 * icon, while "A.ZIP" falls through to the plain log file icon. The node is a log file whose
	 * path is sText, and a ".zip" name also makes it a directory.
	 */
	public static BasicTreeNode createProjectFile(String sText, long lSize, String sName, String sServerName, String sType  ) {

		ImageIcon icon  = null;
		if(sText.endsWith(".zip"))
			icon = ImagePath.getInstance().imgExtendZip;
		else if(sText.endsWith(".gz"))
			icon = ImagePath.getInstance().imgExtendGz;
		else if(sText.endsWith(".html")||sText.endsWith(".htm"))
			icon = ImagePath.getInstance().imgExtendHtml;
		else if(sText.endsWith(".xml"))
			icon = ImagePath.getInstance().imgExtendXml;
		else if(sText.endsWith(".doc")||sText.endsWith(".hwp"))
			icon = ImagePath.getInstance().imgExtendDoc;
		else if(sText.endsWith(".ppt"))
			icon = ImagePath.getInstance().imgExtendPpt;
		else if(sText.endsWith(".java"))
			icon = ImagePath.getInstance().imgExtendJava;
		else
			icon = ImagePath.getInstance().imgTreeLogFile;
		
		return new BasicTreeNode(sText, sServerName, "", 
				icon, icon, lSize, true, false, false, false, false, false, false, sName, sType, false, true);
	}

	/**
	 * The icon is chosen from sZip, which also becomes the display text, while sFile is stored as
	 * the path.
	 */
	public static BasicTreeNode createZipFile(String sFile, String sZip, long lSize, String sName, String sServer, String sType ) {

		ImageIcon icon  = null;
		if(sZip.endsWith(".zip"))
			icon = ImagePath.getInstance().imgExtendZip;
		else if(sZip.endsWith(".gz"))
			icon = ImagePath.getInstance().imgExtendGz;
		else if(sZip.endsWith(".html")||sZip.endsWith(".htm"))
			icon = ImagePath.getInstance().imgExtendHtml;
		else if(sZip.endsWith(".xml"))
			icon = ImagePath.getInstance().imgExtendXml;
		else if(sZip.endsWith(".doc")||sZip.endsWith(".hwp"))
			icon = ImagePath.getInstance().imgExtendDoc;
		else if(sZip.endsWith(".ppt"))
			icon = ImagePath.getInstance().imgExtendPpt;
		else if(sZip.endsWith(".java"))
			icon = ImagePath.getInstance().imgExtendJava;
		else
			icon = ImagePath.getInstance().imgTreeLogFile;
		
		return new BasicTreeNode(sZip, icon, sFile, lSize, sName, sServer, sType);
	}
	
	/**
	 * A group directory with an empty server and sIp, so its path is the text.
	 */
	public static BasicTreeNode createDirectory(String sText, ImageIcon icon, boolean isNoCheckbox) {
		return new BasicTreeNode(sText, "", "", icon, icon, 0, true, false, true, false, 
		          false, false, true, null, null, isNoCheckbox, false);
	}

	public static BasicTreeNode createFind(String sText, String sData, String[] sDatas, ImageIcon icon, boolean isNoCheckbox) {
		// sData becomes the path and sDatas the lines; size is zero and project and type are null.
		return new BasicTreeNode(sText, sData, sDatas, 0, icon, null, null, isNoCheckbox, false);
	}
	
	public static BasicTreeNode createFilterFile(String sName, String sText, long lSize, String sProject, String sServerName, String sType, boolean isNoCheckbox, boolean isFilter ) {		
		// Uses the filter file icon; isFilter decides whether the node counts as a filter or as a
		// log file.
		return new BasicTreeNode(sName, sText, lSize, ImagePath.getInstance().imgTreeFilterFile, sProject, sServerName, sType, isNoCheckbox, isFilter, false, false );
	}
	
	public static BasicTreeNode createSplitFile(String sName, String sText, long lSize, String sProject, String sServerName, String sType, boolean isNoCheckbox, boolean isFilter ) {		
		// Marks the node as split; since neither filter nor report is passed on, it counts as a
		// log file.
		return new BasicTreeNode(sName, sText, lSize, ImagePath.getInstance().imgTreeSplitFile, sProject, sServerName, sType, isNoCheckbox, false, false, true );
	}	
		
	public static BasicTreeNode createReportFile(String sName, String sText, long lSize, String sProject, String sServerName, String sType, boolean isNoCheckbox  ) {		
		// Report flag set, so isLogFile is false.
		return new BasicTreeNode(sName, sText, lSize, ImagePath.getInstance().imgTreeReportFile, sProject, sServerName, sType, isNoCheckbox, false, true, false);
	}	
	
	public static BasicTreeNode createProject(String sText) {
		// Project folder node with its checkbox hidden; createProject(String, boolean) below
		// builds a different kind of node.
		return new BasicTreeNode(sText, 0, ImagePath.getInstance().imgTreeLocalProjectFolder, null, null);
	}	
	
	public static BasicTreeNode createItem(String sText, String sPatternName) {
		// The checkbox is shown and the item flag set.
		return new BasicTreeNode(sText, false, ImagePath.getInstance().imgTreeItem, sPatternName, true);
	}
	
	public static BasicTreeNode createNormal(String sText, Icon icon) {
		return new BasicTreeNode(sText, false, icon, false, false);
	}
	
	public static BasicTreeNode createJob(String sText, Icon icon, CheckTreeEventHandler handler) {
		return new BasicTreeNode(sText, icon, handler);
	}
	
	
	public static BasicTreeNode createMonitor(String sAlias, String sFullName, Icon icon) {
		return new BasicTreeNode(sAlias, sFullName, icon);	 
	}	
	

	public static BasicTreeNode createCondition(String sText,  String sPatternName, boolean isCondition) {
		// No icon is given, so none of the icon-derived flags can be set.
		return new BasicTreeNode(sText, false, null, isCondition, false);
	}
	
	public static BasicTreeNode createFilter(String sText, boolean isNoCheckbox) {
		// The filter pattern icon also forces isFilterFile through the icon check.
		return new BasicTreeNode(sText, isNoCheckbox, ImagePath.getInstance().imgTreeFilterPattern, false, true);
	}	
	
	
	public static BasicTreeNode createReport(String sText, boolean isNoCheckbox) {
		// The report folder icon sets isReport through the icon check, since the node is not a
		// condition.
		return new BasicTreeNode(sText, isNoCheckbox, ImagePath.getInstance().imgTreeReportFolder, false, false);
	}
	
	public static BasicTreeNode createDBWizReport(String sPatterName, String sGroupName, CheckTreeEventHandler handler, boolean isNoCheckbox, int iKind) {
		return new BasicTreeNode(sPatterName, sGroupName, handler, isNoCheckbox, iKind);
	}
	
	
	public static BasicTreeNode createProject(String sText, boolean isNoCheckbox) {
		// Uses the LogFormat constructor with the LogFormat root icon, so the node is a directory,
		// not a group.
		return new BasicTreeNode(sText, isNoCheckbox, ImagePath.getInstance().imgTreeLogformatRoot, false, false);
	}
	
	public static BasicTreeNode createReport(String sName, String sText, String sProject, String sType, boolean isNoCheckbox) {
		ImageIcon icon = null; 
		// sType must not be null. FILTER_VIEW selects the filter pattern icon and any other type
		// the report folder; sName serves as both text and pattern name, and isPattern is set.
		if(sType.equals(FILTER_VIEW))
			icon = ImagePath.getInstance().imgTreeFilterPattern;
		else
			icon = ImagePath.getInstance().imgTreeReportFolder;
			
		return new BasicTreeNode(sName, sText, 0, icon, sProject, sType, isNoCheckbox, false, false, false, sName, true);
	}
	
	public static BasicTreeNode createGroup(String sText, ImageIcon icon) {
		// Group with a visible checkbox; a ".zip" text still turns it into a non-group directory.
		return new BasicTreeNode(sText, "", "", icon, icon, 0, true, false, true, false, 
		          false, false, false, null, null, false, false);
	}
	
	public static BasicTreeNode createGroup(String sText, ImageIcon icon, boolean isNoCheckbox ) {
		return new BasicTreeNode(sText, "", "", icon, icon, 0, true, false, true, false, 
		          false, false, false, null, null, isNoCheckbox, false);
	}
	
	public static BasicTreeNode createDBWizProject(String sText, ImageIcon icon) {
		// Same as createGroup but with the checkbox always hidden.
		return new BasicTreeNode(sText, "", "", icon, icon, 0, true, false, true, false, 
		          false, false, false, null, null, true, false);
	}
	
	public static BasicTreeNode createGroup(String sText, String sServerName, String sIp, boolean isRemote, boolean isConnect, 
			boolean isProject, ImageIcon icon, boolean isNoCheckbox) {
		// If sIp ends in "Group", the node's path becomes sServerName and it stays a group even
		// when the name ends in ".zip".
		return new BasicTreeNode(sText, sServerName, sIp, icon, icon, 0, true, false, true, isRemote, 
		          isConnect, isProject, false, null, null, isNoCheckbox, false);
	} 
	
	public static BasicTreeNode createGroup(String sText, String sServerName, String sIp, boolean isRemote, boolean isConnect, 
			boolean isProject, ImageIcon icon, boolean isNoCheckbox, String sType) {
		// Uses the pattern-group constructor with the pattern-group flag true, so isGroup is
		// always true and "Default Group" is detected; the "Group" suffix on sIp affects only the
		// path.
		return new BasicTreeNode(sText, sServerName, sIp, icon, icon, 0, true, false, true, isRemote, 
		          isConnect, isProject, false, null, sType, isNoCheckbox, false, true);
	}
	
	public String getAlias() {
		return sText;
	}
	
	public void setAlias(String sTxt) {
		this.sText = sTxt;
	}
	
	public String[] getLineData() {
		return sLines;
	}
	
	
	/**
	 * The full text, server name or file path given at construction, depending on the constructor;
	 * null where none was set.
	 */
	public String getPath() {
		return sFilePath;
	}
	
	public void setName(String sName) {
		this.sName = sName;
	}
	
	public String getName() {
		return sName;
	}
	
	public void setProduct(String sProduct) {
		this.sProduct = sProduct;
	}
	
	public String getProduct() {
		return sProduct;
	}
	
	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}
	
	/**
	 * Null for nodes built by constructors that do not assign open.
	 */
	public Icon getOpen() {
		return open;
	}
	
	public void setOpen(Icon icon) {
		this.open = icon;
	}
	
	public String getServerName() {
		return sServerName;
	}

}
