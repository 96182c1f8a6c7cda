package log.viewer.schedule.common;

import java.io.Serializable;

/**
 * A chosen target file: [0] log kind, [1] path or "zip(entry)".
 */
public class LogFilePathRecord implements Serializable {

	public String[] sPathDatas = new String[2];

}
