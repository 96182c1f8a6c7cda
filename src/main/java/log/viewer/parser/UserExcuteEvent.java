/*
 * Carries a user action's database connection settings, analyzed database names and map of
 * analyzed file arrays to its listeners.
 */
package log.viewer.parser;

import java.io.File;
import java.util.EventObject;
import java.util.Map;
import java.util.Vector;

public class UserExcuteEvent extends EventObject {
	
	/**
	 * The constructor overwrites these empty-string initializers, so a null argument leaves its
	 * field null.
	 */
	private String sDatabase = "";
	private String sDriver = "";
	private String sURL = "";
	private String sID = "";
	private String sPw = "";
	private Vector<String> vcDbName;
	private Map<String, Vector<File[]>> mapAnalyzedFiles;
	
	public UserExcuteEvent(Object source, String sDatabase, String sDriver, String sURL, String sID, String sPw, Vector<String> vcDbName, Map<String, Vector<File[]>> mapAnalyzedFiles) {
		super(source);
		
		this.sDatabase = sDatabase;
		this.sDriver = sDriver;
		this.sURL = sURL;
		this.sID = sID;
		this.sPw = sPw;
		this.vcDbName = vcDbName;
		this.mapAnalyzedFiles = mapAnalyzedFiles;
	}
	
	public String getDatabase() {
		return sDatabase;
	}
	
	public String getDriver() {
		return sDriver;
	}
	
	public String getURL() {
		return sURL;
	}
	
	public String getID() {
		return sID;
	}
	
	public String getPw() {
		return sPw;
	}
	
	public Vector<String> getAnalyzedDbName() {
		return vcDbName;
	}
	
	/**
	 * Returns the stored map without copying it, as getAnalyzedDbName does with its vector, so
	 * changes made by a listener are seen by anyone else holding them.
	 */
	public Map<String, Vector<File[]>> getAnalyzedFiles() {
		return mapAnalyzedFiles;
	}
	
}
