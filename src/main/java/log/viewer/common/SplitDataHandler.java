/*
 * Carries an index string along with the column names and column widths for split data.
 */
package log.viewer.common;

import java.io.Serializable;
import java.util.Vector;

/**
 * verax_list packet Split handler
 */
public class SplitDataHandler implements Serializable {

    public String           sIndex;
    public Vector<String>   vcColumnName;
    public Vector           vcColumnWidth;
}
