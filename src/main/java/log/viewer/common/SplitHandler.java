/*
 * Carries one file-split request: the source path, split value, output and temporary directory
 * paths, the split kind in iType, and the remote and overwrite flags.
 */
package log.viewer.common;

import java.io.Serializable;

/**
 * FilenSplitter Wizard Handler data
 */
public class SplitHandler implements Serializable {

    public       String sPath            = "";
    public       String sSplitValue      = "";
    public       String sSaveFilePath = "";
    public       String sTempDirPath  = "";

    // 1:line, 2:MB, 3:patten split 
    public       int        iType;
    public      boolean     isRemote;
    public      boolean     isOverwrite;
}
