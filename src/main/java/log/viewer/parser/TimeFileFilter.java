/*
 * Accepts files that pass the shared extension rules and whose last-modified time lies within a
 * fixed range.
 */
package log.viewer.parser;

import java.io.File;
import java.io.FileFilter;
import java.util.Vector;

public class TimeFileFilter implements FileFilter {

	private Vector<String> vcExtension;
	private long lStartTime;
	private long lEndTime;
	
	public TimeFileFilter(long lStartTime, long lEndTime) {
		this.lStartTime = lStartTime;
		this.lEndTime = lEndTime;
	}
	
	public TimeFileFilter(long lStartTime, long lEndTime, Vector<String> vcExtensions) {
		this.lStartTime = lStartTime;
		this.lEndTime = lEndTime;
		vcExtension = vcExtensions;
	}
	
	public boolean accept(File pathname) {
		String sExtenstion = null;
		if (vcExtension != null) {
			String sFileName = "." + pathname.getName().toLowerCase();
			
			if (pathname.getName().lastIndexOf(".") < 0) {
				return isMatchTime(pathname);
			} 
			for (int iIndex = 0; iIndex < vcExtension.size(); iIndex++) {
				sExtenstion = vcExtension.get(iIndex);
				
				if (sFileName.endsWith("." + sExtenstion.toLowerCase())) {
					return isMatchTime(pathname);
				}
			}	
		} else {
			if (pathname.getName().lastIndexOf(".") > 0) {
				return isMatchTime(pathname);
			}
		}
		return false;
	}
	
	/**
	 * Both bounds are inclusive, in the milliseconds that lastModified returns: with start 1000
	 * and end 2000, a file stamped 2000 passes and one stamped 2001 fails. lastModified gives 0
	 * for a missing file or on error, so such files pass only when the start is 0 or less.
	 */
	private boolean isMatchTime(File pathname) {
		long lModifyTime = pathname.lastModified();
		
		return lStartTime <= lModifyTime && lEndTime >= lModifyTime;
	}
	

}
