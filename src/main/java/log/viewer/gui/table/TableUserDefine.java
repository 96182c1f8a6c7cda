/*
 * Extends JTable for the log viewer with sorting headers and a right-click menu whose commands
 * (copy, paging, row info, find, filter, report, whois, export) are passed to the owning
 * LogManagerFrame. A header click goes through HeaderListener, which counts repeat clicks on one
 * column and asks SortButtonRenderer.setSelectedColumn to flip that column's entry in the shared
 * mapState between DOWN and UP. It then sorts the UserTableModel by that column; a third click on
 * the same column undoes the sort. SortButtonRenderer reads the same mapState to choose the arrow
 * label for each header cell. A mouse release on a cell goes through TableMouseListener, which
 * records iRow and iCol and scrolls to the cell. Depending on button and click count it then shows
 * the popup, sends the cell value to an open wizard or message panel, or selects the matching text
 * row. autoSizeColumn and setColumnSize adjust preferred column widths.
 */
package log.viewer.gui.table;

import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import log.viewer.common.CommonData;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.dialog.ReportViewDialog;

public class TableUserDefine extends JTable{
	/**
	 * Static, so every instance shares it; the popup constructor reloads it each time, and the
	 * three-argument constructor never sets it.
	 */
	static ResourceBundle rb ;
	/**
	 * Filled with items only by createPopupMenu, which runs only when isPopup is true; otherwise
	 * it stays empty.
	 */
	public JPopupMenu popupMenu = new JPopupMenu();

	private JMenuItem menuItemCopy;
	private JMenuItem menuItemFirst;
	private JMenuItem menuItemPrevious;
	private JMenuItem menuItemNext;
	private JMenuItem menuItemLast;
	
	private JMenuItem menuItemFind;
	private JMenuItem menuItemReport;
	private JMenuItem menuItemWhois;
	private JMenuItem menuItemRowInfo;
	private JMenuItem menuItemFilter;
	
	private JMenu	  menuItemExport;
	private JMenuItem menuItemExportCsv;
	private JMenuItem menuItemExportText;
	
	
	/**
	 * Row under the pointer at the last mouse release, or -1 when the release fell below the last
	 * row; the row-info item reads it.
	 */
	public int iRow;
	/**
	 * View column under the pointer, set on both press and release; -1 outside any column.
	 */
	private int iCol;
	
	/**
	 * Owning frame; nearly every menu action and mouse branch reads or calls into it, so it must
	 * be set before any event arrives.
	 */
	public LogManagerFrame main;
	
	private UserTableModel tableModel;
	/**
	 * Selects behaviour throughout: "one", "Report" and "TEXTfind" are checked by name, and a null
	 * key turns off paging, header sorting and the popup.
	 */
	private String sKey;
	/**
	 * When false, no popup is built and every branch of mouseReleased after the scroll is skipped.
	 */
	private boolean isPopup;
	/**
	 * Copied from the project's log handler at construction; the header renderer puts a clock icon
	 * on column iDateFormatColIndex when this is true.
	 */
	public boolean isDateDraw;
	public int iDateFormatColIndex;
	
	//Renderers used to draw the header cells.
	private SortButtonRenderer mainRenderer = new SortButtonRenderer();
	/**
	 * Built with isNo set to true; the three-argument constructor uses it for column 0 only.
	 */
	private SortButtonRenderer fixedRenderer = new SortButtonRenderer(true);
	
	/**
	 * Read only by setSelectedColumn, which forwards the pressed column to a linked table's
	 * renderer; when both are null this table's own mainRenderer gets it.
	 */
	private TableUserDefine fixedTable;
	private TableUserDefine mainTable;
	
	/**
	 * Sort state per header, keyed by column index followed by header text (column 3 titled "Time"
	 * gives "3Time"), with values NONE, DOWN or UP; setSelectedColumn clears it, so it holds at
	 * most one entry after any sort click.
	 */
	public Map<String, Integer> mapState = new Hashtable<>();
	
	/* 생성자 */
	public TableUserDefine(JFrame frameOwner, UserTableModel tableModel, String sKey, boolean isPopup, boolean isSort) {
		// Builds the table around the model, then loads labels, wires listeners and applies
		// colours; frameOwner must be a LogManagerFrame or the cast below throws
		// ClassCastException.
		super(tableModel); 
		
		// Locale comes from the language code in CommonData; rb then supplies the localized label
		// of every menu item created below.
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/TableUserDefine", locale);
		
		menuItemCopy = new JMenuItem(Localization.getString(rb, "menuItem.copy"));
		// The action command is set to the name of Swing's standard copy action, so a handler that
		// looks actions up by command name finds the copy action.
		menuItemCopy.setActionCommand((String)(TransferHandler.getCopyAction().getValue(Action.NAME)));
		menuItemCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
		
		menuItemFirst = new JMenuItem(Localization.getString(rb, "menuItem.first"));
		menuItemPrevious = new JMenuItem(Localization.getString(rb, "menuItem.previous"));
		menuItemNext = new JMenuItem(Localization.getString(rb, "menuItem.next"));
		menuItemLast = new JMenuItem(Localization.getString(rb, "menuItem.last"));
		
		menuItemRowInfo = new JMenuItem(Localization.getString(rb, "menuItem.row.info"));
		menuItemFind = new JMenuItem(Localization.getString(rb, "menuItem.search"));
		menuItemFind.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK, false));
		menuItemFilter = new JMenuItem(Localization.getString(rb, "menuItem.filter.wizard"));
		menuItemFilter.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false));
		menuItemReport = new JMenuItem(Localization.getString(rb, "menuItem.report"));
		menuItemReport.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK, false));
		menuItemWhois = new JMenuItem(Localization.getString(rb, "menuItem.whois"));
		
		menuItemExport = new JMenu(Localization.getString(rb, "menuItem.export"));
		menuItemExportCsv = new JMenuItem(Localization.getString(rb, "menuItem.export.csv"));
		menuItemExportText = new JMenuItem(Localization.getString(rb, "menuItem.export.text"));
		
		// Items are created before this line but hold no listeners until createPopupMenu runs, so
		// clicking one does nothing until then.
		main = (LogManagerFrame) frameOwner;
		this.tableModel = tableModel;
		this.sKey = sKey;
		this.isPopup = isPopup;
		
		addMouseListener(new TableMouseListener());
		// 테이블 셀 라인 색깔 변경
		setGridColor(new Color(244, 244, 244));
		// 테이블 셀 선택 조정
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Cell selection starts off; the plain left-release branch of TableMouseListener turns row
		// and column selection on later.
		setRowSelectionAllowed(false);
		setColumnSelectionAllowed(false);
		
		// Add renderers to custom cells
		TableColumnModel tableColModel = getColumnModel();
		int n = tableColModel.getColumnCount();
		
		// Only columns present at construction get the sorting header renderer; columns added
		// later keep the default header.
		for (int i = 0 ; i < n ; i++) {
			tableColModel.getColumn(i).setHeaderRenderer(mainRenderer);
		}
		
		// Header sorting is attached only when isSort is true; column reordering is then disabled
		// so view positions keep model order.
		if (isPopup) {
			createPopupMenu();
		}
		
		// 색깔 적용
		final JTableHeader tableHeader = getTableHeader();
		tableHeader.setBackground(new Color(225, 229, 231));

		if (isSort) {
			tableHeader.addMouseListener(new HeaderListener(tableHeader, mainRenderer));
		}

		//Col순서 못움직이게
		tableHeader.setReorderingAllowed(false);
		
		
		// With no project loaded, date drawing is off and the index is -1, which matches no
		// column.
		isDateDraw = main.projectInfo != null ? main.projectInfo.logHandler.isDateFormat : false;
		iDateFormatColIndex = main.projectInfo != null ? main.projectInfo.logHandler.iDateFormatColIndex : -1;
		
	}
	
	
	/* 생성자 */
	public TableUserDefine(LogManagerFrame frameOwner, UserTableModel tableModel, String sKey) {
		// Lighter constructor for a single-column companion table: only column 0 gets
		// fixedRenderer, the sort listener is always added, and no menu items, tableModel field,
		// popup flag or resource bundle are set.
		super(tableModel); 
		main = frameOwner;
		this.sKey = sKey;
		
		final TableColumnModel columnModel = getColumnModel();
		columnModel.getColumn(0).setHeaderRenderer(fixedRenderer);

		final JTableHeader tableHeader = getTableHeader();
		tableHeader.setBackground(new Color(225, 229, 231));tableHeader.addMouseListener(new HeaderListener(tableHeader, fixedRenderer));
	}
	
	/*
	 * 팝업 메뉴 생성 */
	private void createPopupMenu() {
		
		// On the "Report" table the frame copies from this table; on any other table it copies
		// from its own current selection.
		menuItemCopy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				if (sKey.equals("Report")) {
					main.menuCopy(TableUserDefine.this); 
				} else {
					main.menuCopy(); 
				}
			}
		});
		
		// For "one" the frame pages using CommonData.iEndLineFirst. For other keys, action is
		// taken only when the event source is a ReportViewDialog: its totals are stored first,
		// then CommonData.iEndLineSecond is used. A plain menu click has the JMenuItem as its
		// source, so on a non-"one" table it does nothing here.
		menuItemFirst.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (sKey != null) {
					if(sKey.equals("one")) {
						main.firstPage(sKey,CommonData.getIntance().iEndLineFirst);
					}
					else if (e.getSource() instanceof ReportViewDialog) {
						ReportViewDialog reportViewDialog = (ReportViewDialog)e.getSource();
						setReportData(reportViewDialog);
						
						main.firstPage(sKey,CommonData.getIntance().iEndLineSecond);
					}
				}
			}
		});
		
		// Unlike first, next and last, this has no "one" branch: any source other than a
		// ReportViewDialog pages back by main.LINE_BUFFER with the find flag off.
		menuItemPrevious.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (sKey != null) {

					if (e.getSource() instanceof ReportViewDialog) {
						ReportViewDialog reportViewDialog = (ReportViewDialog)e.getSource();
						setReportData(reportViewDialog);
						main.prevPage(sKey,CommonData.getIntance().iEndLineSecond,  CommonData.getIntance().isFind,false);
					}
					else {
						main.prevPage(sKey,main.LINE_BUFFER,  false,false);
					}
				}
			}
		});
		
		// Same dispatch as first page, but passes CommonData's isFind flag so paging can follow
		// the current search.
		menuItemNext.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (sKey != null) {
					if(sKey.equals("one")) {
						main.nextPage(sKey,CommonData.getIntance().iEndLineFirst,  CommonData.getIntance().isFind,false);
					}
					else if (e.getSource() instanceof ReportViewDialog) {
						ReportViewDialog reportViewDialog = (ReportViewDialog)e.getSource();
						setReportData(reportViewDialog);
						main.nextPage(sKey,CommonData.getIntance().iEndLineSecond,  CommonData.getIntance().isFind,false);
					}
				}
			}
		});
		
		// Same dispatch as first page, moving to the final page.
		menuItemLast.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (sKey != null) {
					if(sKey.equals("one")) {
						main.lastPage(sKey,CommonData.getIntance().iEndLineFirst);
					}
					else if (e.getSource() instanceof ReportViewDialog) {
						ReportViewDialog reportViewDialog = (ReportViewDialog)e.getSource();
						setReportData(reportViewDialog);
						main.lastPage(sKey,CommonData.getIntance().iEndLineSecond);
					}
				}
			}
		});
		
		// Ignored while another dialog is marked shown or the wait dialog is up; isShow is set
		// before loading so a second request is blocked while the row-info dialog opens.
		menuItemRowInfo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (main.isShow || main.waitDialog.isVisible()) return;
				if (iRow >= 0) {
					main.isShow = true;
					main.tableRowInfoDialog.loadData(iRow);
				}
			}
		});
		
		// Clicks the frame's own find button so the same handler runs as for the toolbar.
		menuItemFind.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				main.getFindButton().doClick();
			}
		});
		
		menuItemFilter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				main.menuFilter(true);
			}
		});
		
		menuItemReport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				main.menuReport(true);
			}
		});
		
		menuItemWhois.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				main.getWhoisButton().doClick();
			}
		});
		
		// Copy and the four paging items always come first; the report flag in CommonData then
		// chooses between the Export submenu and the row-info, find, filter, report and whois
		// group.
		popupMenu.add(menuItemCopy);
		popupMenu.addSeparator();
		popupMenu.add(menuItemFirst);
		popupMenu.add(menuItemPrevious);
		popupMenu.add(menuItemNext);
		popupMenu.add(menuItemLast);
		popupMenu.addSeparator();
		
		if (CommonData.getIntance().isReport) {
			popupMenu.add(menuItemExport);
			menuItemExport.add(menuItemExportCsv);
			menuItemExport.add(menuItemExportText);
		} else {
			popupMenu.add(menuItemRowInfo);
			popupMenu.addSeparator();
			popupMenu.add(menuItemFind);
			popupMenu.add(menuItemFilter);
			popupMenu.add(menuItemReport);
			popupMenu.add(menuItemWhois);
		}
	}
	
	/**
	 * Report
	 * @param reportViewDialog
	 */
	private void setReportData(ReportViewDialog reportViewDialog) {
		// Skipped when the frame already shows a report view; otherwise the dialog, its total size
		// and its end line are stored on the frame and project info before the paging call that
		// follows.
		if (!main.isShowReport) {			
			main.reportViewDialog = reportViewDialog;
			
			main.projectInfo.lCountReport = reportViewDialog.ltotalSize;
			main.projectInfo.lEndReportLine = reportViewDialog.iEnd;
		}
	}
	
	/*
	 * 찾기 
	 */
	public void find(int iIndex, String sColumn, String sSearchData) {
		// The match is case-insensitive: the search text and each candidate are lowercased before
		// the substring test, so "ERR" matches "error".
		String sLowCaseSearchData = sSearchData.toLowerCase();
		ArrayList<String> arFind = new ArrayList<String>();
				
		// Searches each line in the frame's vcSrcDataFirst and passes -1 as the column index to
		// the frame; any other column name searches only model column iIndex of the rows currently
		// in the table.
		if (sColumn.equals("All Columns")) {		
			iIndex = -1;
						
			final int iSize = main.vcSrcDataFirst.size();
						
			for (int i = 0 ; i < iSize ; i++) {
				try {					
					final String sData = main.vcSrcDataFirst.get(i).toString().toLowerCase();
					if (sData.indexOf(sLowCaseSearchData) != -1) {
						// iIndexes is built on first use; each hit is stored as the mapped row
						// index, a "‡" separator, then the row object from getNewRow.
						if (tableModel.iIndexes == null) {
							tableModel.getIndexes();
						}
						
						final Object obj = tableModel.getNewRow(tableModel.iIndexes[i]);
						arFind.add(tableModel.iIndexes[i]+"‡"+obj); 
			
					}
				} catch (Exception ex) {
					// A row whose value or mapping throws, such as a null cell, is printed and
					// skipped; the search goes on.
					System.out.println("[TableUserDefine][search]" + ex.getMessage());
				}
			}
		}else {
			// Row count comes from the table, not the source list, so only the rows loaded in this
			// view are searched.
			final int iSize = getRowCount();
			
			for (int i = 0 ; i < iSize ; i++) {
				try {
					final String sData = tableModel.getValueAt(i, iIndex).toString().toLowerCase();
					if (sData.indexOf(sLowCaseSearchData) != -1) {
						if (tableModel.iIndexes == null) {
							tableModel.getIndexes();
						}
						
						final Object obj = tableModel.getNewRow(tableModel.iIndexes[i]);
						arFind.add(tableModel.iIndexes[i]+"‡"+obj); 
					}
				} catch (Exception ex) {
					System.out.println("[TableUserDefine][search]" + ex.getMessage());
				}
			}
		}
		
		// Called even with no hits, so the frame receives an empty list and handles that case
		// itself.
		main.showFindMessageWindow(arFind,sSearchData,sColumn,iIndex,sKey);
	}
	
	
	/*
	 * 셀 크기 자동 변경 
	 */
	public void autoSizeColumn(int iColumnIndex) {
		// Width is the largest rendered preferred width plus one over all rows, then ten more: a
		// widest cell of 87 pixels gives 88 and a preferred width of 98. With no rows the result
		// is 10, and the header text is not measured.
		int iWidth = 0;	
		TableColumn tableColumn;

		tableColumn = getColumnModel().getColumn(iColumnIndex);
		
		for (int i = 0 ; i < this.getRowCount() ; i++) {
			TableCellRenderer renderer;
			TableModel tableModel;
			Component component;
			
			tableModel = this.getModel();

			try {
				// Get width of the cell contents
				renderer = this.getCellRenderer(i, iColumnIndex);
				component = renderer.getTableCellRendererComponent(this, tableModel.getValueAt(i, tableColumn.getModelIndex()), false, false, i, tableColumn.getModelIndex());
				iWidth = Math.max(iWidth, component.getPreferredSize().width + 1);
				
			} catch (Exception ex) {
				System.out.println("[TableUserDefine][autoSizeColumn] : " + ex.getMessage());
			}
		}
		
		// Exceptions from a renderer are printed and that row is skipped, so one bad cell does not
		// stop the resize.
		tableColumn.setPreferredWidth(iWidth + 10);
	}
	
	/*
	 * 열 크기 변경시 
	 */
	public void setColumnSize(int iColumnIndex, int iWidth) {

		// Every column's preferred width is first frozen at its actual width, so only the changes
		// below alter the layout on the next pass.
		TableColumn column = this.getColumnModel().getColumn(iColumnIndex);

		for ( int i = 0; i < this.getColumnCount() ; i++) {
			final TableColumn tableColumn = this.getColumnModel().getColumn(i);
			tableColumn.setPreferredWidth( tableColumn.getWidth() );
		}

		int iDiff, iColDiff, iColRest;
		// Don't shrink column width less than minimum width
		iWidth =  Math.max( iWidth, column.getMinWidth() );

		// Positive iDiff means the column shrank; that amount is handed to other columns according
		// to the table's autoResizeMode, and AUTO_RESIZE_OFF has no case, so only this column
		// changes.
		iDiff = column.getWidth() - iWidth;
		column.setPreferredWidth( iWidth );

		switch( autoResizeMode ) {
		// The right neighbour absorbs the change; when the resized column is the last, the one
		// before it does.
		case JTable.AUTO_RESIZE_NEXT_COLUMN: // 1
			TableColumn newTableColumn = this.getColumnModel().getColumn(
					Math.min( iColumnIndex + 1, this.getColumnCount() - 1));
			// With a single column this test fails and the column absorbs its own difference.
			if ((column == newTableColumn) && (this.getColumnCount() > 1)) {
				newTableColumn = this.getColumnModel().getColumn(
						this.getColumnCount() - 2);  // 맨 끝을 열어준다.
			}
			newTableColumn.setPreferredWidth(newTableColumn.getPreferredWidth() + iDiff);
			break;
		// The columns to the right share the change. If the resized column is the last, the one to
		// its left takes it all.
		case JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS: // 2
			final int iCount = this.getColumnCount() - iColumnIndex;
			if ((iCount == 1) && (this.getColumnCount() > 1)) {
				column = this.getColumnModel().getColumn(iColumnIndex - 1);
				column.setPreferredWidth(column.getPreferredWidth() + iDiff);
			} else if (iCount > 1) {
				// Remainder pixels go one each to the leftmost columns: shrinking column 1 of 5 by
				// 10 gives iColDiff 3 and iColRest 1, so columns 2, 3 and 4 grow by 4, 3 and 3.
				// The extra pixel is added only while iColRest is positive.
				iColDiff = iDiff / (iCount - 1);
				iColRest = iDiff % (iCount - 1);
				for ( int j = iColumnIndex + 1; j < this.getColumnCount(); j++) {
					column = this.getColumnModel().getColumn(j);
					column.setPreferredWidth(column.getPreferredWidth() + iColDiff + (iColRest > 0 ? 1 : 0));
					iColRest--;
				}
			}
			break;
		// The last column takes the whole difference.
		case JTable.AUTO_RESIZE_LAST_COLUMN: // 3
			column = this.getColumnModel().getColumn( this.getColumnCount() - 1 );
			column.setPreferredWidth( column.getPreferredWidth() + iDiff);
			break;
		// Every other column shares the difference with the same remainder rule; a single column
		// returns early so the division by count minus one never divides by zero.
		case JTable.AUTO_RESIZE_ALL_COLUMNS: // 4
			if (this.getColumnCount() == 1) break;
			iColDiff = iDiff / (this.getColumnCount() - 1);
			iColRest = iDiff % (this.getColumnCount() - 1);
			for (int j = 0; j < this.getColumnCount(); j++) {
				if (j == iColumnIndex) continue;
				column = this.getColumnModel().getColumn( j );
				column.setPreferredWidth(column.getPreferredWidth() + iColDiff + (iColRest > 0 ? 1 : 0));
				iColRest--;
			}
			break;
		}




	}


	/*
	 * export Action Listner 등록
	 */
	public void addExportActionListner(ActionListener actionListener) {
		// Both items share one listener, and the commands "401" and "402" let it tell CSV from
		// text export; each call adds the listener again.
		menuItemExportCsv.addActionListener(actionListener);
		menuItemExportCsv.setActionCommand("401");
		menuItemExportText.addActionListener(actionListener);
		menuItemExportText.setActionCommand("402");
	}
	
	/*
	 * Table Header 정보 초기화 
	 */ 
	public void initTableHeader() {
		
		// Resets every sort listener on this header: the click cycle starts over and no column is
		// pressed, so the renderer shows no arrow. mapState is left as is.
		MouseListener[] listeners = getTableHeader().getMouseListeners();
		for (int i = 0 ; i < listeners.length ; i++) {
			if (listeners[i] instanceof HeaderListener) {
				HeaderListener headerListener = (HeaderListener)listeners[i];
				headerListener.iClickCount = 0;
				
				headerListener.renderer.setPressedColumn(-1);
			}
		}
		
		getTableHeader().repaint();
	}
	
	/**
	 * Press only records the column; the release decides scrolling, popup, double-click and
	 * selection.
	 */
	class TableMouseListener extends MouseAdapter
	{
		
		public void mousePressed(MouseEvent e) {

			iCol = columnAtPoint(e.getPoint());
		}
		
		public void mouseReleased(MouseEvent e)
		{
			// rowAtPoint and columnAtPoint give -1 outside the table body, which later code must
			// tolerate.
			iRow = rowAtPoint(e.getPoint());
			iCol = columnAtPoint(e.getPoint());
			
			// x is the sum of the preferred widths of the columns left of the pointer; each is
			// looked up by its name, and a failed lookup is printed and adds nothing.
			int x = 0;
			int width;
			TableColumn tableColumn = null;
			for (int i = 0 ; i < iCol ; i++) {
				try {
					tableColumn = getColumn(getColumnName(i));
					width = tableColumn.getPreferredWidth();
					x += width;
				} catch (Exception ex) {
					System.out.println("[TableUserDefine][mouseReleased] : " + ex.getMessage());
				}
			}
			
			// Scrolls so the pointer's row and the left edge of its column are visible; with iCol
			// -1 the loop is skipped and x stays 0.
			scrollRectToVisible(new Rectangle(x, iRow * getRowHeight(), 0, getRowHeight()));
			
			// isMetaDown is true for the right button, so this branch handles the context menu;
			// "TEXTfind" tables and tables built without a popup never show it.
			if (sKey != null
					&& e.isMetaDown() && !sKey.equals("TEXTfind") && isPopup) {

				menuItemFilter.setEnabled(true);
				menuItemFind.setEnabled(main.getFindMenuItem().isEnabled());
				menuItemReport.setEnabled(true);
				menuItemWhois.setEnabled(true);
				
				// Paging items mirror the sub-toolbar buttons only for "one"; other keys keep
				// whatever enabled state they last had.
				if (sKey.equals("one")) {
					menuItemFirst.setEnabled(main.getSubToolbar().btnFirst.isEnabled());
					menuItemPrevious.setEnabled(main.getSubToolbar().btnPre.isEnabled());
					menuItemNext.setEnabled(main.getSubToolbar().btnNext.isEnabled());
					menuItemLast.setEnabled(main.getSubToolbar().btnEnd.isEnabled());
				}
				
				menuItemRowInfo.setEnabled(true);
				
				
				// 선택된 셀이 없으면
				JTable table = (JTable)main.getSelectTableView(sKey);
				// For "Report" the clicked table is checked instead of the frame's chosen table;
				// copy is enabled only when that table has a selected column.
				if (sKey.equals("Report")) {
					table = (JTable)e.getSource();
				}
				
				if (table == null || table.getSelectedColumn() == -1) {
					menuItemCopy.setEnabled(false);
				} else {
					menuItemCopy.setEnabled(true);
				}
				// The popup is suppressed while the wait dialog shows, while a dialog is open over
				// "one", or while a report dialog is shown over "Report"; the items are still
				// updated.
				if (main.waitDialog.isVisible()) return;
				if (sKey.equals("one") && main.isShow) return;
				if (sKey.equals("Report") && main.isShow && main.isShowReport) return;
				
				popupMenu.show(e.getComponent(), e.getX(), e.getY());
				
			} else if (!e.isMetaDown() && e.getClickCount() == 2 && isPopup) {
				// 필터용 WIZARD
				
				if (main.filterDialog != null && main.filterDialog.isVisible() && sKey.equals("one")) {
					// With the filter dialog open on "one", the value at the selected row and the
					// clicked column becomes a new rule row, added only if the rule panel is
					// showing.
					final String sData = tableModel.getValueAt(getSelectedRow(), iCol).toString();
					if (main.filterDialog.pRule.isShowing()) {
						main.filterDialog.pRule.addTableRow(sData, 0, 0, iCol, 0);
					}
					
					// CSV REPORT Wizard
				}else if(main.reportWizardDialog != null
						&& main.reportWizardDialog.isVisible()) {
					
					// Uses the selected column, not the clicked one; the local iCol hides the
					// field within this branch.
					String sData = getValueAt(getSelectedRow(), getSelectedColumn()).toString();
					int iCol = getSelectedColumn(); 
					main.reportWizardDialog.setData(iCol, sData);
					
				} else if (main.isShowMessagePanel) {
					// A null cell becomes an empty string; other values are trimmed before going
					// to the message panel.
					final String sData = tableModel.getValueAt(getSelectedRow(), iCol) != null
					? tableModel.getValueAt(getSelectedRow(), iCol).toString().trim() : "";
					
					//MessagePanel 에 데이터 넣기
					final int iSelectedIndex  = main.tabPaneMessage.getSelectedIndex();
					//MessagePanel 선택한 Title 
					final String sTitle  = main.tabPaneMessage.getTitleAt(iSelectedIndex);
					
					// The Whois tab receives the value as search data; any other tab gets it as
					// the find word, with the column passed as iCol+1 (clicked column 0 is sent as
					// 1).
					if (sTitle.equals("Whois")) {
						main.pWhoisMessage.pBack.setSearchData(sData);
					}else {
						main.pFindMessage.pBack.setFindWord(sData);
						main.pFindMessage.pBack.setSelectedColumn(iCol+1);
					}
				}
			}else if(!e.isMetaDown() && isPopup){
		
				// A plain left release turns on the cell selection that was off since
				// construction, and the repaint shows it.
				setRowSelectionAllowed(true);
				setColumnSelectionAllowed(true);
				
				repaint();
				
				// Only "one" maps the pointer to a character offset in the first text area; other
				// keys pass offset 0.
				int iOffset = 0;
				if (sKey.equals("one")) {
					iOffset = main.getTextAreaFirst().viewToModel(e.getPoint());
				}
				main.setSelectedTextRow(iOffset,sKey);
				
			}
		}
	}
	
	class HeaderListener extends MouseAdapter {
		JTableHeader tableHeader;
		SortButtonRenderer renderer;
		
		// 옛날에 선택한 컬럼
		int iOldCol;
		/**
		 * iOldCol holds the model index of the last clicked column and starts at 0. iClickCount
		 * counts clicks on it in the current cycle: 1 sorts, 2 sorts the other way, and at 2 a
		 * further click undoes the sort.
		 */
		int iClickCount;
		
		HeaderListener(JTableHeader tableHeader, SortButtonRenderer renderer) {
			this.tableHeader = tableHeader;
			this.renderer = renderer;
		}
		
		
		public void mouseClicked(MouseEvent e) {
			// A double click while the resize cursor shows auto-sizes the column whose right edge
			// is nearest the click: with edges at 100, 180 and 260, a click at x=183 picks column
			// 1.
			if (e.getComponent().getCursor().getType() == Cursor.E_RESIZE_CURSOR && e.getClickCount() == 2 && !e.isMetaDown()) {
				TableColumnModel columnModel;
				JTableHeader tableHeader;
				columnModel = getColumnModel();
				tableHeader = getTableHeader();
				int iColumnIndex = -1;
				int ilength = Integer.MAX_VALUE;
				
				
				// These locals hide the listener's fields, so the enclosing table's header and
				// column model are used.
				for (int i = 0; i < columnModel.getColumnCount(); i++) {
					Rectangle rect = tableHeader.getHeaderRect(i);

					int iNewLength = Math.abs( rect.x + rect.width - e.getX());
					if (iNewLength < ilength ) {
						iColumnIndex = i;
						ilength = iNewLength;
					}
				}
				
				autoSizeColumn( iColumnIndex);
				
			} else if (sKey != null && e.getClickCount() == 1 && e.getComponent().getCursor().getType() != Cursor.E_RESIZE_CURSOR && !e.isMetaDown()) {
				
				// Sorting needs a non-null sKey, a single left click and a pointer away from a
				// column border; the view column is converted to a model index.
				final int iCol = tableHeader.columnAtPoint(e.getPoint());
				final int iSortCol = tableHeader.getTable().convertColumnIndexToModel(iCol);
				
				// A repeat click on the same column advances the cycle; a new column restarts it
				// at 1.
				if (iSortCol == iOldCol) {
					// Third click: clears the count and pressed column, stops any cell edit, and
					// asks the model to undo the sort.
					if (iClickCount == 2) {
						this.iClickCount = 0;
						this.renderer.setPressedColumn(-1);
						tableHeader.repaint();
						
						if (tableHeader.getTable().isEditing()) {
							tableHeader.getTable().getCellEditor().stopCellEditing();
						}
						
						((UserTableModel)getModel()).undoSort();
						
						return;
					};
					this.iClickCount++;
				}else {
					this.iClickCount = 0;
					this.iOldCol = iSortCol;
					this.iClickCount++;
				}
				
				// A table named "reportView" ignores sorting on its first column, but the click
				// has already been counted above.
				if( getName() != null && getName().equals("reportView") && iCol <= 0) {
                    		return;
				}
				
				// A click beside the last column gives -1 and is ignored after counting.
				if (iCol < 0) return;
				
				renderer.setPressedColumn(iSortCol);
				// Flips the stored state for this column's key, built from the model index and the
				// view column's header text.
				renderer.setSelectedColumn(iSortCol,getColumnModel().getColumn(iCol).getHeaderValue().toString());
				
				tableHeader.repaint();
				if (tableHeader.getTable().isEditing()) {
					tableHeader.getTable().getCellEditor().stopCellEditing();
				}
				
				boolean isAscent;
				// The state just stored decides the order: DOWN (first click of a cycle) sorts
				// ascending, UP (second) sorts descending.
				if (SortButtonRenderer.DOWN == renderer.getState(iSortCol+getColumnModel().getColumn(iCol).getHeaderValue().toString())) {
					isAscent = true;
				} else {
					isAscent = false;
				}
				
				//CSV데이터를 Sort 하고 다갖고온다.
				((UserTableModel)getModel()).sortByColumn(iSortCol, isAscent);
			}
		}
	}
	
	/**
	 * One panel serves as the painting stamp for every header cell of a table; each call empties
	 * it and fills it again. Its NONE, DOWN and UP values are separate from BevelArrowIcon's UP=0
	 * and DOWN=1.
	 */
	class SortButtonRenderer extends JPanel implements TableCellRenderer {
		public static final int NONE = 0;
		public static final int DOWN = 1;
		public static final int UP = 2;
		
		/**
		 * -1 means no column is pressed; while it is -1 the sorted column is drawn with the plain
		 * label.
		 */
		int iPushedColumn;
		/**
		 * Besides the identical ternary in the renderer, it is read only in setSelectedColumn to
		 * decide which linked table is told about the click.
		 */
		boolean isNo = false;
		JLabel laDownButton;
		JLabel laUpButton;  
		JLabel laNoneButton;
		
		public SortButtonRenderer(boolean isNo) {
			this();
			this.isNo = isNo;
		}

		/**
		 * Three labels are built once and reused; the down and up labels carry flat bevel arrows,
		 * with text placed left of the icon.
		 */
		public SortButtonRenderer() {
			super(new BorderLayout());
			this.iPushedColumn = -1;
			
			setBorder(BorderFactory.createLineBorder(Color.gray, 1));
			
			laDownButton = new JLabel();
			laDownButton.setBorder(null);
			laDownButton.setHorizontalTextPosition(SwingConstants.LEFT);
			laDownButton.setHorizontalAlignment(SwingConstants.CENTER);
			laDownButton.setIcon(new BevelArrowIcon(
					BevelArrowIcon.DOWN, false, false));
			
			laUpButton = new JLabel();
			laUpButton.setBorder(null);
			laUpButton.setHorizontalTextPosition(SwingConstants.LEFT);
			laUpButton.setHorizontalAlignment(SwingConstants.CENTER);
			laUpButton.setIcon(new BevelArrowIcon(
					BevelArrowIcon.UP, false, false));
			
			laNoneButton = new JLabel();
			laNoneButton.setBorder(null);
			laNoneButton.setHorizontalTextPosition(SwingConstants.LEFT);
			laNoneButton.setHorizontalAlignment(SwingConstants.CENTER);
		} // constructor
		
		//~ Methods ************************************************************

		/**
		 * Overridden method
		 * 
		 * @param table
		 * @param objValue
		 * @param isSelected
		 * @param hasFocus
		 * @param iRow
		 * @param iColumn
		 * 
		 * @return this panel
		 */
		public Component getTableCellRendererComponent(
				JTable table,
				Object objValue,
				boolean isSelected,
				boolean hasFocus,
				int iRow,
				int iColumn) {
			
			// Returns the panel unchanged, so it still holds the children from the previous cell.
			if (objValue == null) {
				return this;
			}
			
			// Columns with no entry in mapState get a fresh unadorned label on each call.
			Component objButton;
			if (objValue instanceof JPanel) {
				objButton = (JPanel)objValue;
			} else {
				objButton = new JLabel();
			}
			
			Object obj = null;
			if (isPopup) {
				// The view column index is used as the key here while the sort uses the model
				// index; they agree because column reordering is disabled.
				obj = (Object)mapState.get((isNo ? iColumn : iColumn)+objValue.toString());
			}else {
				obj = (Object)mapState.get((iColumn)+objValue.toString());
			}
			
			// Only the one column with an entry gets an arrow label: DOWN gives the down arrow, UP
			// the up arrow, and no pressed column or any other value gives the plain label.
			if (obj != null) {
				if (iPushedColumn == -1) {
					objButton = laNoneButton;
				} else if (((Integer)obj).intValue() == DOWN) {
					objButton = laDownButton;
				} else if (((Integer)obj).intValue() == UP) {
					objButton = laUpButton;
				} else {
					objButton = laNoneButton;
				}
			}
			
			((JLabel)objButton).setText((objValue == null) ? "" : objValue.toString());
			
			// Clears the shared panel so labels from the previous cell do not remain.
			removeAll();

			// The clock icon is drawn only on tables with no name, only when date drawing is on
			// and only on the date column.
			if( table.getName() == null ){
			
			if (isDateDraw && iColumn == iDateFormatColIndex) {
				JLabel laIcon = new JLabel(ImagePath.getInstance().imgClock);
				add(laIcon, BorderLayout.WEST);
			}
			}
			
			((JLabel)objButton).setHorizontalAlignment(SwingConstants.CENTER);
			
			add(objButton, BorderLayout.CENTER);
			
			return this;
		}

		/**
		 * Only records the index; callers repaint the header so the change shows.
		 */
		public void setPressedColumn(int iCol) {
			iPushedColumn = iCol;
		}
		
		/*
		 * Sort를 Asc Des를  처리한다. 
		 */
		public void setSelectedColumn(int iCol, String sName) {
			// Negative indexes, from clicks beside all columns, change nothing.
			if (iCol < 0) return;
			
			// The main renderer forwards to the linked fixed table and a fixed renderer to the
			// linked main table; with neither linked, this table's main renderer is marked.
			if (!isNo && fixedTable != null) {
				fixedTable.fixedRenderer.setPressedColumn(iCol);
				fixedTable.getTableHeader().repaint();
			} else if( mainTable != null) {
				mainTable.mainRenderer.setPressedColumn(iCol);
				mainTable.getTableHeader().repaint();
			}  
			else {
				mainRenderer.setPressedColumn(iCol);
				getTableHeader().repaint();
			}
			
			Integer iValue = null;
			Object obj = mapState.get(iCol+sName);
			
			// Missing goes to DOWN, DOWN to UP, UP back to DOWN, so repeat clicks alternate the
			// order.
			if (obj == null) {
				iValue = new Integer(DOWN);
			}else if (((Integer)obj).intValue() == DOWN) {
				iValue = new Integer(UP);
			}else {
				iValue = new Integer(DOWN);
			}

			// Clearing first keeps one sorted column at a time: after "2Level" the entry "4Host"
			// replaces it and the Level arrow disappears.
			mapState.clear();
			mapState.put(iCol+sName, iValue);
		}
		
		/**
		 * Maps a missing key to NONE and any stored value other than DOWN to UP.
		 */
		public int getState(String sKey) {
			int iRetValue;
			Object obj = mapState.get(sKey);

			if (obj == null) {
				iRetValue = SortButtonRenderer.NONE;
			} else {
				if (((Integer)obj).intValue() == DOWN) {
					iRetValue = SortButtonRenderer.DOWN;
				} else {
					iRetValue = SortButtonRenderer.UP;
				}
			}
			
			return iRetValue;
		}
	} /* SortButtonRenderer */
	
	/**
	 * A square of iSize pixels (11 by default) that outlines itself in fillColor; with a null
	 * colour it paints nothing but still takes up its size.
	 */
	class BlankIcon implements Icon {
		private Color fillColor;

		private int iSize;

		public BlankIcon() {

			this(null, 11);

		}

		public BlankIcon(Color color, int iSize) {

			fillColor = color;

			this.iSize = iSize;

		}

		//~ Methods ************************************************************

		/**
		 * Overridden method
		 * 
		 * @param com
		 * @param g
		 * @param x
		 * @param y
		 */
		public void paintIcon(Component com, Graphics g, int x, int y) {

			if (fillColor != null) {

				g.setColor(fillColor);

				// Drawing to iSize - 1 keeps the outline inside the iSize-pixel box.
				g.drawRect(x, y, iSize - 1, iSize - 1);

			} 

		} // paintIcon

		// Icon Interface Implementation
		/**
		 * Overridden method
		 */
		public int getIconWidth() {
			return iSize;
		}

		/**
		 * Overridden method
		 */
		public int getIconHeight() {
			return iSize;
		}
	} /* BlankIcon */

	/**
	 * Draws an 11-pixel bevelled arrow in look-and-feel colours; the renderer above uses only the
	 * flat, unpressed combination, and the raised or pressed forms swap the light and dark edge
	 * keys.
	 */
	class BevelArrowIcon implements Icon {
		public static final int UP = 0;

		public static final int DOWN = 1;

		private static final int DEFAULT_SIZE = 11;

		private Color colorEdge1;

		private Color colorEdge2;

		private Color colorFill;

		private int iSize;

		private int iDirection;
		
		//~ Constructors *******************************************************

		public BevelArrowIcon(int iDirection, boolean isRaisedView, boolean isPressedView) {
			// The raised and pressed flags pick three UIManager colour keys for the first edge,
			// the second edge and the fill.
			if (isRaisedView) {
				if (isPressedView) {
					init(UIManager.getColor(
							"controlLtHighlight"),
							UIManager.getColor(
							"controlDkShadow"),
							UIManager.getColor(
							"controlShadow"),
							DEFAULT_SIZE,
							iDirection);
				} else {
					init(UIManager.getColor(
							"controlHighlight"),
							UIManager.getColor(
							"controlShadow"),
							UIManager.getColor(
							"control"),
							DEFAULT_SIZE,
							iDirection);
				}
			} else {
				if (isPressedView) {
					init(UIManager.getColor(
							"controlDkShadow"),
							UIManager.getColor(
							"controlLtHighlight"),
							UIManager.getColor(
							"controlShadow"),
							DEFAULT_SIZE,
							iDirection);
				} else {
					init(UIManager.getColor(
							"controlShadow"),
							UIManager.getColor(
							"controlHighlight"),
							UIManager.getColor(
							"control"),
							DEFAULT_SIZE,
							iDirection);
				}
			}
		} // constructor

		public BevelArrowIcon(Color edge1, Color edge2, Color fill, int iSize, int iDirection) {
			init(edge1, edge2, fill, iSize, iDirection);
		} // constructor

		//~ Methods ************************************************************

		/**
		 * Overridden method
		 * 
		 * @param com
		 * @param g
		 * @param x
		 * @param y
		 */
		public void paintIcon(java.awt.Component com, Graphics g, int x, int y) {
			// A direction other than UP or DOWN paints nothing, though the icon keeps its size.
			switch (iDirection) {
			case UP:
				drawUpArrow(g, x, y);
				break;

			case DOWN:
				drawDownArrow(g, x, y);
				break;
			}
		}

		// Icon Interface Implementation
		/**
		 * Overridden method
		 */
		public int getIconWidth() {
			return iSize;
		}

		public int getIconHeight() {
			return iSize;
		}

		//~ Private Methods ****************************************************

		private void init(
				Color edge1,
				Color edge2,
				Color fill,
				int iSize,
				int iDirection) {
			colorEdge1 = edge1;

			colorEdge2 = edge2;

			colorFill = fill;

			this.iSize = iSize;

			this.iDirection = iDirection;
		} // init

		/**
		 * Draws a two-row top edge, then narrows two rows at a time. With iSize 11, rows start at
		 * yo+2, 4, 6 and 8 with fill widths 5, 3, 1 and -1, and the last pair gets no fill.
		 */
		private void drawDownArrow(Graphics g, int xo, int yo) {
			g.setColor(colorEdge1);

			g.drawLine(xo, yo, xo + iSize - 1, yo);

			g.drawLine(xo, yo + 1, xo + iSize - 3, yo + 1);

			g.setColor(colorEdge2);

			g.drawLine(xo + iSize - 2, yo + 1, xo + iSize - 1, yo + 1);

			// Each step moves the left edge one pixel right and shrinks the fill by two, so the
			// edges meet toward the centre.
			int x = xo + 1;
			int y = yo + 2;
			int dx = iSize - 6;

			while (y + 1 < yo + iSize) {
				g.setColor(colorEdge1);

				g.drawLine(x, y, x + 1, y);

				g.drawLine(x, y + 1, x + 1, y + 1);

				if (0 < dx) {
					g.setColor(colorFill);
					g.drawLine(x + 2, y, x + 1 + dx, y);

					g.drawLine(x + 2, y + 1, x + 1 + dx, y + 1);
				}

				g.setColor(colorEdge2);
				g.drawLine(x + dx + 2, y, x + dx + 3, y);

				g.drawLine(x + dx + 2, y + 1, x + dx + 3, y + 1);

				x++;

				y += 2;
				dx -= 2;
			}

			// A single pixel at column iSize/2 of the last row (xo+5, yo+10 for size 11) closes
			// the tip.
			g.setColor(colorEdge1);
			g.drawLine(xo + iSize / 2, yo + iSize - 1, xo + iSize / 2, yo + iSize - 1);
		}
		/**
		 * Starts with a one-pixel tip at xo+iSize/2 and widens downward. With iSize 11 the loop
		 * runs for y = yo+1, 3, 5 and 7 with fill widths 0, 2, 4 and 6.
		 */
		private void drawUpArrow(Graphics g, int xo, int yo) {
			g.setColor(colorEdge1);
			int x = xo + iSize / 2;
			g.drawLine(x, yo, x, yo);
			x--;

			int y = yo + 1;
			int dx = 0;

			// The loop stops three rows short of the bottom, leaving room for the base lines drawn
			// after it.
			while (y + 3 < yo + iSize) {
				g.setColor(colorEdge1);

				g.drawLine(x, y, x + 1, y);

				g.drawLine(x, y + 1, x + 1, y + 1);

				if (0 < dx) {
					g.setColor(colorFill);
					g.drawLine(x + 2, y, x + 1 + dx, y);

					g.drawLine(x + 2, y + 1, x + 1 + dx, y + 1);
				}

				g.setColor(colorEdge2);
				g.drawLine(x + dx + 2, y, x + dx + 3, y);
				g.drawLine(
						x + dx + 2,
						y + 1,
						x + dx + 3,
						y + 1);

				x--;
				y += 2;
				dx += 2;
			}

			// The base lines are drawn at rows iSize-3, iSize-2 and iSize-1, the first in the
			// first edge colour and the other two in the second.
			g.setColor(colorEdge1);
			g.drawLine(xo, yo + iSize - 3, xo + 1,
					yo + iSize - 3);
			g.setColor(colorEdge2);
			g.drawLine(xo + 2, yo + iSize - 2, xo + iSize - 1,
					yo + iSize - 2);
			g.drawLine(xo, yo + iSize - 1, xo + iSize,
					yo + iSize - 1);
		}
	}

	/**
	 * Runs an action such as copy on whichever component holds focus; it tracks the permanent
	 * focus owner and looks up the event's command name in that component's ActionMap.
	 */
	public class TransferActionListener
	implements ActionListener,
	PropertyChangeListener {
		private JComponent comFocusOwner = null;

		public TransferActionListener() {
			final KeyboardFocusManager manager;

			manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
			// Registers with the global focus manager as soon as it is constructed.
			manager.addPropertyChangeListener("permanentFocusOwner", this);
		}

		/**
		 * Overridden method
		 * 
		 * @param event
		 */
		public void propertyChange(PropertyChangeEvent event) {
			final Object obj;

			obj = event.getNewValue();
			// A focus owner that is not a Swing component, or none at all, clears the target, so
			// later actions are ignored.
			if (obj instanceof JComponent) {
				comFocusOwner = (JComponent)obj;
			} else {
				comFocusOwner = null;
			}
		}

		/**
		 * Overridden method
		 * 
		 * @param event
		 */
		public void actionPerformed(ActionEvent event) {
			final String sAction;
			final Action action;

			if (comFocusOwner == null) {
				return;
			}
			
			sAction = event.getActionCommand();
			System.out.println("Table Copy : " + sAction);
			// The command string must be a key in the focus owner's ActionMap, such as the
			// standard copy action name; a missing key does nothing.
			action = comFocusOwner.getActionMap().get(sAction);
			
			if (action != null) {
				action.actionPerformed(new ActionEvent(
						comFocusOwner,
						ActionEvent.ACTION_PERFORMED,
						null));
			}
		}
	} 
	
	/**
	 * These getters let the frame enable or trigger the popup items; on a table made by the
	 * three-argument constructor they return null, since it builds no menu items.
	 */
	public JMenuItem getMenuItemFind() {
		return menuItemFind;
	}
	
	public JMenuItem getMenuItemFirst() {
		return menuItemFirst;
	}
	
	public JMenuItem getMenuItemLast() {
		return menuItemLast;
	}
	
	public JMenuItem getMenuItemNext() {
		return menuItemNext;
	}
	
	public JMenuItem getMenuItemPrevious() {
		return menuItemPrevious;
	}
	
	public JMenuItem getMenuItemReport() {
		return menuItemReport;
	}
	
	public JMenuItem getMenuItemRowInfo() {
		return menuItemRowInfo;
	}
	
	public JMenuItem getMenuItemWhois() {
		return menuItemWhois;
	}
	
	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}
	
	public JMenuItem getMenuItemCopy() {
		return menuItemCopy;
	}
	
	
} /* TableUserDefine */
