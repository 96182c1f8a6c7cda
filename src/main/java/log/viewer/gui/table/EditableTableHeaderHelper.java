/*
 * Lets the user rename table columns in a project wizard by editing the header in place. A double
 * click on a header, or Tab from the editor, places one shared text field over that header cell.
 * endEditing validates the text and, if it passes, writes it to the column header and into
 * vcColumn at the old name's position. Clicks on the table or another header, Enter, focus loss
 * and any column add, move, remove or margin change all end the edit, while isCheck records
 * whether the last check passed.
 */
package log.viewer.gui.table;

import com.talnomex.localization.Localization;

import java.awt.Cursor;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import log.viewer.common.CommonData;
import log.viewer.common.LogFormatHandler;
import log.viewer.gui.component.TextFiledPopup;
import log.viewer.gui.dialog.ProjectWizardDialog;

public class EditableTableHeaderHelper extends MouseAdapter implements TableColumnModelListener, FocusListener, ActionListener {

    private ResourceBundle           rb;
    private                          JTableHeader tableHeader;
    private                          JTextField tfEditingComponent;

    private    TableColumnModel      columnModel;

    /**
     * Index of the column being edited, or -1 while the editor is not shown.
     */
    public     int                   iEditingColumn = -1;
    /**
     * False after endEditing rejected the text; true after it finished or had nothing to check.
     */
    private    boolean               isCheck;
    private    ProjectWizardDialog   projectWizardDlg;
    private    Vector                vcOldColumn;
    /**
     * Column names from the caller; renames are written into this same vector, so the caller sees
     * them.
     */
    private    Vector                vcColumn;
    private    long                  lLimit = -1L;
    /**
     * Header text when editing began, used for the unchanged-name check and to find the entry to
     * replace in vcColumn; set to null once a rename is applied.
     */
    private    String                sOldName;
    private    int                   iSelectColumn = -1;


    public EditableTableHeaderHelper(ProjectWizardDialog projectWizardDlg, Vector vcColumn, JTable table, long lLimit) {
        Locale locale = new Locale(CommonData.getIntance().sLanguage);
        rb = ResourceBundle.getBundle( "com/talnomex/localization/res/logquest/EditableTableHeaderHelper", locale);
        
        this.lLimit = lLimit;
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                endEditing();
            }
        });
        
	this.projectWizardDlg = projectWizardDlg;
        this.vcColumn = vcColumn;        
        if (projectWizardDlg.handler != null) vcOldColumn = (Vector) vcColumn.clone();
        
        tableHeader = table.getTableHeader();
        tableHeader.addMouseListener(this);
        columnModel = table.getColumnModel();
        columnModel.addColumnModelListener(this);
        tfEditingComponent = new JTextField();
        // Tab ends the edit and, only if the text was accepted, opens the next column and scrolls
        // to its left edge.
        tfEditingComponent.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent event) {
                if(event.getKeyChar() == '\t') {
                    endEditing();
                    if(isCheck == true) {
                        iSelectColumn++;
                        columnEditing(iSelectColumn);
                        table.scrollRectToVisible(new Rectangle(getSumWidth(iSelectColumn),0,500,0));
                    }
                    
                }
            }
        });
        // Emptying the focus traversal keys keeps Tab from moving focus, so it reaches the key
        // listener above as a typed character.
        tfEditingComponent.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,Collections.EMPTY_SET);
        tfEditingComponent.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,Collections.EMPTY_SET);
        new TextFiledPopup(tfEditingComponent);
        
        tfEditingComponent.addActionListener(this);
        tfEditingComponent.setDocument(new WholeLetterOrDigitDocument());
    }
    
    /**
     * Left edge of a column from preferred widths: with widths 80, 120 and 60, column 2 starts at
     * 200.
     */
    private int getSumWidth(int iCol) {
        int iSum = 0;
        
        for(int i = 0; i < iCol; i++) {
            iSum = iSum + columnModel.getColumn(i).getPreferredWidth();
        }
        
        return iSum;
    }
    
    public JTextField getEditincomponent() {
        return tfEditingComponent;
    }
    
    public TableColumnModel getTableColumnModel() {
        return columnModel;
    }
    
    protected class WholeLetterOrDigitDocument extends PlainDocument {
        /**
         * An insert is dropped whole once the text already has lLimit characters; otherwise only
         * letters, digits, space characters, '-', '_' and '.' are kept, so pasting "a/b c" inserts
         * "ab c". One insert can still carry the text past lLimit, and endEditing cuts it back.
         */
        public void insertString(int iOffs, String sString, AttributeSet attrs)throws BadLocationException {
            if(getLength() >= lLimit) return;
            
            char[] cSources = sString.toCharArray();
            char[] sResults = new char[cSources.length];
            
            int j = 0;
            for (int i = 0; i < sResults.length; i++) {
                if (Character.isLetterOrDigit(cSources[i]) ||Character.isSpaceChar(cSources[i])||
                 cSources[i]=='-'||cSources[i]=='_'||cSources[i]=='.')
                sResults[j++] = cSources[i];
            }
            super.insertString(iOffs, new String(sResults, 0, j), attrs);
        }
    }
    
    public void focusGained(FocusEvent e) {
        System.err.println("focusGained");
    }
    
    /**
     * Does nothing after a failed check, so a rejected name keeps the editor open rather than
     * being checked again when focus leaves.
     */
    public void focusLost(FocusEvent e) {
        
        if(isCheck == true) endEditing();
    }
    
    public void actionPerformed(ActionEvent ae) {
        endEditing();
    }
    
    public void columnAdded(TableColumnModelEvent e) {
        endEditing();
    }
    
    public void columnMarginChanged(ChangeEvent e) {
        endEditing();
    }
    
    public void columnMoved(TableColumnModelEvent e) {
        endEditing();
    }
    
    public void columnRemoved(TableColumnModelEvent e) {
        endEditing();
    }
    
    public void columnSelectionChanged(ListSelectionEvent e) {
    }
    
    
    /**
     * A double click opens the editor on the column under the pointer; a single click on a
     * different column closes it. Clicks while the resize cursor shows are ignored, so dragging a
     * border neither starts nor ends an edit; columnAtPoint gives -1 outside any column, which
     * columnEditing ignores.
     */
    public void mouseClicked(MouseEvent event) {
        if (event.getClickCount() == 2 && event.getComponent().getCursor().getType() != Cursor.E_RESIZE_CURSOR) {
            iSelectColumn = tableHeader.columnAtPoint(event.getPoint());
            columnEditing(iSelectColumn);
        }
        else if (event.getComponent().getCursor().getType() != Cursor.E_RESIZE_CURSOR) {
            int iCurCol = tableHeader.columnAtPoint(event.getPoint());
            if (iEditingColumn != -1 && iCurCol != iEditingColumn) endEditing();
        }
    }
    
    private void columnEditing(int iCol) {
        if (iCol == -1) {
            return;
        }
        
        // An index equal to the column count wraps to 0, so with 3 columns Tab from column 2
        // returns to column 0.
        if(columnModel.getColumnCount() == iCol) {
            iCol = 0;
            iSelectColumn = 0;
        }

        // Column names of the WELF log format cannot be changed
        if(projectWizardDlg.pPreview.dlgLogFormat.pLogFormat.logHandler.iId == LogFormatHandler.WELF_FORMAT) {
            projectWizardDlg.showMessage(Localization.getString(rb, "message.not.change.column.name.of.welf.format"));
            return;
        }
        iEditingColumn = iCol;
        // The field is added as a child of the header and sized to the header cell so it covers
        // it, with the whole title selected so typing replaces it.
        tableHeader.add(tfEditingComponent);
        tfEditingComponent.setText((String)columnModel.getColumn(iCol).getHeaderValue());
        sOldName = tfEditingComponent.getText().trim();
        tfEditingComponent.setSelectionStart(0);
        tfEditingComponent.setSelectionEnd(tfEditingComponent.getText().length());
        tfEditingComponent.setBounds(tableHeader.getHeaderRect(iCol));
        tfEditingComponent.requestFocus();
    }
    
    /**
     * Checks run in order: a changed name already in vcColumn, a blank name, then a leading digit.
     * Each failure shows a message and sets isCheck false; the first two also pull focus back to
     * the editor. Accepted text is cut to lLimit, set as the header value and swapped into
     * vcColumn where the old name stood, keeping column order.
     */
    public void endEditing() {
        if(iEditingColumn != -1) {
            int iIndex = 0;
            if(sOldName != null && !sOldName.equals(tfEditingComponent.getText().trim()) ) {
                if(vcColumn.contains(tfEditingComponent.getText().trim()) ){
                    isCheck = false;
                    projectWizardDlg.showMessage(Localization.getString(rb, "message.not.duplicate.column.name"));
                    tfEditingComponent.requestFocus();
                    return;
                }
            }
           
            if(tfEditingComponent.getText().trim().equals("")) {
                isCheck = false;
                 projectWizardDlg.showMessage(Localization.getString(rb, "message.input.column.name"));
                 tfEditingComponent.requestFocus();
                 return;
            }
            String sString = tfEditingComponent.getText().trim();
            String sFirst = "";
            // parseInt succeeds only when this first character is a digit, so "1st" is rejected,
            // while "x1" or "-x" throw and go on to be accepted.
            if(sString != null && sString.length() > 0) sFirst = sString.substring(0, 1);
            try {
                // a column name must not start with a digit
                Integer.parseInt(sFirst);
                isCheck = false;
                projectWizardDlg.showMessage(Localization.getString(rb, "message.start.by.character"));
                return;
            }
            catch (NumberFormatException e) {
                String sTmp = tfEditingComponent.getText().trim();
                // With lLimit 10, "requestTime1" is stored as "requestTim".
                if(sTmp.length() > lLimit) tfEditingComponent.setText(sTmp.substring(0,(int)lLimit));                
                columnModel.getColumn(iEditingColumn).setHeaderValue(tfEditingComponent.getText());
	        tableHeader.remove(tfEditingComponent);
	        tableHeader.repaint(tableHeader.getHeaderRect(iEditingColumn));
                
                Vector vcTemp = vcColumn;
	        // If the old name is not in vcColumn, the header still changes but the vector is left
	        // as it was.
	        iIndex = vcTemp.indexOf(sOldName);
	        if(iIndex != -1) {
	            vcTemp.remove(iIndex);
	            vcTemp.insertElementAt(tfEditingComponent.getText().trim(), iIndex);
	            sOldName = null;
	        }
     	        iEditingColumn = -1;

            }
	}
        isCheck = true;
    }

   
    public static void main(String[] arg) {
    }
}
