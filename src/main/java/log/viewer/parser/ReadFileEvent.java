/*
 * Reports the state of a file-reading pass, together with the data read, the current file and the
 * owning project.
 */
package log.viewer.parser;

import java.util.ArrayList;
import java.util.EventObject;

import log.viewer.common.ProjectHandler;

public class ReadFileEvent extends EventObject {
	public final static String _sRevision = "0.10";
	
	public final static int READING = 0;
	public final static int COMPLETE = 1;
	public final static int ERROR = 2;
	public final static int NEXT_FILE = 3;
	public final static int STOP = 4;
	
	private ProjectHandler projectHandler;
	private ArrayList arData;
	private String sCurrentFile;
	private int iState;	
		
	public ReadFileEvent(Object source, ArrayList arData, ProjectHandler projectHandler, String sCurrentFile, int iState) {
		super(source);
		
		this.projectHandler = projectHandler;
		this.iState = iState;
		this.arData = arData;
		this.sCurrentFile = sCurrentFile;
	}
	
	public String getCurrentFile() {
		return sCurrentFile;
	}
	
	/**
	 * Returns the stored list itself, so any change made by a listener is seen by every other
	 * holder of that list.
	 */
	public ArrayList getData() {
		return arData;
	}
	
	/**
	 * Reads the name from the project handler when called, so a null handler passed to the
	 * constructor throws here rather than at construction.
	 */
	public String getProjectName() {
		return projectHandler.sName;
	}
	
	public int getState() {
		return iState;
	}
	
}
