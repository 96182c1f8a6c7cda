package log.viewer.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import org.apache.commons.collections.FastTreeMap;
import org.apache.commons.lang.StringEscapeUtils;
import org.jdom.Attribute;
import org.jdom.CDATA;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Text;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Singleton: the private constructor and the static parser field mean all callers share one
 * instance, and PATH is static, so it is shared regardless of instance. None of the methods is
 * synchronized, and each write replaces the whole file.
 */
public class LogFormatXmlParser {
	/**
	 * File that every read and write resolves, relative to the working directory unless absolute.
	 * parser(int,String), setPath, find and saveLogFormat all reassign it, and parser(int)
	 * restores DEFAULT_PATH at its end, so a path given to parser(int,String) normally lasts for
	 * that one parse only.
	 */
	public static String	PATH= "LQLogFormat.ibf";
	/**
	 * Instance field holding the same name PATH starts with; find compares absolute files against
	 * it to decide whether a fallback is possible, and parser(int) restores PATH to it.
	 */
	public final String 	DEFAULT_PATH= "LQLogFormat.ibf";
	/**
	 * Names of the four groups that parser(int) treats as their own kind: kind 2 loads only these
	 * and the default kind skips them. Filled once in the constructor and not changed anywhere
	 * else in this class.
	 */
	private Vector<String> vcSpacialBinaryName = new Vector<String>();
	/**
	 * Eagerly created shared instance handed out by getInstance.
	 */
	public static final LogFormatXmlParser parser = new LogFormatXmlParser();
	/**
	 * Element names passed as sPatternTags: index 0 is the container under a Format and index 1
	 * the child that holds one List per pattern group, with an id attribute and the group name as
	 * text. FILTER_PATTERN_GROUP is the same pair for filters.
	 */
	public static final String[] REPORT_PATTERN_GROUP = { "ReportPattern","ReportGroup"};
	public static final String[] FILTER_PATTERN_GROUP = { "FilterPattern","FilterGroup"};
	
	/**
	 * Private so that only the static parser field creates an instance; the clear() runs on a
	 * vector that is still empty.
	 */
	private LogFormatXmlParser(){
		vcSpacialBinaryName.clear();
		vcSpacialBinaryName.add("01.Windows");
		vcSpacialBinaryName.add("02.NXG");
		vcSpacialBinaryName.add("03.NXG_Resource");
		vcSpacialBinaryName.add("04.Secureworks");
	}
	
	public static LogFormatXmlParser getInstance(){
		return parser;
	}
	
	/**
	 * Sets the static PATH, which affects every later call from any caller until something
	 * reassigns it.
	 */
	public void setPath(String	sPath){
		PATH = sPath;
	}
	
	/**
	 * Parses the file at sPath and logs the path to standard error; because parser(int) restores
	 * DEFAULT_PATH at its end, later calls go back to the default file.
	 */
	public Map<String, Map<String, LogFormatHandler>> parser(int iLogKind,String sPath){
		PATH = sPath;
		System.err.println("Parser Path : " + sPath);
		return parser(iLogKind);
	}
	
	/**
	 * Builds group name -> (format name -> handler), both levels sorted TreeMaps. Each Group whose
	 * name passes the iLogKind test yields one inner map with one LogFormatHandler per Format
	 * child. A missing file returns an empty map. Any exception is printed and swallowed, so the
	 * caller gets the groups that were finished before the failure; the group in progress is lost,
	 * because it is only put into the result after all its formats have been read.
	 */
	public Map<String, Map<String, LogFormatHandler>> parser(int iLogKind){
		Map<String, Map<String, LogFormatHandler>> mapLogFormat = new TreeMap<String, Map<String, LogFormatHandler>>();
		try{
    			// Returning here skips the PATH reset at the end, so after parser(int,String) with
    			// a missing file PATH keeps that path.
    			if ( !new File(PATH).exists()){
    				return mapLogFormat;
    			}
    		    
	        Element 		eleRoot			=	null;
			Document		doc				=	null;
			
			try {
				// A fresh non-validating builder for each call; the whole document is parsed into
				// memory.
				SAXBuilder		builder = createBuilder();
			    doc			= builder.build(new File(PATH));
				eleRoot		= doc.getRootElement();

				List			listGroup		= eleRoot.getChildren("Group");
				Iterator		iter_data 	= listGroup.iterator();
				Element			eleData			=	null,
								eleFormat	=	null;
				while (iter_data.hasNext()) {
					// The TreeMap keeps format names sorted; two Format elements with the same
					// name in one group leave only the later one.
					Map<String,LogFormatHandler> hmHandler = new TreeMap<String, LogFormatHandler>();
					eleData = (Element) iter_data.next();
					
					// 2: special binary groups only, 1: the none fixed group only, otherwise all other groups
					if(iLogKind == 2){
						// Kind 2 skips any group outside the four special names. A Group without a
						// name attribute gives null, which contains() does not match, so this
						// branch skips it, while the default branch lets it through.
						if(!vcSpacialBinaryName.contains(eleData.getAttributeValue("name"))) continue;
					} else if(iLogKind == 1){
						// Kind 1 passes only the group named exactly "None Fixed Log".
						if(!"None Fixed Log".equals(eleData.getAttributeValue("name"))) continue;
					} else {
						// Any other kind value, such as 0, 3 or -1, takes every group that is
						// neither special nor the none fixed group.
						if(vcSpacialBinaryName.contains(eleData.getAttributeValue("name"))|| "None Fixed Log".equals(eleData.getAttributeValue("name"))) continue;
					}
					
					List					listFormat		= eleData.getChildren("Format");
					Iterator				iter_format 	= listFormat.iterator();				
					while (iter_format.hasNext()) {
						LogFormatHandler handler =new LogFormatHandler();
						eleFormat = (Element) iter_format.next();
						
						// Each handler records its owning group, so later writes such as
						// appendFormat and saveLogFormat route its patterns back by sGroupName.
						handler.sGroupName = eleData.getAttributeValue("name");
						// An empty id reads as 0, matching the writers, which store 0 as an empty
						// attribute. A non-numeric id throws NumberFormatException and a missing
						// one NullPointerException, and both end the parse in the outer catch.
						handler.iId = eleFormat.getAttributeValue("id").equals("")?0:Integer.parseInt(eleFormat.getAttributeValue("id"));
						handler.sFormatName = eleFormat.getAttributeValue("name");
						
						Element eleLogFormat = eleFormat.getChild("LogFormat");
						// Boolean.valueOf is lenient: anything other than "true" in any letter
						// case, including a missing attribute, gives false.
						handler.isDefault = Boolean.valueOf(eleLogFormat.getAttributeValue("isDefault")).booleanValue();
						
						Element eleDelim = eleLogFormat.getChild("Delimited");
						// unescapeJava reverses the escapeJava the writers apply. For example, the
						// stored two characters backslash and t become a single tab character.
						handler.sDelim = StringEscapeUtils.unescapeJava(eleDelim.getAttributeValue("delim"));
						
						// Provisional flag derived from the delimiter: an empty value or the
						// literal "none" means not delimited.
						if(handler.sDelim.equals("") || handler.sDelim.equals("none"))handler.isDelim = false;
						else handler.isDelim = true;
						
						handler.sIgnoreLineChar = eleDelim.getAttributeValue("ignoreLineChar");
						// Any non-empty ignoreLineChar turns line ignoring on; a missing attribute
						// throws here.
						handler.isIgnoreLineChar = !handler.sIgnoreLineChar.equals("");
						
						String sChar = eleDelim.getAttributeValue("ignoreDelimChar");
						if(!sChar.equals("")){
							
							// A single trailing comma is dropped before the value goes to
							// CommonUtil.splitToStringCount. For example, "#,%," as written by
							// appendFormat's new-group branch becomes "#,%".
							if(sChar.endsWith(",")) sChar = sChar.substring(0, sChar.length() -1);
							handler.sIgnoreDelimChars = CommonUtil.splitToStringCount(sChar);
							handler.isIgnoreDelimChar = true;
						} else {
							// A one-element array holding an empty string rather than an empty
							// array, because the writers test element [0] to decide whether there
							// is anything to store.
							handler.sIgnoreDelimChars = new String[] { "" };
							handler.isIgnoreDelimChar = false;
						}
						handler.isMerge = Boolean.valueOf(eleDelim.getAttributeValue("isMerge")).booleanValue();
						// mergeIndex must be present and numeric; otherwise parseInt throws and
						// the parse stops in the outer catch.
						handler.iMergeIndex = Integer.parseInt(eleDelim.getAttributeValue("mergeIndex"));
						// The Delimited element text, which the writers fill from isDelim, is the
						// value that stays: it replaces the flag derived from delim above, and
						// anything but the exact text "true" gives false.
						handler.isDelim = eleDelim.getText().equals("true");
						Element eleColumns = eleLogFormat.getChild("Columns");
						
						// An empty columnDateIndex reads as 0. isDateFormat below depends only on
						// whether columnDateFormat is non-empty.
						handler.iDateFormatColIndex = eleColumns.getAttributeValue("columnDateIndex").equals("")?0:Integer.parseInt(eleColumns.getAttributeValue("columnDateIndex"));
						handler.sDateFormat = eleColumns.getAttributeValue("columnDateFormat");
						handler.isDateFormat = !handler.sDateFormat.equals("");
						Vector<Integer> vcType = new Vector<Integer>();
						// StringTokenizer drops empty tokens, so the trailing separator the
						// writers add is harmless: "0;1;2;" gives [0, 1, 2] and "" gives an empty
						// vector. Every token must be an integer or the parse stops.
						StringTokenizer st = new StringTokenizer(eleColumns.getAttributeValue("columnDataType"),";",false);
						
						while(st.hasMoreTokens()){
							vcType.add(Integer.valueOf(Integer.parseInt(st.nextToken())));
						}
						
						handler.vcColType = vcType;
						Vector<Integer> vcWidth = new Vector<Integer>();
						// Widths use the same ';' layout as types. Their counts are not checked
						// against each other or against the column names.
						st = new StringTokenizer(eleColumns.getAttributeValue("columnWidth"),";",false);
						
						while(st.hasMoreTokens()){
							vcWidth.add(Integer.valueOf(Integer.parseInt(st.nextToken())));
						}
						handler.vcColWidth = vcWidth;
						Vector<String> vcColumnsPattern = new Vector<String>();
						// Column patterns are kept as strings, one for each ';'-separated token.
						st = new StringTokenizer(eleColumns.getAttributeValue("columnPattern"),";",false);
						
						while(st.hasMoreTokens()){
							vcColumnsPattern.add(st.nextToken());
						}
						
						handler.vcColPattern = vcColumnsPattern;
						Vector<String> vcData = new Vector<String>();
						
			
						// Column names come from the Columns text, not from an attribute. A name
						// that contains ';' would be cut in two.
						st = new StringTokenizer(eleColumns.getText(),";",false);
						while(st.hasMoreTokens()){
							vcData.add(st.nextToken());
						}
						
						
						handler.vcColName = vcData;
						Element eleSplit = eleLogFormat.getChild("Split");
						
						// Split is optional. Each Col child becomes a SplitDataHandler keyed by
						// its index attribute string, so a repeated index keeps only the last Col.
						if(eleSplit != null){
							List listSplit = eleSplit.getChildren("Col");
							Iterator iter_split = listSplit.iterator();
							while(iter_split.hasNext()){
								Element eleCol = (Element)iter_split.next();
								String sKey = eleCol.getAttributeValue("index");
								Vector<String> vcSplitWidth = new Vector<String>();
								// split takes a regex, hence the escaped bar. Trailing empty
								// strings are dropped, so the writer's "10|20|" yields ["10",
								// "20"], while an empty width attribute yields one empty string.
								String[] sWidths = eleCol.getAttributeValue("width").split("\\|");
								for(int i = 0;i < sWidths.length;i++){
									vcSplitWidth.add(sWidths[i]);	
								}
								
								Vector<String> vcSplitData = new Vector<String>();
								// The same rule applies to the Col text: "Date|Time|" gives two
								// names.
								String[] sStrs = eleCol.getText().split("\\|");
								
								for(int i = 0;i < sStrs.length;i++){
									vcSplitData.add(sStrs[i]);	
								}
								
								SplitDataHandler splitHandler = new SplitDataHandler();
								splitHandler.sIndex = sKey;
								splitHandler.vcColumnName = vcSplitData;
								splitHandler.vcColumnWidth = vcSplitWidth;
								handler.mapSplitData.put(splitHandler.sIndex, splitHandler);
							}
						}
						
						Element eleDesc = eleLogFormat.getChild("Description");
						// A missing Description leaves the handler's default sDescription; text
						// that is present is trimmed.
						if(eleDesc!=null)
							handler.sDescription = eleDesc.getTextTrim();
						
			
						// Filter groups go into a LinkedHashMap, so their document order is kept
						// for the later writes that iterate mapFilterGroup.
						Element								eleFilterPattern = eleFormat.getChild("FilterPattern");
						LinkedHashMap<String, PatternGroupRecord> mapFilterGroup = new LinkedHashMap<String, PatternGroupRecord>();
						// Only the first FilterGroup element is read, even when there are several.
						if (eleFilterPattern != null && !eleFilterPattern.getChildren(FILTER_PATTERN_GROUP[1]).isEmpty()) {
							Element eleGroupParent = eleFilterPattern.getChild(FILTER_PATTERN_GROUP[1]);
							Iterator iterGroup = eleGroupParent.getChildren("List").iterator();
							while (iterGroup.hasNext()) {
								Element eleGroup = (Element) iterGroup.next();
								String sId = eleGroup.getAttributeValue("id");
								// setFilterGroup stores group names as CDATA; getTextTrim returns
								// that text trimmed.
								String sGroupName = eleGroup.getTextTrim();
								PatternGroupRecord patternGroupRecord = new PatternGroupRecord();
								patternGroupRecord.setId(sId);
								patternGroupRecord.setGroupName(sGroupName);
								mapFilterGroup.put(sId, patternGroupRecord);
							}
						}
						
						
						// Filters are bucketed by their groupId string into a sorted map. A filter
						// whose groupId matches no List in FilterGroup still gets its own bucket.
						Map<String, Vector<FilterHandler>>						mapFilter = new TreeMap<String, Vector<FilterHandler>>();
						Vector<FilterHandler>									vcPattern = new Vector<FilterHandler>();
						if(eleFilterPattern!=null && !eleFilterPattern.getChildren("Filter").isEmpty()){
							List				listItem	= eleFilterPattern.getChildren("Filter");
							Iterator			iter 		= listItem.iterator();					
							while (iter.hasNext()) {
								Element			eleFilter = (Element) iter.next();
								FilterHandler	filter = new FilterHandler();
								// groupId is set first so the bucketing at the end of the loop
								// body can use it.
								filter.setFilterGroupID(eleFilter.getAttributeValue("groupId"));
								filter.sName = eleFilter.getAttributeValue("name");
								filter.sId = eleFilter.getAttributeValue("id");
								// These flags are true only for the exact string "true"; a missing
								// attribute throws rather than defaulting.
								filter.isDefault = eleFilter.getAttributeValue("isDefault").equals("true");
								filter.isDateCheck = eleFilter.getAttributeValue("dateCheck").equals("true");
								// columnDateIndex is required and must be numeric here, unlike the
								// Columns attribute, which may be empty.
								filter.iDateColumnIndex = Integer.parseInt(eleFilter.getAttributeValue("columnDateIndex"));
								
								String	sFromDate	= eleFilter.getAttributeValue("from"),
						  				sToDate 	= eleFilter.getAttributeValue("to"),					  
						  				sFromTime	= eleFilter.getAttributeValue("fromTime"),
						  				sToTime		= eleFilter.getAttributeValue("toTime");
								filter.isRegExp = eleFilter.getAttributeValue("isRegularExpression").equals("true");
								
								// Dates are stored as year, month and day joined by '-'. Only a
								// value with exactly three parts fills the fields; any other value
								// leaves the FilterHandler defaults. If all three fields were
								// written as empty strings the value is "--", which split turns
								// into zero parts, so the date stays unset.
								if(sFromDate.indexOf("-")!=-1){									
									String[] sTimes = sFromDate.split("-");
									if(sTimes.length == 3){
										filter.sFromYear = sTimes[0].trim();
										filter.sFromMonth = sTimes[1].trim();
										filter.sFromDay = sTimes[2].trim();
									}
								}
								
								if(sToDate.indexOf("-")!=-1){
									String[] sTimes = sToDate.split("-");
									if(sTimes.length == 3){
										filter.sToYear = sTimes[0].trim();
										filter.sToMonth = sTimes[1].trim();
										filter.sToDay = sTimes[2].trim();
									}
								}
								
								// Times use ':' with the same three-part rule. In this method
								// fromTime and toTime must be present, whereas find checks them
								// for null first.
								if(sFromTime.indexOf(":")!=-1){
									String[] sTimes = sFromTime.split(":");
									if(sTimes.length == 3){
										filter.sFromHour = sTimes[0].trim();
										filter.sFromMinute = sTimes[1].trim();
										filter.sFromSecond = sTimes[2].trim();
									}
								}
								
								if(sToTime.indexOf(":")!=-1){
									String[] sTimes = sToTime.split(":");
									if(sTimes.length == 3){
										filter.sToHour = sTimes[0].trim();
										filter.sToMinute = sTimes[1].trim();
										filter.sToSecond = sTimes[2].trim();
									}
								}
								
								// The File child is required; a filter without one throws at the
								// next line.
								Element eleFilterFile = eleFilter.getChild("File");
								filter.sSaveFileName = eleFilterFile.getAttributeValue("save");
								// A missing overwrite attribute makes equals throw, and the catch
								// turns that into overwrite = true.
								try{
									filter.isOverwrite=eleFilterFile.getAttributeValue("overwrite").equals("true")?true:false;	
								} catch (Exception ex){
									filter.isOverwrite=true;
								}
								
								Element eleFilterList = eleFilter.getChild("List");
								List listItem2 = eleFilterList.getChildren("Item");
								Iterator iter2 = listItem2.iterator();
								Vector vcItem = new Vector();
								while(iter2.hasNext()){
									Element eleItem = (Element)iter2.next();
									
									// Regular-expression filters store one pattern per Item as
									// that Item's first content node. CDATA is a subclass of Text
									// in JDOM, so plain and CDATA text both take the trimmed
									// branch, and other node types fall back to toString. An Item
									// with no content makes get(0) throw.
									if(filter.isRegExp){									
										Object obj = eleItem.getContent().get(0);								
										if(obj instanceof Text) {
											Text text = (Text)obj;
											vcItem.add(text.getTextTrim());
										} else {									
											vcItem.add(obj.toString());
										}
									} else {								
										// Items that are not regular expressions become a six-slot
										// vector in a fixed order: data, column index, column
										// name, logic, rule, and. appendFilterFormat and
										// modifyFilterFormat read the slots back by position, so
										// the order must not change. Missing attributes are stored
										// as null.
										Vector<String> vcTemp = new Vector<String>(6);
										vcTemp.add(eleItem.getAttributeValue("data"));
										vcTemp.add(eleItem.getAttributeValue("columIndex"));
										vcTemp.add(eleItem.getAttributeValue("columName"));
										vcTemp.add(eleItem.getAttributeValue("logic"));
										vcTemp.add(eleItem.getAttributeValue("rule"));
										vcTemp.add(eleItem.getAttributeValue("and"));
										vcItem.add(vcTemp);
									}
								}
								
								// vcItem is a raw Vector that holds Strings for regex filters and
								// Vector<String> rows otherwise; isRegExp tells which.
								filter.vcItem = vcItem;
								Element eleDescription = eleFilter.getChild("Description");
								// Description is required here, and its text is kept untrimmed.
								filter.sDescription =  eleDescription.getText();
								// Get or create the bucket for this filter's group id, then append
								// to it, so filters keep their document order within a group.
								if(mapFilter.containsKey(filter.getFilterGroupID())){
									vcPattern = mapFilter.get(filter.getFilterGroupID());
								} else {
									vcPattern = new Vector<FilterHandler>();
									mapFilter.put(filter.getFilterGroupID(), vcPattern);
								}
								
								vcPattern.add(filter);
							}												
						}
						
						handler.mapFilterPattern = mapFilter;
						handler.mapFilterGroup = mapFilterGroup;
						
						// Report groups go into a TreeMap sorted by id string, unlike filter
						// groups, so "10" sorts before "2".
						Element		eleReportPattern = eleFormat.getChild("ReportPattern");
						Map<String, Vector<ReportHandler>>		mapReport = new TreeMap<String, Vector<ReportHandler>>();
						TreeMap<String, PatternGroupRecord>	mapGroup = new TreeMap<String, PatternGroupRecord>();
						if (eleReportPattern != null && !eleReportPattern.getChildren(REPORT_PATTERN_GROUP[1]).isEmpty()) {
							Element eleGroupParent = eleReportPattern.getChild(REPORT_PATTERN_GROUP[1]);
							Iterator iterGroup = eleGroupParent.getChildren("List").iterator();
							while (iterGroup.hasNext()) {
								Element eleGroup = (Element) iterGroup.next();
								String sId = eleGroup.getAttributeValue("id");
								String sGroupName = eleGroup.getTextTrim();
								PatternGroupRecord patternGroupRecord = new PatternGroupRecord();
								patternGroupRecord.setId(sId);
								patternGroupRecord.setGroupName(sGroupName);
								mapGroup.put(sId, patternGroupRecord);
							}
						}
						// Each Report becomes a ReportHandler, bucketed by groupId the same way
						// filters are.
						if(eleReportPattern!=null && !eleReportPattern.getChildren("Report").isEmpty()){
							List				listItem	= eleReportPattern.getChildren("Report");
							Iterator			iter 		= listItem.iterator();					
							Vector<ReportHandler>		vcReportPattern;
							while (iter.hasNext()) {
								ReportHandler reporthandler = new ReportHandler();
								Element			eleReport = (Element) iter.next();
								reporthandler.setReportGroupId(eleReport.getAttributeValue("groupId"));
								// A Report without an id gets "lq" followed by the current time in
								// milliseconds. That generated id lives only in memory until the
								// report is written again.
								reporthandler.sId = eleReport.getAttributeValue("id")==null ? "lq" +Calendar.getInstance().getTimeInMillis() :eleReport.getAttributeValue("id");
								reporthandler.isDefault = eleReport.getAttributeValue("isDefault").equals("true");
								// name, kind, index, maxRows and columnDateIndex are required, and
								// kind, maxRows and columnDateIndex must be integers.
								reporthandler.sName = eleReport.getAttributeValue("name").trim();
								reporthandler.iKind = Integer.parseInt(eleReport.getAttributeValue("kind"));
								reporthandler.isIndexFile = eleReport.getAttributeValue("index").equals("true");
								reporthandler.iMaxRow 	= Integer.parseInt(eleReport.getAttributeValue("maxRows"));
								reporthandler.iDateColumnIndex = Integer.parseInt(eleReport.getAttributeValue("columnDateIndex"));
								reporthandler.sFrom 	= eleReport.getAttributeValue("from");
								reporthandler.sTo 		= eleReport.getAttributeValue("to");
								// multiRows and multiLineHandling are optional; missing values
								// read as 0 and false.
								reporthandler.iMultiRows =  Integer.parseInt(eleReport.getAttributeValue("multiRows")==null?"0":eleReport.getAttributeValue("multiRows").toString());
								reporthandler.isMultiSkip =  eleReport.getAttributeValue("multiLineHandling")==null?false:eleReport.getAttributeValue("multiLineHandling").equals("true");

								
								Element eleFilterFile = eleReport.getChild("File");
								reporthandler.sSaveFileName = eleFilterFile.getAttributeValue("save");
								// The same overwrite default as for filters: a missing attribute
								// ends up as true.
								try{
									reporthandler.isOverwrite=eleFilterFile.getAttributeValue("overwrite").equals("true")?true:false;	
								} catch (Exception ex){
									reporthandler.isOverwrite=true;
								}
								
								Element eleFilterList = eleReport.getChild("List");
								List listItem2 = eleFilterList.getChildren("Item");
								Iterator iter2 = listItem2.iterator();					
								// Each Item is one condition row. Its trimmed text is the data,
								// and the attributes supply the names and integer indexes. A
								// missing mode counts as 0; the other integer attributes are
								// required.
								while(iter2.hasNext()){
									Element eleItem = (Element)iter2.next();

									String sData = eleItem.getTextTrim();
									String sColName = eleItem.getAttributeValue("columName");
									String sConditionName = eleItem.getAttributeValue("logic");
									int iColIndex = Integer.parseInt(eleItem.getAttributeValue("columIndex"));
									int iConditionIndex = Integer.parseInt(eleItem.getAttributeValue("logicIndex"));
									int iRule = Integer.parseInt(eleItem.getAttributeValue("rule"));
									int iMode = Integer.parseInt(eleItem.getAttributeValue("mode")==null?"0":eleItem.getAttributeValue("mode"));
									reporthandler.addConditionRow(sData, sColName, sConditionName, iColIndex, iConditionIndex, iRule, iMode);
								}
								
								Element eleDescription = eleReport.getChild("Description");
								// The report description is kept untrimmed here, while find trims
								// it.
								reporthandler.setDescription(eleDescription.getText());
								if(mapReport.containsKey(reporthandler.getReportGroupId())){
									vcReportPattern = mapReport.get(reporthandler.getReportGroupId());
								} else {
									vcReportPattern = new Vector<ReportHandler>();
									mapReport.put(reporthandler.getReportGroupId(), vcReportPattern);
								}
								vcReportPattern.add(reporthandler);
							}							
						}
						
						
						handler.mapReportPattern = mapReport;
						handler.mapReportGroup = mapGroup;				
						// The handler is registered only after every part of its Format has been
						// read, so a failure partway leaves no half-filled entry in the map.
						hmHandler.put(handler.sFormatName,handler);
					}
					// A repeated group name replaces the earlier group's map.
					mapLogFormat.put(eleData.getAttributeValue("name"), hmHandler);
				}
			} catch (JDOMException je) {
					je.printStackTrace();
			}
		} catch (Exception ex){ ex.printStackTrace(); } 
		
		// Reached after either catch block, so any parse that found the file ends with PATH back
		// at the default.
		PATH = DEFAULT_PATH;
		return mapLogFormat;
	}
	
	// parser that does not resolve external entities
	private static SAXBuilder createBuilder(){
		// false turns DTD validation off.
		SAXBuilder builder = new SAXBuilder(false);
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		return builder;
	}
	
	/**
	 * Every write in the class goes through here: doc is serialised to sPath, replacing any
	 * existing content. On IOException the trace is printed and the file may be left partly
	 * written.
	 */
	private void saveXml(Document doc,boolean isNewLine,String	sPath){

		XMLOutputter outputter = new XMLOutputter();
		FileOutputStream 	f = null;
		OutputStreamWriter	writer;
		try {
			f = new FileOutputStream(sPath);
			// The writer encodes characters as euc-kr. setEncoding below makes the XML declaration
			// name the same charset, so a reader decodes the bytes the way they were written.
			writer = new OutputStreamWriter(f,"euc-kr");
			Format	outFormat =	Format.getPrettyFormat();
			outFormat.setEncoding("euc-kr");
			outputter.setFormat(outFormat);
			outputter.output(doc, writer);		
			// Closing the writer flushes its buffered bytes into f before f itself is closed.
			writer.close();
			f.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Covers the error path. Closing a FileOutputStream that is already closed has no
			// further effect.
			if (f != null) try { f.close(); } catch (IOException e) { e.printStackTrace(); }
		}
	}
	
	/**
	 * Appends an empty Group named sGroup at the end of the root and saves. It does not check for
	 * an existing group of that name, so two calls give two groups, and parser would then keep
	 * only the later group's formats.
	 */
	public void appendGroup(String sGroup){
		try{

			// With a missing file nothing is created and the call does nothing.
			if ( !new File(PATH).exists()) return;
			Element 		eleRoot		= null;
			Document		doc			= null;
			
			try {
				SAXBuilder		builder	= createBuilder();
			    doc 		= builder.build(new File(PATH));
				eleRoot		= doc.getRootElement();				
				eleRoot.getChildren("Group");
				Element	eleData		= new	Element("Group");
				eleData.setAttribute(new Attribute("name",sGroup));
				eleRoot.addContent(eleData);
				saveXml(doc,true,PATH);
			} catch (JDOMException je) {
				je.printStackTrace();
			}
		 
		} catch (Exception ex){ ex.printStackTrace();} 
	}
	
	/**
	 * Adds one Format built from logFormatHandler to the first group named sGroup, or to a new
	 * group when none matches, and saves. The new Format gets filter group lists holding a single
	 * "Default Group" with id 0. After that, every filter and report in the handler is written
	 * through appendFilterFormat and appendReportFormat, each of which reloads and resaves the
	 * file.
	 */
	public void appendFormat(String sGroup,
			 LogFormatHandler logFormatHandler) {
		try{

			if ( !new File(PATH).exists()) return;
			Element 		eleRoot	= null;
			Document		doc	= null;
			
			try {
				SAXBuilder		builder = createBuilder();
			    doc	 = builder.build(new File(PATH));
				eleRoot = doc.getRootElement();
				
				List 			listGroup	= eleRoot.getChildren("Group");
				Iterator 		iter_data = listGroup.iterator();
				Element 		eleData	= null;
				Element 		eleFormat	= null;
				boolean			isContain	=	false;		
				while (iter_data.hasNext()) {
					eleData = (Element) iter_data.next();
					// Group names are compared exactly here, whereas appendFilterFormat later
					// trims both sides.
					if (!eleData.getAttributeValue("name").equals(sGroup)) continue;
					isContain	=	true;
					eleFormat = new Element("Format");
					
					// An id of 0 is stored as an empty attribute, which the readers turn back into
					// 0.
					eleFormat.setAttribute(new Attribute("id",logFormatHandler.iId ==0?"":logFormatHandler.iId+""));
					eleFormat.setAttribute(new Attribute("name",logFormatHandler.sFormatName));
						
					Element	eleLogFormat = new Element("LogFormat");
					eleLogFormat.setAttribute(new Attribute("isDefault",logFormatHandler.isDefault+""));
					
					Element eleDelimited = new Element("Delimited");
					
					// The delimiter is escaped so that control characters survive as visible text.
					// For example, a tab becomes the two characters backslash and t, and parser
					// and find undo this with unescapeJava.
					eleDelimited.setAttribute(new Attribute("delim",StringEscapeUtils.escapeJava(logFormatHandler.sDelim)));
					eleDelimited.setAttribute(new Attribute("ignoreLineChar",logFormatHandler.sIgnoreLineChar));
					
					StringBuffer sbChar = new StringBuffer();
					// In this branch the characters are joined with no separator, so {"#", "%"}
					// becomes "#%". An array whose first element is empty writes an empty
					// attribute.
					if(logFormatHandler.sIgnoreDelimChars != null && !logFormatHandler.sIgnoreDelimChars[0].equals("")){
						for(int i = 0;i < logFormatHandler.sIgnoreDelimChars.length;i++)
							sbChar.append(logFormatHandler.sIgnoreDelimChars[i]);
					}
					eleDelimited.setAttribute(new Attribute("ignoreDelimChar",sbChar.toString()));
					eleDelimited.setAttribute(new Attribute("isMerge",Boolean.toString(logFormatHandler.isMerge)));
					eleDelimited.setAttribute(new Attribute("mergeIndex",logFormatHandler.iMergeIndex+""));
					
					// isDelim goes into the element text, which the readers treat as the final
					// value of isDelim.
					eleDelimited.addContent(logFormatHandler.isDelim+"");
							
					Element eleColumns = new Element("Columns");
					eleColumns.setAttribute(new Attribute("columnDateIndex",logFormatHandler.iDateFormatColIndex+""));
					eleColumns.setAttribute(new Attribute("columnDateFormat",logFormatHandler.sDateFormat));
					
					// Each list is written as items each followed by ';'. For example, types [0,
					// 1] become "0;1;", which StringTokenizer splits back into the same two
					// values.
					StringBuffer sbDataType = new StringBuffer();

					for(int i = 0;i < logFormatHandler.vcColType.size(); i++){
						sbDataType.append(logFormatHandler.vcColType.get(i)).append(";");
					}
					eleColumns.setAttribute(new Attribute("columnDataType",sbDataType.toString()));
					
					StringBuffer sbWidth= new StringBuffer();
				
					for(int i = 0;i < logFormatHandler.vcColWidth.size(); i++){
						sbWidth.append(logFormatHandler.vcColWidth.get(i)).append(";");
					}	
					eleColumns.setAttribute(new Attribute("columnWidth",sbWidth.toString()));
					
					StringBuffer sbPattern = new StringBuffer();
					
					for(int i = 0;i < logFormatHandler.vcColPattern.size(); i++){
						sbPattern.append(logFormatHandler.vcColPattern.get(i)).append(";");
					}
								
					eleColumns.setAttribute(new Attribute("columnPattern",sbPattern.toString()));
					
					StringBuffer sbColumn = new StringBuffer();
					// Debug output of the column names to standard error.
					System.err.println("[LogFormaXmlParser][appand] : " + logFormatHandler.vcColName);
					for(int i = 0;i < logFormatHandler.vcColName.size();i++){
						sbColumn.append(logFormatHandler.vcColName.get(i)).append(";");
					}
					
					eleColumns.addContent(sbColumn.toString());
								
					// The new Format is attached to the group, and its LogFormat content is built
					// under it. The readers look children up by name, so element order inside
					// LogFormat does not matter to them.
					eleData.addContent(eleFormat);
					eleFormat.addContent(eleLogFormat);						
					
					eleLogFormat.addContent(eleDelimited);					
					eleLogFormat.addContent(eleColumns);
				
					// eleLogFormat was just built with only Delimited and Columns, so getChild
					// returns null here and a new Split is added. The same check-or-clear pattern
					// recurs wherever these elements are built.
					Element eleSplit = eleLogFormat.getChild("Split");
					if(eleSplit == null){
						
						eleSplit = new Element("Split");
						eleLogFormat.addContent(eleSplit);
					} else {
						eleSplit.removeContent();
					}
					// Each split entry becomes a Col with an index, a width attribute of
					// '|'-terminated values and CDATA names. For example, widths [10, 20] give
					// "10|20|", the layout that parser splits apart again.
					if(logFormatHandler.mapSplitData != null && logFormatHandler.mapSplitData.size() != 0){							
						Iterator iter = logFormatHandler.mapSplitData.keySet().iterator();
						while(iter.hasNext()){
							Element eleSplitCol = new Element("Col");
							String key = iter.next().toString();
							
							eleSplitCol.setAttribute(new Attribute("index",key));
							
							SplitDataHandler sHandler = logFormatHandler.mapSplitData.get(key);
							StringBuffer sbSplit = new StringBuffer();
							Vector vcSplitWidth = sHandler.vcColumnWidth;							
							
							for(int i = 0;i < vcSplitWidth.size();i++) sbSplit.append(vcSplitWidth.get(i)).append("|");										
							eleSplitCol.setAttribute(new Attribute("width",sbSplit.toString()));
							sbSplit.setLength(0);

							Vector vcSplitData = sHandler.vcColumnName;

							for(int i = 0;i < vcSplitData.size();i++) sbSplit.append(vcSplitData.get(i)).append("|");
							eleSplitCol.addContent(new CDATA(sbSplit.toString()));
							eleSplit.addContent(eleSplitCol);
						}
					}
					
					Element eleDesc = eleLogFormat.getChild("Description");
					if(eleDesc == null){
						eleDesc = new Element("Description");
						eleLogFormat.addContent(eleDesc);
					} else {
						eleDesc.removeContent();
					}
					// Description is written as CDATA, so markup characters in the text need no
					// escaping.
					eleDesc.addContent(new CDATA(logFormatHandler.sDescription));
                    
                    
					// Placeholder filter pattern: one FilterGroup holding a List with id 0 named
					// "Default Group", and no Filter. When the handler has at least one filter in
					// a listed group, the appendFilterFormat call below replaces this list with
					// the handler's own groups.
					Element eleFilterPattern = new Element("FilterPattern");
					eleFilterPattern.setAttribute(new Attribute("group",logFormatHandler.sFormatName));
					Element eleFilter = eleFilterPattern.getChild(FILTER_PATTERN_GROUP[1]);
					if(eleFilter == null){
						eleFilter = new Element(FILTER_PATTERN_GROUP[1]);
						eleFilterPattern.addContent(eleFilter);
					} else {
						eleFilter.removeContent();
					}
					Element eleList = new Element("List");
					eleList.setAttribute("id","0");
					eleList.addContent(new CDATA("Default Group"));
					eleFilter.addContent(eleList);
					
					eleFormat.addContent(eleFilterPattern);
					
					// The same placeholder for reports, under ReportPattern and ReportGroup.
					Element eleReportPattern = new Element("ReportPattern");
					eleReportPattern.setAttribute(new Attribute("group",logFormatHandler.sFormatName));
					Element eleReport = eleReportPattern.getChild(REPORT_PATTERN_GROUP[1]);
					if(eleReport == null){
						eleReport = new Element(REPORT_PATTERN_GROUP[1]);
						eleReportPattern.addContent(eleReport);
					}else {
						eleReport.removeContent();
					}
					Element eleReportList = new Element("List");
					eleReportList.setAttribute("id","0");
					eleReportList.addContent(new CDATA("Default Group"));
					eleReport.addContent(eleReportList);
					eleFormat.addContent(eleReportPattern);
					// Saved before the pattern appends below, because those methods read the file
					// from disk and would not otherwise see this Format. break stops at the first
					// group with the name.
					saveXml(doc,true,PATH);
					break;
				}

				// No group matched, so a new Group is built at the end of the root. This branch
				// writes empty date settings and dest="", and adds only the filter placeholder,
				// with no Split, Description or ReportPattern; appendReportFormat creates
				// ReportPattern later if a report is written.
				if(!isContain){
					eleData = new Element("Group");
					eleData.setAttribute(new Attribute("name",sGroup));
						
					eleFormat = new Element("Format");
					eleFormat.setAttribute(new Attribute("id",logFormatHandler.iId ==0?"":logFormatHandler.iId+""));
					eleFormat.setAttribute(new Attribute("name",logFormatHandler.sFormatName));
					eleFormat.setAttribute(new Attribute("dest",""));
						
					Element	eleLogFormat =	new Element("LogFormat");
					eleLogFormat.setAttribute(new Attribute("isDefault",logFormatHandler.isDefault+""));
					Element eleDelimited = new Element("Delimited");
					eleDelimited.setAttribute(new Attribute("delim",logFormatHandler.sDelim));
					eleDelimited.setAttribute(new Attribute("ignoreLineChar",logFormatHandler.sIgnoreLineChar));
					
					StringBuffer sbChar = new StringBuffer();
					// Here each character is followed by ',', so {"#", "%"} becomes "#,%,"; parser
					// strips the final comma before splitting.
					if(logFormatHandler.sIgnoreDelimChars != null && !logFormatHandler.sIgnoreDelimChars[0].equals("")){
						for(int i = 0;i < logFormatHandler.sIgnoreDelimChars.length;i++)
							sbChar.append(logFormatHandler.sIgnoreDelimChars[i]).append(",");
					}
					
					eleDelimited.setAttribute(new Attribute("ignoreDelimChar",sbChar.toString()));
					eleDelimited.setAttribute(new Attribute("isMerge",Boolean.toString(logFormatHandler.isMerge)));
					eleDelimited.setAttribute(new Attribute("mergeIndex",logFormatHandler.iMergeIndex+""));
					
					eleDelimited.addContent(logFormatHandler.isDelim+"");
							
					Element eleColumns = new Element("Columns");
					eleColumns.setAttribute(new Attribute("columnDateIndex",""));
					eleColumns.setAttribute(new Attribute("columnDateFormat",""));
					StringBuffer sbDataType = new StringBuffer();

					for(int i = 0;i < logFormatHandler.vcColType.size(); i++){
						sbDataType.append(logFormatHandler.vcColType.get(i)).append(";");
					}
					
					eleColumns.setAttribute(new Attribute("columnDataType",sbDataType.toString()));
					StringBuffer sbWidth= new StringBuffer();
					for(int i = 0;i < logFormatHandler.vcColWidth.size(); i++){
						sbWidth.append(logFormatHandler.vcColWidth.get(i)).append(";");
					}
									
					eleColumns.setAttribute(new Attribute("columnWidth",sbWidth.toString()));
					
					StringBuffer sbPattern = new StringBuffer();
					
					for(int i = 0;i < logFormatHandler.vcColPattern.size(); i++){
						sbPattern.append(logFormatHandler.vcColPattern.get(i)).append(";");
					}
					
					eleColumns.setAttribute(new Attribute("columnPattern",sbPattern.toString()));
					
					StringBuffer sbColumn = new StringBuffer();
					
					for(int i = 0;i < logFormatHandler.vcColName.size();i++){
						sbColumn.append(logFormatHandler.vcColName.get(i)).append(";");
					}
					
					eleColumns.addContent(sbColumn.toString());
								
					eleRoot.addContent(eleData);
							
					eleData.addContent(eleFormat);
					eleFormat.addContent(eleLogFormat);						
					eleLogFormat.addContent(eleDelimited);					
					eleLogFormat.addContent(eleColumns);
					
					Element eleFilterPattern = new Element("FilterPattern");
					eleFilterPattern.setAttribute(new Attribute("group",logFormatHandler.sFormatName));
					Element eleFilter = eleFilterPattern.getChild(FILTER_PATTERN_GROUP[1]);
					if(eleFilter == null){
						eleFilter = new Element(FILTER_PATTERN_GROUP[1]);
						eleFilterPattern.addContent(eleFilter);
					} else {
						eleFilter.removeContent();
					}
					Element eleList = new Element("List");
					eleList.setAttribute("id","0");
					eleList.addContent(new CDATA("Default Group"));
					eleFilter.addContent(eleList);
					
					eleFormat.addContent(eleFilterPattern);
					saveXml(doc,true,PATH);
				}
				// Filters are appended group by group in mapFilterGroup order, and a bucket whose
				// key is not one of the group ids is not written. Each call locates the group by
				// the handler's own sGroupName, not by sGroup.
				Object[] oFilterGroup  = logFormatHandler.mapFilterGroup.values().toArray();
				if (oFilterGroup!=null && oFilterGroup.length > 0){
					for (int i=0;i<oFilterGroup.length;i++){
						PatternGroupRecord record=(PatternGroupRecord)oFilterGroup[i];
						Vector vcFilterPattern = logFormatHandler.mapFilterPattern.get(record.getId());	
						
						if(vcFilterPattern!=null){
							for(int j=0;j< vcFilterPattern.size();j++){
								FilterHandler handler = (FilterHandler) vcFilterPattern.get(j);
								appendFilterFormat(logFormatHandler.sGroupName,logFormatHandler.sFormatName,handler,logFormatHandler.mapFilterGroup);								
							}
						}						
					}
				}
				// Reports follow the same scheme through mapReportGroup. When that map came from
				// parser or find it is a TreeMap, so groups are visited in id-string order.
				Collection<PatternGroupRecord> oReportGroup = logFormatHandler.mapReportGroup.values();
				if(oReportGroup!=null){
					for (PatternGroupRecord record : oReportGroup){						
						Vector<ReportHandler> vcReportPattern = logFormatHandler.mapReportPattern.get(record.getId());
						if (vcReportPattern !=null){
							for (ReportHandler handler :vcReportPattern){
								appendReportFormat(logFormatHandler.sGroupName, logFormatHandler.sFormatName, handler, logFormatHandler.mapReportGroup);
							}
						}
					}
				}		
			} catch (JDOMException je) {
				je.printStackTrace();
			}
		} catch (Exception ex){ ex.printStackTrace(); } 
	}
	
	/**
	 * Works in two modes. With isFormat false, every Group whose name equals sOldName is renamed
	 * to logFormatHandler.sGroupName, with a save after each rename. With isFormat true, the first
	 * Format named sOldName inside the first group named sGroup is rewritten in place, and its
	 * filter and report patterns are left untouched.
	 */
	public void modifyFormat(String sGroup, String sOldName, LogFormatHandler logFormatHandler, boolean isFormat)
	{	
		try {
			if ( !new File(PATH).exists()) return;			
			Element			eleRoot	= null;
			Document		doc	= null;
			
			try {
				SAXBuilder		builder = createBuilder();
			    doc	 = builder.build(new File(PATH));
				eleRoot = doc.getRootElement();
				
				List 			listGroup	= eleRoot.getChildren("Group");				
				Iterator 		iter_data 	= listGroup.iterator();
				Element 		eleData = null;
				
				while (iter_data.hasNext()) {
					eleData = (Element) iter_data.next();						
					// Group rename path: continue keeps scanning, so every group with the old name
					// is renamed.
					if (isFormat==false){
						if (eleData.getAttributeValue("name").equals(sOldName)){							
							eleData.setAttribute("name",logFormatHandler.sGroupName);		
							
							saveXml(doc,true,PATH);
						}
						continue;
					}
					
					// The method returns after the first group named sGroup whether or not a
					// format matched, and nothing is saved when none did.
					if (!eleData.getAttributeValue("name").equals(sGroup)) continue;
					List 			listFormat	= eleData.getChildren("Format");
					Iterator 		iter_format = listFormat.iterator();					
					Element 		eleFormat = null;
					while (iter_format.hasNext()) {
						eleFormat = (Element) iter_format.next();						
						if (!eleFormat.getAttributeValue("name").equals(sOldName))	continue;						

						// The id and name are replaced, so sOldName may differ from the new
						// sFormatName.
						eleFormat.setAttribute(new Attribute("id",logFormatHandler.iId ==0?"":logFormatHandler.iId+""));
						eleFormat.setAttribute(new Attribute("name",logFormatHandler.sFormatName));			
						Element	eleLogFormat = eleFormat.getChild("LogFormat");
						
						eleLogFormat.setAttribute(new Attribute("isDefault",logFormatHandler.isDefault+""));

						Element eleDelimited = eleLogFormat.getChild("Delimited");
						eleDelimited.setAttribute(new Attribute("delim",StringEscapeUtils.escapeJava(logFormatHandler.sDelim)));						
						eleDelimited.setAttribute(new Attribute("ignoreLineChar",logFormatHandler.sIgnoreLineChar));
						
						StringBuffer sbChar = new StringBuffer();
						// Unlike appendFormat, an empty array is also checked for before element
						// [0] is examined.
						if(logFormatHandler.sIgnoreDelimChars != null 
								&& logFormatHandler.sIgnoreDelimChars.length !=0 
								&& !logFormatHandler.sIgnoreDelimChars[0].equals("")){
							for(int i = 0;i < logFormatHandler.sIgnoreDelimChars.length;i++)
								sbChar.append(logFormatHandler.sIgnoreDelimChars[i]);
						}
						eleDelimited.setAttribute(new Attribute("ignoreDelimChar",sbChar.toString()));
						eleDelimited.setAttribute(new Attribute("isMerge",Boolean.toString(logFormatHandler.isMerge)));
						eleDelimited.setAttribute(new Attribute("mergeIndex",logFormatHandler.iMergeIndex+""));
						// setText replaces all existing content of Delimited with the new flag.
						eleDelimited.setText(logFormatHandler.isDelim+"");
						
						Element eleColumns = eleLogFormat.getChild("Columns");
						// When isDateFormat is false, both date attributes are blanked, which
						// parser reads back as index 0 and no date format.
						if(logFormatHandler.isDateFormat){
							eleColumns.setAttribute(new Attribute("columnDateIndex",logFormatHandler.iDateFormatColIndex+""));
							eleColumns.setAttribute(new Attribute("columnDateFormat",logFormatHandler.sDateFormat));
						} else {
							eleColumns.setAttribute(new Attribute("columnDateIndex",""));
							eleColumns.setAttribute(new Attribute("columnDateFormat",""));
						}
												
						// For a format whose id is 100, the stored column types, widths, patterns
						// and names are left as they are; for any other id they are rewritten.
						if(logFormatHandler.iId != 100){
							StringBuffer sbDataType = new StringBuffer();
							
							for(int i = 0;i<logFormatHandler.vcColType.size(); i++){
								sbDataType.append(logFormatHandler.vcColType.get(i)).append(";");
							}						
							eleColumns.setAttribute(new Attribute("columnDataType",sbDataType.toString()));	
							StringBuffer sbWidth= new StringBuffer();
							for(int i = 0;i < logFormatHandler.vcColWidth.size(); i++){
								sbWidth.append(logFormatHandler.vcColWidth.get(i)).append(";");
							}
							eleColumns.setAttribute(new Attribute("columnWidth",sbWidth.toString()));
							StringBuffer sbPattern = new StringBuffer();
							for(int i = 0;i < logFormatHandler.vcColPattern.size(); i++){
								sbPattern.append(logFormatHandler.vcColPattern.get(i)).append(";");
							}
							eleColumns.setAttribute(new Attribute("columnPattern",sbPattern.toString()));
							StringBuffer sbColumn = new StringBuffer();
							
							for(int i = 0;i < logFormatHandler.vcColName.size();i++){
								sbColumn.append(logFormatHandler.vcColName.get(i)).append(";");
							}
							eleColumns.setText(sbColumn.toString());							
						}
					
						// Existing Split content is removed and rebuilt from mapSplitData, so an
						// empty or null map leaves an empty Split element.
						Element eleSplit = eleLogFormat.getChild("Split");

						if(eleSplit == null) {
							eleSplit = new Element("Split");
							eleLogFormat.addContent(eleSplit);
						}else {
							eleSplit.removeContent();
						}
					
						if(logFormatHandler.mapSplitData != null && logFormatHandler.mapSplitData.size() != 0){													
							Iterator iter = logFormatHandler.mapSplitData.keySet().iterator();
							while(iter.hasNext()){
								Element eleSplitCol = new Element("Col");
								String key = iter.next().toString();
								eleSplitCol.setAttribute(new Attribute("index",key));
								
								SplitDataHandler splitHandler = logFormatHandler.mapSplitData.get(key);
								StringBuffer sbSplit = new StringBuffer();
							
								Vector vcSplitWidth = splitHandler.vcColumnWidth;
								for(int i = 0;i < vcSplitWidth.size();i++){							
									sbSplit.append(vcSplitWidth.get(i)).append("|");
								}
								eleSplitCol.setAttribute(new Attribute("width",sbSplit.toString()));
								sbSplit.setLength(0);

								Vector vcSplitData = splitHandler.vcColumnName;
								for(int i = 0;i <vcSplitData.size();i++){
									sbSplit.append(vcSplitData.get(i)).append("|");
								}

								eleSplitCol.addContent(new CDATA(sbSplit.toString()));	
								eleSplit.addContent(eleSplitCol);						
							}
						}

						// Only the CDATA children of Description are removed. The loop walks the
						// live content list backwards, so a removal does not shift indexes still
						// to be visited. Plain text nodes stay, and the new CDATA is appended
						// after them.
						Element eleDesc = eleLogFormat.getChild("Description");
						if(eleDesc == null){
							eleDesc = new Element("Description");
							eleLogFormat.addContent(eleDesc);
						}else {
							List list = eleDesc.getContent();
							if(list!=null){
								for (int i=list.size()-1;i >=0;i--){									
									Object obj = list.get(i);									
									if (obj instanceof CDATA) {
										eleDesc.removeContent((CDATA)obj);
									}
								}								
							}							
						}
						eleDesc.addContent(new CDATA(logFormatHandler.sDescription));
						
						// Saves and stops at the first matching format.
						saveXml(doc,true,PATH);
						return;
					}
					return;
				}
			} catch (JDOMException je) {
					je.printStackTrace();
			}
		} catch (Exception ex){ ex.printStackTrace(); } 
	}
		
	/**
	 * Removes the last Format named sName in the first group named sGroup and saves. There is no
	 * file-existence check: if reading fails, the trace is printed, eleRoot stays null and the
	 * next statement throws NullPointerException to the caller.
	 */
	public void deleteFormat(String sGroup, String sName) {
		Element 		eleRoot	= null;
		Document		doc	= null;

		try {
			SAXBuilder		builder = createBuilder();
		    doc	 = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		}catch(Exception je){
			je.printStackTrace();
		}
		List 			listProject	=	eleRoot.getChildren("Group");
		Iterator 		iter_data =	listProject.iterator();
		Element 		eleData =	null;
		while (iter_data.hasNext()) {
			eleData	=	(Element) iter_data.next();
			if (eleData.getAttributeValue("name").equals(sGroup)){
				List 			listFormat	= eleData.getChildren("Format");				
				int				iSize = listFormat.size() - 1;
				Element 		eleFormat = null;

				// Scanning from the end finds the last matching format, and the removal is
				// followed straight away by a save and return.
				for (int i = iSize; i >= 0; i--) {
					eleFormat	= (Element) listFormat.get(i);
					if (eleFormat.getAttributeValue("name").equals(sName)){ 
						eleData.removeContent(eleFormat);
						saveXml(doc,false,PATH);
						return;
					}
				}
				// The file is rewritten even when nothing was removed.
				saveXml(doc,false,PATH);
				return;
			}
		}
		saveXml(doc,false,PATH);	
	}
	
	/**
	 * Removes the last Group named sGroup, scanning backwards, then saves whether or not a group
	 * was found. It fails the same way as deleteFormat when the file cannot be read.
	 */
	public void deleteFormatGroup(String sGroup) {
		Element 		eleRoot	= null;
		Document		doc	= null;

		try {
			SAXBuilder		builder = createBuilder();
		    doc	 = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		}catch(Exception je){
			je.printStackTrace();
		}		
		List 			listProject	=	eleRoot.getChildren("Group");		
		int				iSize = listProject.size() -1;
		Element 		eleData = null;

		for(int i=iSize;i>=0;i--){
			eleData = (Element)listProject.get(i);

			if (eleData.getAttributeValue("name").equals(sGroup)){ 		
				eleRoot.removeContent(eleData);
				break;
			}
		}
		saveXml(doc,false,PATH);
	}
	
	/**
	 * Reads one format in full, including its pattern groups and patterns. When nothing matches, a
	 * fresh LogFormatHandler with its defaults is returned rather than null.
	 */
	public LogFormatHandler find(String sGroup, String sName){

		LogFormatHandler handler = new LogFormatHandler();
		try{		
			File fUserPath = new File(PATH);
			File fDefaultPath = new File(DEFAULT_PATH);
			
			// If PATH names a missing file other than the default, PATH is switched to the default
			// file and the lookup is retried. The retry cannot recurse again, because its PATH now
			// equals DEFAULT_PATH's absolute file, so a missing default returns the empty handler.
			// The default path is also pushed into CommonData and ProjectListXmlParser, and PATH
			// stays switched after return.
			if ( !fUserPath.exists()) {
				if(fUserPath.getAbsoluteFile().equals(fDefaultPath.getAbsoluteFile())){
					return handler;
				}else{
					setPath(fDefaultPath.getAbsolutePath());
					handler = find(sGroup, sName);
					CommonData.getIntance().sLogFormatFilePath = fDefaultPath.getAbsolutePath();
					ProjectListXmlParser.getInstance().setLogFormatPath(CommonData.getIntance().sLogFormatFilePath);
					
					return handler;
				}
			}
			
			Element 		eleRoot	= null;
			Document		doc	= null;
			
			try {
				
				SAXBuilder		builder = createBuilder();
				doc	 = builder.build(fUserPath);
				eleRoot = doc.getRootElement();
				
				List 			listGroup	= eleRoot.getChildren("Group");
				Iterator 		iter_data = listGroup.iterator();
				Element			eleData			=	null,
								eleFormat	=	null;
				String[]	sFilterFiles = null;
				while (iter_data.hasNext()) {
					eleData = (Element) iter_data.next();
					// The group is matched by exact name, and sGroup must not be null.
					if (!sGroup.equals(eleData.getAttributeValue("name"))) continue;
					List			listFormat	= eleData.getChildren("Format");
					Iterator		iter_format	= listFormat.iterator();
					while (iter_format.hasNext()) {
						eleFormat = (Element) iter_format.next();
						if (!sName.equals(eleFormat.getAttributeValue("name"))) continue;
						
						
						handler.sGroupName = eleData.getAttributeValue("name");
						handler.iId = eleFormat.getAttributeValue("id").equals("")?0:Integer.parseInt(eleFormat.getAttributeValue("id"));
						handler.sFormatName = eleFormat.getAttributeValue("name");
						
						Element eleLogFormat = eleFormat.getChild("LogFormat");
						handler.isDefault = Boolean.valueOf(eleLogFormat.getAttributeValue("isDefault")).booleanValue();
						
						Element eleDelim = eleLogFormat.getChild("Delimited");
						
						handler.sDelim = StringEscapeUtils.unescapeJava(
											eleDelim.getAttributeValue("delim"));
						
						if(handler.sDelim.equals("") || handler.sDelim.equals("none"))
							handler.isDelim = false;
						else handler.isDelim = true;
						
						handler.sIgnoreLineChar = eleDelim.getAttributeValue("ignoreLineChar");
						handler.isIgnoreLineChar = !handler.sIgnoreLineChar.equals("");
						
						String sChar = eleDelim.getAttributeValue("ignoreDelimChar");
						
						// Here the ignoreDelimChar value is passed on with any trailing comma
						// still in place, whereas parser strips it first.
						if(!sChar.equals("")){
							handler.sIgnoreDelimChars = CommonUtil.splitToStringCount(sChar);
							handler.isIgnoreDelimChar = true;
						}else {
							handler.sIgnoreDelimChars = new String[] { "" };
							handler.isIgnoreDelimChar = false;
						}
						
						handler.isMerge = Boolean.valueOf(eleDelim.getAttributeValue("isMerge")).booleanValue();
						handler.iMergeIndex = Integer.parseInt(eleDelim.getAttributeValue("mergeIndex"));
						handler.isDelim = eleDelim.getText().equals("true");
						
						// The none fixed group, or any format named "None Fixed Format", is read
						// as a single string column: type 0, pattern "{string}" and a name taken
						// from the Columns text. Width and date settings are not read in this
						// branch.
						if (sGroup.equals("None Fixed Log") || sName.equals("None Fixed Format")) {
							Element eleColumns = eleLogFormat.getChild("Columns");
							handler.vcColName.clear();
							if(!eleColumns.getText().equals("")){
								String sTemp = eleColumns.getText();
								// When the text ends in ';', only the part before the first ';' is
								// kept, so "Line;" gives "Line" and "A;B;" gives "A"; text without
								// a trailing ';' is used whole. An empty text falls back to
								// "Col1".
								if (eleColumns.getText().endsWith(";")){
									sTemp = eleColumns.getText().substring(0, eleColumns.getText().indexOf(";"));
								}
								handler.vcColName.add(sTemp);
							}
							if (handler.vcColName.isEmpty()) handler.vcColName.add("Col1");
							
							handler.vcColType.clear();
							handler.vcColType.add(Integer.valueOf(0));
							handler.vcColPattern.clear();
							handler.vcColPattern.add("{string}");
						} else {
							Element eleColumns = eleLogFormat.getChild("Columns");
							
							handler.iDateFormatColIndex = eleColumns.getAttributeValue("columnDateIndex").equals("")?0:Integer.parseInt(eleColumns.getAttributeValue("columnDateIndex"));
							handler.sDateFormat = eleColumns.getAttributeValue("columnDateFormat");
							handler.isDateFormat = !handler.sDateFormat.equals("");
							Vector<Integer> vcType = new Vector<Integer>();
							StringTokenizer st = new StringTokenizer(eleColumns.getAttributeValue("columnDataType"),";",false);
							
							while(st.hasMoreTokens()){
								vcType.add(Integer.valueOf(Integer.parseInt(st.nextToken())));
							}
							
							handler.vcColType = vcType;
							Vector<Integer> vcWidth = new Vector<Integer>();
							st = new StringTokenizer(eleColumns.getAttributeValue("columnWidth"),";",false);
							
							while(st.hasMoreTokens()){
								vcWidth.add(Integer.valueOf(Integer.parseInt(st.nextToken())));
							}
							handler.vcColWidth = vcWidth;
							Vector<String> vcColumnsPattern = new Vector<String>();
							st = new StringTokenizer(eleColumns.getAttributeValue("columnPattern"),";",false);
							
							while(st.hasMoreTokens()){
								vcColumnsPattern.add(st.nextToken());
							}
							handler.vcColPattern = vcColumnsPattern;
							
							// An empty Columns text leaves the handler's default column names in
							// place instead of an empty list.
							if(!eleColumns.getText().equals("")){
								Vector<String> vcData = new Vector<String>();
								
								st = new StringTokenizer(eleColumns.getText(),";",false);
								while(st.hasMoreTokens()){
									vcData.add(st.nextToken());
								}
								
								handler.vcColName = vcData;
							}
						}
						
						// Split columns are read the same way as in parser.
						Element eleSplit = eleLogFormat.getChild("Split");
						if(eleSplit != null){
							List listSplit = eleSplit.getChildren("Col");
							Iterator iter_split = listSplit.iterator();

							while(iter_split.hasNext()){								
								Element eleCol = (Element)iter_split.next();
								String key = eleCol.getAttributeValue("index");
								Vector<String> vcSplitWidth = new Vector<String>();
								String[] sWidths = eleCol.getAttributeValue("width").split("\\|");
								for(int i = 0;i < sWidths.length;i++){
									vcSplitWidth.add(sWidths[i]);	
								}
								
								Vector<String> vcSplitData = new Vector<String>();
								String[] sStrs = eleCol.getText().split("\\|");
								
								for(int i = 0;i < sStrs.length;i++){
									vcSplitData.add(sStrs[i]);	
								}
								
								SplitDataHandler sHandler = new SplitDataHandler();
								sHandler.sIndex = key;
								sHandler.vcColumnName = vcSplitData;
								sHandler.vcColumnWidth = vcSplitWidth;
								handler.mapSplitData.put(sHandler.sIndex, sHandler);
								
							}
						}
						
						Element eleDesc = eleLogFormat.getChild("Description");
						if(eleDesc!=null)
							handler.sDescription = eleDesc.getTextTrim();
						
						Element								eleFilterPattern = eleFormat.getChild("FilterPattern");
						Map<String, Vector<FilterHandler>>	mapFilter = new TreeMap<String, Vector<FilterHandler>>();
						Vector<FilterHandler>				vcPattern = new Vector<FilterHandler>();
						
						LinkedHashMap<String, PatternGroupRecord> mapFilterGroup = new LinkedHashMap<String, PatternGroupRecord>();
						if (eleFilterPattern != null && !eleFilterPattern.getChildren(FILTER_PATTERN_GROUP[1]).isEmpty()) {
							Element eleGroupParent = eleFilterPattern.getChild(FILTER_PATTERN_GROUP[1]);
							Iterator iterGroup = eleGroupParent.getChildren("List").iterator();
							while (iterGroup.hasNext()) {
								Element eleGroup = (Element) iterGroup.next();
								String sId = eleGroup.getAttributeValue("id");
								String sGroupName = eleGroup.getTextTrim();
								PatternGroupRecord patterGroupRecord = new PatternGroupRecord();
								patterGroupRecord.setId(sId);
								patterGroupRecord.setGroupName(sGroupName);
								mapFilterGroup.put(sId, patterGroupRecord);
							}
						}
						// Filters are read as in parser, with these differences: fromTime and
						// toTime may be missing, overwrite must be present, the File text fills
						// vcFile, and the data slot of a non-regex item comes from the Item text
						// instead of its data attribute.
						if(eleFilterPattern!=null && !eleFilterPattern.getChildren("Filter").isEmpty()){
							List				listItem	= eleFilterPattern.getChildren("Filter");
							Iterator			iter 		= listItem.iterator();					
							while (iter.hasNext()) {
								FilterHandler	filter = new FilterHandler();
								Element			eleFilter = (Element) iter.next();
								filter.setFilterGroupID(eleFilter.getAttributeValue("groupId"));
								filter.sName 			= eleFilter.getAttributeValue("name");
								filter.sId 				= eleFilter.getAttributeValue("id");
								filter.isDefault 		= eleFilter.getAttributeValue("isDefault").equals("true");
								filter.isDateCheck 		= eleFilter.getAttributeValue("dateCheck").equals("true");
								filter.iDateColumnIndex	= Integer.parseInt(eleFilter.getAttributeValue("columnDateIndex"));
	
								String	sFromDate	= eleFilter.getAttributeValue("from"),
										sToDate 	= eleFilter.getAttributeValue("to"),					  
										sFromTime	= eleFilter.getAttributeValue("fromTime"),
										sToTime		= eleFilter.getAttributeValue("toTime");
								filter.isRegExp		= eleFilter.getAttributeValue("isRegularExpression").equals("true");
								
								if(sFromDate.indexOf("-")!=-1){									
									String[] sTimes = sFromDate.split("-");
									if(sTimes.length == 3){
										filter.sFromYear = sTimes[0].trim();
										filter.sFromMonth = sTimes[1].trim();
										filter.sFromDay = sTimes[2].trim();
									}
								}
								
								if(sToDate.indexOf("-")!=-1){
									String[] sTimes = sToDate.split("-");
									if(sTimes.length == 3){
										filter.sToYear = sTimes[0].trim();
										filter.sToMonth = sTimes[1].trim();
										filter.sToDay = sTimes[2].trim();
									}
								}
								if(sFromTime != null && sFromTime.indexOf(":")!=-1){
									String[] sTimes = sFromTime.split(":");
									if(sTimes.length == 3){
										filter.sFromHour = sTimes[0].trim();
										filter.sFromMinute = sTimes[1].trim();
										filter.sFromSecond = sTimes[2].trim();
									}
								}
								
								if(sToTime != null && sToTime.indexOf(":")!=-1){
									String[] sTimes = sToTime.split(":");
									if(sTimes.length == 3){
										filter.sToHour = sTimes[0].trim();
										filter.sToMinute = sTimes[1].trim();
										filter.sToSecond = sTimes[2].trim();
									}
								}
								
								Element eleFilterFile = eleFilter.getChild("File");
								filter.sSaveFileName = eleFilterFile.getAttributeValue("save");
								// Here a missing overwrite attribute throws and ends the lookup in
								// the outer catch.
								filter.isOverwrite=eleFilterFile.getAttributeValue("overwrite").equals("true")?true:false;	
								// All content nodes of File are joined into one string and split
								// on ';'. For example, "a.log;b.log;" gives ["a.log", "b.log"]. A
								// value with no ';' at all adds no files; the writers end every
								// entry with ';', so that only happens for an empty list.
								List liFilterFile= eleFilterFile.getContent();
								Iterator iter3=liFilterFile.iterator();								
								filter.vcFile.clear();
								ArrayList<String> arlist = new  ArrayList<String>();
								while(iter3.hasNext()){
									Object obj = iter3.next();
									if(obj instanceof Text) {
										Text text = (Text)obj;
										arlist.add(text.getTextTrim());
									} else {									
										arlist.add(obj.toString());
									}
									
								}								
								
								sFilterFiles = null;
								if (String.join("", arlist).indexOf(";")!=-1){
									sFilterFiles = String.join("", arlist).split(";");
								}
								if (sFilterFiles!=null){
									for(int i=0;i< sFilterFiles.length ;i++){
										// Entries that contain a backslash are passed through
										// CommonData.replaceChar with backslash and forward slash
										// before being stored.
										if (sFilterFiles[i].indexOf("\\")!=-1){
											sFilterFiles[i] = CommonData.replaceChar(sFilterFiles[i], "\\", "/");
										}
										filter.vcFile.add(sFilterFiles[i]);
									}									
								}
								
								Element eleFilterList = eleFilter.getChild("List");
								List listItem2 = eleFilterList.getChildren("Item");
								Iterator iter2 = listItem2.iterator();
								Vector vcItem = new Vector();					
								while(iter2.hasNext()){
									Element eleItem = (Element)iter2.next();
									
									if(filter.isRegExp){
										
										Object obj = eleItem.getContent().get(0);
										
										if(obj instanceof Text) {
											Text text = (Text)obj;
											vcItem.add(text.getTextTrim());
										} else {
											
											vcItem.add(obj.toString());
										}										
									} else {
										Vector<String> vcTemp = new Vector<String>(6);
										// The data slot comes from the Item text here; the writers
										// put the same value both in the text and in the data
										// attribute.
										vcTemp.add(eleItem.getTextTrim());
										vcTemp.add(eleItem.getAttributeValue("columIndex"));
										vcTemp.add(eleItem.getAttributeValue("columName"));
										vcTemp.add(eleItem.getAttributeValue("logic"));
										vcTemp.add(eleItem.getAttributeValue("rule"));
										vcTemp.add(eleItem.getAttributeValue("and"));
										vcItem.add(vcTemp);
									}
								}
								
								filter.vcItem = vcItem;
								Element eleDescription = eleFilter.getChild("Description");
								filter.sDescription =  eleDescription.getText();
								
								if(mapFilter.containsKey(filter.getFilterGroupID())){
									vcPattern = mapFilter.get(filter.getFilterGroupID());
								} else {
									vcPattern = new Vector<FilterHandler>();
									mapFilter.put(filter.getFilterGroupID(), vcPattern);
								}
								
								vcPattern.add(filter);
							}												
						}
						else if(mapFilterGroup != null && !mapFilterGroup.isEmpty()){							
							for(String sGroupID : mapFilterGroup.keySet()){
								vcPattern = new Vector<FilterHandler>();
								mapFilter.put(sGroupID, vcPattern);
	
							}
						}
						handler.mapFilterPattern = mapFilter;	
						handler.mapFilterGroup  = mapFilterGroup;
						Element		eleReportPattern = eleFormat.getChild("ReportPattern");
						Map<String, Vector<ReportHandler>>		mapReport = new TreeMap<String, Vector<ReportHandler>>();
						TreeMap<String, PatternGroupRecord>	mapGroup = new TreeMap<String, PatternGroupRecord>();
						if (eleReportPattern != null && !eleReportPattern.getChildren(REPORT_PATTERN_GROUP[1]).isEmpty()) {
							Element eleGroupParent = eleReportPattern.getChild(REPORT_PATTERN_GROUP[1]);
							Iterator iterGroup = eleGroupParent.getChildren("List").iterator();
							while (iterGroup.hasNext()) {
								Element eleGroup = (Element) iterGroup.next();
								String sId = eleGroup.getAttributeValue("id");
								String sGroupName = eleGroup.getTextTrim();
								PatternGroupRecord patterGroupRecord = new PatternGroupRecord();
								patterGroupRecord.setId(sId);
								patterGroupRecord.setGroupName(sGroupName);
								mapGroup.put(sId, patterGroupRecord);
							}
						}
						if(eleReportPattern!=null && !eleReportPattern.getChildren("Report").isEmpty()){
							List				listItem	= eleReportPattern.getChildren("Report");
							Iterator			iter 		= listItem.iterator();					
							while (iter.hasNext()) {
								ReportHandler report = new ReportHandler();
								Element			eleReport = (Element) iter.next();
								report.setReportGroupId(eleReport.getAttributeValue("groupId"));
								// Reports are read as in parser, except that overwrite is required
								// and the description below is trimmed.
								report.sId = eleReport.getAttributeValue("id")==null ? "lq" +Calendar.getInstance().getTimeInMillis() :eleReport.getAttributeValue("id");
								report.isDefault=eleReport.getAttributeValue("isDefault").equals("true"); 								
								report.sName = eleReport.getAttributeValue("name").trim();
								report.iKind =Integer.parseInt(eleReport.getAttributeValue("kind"));
								report.isIndexFile = eleReport.getAttributeValue("index").equals("true");
								report.iMaxRow 	= Integer.parseInt(eleReport.getAttributeValue("maxRows"));
								report.iDateColumnIndex = Integer.parseInt(eleReport.getAttributeValue("columnDateIndex"));
								report.sFrom 	= eleReport.getAttributeValue("from");
								report.sTo 		= eleReport.getAttributeValue("to");
								report.iMultiRows =  Integer.parseInt(eleReport.getAttributeValue("multiRows")==null?"0":eleReport.getAttributeValue("multiRows"));
								report.isMultiSkip =  eleReport.getAttributeValue("multiLineHandling")==null?false:eleReport.getAttributeValue("multiLineHandling").equals("true");
								Element eleReportFile = eleReport.getChild("File");
								report.sSaveFileName = eleReportFile.getAttributeValue("save");
								report.isOverwrite=eleReportFile.getAttributeValue("overwrite").equals("true");
								
								Element eleFilterList = eleReport.getChild("List");
								List listItem2 = eleFilterList.getChildren("Item");
								Iterator iter2 = listItem2.iterator();
							
								while(iter2.hasNext()){
									Element eleItem = (Element)iter2.next();
									
									String sData = eleItem.getTextTrim();
									String sColName = eleItem.getAttributeValue("columName");
									String sConditionName = eleItem.getAttributeValue("logic");
									int iColIndex=Integer.parseInt(eleItem.getAttributeValue("columIndex"));
									int iConditionIndex=Integer.parseInt(eleItem.getAttributeValue("logicIndex"));
									int iRule=Integer.parseInt(eleItem.getAttributeValue("rule"));
									int iMode=Integer.parseInt(eleItem.getAttributeValue("mode")==null?"0":eleItem.getAttributeValue("mode"));
									report.addConditionRow(sData, sColName, sConditionName, iColIndex, iConditionIndex, iRule, iMode);
								}
								
								Element eleDescription = eleReport.getChild("Description");
								report.setDescription(eleDescription.getTextTrim());
								Vector<ReportHandler> vcReportPattern;
								if(mapReport.containsKey(report.getReportGroupId())){
									vcReportPattern = mapReport.get(report.getReportGroupId());
								} else {
									vcReportPattern = new Vector<ReportHandler>();
									mapReport.put(report.getReportGroupId(), vcReportPattern);
								}
								vcReportPattern.add(report);
							}							
						}							
						handler.mapReportPattern = mapReport;
						handler.mapReportGroup = mapGroup;
						// Stops after the first matching format.
						break;
					}
					// Only the first group named sGroup is searched; returning here also covers
					// the case where no format in it matched.
					return handler;
				}
				
			} catch (JDOMException je) {
					je.printStackTrace();
			}
		} catch (Exception ex){ ex.printStackTrace(); } 
		// Reached when no group matched or after an exception, returning whatever had been filled
		// in so far.
		return handler;
	}
	
	/**
	 * Appends one Filter element, built from filterHandler, under every Format named sFormat in
	 * every group named sGroup, comparing both names after trimming. When mapPatternGroup is
	 * non-null, its values, which must be PatternGroupRecord objects, replace the FilterGroup list
	 * first. The file is saved even when nothing matched.
	 */
	public void appendFilterFormat(String sGroup, String sFormat, FilterHandler filterHandler, Map mapPatternGroup){

		if ( !new File(PATH).exists()) return;

		// A null handler writes a filter built from the FilterHandler defaults.
		if(filterHandler == null) 	filterHandler 	= new FilterHandler();
											
		Element 	eleRoot		= null;
		Document 	doc			= null;
		// Even after the existence check above, a read failure here leaves eleRoot null, and the
		// next statement throws NullPointerException to the caller.
		try {
			SAXBuilder		builder = createBuilder();
		    doc	 = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		}catch(Exception je){
			je.printStackTrace();
		}
		List 			listProject	=	eleRoot.getChildren("Group");
		Iterator 		iter_data;
		iter_data=listProject.iterator();
		Element eleProjectRow = null;
		Element eleFormatRow = null;
		boolean isNewFilterPattern = false;
		while(iter_data.hasNext()){				
			
			eleProjectRow = (Element)iter_data.next();
			if(eleProjectRow.getAttributeValue("name").trim().equals(sGroup.trim())){

				Iterator 		iter_format=eleProjectRow.getChildren("Format").iterator();
				while(iter_format.hasNext()){										
					eleFormatRow= (Element)iter_format.next();
				
					if(eleFormatRow.getAttributeValue("name").trim().equals(sFormat.trim())){
						Element	eleFilterPattern	=	eleFormatRow.getChild("FilterPattern");
						
						// A format without FilterPattern gets a new one, which is attached only
						// after the Filter has been added to it, at the end of this block.
						if (eleFilterPattern==null){
							eleFilterPattern = new Element("FilterPattern");
							eleFilterPattern.setAttribute(new Attribute("group",sFormat));
							isNewFilterPattern = true;
						}
						if(mapPatternGroup!=null){
							setFilterGroup(eleFilterPattern,mapPatternGroup.values().iterator());
						}
						Element  eleFilter = new Element("Filter");
						// A newly appended filter is always stored as not default, whatever
						// filterHandler.isDefault says.
						eleFilter.setAttribute(new Attribute("isDefault","false"));
						eleFilter.setAttribute(new Attribute("groupId",filterHandler.getFilterGroupID()+""));
						eleFilter.setAttribute(new Attribute("name",filterHandler.sName));						
						eleFilter.setAttribute(new Attribute("id",filterHandler.sId));						
						eleFilter.setAttribute(new Attribute("dateCheck",filterHandler.isDateCheck+""));						
						eleFilter.setAttribute(new Attribute("columnDateIndex",filterHandler.iDateColumnIndex+""));
						// Date and time fields are joined with '-' and ':' into the three-part
						// layout the readers split apart. For example, the fields "09", "30" and
						// "00" give "09:30:00".
						eleFilter.setAttribute(new Attribute("from",filterHandler.sFromYear + "-" + filterHandler.sFromMonth + "-" + filterHandler.sFromDay));
						eleFilter.setAttribute(new Attribute("fromTime",filterHandler.sFromHour + ":" + filterHandler.sFromMinute + ":" +filterHandler.sFromSecond));
						eleFilter.setAttribute(new Attribute("to",filterHandler.sToYear + "-" + filterHandler.sToMonth + "-" + filterHandler.sToDay));
						eleFilter.setAttribute(new Attribute("toTime",filterHandler.sToHour + ":" +filterHandler.sToMinute + ":" + filterHandler.sToSecond));
						eleFilter.setAttribute(new Attribute("isRegularExpression",filterHandler.isRegExp+""));

						Element eleFilterList = new Element("List");
						// Regex items are written as plain text children, and vcItem must then
						// hold Strings, or the cast throws ClassCastException.
						if ( filterHandler.isRegExp) {
							for(int i=0;i<filterHandler.vcItem.size();i++){
								Element eleItem = new Element("Item");	
								
								String sRegExp = (String)filterHandler.vcItem.get(i);
								eleItem.addContent(sRegExp);
						
								eleFilterList.addContent(eleItem);
							}
						} else {
							// Other items write the six slots as attributes and repeat the data
							// slot as CDATA text, so parser, which reads the attribute, and find,
							// which reads the text, get the same value. Every slot must be
							// non-null for toString.
							for (int i=0;i < filterHandler.vcItem.size();i++){
								Element eleItem = new Element("Item");
								Vector vcTemp = (Vector) filterHandler.vcItem.get(i);
								
								eleItem.setAttribute(new Attribute("data",vcTemp.get(0).toString()));
								eleItem.setAttribute(new Attribute("columIndex",vcTemp.get(1).toString()));			
								eleItem.setAttribute(new Attribute("columName",vcTemp.get(2).toString()));
								eleItem.setAttribute(new Attribute("logic",vcTemp.get(3).toString()));
								eleItem.setAttribute(new Attribute("rule",vcTemp.get(4).toString()));
								eleItem.setAttribute(new Attribute("and",vcTemp.get(5).toString()));
								eleItem.addContent(new CDATA(vcTemp.get(0).toString()));
								eleFilterList.addContent(eleItem);
							}
						}
						eleFilter.addContent(eleFilterList);
						
						Element eleFilterFile = new Element("File");
						eleFilterFile.setAttribute(new Attribute("save",filterHandler.sSaveFileName));
						eleFilterFile.setAttribute(new Attribute("overwrite",filterHandler.isOverwrite+""));
						
						// The files become one ';'-terminated string, so ["a.log", "b.log"] gives
						// "a.log;b.log;", which find splits back apart.
						StringBuffer sbFilterFiles = new StringBuffer();
						for(int i =0 ; i< filterHandler.vcFile.size(); i++){
							sbFilterFiles.append(filterHandler.vcFile.get(i)).append(";");
						}
						eleFilterFile.addContent(sbFilterFiles.toString());
						eleFilter.addContent(eleFilterFile);
						
						Element eleDescription = new Element("Description");
						eleDescription.addContent(new CDATA(filterHandler.sDescription));
						eleFilter.addContent(eleDescription);					

						// Added at the end, after any existing filters.
						eleFilterPattern.addContent(eleFilter);
						if (isNewFilterPattern)
							eleFormatRow.addContent(eleFilterPattern);
					}
				}
			}
		}
		// Saved once, after all groups have been scanned.
		saveXml(doc,true,PATH);
	}

	/**
	 * Rewrites in place every Filter whose groupId equals filterhandler.sOldGroupId and whose name
	 * equals filterhandler.sOldName, in each Format named sFormat of each group named sGroup. That
	 * Format must already have a FilterPattern. The items, files and description are cleared and
	 * rebuilt, and the attributes are overwritten.
	 */
	public void modifyFilterFormat(String sGroup, String sFormat, FilterHandler filterhandler, Map mapPatternGroup){

		if ( !new File(PATH).exists()) return;

		Element 	eleRoot		= null;
		Document 	doc			= null;
		try {
			SAXBuilder		builder = createBuilder();
		    doc	 = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		}catch(Exception je){
			je.printStackTrace();
		}
		List 			listProject	=	eleRoot.getChildren("Group");
		Iterator 		iter_data;
		iter_data=listProject.iterator();
		Element eleProjectRow = null;
		Element eleFormatRow = null;

		while(iter_data.hasNext()){									
			eleProjectRow = (Element)iter_data.next();

			if(eleProjectRow.getAttributeValue("name").equals(sGroup)){

				Iterator 		iter_format=eleProjectRow.getChildren("Format").iterator();
				while(iter_format.hasNext()){										
					eleFormatRow= (Element)iter_format.next();
										
					if(eleFormatRow.getAttributeValue("name").equals(sFormat)){
						Element	eleFilterPattern = eleFormatRow.getChild("FilterPattern");
						if(mapPatternGroup!=null){
							setFilterGroup(eleFilterPattern,mapPatternGroup.values().iterator());
						}
					
						List	listFilter	=	eleFilterPattern.getChildren("Filter");
						Iterator iterFilter	=	listFilter.iterator();
						while(iterFilter.hasNext()){
							Element eleFilter = (Element)iterFilter.next();
							
							// Matching uses the old group id and the old name, so a filter can be
							// moved to another group or renamed by setting the new values on the
							// handler.
							if(eleFilter.getAttributeValue("groupId").equals(filterhandler.sOldGroupId) && eleFilter.getAttributeValue("name").equals(filterhandler.sOldName)){								
								eleFilter.setAttribute(new Attribute("isDefault",filterhandler.isDefault+""));
								eleFilter.setAttribute(new Attribute("groupId",filterhandler.getFilterGroupID()));
								eleFilter.setAttribute(new Attribute("name",filterhandler.sName));
								eleFilter.setAttribute(new Attribute("id",filterhandler.sId));
								eleFilter.setAttribute(new Attribute("dateCheck",filterhandler.isDateCheck+""));
								eleFilter.setAttribute(new Attribute("columnDateIndex",filterhandler.iDateColumnIndex+""));
								eleFilter.setAttribute(new Attribute("from",filterhandler.sFromYear + "-" + filterhandler.sFromMonth + "-" + filterhandler.sFromDay));
								eleFilter.setAttribute(new Attribute("fromTime",filterhandler.sFromHour + ":" + filterhandler.sFromMinute + ":" + filterhandler.sFromSecond));
								eleFilter.setAttribute(new Attribute("to",filterhandler.sToYear + "-" + filterhandler.sToMonth + "-" + filterhandler.sToDay));
								eleFilter.setAttribute(new Attribute("toTime", filterhandler.sToHour + ":" + filterhandler.sToMinute + ":" + filterhandler.sToSecond));
								eleFilter.setAttribute(new Attribute("isRegularExpression",filterhandler.isRegExp+""));						
								Element eleFilterList = eleFilter.getChild("List");
								// Items are rebuilt from scratch in the same layout
								// appendFilterFormat uses.
								eleFilterList.removeContent();	
								if ( filterhandler.isRegExp){
									for (int i=0;i<filterhandler.vcItem.size();i++){										
										Element eleItem = new Element("Item");
										
										String sRegEx = (String)filterhandler.vcItem.get(i);
										eleItem.addContent(sRegEx);
										eleFilterList.addContent(eleItem);										
									}
								} else {
									for(int i= 0;i < filterhandler.vcItem.size();i++){
										Vector vcTemp = (Vector) filterhandler.vcItem.get(i);
										
										Element eleItem = new Element("Item");
										eleItem.setAttribute(new Attribute("data",vcTemp.get(0).toString()));			
									
										eleItem.setAttribute(new Attribute("columIndex",vcTemp.get(1).toString()));			
									
										eleItem.setAttribute(new Attribute("columName",vcTemp.get(2).toString()));
										
										eleItem.setAttribute(new Attribute("logic",vcTemp.get(3).toString()));
										
										eleItem.setAttribute(new Attribute("rule",vcTemp.get(4).toString()));
										
										eleItem.setAttribute(new Attribute("and",vcTemp.get(5).toString()));
										eleItem.addContent(new CDATA(vcTemp.get(0).toString()));
										eleFilterList.addContent(eleItem);
									}
								}

								Element eleFilterFile = eleFilter.getChild("File");
								eleFilterFile.setAttribute(new Attribute("save",filterhandler.sSaveFileName));
								eleFilterFile.setAttribute(new Attribute("overwrite",filterhandler.isOverwrite+""));
								StringBuffer sbFilterFiles = new StringBuffer();
								for(int i =0 ; i< filterhandler.vcFile.size(); i++){
									sbFilterFiles.append(filterhandler.vcFile.get(i)).append(";");
								}
								// setText replaces the previous file list entirely.
								eleFilterFile.setText(sbFilterFiles.toString());
								Element eleDescription = eleFilter.getChild("Description");	
								
								// A backward walk over the live content list that removes only
								// CDATA, as in modifyFormat.
								List list1 = eleDescription.getContent();

								if(list1!=null){
									for (int i=list1.size()-1;i >=0;i--){
										Object obj = list1.get(i);
											
										if (obj instanceof CDATA) {
											eleDescription.removeContent((CDATA)obj);
										}
									}
								 }				
								eleDescription.addContent(new CDATA(filterhandler.sDescription));
							}
						}
					}
				}
			}
		}
		saveXml(doc,true,PATH);
	}

	/**
	 * Only replaces the FilterGroup list of each matching Format with the records in
	 * mapPatternGroup, leaving the Filters untouched. With a null map the content stays the same,
	 * but the file is still rewritten.
	 */
	public void modifyFilterGroup(String sGroup,String sFormat, Map mapPatternGroup){
		if ( !new File(PATH).exists()) return;
		Element 	eleRoot		= null;
		Document 	doc			= null;
		
		try {
			SAXBuilder		builder = createBuilder();
		    doc	 = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		}catch(Exception je){
			je.printStackTrace();
		}
		List 			listProject	=	eleRoot.getChildren("Group");
		Iterator 		iter_data;
		
		iter_data=listProject.iterator();
		Element eleProjectRow = null;
		Element eleFormatRow = null;		
		while(iter_data.hasNext()){									
			
			eleProjectRow = (Element)iter_data.next();
			if(eleProjectRow.getAttributeValue("name").equals(sGroup)){
			
				Iterator 		iter_format=eleProjectRow.getChildren("Format").iterator();
				while(iter_format.hasNext()){										
					eleFormatRow= (Element)iter_format.next();
					if(eleFormatRow.getAttributeValue("name").equals(sFormat)){
						Element	eleFilterPattern	=	eleFormatRow.getChild("FilterPattern");
						
						if(mapPatternGroup!=null){
							setFilterGroup(eleFilterPattern,mapPatternGroup.values().iterator());
						}						
					}
				}
			}
		}
		saveXml(doc,true,PATH);
	}
	
	/**
	 * Removes one group id from the FilterGroup list of each Format named sFormat in the first
	 * group named sGroup, then removes every Filter with that groupId. FilterPattern and
	 * FilterGroup must exist, and the file is not checked for existence first.
	 */
	public void deleteFilterGroup(String sGroup,String sFormat, String sGroupId){
		Element 	eleRoot		= null;
		Document 	doc			= null;
		
		try {
			SAXBuilder		builder = createBuilder();
		    doc	 = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		}catch(Exception je){
			je.printStackTrace();
		}
		
		List 			listProject	=	eleRoot.getChildren("Group");
		Iterator 		iter_data	= listProject.iterator();
		Element 		eleProjectRow = null,
						eleFormatRow = null;
		
		while(iter_data.hasNext()){									
			
			eleProjectRow = (Element)iter_data.next();
			if(eleProjectRow.getAttributeValue("name").equals(sGroup)){
			
			Iterator 		iter_format	=eleProjectRow.getChildren("Format").iterator();
				while(iter_format.hasNext()){										
					eleFormatRow= (Element)iter_format.next();					
					if(eleFormatRow.getAttributeValue("name").equals(sFormat)){
						Element	eleFilterPattern	=	eleFormatRow.getChild("FilterPattern");						
						Element eleFilterGroup = eleFilterPattern.getChild("FilterGroup");
						List listFilterGroup  = eleFilterGroup.getChildren("List");
						// Walks backwards so that the last List with the id is removed; break
						// stops after one removal.
						for(int i= listFilterGroup.size()-1;i >= 0;i--){
							Element eleFilter = (Element)listFilterGroup.get(i);	
							if(eleFilter.getAttributeValue("id").equals(sGroupId)){
								eleFilterGroup.removeContent(eleFilter);
								break;
							}
						}						
						// Passing "groupId" with the id as both target and group id removes every
						// filter of that group.
						deleteFilterFormat(eleFilterPattern,"groupId",sGroupId,sGroupId);
					}
				}
				// Only the first group named sGroup is processed.
				break;
			}
		}
		saveXml(doc,false,PATH);
	}
	
	/**
	 * Removes every Filter named sPattern whose groupId is sGroupId from each Format named sFormat
	 * in the first group named sGroup, then saves.
	 */
	public void deleteFilterFormat(String sGroup,String sFormat, String sPattern, String sGroupId){
		
		Element 	eleRoot		= null;
		Document 	doc			= null;
		
		try {
			SAXBuilder		builder	= createBuilder();
		    doc	 = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		}catch(Exception je){
			je.printStackTrace();
		}
		
		List 			listProject	=	eleRoot.getChildren("Group");
		Iterator 		iter_data	= listProject.iterator();
		Element 		eleProjectRow = null,
						eleFormatRow = null;
		
		while(iter_data.hasNext()){									
			
			eleProjectRow = (Element)iter_data.next();
			if(eleProjectRow.getAttributeValue("name").equals(sGroup)){
			
			Iterator 		iter_format=eleProjectRow.getChildren("Format").iterator();
			while(iter_format.hasNext()){										
				eleFormatRow= (Element)iter_format.next();
			
				if(eleFormatRow.getAttributeValue("name").equals(sFormat)){	
					Element	eleFilterPattern	=	eleFormatRow.getChild("FilterPattern");	
					deleteFilterFormat(eleFilterPattern,"name",sPattern,sGroupId);
				}
			}
			break;
			}
		}
		saveXml(doc,false,PATH);
	}
	
	/**
	 * Appends one Report, built from reportHandler, to the first Format named sFormat in the first
	 * group named sGroup, creating ReportPattern when it is missing, and saves. A non-null
	 * mapPatternGroup first replaces the ReportGroup list.
	 */
	public void appendReportFormat(String sGroup, String sFormat,ReportHandler reportHandler,Map mapPatternGroup){
		if ( !new File(PATH).exists()) return;
		if(reportHandler == null) reportHandler = new ReportHandler();			

		Element 	eleRoot		= null;
		Document 	doc			= null;
		
		try {
			SAXBuilder		builder = createBuilder();
		    doc	 = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		}catch(Exception je){
			je.printStackTrace();
		}
		List 			listProject	=	eleRoot.getChildren("Group");
		Iterator 		iter_data	= listProject.iterator();
		Element 	eleProjectRow	= null;
		Element 		eleFormatRow	= null;
		
		while(iter_data.hasNext()){									
			eleProjectRow = (Element)iter_data.next();
			
			if(eleProjectRow.getAttributeValue("name").equals(sGroup)){
				Iterator iter_format=eleProjectRow.getChildren("Format").iterator();
				
				while(iter_format.hasNext()){										
					eleFormatRow= (Element)iter_format.next();
					if(eleFormatRow.getAttributeValue("name").equals(sFormat)){
					
						Element eleReportPattern = eleFormatRow.getChild(REPORT_PATTERN_GROUP[0]);
						if (eleReportPattern==null){
							eleReportPattern = new Element(REPORT_PATTERN_GROUP[0]);
							eleReportPattern.setAttribute(new Attribute("group",sFormat));
							eleFormatRow.addContent(eleReportPattern);
						}
						if(mapPatternGroup!=null){
							setReportGroup(eleReportPattern, mapPatternGroup.values().iterator());
						}
						
						Element  eleReport = new Element("Report");
						
						// The stored id is always "lq" followed by the current time in
						// milliseconds, not reportHandler.sId, so two reports appended within the
						// same millisecond get the same id.
						eleReport.setAttribute(new Attribute("id","lq" +Calendar.getInstance().getTimeInMillis()));						
						// A newly appended report is stored as not default.
						eleReport.setAttribute(new Attribute("isDefault","false"));
						eleReport.setAttribute(new Attribute("groupId",reportHandler.getReportGroupId()));
						eleReport.setAttribute(new Attribute("name",reportHandler.sName));
						eleReport.setAttribute(new Attribute("kind",reportHandler.iKind+""));
						eleReport.setAttribute(new Attribute("index",reportHandler.isIndexFile+""));
						eleReport.setAttribute(new Attribute("maxRows",reportHandler.iMaxRow+""));
						eleReport.setAttribute(new Attribute("columnDateIndex",reportHandler.iDateColumnIndex+""));
						// from and to are stored as given; concatenating with "" turns a null into
						// the text "null".
						eleReport.setAttribute(new Attribute("from",reportHandler.sFrom+""));
						eleReport.setAttribute(new Attribute("to",reportHandler.sTo+""));												 
						eleReport.setAttribute(new Attribute("multiRows",reportHandler.iMultiRows+""));
						eleReport.setAttribute(new Attribute("multiLineHandling",reportHandler.isMultiSkip+""));
						
						Element eleReportFile = new Element("File");
						eleReportFile.setAttribute(new Attribute("save",reportHandler.sSaveFileName));
						eleReportFile.setAttribute(new Attribute("overwrite",reportHandler.isOverwrite+""));
						StringBuffer sbReportFiles = new StringBuffer();										
						for(int i =0 ; i< reportHandler.vcFileList.size(); i++){
							sbReportFiles.append(reportHandler.vcFileList.get(i)).append(";");
						}
						eleReportFile.addContent(sbReportFiles.toString());
						
						// Each condition row becomes an Item, with integer fields and names as
						// attributes and the data as CDATA text, which the readers trim.
						Element eleFilterList = new Element("List");
						int iSize = reportHandler.getConditionRowLength();
						for (int i=0;i<iSize;i++){
							Element eleItem = new Element("Item");
							ReportPatternRowRecord patternRow = reportHandler.getConditionRow(i);

							eleItem.setAttribute(new Attribute("rule",patternRow.getRule()+""));
							eleItem.setAttribute(new Attribute("logic",patternRow.getConditionName()));
							eleItem.setAttribute(new Attribute("logicIndex",patternRow.getConditionIndex()+""));
							eleItem.setAttribute(new Attribute("columIndex",patternRow.getColumnIndex()+""));			
							eleItem.setAttribute(new Attribute("columName",patternRow.getColumnName()));
							eleItem.setAttribute(new Attribute("mode",patternRow.getMode()+""));
							
							eleItem.addContent(new CDATA(patternRow.getData()));
							eleFilterList.addContent(eleItem);							
						}
						
						// The children are added in the order List, File, Description; the readers
						// fetch them by name.
						eleReport.addContent(eleFilterList);
						eleReport.addContent(eleReportFile);
						Element eleDescription = new Element("Description");
						eleDescription.addContent(new CDATA(reportHandler.getDescription()));
						eleReport.addContent(eleDescription);					
						
						eleReportPattern.addContent(eleReport);
						// Only the first matching format in the first matching group receives the
						// report.
						break;
					}
				}
				break;
			}
		}
		saveXml(doc,true,PATH);
	}
	/**
	 * Replaces the content of the ReportGroup child, creating it if absent, with one List per
	 * record in iterator order: an id attribute and the group name as CDATA. An empty iterator
	 * leaves an empty ReportGroup.
	 */
	private void setReportGroup(Element eleReportPattern, Iterator iterGroup) {
		Element eleReport = eleReportPattern.getChild(REPORT_PATTERN_GROUP[1]);
		if (eleReport == null) {
			eleReport = new Element(REPORT_PATTERN_GROUP[1]);
			eleReportPattern.addContent(eleReport);
		} else {
			eleReport.removeContent();
		}
		while (iterGroup.hasNext()) {
			PatternGroupRecord record = (PatternGroupRecord) iterGroup.next();
			Element eleList = new Element("List");
			eleList.setAttribute("id", record.getId());
			eleList.addContent(new CDATA(record.getGroupName()));
			eleReport.addContent(eleList);
		}
	}
	
	/**
	 * Mirror of setReportGroup for FilterGroup; eleFilterPattern must not be null.
	 */
	private void setFilterGroup(Element eleFilterPattern, Iterator iterGroup) {
		Element eleFilter = eleFilterPattern.getChild(FILTER_PATTERN_GROUP[1]);
		if (eleFilter == null) {
			eleFilter = new Element(FILTER_PATTERN_GROUP[1]);
			eleFilterPattern.addContent(eleFilter);
		} else {
			eleFilter.removeContent();
		}
		while (iterGroup.hasNext()) {
			PatternGroupRecord record = (PatternGroupRecord) iterGroup.next();
			Element eleList = new Element("List");
			eleList.setAttribute("id", record.getId());
			eleList.addContent(new CDATA(record.getGroupName()));
			eleFilter.addContent(eleList);
		}
	}
	/**
	 * Rewrites every Report named reportHandler.sOldName in each Format named sFormat of each
	 * group named sGroup; the match ignores the group id. The report id is regenerated only when
	 * its condition rows changed, as judged below.
	 */
	public void modifyReportFormat(String sGroup, String sFormat, ReportHandler reportHandler,Map mapPatternGroup){
		if ( !new File(PATH).exists()) return;

		Element 	eleRoot		= null;
		Document 	doc			= null;
		
		try {
			SAXBuilder		builder = createBuilder();
		    doc = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		}catch(Exception je){
			je.printStackTrace();
		}
		List 			listProject	=	eleRoot.getChildren("Group");
		Iterator 		iter_data	= listProject.iterator();
		Element 	eleProjectRow	= null;
		Element 		eleFormatRow	= null;
		
		while(iter_data.hasNext()){									
			
			eleProjectRow = (Element)iter_data.next();
			if(eleProjectRow.getAttributeValue("name").equals(sGroup)){						
				Iterator iter_format = eleProjectRow.getChildren("Format").iterator();
				
				while(iter_format.hasNext()){										
					eleFormatRow = (Element)iter_format.next();
					
					if(eleFormatRow.getAttributeValue("name").equals(sFormat)){
						Element eleReportPattern = eleFormatRow.getChild(REPORT_PATTERN_GROUP[0]);
						if(mapPatternGroup!=null){
							 setReportGroup(eleReportPattern, mapPatternGroup.values().iterator());
						}
						List listReport = eleReportPattern.getChildren("Report");
						Iterator iterReport = listReport.iterator();
						while(iterReport.hasNext()){
							Element eleReport = (Element)iterReport.next();
							if(eleReport.getAttributeValue("name").equals(reportHandler.sOldName)){
								eleReport.setAttribute(new Attribute("groupId",reportHandler.getReportGroupId()));
								eleReport.setAttribute(new Attribute("isDefault",reportHandler.isDefault+""));
								eleReport.setAttribute(new Attribute("name",reportHandler.sName));
								eleReport.setAttribute(new Attribute("kind",reportHandler.iKind+""));
								eleReport.setAttribute(new Attribute("index",reportHandler.isIndexFile+""));
								eleReport.setAttribute(new Attribute("maxRows",reportHandler.iMaxRow+""));
								eleReport.setAttribute(new Attribute("columnDateIndex",reportHandler.iDateColumnIndex+""));
								eleReport.setAttribute(new Attribute("from",reportHandler.sFrom+""));
								eleReport.setAttribute(new Attribute("to",reportHandler.sTo+""));
								eleReport.setAttribute(new Attribute("multiRows",reportHandler.iMultiRows+""));
								eleReport.setAttribute(new Attribute("multiLineHandling",reportHandler.isMultiSkip+""));

								Element eleReportFile = eleReport.getChild("File");
								eleReportFile.setAttribute(new Attribute("save",reportHandler.sSaveFileName));
								eleReportFile.setAttribute(new Attribute("overwrite",reportHandler.isOverwrite+""));
								StringBuffer sbReportFiles = new StringBuffer();
												
								for(int i = 0 ; i< reportHandler.vcFileList.size(); i++){
									sbReportFiles.append(reportHandler.vcFileList.get(i)).append(";");
								}
								
								eleReportFile.setText(sbReportFiles.toString());
								Element eleReportList = eleReport.getChild("List");
								boolean isChange= false;
								// The old rows must be read before removeContent clears the list.
								ArrayList<ReportPatternRowRecord> arrayList = getRowRecords( eleReportList);
								eleReportList.removeContent();
								boolean isModified = false;
									
								// a changed number of conditions gives the report a new id
								if(arrayList.size() !=reportHandler.getConditionRowLength()){							
									eleReport.setAttribute(new Attribute("id","lq" +Calendar.getInstance().getTimeInMillis()));
									isChange=true;
								}
								
								// Rows are rewritten in the handler's order. While the counts are
								// equal, each new row is looked up among the old rows by column
								// index, rule, condition index, mode and data, ignoring column and
								// condition names. The match is by membership, not position: old
								// [A, B] with new [B, A] counts as no change, and so does old [A,
								// B] with new [A, A].
								for (int i=0;i < reportHandler.getConditionRowLength();i++){
									Element eleItem = new Element("Item");
									ReportPatternRowRecord patternRow = reportHandler.getConditionRow(i);
									
									eleItem.setAttribute(new Attribute("rule",patternRow.getRule()+""));
									eleItem.setAttribute(new Attribute("logic",patternRow.getConditionName()));
									eleItem.setAttribute(new Attribute("logicIndex",patternRow.getConditionIndex()+""));
									eleItem.setAttribute(new Attribute("columIndex",patternRow.getColumnIndex()+""));			
									eleItem.setAttribute(new Attribute("columName",patternRow.getColumnName()));
									eleItem.setAttribute(new Attribute("mode",patternRow.getMode()+""));
							
									eleItem.addContent(new CDATA(patternRow.getData()));
									eleReportList.addContent(eleItem);
									
									if(isChange==false){
										isModified = true;
										for(ReportPatternRowRecord record:arrayList){										
											if(record.getColumnIndex() == patternRow.getColumnIndex() &&
											record.getRule() == patternRow.getRule() &&
											record.getConditionIndex() == patternRow.getConditionIndex() &&
											record.getMode() == patternRow.getMode() &&
											record.getData().equals(patternRow.getData())){
												isModified = false;
												break;
											}
										}
										
										if(isModified){
											isChange = true;
										}									
									}
								}

								// Equal counts with at least one new row that has no old match,
								// for example one row on each side that differs only in its data,
								// get a fresh id here. Unequal counts already got one above, so at
								// most one of the two assignments runs.
								if(arrayList.size()==reportHandler.getConditionRowLength() && isChange)
									eleReport.setAttribute(new Attribute("id","lq" +Calendar.getInstance().getTimeInMillis()));
								
								Element eleDescription = eleReport.getChild("Description");
								
								List list1 = eleDescription.getContent();
								if(list1!=null){
									for (int i=list1.size() - 1;i >=0;i--){
										Object obj = list1.get(i);
											
										if (obj instanceof CDATA) {		
							          			      	eleDescription.removeContent((CDATA)obj);					
										}
									}
								}				
								eleDescription.addContent(new CDATA(reportHandler.getDescription()));
							}
						}
					}
				}
			}
		}
		saveXml(doc,true,PATH);
	}
	
	/**
	 * Reads each Item of a report List into a ReportPatternRowRecord holding the fields
	 * modifyReportFormat compares: trimmed text as data, the integer column index, condition index
	 * and rule, and mode defaulting to 0. Names are not read. A non-numeric integer attribute
	 * throws NumberFormatException to the caller.
	 */
	private ArrayList<ReportPatternRowRecord> getRowRecords(Element eleReportList){
		int iSize=0;
		List listItem = eleReportList.getChildren("Item");
		if(listItem!=null)
			iSize = listItem.size();
		Iterator iter2 = listItem.iterator();
		ArrayList<ReportPatternRowRecord> arReturn = new ArrayList<ReportPatternRowRecord>(iSize);
		ReportPatternRowRecord record =null;
		Element eleItem = null;
		while(iter2.hasNext()){
			eleItem = (Element)iter2.next();
			record = new ReportPatternRowRecord();
			record.setData(eleItem.getTextTrim());
			record.setColumnIndex(Integer.parseInt(eleItem.getAttributeValue("columIndex")));
			record.setConditionIndex(Integer.parseInt(eleItem.getAttributeValue("logicIndex")));
			record.setRule(Integer.parseInt(eleItem.getAttributeValue("rule")));
			record.setMode(Integer.parseInt(eleItem.getAttributeValue("mode")==null?"0":eleItem.getAttributeValue("mode")));
			
			arReturn.add(record);
		}
		return arReturn;
	}

	/**
	 * Like modifyFilterGroup, but for ReportGroup; when mapPatternGroup is non-null, the matching
	 * Format must already have a ReportPattern.
	 */
	public void modifyReportGroup(String sGroup,String sFormat, Map mapPatternGroup){
		if ( !new File(PATH).exists()) return;
		Element 	eleRoot		= null;
		Document 	doc			= null;
		
		try {
			SAXBuilder		builder = createBuilder();
		    doc	 = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		}catch(Exception je){
			je.printStackTrace();
		}
		List 			listProject	=	eleRoot.getChildren("Group");
		Iterator 		iter_data	= listProject.iterator();
		Element 		eleProjectRow = null;
		Element 		eleFormatRow = null;		
		while(iter_data.hasNext()){									
			
			eleProjectRow = (Element)iter_data.next();
			if(eleProjectRow.getAttributeValue("name").equals(sGroup)){
			
				Iterator 		iter_format=eleProjectRow.getChildren("Format").iterator();
				while(iter_format.hasNext()){										
					eleFormatRow= (Element)iter_format.next();
					if(eleFormatRow.getAttributeValue("name").equals(sFormat)){
						Element	eleReportPattern	=	eleFormatRow.getChild("ReportPattern");
						
						if(mapPatternGroup!=null){
							setReportGroup(eleReportPattern, mapPatternGroup.values().iterator());
						}
					}
				}
			}
		}
		saveXml(doc,true,PATH);
	}
		
	/**
	 * Removes every Report named sPattern with groupId sGroupId from the formats named sFormat in
	 * the first group named sGroup, then saves.
	 */
	public void deleteReportFormat(String sGroup,String sFormat, String sPattern,String sGroupId){

		Element 	eleRoot		= null;
		Document 	doc			= null;
		
		try {
			SAXBuilder		builder = createBuilder();
		    doc	 = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		}catch(Exception je){
			je.printStackTrace();
		}
		
		List 			listProject	=	eleRoot.getChildren("Group");
		Iterator 		iter_data	= listProject.iterator();
		Element 		eleProjectRow = null;
		Element 		eleFormatRow = null;		

		while(iter_data.hasNext()){												
			eleProjectRow	= (Element)iter_data.next();
			if(eleProjectRow.getAttributeValue("name").equals(sGroup)){							
				Iterator 		iter_format=eleProjectRow.getChildren("Format").iterator();
				while(iter_format.hasNext()){										
					eleFormatRow= (Element)iter_format.next();
					if(eleFormatRow.getAttributeValue("name").equals(sFormat)){	
						Element	eleReportPattern	=	eleFormatRow.getChild("ReportPattern");	
						deleteReportFormat(eleReportPattern,"name",sPattern,sGroupId);
					}
				}
				break;
			}
		}
		saveXml(doc,false,PATH);
	}
	
	/**
	 * Removes the group id from ReportGroup along with every report carrying it, in the same way
	 * deleteFilterGroup does for filters.
	 */
	public void deleteReportGroup(String sGroup,String sFormat, String sGroupId){
		Element 	eleRoot		= null;
		Document 	doc			= null;
		
		try {
			SAXBuilder		builder = createBuilder();
		    doc	 = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		}catch(Exception je){
			je.printStackTrace();
		}
		
		List 			listProject	=	eleRoot.getChildren("Group");
		Iterator 		iter_data	= listProject.iterator();
		Element 		eleProjectRow = null;
		Element 		eleFormatRow = null;		

		while(iter_data.hasNext()){												
			eleProjectRow	= (Element)iter_data.next();
			if(eleProjectRow.getAttributeValue("name").equals(sGroup)){							
				Iterator 		iter_format=eleProjectRow.getChildren("Format").iterator();
				while(iter_format.hasNext()){										
					eleFormatRow= (Element)iter_format.next();
					if(eleFormatRow.getAttributeValue("name").equals(sFormat)){	
						Element	eleReportPattern	=	eleFormatRow.getChild("ReportPattern");
						Element eleReportGroup = eleReportPattern.getChild(REPORT_PATTERN_GROUP[1]);
						List listReportGroup = eleReportGroup.getChildren("List");
						for(int i= listReportGroup.size()-1;i >= 0;i--){
							Element eleFilter = (Element)listReportGroup.get(i);	
							if(eleFilter.getAttributeValue("id").equals(sGroupId)){
								eleReportGroup.removeContent(eleFilter);
								break;
							}
						}
						deleteReportFormat(eleReportPattern,"groupId",sGroupId,sGroupId);
					}
				}
				break;
			}
		}
		saveXml(doc,false,PATH);
	}
	
	/**
	 * Walks the live Report list from the end, so a removal does not disturb indexes still to be
	 * visited. A report lacking sTargetAttribute or groupId makes equals throw
	 * NullPointerException.
	 */
	private void deleteReportFormat(Element eleReportPattern, String sTargetAttribute, String sTarget,String sGroupId){
		List listReport = eleReportPattern.getChildren("Report");
		int iSize = listReport.size()-1;
		
		Element eleFilter = null;
		for(int i= iSize;i >= 0;i--){
			eleFilter = (Element)listReport.get(i);	
			if(eleFilter.getAttributeValue(sTargetAttribute).equals(sTarget) && eleFilter.getAttributeValue("groupId").equals(sGroupId))
				eleReportPattern.removeContent(eleFilter);
		}
	}

	/**
	 * Filter counterpart of the private deleteReportFormat, with the same backward walk and the
	 * same need for both attributes to exist.
	 */
	private void deleteFilterFormat(Element	eleFilterPattern,String sTargetAttribute,String sTarget,String sGroupId){

		List listFilter = eleFilterPattern.getChildren("Filter");
		int iSize = listFilter.size() - 1;
		Element eleFilter = null;
		
		for(int i= iSize;i >= 0;i--){
			eleFilter = (Element)listFilter.get(i);	
			if(eleFilter.getAttributeValue(sTargetAttribute).equals(sTarget) && eleFilter.getAttributeValue("groupId").equals(sGroupId))
				eleFilterPattern.removeContent(eleFilter);
		}
	}
	
	/**
	 * Collects the filters of formats named sFormat in groups named sGroup into a FastTreeMap
	 * under the single key sFormat. One vector is shared across all matches, so filters from
	 * several matching formats end up in one list. Group names are attached from the FilterGroup
	 * lists; descriptions and file lists are not read.
	 */
	public Map<String, Vector<FilterHandler>> getFilterPatternList(String sGroup, String sFormat){
		
		Map<String, Vector<FilterHandler>> mapPattern = new FastTreeMap();
			
		if (!new File(PATH).exists()) return mapPattern;
		
		Element 	eleRoot		= null;
		Document 	doc			= null;
		
		try {
			SAXBuilder	builder = createBuilder();
		    doc	= builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		}catch(Exception je){
			je.printStackTrace();
		}
		List 				listGroup 		= eleRoot.getChildren("Group");
		Iterator 			iter_data 		= listGroup.iterator();
		Element 			eleGroupRow 	= null;
		Element  			eleFormatRow 	= null;
		Element				eleFilterPattern = null;
		Iterator 			iter_format 	= null;
		List				iter_filter 	= null;
		List 				list_group 		= null;
		Vector<FilterHandler> vcPattern		= new Vector<FilterHandler>();
		Element 			eleGroupList 	= null;
		// Maps group id to name, filled from every FilterGroup child. getText here is not trimmed,
		// unlike in parser.
		HashMap<String, String> mapGroup 	= new HashMap<String, String>();
		
		while (iter_data.hasNext()) {
			eleGroupRow = (Element) iter_data.next();
			if(eleGroupRow == null || !sGroup.equals(eleGroupRow.getAttributeValue("name"))) continue;

			iter_format = eleGroupRow.getChildren("Format").iterator();
			
			while(iter_format.hasNext()){										
				eleFormatRow= (Element)iter_format.next();
				
				if(!eleFormatRow.getAttributeValue("name").equals(sFormat)) continue;
					
				eleFilterPattern = eleFormatRow.getChild("FilterPattern");				
				if (eleFilterPattern!=null 
						&& !eleFilterPattern.getChildren(FILTER_PATTERN_GROUP[1]).isEmpty()) {
					list_group = eleFilterPattern.getChildren(FILTER_PATTERN_GROUP[1]);											
					Iterator iter = list_group.iterator();
					while(iter.hasNext()){
						Element eleGroup = (Element)iter.next();
						Iterator iter_List = eleGroup.getChildren("List").iterator();
						while (iter_List.hasNext()) {
							eleGroupList = (Element) iter_List.next();
							String sGroupId;
							String sGroupName;
							if (eleGroupList != null) {
								sGroupId = eleGroupList.getAttributeValue("id");
								sGroupName = eleGroupList.getText();
								if (mapGroup == null)mapGroup = new HashMap<String, String>();
								mapGroup.put(sGroupId, sGroupName);
							} else {
								if (mapGroup == null)mapGroup = new HashMap<String, String>();
							}
						}						
					}					
				}
				if(eleFilterPattern!=null && !eleFilterPattern.getChildren("Filter").isEmpty()){
					iter_filter = eleFilterPattern.getChildren("Filter");
					Iterator iter = iter_filter.iterator();
					while (iter.hasNext()) {
						Element			eleFilter 	= (Element) iter.next();
						FilterHandler	filter 		= new FilterHandler();
						filter.sName 			= eleFilter.getAttributeValue("name");
						filter.sId 				= eleFilter.getAttributeValue("id");							
						filter.setFilterGroupID(eleFilter.getAttributeValue("groupId"));								
						// A groupId with no List entry gives a null group name.
						filter.setFilterGroupName(mapGroup.get(eleFilter.getAttributeValue("groupId")));
						filter.isDefault 		= eleFilter.getAttributeValue("isDefault").equals("true");
						filter.isDateCheck 		= eleFilter.getAttributeValue("dateCheck").equals("true");
						filter.iDateColumnIndex	= Integer.parseInt(eleFilter.getAttributeValue("columnDateIndex"));

						String	sFromDate	= eleFilter.getAttributeValue("from"),
								sToDate 	= eleFilter.getAttributeValue("to"),					  
								sFromTime	= eleFilter.getAttributeValue("fromTime"),
								sToTime		= eleFilter.getAttributeValue("toTime");
						filter.isRegExp		= eleFilter.getAttributeValue("isRegularExpression").equals("true");
						
						if(sFromDate.indexOf("-")!=-1){									
							String[] sTimes = sFromDate.split("-");
							if(sTimes.length == 3){
								filter.sFromYear = sTimes[0].trim();
								filter.sFromMonth = sTimes[1].trim();
								filter.sFromDay = sTimes[2].trim();
							}
						}
						
						if(sToDate.indexOf("-")!=-1){
							String[] sTimes = sToDate.split("-");
							if(sTimes.length == 3){
								filter.sToYear = sTimes[0].trim();
								filter.sToMonth = sTimes[1].trim();
								filter.sToDay = sTimes[2].trim();
							}
						}						
						
						if(sFromTime.indexOf(":")!=-1){
							String[] sTimes = sFromTime.split(":");
							if(sTimes.length == 3){
								filter.sFromHour 	= sTimes[0].trim();
								filter.sFromMinute	= sTimes[1].trim();
								filter.sFromSecond 	= sTimes[2].trim();
							}
						}						
						
						if(sToTime.indexOf(":")!=-1){
							String[] sTimes = sToTime.split(":");
							if(sTimes.length == 3){
								filter.sToHour 	= sTimes[0].trim();
								filter.sToMinute= sTimes[1].trim();
								filter.sToSecond= sTimes[2].trim();
							}
						}						

						Element eleFilterFile = eleFilter.getChild("File");
						filter.sSaveFileName = eleFilterFile.getAttributeValue("save");
						try{
							filter.isOverwrite=eleFilterFile.getAttributeValue("overwrite").equals("true")?true:false;	
						} catch (Exception ex){
							filter.isOverwrite=true;
						}		
						
						Element eleFilterList = eleFilter.getChild("List");
						List listItem2 = eleFilterList.getChildren("Item");
						Iterator iter2 = listItem2.iterator();
						Vector vcItem = new Vector();					
						while(iter2.hasNext()){
							Element eleItem = (Element)iter2.next();
							
							if(filter.isRegExp){									
								Object obj = eleItem.getContent().get(0);									
								if(obj instanceof Text) {
									Text text = (Text)obj;
									vcItem.add(text.getTextTrim());
								} else {								
									vcItem.add(obj.toString());
								}
							} else {								
								Vector<String> vcTemp = new Vector<String>(6);
								vcTemp.add(eleItem.getAttributeValue("data"));
								vcTemp.add(eleItem.getAttributeValue("columIndex"));
								vcTemp.add(eleItem.getAttributeValue("columName"));
								vcTemp.add(eleItem.getAttributeValue("logic"));
								vcTemp.add(eleItem.getAttributeValue("rule"));
								vcTemp.add(eleItem.getAttributeValue("and"));
								vcItem.add(vcTemp);
							}
						}
						filter.vcItem = vcItem;
						vcPattern.add(filter);															 
					}
					// Put after each matching format; the key stays sFormat and the value is the
					// same shared vector.
					mapPattern.put(sFormat, vcPattern);
				}
			}
		}
		return mapPattern;
	}
	
	/**
	 * Returns the report names of the first Format named sFormat that has a ReportPattern, for
	 * each group named sGroup. The list is empty when the file is missing or nothing matches.
	 */
	public ArrayList<String> getReportPatternList(String sGroup, String sFormat){
		
		ArrayList<String> arPattern = new ArrayList<String>();
		if (!new File(PATH).exists()) return arPattern;
		
		Element 	eleRoot				= null;
		Document 	doc					= null;
		
		try {
			SAXBuilder		builder = createBuilder();
		    doc	 = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		}catch(Exception je){
			je.printStackTrace();
		}
		List 				listGroup 		= eleRoot.getChildren("Group");
		Iterator 			iter_data 		= listGroup.iterator();
		Element 			eleGroupRow		= null;
		Element  			eleFormatRow	= null;
		Element				eleReportPattern= null;
		Iterator 			iter_format 	= null;
		List				iter_report 	= null;
		
		while (iter_data.hasNext()) {
			eleGroupRow = (Element) iter_data.next();
			
			if(eleGroupRow == null || !sGroup.equals(eleGroupRow.getAttributeValue("name"))) continue;

			iter_format = eleGroupRow.getChildren("Format").iterator();
			
			while(iter_format.hasNext()){										
				eleFormatRow= (Element)iter_format.next();
				
				if(!eleFormatRow.getAttributeValue("name").equals(sFormat)) continue;
					
				eleReportPattern = eleFormatRow.getChild("ReportPattern");

				if(eleReportPattern!=null){
					iter_report = eleReportPattern.getChildren("Report");
					
					if(!iter_report.isEmpty()){
						Iterator iter = iter_report.iterator();
						
						while(iter.hasNext()){
							Element eleReport=(Element)iter.next();												
							arPattern.add(eleReport.getAttributeValue("name"));						
						}
					}
					// break ends the format loop but not the group loop, so a second group with
					// the same name adds its names too.
					break;
				}
			}				
		}
		return arPattern;
	}
	/**
	 * Reads the pattern groups of one format. sPatternTags is REPORT_PATTERN_GROUP or
	 * FILTER_PATTERN_GROUP, which gives the container and group-list element names. Ids map to
	 * records in document order, and a repeated id keeps its first position but takes the later
	 * name.
	 */
	public Map<String, PatternGroupRecord>  getPatternGroup(String sGroup, String sFormat,String[] sPatternTags) {
		
		LinkedHashMap<String,  PatternGroupRecord> mapGroup = new LinkedHashMap<String, PatternGroupRecord>();
			
		if (!new File(PATH).exists()) return mapGroup;
			
		Element 	eleRoot					= null;
		Document 	doc						= null;
		
		try {
			SAXBuilder		builder = createBuilder();
		    doc	 = builder.build(new File(PATH));
			eleRoot = doc.getRootElement();
		}catch(Exception je){
			je.printStackTrace();
		}
		List 				listGroup 		= eleRoot.getChildren("Group");
		Iterator 			iter_data 		= listGroup.iterator();
		Element 			eleGroupRow 	= null;
		Element  			eleFormatRow 	= null;
		Element				eleReportPattern= null;
		Iterator 			iter_format 	= null;
		
		while (iter_data.hasNext()) {
			eleGroupRow = (Element) iter_data.next();			
			if(eleGroupRow == null || !sGroup.equals(eleGroupRow.getAttributeValue("name"))) continue;
			
			iter_format = eleGroupRow.getChildren("Format").iterator();
			
			while(iter_format.hasNext()){										
				eleFormatRow= (Element)iter_format.next();				
				if(!eleFormatRow.getAttributeValue("name").equals(sFormat)) continue;
					
				eleReportPattern = eleFormatRow.getChild(sPatternTags[0]);
				
				if (eleReportPattern != null && !eleReportPattern.getChildren(sPatternTags[1]).isEmpty()) {
					Element eleGroupParent = eleReportPattern.getChild(sPatternTags[1]);
					Iterator iterGroup = eleGroupParent.getChildren("List").iterator();
					while (iterGroup.hasNext()) {
						Element eleGroup = (Element) iterGroup.next();
						String sId = eleGroup.getAttributeValue("id");
						String sGroupName = eleGroup.getTextTrim();
						PatternGroupRecord patternGroupRecord = new PatternGroupRecord();
						patternGroupRecord.setId(sId);
						patternGroupRecord.setGroupName(sGroupName);
						mapGroup.put(sId, patternGroupRecord);
					}
					// Stops at the first matching format that has groups; other groups with the
					// same name are still searched.
					break;
				}
			}				
		}
		return mapGroup;
	}

	/**
	 * Writes the selected formats to sFilePath, then appends their filter and report patterns there.
	 */ 
	public void saveLogFormat(Map mapSelectedFormat,String sFilePath){
		// The new document's root carries fixed ver and product attributes. Each key of
		// mapSelectedFormat becomes a Group, and its value must be a Vector of LogFormatHandler.
		Element	eleRoot				= new Element("Project");
		Document doc = new Document(eleRoot);
			
		eleRoot.setAttribute(new Attribute("ver","1.0"));
		eleRoot.setAttribute(new Attribute("product", "LQ_VF_SE"));
		Iterator iter =mapSelectedFormat.keySet().iterator();
						
		while(iter.hasNext()){
			String group = iter.next().toString();
			Element eleGroup=new Element("Group");
			
			eleGroup.setAttribute(new Attribute("name",group));
			Vector vcLogHandler = (Vector)mapSelectedFormat.get(group);
			
			for (int j=0;j<vcLogHandler.size();j++){
				LogFormatHandler logHandler = (LogFormatHandler)vcLogHandler.get(j);
				Element eleFormat=new Element("Format");
					
				eleFormat.setAttribute(new Attribute("id",logHandler.iId ==0?"":logHandler.iId+""));
				eleFormat.setAttribute(new Attribute("name",logHandler.sFormatName));
						
				Element	eleLogFormat =	new Element("LogFormat");
				eleLogFormat.setAttribute(new Attribute("isDefault",logHandler.isDefault+""));						
				Element eleDelimited=new Element("Delimited");
				
				// Each format is serialised as in appendFormat's existing-group branch, without
				// the filter or report placeholders.
				eleDelimited.setAttribute(new Attribute("delim",StringEscapeUtils.escapeJava(logHandler.sDelim)));
				eleDelimited.setAttribute(new Attribute("ignoreLineChar",logHandler.sIgnoreLineChar));						
				StringBuffer sbChar = new StringBuffer();
						
				if(logHandler.sIgnoreDelimChars != null && !logHandler.sIgnoreDelimChars[0].equals("")){
					for(int i = 0;i < logHandler.sIgnoreDelimChars.length;i++)
						sbChar.append(logHandler.sIgnoreDelimChars[i]);
				}
				eleDelimited.setAttribute(new Attribute("ignoreDelimChar",sbChar.toString()));								
				eleDelimited.setAttribute(new Attribute("isMerge",Boolean.toString(logHandler.isMerge)));
				eleDelimited.setAttribute(new Attribute("mergeIndex",logHandler.iMergeIndex+""));							
				eleDelimited.addContent(logHandler.isDelim+"");							
				Element eleColumns = new Element("Columns");
				eleColumns.setAttribute(new Attribute("columnDateIndex",logHandler.iDateFormatColIndex+""));
				eleColumns.setAttribute(new Attribute("columnDateFormat",logHandler.sDateFormat));
						
				StringBuffer sbDataType = new StringBuffer();														
				for(int i = 0;i<logHandler.vcColType.size(); i++){
					sbDataType.append(logHandler.vcColType.get(i)).append(";");
				}						
				eleColumns.setAttribute(new Attribute("columnDataType",sbDataType.toString()));	
				StringBuffer sbWidth= new StringBuffer();
				for(int i = 0;i < logHandler.vcColWidth.size(); i++){
					sbWidth.append(logHandler.vcColWidth.get(i)).append(";");
				}
				eleColumns.setAttribute(new Attribute("columnWidth",sbWidth.toString()));
				StringBuffer sbPattern = new StringBuffer();
				for(int i = 0;i < logHandler.vcColPattern.size(); i++){
					sbPattern.append(logHandler.vcColPattern.get(i)).append(";");
				}
				eleColumns.setAttribute(new Attribute("columnPattern",sbPattern.toString()));
				StringBuffer sbColumn = new StringBuffer();
				System.err.println("[LogFormaXmlParser][appand] : " + logHandler.vcColName);
				for(int i = 0;i < logHandler.vcColName.size();i++){
					sbColumn.append(logHandler.vcColName.get(i)).append(";");
				}						
				eleColumns.addContent(sbColumn.toString());
							
				eleGroup.addContent(eleFormat);
				eleFormat.addContent(eleLogFormat);						
				eleLogFormat.addContent(eleDelimited);					
				eleLogFormat.addContent(eleColumns);
			
				Element eleSplit = eleLogFormat.getChild("Split");
						
				if(eleSplit == null){
					eleSplit = new Element("Split");
					eleLogFormat.addContent(eleSplit);
				} else {
					eleSplit.removeContent();
				}
				if(logHandler.mapSplitData != null && logHandler.mapSplitData.size() != 0){														
					Iterator iterSplit = logHandler.mapSplitData.keySet().iterator();
					while(iterSplit.hasNext()){
						Element eleSplitCol = new Element("Col");
						String sKey = iterSplit.next().toString();								
						eleSplitCol.setAttribute(new Attribute("index",sKey));
						SplitDataHandler splitHandler = logHandler.mapSplitData.get(sKey);
						StringBuffer sbSplit = new StringBuffer();																
						Vector vcSplitWidth = splitHandler.vcColumnWidth;
						for(int i = 0;i < vcSplitWidth.size();i++){																				
							sbSplit.append(vcSplitWidth.get(i)).append("|");
						}
						eleSplitCol.setAttribute(new Attribute("width",sbSplit.toString()));
						sbSplit.setLength(0);
						Vector vcSplitData = splitHandler.vcColumnName;
						for(int i = 0;i < vcSplitData.size();i++){
							sbSplit.append(vcSplitData.get(i)).append("|");
						}
						eleSplitCol.addContent(new CDATA(sbSplit.toString()));
						eleSplit.addContent(eleSplitCol);														
					}

				}

				Element eleDesc = eleLogFormat.getChild("Description");
				if(eleDesc == null){
					eleDesc = new Element("Description");
					eleLogFormat.addContent(eleDesc);
				} else {
					eleDesc.removeContent();
				}
				eleDesc.addContent(new CDATA(logHandler.sDescription));
			}				
			eleRoot.addContent(eleGroup);
		}
		// The new file must exist before the appends below, because they read from PATH.
		saveXml(doc,true,sFilePath);
		// PATH is pointed at the new file so that appendFilterFormat and appendReportFormat write
		// there. If one of them throws, the method exits before the restore below.
		String tmpPath = PATH;
		PATH = sFilePath;
		iter =  mapSelectedFormat.keySet().iterator();
		while(iter.hasNext()){
			String group = iter.next().toString();
			Vector vcLogHandler = (Vector)mapSelectedFormat.get(group);
			for (int k=0;k<vcLogHandler.size();k++){
				LogFormatHandler logHandler = (LogFormatHandler)vcLogHandler.get(k);
				Object[] objFilterGroups = logHandler.mapFilterGroup.values().toArray();
				if (objFilterGroups!=null && objFilterGroups.length > 0){
					for (int i=0;i<objFilterGroups.length;i++){
						PatternGroupRecord record=(PatternGroupRecord)objFilterGroups[i];
						Vector vcFilterPattern = logHandler.mapFilterPattern.get(record.getId());	
						if(vcFilterPattern!=null){
							for(int j=0;j< vcFilterPattern.size();j++){
								FilterHandler handler = (FilterHandler) vcFilterPattern.get(j);
								// A filter lands in the new file only when the handler's
								// sGroupName equals the map key its Group was written under.
								appendFilterFormat(logHandler.sGroupName,logHandler.sFormatName,handler,logHandler.mapFilterGroup);								
							}
						}						
					}
				}				
				Collection<PatternGroupRecord> oReportGroup = logHandler.mapReportGroup.values();
				if(oReportGroup!=null){
					for (PatternGroupRecord record : oReportGroup){						
						Vector<ReportHandler> vcReportPattern = logHandler.mapReportPattern.get(record.getId());
						if (vcReportPattern !=null){
							for (ReportHandler handler :vcReportPattern){
								appendReportFormat(logHandler.sGroupName, logHandler.sFormatName, handler, logHandler.mapReportGroup);
							}
						}
					}
				}				
			}
		}		
		// Restores the path that was in use before the export.
		PATH = tmpPath;
	}
}
