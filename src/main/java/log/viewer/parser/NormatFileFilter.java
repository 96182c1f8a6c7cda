/*
 * Accepts files by extension only, using the same rules that the name and time filters apply
 * before their extra checks.
 */
package log.viewer.parser;

import java.io.File;
import java.io.FileFilter;
import java.util.Vector;

public class NormatFileFilter implements FileFilter {

	private Vector<String> vcExtension;
	
	/**
	 * Leaves the extension list null, so accept passes any name with a dot after its first
	 * character, such as "a.txt" but not ".profile" or "readme".
	 */
	public NormatFileFilter() {
	}
	
	public NormatFileFilter(Vector<String> vcExtensions) {
		vcExtension = vcExtensions;
	}
	
	public boolean accept(File pathname) {
		String sExtenstion = null;
		if (vcExtension != null) {
			String sFileName = "." + pathname.getName().toLowerCase();
			
			if (pathname.getName().lastIndexOf(".") < 0) {
				return true;
			} 
			for (int iIndex = 0; iIndex < vcExtension.size(); iIndex++) {
				sExtenstion = vcExtension.get(iIndex);
				
				if (sFileName.endsWith("." + sExtenstion.toLowerCase())) {
					return true;
				}
			}	
		} else {
			if (pathname.getName().lastIndexOf(".") > 0) {
				return true;
			}
		}
		return false;
	}

}
