/*
 * Persists job settings as XML under the working directory, and every call reads or rewrites the
 * whole file. appendXml loads the file and walks the LogCenter, Project and Job levels by name. It
 * then updates a matching job, or builds the missing levels through the addLogCenter, addProject
 * and addJob chain, which ends in addPattern; createXml covers a file that cannot be found. parse
 * and find read the tree back into JobPropertiesHandler objects selected by kind, and deleteJob
 * removes jobs given as name|kind strings. Every write goes through saveXml, which replaces the
 * file, and no method keeps the document between calls.
 */
package log.viewer.common;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Stores jobs in JobProperties.xml as a LogCenter > Project > Job tree. Each job carries db, kind
 * and dest, plus Pattern children with group and id.
 */
public class JobPropertiesXmlParser {

	/**
	 * Resolved once, when the instance is built, from the working directory at that moment; every
	 * read and write in this class uses this one file.
	 */
	private final String PATH = System.getProperty("user.dir") + "/JobProperties.xml";
	
	/**
	 * Built eagerly during class initialisation. The class holds no state beyond the final PATH,
	 * so all callers share one instance.
	 */
	private static final JobPropertiesXmlParser parser = new JobPropertiesXmlParser();
	
	public static JobPropertiesXmlParser getInstance(){
		return parser;
	}
	
	private JobPropertiesXmlParser(){

	}

	/**
	 * Used only when the file cannot be found. Like addJob, it writes the db attribute.
	 */
	private void createXml(JobPropertiesHandler jobHandler){
		
		System.out.println("AlertXml Path : " + (new File(PATH)).getAbsolutePath());
		Element eleRoot;
		Document doc;
		
		// The document root and the per-server project level both use the element name Project.
		// The other methods start their lookups from the root's LogCenter children, so the two
		// levels are never mixed up.
		eleRoot = new Element("Project");
		doc = new Document(eleRoot);
		
		eleRoot.setAttribute(new Attribute("ver", "1.0"));
		eleRoot.setAttribute(new Attribute("product", "LQ_DBWizard"));
		
		Element eleLogCenter = new Element("LogCenter");
		eleLogCenter.setAttribute(new Attribute("name", jobHandler.sLogCenterName));
		eleRoot.addContent(eleLogCenter);
		
		Element eleProject = new Element("Project");
		eleProject.setAttribute(new Attribute("name", jobHandler.sProjectName));
		eleLogCenter.addContent(eleProject);
		
		Element eleJob = new Element("Job");
		eleJob.setAttribute(new Attribute("name", jobHandler.sJobName));
		eleJob.setAttribute(new Attribute("db", jobHandler.sDBName));
		// kind is stored as its decimal string, so 3 becomes "3". parse, find and deleteJob read
		// it back with Integer.parseInt, while appendXml compares it as text.
		eleJob.setAttribute(new Attribute("kind", jobHandler.iKind + ""));
		eleJob.setAttribute(new Attribute("dest", jobHandler.sDest));
		eleProject.addContent(eleJob);
		
	    // Each group becomes one Pattern element per id, all placed flat under the Job. The group
	    // name is repeated on every element rather than nested.
	    Iterator iter = jobHandler.mapPattern.keySet().iterator();
	    while(iter.hasNext()){
	    	String group = iter.next().toString();
	        Vector<String> vcPattern = jobHandler.mapPattern.get(group);
	        // Sorts the caller's vector in place, so ids are written in ascending order within
	        // each group.
	        Collections.sort(vcPattern);
            for(int i=0; i<vcPattern.size(); i++){
            	Element elePattern = new Element("Pattern");
        		elePattern.setAttribute(new Attribute("group", group));
        		elePattern.setAttribute(new Attribute("id", vcPattern.get(i)));
        		eleJob.addContent(elePattern);
            }
	    }
	    
		saveXml(doc, true);
	}
	
	/**
	 * Inserts or updates one job. A job matches on sOldJobName and kind, so a rename works by
	 * setting sJobName, and a match rewrites its attributes and patterns. Missing levels are
	 * created. Only the first log center and the first project with matching names are examined.
	 */
	public void appendXml(JobPropertiesHandler jobHandler){
		
        Element eleRoot = null;
        Document doc = null;
        try{
            SAXBuilder builder = new SAXBuilder(false);
            disableExternalEntities(builder);
            // When the builder reports FileNotFoundException, that handler runs first and the call
            // writes a fresh file holding only this job. Any other read or parse failure returns
            // without touching the file.
            doc = builder.build(new File(PATH));
            eleRoot = doc.getRootElement();
        }catch(FileNotFoundException fe){
        	createXml(jobHandler);
        	return;
        }catch(Exception je){
        	je.printStackTrace();
        	return;
        }

		List listLogCenter = eleRoot.getChildren("LogCenter");
		
		boolean isLogcenter = false;
		// Once the first log center with a matching name is entered, every path inside it ends in
		// a save and a return. So a second log center with the same name is never reached, and the
		// save at the end runs only when no log center matched.
		for(int i=0; i<listLogCenter.size(); i++){
			Element eleLogCenter = (Element)listLogCenter.get(i);
			// Stored names and handler names are both trimmed before comparison, while new
			// elements are written untrimmed.
			if(eleLogCenter.getAttributeValue("name").trim().equals(jobHandler.sLogCenterName.trim())){
				isLogcenter = true;
				List listProject = eleLogCenter.getChildren("Project");
				boolean isProject = false;
				for(int j=0; j<listProject.size(); j++){
					Element eleProject = (Element)listProject.get(j);
					if(eleProject.getAttributeValue("name").trim().equals(jobHandler.sProjectName.trim())){
						isProject = true;
						List listJob = eleProject.getChildren("Job");
						boolean isJob = false;
						for(int k=0; k<listJob.size(); k++){
							Element eleJob = (Element)listJob.get(k);
							// Name and kind must both match, so the same name under another kind
							// is a separate job with its own element. Example: sOldJobName "daily"
							// with iKind 1 updates only the Job whose name is daily and whose kind
							// is "1".
							if(eleJob.getAttributeValue("name").equals(jobHandler.sOldJobName.trim())
									&& eleJob.getAttributeValue("kind").equals((jobHandler.iKind + "").trim())){
								isJob = true;
								
								// The rename happens here: the match used sOldJobName, and the
								// stored name now becomes sJobName.
								eleJob.setAttribute(new Attribute("name", jobHandler.sJobName));
								eleJob.setAttribute(new Attribute("db", jobHandler.sDBName));
								eleJob.setAttribute(new Attribute("kind", jobHandler.iKind + ""));
								eleJob.setAttribute(new Attribute("dest", jobHandler.sDest));
								addPattern(jobHandler, eleJob);
								
								saveXml(doc, true);
								return;
							}
						}
						if(!isJob){
							//Create Job
							addJob(jobHandler, eleProject);
							saveXml(doc, true);
							return;
						}
					}	
				}
				// No project in this log center matched, so a new project is created with the job
				// inside it.
				if(!isProject){
					addProject(jobHandler, eleLogCenter);
					saveXml(doc, true);
					return;
				}
			}
		}
		
		if(!isLogcenter){
			addLogCenter(jobHandler, eleRoot);			
		}
		
        saveXml(doc, true);
	}
	
	/**
	 * Each add method appends its element and then calls the next level down. One call therefore
	 * builds a complete LogCenter > Project > Job > Pattern branch from the handler.
	 */
	private void addLogCenter(JobPropertiesHandler jobHandler, Element eleRoot){
		Element eleLogCenter = new Element("LogCenter");
		eleLogCenter.setAttribute(new Attribute("name", jobHandler.sLogCenterName));
		eleRoot.addContent(eleLogCenter);
		addProject(jobHandler, eleLogCenter);
	}
	
	private void addProject(JobPropertiesHandler jobHandler, Element eleLogCenter){
		Element eleProject = new Element("Project");
		eleProject.setAttribute(new Attribute("name", jobHandler.sProjectName));
		eleLogCenter.addContent(eleProject);
		
		addJob(jobHandler, eleProject);
	}
	
	private void addJob(JobPropertiesHandler jobHandler, Element eleProject){
		Element eleJob = new Element("Job");
		eleJob.setAttribute(new Attribute("name", jobHandler.sJobName));
		eleJob.setAttribute(new Attribute("db", jobHandler.sDBName));
		eleJob.setAttribute(new Attribute("kind", jobHandler.iKind + ""));
		eleJob.setAttribute(new Attribute("dest", jobHandler.sDest));
		eleProject.addContent(eleJob);
		
		addPattern(jobHandler, eleJob);
	}

	private void addPattern(JobPropertiesHandler jobHandler, Element eleJob){
		
		// Existing patterns are cleared first, so an update replaces the set instead of merging
		// with it.
		eleJob.removeChildren("Pattern");
		
    	Iterator iter = jobHandler.mapPattern.keySet().iterator();
	    while(iter.hasNext()){
	    	String group = iter.next().toString();
	        Vector<String> vcPattern = jobHandler.mapPattern.get(group);
	        // The handler's own vectors are sorted in place by string order, not numerically. For
	        // example, ids "10", "9" and "2" are written as "10", "2", "9".
	        Collections.sort(vcPattern);
            for(int m=0; m<vcPattern.size(); m++){
            	Element elePattern = new Element("Pattern");
        		elePattern.setAttribute(new Attribute("group", group));
        		elePattern.setAttribute(new Attribute("id", vcPattern.get(m)));
        		eleJob.addContent(elePattern);
            }
	    }
	    
	}
	

	@SuppressWarnings("unchecked")
	public Map<String, Map> parse(int iKind){
		
		// The result is keyed by log center name, then project name, then job name. Each level is
		// a TreeMap, so keys come out sorted.
		Map<String, Map> mapJobProperties = new TreeMap<String, Map>();
		
        Element eleRoot = null;
        Document doc = null;
        try{
            SAXBuilder builder = new SAXBuilder(false);
            disableExternalEntities(builder);
            doc = builder.build(new File(PATH));
            eleRoot = doc.getRootElement();
        }catch(Exception je){
        	// Any read or parse failure, including a missing file, returns null rather than an
        	// empty map.
        	return null;
        }

        List listLogcenter = eleRoot.getChildren("LogCenter");
		Iterator iter = listLogcenter.iterator();
		while(iter.hasNext()){
			Element eleLogCenter = (Element)iter.next();
			String sLogCenterName = eleLogCenter.getAttributeValue("name");
			
			Map<String, Map> mapProject = new TreeMap<String, Map>();
			// Every log center and project gets an entry even when none of its jobs has the
			// requested kind, so callers can meet empty inner maps. A later log center with the
			// same name replaces the earlier map, and the same holds for projects and for jobs of
			// one name.
			mapJobProperties.put(sLogCenterName, mapProject);

			List listProject = eleLogCenter.getChildren("Project");
			Iterator iter2 = listProject.iterator();
			while(iter2.hasNext()){
				Element eleProject = (Element)iter2.next();
				
				String sProjectName = eleProject.getAttributeValue("name");
				
				Map<String, JobPropertiesHandler> mapJob = new TreeMap<String, JobPropertiesHandler>();
				mapProject.put(sProjectName, mapJob);
				
				List listJob = eleProject.getChildren("Job");
				Iterator iter3 = listJob.iterator();
				while(iter3.hasNext()){
					Element eleJob = (Element)iter3.next();
					String sJobName = eleJob.getAttributeValue("name");
					String sDBName = eleJob.getAttributeValue("db");
					// kind is parsed for every job before the filter and outside the try block, so
					// a non-numeric kind attribute throws NumberFormatException out of this
					// method.
					int kind = Integer.parseInt(eleJob.getAttributeValue("kind"));

					if(iKind == kind){
						JobPropertiesHandler jobHandler = new JobPropertiesHandler();

						jobHandler.sLogCenterName = sLogCenterName;
						jobHandler.sProjectName = sProjectName;
						jobHandler.sJobName = sJobName;
						jobHandler.sDBName = sDBName;
						jobHandler.iKind = kind;
						jobHandler.sDest = eleJob.getAttributeValue("dest");

						List listPattern = eleJob.getChildren("Pattern");
						Iterator iter4 = listPattern.iterator();
						while(iter4.hasNext()){
							Element elePattern = (Element)iter4.next();
							
					        String sGroup = elePattern.getAttributeValue("group");
					        String sId = elePattern.getAttributeValue("id");
					        
					        // Rebuilds the group map in document order, so ids come back in the
					        // order they were saved.
					        if(jobHandler.mapPattern.containsKey(sGroup)){
					        	Vector<String> vcPattern = jobHandler.mapPattern.get(sGroup);
					        	vcPattern.add(sId);
					        }else{
					        	Vector<String> vcPattern = new Vector();
					        	vcPattern.add(sId);
					        	jobHandler.mapPattern.put(sGroup, vcPattern);
					        }
						}
						
						mapJob.put(jobHandler.sJobName, jobHandler);
						
					}

				}

			}
		}

		return mapJobProperties;
	}
	
	/**
	 * Overwrites the whole file. Writer and declaration both use euc-kr, so the declared charset
	 * matches the bytes.
	 */
	private void saveXml(Document doc, boolean isNewLine){
		XMLOutputter outputter = new XMLOutputter();
		FileOutputStream f = null;
		
		try{
			// Opening the stream truncates any existing file before the new content is written.
			f = new FileOutputStream(PATH);
			OutputStreamWriter writer = new OutputStreamWriter(f, "euc-kr");
	
			Format outFormat = Format.getPrettyFormat();
			outFormat.setEncoding("euc-kr");
			
			outputter.setFormat(outFormat);
			
			outputter.output(doc, writer);
	
			writer.close();
			f.close();
			System.out.println(PATH + " Save Completed");
			
		}catch(IOException e){
			// Write errors are only printed, so callers get no signal that saving failed.
			e.printStackTrace();
		}finally{
			if(f != null) try{ f.close(); }catch(IOException ce){ ce.printStackTrace(); }
		}
	}
	
	/**
	 * Returns null only when the file cannot be read. When nothing matches, the result is a fresh
	 * handler with empty names, so callers must check its fields rather than test for null.
	 */
	public JobPropertiesHandler find(String server, String project, String jobName, int iKind){

		Element eleRoot = null;
        Document doc = null;
        try{
            SAXBuilder builder = new SAXBuilder(false);
            disableExternalEntities(builder);
            doc = builder.build(new File(PATH));
            eleRoot = doc.getRootElement();
        }catch(Exception je){
        	return null;
        }

        JobPropertiesHandler jobHandler = new JobPropertiesHandler();

        List listLogcenter = eleRoot.getChildren("LogCenter");
		Iterator iter = listLogcenter.iterator();
		while(iter.hasNext()){
			Element eleLogCenter = (Element)iter.next();
			String sLogCenterName = eleLogCenter.getAttributeValue("name");
			
			// Names are compared exactly, without the trimming that appendXml applies, so a stored
			// name with extra spaces does not match here.
			if(sLogCenterName.equals(server)){
				
				List listProject = eleLogCenter.getChildren("Project");
				Iterator iter2 = listProject.iterator();
				while(iter2.hasNext()){
					Element eleProject = (Element)iter2.next();
					String sProjectName = eleProject.getAttributeValue("name");
					
					if(sProjectName.equals(project)){
						
						List listJob = eleProject.getChildren("Job");
						Iterator iter3 = listJob.iterator();
						while(iter3.hasNext()){
							Element eleJob = (Element)iter3.next();
							String sJobName = eleJob.getAttributeValue("name");
							int kind = Integer.parseInt(eleJob.getAttributeValue("kind"));
							
							// Name and kind together select the job, as in appendXml, and the
							// first such job in document order is returned with its patterns
							// regrouped.
							if(sJobName.equals(jobName) && kind == iKind){

								String sDBName = eleJob.getAttributeValue("db");
								jobHandler.sLogCenterName = sLogCenterName;
								jobHandler.sProjectName = sProjectName;
								jobHandler.sJobName = sJobName;
								jobHandler.sDBName = sDBName;
								jobHandler.iKind = kind;
								jobHandler.sDest = eleJob.getAttributeValue("dest");

								List listPattern = eleJob.getChildren("Pattern");
								Iterator iter4 = listPattern.iterator();
								while(iter4.hasNext()){
									Element elePattern = (Element)iter4.next();
									
							        String sGroup = elePattern.getAttributeValue("group");
							        String sId = elePattern.getAttributeValue("id");
							        
							        if(jobHandler.mapPattern.containsKey(sGroup)){
							        	Vector<String> vcPattern = jobHandler.mapPattern.get(sGroup);
							        	vcPattern.add(sId);
							        }else{
							        	Vector<String> vcPattern = new Vector<String>();
							        	vcPattern.add(sId);
							        	jobHandler.mapPattern.put(sGroup, vcPattern);
							        }
								}
								
								return jobHandler;
							}
						}
						// Only the first matching project is searched
						return jobHandler;
					}
				}
				// Only the first matching log center is searched
				return jobHandler;
			}

		}
		return jobHandler;
	}

	/**
	 * Removes jobs from one log center. mapJob maps a project name to entries of the form
	 * name|kind; for example, the entry "backup|2" removes the Job named backup whose kind is 2.
	 * Projects absent from the map are left alone, and an unreadable or missing file makes the
	 * call do nothing.
	 */
	@SuppressWarnings("unchecked")
	public void deleteJob(String sLogCenter, Map<String, Vector<String>> mapJob){

		Element eleRoot = null;
        Document doc = null;
        try{
            SAXBuilder builder = new SAXBuilder(false);
            disableExternalEntities(builder);
            doc = builder.build(new File(PATH));
            eleRoot = doc.getRootElement();
        }catch(Exception je){
        	return;
        }

        List listLogcenter = eleRoot.getChildren("LogCenter");
		Iterator iter = listLogcenter.iterator();
		while(iter.hasNext()){
			Element eleLogCenter = (Element)iter.next();
			String sLogCenterName = eleLogCenter.getAttributeValue("name");
			
			if(!sLogCenterName.equals(sLogCenter)) continue;
				
			List listProject = eleLogCenter.getChildren("Project");
			// Projects themselves are never removed, even when all of their jobs are deleted.
			for(int i=listProject.size()-1; i>=0; i--){
				Element eleProject = (Element)listProject.get(i);
				String sProjectName = eleProject.getAttributeValue("name");
				
				if(!mapJob.containsKey(sProjectName)) continue;
				
				Vector<String> vcJob = mapJob.get(sProjectName);
				
				List listJob = eleProject.getChildren("Job");
				// getChildren returns a live list, so removing a job shifts the later indices.
				// Walking backwards keeps the indices still to be visited valid.
				for(int j=listJob.size()-1; j>=0; j--){
					Element eleJob = (Element)listJob.get(j);
					String sJobName = eleJob.getAttributeValue("name");
					int kind = Integer.parseInt(eleJob.getAttributeValue("kind"));
					
					if(vcJob.contains(sJobName + "|" + kind)){
						eleProject.removeContent(eleJob);
					}
				}
				
			}
			// Only the first log center with the given name is processed.
			break;
		}
		// The file is rewritten even when no job matched.
		saveXml(doc, true);
	}
	
	// Keep the parser from resolving external entities or loading external DTDs
	private static void disableExternalEntities(SAXBuilder builder){
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	}

}
