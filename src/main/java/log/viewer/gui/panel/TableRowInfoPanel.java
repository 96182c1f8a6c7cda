/*
 * Shows one log line as a two-column table of column name and value inside a dialog, and lets the
 * user step to neighbouring lines. loadData reads the row from the shared table model that
 * CreateTable keeps under the key "one" plus server name, a slash and project name. It then fills
 * this panel's own model, updates the border title and button states, and selects the same row in
 * the main table. The Previous and Next handlers move iRow and ask the main frame for another page
 * when the row falls outside the loaded buffer. Double-clicking a column edge in the header
 * resizes that column to fit its content.
 */
package log.viewer.gui.panel;

import com.talnomex.localization.Localization;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import log.viewer.common.CommonData;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.dialog.TableRowInfoDialog;
import log.viewer.gui.table.CreateTable;
import log.viewer.gui.table.UserData;
import log.viewer.gui.table.UserTableModel;

public class TableRowInfoPanel extends JPanel {

    private ResourceBundle rb;
    private LogManagerFrame frameMain;
    private TableRowInfoDialog dlg;
    private TitledBorder titledBorder1;
    private JPanel pMain = new JPanel(null);
    private JScrollPane scrollPane = new JScrollPane();
    private FontMetrics fm;
    private UserTableModel model;
    public JTable table;
    private String sTitle;
    /**
     * Index of the shown row in the shared model's view order. loadData sets it, and the Previous
     * and Next buttons move it before loading again.
     */
    private int iRow = 0;
    private JButton btnPrevious;
    private JButton btnNext;
    /**
     * Tells sizeColumnsToFit where freed width goes. It starts at 0, which equals
     * JTable.AUTO_RESIZE_OFF, and the header handler only ever sets it to that same value.
     */
    private int autoResizeMode;

    public TableRowInfoPanel(LogManagerFrame main, TableRowInfoDialog dlg) {
        // The bundle locale comes from the language stored in CommonData, so labels follow the
        // application language in effect when the panel is built.
        Locale locale = new Locale(CommonData.getIntance().sLanguage);
        rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/TableRowInfoPanel", locale);

        frameMain = main;
        this.dlg = dlg;

        // Any exception while building the components is printed and swallowed, which leaves a
        // partly built panel.
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() {
        sTitle = Localization.getString(rb, "title.border.table.row.info");
        fm = getFontMetrics(getFont());
        titledBorder1 = new TitledBorder(BorderFactory.createLineBorder(Color.lightGray, 1), sTitle);

        // The model gets both localized header names joined by a vertical bar. The loop below uses
        // the resulting columns: the first holds names and the second holds values.
        model = new UserTableModel(Localization.getString(rb, "table.header.column.name") + "|" + Localization.getString(rb, "table.header.data"));
        table = new JTable(model);
        table.setRowHeight(20);
        table.setGridColor(new Color(244, 244, 244));
        // Auto resize starts off so that the preferred widths of 150 and 500 set below are kept.
        // The navigation buttons later switch it to AUTO_RESIZE_SUBSEQUENT_COLUMNS.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        for (int i = 0; i < table.getColumnCount(); i++) {
            // Columns are looked up by header name, so the two headers must differ for each column
            // to get its own renderer and width.
            TableColumn tm = table.getColumn(table.getColumnName(i));

            // set renderer
            tm.setCellRenderer(new WineCellRenderer(table.getColumnName(i)));
            tm.setHeaderRenderer(new TableHeaderRenderer());

            // set column size
            if (i == 0) {
                tm.setPreferredWidth(150);
            } else {
                tm.setPreferredWidth(500);
            }
        }

        final JTableHeader header = table.getTableHeader();
        header.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Reacts only to a double click made while the header shows the east-resize
                // cursor, which Swing sets when the pointer is on a column border. A right click
                // (meta down) is ignored.
                if (e.getComponent().getCursor().getType() == Cursor.E_RESIZE_CURSOR && e.getClickCount() == 2 && !e.isMetaDown()) {
                    // With the mode off, sizeColumnsToFit changes only the chosen column and
                    // leaves the others as they are.
                    autoResizeMode = JTable.AUTO_RESIZE_OFF;
                    table.setAutoResizeMode(autoResizeMode);

                    TableColumnModel model = table.getColumnModel();
                    int iColumnIndex = -1;
                    int iLength = Integer.MAX_VALUE;

                    // Picks the column whose right edge is nearest the click. With columns
                    // spanning 0–150 and 150–650, a click at x 152 gives distances 2 and 498, so
                    // column 0 is sized.
                    for (int col = 0; col < model.getColumnCount(); col++) {
                        Rectangle rect = header.getHeaderRect(col);
                        int iNewLength = Math.abs((rect.x + rect.width) - e.getX());

                        if (iNewLength < iLength) {
                            iColumnIndex = col;
                            iLength = iNewLength;
                        }
                    }

                    autoSizeColumn(iColumnIndex);
                }
            }
        });

        header.setReorderingAllowed(false);

        scrollPane.getViewport().setBackground(Color.white);
        scrollPane.getViewport().add(table, null);
        scrollPane.setBounds(15, 20, 670, 340);

        btnPrevious = new JButton(Localization.getString(rb, "button.previous"));
        btnPrevious.setBounds(450, 365, 115, 23);
        btnPrevious.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Subsequent-columns mode lets the table stretch the columns across the viewport
                // again after a manual fit.
                table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
                iRow = iRow - 1;

                frameMain.isShow = true;
                String sKey = "";
                int iBufferSize = 0;
                sKey = "one";
                // The page size comes from the buffer combo on the frame's sub toolbar and must
                // parse as an integer, otherwise NumberFormatException escapes the handler.
                iBufferSize = Integer.parseInt(frameMain.getSubToolbar().comboBuffer.getSelectedItem().toString());

                // Stepping before the first loaded row asks the frame for the previous page, with
                // isPrevious set to true. loadData is not called on this path.
                if (0 > iRow) {
                    CommonData.getIntance().isPrevious = true;
                    frameMain.prevPage(sKey, iBufferSize, false, true);
                } else {
                    // set row info
                    loadData(iRow);
                }
            }
        });

        btnNext = new JButton(Localization.getString(rb, "button.next"));
        btnNext.setBounds(568, 365, 115, 23);
        btnNext.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
                iRow = iRow + 1;

                // max, min check
                if (iRow >= 0) {
                    frameMain.isShow = true;
                    String sKey = "one";
                    int iBufferSize = 0;
                    iBufferSize = Integer.parseInt(frameMain.getSubToolbar().comboBuffer.getSelectedItem().toString());

                    // The same shared model that loadData reads, found with the same key.
                    UserTableModel tableModel = (UserTableModel) CreateTable.mapTableModel.get(sKey + frameMain.projectInfo.sServerName + "/" + frameMain.projectInfo.sName);

                    // Stepping past the last loaded row requests the next page and moves the main
                    // table selection to the new row.
                    if (tableModel.getRowCount() <= iRow) {
                        CommonData.getIntance().isPrevious = false;
                        frameMain.nextPage(sKey, iBufferSize, false, true);
                        frameMain.moveTableRow(iRow, 0, sKey);
                    }

                    // The row count is read again after any page request. If iRow still equals it,
                    // no new row arrived, so the last row is shown instead: with 100 rows, iRow
                    // 100 loads row 99, which also resets iRow to 99.
                    if (tableModel.getRowCount() == iRow) {
                        loadData(iRow - 1);
                    } else {
                        loadData(iRow);
                    }
                }
            }
        });

        pMain.add(scrollPane, null);
        pMain.add(btnPrevious, null);
        pMain.add(btnNext, null);
        pMain.setBounds(10, 7, 700, 410);
        pMain.setBorder(titledBorder1);
        // With a null layout, pMain is placed only by its fixed bounds of 700 by 410 at 10,7, and
        // its children by the bounds set above.
        setLayout(null);
        this.add(pMain, null);
    }

    /**
     * Takes each cell's preferred width from its own renderer plus 1, keeps the widest, adds 10
     * pixels of padding, and passes the result to sizeColumnsToFit. Cells of 80 and 120 pixels
     * give 131. Cells whose rendering throws are logged and skipped, and an empty table gives 10.
     */
    public void autoSizeColumn(int iColumnIndex) {
        int iWidth = 0;
        TableColumn column = table.getColumnModel().getColumn(iColumnIndex);

        // Get maximum width of column data
        for (int i = 0; i < table.getRowCount(); i++) {
            TableModel model = table.getModel();

            try {
                iWidth = Math.max(iWidth, table.getCellRenderer(i, iColumnIndex).getTableCellRendererComponent(
                        table, model.getValueAt(i, column.getModelIndex()), false, false, i,
                        column.getModelIndex()).getPreferredSize().width + 1);
            } catch (Exception ex) {
                System.out.println("[TableRowInfoPanel][autoSizeColumn] : " + ex.getMessage());
            }
        }

        sizeColumnsToFit(iColumnIndex, iWidth + 10);
    }

    /**
     * Sets the column's preferred width to iWidth, never below its minimum width, and hands the
     * difference from its current width to other columns according to autoResizeMode.
     */
    public void sizeColumnsToFit(int iColumnIndex, int iWidth) {
        TableColumn column = table.getColumnModel().getColumn(iColumnIndex);

        // Freezes every column's preferred width at its current on-screen width, so only the
        // adjustments below change the layout.
        for (int i = 0; i < table.getColumnCount(); i++) {
            TableColumn tableColumn = table.getColumnModel().getColumn(i);
            tableColumn.setPreferredWidth(tableColumn.getWidth());
        }

        // Find out how much the columns need to be resized to get to the new
        // width
        iWidth = Math.max(iWidth, column.getMinWidth());
        // iDiff is positive when the column shrinks. A column 150 wide fitted to 90 gives away 60
        // pixels, while a negative value takes width from the others.
        int iDiff = column.getWidth() - iWidth;
        column.setPreferredWidth(iWidth);
        int iOldiff;
        int iColrest;

        // Distribute difference starting with first column to right side
        switch (autoResizeMode) {
            case JTable.AUTO_RESIZE_NEXT_COLUMN:
                TableColumn newTableColumn = table.getColumnModel().getColumn(
                        Math.min(iColumnIndex + 1, table.getColumnCount() - 1));
                // don't change column that is being resized!
                newTableColumn = column == newTableColumn && table.getColumnCount() > 1
                        ? table.getColumnModel().getColumn(table.getColumnCount() - 2) : newTableColumn;
                newTableColumn.setPreferredWidth(newTableColumn.getPreferredWidth() + iDiff);

                break;
            case JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS:
                int iCount = table.getColumnCount() - iColumnIndex;

                if (iCount == 1 && table.getColumnCount() > 1) { // if resized column is last
                    // column of many, change one column before
                    column = table.getColumnModel().getColumn(iColumnIndex - 1);
                    column.setPreferredWidth(column.getPreferredWidth() + iDiff);
                } else {
                    // Splits iDiff evenly over the columns to the right and gives one extra pixel
                    // to each of the first iColrest of them. For example, 61 pixels over two
                    // columns gives 31 and 30.
                    iOldiff = iDiff / (iCount - 1);
                    iColrest = iDiff % (iCount - 1);

                    for (int i = iColumnIndex + 1; i < table.getColumnCount(); i++) {
                        column = table.getColumnModel().getColumn(i);
                        column.setPreferredWidth(column.getPreferredWidth()
                                + iOldiff + ((iColrest > 0) ? 1 : 0));
                        iColrest--;
                    }
                }
                break;
            case JTable.AUTO_RESIZE_LAST_COLUMN:
                column = table.getColumnModel().getColumn(table.getColumnCount() - 1);
                column.setPreferredWidth(column.getPreferredWidth() + iDiff);
                break;

            case JTable.AUTO_RESIZE_ALL_COLUMNS:
                // Same split as above, but over every column except the resized one.
                iOldiff = iDiff / (table.getColumnCount() - 1);
                iColrest = iDiff % (table.getColumnCount() - 1);

                for (int i = 0; i < table.getColumnCount(); i++) {
                    if (i != iColumnIndex) {
                        column = table.getColumnModel().getColumn(i);
                        column.setPreferredWidth(column.getPreferredWidth()
                                + iOldiff + ((iColrest > 0) ? 1 : 0));
                        iColrest--;
                    }
                }
                break;
            case JTable.AUTO_RESIZE_OFF:
                break; // do nothing
        }
    }

    /**
     * Displays the row at view index iRow of the shared model and makes it the current row. iRow
     * must be below that model's row count, because it indexes iIndexes directly.
     */
    public void loadData(int iRow) {
        String sKey = "one";
        UserTableModel tableModel = (UserTableModel) CreateTable.mapTableModel.get(sKey + frameMain.projectInfo.sServerName + "/" + frameMain.projectInfo.sName);
        int iRowCount = tableModel.getRowCount();
        // The line number counts from the page's first line: with lStartLineFirst 100 and iRow 0,
        // the title shows 101.
        long iLineNum = CommonData.getIntance().lStartLineFirst + iRow + 1;
        // iIndexes maps the view position to the stored row index that getNewRow expects.
        UserData data = (UserData) tableModel.getNewRow(tableModel.iIndexes[iRow]);
        String sDatas[] = data.strDatas;

        this.iRow = iRow;

        titledBorder1.setTitle(iLineNum + Localization.getString(rb, "title.border.row.num"));

        // set button
        if (iLineNum <= 1) {
            btnPrevious.setEnabled(false);
        } else {
            btnPrevious.setEnabled(true);
        }

        // Next is disabled only on the page's last row, and only when the item returned by
        // getLastMenuItem is already disabled.
        if (!frameMain.getLastMenuItem().isEnabled() && ((iRowCount - 1) == iRow)) {
            btnNext.setEnabled(false);
        } else {
            btnNext.setEnabled(true);
        }

        // add new row
        model.removeAll();

        int iMax = 250;
        int iWidth = 0;


        table.removeAll();
        
        // Column names and patterns are copied with clone, so the handler's own vectors are not
        // modified here.
        Vector<String> vcColumns = (Vector<String>) frameMain.projectInfo.logHandler.vcColName.clone();
        Vector<String> vcTempColPattern = (Vector<String>) frameMain.projectInfo.logHandler.vcColPattern.clone();
        Vector<String> vcTmpColumns = new Vector();
        
        // Projects other than the one named "User Open" take their column names from the frame;
        // that one uses the handler's names as they are.
        if (!frameMain.projectInfo.sName.equals("User Open")) {
            vcTmpColumns = frameMain.getNewColumnName(frameMain.projectInfo);
        } else {
            vcTmpColumns = (Vector<String>) vcColumns.clone();
        }

        int iLength = vcTmpColumns.size();
        String sData = null;

        // Adds one table row per column name. Values missing from the line's data array, or null,
        // show as an empty string, so a short line still lists every column.
        for (int i = 0; i < iLength; i++) {
            // get columns
            try {
                sData = sDatas[i];
            } catch (ArrayIndexOutOfBoundsException ex) {
                System.out.println("[TableRowInfoPanel][loadData(..) : " + ex.getMessage());
                sData = null;
            }

            if (sData == null) {
                sData = "";
            }

            iWidth = fm.stringWidth(sData);
            if (iMax < iWidth) {
                iMax = iWidth;
            }

            Vector<String> vcTmp = new Vector();
            vcTmp.add(vcTmpColumns.get(i));
            vcTmp.add(sData);

            model.append(vcTmp);
        }

        model.fireTableDataChanged();

        // synchronize table row
        JTable viewTable = (JTable) CreateTable.mapTable.get(sKey + frameMain.projectInfo.sServerName + "/" + frameMain.projectInfo.sName);
        // The main table, found with the same key, gets the same view row selected so both views
        // stay in step.
        viewTable.setAutoscrolls(true);
        viewTable.setRowSelectionAllowed(true);
        viewTable.setColumnSelectionAllowed(false);
        viewTable.setRowSelectionInterval(iRow, iRow);

        // repaint
        pMain.repaint();

        // The dialog is made visible on the first load; later loads only refresh its contents.
        if (!dlg.isVisible()) {
            dlg.setVisible(true);
        }
    }

    //show line in color
    class WineCellRenderer extends DefaultTableCellRenderer {

        String sColName;
        String key;

        public WineCellRenderer(String sColName) {
            this.sColName = sColName;
        }

        /**
         * Colors the name column grey, values white, and a selected focused cell yellow. Each row
         * of this table is one column of the log line, so the name cell of the row matching the
         * handler's date column index gets a clock icon. The text is prefixed with a space as
         * padding.
         */
        public Component getTableCellRendererComponent(JTable table, Object objValue, boolean isSelected, boolean hasFocus, int iRow, int iColumn) {
            super.getTableCellRendererComponent(table, objValue, isSelected, hasFocus, iRow, iColumn);

            if (isSelected && hasFocus) {
                setForeground(Color.black);
                setBackground(Color.yellow);
            } else {
                if (iColumn == 0) {
                    setForeground(Color.darkGray);
                    setBackground(new Color(225, 229, 231));
                } else {
                    setForeground(Color.black);
                    setBackground(Color.white);
                }
            }

            if (frameMain.projectInfo.logHandler.isDateFormat && (frameMain.projectInfo.logHandler.iDateFormatColIndex == iRow) && iColumn == 0) {
                setIcon(ImagePath.getInstance().imgClock);
            } else {
                setIcon(null);
            }

            setText(" " + objValue.toString());

            return this;
        }
    }

    // Header Render
    class TableHeaderRenderer extends JLabel implements TableCellRenderer {

        /**
         * Header cells are plain labels with centered text and a gray line border.
         */
        public TableHeaderRenderer() {
            setHorizontalTextPosition(JLabel.LEFT);
            setHorizontalAlignment(JLabel.CENTER);
        }

        public Component getTableCellRendererComponent(JTable table, Object objValue, boolean isSelected, boolean hasFocus, int iRow, int iCol) {
            if (objValue == null) {
                return this;
            }

            // Set the text and border
            setText((objValue == null) ? "" : objValue.toString());
            setBorder(BorderFactory.createLineBorder(Color.gray));

            return this;
        }
    }
}
