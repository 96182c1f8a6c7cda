/*
 * Contract for reading a project's log files by type and subtype, with read-file listeners and a
 * stop request.
 */
package log.viewer.parser;

import java.util.Vector;

import log.viewer.common.ProjectHandler;

public interface LogHandler {
	 void readLog(ProjectHandler projectHandler, Vector files, int iType, int iSubType);
	 void addReadFileListener(Object listener);
	 void removeReadFileListener(Object listener);
	 ProjectHandler getProjectHandler();
	 void stop();
}
