/*
 * Builds the Swing panel of a report wizard where the user names a report pattern, picks its
 * group, writes a description, and edits a table of at most ten condition rows, each holding data,
 * column, condition, rule and mode. Rows are seeded from the main view's selected cells (initData)
 * or rebuilt from a ReportHandler (loadPatternInfo). Both routes go through addTableRow, and later
 * edits go through the inner table model's setValueAt; both refuse conflicting rows by showing a
 * message on the wizard dialog and returning before anything is stored. The constructor runs
 * jbInit, which fills the item arrays and vectors that addTableRow, the renderers and the model
 * all read, so rows can only be added after construction. inputCheck checks the whole table, and
 * setConditionRows and the getters hand the result back to a ReportHandler.
 */
package log.viewer.gui.panel;

import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import log.viewer.common.CommonData;
import log.viewer.common.CommonUtil;
import log.viewer.common.IValidator;
import log.viewer.common.PatternGroupRecord;
import log.viewer.common.ReportHandler;
import log.viewer.common.ReportPatternRowRecord;
import log.viewer.gui.ImagePath;
import log.viewer.gui.component.AutoCompleteComboBox;
import log.viewer.gui.component.PatternGroupPanel;
import log.viewer.gui.component.TextFiledPopup;
import log.viewer.gui.component.UserDefineTextField;
import log.viewer.gui.component.UserTextArea;
import log.viewer.gui.dialog.ReportWizardDialog;
import log.viewer.gui.event.DefaultDeleteKeyListener;
import log.viewer.gui.event.IDeleteKeyListener;
import log.viewer.gui.renderer.CalendarIconRenderer;

public class ReportConditionPanel extends JPanel {

	/**
	 * Width used by the null-layout areas: the description pane is 666 - 132 = 534 pixels wide,
	 * and the Delete button is right-aligned against this edge.
	 */
	private final int				PANEL_WIDTH					= 666;
    /**
     * Pixel gap between the Add and Delete buttons; doubled, it gives the 12-pixel outer side
     * padding, and single, the 6-pixel top and bottom padding.
     */
    private final int               COMPONET_BETWEEN            = 6;
	private static final long				serialVersionUID			= 8566829173291275034L;

    /**
     * Created in jbInit; getPatternName and inputCheck read it trimmed.
     */
    public JTextField tfPatternName;
    /**
     * Model column positions. They must match the order of the addColumn calls in jbInit and the
     * Object[] built in addTableRow, because the code mixes model and view indices.
     */
    private static final int COLUMN_DATA = 0;
    private static final int COLUMN_COL = 1;
    private static final int COLUMN_CONDITION = 2;
    private static final int COLUMN_RULE = 3;
    private static final int COLUMN_MODE = 4;

	/**
	 * Sent to the move buttons as action command strings and parsed back to ints by
	 * MoveActionListener before moveRow switches on them.
	 */
	private static final int			MOVE_TOP					= 101;
	private static final int			MOVE_UP						= 102;
	private static final int			MOVE_DOWN					= 103;
	private static final int			MOVE_BOTTOM					= 104;
    private ResourceBundle rb;
    private JPanel pRule = new JPanel();
    private JButton btnAdd = new JButton();
    private JButton btnDel = new JButton();
    private JScrollPane scrollPane = new JScrollPane();
    private JLabel laDescription;
    private UserTextArea taDescrioption;
    /**
     * Date column of the log handler, or -1 when it has no date format; it is passed to every
     * CalendarIconRenderer.
     */
    private int iDateFormatColIndex;
    /**
     * The custom model enforces the per-cell edit rules. The table is built on it here, and the
     * model's isCellEditable reads back through this table.
     */
    private DefaultTableModel model = new ReportConditionTableModel();
    private JTable table = new JTable(model);
    /**
     * Vector copies of sRules and sLogics, filled at the end of jbInit; they serve indexOf lookups
     * that turn cell text into the stored rule and condition indexes.
     */
    private Vector<String> vcRule = new Vector<String>();
    private Vector<String> vcLogic = new Vector<String>();
    /**
     * Condition items. Index 1 (Equals), 6 (hour) and 7 (minute) carry special rules throughout
     * the class, and items 4 and 5 contain '>' or '<', so they demand integer data.
     */
    private String[] sLogics;
    /**
     * Rule items: index 0 is count and index 1 is sum; a sum row has its data cleared and most of
     * its cells locked.
     */
    private String[] sRules;
    /**
     * Mode items: index 0 is single and index 1 is multiline; multiline rows must come in an
     * adjacent pair.
     */
    private String[] sModes;
    private ReportWizardDialog dlgReportWizard;
    /**
     * Every entry is an integer string, so getMaximumRow can parse whichever one is selected.
     */
    private String[] sMaxRows = {"200", "500", "1000", "2000"};
    private JComboBox comboMaximumRow = new JComboBox(sMaxRows);
    private JLabel laMaximumRow = new JLabel();
    private JLabel label;
    private JCheckBox checkIndex = new JCheckBox();
    /**
     * Column names from the main window; vcRendererColumn wraps each name with its position, and
     * the table cells hold those wrapper objects.
     */
    private Vector<String> vcColumns;
    private Vector<RecordColumn> vcRendererColumn;
    /**
     * Multiline row counts offered to the user; loadPatternInfo selects the one matching the
     * handler's iMultiRows.
     */
    private String[] sMultiRows = {"2", "3", "4", "5"};
    private JComboBox comboMultiRow = new JComboBox(sMultiRows);
    private JLabel laMultiRow;
    private JCheckBox checkMultiResult;
    /**
     * Set only by loadPatternInfo, so it stays null for a new report; inputCheck tests it for null
     * before comparing names.
     */
    private ReportHandler handler;
    private String sGroupId;

    private PatternGroupPanel pGroup;
    private JButton btnTop;
    private JButton btnUp;
    private JButton btnDown;
    private JButton btnBottom;
	
	/**
	 * dlgReportWizard and sGroupId are assigned before jbInit because jbInit reads both. An
	 * exception from jbInit is printed and not rethrown, so the constructor still returns.
	 */
	public ReportConditionPanel(ReportWizardDialog parent, String sGroupId) {

		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/ReportConditionPanel", locale);
        
		dlgReportWizard = parent;
        this.sGroupId = sGroupId;
        // -1 tells the calendar renderers that no column is a date column.
        iDateFormatColIndex = parent.main.projectInfo.logHandler.isDateFormat ? parent.main.projectInfo.logHandler.iDateFormatColIndex : -1;
        try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * Turns off every input so the pattern is read-only. A disabled table also makes addTableRow
     * return false, so no rows can be added afterwards.
     */
    public void setAllDisable(){
        boolean isEnabled = false;
        table.setEnabled(isEnabled);
        comboMaximumRow.setEnabled(isEnabled);
        tfPatternName.setEnabled(isEnabled);
        checkIndex.setEnabled(isEnabled);
        btnAdd.setEnabled(isEnabled);
        btnDel.setEnabled(isEnabled);
        checkMultiResult.setEnabled(isEnabled);
        comboMultiRow.setEnabled(isEnabled);
        laMaximumRow.setEnabled(isEnabled);
        laMultiRow.setEnabled(isEnabled);
        label.setEnabled(isEnabled);
        pRule.setEnabled(isEnabled);
        pGroup.setEnabled(isEnabled);
        laDescription.setEnabled(isEnabled);
        taDescrioption.setEnabled(isEnabled);
        setEnabledDownButtons(isEnabled);
        setEnabledUpButtons(isEnabled);
    }
    public void initData(){
        // Not called by the constructor; it styles the table and, for a new report, seeds rows, so
        // it must run after construction.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
        table.setRowHeight(22);
        table.setGridColor(new Color(211, 211, 211));
        // The Delete key routes to the Delete button, so key and button share deleteTableRow;
        // focus returns to the table afterwards.
        DefaultDeleteKeyListener tableFiledeleteKeyListener = new DefaultDeleteKeyListener();
        tableFiledeleteKeyListener.addDeleteKeyListener(new IDeleteKeyListener() {
           public boolean delete(){
               btnDel.doClick();
               table.requestFocus();
               return false;
           }
        });
        table.addKeyListener(tableFiledeleteKeyListener);
        
        // Only a new report is seeded from the main view; an edited report gets its rows from
        // loadPatternInfo.
        if ((dlgReportWizard.isNew)) {
            String[][] sTexts = null;
            int[] iCols = null;
            // getSelectedTableCell gives the selected cell texts by row and column, and
            // getSelectedTableCol gives the table column of each selected column; without a sub
            // toolbar nothing is seeded.
            if(dlgReportWizard.main.getSubToolbar() != null){
                sTexts = dlgReportWizard.main.getSelectedTableCell("one");
                if(sTexts != null){
                    iCols = dlgReportWizard.main.getSelectedTableCol("one");
                }
            }else{
                return;
            }
            if(sTexts == null || sTexts.equals("") || iCols == null) return;
			boolean b = false;
            // Cells are added row by row, each as count rule, Contain condition and single mode on
            // its own source column. Seeding stops at the first refused row, so a 4x3 selection
            // yields at most ten rows, or fewer if a column is reserved.
            for (int i = 0; i < sTexts.length; i++) {
				for (int j = 0; j < sTexts[i].length; j++) {
					if (!addTableRow(sTexts[i][j], 0, 0, 0, iCols[j])) {
                        b = true;
                        break;
					}
				}
				if (b) {
					break;
				}
			}
        }

    }
    /**
     * Removes rows from the last index down so the remaining indices stay valid; the final event
     * tells the view that the whole table changed.
     */
    public void removeTable() {
        int iSize = model.getRowCount();
        for(int i = iSize-1; i >= 0; i--) {
            model.removeRow(i);
    	}
        model.fireTableDataChanged();
    }
    /**
     * Stores the handler at once but fills the widgets later on the Swing event thread; the table
     * is cleared first, so loading replaces rather than appends.
     */
    public void loadPatternInfo(ReportHandler handler){
        this.handler = handler;
        SwingUtilities.invokeLater(new Runnable(){
            public void run() {
                ReportConditionPanel.this.removeTable();
                tfPatternName.setText(handler.sName);
                checkIndex.setSelected(handler.isIndexFile);
                checkMultiResult.setSelected(handler.isMultiSkip);
                // When iMultiRows is positive, the combo is reset to its first entry and then
                // moved to the matching count; a value not offered, such as 7, leaves it at "2". A
                // value of 0 or less leaves the selection untouched.
                if(handler.iMultiRows>0){
                    comboMultiRow.setSelectedIndex(0);
                    int iTmp=0;
                    for (int i = 0; i < comboMultiRow.getItemCount(); i++) {
                        iTmp = Integer.parseInt(comboMultiRow.getItemAt(i).toString());
                        if(iTmp == handler.iMultiRows){
                            comboMultiRow.setSelectedIndex(i);
                            break;
                        }
                    }
                }
                int iColIndex=0;
                int iMultilineCoun=0;
                // Every stored row is re-added through addTableRow, so the ten-row limit and the
                // column reservations apply again; a refused row is skipped and the loop goes on.
                int iSize=handler.getConditionRowLength();
                for(int j=0; j < iSize; j++){
                    ReportPatternRowRecord patternRow = handler.getConditionRow(j);
                    // A stored column index not below the current column count falls back to
                    // column 0.
                    if(vcColumns.size() <= patternRow.getColumnIndex()){
                        iColIndex=0;
                    }else{
                        iColIndex=patternRow.getColumnIndex();
                    }
                    // A condition index of -1 is recovered from the stored condition name, and an
                    // unknown name falls back to 0 (Contain).
                    int iLogicindex = patternRow.getConditionIndex();
                    if(iLogicindex == -1){
                        iLogicindex = vcLogic.indexOf(patternRow.getConditionName());
                        if(iLogicindex == -1)
                            iLogicindex = 0;
                    }
                    String sData = patternRow.getData();
                    // setConditionRows stores this key as the data of hour rows, so it is turned
                    // back into empty data for display.
                    if(sData.equals("table.header.hour")){
                        sData = "";
                    }
                    addTableRow(sData, patternRow.getRule(), iLogicindex, patternRow.getMode(), iColIndex);
                    // Multiline rows are counted so the multiline options can be enabled only when
                    // at least two exist.
                    if(patternRow.getMode()==1){
                        iMultilineCoun++;
                    }
                }

                // The saved maximum is matched as text against the combo items; a value not
                // offered, such as 300, keeps the current selection.
                String sSaveRow = handler.iMaxRow + "";

                for (int i = 0; i < comboMaximumRow.getItemCount(); i++) {
                    String sMaxRow = comboMaximumRow.getItemAt(i).toString();
                    if(sMaxRow.equals(sSaveRow)){
                        comboMaximumRow.setSelectedIndex(i);
                    }
                }

                if(iMultilineCoun>=2){
                    checkMultiResult.setEnabled(true);
                    comboMultiRow.setEnabled(true);
                    laMultiRow.setEnabled(true);
                }else{
                    checkMultiResult.setEnabled(false);
                    comboMultiRow.setEnabled(false);
                    laMultiRow.setEnabled(false);
                }

                pGroup.setGroupID(handler.getReportGroupId());
                taDescrioption.setText(handler.getDescription());
                // An empty description is shown as the localized hint, which getDescription later
                // treats as no description.
                if (taDescrioption.getText().equals("")) {
                    taDescrioption.setText(Localization.getString(rb, "textarea.input.desciption"));
                }
                // Records the group held at load time before the user can change it in pGroup.
                handler.setOldGroupId(handler.getReportGroupId());
                // Default handlers are shown but cannot be edited.
                if(handler.isDefault){
                    setAllDisable();
                }
            }
        });
    }
    
    /**
     * Appends one condition row and returns whether it was added. It refuses when the table is
     * disabled, when the requested column is reserved, or when ten rows already exist. An iColumn
     * of -1 means the first free column is used. The rule, condition and mode arguments are
     * indexes into vcRule, vcLogic and sModes; a negative iLogic leaves the condition empty.
     */
    public boolean addTableRow(String sData, int iRule, int iLogic, int iMode, int iColumn) {

        if (!table.isEnabled()) return false;

        int iRowCount = model.getRowCount();
        int iCol = iColumn;

        if(iRowCount>0){
            // An open editor is stopped first so its pending value reaches the model before the
            // existing rows are inspected.
            int iEditingRow = table.getEditingRow();
            int iEditingColumn = table.getEditingColumn();
            if(iEditingRow != -1 && iEditingColumn != -1 ){
                DefaultCellEditor cel = (DefaultCellEditor)table.getCellEditor(iEditingRow,iEditingColumn);
                cel.stopCellEditing();
            }
            HashMap<String, String> mapColIndex = new HashMap<String, String>();
            for(int i=0; i < iRowCount; i++){
                // A column becomes reserved when any row on it uses Equals, the hour condition, or
                // data "*". The key is the column's position, found by name, and the value is the
                // message to show. Example: one row with data "*" on column 2 reserves "2", so
                // iColumn 2 is refused and iColumn -1 picks column 0.
                if(model.getValueAt(i,COLUMN_CONDITION).equals(sLogics[1])){
                    mapColIndex.put(vcColumns.indexOf(model.getValueAt(i, COLUMN_COL).toString())+"", Localization.getString(rb, "message.already.other.column.equals"));
                }else if(model.getValueAt(i,COLUMN_CONDITION).equals(sLogics[6])){
                    mapColIndex.put(vcColumns.indexOf(model.getValueAt(i, COLUMN_COL).toString())+"",Localization.getString(rb, "message.already.other.column.hour"));
                }else if(model.getValueAt(i,COLUMN_DATA).equals(("*"))){
                    mapColIndex.put(vcColumns.indexOf(model.getValueAt(i, COLUMN_COL).toString())+"",Localization.getString(rb, "message.already.other.column.used"));
                }
            }

            // A column of -1 means "pick one": the first column not reserved is used, and the row
            // is refused when every column is reserved.
            if(iCol == -1){
                for(int j =0; j < vcColumns.size(); j++) {
                    if(!mapColIndex.containsKey(j+"")){
                        iCol = j;
                        break;
                    }
                }
                if(iCol == -1){
                    dlgReportWizard.showMessage(Localization.getString(rb, "message.not.existed.to.add.column"));
                    return false;
                }
            }else{
                if (mapColIndex.containsKey(iCol+"")){
                    dlgReportWizard.showMessage(mapColIndex.get(iCol+"").toString());
                    return false;
                }
            }
        }
        // On an empty table no column is reserved, so -1 simply becomes column 0.
        if(iCol == -1) {
            iCol = 0;
        }

        // The ten-row limit is checked only after the column is resolved, so the column message
        // takes precedence over this one.
        if (iRowCount >= 10) {
            dlgReportWizard.showMessage(Localization.getString(rb, "message.not.register.max.condition"));
            return false;
        }

        Object oLogic = "";
        if(iLogic>=0){
            oLogic = vcLogic.get(iLogic);
        }

    	// The column cell holds the shared RecordColumn instance from vcRendererColumn; equality
    	// checks in the model's setValueAt depend on that.
    	model.addRow(new Object[] {sData, vcRendererColumn.get(iCol), oLogic, vcRule.get(iRule), sModes[iMode]});
        // JTable.setCellEditor installs this as the table's current editor object; the per-column
        // editors set in jbInit still decide what each column edits with.
        table.setCellEditor(new ComboBoxEditor(vcLogic));
        model.fireTableDataChanged();
        return true;
    }

    /**
     * Deletion runs later on the event thread with indices captured now. It removes from the
     * highest index down, so with the ascending order from getSelectedRows each removal leaves the
     * indices still pending unchanged.
     */
    public void deleteTableRow(final int[] iSelIndexs) {

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {

                if (iSelIndexs.length > 0) {
                    int iEditingRow = table.getEditingRow();
                    int iEditingColumn = table.getEditingColumn();
                    if(iEditingRow != -1 && iEditingColumn != -1 ){
                        DefaultCellEditor cel = (DefaultCellEditor)table.getCellEditor(iEditingRow,iEditingColumn);
                        cel.stopCellEditing();
                    }
                    for(int i=iSelIndexs.length-1; i >= 0; i--){
                        model.removeRow(iSelIndexs[i]);
                        model.fireTableDataChanged();
                    }
                    // The row now at position 0 has a locked rule, so it is reset to count.
                    if(model.getRowCount() >= 1){
                        model.setValueAt(Localization.getString(rb, "table.header.count"), 0, COLUMN_RULE);
                        model.fireTableCellUpdated(0, COLUMN_RULE);
                    }
                } else {
                    dlgReportWizard.showMessage(Localization.getString(rb, "message.select.delete.rows"));
                }
                // Multiline rows are recounted after deletion. The options are switched off when
                // the table is empty or only one multiline row remains; this method never switches
                // them back on.
                int iMultiCount = 0;
                for(int i=0;i < model.getRowCount(); i++){
                    if(model.getValueAt(i, COLUMN_MODE).equals(sModes[1])){
                        iMultiCount++;
                    }
                }
                if(model.getRowCount() == 0 || iMultiCount == 1){
                    checkMultiResult.setEnabled(false);
                    comboMultiRow.setEnabled(false);
                    laMultiRow.setEnabled(false);
                }
            }
        });
    }


    /**
     * Returns an empty string whatever the panel holds.
     */
    public String getSaveFileName(){
        return "";
    }
	
	/**
	 * The trimmed text is compared with the hint text; when they match, the description counts as
	 * empty.
	 */
	public String getDescription(){
        String sDesc = "";
        if(!taDescrioption.getText().trim().equals(Localization.getString(rb, "textarea.input.desciption"))){
            sDesc = taDescrioption.getText().trim();
        }
		return sDesc;
	}
	
	/**
	 * Returns one Vector of strings per row, in column order. The rule column is replaced by the
	 * position of its text in the log handler's vcColName, which is -1 when that text is absent
	 * from the list.
	 */
	public Vector getRuleData() {
    	Vector<Vector> vcItem = new Vector<Vector>();
    	Vector<String> vcTemp;
    	for(int i=0; i < model.getDataVector().size(); i++) {
    		vcTemp = new Vector<String>(4);
    		for (int j = 0; j < model.getColumnCount(); j++) {
				String sTemp = model.getValueAt(i,j).toString();
                if(j==COLUMN_RULE){
                	sTemp = dlgReportWizard.main.projectInfo.logHandler.vcColName.indexOf(sTemp)+"";
                }
    			vcTemp.add(sTemp);
            }
    		vcItem.add(vcTemp);
        }
    	return vcItem;
    }
    /**
     * input 입력여부 체크한다.
     * @return <code>true</code> 성공, <code>false</code> 실패
     */
    public boolean inputCheck() {
        // New and edited reports get the full check: a nonempty name, a name unique in the
        // selected group, at least one row, no row missing data, and valid multiline pairing.
        // Other modes only need at least one row and no empty data.
        if (dlgReportWizard.isNew || dlgReportWizard.isEdit) {
            if(tfPatternName.getText().trim().length() <= 0 ) {
	            dlgReportWizard.showMessage(Localization.getString(rb, "message.input.pattern.name"));
	            tfPatternName.requestFocus();
	            return false;
            }

        	// The uniqueness check runs only for a new report or a renamed one, and it looks in
        	// the group currently chosen in pGroup, which the user may have changed.
        	if(dlgReportWizard.isNew || (handler != null && !handler.sName.equals(tfPatternName.getText().trim()))) {
	            Vector<ReportHandler> vcPatterns = (Vector)(dlgReportWizard).main.projectInfo.logHandler.mapReportPattern.get(getPatternGroupId());
	        	ArrayList<String> alPattern = new ArrayList<String>();

	    		if(vcPatterns != null && !vcPatterns.isEmpty())
	    		{
	    			for(int ii = 0; ii < vcPatterns.size(); ii++) {
	    				alPattern.add(vcPatterns.get(ii).sName);
	    			}

		            if (alPattern.contains(tfPatternName.getText().trim())) {
		                dlgReportWizard.showMessage(Localization.getString(rb, "message.already.existed.pattern"));
		                tfPatternName.requestFocus();
		                 return false;
		            }
	    		}
            }
        	
            // An empty table is refused, and focus moves to Add so the user can start a row.
            if (model.getRowCount() == 0) {
                dlgReportWizard.showMessage(Localization.getString(rb, "message.input.report.condition"));
                btnAdd.requestFocus();
                return false;
            }

            if (getEmptyRowIndex() > -1) {
                // a row is missing its data
                dlgReportWizard.showMessage("<html>"+Localization.getString(rb, "message.not.input1")+(getEmptyRowIndex() + 1)+" "+ Localization.getString(rb, "message.not.input2")+"</html>");
                return false;
            }

            for (int i = 0; i < model.getRowCount(); i++) {
                TableColumn col = this.table.getColumnModel().getColumn(COLUMN_RULE);
                Component com1 = col.getCellEditor().getTableCellEditorComponent(this.table, "", false, i, 0);
                if(!com1.isEnabled() || model.getValueAt(i, COLUMN_RULE).equals(sRules[1])) continue;
                String sObj = model.getValueAt(i,COLUMN_CONDITION).toString();
                if(sObj.equals(">") || sObj.equals("<")){
                    String sValue = model.getValueAt(i,COLUMN_DATA).toString();
                    try{
                        Integer.parseInt(sValue);
                    }catch (NumberFormatException n){
                        dlgReportWizard.showMessage(Localization.getString(rb, "message.only.number"));
                        return false;
                    }
                }
            }
            // Multiline rows are counted to check the pairing rules below.
            int iMulitLine = 0;
            Object objMode = null;
            for(int i = 0; i < model.getRowCount(); i++){
                objMode = model.getValueAt(i,COLUMN_MODE);
                if(objMode.equals(sModes[1])){
                    iMulitLine++;
                }
            }
            // Exactly one multiline row is refused. With two, and skip unchecked, every row must
            // be multiline: three rows with two multiline pass only when the skip box is ticked.
            if(iMulitLine >0 && iMulitLine < 2){
                dlgReportWizard.showMessage(Localization.getString(rb, "message.register.min.condition"));
                return false;
            }
            if(iMulitLine != 0){
                if(!getMultiLineHandling()){
    				if (iMulitLine != model.getRowCount()) {
                        dlgReportWizard.showMessage(Localization.getString(rb, "message.limit.mix.multiline.skip"));
                        return false;
    				}
                }
            }else{
                // With no multiline rows the skip box is cleared, so getMultiLineHandling returns
                // false.
                checkMultiResult.setSelected(false);
            }
        } else {
            if (model.getRowCount() == 0) {
                dlgReportWizard.showMessage(Localization.getString(rb, "message.input.report.condition"));
                btnAdd.requestFocus();
                return false;
            }

            // isEmptyData shows no message; it returns false only when every row passes.
            if(isEmptyData()) {
            	return false;
            }
        }
        return true;
    }

	
    /**
     * 데이터가 비어 있는 행이 있는지 확인한다.
     * 조건식 규칙이 '합계' 이거나 조건이 시간/분인 행은 제외한다.
     * @return <code>true</code> 비어 있는 행 있음, <code>false</code> 없음
     */
    public boolean isEmptyData() {
        // Unlike getEmptyRowIndex, data is not trimmed here, so data made only of spaces counts as
        // filled.
        for (int i = 0; i < model.getRowCount(); i++) {
            if(model.getValueAt(i,COLUMN_DATA).equals("") && !model.getValueAt(i,COLUMN_RULE).equals(Localization.getString(rb, "table.header.sum")) &&
            		!model.getValueAt(i,COLUMN_CONDITION).equals(sLogics[6])&&!model.getValueAt(i,COLUMN_CONDITION).equals(sLogics[7])) {
                return true;
            }
        }
        return false;
    }

    /**
     * reportcondition table 에 설정정보가 있는지 여부를 확인한다.
     * @return <code>-1</code> 있음, <code>row number</code> 없음
     */
    public int getEmptyRowIndex() {
        // Returns the first row whose data is null, or blank after trimming, while its rule is not
        // sum and its condition is not hour or minute; returns -1 when all rows pass. Example:
        // rows "abc" and "  " with count rule give 1, which callers show as row 2.
        for (int i = 0; i < model.getRowCount(); i++) {
            if (model.getValueAt(i,COLUMN_DATA) == null ) {
                return i;
            }
            if(model.getValueAt(i,COLUMN_DATA)!=null && model.getValueAt(i, COLUMN_DATA).toString().trim().equals("") && !model.getValueAt(i, COLUMN_RULE).equals(Localization.getString(rb, "table.header.sum")) &&
            		!model.getValueAt(i,COLUMN_CONDITION).equals(sLogics[6])&& !model.getValueAt(i,COLUMN_CONDITION).equals(sLogics[7])) {
                return i;
            }
        }
        return -1;
    }

	/**
	 * Builds both areas: the titled top area (group picker, name, description) and the condition
	 * area (options above the table, buttons below). It also fills sRules, sModes, sLogics,
	 * vcColumns, vcRendererColumn, vcRule and vcLogic, which everything else reads.
	 */
	private void jbInit() throws Exception {

        // Report Wizard Rule Pannel top
        TitledBorder titledBorder1 = new TitledBorder(BorderFactory.createLineBorder(Color.GRAY, 1), Localization.getString(rb, "title.border.report.info"));

        JPanel pSuper_rule = new JPanel(new BorderLayout());
        pSuper_rule.setBorder(titledBorder1);

        // With a null layout each child of pRule is placed by its own setBounds call.
        pRule.setLayout(null);
        
        pGroup = new PatternGroupPanel(dlgReportWizard, dlgReportWizard.main.projectInfo.logHandler.mapReportGroup);
        pGroup.setGroupID(sGroupId);
        pGroup.setBounds(new Rectangle(0, 3, 678, 22));
        pRule.add(pGroup);

        label = new JLabel();
        label.setText(Localization.getString(rb, "label.pattern.name"));
        label.setBounds(0, 31, 126, 22);
        pRule.add(label);

        tfPatternName = new UserDefineTextField(dlgReportWizard, 40);
        tfPatternName.setBounds(132, 31, 322, 22);
        new TextFiledPopup(tfPatternName);
        
        // For a new report the default name is derived by CommonUtil.increaseNewName from "New
        // Pattern", which receives '_', 2 and the validator below; otherwise the text stays "New
        // Pattern".
        String sNewPattern = "New Pattern";
        String sPattern = sNewPattern;
        
        if ((dlgReportWizard.main.projectInfo != null) && (dlgReportWizard.isNew)) {

        	IValidator validator = new IValidator() {

				// Returns true when the name is already taken in the sGroupId group, so true means
				// the candidate name is in use.
				public boolean isValid(String newName) {

		            Vector vcPatterns = (Vector)(dlgReportWizard).main.projectInfo.logHandler.mapReportPattern.get(sGroupId);

		    		if(vcPatterns != null && !vcPatterns.isEmpty())
		    		{
		    			for(int i = 0; i < vcPatterns.size(); i++) {
		    				if (((ReportHandler)vcPatterns.get(i)).sName.equals(newName)) {
		    					return true;
		    				}
		    			}
		    		}
					return false;
				}
        	};
        	
            sPattern = CommonUtil.increaseNewName(sNewPattern, '_', 2, validator);
        }

        // The whole default name is selected, so the first keystroke replaces it.
        tfPatternName.setText(sPattern);
        tfPatternName.setSelectionStart(0);
        tfPatternName.setSelectionEnd(tfPatternName.getText().length());
        pRule.add(tfPatternName);

        laDescription = new JLabel();
        laDescription.setText(Localization.getString(rb, "label.pattern.description"));
        laDescription.setBounds(0, 59, 126, 22);
        pRule.add(laDescription);

        final JScrollPane jsPane2 = new JScrollPane();
        // Placed right of the description label: x 132, width 666 - 132 = 534, height 50.
        jsPane2.setBounds(132, 59, PANEL_WIDTH-132, 50);
        jsPane2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        jsPane2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // The scroll bar stays visible but starts disabled; the key listener enables it once the
        // text seems to overflow.
        jsPane2.getVerticalScrollBar().setEnabled(false);

        taDescrioption = new UserTextArea();
        taDescrioption.setLineWrap(true);

        if(dlgReportWizard.isNew)
        	taDescrioption.setText(Localization.getString(rb, "textarea.input.desciption"));

        // Both handlers estimate the wrapped height as font height times (text width / area width
        // + 1). Example: text 900 wide in a 500-wide area with line height 15 gives 15 * 2 = 30,
        // below the 50-pixel pane, so the bar stays disabled while the line count is at most 2.
        // Running on both press and release keeps the bar in step with each keystroke.
        taDescrioption.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				FontMetrics fm = taDescrioption.getFontMetrics(taDescrioption.getFont());
				if (taDescrioption.getText().length() > 0) {
					int iHeight = fm.getHeight()
							* ((fm.stringWidth(taDescrioption.getText()) / taDescrioption.getWidth()) + 1);
					if (jsPane2.getHeight() > iHeight && taDescrioption.getLineCount() <= fm.stringWidth(taDescrioption.getText()) / taDescrioption.getWidth() + 1) {
                        jsPane2.getVerticalScrollBar().setEnabled(false);
                    }
					else {
                        jsPane2.getVerticalScrollBar().setEnabled(true);
                    }
                }
				else {
                    jsPane2.getVerticalScrollBar().setEnabled(false);
                }
            }

			public void keyReleased(KeyEvent e) {
				FontMetrics fm = taDescrioption.getFontMetrics(taDescrioption.getFont());
				if (taDescrioption.getText().length() > 0) {
					int iHeight = fm.getHeight()
							* ((fm.stringWidth(taDescrioption.getText()) / taDescrioption.getWidth()) + 1);
					if (jsPane2.getHeight() > iHeight && taDescrioption.getLineCount() <= fm.stringWidth(taDescrioption.getText()) / taDescrioption.getWidth() + 1) {
						jsPane2.getVerticalScrollBar().setEnabled(false);
					}
					else {
						jsPane2.getVerticalScrollBar().setEnabled(true);
					}
				}
				else {
                    jsPane2.getVerticalScrollBar().setEnabled(false);
                }
			}
		});
        
        // A click clears the hint text, but only on an enabled area still showing the hint, so
        // real text is never cleared.
        taDescrioption.addMouseListener(new MouseAdapter() {

        	public void mouseClicked(MouseEvent e) {
				if(taDescrioption.isEnabled() && taDescrioption.getText().trim().equals(Localization.getString(rb, "textarea.input.desciption").trim()))
					taDescrioption.setText("");
			}
        });

        jsPane2.getViewport().add(taDescrioption);
        pRule.add(jsPane2);

        // "Report Wizard" Condition Panel

        JPanel pTableMain = new JPanel(new BorderLayout());

        JPanel pSuperTable = new JPanel(new BorderLayout());
        pSuperTable.setBorder(new TitledBorder(new LineBorder(Color.GRAY, 1, false), Localization.getString(rb, "title.border.report.condition"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        
        JPanel pTableButton = new JPanel(null);

        btnAdd.setText(Localization.getString(rb, "button.add") + "(AND)");
        // A new row is added only when no row is missing data. Its column is -1, so addTableRow
        // picks the first free one.
        btnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (getEmptyRowIndex() < 0) {
                    addTableRow("", 0, 0, 0, -1);
                } else {
                    dlgReportWizard.showMessage("<html>"+Localization.getString(rb, "message.not.input1")+(getEmptyRowIndex() + 1)+" "+Localization.getString(rb, "message.not.input2")+"</html>");
                }
            }
        });
        pTableButton.add(btnAdd, null);

        btnDel.setText(Localization.getString(rb, "button.delete"));

        // The Delete button's width is its text width plus 47, and it sits flush against
        // PANEL_WIDTH. Example: text 40 wide gives width 87 at x 579, and Add, placed 6 pixels
        // left and 100 wide, lands at x 473.
        FontMetrics fm = getFontMetrics(btnDel.getFont());
        int iDeleteBtWidth = fm.stringWidth(Localization.getString(rb, "button.delete"));
        int ibtnWidhth = iDeleteBtWidth + 47;

        btnDel.setBounds(new Rectangle(PANEL_WIDTH-ibtnWidhth, 6, ibtnWidhth, 22));
        btnDel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int[] selIndexs = table.getSelectedRows();
                deleteTableRow(selIndexs);
            }
        });
        pTableButton.add(btnDel, null);

        Rectangle rct = btnDel.getBounds();

        btnAdd.setBounds(new Rectangle(rct.x - COMPONET_BETWEEN -100, rct.y, 100, 22));

		// One listener serves all four move buttons; each button's action command carries its
		// MOVE_ constant.
		ActionListener actionListener = new MoveActionListener();
		
        btnTop = new JButton();
        btnTop.setIcon(ImagePath.getInstance().imgTop);
        btnTop.setDisabledIcon(ImagePath.getInstance().imgDisabledTop);
        btnTop.setBounds(0, 9, 16, 16);
        btnTop.addActionListener(actionListener);
        btnTop.setActionCommand(""+MOVE_TOP);
        pTableButton.add(btnTop, null);

        btnUp = new JButton();
        btnUp.setIcon(ImagePath.getInstance().imgUp);
        btnUp.setDisabledIcon(ImagePath.getInstance().imgDisabledUp);
        btnUp.setBounds(17, 9, 16, 16);
        btnUp.addActionListener(actionListener);
        btnUp.setActionCommand(""+MOVE_UP);
        pTableButton.add(btnUp, null);

        btnDown = new JButton();
        btnDown.setIcon(ImagePath.getInstance().imgDown);
        btnDown.setDisabledIcon(ImagePath.getInstance().imgDisabledDown);
        btnDown.setBounds(34, 9, 16, 16);
        btnDown.addActionListener(actionListener);
        btnDown.setActionCommand(""+MOVE_DOWN);
        pTableButton.add(btnDown, null);

        btnBottom = new JButton();
        btnBottom.setIcon(ImagePath.getInstance().imgBottom);
        btnBottom.setDisabledIcon(ImagePath.getInstance().imgDisabledBottom);
        btnBottom.setBounds(51, 9, 16, 16);
        btnBottom.addActionListener(actionListener);
        btnBottom.setActionCommand(""+MOVE_BOTTOM);
        pTableButton.add(btnBottom, null);
 
        scrollPane.getViewport().setBackground(Color.white);
        scrollPane.setBounds(new Rectangle(13, 134, 683, 173));
        // ToolTipManager's shared instance is global, so these zero delays apply to every tooltip
        // in the application.
        ToolTipManager.sharedInstance().setReshowDelay(0);
        ToolTipManager.sharedInstance().setInitialDelay(0);
        // Header order must match the COLUMN_ constants.
        model.addColumn(Localization.getString(rb, "table.header.data"));
        model.addColumn(Localization.getString(rb, "table.header.column.name"));
        model.addColumn(Localization.getString(rb, "table.header.condition"));
        model.addColumn(Localization.getString(rb, "table.header.rule"));
        model.addColumn(Localization.getString(rb, "table.header.mode"));

        table.setDragEnabled(false);
        // Any model change re-evaluates the Delete and move buttons, so they are enabled exactly
        // while the table has rows.
        model.addTableModelListener(new TableModelListener() {
        	public void tableChanged(TableModelEvent e) {
            	DefaultTableModel eModel = (DefaultTableModel)e.getSource();
                int iRowCount = eModel.getRowCount();
                boolean isEnabled = iRowCount>0;
                btnDel.setEnabled(isEnabled);
                setEnabledUpButtons(isEnabled);
                setEnabledDownButtons(isEnabled);
            }
        });
        table.setGridColor(new Color(211, 211, 211));

        JTableHeader header = table.getTableHeader();
        // Columns cannot be reordered, which keeps view indices equal to model indices; the code
        // passes COLUMN_ constants to both table.getValueAt and model.getValueAt.
        header.setReorderingAllowed(false);
        header.setResizingAllowed(false);
        DefaultTableCellRenderer defaultHeaderRenderer = (DefaultTableCellRenderer)header.getDefaultRenderer();
        defaultHeaderRenderer.setHorizontalAlignment(JLabel.CENTER);

        sRules = new String[] { Localization.getString(rb, "table.header.count"), Localization.getString(rb, "table.header.sum")};
        sModes = new String[] {Localization.getString(rb, "combo.box.item.single"), Localization.getString(rb, "combo.box.item.multiline")};
        // All eight items are listed here, but the condition editor offers the hour and minute
        // items only for a date column whose format has them.
        sLogics = new String[] { "Contain", "Equals", "StartWith", "EndWith",
        		"> "+Localization.getString(rb, "combo.box.item.bigger"), "< "+Localization.getString(rb, "combo.box.item.smaller"),Localization.getString(rb, "combo.box.item.hour"),Localization.getString(rb, "combo.box.item.minute")};
        laMultiRow = new JLabel(Localization.getString(rb, "label.multiline"));
        checkMultiResult = new JCheckBox(Localization.getString(rb, "check.box.skip.mulitline"));

        // The data column edits with an auto-complete combo offering "*". Its renderer offers only
        // an empty item for NONE_FIXED_LOG projects and "*" otherwise, matching the model's
        // refusal of "*" for such logs.
        TableColumn col = table.getColumnModel().getColumn(COLUMN_DATA);
        col.setCellEditor(new ComboBoxEditor());
        col.setHeaderRenderer(new TableHeaderRenderer());

        Object[] objItems = dlgReportWizard.main.projectInfo.iLogKind==CommonData.NONE_FIXED_LOG ? new Object[] { ""} : new Object[] { "*"};

        col.setCellRenderer(new ComboBoxRenderer(objItems));

        col = table.getColumnModel().getColumn(COLUMN_COL);
        vcColumns = dlgReportWizard.main.getNewColumnName(dlgReportWizard.main.projectInfo);
        
        
        // Each cell of the column column holds one of these shared instances. RecordColumn keeps
        // Object's equals, so comparing two cells compares identity, which matches only when both
        // point at the same column.
        vcRendererColumn = getColumns(vcColumns);
        col.setCellEditor(new ComboBoxEditor(vcRendererColumn));
        col.setCellRenderer(new ComboBoxRenderer(vcRendererColumn));
        
        col.setHeaderRenderer(new TableHeaderRenderer());

        col = table.getColumnModel().getColumn(COLUMN_CONDITION);
        col.setCellEditor(new ComboBoxEditor(sLogics));
        col.setCellRenderer(new ComboBoxRenderer(sLogics));
        col.setHeaderRenderer(new TableHeaderRenderer());

        col = table.getColumnModel().getColumn(COLUMN_RULE);
        col.setCellEditor(new ComboBoxEditor(sRules));
        col.setCellRenderer(new ComboBoxRenderer(sRules));
        col.setHeaderRenderer(new TableHeaderRenderer());

        col = table.getColumnModel().getColumn(COLUMN_MODE);
        col.setCellEditor(new ComboBoxEditor(sModes));
        col.setCellRenderer(new ComboBoxRenderer(sModes));
        col.setHeaderRenderer(new TableHeaderRenderer());

        JPanel pTableEtc = new JPanel(null);

        comboMaximumRow.setBounds(new Rectangle(516, 3, 150, 22));
            comboMaximumRow.setFocusable(false);
        laMaximumRow.setText(Localization.getString(rb, "label.maximum.count"));
        laMaximumRow.setBounds(new Rectangle(390, 3, 100, 22));

        checkIndex.setFocusPainted(false);
        checkIndex.setMargin(new Insets(0, 0, 0, 0));
        checkIndex.setText(Localization.getString(rb, "label.comment.detail"));
        checkIndex.setBounds(new Rectangle(0, 3, 360, 22));
        // Detailed data may be ticked only when the first row has data, or when that row is an
        // hour or minute condition; otherwise the box is unticked again and a message explains
        // why.
        checkIndex.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	if(checkIndex.isSelected()) {
	        		if(model.getRowCount() > 0 && !model.getValueAt(0, COLUMN_CONDITION).equals(sLogics[6]) && !model.getValueAt(0, COLUMN_CONDITION).equals(sLogics[7])) {
	        			if(model.getValueAt(0, COLUMN_DATA)==null || model.getValueAt(0, COLUMN_DATA).equals("")) {
	        				checkIndex.setSelected(false);
	        				dlgReportWizard.showMessage(Localization.getString(rb, "message.input.keyword"));
	        			}
	        		}
            	}
            }
        });

        scrollPane.setViewportView(table);

        laMultiRow.setBounds(new Rectangle(390, 31, 100, 22));
            laMultiRow.setFocusable(false);
        comboMultiRow.setBounds(new Rectangle(516, 31, 150, 22));
            comboMultiRow.setFocusable(false);

        // For a new report the multiline options start disabled; the model's mode branch and
        // loadPatternInfo enable them once two multiline rows exist.
        comboMultiRow.setSelectedIndex(0);
        if(dlgReportWizard.isNew){
            comboMultiRow.setEnabled(false);
        }

        checkMultiResult.setBounds(new Rectangle(0, 31, 360, 22));
        checkMultiResult.setMargin(new Insets(0, 0, 0, 0));
            checkMultiResult.setFocusable(false);
        if(dlgReportWizard.isNew){
            checkMultiResult.setEnabled(false);
            laMultiRow.setEnabled(false);
        }

        pTableEtc.add(checkIndex);
        pTableEtc.add(comboMaximumRow);
        pTableEtc.add(laMaximumRow);

        pTableEtc.add(laMultiRow);
        pTableEtc.add(comboMultiRow);
        pTableEtc.add(checkMultiResult);

        pTableMain.add(pTableEtc, BorderLayout.NORTH);
        pTableMain.add(scrollPane, BorderLayout.CENTER);
        pTableMain.add(pTableButton, BorderLayout.SOUTH);

        btnDel.setEnabled(false);

        // Only the heights matter here: BorderLayout gives the north and south children their
        // preferred heights and stretches them to full width.
        pTableButton.setPreferredSize(new Dimension(0, 34));
        pTableEtc.setPreferredSize(new Dimension(0, 62));
        
        pSuperTable.add(pTableMain, BorderLayout.CENTER);
        
        // Empty 12-pixel panels on the west and east act as side margins.
        JPanel psTemp_w = new JPanel();
        psTemp_w.setPreferredSize(new Dimension(12, 12));
        
        JPanel psTemp_e = new JPanel();
        psTemp_e.setPreferredSize(new Dimension(12, 12));
        
        pSuperTable.add(psTemp_w, BorderLayout.WEST);
        pSuperTable.add(psTemp_e, BorderLayout.EAST);
        
        // 설정에 필요한 제일 높이가 큰 패널이 누구냐에따라 변함(테이블의 현재 높이를 정한다.)
        pRule.setPreferredSize(new Dimension(0, 118));
        
        pSuper_rule.add(pRule, BorderLayout.CENTER);
        
        JPanel prTemp_w = new JPanel();
        prTemp_w.setPreferredSize(new Dimension(12, 12));
        
        JPanel prTemp_e = new JPanel();
        prTemp_e.setPreferredSize(new Dimension(12, 12));
        
        pSuper_rule.add(prTemp_w, BorderLayout.WEST);
        pSuper_rule.add(prTemp_e, BorderLayout.EAST);

        JPanel pSuper_north = new JPanel(new BorderLayout());
        pSuper_north.add(pSuper_rule, BorderLayout.CENTER);
        
        JPanel psnTmp = new JPanel();
        psnTmp.setPreferredSize(new Dimension(6, 6));
        
        pSuper_north.add(psnTmp, BorderLayout.SOUTH);
        
        JPanel pMain = new JPanel(new BorderLayout());

        pMain.add(pSuper_north, BorderLayout.NORTH);
        pMain.add(pSuperTable, BorderLayout.CENTER);
        
        setLayout(new BorderLayout());
        this.add(pMain, BorderLayout.CENTER);
        
        JPanel psTemp_wout = new JPanel();
        psTemp_wout.setPreferredSize(new Dimension(COMPONET_BETWEEN*2, COMPONET_BETWEEN*2));
        
        this.add(psTemp_wout, BorderLayout.WEST);

        JPanel psTemp_nout = new JPanel();
        psTemp_nout.setPreferredSize(new Dimension(COMPONET_BETWEEN, COMPONET_BETWEEN));
        
        this.add(psTemp_nout, BorderLayout.NORTH);

        JPanel psTemp_sout = new JPanel();
        psTemp_sout.setPreferredSize(new Dimension(COMPONET_BETWEEN, COMPONET_BETWEEN));
        
        this.add(psTemp_sout, BorderLayout.SOUTH);

        JPanel psTemp_eout = new JPanel();
        psTemp_eout.setPreferredSize(new Dimension(COMPONET_BETWEEN*2, COMPONET_BETWEEN*2));
        
        this.add(psTemp_eout, BorderLayout.EAST);

        // Filled last; addTableRow reads these vectors, so no row can be added before jbInit ends.
        for (int i = 0; i < sRules.length; i++) {
            vcRule.add(sRules[i]);
        }

        for (int i = 0; i < sLogics.length; i++) {
            vcLogic.add(sLogics[i]);
        }

        // 버튼이 처음에 객체를 만들때는 disable시키고 하나의 컬럼이 추가 될시에는 항상 활성화 시킨다.
		setEnabledUpButtons(false);
		setEnabledDownButtons(false);
	}

    /**
     * 선택되어진 Row들을 움직인다.
     * @param iMoveType MOVE_TOP,MOVE_UP,MOVE_DOWN,MOVE_BOTTOM
     */
    protected void moveRow(int iMoveType) {
        // The selected rows are copied and removed from the bottom up, so each copy keeps its
        // selection position. They are then reinserted according to the move type. Example,
        // MOVE_UP with [2,3]: row 2 goes to 1 and row 3 to 2, and [1,2] is reselected.
        int[] iSelectedRows = table.getSelectedRows();
        int iCurrentRow = 0;
        int iTotalColumn = table.getColumnCount();
        Object[] objRows = new Object[iSelectedRows.length];

        if(iSelectedRows.length <= 0){
            return;
        }

        // A move toward an edge is refused when the selection already touches that edge. With
        // [0,2], MOVE_UP moves nothing, not even row 2.
        if(((iMoveType == MOVE_UP) || (iMoveType == MOVE_TOP)) && (iSelectedRows[0] == 0)){
            return;
        }

        if(((iMoveType == MOVE_DOWN) || (iMoveType == MOVE_BOTTOM)) && (iSelectedRows[iSelectedRows.length-1] == (model.getRowCount()-1))){
            return;
        }

        // An open editor is stopped so its pending value is copied along with the row.
        int iEditingRow = table.getEditingRow();
        int iEditingColumn = table.getEditingColumn();
        if(iEditingRow != -1 && iEditingColumn != -1 ){
            DefaultCellEditor cel = (DefaultCellEditor)table.getCellEditor(iEditingRow,iEditingColumn);
            cel.stopCellEditing();
        }

        for(int iRow = iSelectedRows.length-1; iRow >= 0; iRow--) {
            Object[] objSelectedRows = new Object[iTotalColumn];
            for(int iCol=0; iCol < iTotalColumn; iCol++){
                objSelectedRows[iCol] = model.getValueAt(iSelectedRows[iRow], iCol);
            }
            objRows[iRow] = objSelectedRows;
            model.removeRow(iSelectedRows[iRow]);
        }

        table.clearSelection();

        switch(iMoveType) {
            case MOVE_TOP :
            	// MOVE_TOP inserts the rows at 0, 1, … in their original order.
            	for(int i = 0; i < objRows.length; i++) {
                    model.insertRow(i, (Object[])objRows[i]);
                    table.getSelectionModel().addSelectionInterval(i, i);
            	}
                break;
            case MOVE_UP :
            	for(int i=0; i < objRows.length; i++) {
                	iCurrentRow = iSelectedRows[i]-1;
                    model.insertRow(iCurrentRow, (Object[])objRows[i]);
                    table.getSelectionModel().addSelectionInterval(iCurrentRow, iCurrentRow);
            	}
                break;
            case MOVE_DOWN :
            	// Each row goes back one below its old index. Example: rows r0..r4 with [1,2]
            	// become r0,r3,r1,r2,r4 after removing and reinserting at 2 and 3.
            	for(int i=0; i < objRows.length; i++) {
            		iCurrentRow = iSelectedRows[i]+1;
                    model.insertRow(iCurrentRow, (Object[])objRows[i]);
                    table.getSelectionModel().addSelectionInterval(iCurrentRow, iCurrentRow);
            	}
                break;
            case MOVE_BOTTOM :
            	// MOVE_BOTTOM appends in original order and selects each appended last row.
            	for(int i=0; i < objRows.length; i++) {
                    model.addRow((Object[])objRows[i]);
                    table.getSelectionModel().addSelectionInterval(model.getRowCount()-1, model.getRowCount()-1);
            	}
                break;
        }
    }

    /**
     * Parses the selected combo text; all of its items are integer strings.
     */
    public int getMaximumRow(){
        return Integer.parseInt(comboMaximumRow.getSelectedItem().toString());
    }
    /**
     * Reflects the detailed data box, which its listener keeps unticked while the first keyword
     * row is empty.
     */
    public boolean hasDetailedData(){
        return checkIndex.isSelected();
    }
    public void setEnabledUpButtons(boolean isEnable) {
        btnTop.setEnabled(isEnable);
        btnUp.setEnabled(isEnable);
    }
    public void setEnabledDownButtons(boolean isEnable) {
        btnBottom.setEnabled(isEnable);
        btnDown.setEnabled(isEnable);
    }
    
    public String getPatternName() {
    	return tfPatternName.getText().trim();
    }

    /**
     * Counts the rows whose rule is sum.
     */
    public int getTotalCount() {
        int iCount = 0;
        for(int i = 0; i < model.getRowCount(); i++){
            if(model.getValueAt(i, COLUMN_RULE).equals(Localization.getString(rb, "table.header.sum"))){
                iCount++;
            }
        }
        return iCount;
    }

    /**
     * Rewrites the handler's rows from the table. Hour rows store "table.header.hour" as data,
     * which loadPatternInfo turns back into empty. An hour or minute row below the first is
     * inserted at the front, so [Contain, Hour] is stored as [Hour, Contain]. Rule and condition
     * become their vcRule and vcLogic positions; mode is 0 for single and 1 otherwise.
     */
    public void setConditionRows(ReportHandler handler){
        handler.clearConditionRows();
        int iSize = model.getRowCount();
        for(int i = 0; i < iSize; i++){
            String sData = model.getValueAt(i, COLUMN_DATA).toString().trim();
            String sConditionName = model.getValueAt(i,COLUMN_CONDITION).toString();
            RecordColumn rcdColumn = (RecordColumn)model.getValueAt(i,COLUMN_COL);
            String sColName = rcdColumn.sColumnName;
            int iColIndex = rcdColumn.iColumnIndex;
            int iConditionIndex = vcLogic.indexOf(sConditionName);

            if(iConditionIndex == 6){
            	sData = "table.header.hour";
            }

            int iRule = vcRule.indexOf(model.getValueAt(i, COLUMN_RULE));
            int iMode = model.getValueAt(i,COLUMN_MODE).equals(sModes[0]) ? 0 : 1;
            if(i!=0 && (iConditionIndex==6 || iConditionIndex==7)){
                handler.insertConditionRow(0,sData,sColName, sConditionName, iColIndex, iConditionIndex, iRule, iMode);
            }else{
                handler.addConditionRow(sData, sColName, sConditionName,iColIndex, iConditionIndex, iRule, iMode);
            }
        }
        System.out.println("[reportCondition] "+handler.iTotalCount);
    }

    /**
     * Counts each single row once and all multiline rows together as one field, at the first one.
     * Example: modes single, multi, multi, single give 3.
     */
    public int getFieldCount() {
        int iSize = model.getRowCount();
        int iFieldCount = 0;
        boolean isMultiBegin = true;
        for(int i = 0; i < iSize; i++){
            if(model.getValueAt(i,COLUMN_MODE).equals(sModes[1]) && isMultiBegin){
                iFieldCount++;
                isMultiBegin = false;
            }else if(model.getValueAt(i,COLUMN_MODE).equals(sModes[0])){
                iFieldCount++;
            }
        }
        return iFieldCount;
    }

    /**
     * Parses the selected count; items are "2" to "5".
     */
    public int getMultiLine(){
        return Integer.parseInt(comboMultiRow.getSelectedItem().toString());
    }

    public boolean getMultiLineHandling(){
        return checkMultiResult.isSelected();
    }
    /**
     * These getters return null only when pGroup was never created in jbInit.
     */
    public Map<String, PatternGroupRecord> getPatternGroup(){
    	if(pGroup !=null){
    		return pGroup.getPatternGroup();
    	}
    	return null;
    }

    public String getPatternGroupId(){
    	if(pGroup !=null){
    		return pGroup.getPatternGroupID();
    	}
    	return null;
    }
    public String getPatternGroupName(){
    	if(pGroup !=null){
    		return pGroup.getPatternGroupName();
    	}
    	return null;
    }
    /**
     * Wraps each name with its position, so a cell can show the name while its index is still
     * known.
     */
    private Vector<RecordColumn> getColumns(Vector<String> vcOrgColumns) {

		int iSize = vcOrgColumns.size();
		Vector<RecordColumn> vcColumns = new Vector<RecordColumn>(iSize);
		RecordColumn rcdColumn = null;
		
		for (int i = 0; i < iSize; i++) {
			
			rcdColumn = new RecordColumn();
			rcdColumn.iColumnIndex = i;
			rcdColumn.sColumnName = vcOrgColumns.get(i);
			vcColumns.add(rcdColumn);
		}
		
		return vcColumns;
    }

	/**
	 * toString returns the name, which renderers show and which addTableRow uses to find the
	 * position by name.
	 */
	private class RecordColumn {
		String	sColumnName;
		int		iColumnIndex;
		
		public String toString() {
			return sColumnName;
		}
	}
	/**
	 * Also re-checks each edit in setValueAt before storing it, and removes single rows with a
	 * delete event.
	 */
	private class ReportConditionTableModel extends DefaultTableModel {

		private static final long	serialVersionUID	= -761593061033826972L;
		/**
		 * Row 0's rule is fixed at count. Sum rows allow only column and rule; hour and minute
		 * rows allow only the condition. Cells are read through the table, which works because
		 * columns cannot be reordered.
		 */
		public boolean isCellEditable(int iRow, int iColumn) {
            if (iRow == 0 && iColumn == COLUMN_RULE) {
            	return false;
            }
            if(table.getValueAt(iRow, COLUMN_RULE).equals(sRules[1]) && iColumn != COLUMN_COL && iColumn != COLUMN_RULE){
                return false;
            }else if(table.getValueAt(iRow, COLUMN_CONDITION).equals(sLogics[6])&& iColumn != COLUMN_CONDITION){
            	return false;
            }
            else if(table.getValueAt(iRow, COLUMN_CONDITION).equals(sLogics[7])&& iColumn != COLUMN_CONDITION){
            	return false;
            }else{
                return true;
            }
        }

        /**
         * Each column has its own checks. A failed check shows a message and returns, so the old
         * value stays; a passing check falls through to the store at the end. Indices past the row
         * data are ignored.
         */
        public void setValueAt(Object aValue, int iRow, int iColumn) {
            try {
            if (dataVector.size() > iRow) {
                Vector vcRow = dataVector.elementAt(iRow);

                switch(iColumn) {
                    case COLUMN_DATA :
                    	// "*" is refused for NONE_FIXED_LOG logs, for a condition containing '>'
                    	// or '<', for a multiline row, when another row uses the same column, and
                    	// when any other row is an hour or minute condition.
                    	if(aValue.equals("*")) {
                    		if(dlgReportWizard.main.projectInfo.iLogKind==CommonData.NONE_FIXED_LOG) { 
                    			dlgReportWizard.showMessage(Localization.getString(rb, "message.not.select.asterisk.none.fixed"));
                    			return;
                    		}
                    		Object objConditionData = getValueAt(iRow, COLUMN_CONDITION);
                    		if(objConditionData.toString().toLowerCase().indexOf(">")>=0 || objConditionData.toString().indexOf("<")>=0){
                    			dlgReportWizard.showMessage(Localization.getString(rb, "message.only.number"));
			                    return;
                    		}
			                if(getValueAt(iRow, COLUMN_MODE).equals(sModes[1])) {
	                			dlgReportWizard.showMessage(Localization.getString(rb, "message.not.select.asterisk.multiline"));
	                			return;
	                		}
	                		RecordColumn rcdColumn =(RecordColumn)table.getValueAt(iRow, COLUMN_COL);
	                		for(int i = 0; i < table.getRowCount(); i++){
	                			if (i != iRow &&
	                                    table.getValueAt(i, COLUMN_COL).equals(rcdColumn)){
	                                dlgReportWizard.showMessage(Localization.getString(rb, "message.already.other.rule.data"));
	                                return;
	                            }else if(i != iRow &&
	                                    table.getValueAt(i, COLUMN_CONDITION).equals(sLogics[6])){
	                                dlgReportWizard.showMessage(Localization.getString(rb, "message.not.selet.hour.report.with.asterisk"));
	                                return;
                    		}
	                			else if(i != iRow &&
                                        table.getValueAt(i, COLUMN_CONDITION).equals(sLogics[7])){
                                    dlgReportWizard.showMessage(Localization.getString(rb, "message.not.selet.minute.report.with.asterisk"));
                                    return;
                        		}
	                		}
                    	}
                        break;

                    case COLUMN_COL:  
                        for(int i = 0; i < table.getRowCount(); i++){
                            // A new column is refused when another row on it uses Equals (compared
                            // case-insensitively) or has data "*".
                            if(i != iRow && aValue.equals(getValueAt(i,iColumn)) && getValueAt(i,COLUMN_CONDITION).toString().toLowerCase().equals("equals")){
                                dlgReportWizard.showMessage(Localization.getString(rb, "message.not.select.equals"));
                                return;
                            }
                            if(i != iRow && aValue.equals(getValueAt(i,iColumn)) && getValueAt(i,COLUMN_DATA).equals("*")){
                                dlgReportWizard.showMessage(Localization.getString(rb, "message.already.other.column.used"));
                                return;
                            }
                        }
                        table.repaint();
                        break;

                    case COLUMN_CONDITION:
                    	// A condition containing '>' or '<' requires integer data: "12" passes,
                    	// while "abc" or empty data is refused.
                    	if(aValue.toString().indexOf(">") >= 0 || aValue.toString().indexOf("<") >= 0){
	                    	Object objData = getValueAt(iRow, COLUMN_DATA);
	
	                		try{
	                			Integer.parseInt(objData.toString());
	                		}
	                		catch (NumberFormatException ne){
	                			dlgReportWizard.showMessage(Localization.getString(rb, "message.only.number"));
	                			return;
	                		}
                    	}
                    	Object objColumn = getValueAt(iRow, COLUMN_COL);
                        // Equals requires that no other row uses the same column.
                        if(aValue.equals(sLogics[1])) {
                            for(int i = 0; i < getRowCount(); i++) {
                                if(i != iRow && objColumn.equals(getValueAt(i,COLUMN_COL))) {
                                    dlgReportWizard.showMessage(Localization.getString(rb, "message.not.select.equals"));
                                    return;
                                }
                            }
                        } else if (aValue.equals(sLogics[6])) {
                            // Hour needs its column to itself and no "*" row anywhere. The row is
                            // then forced to single mode and repainted before the condition is
                            // stored.
                            for (int i = 0; i < getRowCount(); i++) {
                                if (i != iRow &&
                                    objColumn.equals(getValueAt(i, COLUMN_COL))) {
                                    dlgReportWizard.showMessage(Localization.getString(rb, "message.already.other.rule.hour"));
                                    return;
                                }
                                if (i != iRow && "*".equals(getValueAt(i, COLUMN_DATA))) {
                                    dlgReportWizard.showMessage(Localization.getString(rb, "message.not.selet.hour.report.with.asterisk"));
                                    return;
                                }
                            }
                            
                            vcRow.setElementAt(sModes[0],COLUMN_MODE);
                            fireTableRowsUpdated(iRow,iRow);
                        }
                        else if (aValue.equals(sLogics[7])) {
                            // Minute follows the same rules as hour, with its own messages.
                            for (int i = 0; i < getRowCount(); i++) {
                                if (i != iRow &&
                                    objColumn.equals(getValueAt(i, COLUMN_COL))) {
                                    dlgReportWizard.showMessage(Localization.getString(rb, "message.already.other.rule.minute"));
                                    return;
                                }
                                if (i != iRow && "*".equals(getValueAt(i, COLUMN_DATA))) {
                                    dlgReportWizard.showMessage(Localization.getString(rb, "message.not.selet.minute.report.with.asterisk"));
                                    return;
                                }
                            }
                            
                            vcRow.setElementAt(sModes[0],COLUMN_MODE);
                            fireTableRowsUpdated(iRow,iRow);
                        }
                        else{
                            table.repaint();
                        }
                        break;

                    case COLUMN_RULE:
                        // Choosing sum clears the data. The mode is set through model.setValueAt,
                        // so the single branch of the mode check runs and may disable the
                        // multiline options.
                        if(aValue.equals(Localization.getString(rb, "table.header.sum"))){
                            vcRow.setElementAt("",COLUMN_DATA);
                            model.setValueAt(sModes[0], iRow, COLUMN_MODE);
                            fireTableCellUpdated(iRow, COLUMN_DATA);
                        }else{
                            table.repaint();
                        }
                        break;

                    case COLUMN_MODE:
                        if(aValue.equals(sModes[1])){
                            // Multiline is refused for data "*".
                            if(getValueAt(iRow, COLUMN_DATA).equals("*")) {
                                dlgReportWizard.showMessage(Localization.getString(rb, "message.not.select.asterisk.multiline"));
                                return;
                            }

                            // The count starts at 1 for the row being changed and grows by one per
                            // multiline row already present; going over 2 is refused. Example: one
                            // other multiline row gives 2 and passes, two give 3 and are refused.
                            int iMultiCount = 1;
                            for(int i = 0; i < table.getRowCount(); i++){
                                if(table.getValueAt(i,iColumn).equals(sModes[1])){
                                    iMultiCount++;
                                    if(iMultiCount > 2){
                                        dlgReportWizard.showMessage(Localization.getString(rb, "message.input.two.multiline"));
                                        return;
                                    }
                                }
                            }

                            // Any existing multiline row must be directly above or below. Example:
                            // changing row 3 while row 1 is multiline is refused.
                            for(int i = 0; i < table.getRowCount(); i++){
                            if(table.getValueAt(i,iColumn).equals(sModes[1])){
                                if(i < iRow-1 || i > iRow+1) {
                                    dlgReportWizard.showMessage(Localization.getString(rb, "message.input.continuously.multiline"));
                                    return;
                                }
                            }
                            }

                            if(iMultiCount == 2){
                                laMultiRow.setEnabled(true);
                                checkMultiResult.setEnabled(true);
                                comboMultiRow.setEnabled(true);
                            }else{
                                laMultiRow.setEnabled(false);
                                checkMultiResult.setEnabled(false);
                                comboMultiRow.setEnabled(false);
                            }
                        }else{
                            // Switching to single counts the other multiline rows; the options
                            // stay on only when exactly two remain.
                            int iMultiCount = 0;
                            for(int i = 0; i < table.getRowCount(); i++){
                            if(i != iRow){
                                if(table.getValueAt(i,iColumn).equals(sModes[1])){
                                    iMultiCount++;
                                }
                            }
                            }
                            
                            if(iMultiCount == 2){
                                laMultiRow.setEnabled(true);
                                checkMultiResult.setEnabled(true);
                                comboMultiRow.setEnabled(true);
                            }else{
                                laMultiRow.setEnabled(false);
                                checkMultiResult.setEnabled(false);
                                comboMultiRow.setEnabled(false);
                            }
                        }
                        table.repaint();
                         
                }
                vcRow.setElementAt(aValue,iColumn);
            }
        } catch (Exception ex) {
            // 잘못된 값은 반영하지 않는다.
        }
        }

        /**
         * Removes one row and fires a delete event for it; on empty data nothing is removed.
         */
        public void removeRow(int iRow){
            if (!dataVector.isEmpty()) {
                dataVector.removeElementAt(iRow);
                fireTableRowsDeleted(iRow, iRow);
            }
        }
    }

    private class MoveActionListener implements ActionListener 
	{
		public void actionPerformed(ActionEvent e) 
		{
			// The command is one of the MOVE_ constants set in jbInit.
			int iMoveType = Integer.parseInt(e.getActionCommand());
			
			moveRow(iMoveType);
		}

	}
    /**
     * One combo is reused to paint every cell of its column. Its enabled state follows the same
     * rules as isCellEditable, and multiline rows are painted yellow while enabled.
     */
    private class ComboBoxRenderer extends JComboBox implements TableCellRenderer {
		private static final long serialVersionUID = 8141712872445850282L;

		JLabel laTmp = new JLabel();

        public ComboBoxRenderer(Object[] objItems) {
            super(objItems);
            laTmp.setOpaque(true);
	        setRenderer(new CalendarIconRenderer(getRenderer(),vcColumns, iDateFormatColIndex));
        }
        public ComboBoxRenderer(Vector vcItem) {

            super(vcItem);
            setRenderer(new CalendarIconRenderer(getRenderer(),vcColumns, iDateFormatColIndex));
        }

        public Component getTableCellRendererComponent(JTable table, Object objValue, boolean isSelected, boolean hasFocus, int iRow, int iColumn) {

        	if(isSelected){
        		setForeground(table.getSelectionForeground());
        		setBackground(table.getSelectionBackground());
        	}
        	else{
        		setForeground(table.getForeground());
        		setBackground(table.getBackground());
        	}

            // COLUMN_DATA is 0 here, so this matches the locked rule cell of row 0, which is drawn
            // as a plain label that always reads count.
            if(iRow == COLUMN_DATA && iColumn == COLUMN_RULE) {           	
                laTmp.setText(sRules[0]);
                if(isSelected){
                	laTmp.setForeground(table.getSelectionForeground());
            		laTmp.setBackground(table.getSelectionBackground());
            	}
            	else{
            		laTmp.setForeground(table.getForeground());
            		laTmp.setBackground(table.getBackground());
            	}
                if(table.getModel().getValueAt(iRow,COLUMN_MODE).equals(sModes[1]) && table.isEnabled()) {
                    laTmp.setBackground(new Color(255, 255, 128));
                    laTmp.setForeground(Color.BLACK);
                }else if(!table.isEnabled()){
                    laTmp.setBackground(UIManager.getColor("ComboBox.inactiveBackground"));
                    laTmp.setForeground(Color.GRAY);
                }
                laTmp.setHorizontalAlignment(JLabel.LEFT);
                return laTmp;
            }

			// 해당 컬럼은 조건정보가 합계일때는 아무 설정도 못하게 한다.
			setEditable(true);

			// Sum rows show every cell except column and rule as disabled.
			if(table.getValueAt(iRow, COLUMN_RULE).equals(sRules[1]) && iColumn != COLUMN_COL && iColumn != COLUMN_RULE) { 
				setEnabled(false);
			}
			else{
				// Hour and minute rows show only the condition cell as enabled.
				if (table.getValueAt(iRow, COLUMN_CONDITION).equals(sLogics[6]) || table.getValueAt(iRow, COLUMN_CONDITION).equals(sLogics[7])) {
					if (iColumn != COLUMN_CONDITION) { 
						setEnabled(false);
					}
					else {
						setEnabled(table.isEnabled());
					}
				}
				else {
					setEnabled(table.isEnabled());
				}
			}
			// The combo is editable during setSelectedItem because JComboBox changes its selection
			// to a value missing from its list, such as typed data, only when editable; afterwards
			// editing is switched off again.
			setSelectedItem(objValue);
			setEditable(false);
            if(table.getModel().getValueAt(iRow, COLUMN_MODE).equals(sModes[1]) && isEnabled()) {
                setBackground(new Color(255,255,128));
                setForeground(Color.BLACK);
            }
            return this;
        }
    }
	/**
	 * The array and Vector constructors wrap a plain combo and decorate its list with the calendar
	 * renderer; the no-argument one builds the auto-complete combo used for data.
	 */
	private class ComboBoxEditor extends DefaultCellEditor {
        public ComboBoxEditor(String[] sItems) {
            super(new JComboBox(sItems));
	        Object obj = getComponent();
	        if (obj instanceof JComboBox) {
	        	JComboBox comboBox = (JComboBox)obj;
	        	comboBox.setRenderer(new CalendarIconRenderer(comboBox.getRenderer(),vcColumns, iDateFormatColIndex));
	        }
        }

        public ComboBoxEditor(Vector vcItem){
            super(new JComboBox(vcItem));

	        Object obj = getComponent();
	        if (obj instanceof JComboBox) {	
	        	JComboBox comboBox = (JComboBox)obj;
	        	comboBox.setRenderer(new CalendarIconRenderer(comboBox.getRenderer(),vcColumns, iDateFormatColIndex));
	        }
        }

        public ComboBoxEditor(){
            super(new AutoCompleteComboBox(null, new Object[] { "*"}, false));
        }

        /**
         * For the condition column, the hour item is added only when the row's column is the date
         * column and the date format contains 'H' or 'h', and the minute item only when it
         * contains 'm'; otherwise both are removed. Example: "yyyy-MM-dd HH:mm" adds both, while
         * "yyyy-MM-dd" adds neither, since 'M' does not count.
         */
        public Component getTableCellEditorComponent(JTable table, Object objValue, boolean isSelected, int iRow, int iColumn) {

        	Component com = super.getTableCellEditorComponent(table, objValue, isSelected, iRow, iColumn);
            if(com instanceof javax.swing.JComboBox){

            JComboBox combo = (JComboBox)com;
		   	Object objDate = table.getValueAt(iRow, COLUMN_COL);

            // 날짜 컬럼이고 날짜 형식에 시간이 있을 때만 시간 조건을 보인다.
            if(dlgReportWizard.main.projectInfo.logHandler.isDateFormat && vcColumns.size() >= dlgReportWizard.main.projectInfo.logHandler.iDateFormatColIndex && vcColumns.get(dlgReportWizard.main.projectInfo.logHandler.iDateFormatColIndex).equals(objDate.toString())
                && (dlgReportWizard.main.projectInfo.logHandler.sDateFormat.indexOf('H') >= 0 || dlgReportWizard.main.projectInfo.logHandler.sDateFormat.indexOf('h') >= 0)) {
				// Hour is added only when the date format contains H or h, and only when the list
				// does not hold it yet.
				if (iColumn == COLUMN_CONDITION && ((DefaultComboBoxModel)combo.getModel()).getIndexOf(sLogics[6]) < 0)
					combo.addItem(sLogics[6]);
			}
			else {
				if (iColumn == COLUMN_CONDITION)
					combo.removeItem(sLogics[6]);
			}
            // 날짜 컬럼이고 날짜 형식에 분이 있을 때만 분 조건을 보인다.
			if(dlgReportWizard.main.projectInfo.logHandler.isDateFormat && vcColumns.size() >= dlgReportWizard.main.projectInfo.logHandler.iDateFormatColIndex && vcColumns.get(dlgReportWizard.main.projectInfo.logHandler.iDateFormatColIndex).equals(objDate.toString())
                && (dlgReportWizard.main.projectInfo.logHandler.sDateFormat.indexOf('m') >= 0)) {
				if (iColumn == COLUMN_CONDITION && ((DefaultComboBoxModel)combo.getModel()).getIndexOf(sLogics[7]) < 0)
					combo.addItem(sLogics[7]);
			}
			else {
				if (iColumn == COLUMN_CONDITION)
					combo.removeItem(sLogics[7]);
			}
            // The row's value is reselected after the item list may have changed.
            combo.setSelectedItem(objValue);
            }
            return com;
        }
    }
    
    /**
     * Centered label with a gray line border, shared by all five headers.
     */
    private class TableHeaderRenderer extends JLabel implements TableCellRenderer {
		private static final long	serialVersionUID	= 458036687002918137L;

		public TableHeaderRenderer() {
            setHorizontalTextPosition(JLabel.LEFT);
            setHorizontalAlignment(JLabel.CENTER);
        }

		public Component getTableCellRendererComponent(JTable table, Object objValue, boolean isSelected, boolean hasFocus, int iRow, int iColumn) {
            if (objValue == null) {
                return this;
            }

			setText((objValue == null) ? "" : objValue.toString());
            setBorder(BorderFactory.createLineBorder(Color.gray));
            return this;
        }

    }
}
