/*
 * Callback through which a parser reports each progress event to observers.
 */
package log.viewer.parser;

public interface ProgressListener {
	public void progressUpdate(ProgressEvent e);
}
