/*
 * Accepts files for a directory listing by extension and then by name text. The extension test
 * decides which files go on to isMatchName. isMatchName requires the name to contain sName, and
 * also the configured containment text when the DBPropertiesHandler enables it.
 */
package log.viewer.parser;

import java.io.File;
import java.io.FileFilter;
import java.util.Vector;

import log.viewer.common.DBPropertiesHandler;

public class FileNameFilter implements FileFilter {

	private Vector<String> vcExtension;
	private String sName;
	private DBPropertiesHandler dbHandler;
	
	public FileNameFilter(DBPropertiesHandler dbHandler, String sName) {
		this.dbHandler = dbHandler;
		this.sName = sName;
	}
	
	public FileNameFilter(DBPropertiesHandler dbHandler, String sName, Vector<String> vcExtensions) {
		this.dbHandler = dbHandler;
		this.sName = sName;
		vcExtension = vcExtensions;
	}
	
	/**
	 * With an extension list, names with no dot skip the extension test. Otherwise the lower-cased
	 * name, prefixed by a dot, must end in a listed extension, so "Access.LOG" passes for "log".
	 * Without a list, the name needs a dot after its first character. Directories are not excluded
	 * and go through the same tests.
	 */
	public boolean accept(File pathname) {
		String sExtenstion = null;
		if (vcExtension != null) {
			String sFileName = "." + pathname.getName().toLowerCase();
			
			if (pathname.getName().lastIndexOf(".") < 0) {
				return isMatchName(sName, dbHandler.isContainFileName, dbHandler.sContainfileName, pathname);
			} 
			for (int iIndex = 0; iIndex < vcExtension.size(); iIndex++) {
				sExtenstion = vcExtension.get(iIndex);
				
				if (sFileName.endsWith("." + sExtenstion.toLowerCase())) {
					return isMatchName(sName, dbHandler.isContainFileName, dbHandler.sContainfileName, pathname);
				}
			}	
		} else {
			if (pathname.getName().lastIndexOf(".") > 0) {
				return isMatchName(sName, dbHandler.isContainFileName, dbHandler.sContainfileName, pathname);
			}
		}
		return false;
	}
	
	private boolean isMatchName(String name, boolean isContainName, String containName, File pathname) {
		if (isContainName) {
			if (pathname.getName().indexOf(containName) != -1) {
				if (pathname.getName().indexOf(name) != -1) {
					return true;
				}
			}
		} else {
			if (pathname.getName().indexOf(name) != -1) {
				return true;
			}
		}
		return false;
	}
	
}
