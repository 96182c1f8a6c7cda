/*
 * Decorates another list cell renderer so that the entry matching one chosen column name gets a
 * clock icon, changing only the icon of the component the wrapped renderer builds.
 */
package log.viewer.gui.renderer;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import log.viewer.gui.ImagePath;

/**
 * This is a ListCellRenderer that shows calendar icon on calendar format column value
 */
public class CalendarIconRenderer implements ListCellRenderer {
    
    private ListCellRenderer cellRenderer = null;
    private Vector vcColumn = null;
    private int    iDateFormatColIndex = -1;
    

    public CalendarIconRenderer(ListCellRenderer cellRenderer, Vector vcColumn, int iDateFormatColIndex) {
        this.cellRenderer = cellRenderer;
        this.vcColumn = vcColumn;
        this.iDateFormatColIndex = iDateFormatColIndex;
    }


    /**
     * Compares the trimmed item text with the name at iDateFormatColIndex in vcColumn. For
     * ["Date","Host"] with index 0, " Date " gets the clock icon and "Host" has its icon cleared,
     * since the wrapped renderer may hand back the same label for every row. With a null vector or
     * an out-of-range index the icon stays as the wrapped renderer set it.
     */
    public Component getListCellRendererComponent(JList list, Object objValue, int iIndex, boolean isSelected, boolean hasCellFocus) {
        Component com = cellRenderer.getListCellRendererComponent( list, objValue, iIndex, isSelected, hasCellFocus);
        if (vcColumn != null && iDateFormatColIndex >=0 && vcColumn.size() > iDateFormatColIndex) {
            if (vcColumn.get(iDateFormatColIndex).equals(objValue.toString().trim())) {
                if (com instanceof JLabel) {
                    JLabel lable = (JLabel) com;
                    lable.setIcon(ImagePath.getInstance().imgClock);
                }
            }
            else {
                if (com instanceof JLabel) {
                    JLabel lable = (JLabel) com;
                    lable.setIcon(null);
                }                
            }
        }
        return com;
    }

}
