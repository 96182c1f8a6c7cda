/*
 * Builds and swaps the log table view inside one shared panel kept in static fields. makeTable
 * creates the model from the current project's log handler, then the table, then a scroll pane
 * with one fixed column and a line-number table, and wires both scroll bars to keep that
 * line-number table aligned. changeTable later puts another already-built table into the same
 * scroll pane, so makeTable must have run first or scrollPaneFixedCol1 is still null.
 * removeTableInfo clears the two shared maps.
 */
package log.viewer.gui.table;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.component.ExcelAdapter;
import log.viewer.gui.component.FixedColumnScrollPane;

public class CreateTable {

    public static LogManagerFrame main;
    private static TableUserDefine table;
    public static Map mapTable = new HashMap();
    public static Map mapTableModel = new HashMap();

    private static JPanel pPanel1 = new JPanel(new BorderLayout());

    public static FixedColumnScrollPane scrollPaneFixedCol1;
    public static JScrollBar scrollbar1;
    public static JScrollBar scrollbarH;
    /**
     * Vertical-scroll listener added by changeTable, kept so the next swap can remove it before
     * adding its own and repeated swaps don't stack listeners.
     */
    private static AdjustmentListener changeListener;

    public CreateTable() {

    }


    public static void removeTableInfo() {
        mapTable.clear();
        mapTableModel.clear();
    }


    /**
     * Returns the shared panel holding the new table, or null after printing the stack trace if
     * building any part throws. sKey goes to the table and also decides drag support; sName goes
     * to the scroll pane.
     */
    public static JPanel makeTable(LogManagerFrame frameMain, String sKey, String sName) {

	main = frameMain;
        Vector vcColumn = main.projectInfo.logHandler.vcColName;


        try {
            UserTableModel tableModel = new UserTableModel(main, vcColumn, main.projectInfo.logHandler.vcColPattern, main.projectInfo.logHandler.mapSplitData);

            table = new TableUserDefine(main, tableModel, sKey, true, true);
            table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            table.setCellSelectionEnabled(true);
            table.setRowSelectionAllowed(false);
            table.setColumnSelectionAllowed(false);
            table.setRowHeight(20);
            table.setBorder(null);
            new ExcelAdapter(table);
            
            // The "TEXTfind" table gets no drag and keeps its default transfer handler; every
            // other key drags through the frame's handler.
            if (!sKey.equals("TEXTfind")) {
                table.setDragEnabled(true);
	        table.setTransferHandler(main.transferHandler);
            }
            else {
                table.setDragEnabled(false);
            }

            // With auto-resize off, columns keep their own widths and the horizontal scroll bar is
            // used instead of squeezing them.
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

            scrollPaneFixedCol1 = new FixedColumnScrollPane(table, 1, "one", sName);
            scrollbar1 = scrollPaneFixedCol1.getVerticalScrollBar();
            // Passes the vertical scroll offset to the line-number table so its row numbers follow
            // the scrolled rows.
            scrollbar1.addAdjustmentListener(new AdjustmentListener() {
               public void adjustmentValueChanged(AdjustmentEvent ae) {
                  scrollPaneFixedCol1.lineNumerTable.setLineNumberJustification(ae.getValue());
               }
            });

            scrollbarH = scrollPaneFixedCol1.getHorizontalScrollBar();
            // Horizontal scrolling does not move row numbers, so the line-number table is only
            // laid out and repainted again.
            scrollbarH.addAdjustmentListener(new AdjustmentListener() {
               public void adjustmentValueChanged(AdjustmentEvent ae) { 
                   scrollPaneFixedCol1.lineNumerTable.revalidate();
                   scrollPaneFixedCol1.lineNumerTable.repaint();   
               }
            });
            
            
            scrollPaneFixedCol1.getViewport().add(table);
	    scrollPaneFixedCol1.getViewport().setTransferHandler(main.transferHandler);
            scrollPaneFixedCol1.getViewport().setBackground(Color.white);
            // The earlier pane is taken out first: BorderLayout lays out only the latest CENTER
            // component, but panes left in the panel are still painted over it.
            pPanel1.removeAll();
            pPanel1.add(scrollPaneFixedCol1, BorderLayout.CENTER);
            return pPanel1;
        }
        catch ( Exception ex ) {
            ex.printStackTrace();
            return null;
        }
    }


    /**
     * comView must be a TableUserDefine. Its mapState is cleared, and the line-number table is
     * pointed at it with no selected line (-1) before it replaces the viewport view.
     */
    public static JPanel changeTable(Component comView, String sKey) {
       ((TableUserDefine)comView).mapState.clear();
       scrollPaneFixedCol1.fixedCellWidth();
       scrollPaneFixedCol1.lineNumerTable.table = (TableUserDefine)comView;
       scrollPaneFixedCol1.lineNumerTable.iSelectedLine = -1;
       scrollPaneFixedCol1.getViewport().add(comView);
       scrollPaneFixedCol1.getViewport().setBackground(Color.white);
       scrollbar1 = scrollPaneFixedCol1.getVerticalScrollBar();
       if (changeListener != null) {
          scrollbar1.removeAdjustmentListener(changeListener);
       }
       changeListener = new AdjustmentListener() {
          public void adjustmentValueChanged(AdjustmentEvent event) {
             scrollPaneFixedCol1.lineNumerTable.setLineNumberJustification(event.getValue());
          }
       };
       scrollbar1.addAdjustmentListener(changeListener);
       pPanel1.add(scrollPaneFixedCol1, BorderLayout.CENTER);
       pPanel1.revalidate();
       return pPanel1;
    }

}
