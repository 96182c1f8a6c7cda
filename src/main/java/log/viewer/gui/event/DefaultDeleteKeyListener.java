/*
 * Key adapter that, on release of the Delete key, calls the one registered IDeleteKeyListener;
 * registering again replaces it, and with none registered the key is ignored.
 */
package log.viewer.gui.event;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class DefaultDeleteKeyListener extends KeyAdapter {
    private IDeleteKeyListener deleteKeyListener;

    public void keyReleased(KeyEvent evt) {
        super.keyReleased(evt);
        if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
            if (deleteKeyListener != null) deleteKeyListener.delete();
        }
    }

    public void addDeleteKeyListener(IDeleteKeyListener _deleteKeyListener) {
        deleteKeyListener = _deleteKeyListener;
    }
}
