/*
 * Copies selected table cells or selected text-area text to the system clipboard, and reads tab
 * and newline separated text from it, triggered by Ctrl+C and Ctrl+V keyboard actions registered
 * on the component. A table gets only the Copy action, and a text area gets Copy and Paste.
 * actionPerformed dispatches on the action command, and whether table is null decides which
 * component is served.
 */
package log.viewer.gui.component;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class ExcelAdapter implements ActionListener {

    /**
     * Scratch holders for the row and cell currently being pasted; they keep the last values
     * between calls but are not read elsewhere.
     */
    private String sRowString;


    private String sValue;
    private Clipboard clipboard;
    private StringSelection stringSelection;
    private JTable table;
    private JTextArea taTextArea;

    /**
     * Only Ctrl+C is registered here, and only while the table has focus.
     */
    public ExcelAdapter(JTable tableMine) {
        table = tableMine;

        KeyStroke keyStrokeCopy = KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK, false);

        table.registerKeyboardAction(this, "Copy", keyStrokeCopy, JComponent.WHEN_FOCUSED);

        clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    }

    /**
     * The table field stays null here, which is how actionPerformed later chooses the text-area
     * branches.
     */
    public ExcelAdapter(JTextArea taTextArea) {
        this.taTextArea = taTextArea;

        KeyStroke keyStrokeCopy = KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK, false);
        KeyStroke keyStrokePaste = KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK, false);

        taTextArea.registerKeyboardAction(this, "Copy", keyStrokeCopy, JComponent.WHEN_FOCUSED);
        taTextArea.registerKeyboardAction(this, "Paste", keyStrokePaste, JComponent.WHEN_FOCUSED);

        clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // Copy from a table writes cells tab-separated with a newline after every row, the last
        // included; a 2 by 2 selection of a, b, c, d gives "a\tb\nc\td\n".
        if (e.getActionCommand().compareTo("Copy") == 0) {
            StringBuffer sb = new StringBuffer();

            if (table != null) {
                int iNumCols = table.getSelectedColumnCount();
                int iNumRows = table.getSelectedRowCount();
                // Selected rows and columns are combined as a cross product, so every cell at a
                // selected row and a selected column is copied.
                int[] iRowsSelected = table.getSelectedRows();
                int[] iColsSelected = table.getSelectedColumns();
                for (int i = 0; i < iNumRows; i++) {
                    for (int j = 0; j < iNumCols; j++) {
                        // A null cell is copied as an empty string.
                        Object oValue = table.getValueAt(iRowsSelected[i], iColsSelected[j]);
                        sb.append(oValue == null ? "" : oValue);
                        if (j < iNumCols - 1) {
                            sb.append("\t");
                        }
                    }
                    sb.append("\n");
                }
            } else {
                // With nothing selected, getSelectedText returns null and the clipboard is left
                // untouched.
                String sSelected = taTextArea.getSelectedText();
                if (sSelected == null) {
                    return;
                }
                sb.append(sSelected);
            }

            stringSelection = new StringSelection(sb.toString());
            // The clipboard is fetched again before writing, so the current system clipboard
            // receives the text; the selection also serves as its own owner.
            clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            clipboard.setContents(stringSelection, stringSelection);
        }

        if (e.getActionCommand().compareTo("Paste") == 0) {
            System.out.println("Trying to Paste");
            if (table != null) {
                // Pasting starts at the first selected row and column and extends down and right
                // from there.
                int iStartRow = table.getSelectedRows()[0];
                int iStartCol = table.getSelectedColumns()[0];
                try {
                    String sString = (String) clipboard.getContents(this).getTransferData(DataFlavor.stringFlavor);
                    System.out.println("String is:" + sString);
                    // StringTokenizer drops empty tokens, so blank lines and consecutive tabs
                    // collapse; "a\t\tb" puts b in the column right after a.
                    StringTokenizer st1 = new StringTokenizer(sString, "\n");

                    for (int i = 0; st1.hasMoreTokens(); i++) {
                        sRowString = st1.nextToken();
                        StringTokenizer st2 = new StringTokenizer(sRowString, "\t");

                        for (int j = 0; st2.hasMoreTokens(); j++) {
                            sValue = st2.nextToken();
                            // Cells that would land outside the table's rows or columns are
                            // skipped rather than extending the table.
                            if (iStartRow + i < table.getRowCount() && iStartCol + j < table.getColumnCount()) {
                                table.setValueAt(sValue, iStartRow + i, iStartCol + j);
                            }
                            System.out.println("Putting " + sValue + "at row = " + (iStartRow + i) + "column = " + (iStartCol + j));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                try {
                    // In the text-area case, the clipboard string is only printed to standard
                    // output; the text area itself is not changed here.
                    String sString = (String) clipboard.getContents(this).getTransferData(DataFlavor.stringFlavor);
                    System.out.println("Paste is:" + sString);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
