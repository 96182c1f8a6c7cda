/*
 * Renders list entries with one reused label showing a file or folder icon, treating entries with
 * a leading asterisk as files.
 */
package log.viewer.gui.renderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import log.viewer.gui.ImagePath;

/**
 * ListCellRenderer for the FTP.
 **/
public class ListIconCellRenderer extends JLabel implements ListCellRenderer {

    public ListIconCellRenderer() {
        setFont(new Font("", Font.PLAIN, 12));
        setOpaque(true);
        setBackground(Color.white);
    }


    /**
     * The same label draws every row, so background, foreground, icon and text are all reset on
     * each call. "*app.log" is shown as "app.log" (the text after the first asterisk) with the
     * file icon, while "logs" is shown unchanged with the folder icon.
     */
    public Component getListCellRendererComponent(JList list, Object objValue, int iindex, boolean isSelected, boolean hasCellFocus) {

        if (isSelected) {
            setBackground(new Color(10, 36, 106));
            setForeground(Color.white);
        }
        else {
            setBackground(Color.white);
            setForeground(Color.black);
        }

        if (objValue.toString().startsWith("*")) {
            String sFileName = objValue.toString();
            sFileName = sFileName.substring(sFileName.indexOf("*") + 1);
            setIcon(ImagePath.getInstance().imgFtpFile);
            setText(sFileName);
        }
        else {
            setIcon(ImagePath.getInstance().imgFtpFolder);
            setText(objValue.toString());
        }
        return this;
    }

}
