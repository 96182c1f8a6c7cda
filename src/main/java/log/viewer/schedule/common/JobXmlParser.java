/*
 * Loads and saves the job file as a JDOM document, converting Jobs, Job, Pattern, LogFile and Date
 * elements into PatternScheduleHandler, PatternListHandler and record objects and back. Every
 * public method starts from a fresh load, so nothing is cached between calls, and each mutator
 * edits that document and passes it to saveXml. load and saveXml share the isUnreadable flag, so a
 * save skips writing when the load just before it, in the same call, failed to parse.
 * getJobElement and getJob mirror each other, so an attribute added to one must be added to the
 * other.
 */
package log.viewer.schedule.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import log.viewer.common.PatternScheduleHandler;
import log.viewer.schedule.JobLauncher;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Stores the pattern jobs and the job schedule in the working folder's JobLauncher.JOB_PATH: a
 * Schedule element, then one Jobs element per "server/project" holding its Job elements in display
 * order, each with its Pattern steps (LogFile and Date targets).
 */
public class JobXmlParser {

	/**
	 * Resolved once, when the class loads, against the working directory at that moment; saveXml
	 * creates its parent folders if they are missing.
	 */
	public static String PATH = System.getProperty("user.dir") + "/" + JobLauncher.JOB_PATH;

	private static final JobXmlParser parser = new JobXmlParser();
	/**
	 * Set by every load and read by the next saveXml, so each mutator must call load before
	 * saveXml for the flag to describe the file it is about to overwrite.
	 */
	private boolean isUnreadable;

	public static JobXmlParser getInstance(){
		return parser;
	}

	private JobXmlParser(){

	}

	/**
	 * Returns "server/project" mapped to job name mapped to the job, in file order. An absent file
	 * gives an empty map.
	 */
	public Map<String, Map<String, PatternScheduleHandler>> parse(){
		Map<String, Map<String, PatternScheduleHandler>> mapProject = new LinkedHashMap<String, Map<String, PatternScheduleHandler>>();
		Iterator iterProject = load().getRootElement().getChildren("Jobs").iterator();
		while(iterProject.hasNext()){
			Element eleProject = (Element)iterProject.next();
			String sProjectName = eleProject.getAttributeValue("name");
			Map<String, PatternScheduleHandler> mapJob = new LinkedHashMap<String, PatternScheduleHandler>();
			Iterator iterJob = eleProject.getChildren("Job").iterator();
			while(iterJob.hasNext()){
				PatternScheduleHandler handler = getJob((Element)iterJob.next());
				handler.sProjectName = sProjectName;
				// If a project has two Job elements with the same name, the later one replaces the
				// earlier in mapJob but keeps the earlier one's position, because LinkedHashMap
				// keeps the first insertion order.
				mapJob.put(handler.sScheduleName, handler);
			}
			mapProject.put(sProjectName, mapJob);
		}
		return mapProject;
	}

	/**
	 * Job names per "server/project", in display order.
	 */
	public Map<String, ArrayList<String>> getScheduleNames(){
		Map<String, ArrayList<String>> mapNames = new LinkedHashMap<String, ArrayList<String>>();
		Map<String, Map<String, PatternScheduleHandler>> mapProject = parse();
		Iterator<String> iter = mapProject.keySet().iterator();
		while(iter.hasNext()){
			String sProjectName = iter.next();
			mapNames.put(sProjectName, new ArrayList<String>(mapProject.get(sProjectName).keySet()));
		}
		return mapNames;
	}

	/**
	 * Rewrites all jobs of one project: the jobs named in arOrder, in that order.
	 */
	public void changePatternSchedule(String sProjectName, Map<String, PatternScheduleHandler> mapJob, ArrayList<String> arOrder){
		Document doc = load();
		// Appended to the root when absent, so saving the first jobs of a new project needs no
		// separate step.
		Element eleProject = getProject(doc, sProjectName, true);
		// All existing jobs are dropped first. A job in mapJob that arOrder does not name is lost,
		// a name in arOrder with no handler is skipped, and the written name comes from arOrder
		// rather than from the handler.
		eleProject.removeChildren("Job");
		for(int i=0; i<arOrder.size(); i++){
			PatternScheduleHandler handler = mapJob.get(arOrder.get(i));
			if(handler != null){
				eleProject.addContent(getJobElement(arOrder.get(i), handler));
			}
		}
		saveXml(doc);
	}

	public void deletePatternSchedule(String sProjectName, String sJobName){
		Document doc = load();
		Element eleProject = getProject(doc, sProjectName, false);
		// An unknown project returns without saving, leaving the file untouched.
		if(eleProject == null) return;
		Iterator iter = eleProject.getChildren("Job").iterator();
		while(iter.hasNext()){
			// The list from getChildren is live, so iter.remove takes the Job out of the document;
			// every Job with that name is removed, not only the first.
			if(((Element)iter.next()).getAttributeValue("name").equals(sJobName)) iter.remove();
		}
		saveXml(doc);
	}

	public void deletePatternProject(String sProjectName){
		Document doc = load();
		Element eleProject = getProject(doc, sProjectName, false);
		if(eleProject == null) return;
		// getProject returns only the first Jobs element with the name, so only that one is
		// removed.
		doc.getRootElement().removeContent(eleProject);
		saveXml(doc);
	}

	/**
	 * Marks the jobs in mapJob ("server/project" mapped to job names) as scheduled and all the
	 * others as not.
	 */
	public void setScheduleJob(Map<String, Vector<String>> mapJob){
		Document doc = load();
		Iterator iterProject = doc.getRootElement().getChildren("Jobs").iterator();
		while(iterProject.hasNext()){
			Element eleProject = (Element)iterProject.next();
			// A project absent from mapJob gives null here, which turns all of its jobs off;
			// projects that are in mapJob but not in the file are ignored.
			Vector<String> vcJob = mapJob.get(eleProject.getAttributeValue("name"));
			Iterator iterJob = eleProject.getChildren("Job").iterator();
			while(iterJob.hasNext()){
				Element eleJob = (Element)iterJob.next();
				// The boolean concatenates to "true" or "false", the exact strings getJob tests
				// for.
				eleJob.setAttribute("schedule", (vcJob != null && vcJob.contains(eleJob.getAttributeValue("name"))) + "");
			}
		}
		saveXml(doc);
	}

	public ScheduleSettingHandler getScheduleSetting(){
		ScheduleSettingHandler handler = new ScheduleSettingHandler();
		Element eleSch = load().getRootElement().getChild("Schedule");
		// Without a Schedule element the handler keeps its field defaults: not scheduled, action
		// 0, time 0:0:0.
		if(eleSch != null){
			handler.isSchedule = "true".equals(eleSch.getAttributeValue("schedule"));
			// A non-numeric action attribute makes Integer.parseInt throw NumberFormatException
			// out of this method.
			handler.iAction = Integer.parseInt(eleSch.getAttributeValue("action", "0"));
			handler.sHour = eleSch.getAttributeValue("hour", "0");
			handler.sMin = eleSch.getAttributeValue("min", "0");
			handler.sSec = eleSch.getAttributeValue("sec", "0");
		}
		return handler;
	}

	public void setScheduleSetting(ScheduleSettingHandler handler){
		Document doc = load();
		Element eleSch = doc.getRootElement().getChild("Schedule");
		if(eleSch == null){
			eleSch = new Element("Schedule");
			// Inserted at index 0 so the Schedule element comes before every Jobs element.
			doc.getRootElement().addContent(0, eleSch);
		}
		eleSch.setAttribute("schedule", handler.isSchedule + "");
		eleSch.setAttribute("action", handler.iAction + "");
		eleSch.setAttribute("hour", handler.sHour);
		eleSch.setAttribute("min", handler.sMin);
		eleSch.setAttribute("sec", handler.sSec);
		saveXml(doc);
	}

	private Element getJobElement(String sJobName, PatternScheduleHandler handler){
		Element eleJob = new Element("Job");
		eleJob.setAttribute("name", sJobName);
		eleJob.setAttribute("schedule", handler.isSchedule + "");
		eleJob.setAttribute("dest", handler.sDest);
		// Pattern elements follow the key order of mapPatternList, and the key itself is stored so
		// getJob can rebuild the same map entry.
		Iterator iter = handler.mapPatternList.keySet().iterator();
		while(iter.hasNext()){
			String sKey = iter.next().toString();
			PatternListHandler pattern = (PatternListHandler)handler.mapPatternList.get(sKey);
			Element elePattern = new Element("Pattern");
			setAttribute(elePattern, "key", sKey);
			setAttribute(elePattern, "kind", pattern.sKind);
			setAttribute(elePattern, "group", pattern.sGroup);
			setAttribute(elePattern, "groupId", pattern.sGroupID);
			setAttribute(elePattern, "name", pattern.sName);
			setAttribute(elePattern, "target", pattern.sTagetString);
			setAttribute(elePattern, "running", pattern.sRunning);
			setAttribute(elePattern, "targetIndex", pattern.iTargetIndex + "");
			setAttribute(elePattern, "logKind", pattern.iLogKind + "");
			// Each LogFile stores the record's slot 0 as kind and slot 1 as path; getJob reads
			// them back into the same slots.
			for(int i=0; i<pattern.vcLogFilePath.size(); i++){
				Element eleFile = new Element("LogFile");
				setAttribute(eleFile, "kind", pattern.vcLogFilePath.get(i).sPathDatas[0]);
				setAttribute(eleFile, "path", pattern.vcLogFilePath.get(i).sPathDatas[1]);
				elePattern.addContent(eleFile);
			}
			// A Date element is written only when dateData exists, and getJob leaves dateData null
			// when the element is missing, so the difference survives a save and reload.
			if(pattern.dateData != null){
				Element eleDate = new Element("Date");
				setAttribute(eleDate, "today", pattern.dateData.isToday + "");
				setAttribute(eleDate, "dday", pattern.dateData.iDdayIndex + "");
				setAttribute(eleDate, "from", pattern.dateData.sDateFrom);
				setAttribute(eleDate, "to", pattern.dateData.sDateTo);
				elePattern.addContent(eleDate);
			}
			eleJob.addContent(elePattern);
		}
		return eleJob;
	}

	@SuppressWarnings("unchecked")
	private PatternScheduleHandler getJob(Element eleJob){
		PatternScheduleHandler handler = new PatternScheduleHandler();
		handler.sScheduleName = eleJob.getAttributeValue("name");
		// Any schedule value other than exactly "true", including a missing attribute, reads as
		// false.
		handler.isSchedule = "true".equals(eleJob.getAttributeValue("schedule"));
		handler.sDest = eleJob.getAttributeValue("dest", "");
		Iterator iter = eleJob.getChildren("Pattern").iterator();
		while(iter.hasNext()){
			Element elePattern = (Element)iter.next();
			PatternListHandler pattern = new PatternListHandler();
			// Missing string attributes come back as null. targetIndex, logKind and dday fall back
			// to 0 when missing, and throw NumberFormatException when their text is not numeric.
			pattern.sKind = elePattern.getAttributeValue("kind");
			pattern.sGroup = elePattern.getAttributeValue("group");
			pattern.sGroupID = elePattern.getAttributeValue("groupId");
			pattern.sName = elePattern.getAttributeValue("name");
			pattern.sTagetString = elePattern.getAttributeValue("target");
			pattern.sRunning = elePattern.getAttributeValue("running");
			pattern.iTargetIndex = Integer.parseInt(elePattern.getAttributeValue("targetIndex", "0"));
			pattern.iLogKind = Integer.parseInt(elePattern.getAttributeValue("logKind", "0"));
			Iterator iterFile = elePattern.getChildren("LogFile").iterator();
			while(iterFile.hasNext()){
				Element eleFile = (Element)iterFile.next();
				LogFilePathRecord pathData = new LogFilePathRecord();
				pathData.sPathDatas[0] = eleFile.getAttributeValue("kind");
				pathData.sPathDatas[1] = eleFile.getAttributeValue("path");
				pattern.vcLogFilePath.add(pathData);
			}
			Element eleDate = elePattern.getChild("Date");
			if(eleDate != null){
				pattern.dateData = new LogFileDateRecord();
				pattern.dateData.isToday = "true".equals(eleDate.getAttributeValue("today"));
				pattern.dateData.iDdayIndex = Integer.parseInt(eleDate.getAttributeValue("dday", "0"));
				pattern.dateData.sDateFrom = eleDate.getAttributeValue("from");
				pattern.dateData.sDateTo = eleDate.getAttributeValue("to");
			}
			// A second Pattern with the same key replaces the first in mapPatternList.
			handler.mapPatternList.put(elePattern.getAttributeValue("key"), pattern);
		}
		return handler;
	}

	// A null value (no group id, no date of a D-day target) is left out.
	private void setAttribute(Element ele, String sName, String sValue){
		if(sValue != null) ele.setAttribute(sName, sValue);
	}

	private Element getProject(Document doc, String sProjectName, boolean isCreate){
		Iterator iter = doc.getRootElement().getChildren("Jobs").iterator();
		while(iter.hasNext()){
			Element eleProject = (Element)iter.next();
			if(eleProject.getAttributeValue("name").equals(sProjectName)) return eleProject;
		}
		if(!isCreate) return null;
		// New projects are appended after all existing ones, so they come last in parse order.
		Element eleProject = new Element("Jobs");
		eleProject.setAttribute("name", sProjectName);
		doc.getRootElement().addContent(eleProject);
		return eleProject;
	}

	/**
	 * Reads the file; an absent or unreadable file gives an empty document, and saveXml then
	 * leaves an unreadable file as it is.
	 */
	private Document load(){
		isUnreadable = false;
		// An absent file is not an error: isUnreadable stays false, so the first save creates the
		// file.
		if(new File(PATH).exists()){
			try{
				SAXBuilder builder = new SAXBuilder(false);
				// External general and parameter entities are switched off, so parsing does not
				// read other files or URLs named in the document.
				builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				return builder.build(new File(PATH));
			}catch(Exception ex){
				ex.printStackTrace();
				isUnreadable = true;
			}
		}
		Element eleRoot = new Element("Project");
		eleRoot.setAttribute("ver", "1.0");
		eleRoot.setAttribute("product", "LQ_VF");
		return new Document(eleRoot);
	}

	private void saveXml(Document doc){
		if(isUnreadable) return;
		try{
			// Creates the job file's folder when it is missing; mkdirs does nothing if the folder
			// already exists.
			new File(PATH).getAbsoluteFile().getParentFile().mkdirs();
			OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(PATH), "euc-kr");
			Format outFormat = Format.getPrettyFormat();
			// The writer and the Format use the same euc-kr charset, so the encoding named in the
			// XML declaration matches the bytes written.
			outFormat.setEncoding("euc-kr");
			XMLOutputter outputter = new XMLOutputter(outFormat);
			outputter.output(doc, writer);
			writer.close();
		}catch(IOException e){
			e.printStackTrace();
		}
	}
}
