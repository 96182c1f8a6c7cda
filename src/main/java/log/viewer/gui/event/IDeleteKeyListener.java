/*
 * Callback for a delete request; DefaultDeleteKeyListener calls delete() and ignores its boolean
 * result.
 */
package log.viewer.gui.event;

import java.util.EventListener;

public interface IDeleteKeyListener extends EventListener {
    public boolean delete();
}
