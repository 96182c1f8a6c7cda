/*
 * Callback that DirectoryChooser invokes with each event it fires.
 */
package com.talnomex.basis.file;

public interface DirectoryChooserListener {

    public void directoryChooserHandler(DirectoryChooserEvent event);

}
