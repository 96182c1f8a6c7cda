/*
 * Callback that receives each read-file event while log files are being read.
 */
package log.viewer.parser;

public interface ReadFileListener {
	public void readFileEvent(ReadFileEvent e);
}
