/*
 * Event sent by DirectoryChooser, carrying its source and a state code, OK or CANCEL.
 */
package com.talnomex.basis.file;

import java.util.EventObject;

public class DirectoryChooserEvent
    extends EventObject {

    /**
     * Holds one of the OK or CANCEL constants, as given by the creator of the event.
     */
    private int state;

    public static final int OK  = 0;
    public static final int CANCEL = 1;

    public static final String _sRevision = "0.10";

    public DirectoryChooserEvent(Object source, int state) {
        super(source);
        this.state = state;
    }

    public int state() {
        return this.state;
    }

}
