/*
 * Shows one page of report rows in a table with a line-number column, a paging toolbar, a label
 * naming the current index key, and a close icon. Paging buttons, the buffer combo and the table's
 * paging menu items keep their existing handlers. Each handler is wrapped by ChangSourceAction,
 * which points the frame at this panel's ReportViewDialog and makes that dialog the event source.
 * changeModel replaces the rows, and setEnabledMenus turns paging controls on or off from the
 * total size and the current window. The table's export commands arrive at actionPerformed, which
 * opens an ExportReportDialog. The constructor builds everything, so the table and model exist
 * before changeModel is called.
 */
package log.viewer.gui.panel;

import com.talnomex.basis.util.Inner_StringUtil;
import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import log.viewer.common.CommonData;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.component.ExcelAdapter;
import log.viewer.gui.component.FixedColumnScrollPane;
import log.viewer.gui.dialog.ExportReportDialog;
import log.viewer.gui.dialog.ReportViewDialog;
import log.viewer.gui.table.TableUserDefine;
import log.viewer.gui.table.UserTableModel;

public class ReportViewDetailPanel extends JPanel implements ActionListener {
	
	private static final long serialVersionUID = 11686278234395353L;

	private ResourceBundle rb;
	private LogManagerFrame frameMain;
	private TableUserDefine table;
	private FixedColumnScrollPane scrollPane;
	private JScrollBar scrollBarVertical;
	private JScrollBar scrollBarHorizontal; 
	private JPanel pTable = new JPanel(new BorderLayout());
	private SubToolBarPanel pSubToolbar;
	/**
	 * Created in createTable; it stays null if building the table threw.
	 */
	UserTableModel model = null;
	private MouseListener hidenAction;
	private JLabel laIndexKey;
	private boolean isRemote;
	private String sDbUrl;
	private ReportViewDialog dlgReportView;
	
	public ReportViewDetailPanel(LogManagerFrame frameMain, ReportViewDialog dlgReportView, String sDbUrl, MouseListener hiddenAction) {
		//Localization
        Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/ReportViewDetailPanel", locale);
		
		this.frameMain = frameMain;
		this.dlgReportView = dlgReportView;
		this.sDbUrl = sDbUrl;
		this.hidenAction = hiddenAction;
		// Runs after the fields are set because building the toolbar and listeners uses frameMain,
		// dlgReportView and the close-icon mouse listener.
		initGui();
	}
	
	private void initGui() {
		setLayout(new BorderLayout());
		add(getDetailPanel(), BorderLayout.CENTER);
	}
	
	/**
	 * Update Model
	 * @param sIndexKey
	 * @param arData
	 * @param iProjectType
	 * @param isRemote
	 */
	public void changeModel(String sIndexKey, ArrayList arData, int iProjectType, boolean isRemote) {
		// Kept so that a later export dialog knows whether the source is remote.
		this.isRemote = isRemote;	
		
        // The model is cleared and the header reset first, so each call replaces the shown rows
        // instead of adding to them.
        model.removeAll();
        table.initTableHeader();
        
		for (int i = 0; i < arData.size(); i++) {
            // Each element must be a Vector holding one row; any other type throws
            // ClassCastException.
            model.append((Vector) arData.get(i));          
		}

		// A single change event is fired after all appends rather than one per row.
		model.fireTableDataChanged();
		model.getIndexes();
		
       laIndexKey.setText(Localization.getString(rb, "label.detail.data") 
    		   + Inner_StringUtil.replaceString(sIndexKey, "\u2021", ", "));
	}
	
	/**
	 * Enable Button's & MenuItem's Buffer
	 * @param lTotalSize
	 * @param iStart
	 * @param iEnd
	 */
	public void setEnabledMenus(long lTotalSize, long iStart, int iEnd) {
		
		// First and previous are enabled only past the first row, and next and last only while
		// rows remain after iStart + iEnd. For example, total 1000 with iStart 0 and iEnd 200
		// enables only next and last, while iStart 800 with iEnd 200 disables them because 1000 >
		// 1000 is false. Each menu item mirrors its button.
		pSubToolbar.btnFirst.setEnabled(iStart > 0);
		table.getMenuItemFirst().setEnabled(pSubToolbar.btnFirst.isEnabled());
		
		pSubToolbar.btnPre.setEnabled(iStart > 0);
		table.getMenuItemPrevious().setEnabled(pSubToolbar.btnPre.isEnabled());
		
		pSubToolbar.btnNext.setEnabled(lTotalSize > (iEnd + iStart));
		table.getMenuItemNext().setEnabled(pSubToolbar.btnNext.isEnabled());
		
		pSubToolbar.btnEnd.setEnabled(lTotalSize > (iEnd + iStart));
		table.getMenuItemLast().setEnabled(pSubToolbar.btnEnd.isEnabled());
		
		// Stores the page end in the shared CommonData instance, where other code can read it.
		CommonData.getIntance().iEndLineSecond = iEnd;
	}
	
	
	public JPanel getDetailPanel() {
		// The same key names the table and is passed to the toolbar and to the scroll pane.
		String sKey = "Report";
		JPanel panel = new JPanel(new BorderLayout());
		JPanel pRight = createTable(sKey, CommonData.getIntance().sName);
		JPanel pSub = createSubToolBarPanel(sKey);
		
		pSub.setPreferredSize(new Dimension(1, 21));

		panel.add(pRight, BorderLayout.CENTER);
		panel.add(pSub, BorderLayout.NORTH);
		
		panel.revalidate();
    	return panel;
	}
	
	/**
	 * Only the first registered listener is swapped for a wrapper, and any others stay as they
	 * are. The control must already have a listener, or indexing [0] throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void newActionListner(JButton btn) {
		ActionListener actionListener = btn.getActionListeners()[0];
		ChangSourceAction changSourceAction
		= new ChangSourceAction(actionListener);
		
		btn.removeActionListener(actionListener);
		btn.addActionListener(changSourceAction);
	}
	
	private void newActionListner(JComboBox combo) {
		ActionListener actionListener = combo.getActionListeners()[0];
		ChangSourceAction changSourceAction
		= new ChangSourceAction(actionListener);
		
		combo.removeActionListener(actionListener);
		combo.addActionListener(changSourceAction);
	}
	
	private void newActionListner(JMenuItem menuItem) {
		ActionListener actionListener = menuItem.getActionListeners()[0];
		ChangSourceAction changSourceAction
		= new ChangSourceAction(actionListener);
		
		menuItem.removeActionListener(actionListener);
		menuItem.addActionListener(changSourceAction);
	}
	
	/**
	 * Redirects the event source to the report dialog before delegating.
	 */
	class ChangSourceAction implements ActionListener {
		private ActionListener actionListener;
		public ChangSourceAction(ActionListener action) {
			this.actionListener = action;
		}
		@Override
		public void actionPerformed(ActionEvent action) {
			// The frame is pointed at this dialog before delegating, so the shared handler acts on
			// this report view and not on another one.
			frameMain.reportViewDialog = dlgReportView;
			action.setSource(dlgReportView);
			actionListener.actionPerformed(action);
		}
	}

	private JPanel createSubToolBarPanel(String sKey) {
		laIndexKey = new JLabel();
		JPanel panel = new JPanel(new BorderLayout());
		pSubToolbar = new SubToolBarPanel(frameMain, sKey, false);
		
		newActionListner(pSubToolbar.btnNext);
		newActionListner(pSubToolbar.btnPre);
		newActionListner(pSubToolbar.btnFirst);
		newActionListner(pSubToolbar.btnEnd);
		newActionListner(pSubToolbar.btnJump);
		newActionListner(pSubToolbar.comboBuffer);
	
		// The toolbar is rebuilt with only the paging, jump and buffer controls, in this order and
		// with fixed separators, so anything else it held is dropped.
		pSubToolbar.toolBar.removeAll();
		pSubToolbar.toolBar.add(pSubToolbar.btnFirst, null);
		pSubToolbar.toolBar.addSeparator(new Dimension(5, 20));
		pSubToolbar.toolBar.add(pSubToolbar.btnPre, null);
		pSubToolbar.toolBar.addSeparator(new Dimension(5, 20));
		pSubToolbar.toolBar.add(pSubToolbar.btnNext, null);
		pSubToolbar.toolBar.addSeparator(new Dimension(5, 20));
		pSubToolbar.toolBar.add(pSubToolbar.btnEnd, null);
		pSubToolbar.toolBar.addSeparator(new Dimension(10, 20));
		pSubToolbar.toolBar.add(pSubToolbar.tfJump, null);
		pSubToolbar.toolBar.add(pSubToolbar.btnJump, null);
		pSubToolbar.toolBar.addSeparator(new Dimension(10, 20));
		pSubToolbar.toolBar.add(pSubToolbar.laBuffer, null);
		pSubToolbar.toolBar.add(pSubToolbar.comboBuffer, null);
		
		panel.add(pSubToolbar, BorderLayout.WEST);
		panel.add(laIndexKey, BorderLayout.CENTER);
		
		// The close icon is a plain label, and clicking it runs the mouse listener given to the
		// constructor.
		JLabel btnHiden = new JLabel(ImagePath.getInstance().imgCloseTab);
		btnHiden.addMouseListener(hidenAction);
		btnHiden.setBorder(null);
		btnHiden.setOpaque(true);
		
		panel.add(btnHiden, BorderLayout.EAST);
		
		return panel;
	}
	
	/**
	 * Create Table
	 * @param sKey
	 * @param sName
	 * @return
	 */
	private JPanel createTable(String sKey, String sName) {
		// Column names, patterns and split data all come from the frame's current log handler.
		Vector vcColumns = frameMain.projectInfo.logHandler.vcColName;
		
		try {
			model = new UserTableModel(frameMain, vcColumns, frameMain.projectInfo.logHandler.vcColPattern, frameMain.projectInfo.logHandler.mapSplitData);

			table = new TableUserDefine(frameMain, model, sKey, true, true);
			// Export menu actions from the table are routed to this panel's actionPerformed.
			table.addExportActionListner(this);
			table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
	        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	        table.setRowHeight(19);
	        table.setRowSelectionAllowed(true);
	        table.setColumnSelectionAllowed(true);
	        new ExcelAdapter(table);
	        table.setDragEnabled(false);
	        // This later call wins, so columns keep their widths and scroll horizontally instead
	        // of being squeezed to fit.
	        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	        table.setName(sKey);
	        
	        scrollPane = new FixedColumnScrollPane(table, 1, sKey, "");
	        
			// Vertical Scrollbar
			scrollBarVertical = scrollPane.getVerticalScrollBar();
			// Passes the new scroll value to the line-number column so row numbers stay aligned
			// with the rows.
			scrollBarVertical.addAdjustmentListener(new AdjustmentListener() {
				public void adjustmentValueChanged(AdjustmentEvent ae) {
					scrollPane.lineNumerTable.setLineNumberJustification(ae.getValue());
					scrollBarVertical.setValue(ae.getValue());
				}
			});
			
			// Horizontal Scrollbar
			scrollBarHorizontal = scrollPane.getHorizontalScrollBar();
			// A horizontal scroll re-applies the current vertical value to the line-number column.
			scrollBarHorizontal.addAdjustmentListener(new AdjustmentListener() {
				public void adjustmentValueChanged(AdjustmentEvent ae) {
					scrollPane.lineNumerTable.setLineNumberJustification(scrollBarVertical.getValue());
				}
			});
			
			scrollPane.getViewport().add(table);
			scrollPane.getViewport().setTransferHandler(frameMain.transferHandler);
			scrollPane.getViewport().setBackground(Color.white);
			
			// Center Panel
			pTable.add(scrollPane, BorderLayout.CENTER);
			
			newActionListner(table.getMenuItemNext());
			newActionListner(table.getMenuItemPrevious());
			newActionListner(table.getMenuItemFirst());
			newActionListner(table.getMenuItemLast());
			
		} catch(Exception ex) {
			// Any failure while building prints the stack trace and returns null instead of the
			// table panel.
			ex.printStackTrace();
			return null;
		}
        
		return pTable;
	}
	
	public int getBufferSize() {
		// The selected buffer entry must be numeric text, or parseInt throws
		// NumberFormatException.
		return Integer.parseInt(pSubToolbar.comboBuffer.getSelectedItem().toString());
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Export commands are ignored while the frame's isShowReport flag is set.
		if(frameMain.isShowReport) {
			return;
		}
	  	String sCommand = e.getActionCommand().toString();
	  	// The dialog's path, total count and index key are copied into the frame's project info
	  	// before the export dialog opens, so the export uses this report's values.
	  	frameMain.reportViewDialog = dlgReportView;
	  	frameMain.projectInfo.sReportOpenFileName = dlgReportView.rptFormatHandler.sPath;
	  	frameMain.projectInfo.lCountReport = dlgReportView.ltotalSize;
	  	frameMain.projectInfo.sIndexKey = dlgReportView.sIndexKey;
	  	
  		// Only 401 (CSV) and 402 (text) open a dialog, and other numbers do nothing. A command
  		// that is not numeric throws NumberFormatException.
  		int iCommand = Integer.parseInt(sCommand);
  		
  		// 401: CSV export, 402: text export
  		if(iCommand == 401) {
  			new ExportReportDialog(frameMain, dlgReportView, sDbUrl, 
  					Localization.getString(rb, "dialog.title.csv"), iCommand, isRemote);
  		} else if(iCommand == 402) {
  			new ExportReportDialog(frameMain, dlgReportView, sDbUrl, 
  					Localization.getString(rb, "dialog.title.text"), iCommand, isRemote);
  		}
	}

	public void fixedCellWidth() {
		scrollPane.fixedCellWidth();
	}
}
