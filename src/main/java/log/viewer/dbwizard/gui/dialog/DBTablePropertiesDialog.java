/*
 * Shows a modal dialog where the user sets, for each log column, a database field's type, length,
 * default, primary-key flag, not-null flag and comment, for one selected server and project. On
 * opening, displayInfo loads saved definitions through DBDataTypeParser, keyed first by server
 * name and then by project unique ID. When none are stored, init builds one varchar(255) row per
 * visible log column from the project's column names and patterns. Custom editors and renderers
 * tie the Length and Default cells to each row's type. On a "yes" to the save prompt, close
 * commits any open edit, save reads every cell into a DBDataTypeHandler, and
 * saveDataTypeProperties either modifies or appends the stored XML entry.
 */
package log.viewer.dbwizard.gui.dialog;

import com.talnomex.basis.swing.GUICommon;
import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import log.viewer.common.CommonData;
import log.viewer.common.DBDataTypeHandler;
import log.viewer.common.DBDataTypeParser;
import log.viewer.common.DBTableRowDataTypeHandler;
import log.viewer.common.ProjectHandler;
import log.viewer.common.SplitDataHandler;
import log.viewer.dbwizard.gui.LogQuestDBWizardFrame;
import log.viewer.gui.ImagePath;
import log.viewer.gui.component.TextFiledPopup;

/**
 * Modal dialog whose constructor builds the table, loads data and shows itself, so the constructor
 * returns only after the dialog is closed.
 */
public class DBTablePropertiesDialog extends JDialog
{
	/**
	 * Bundle of localized strings, chosen by the language held in CommonData.
	 */
	private ResourceBundle rb;
	private JTable table;
	/**
	 * Model shared by the table, the editors and the renderers, which all read a row's type from
	 * column 1.
	 */
	private UserTableModel tableModel = new UserTableModel();
	/**
	 * Header order fixes the column indexes 0 to 6 that save, the editors and isCellEditable use.
	 */
	private final String[] sHeaders = new String[] {"Field Name", "DataType", "Length", "Default", "PK", "Not Null", "Comment"};
	/**
	 * Order matters: addTableRow maps an index to a name through this list, and the type combo's
	 * listener switches on the selected index.
	 */
	private final String[] sDataTypes = new String[] {"datetime", "int", "text", "varchar"};
	private Vector<String> vcDataTypes;
	private boolean isEmptyData;
	/**
	 * Server name used as the outer key in mapDataType and stored as sLogCenterName when saving.
	 */
	private String sSelectedServer;
		
	private ProjectHandler projectHandler;
	
	/**
	 * Server name to project unique ID to saved handler. displayInfo refreshes it, and
	 * saveDataTypeProperties uses it to choose between modify and append.
	 */
	Map<String, Map<String, DBDataTypeHandler>> mapDataType;

    public DBTablePropertiesDialog(LogQuestDBWizardFrame dbFrame, String sTitle, ProjectHandler projectHandler) 
    {
        // The true argument makes the dialog modal, so the setVisible(true) at the end of the
        // constructor blocks.
        super(dbFrame, sTitle, true);
        Locale locale = new Locale(CommonData.getIntance().sLanguage);
        rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/DBTablePropertiesDialog", locale);
        
        // The window's close button asks the same question as the Close button: yes saves through
        // close, no drops the edits.
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
            	int i = JOptionPane.showConfirmDialog(DBTablePropertiesDialog.this,
            			Localization.getString(rb, "message.save.change"),
            			Localization.getString(rb, "dialog.title.confirm"), JOptionPane.YES_NO_OPTION);
            	
            	if (i == JOptionPane.YES_OPTION)
            	{
            		close();
            	}
            	else
            	{
            		dispose();
            		setVisible(false);
            	}
                
            }
        });
        
        this.projectHandler = projectHandler;
        // displayInfo sets this field again later from the same source.
        sSelectedServer = dbFrame.daemon.sSelectedServer;
             
        JPanel pNorth = new JPanel()
        {
            public void paintComponent(Graphics g)
            {
                super.paintComponent(g);
                // The banner is drawn at a fixed 595 by 54 to match the panel's 54-pixel preferred
                // height.
                g.drawImage(ImagePath.getInstance().imgMonitorDlgNorth.getImage(),0, 0, 595, 54, null);
            }
        };
        pNorth.setPreferredSize(new Dimension(0, 54));
        pNorth.setLayout(new BorderLayout());
        getContentPane().add(pNorth, BorderLayout.NORTH);

        JPanel pTable = new JPanel();
        // Null layout, so the scroll pane and the button are placed only by their setBounds
        // values.
        pTable.setLayout(null);
        pTable.setBounds(11, 11, 680, 500);
        add(pTable);
        
        // Adding the columns in header order creates the seven model columns the column model
        // below indexes.
        for (int i = 0; i < sHeaders.length; i++)
        {
            tableModel.addColumn(sHeaders[i]);
        }
        
        vcDataTypes = new Vector<String>();
        
        for (int i = 0; i < sDataTypes.length; i++)
        {
        	vcDataTypes.add(sDataTypes[i]);
        }
        
        JScrollPane scrollPaneTable = new JScrollPane();
        scrollPaneTable.getViewport().setBackground(Color.white);
        scrollPaneTable.setBounds(15, 15, 560, 340);
        pTable.add(scrollPaneTable);

        table = new JTable(tableModel);
    	table.setRowHeight(22); // 행 높이 조절
    	table.setGridColor(new Color(211, 211, 211));
    	
        scrollPaneTable.setViewportView(table);

        JTableHeader header = table.getTableHeader();
        header.setReorderingAllowed(false);

        // Field name column: the model never allows editing it, and the renderer paints it gray.
        TableColumn col = table.getColumnModel().getColumn(0);
        col.setCellEditor(new MyCellEditor(new JTextField(), false));
        col.setCellRenderer(new MyCellRenderer());
        col.setHeaderRenderer(new TableHeaderRenderer());
        
        col = table.getColumnModel().getColumn(1);
        // Type column: the combo editor's listener resets Default and swaps the Length and Default
        // behaviour whenever a type is picked.
        col.setCellEditor(new MyComboBoxEditor(sDataTypes));
        col.setCellRenderer(new MyComboBoxRenderer(sDataTypes));
        col.setHeaderRenderer(new TableHeaderRenderer());

        col = table.getColumnModel().getColumn(2);
        // Length accepts digits only.
        col.setCellEditor(new MyCellEditor(new JTextField(), true));
        col.setCellRenderer(new MyCellRenderer());
        col.setHeaderRenderer(new TableHeaderRenderer());
        col.setPreferredWidth(15);
        ((MyCellEditor) table.getCellEditor(table.getSelectedRow(), 2)).setUserDocument(true);
        
        col = table.getColumnModel().getColumn(3);
        // Default takes a digit-only document for int rows and a plain one otherwise, set from the
        // row's type when editing starts and when a type is picked.
        col.setCellEditor(new MyCellEditor(new JTextField(), false));
        col.setCellRenderer(new MyCellRenderer());
        col.setHeaderRenderer(new TableHeaderRenderer());
        col.setPreferredWidth(20);
        
        col = table.getColumnModel().getColumn(4);
        // PK column, fixed at 30 pixels like Not Null.
        col.setCellEditor(new MyCheckBoxEditor(new JCheckBox()));
        col.setCellRenderer(new MyCheckBoxRenderer());
        col.setHeaderRenderer(new TableHeaderRenderer());
        col.setPreferredWidth(5);
        col.setMinWidth(30);
        col.setMaxWidth(30);
        col.setResizable(false); // 사용자가 컬럼넓이변경 불가상태
        
        col = table.getColumnModel().getColumn(5);
        col.setCellEditor(new MyCheckBoxEditor(new JCheckBox()));
        col.setCellRenderer(new MyCheckBoxRenderer());
        col.setHeaderRenderer(new TableHeaderRenderer());
        col.setPreferredWidth(5);
        col.setMinWidth(30);
        col.setMaxWidth(30);
        col.setResizable(false); // 사용자가 컬럼넓이변경 불가상태
        
        col = table.getColumnModel().getColumn(6);
        col.setCellEditor(new MyCellEditor(new JTextField(), false));
        col.setCellRenderer(new MyCellRenderer());
        col.setHeaderRenderer(new TableHeaderRenderer());
        
        JButton btnClose = new JButton(Localization.getString(rb, "button.close"));
        // Placed at absolute coordinates inside the null-layout panel.
        btnClose.setBounds(485, 370, 90, 22);
        btnClose.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	int i = JOptionPane.showConfirmDialog(DBTablePropertiesDialog.this,
            			Localization.getString(rb, "message.save.change"),
            			Localization.getString(rb, "dialog.title.confirm"), JOptionPane.YES_NO_OPTION);
            	
            	if (i == JOptionPane.YES_OPTION)
            	{
            		close();
            	}
            	else
            	{
            		dispose();
    	        	setVisible(false);
            	}
            }
        });
        pTable.add(btnClose);
        
        // Fills the table before the dialog is sized and shown.
        displayInfo(dbFrame.daemon.sSelectedServer, projectHandler);

        GUICommon.componentCenter(this, 595, 500);
        setResizable(false);
        // Blocks here until the dialog is disposed, because it is modal.
        setVisible(true);
    }
    
    /**
     * iDataType indexes into vcDataTypes, so 1 gives "int"; an index outside 0 to 3 makes
     * Vector.get throw. The flags go in as Boolean objects, while displayInfo and init store
     * "true"/"false" strings; both work because the checkbox renderer and save parse value+"".
     */
    public void addTableRow(String sFieldName, int iDataType, String sLength, String sDefault, boolean bPrimaryKey, boolean bNotNull, String sComment)
    {
        // 하나의 행을 추가
        tableModel.addRow(new Object[]{sFieldName, vcDataTypes.get(iDataType), sLength, sDefault, bPrimaryKey, bNotNull, sComment});
        tableModel.fireTableDataChanged();
    }
    
    /**
     * Runs later on the event thread. It first stops any active edit so the editor does not write
     * into a removed or shifted row.
     */
    public void deleteTableRows(final int[] iIndexs)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                int iEditingRow = table.getEditingRow();
                int iEditingColumn = table.getEditingColumn();
                
                if (iEditingRow != -1 && iEditingColumn != -1)
                {
                    // Every editor in this dialog extends DefaultCellEditor, so this cast holds
                    // for any column.
                    DefaultCellEditor cellEditor = (DefaultCellEditor) table.getCellEditor(iEditingRow, iEditingColumn);
                    cellEditor.stopCellEditing();
                }
                
                // Removes from the last index back, so earlier removals do not shift later
                // targets; this needs the indexes in ascending order. With {1, 3}, row 3 goes
                // first and then row 1; going the other way would move the old row 3 to index 2.
                for (int i = iIndexs.length - 1; i >= 0; i--)
                {
                    tableModel.removeRow(iIndexs[i]);
                    tableModel.fireTableDataChanged();
                }
            }
        });
    }
	
	/**
	 * Stopping the editor first commits the text being typed into the model, so save sees it.
	 */
	protected void close()
	{
		if (table.isEditing())
		{
			table.getCellEditor().stopCellEditing();
		}
		save();
		dispose();
        setVisible(false);
	}
	
	/**
	 * Builds one handler for the server and project, with one row entry per table row, and passes
	 * it on for storage.
	 */
	private void save()
	{
		DBDataTypeHandler typeHandler = new DBDataTypeHandler();
		typeHandler.sLogCenterName = sSelectedServer;
		typeHandler.sProjectName = projectHandler.sName;
		typeHandler.sProjectId = projectHandler.sUniqueID;
		
		for(int i=0; i<table.getRowCount(); i++)
		{
			// rowDataType is a per-row scratch object that is filled and then appended to
			// vcRowData.
			typeHandler.rowDataType = new DBTableRowDataTypeHandler();
			
			for(int j=0; j<table.getColumnCount(); j++)
			{
				// Concatenating with "" turns a null cell into "null" and a Boolean into "true" or
				// "false".
				String sValue = table.getValueAt(i, j)+"";

				switch(j)
				{
				case 0 :
					typeHandler.rowDataType.sFieldName = sValue;
					
					break;
				case 1 :
					typeHandler.rowDataType.sDataType = sValue;
					
					break;
				case 2 :
					typeHandler.rowDataType.sLength = sValue;
					
					break;
				case 3 :
					// Relies on column 1 being read before column 3 in this loop, so sDataType is
					// already set. An int row with an empty default is saved as "0".
					if(typeHandler.rowDataType.sDataType.equals("int") && sValue.equals(""))
					{
						typeHandler.rowDataType.sDefault = "0";
					}
					else
					{
						typeHandler.rowDataType.sDefault = sValue;
					}
					
					break;
				case 4 :
					// Parses the strings made above, so anything other than a case-insensitive
					// "true" becomes false.
					typeHandler.rowDataType.isPrimaryKey = Boolean.parseBoolean(sValue);
					
					break;
				case 5 :
					typeHandler.rowDataType.isNotNull = Boolean.parseBoolean(sValue);
					
					break;
				case 6 :
					typeHandler.rowDataType.sComment = sValue;
					
				}
			}
			
			typeHandler.vcRowData.add(typeHandler.rowDataType);
		}
		
		saveDataTypeProperties(typeHandler);
		
	}
	
	/**
	 * Modifies only when both the server and the project ID are present in the map loaded by
	 * displayInfo; in every other case, including an empty or null map, it appends. The map is not
	 * reloaded before this check.
	 */
	private void saveDataTypeProperties(DBDataTypeHandler dataHandler)
	{
		if( mapDataType != null && !mapDataType.isEmpty())
		{
			if(mapDataType.containsKey(dataHandler.sLogCenterName))
			{
				Map<String, DBDataTypeHandler> mapProjectDataType = mapDataType.get(dataHandler.sLogCenterName);	
				
				if(mapProjectDataType.containsKey(dataHandler.sProjectId))
				{
					// 데이터 수정
					System.out.println("   [saveDataTypeProperties] 수정 ");
					DBDataTypeParser.getInstance().modifyXml(dataHandler);
				}
				else
				{
					// 데이터 추가
					System.out.println("   [saveDataTypeProperties] 추가 ");
					DBDataTypeParser.getInstance().appendXml(dataHandler);
				}
				
			}
			else
			{
				// 데이터 추가
				System.out.println("   [saveDataTypeProperties] 추가 ");
				DBDataTypeParser.getInstance().appendXml(dataHandler);
			}
		
		}
		else  // 초기 데이터 추가일경우
		{
			// 데이터 추가
			System.out.println("   [saveDataTypeProperties] 추가 ");
			DBDataTypeParser.getInstance().appendXml(dataHandler);
		}
		
	}
	
	/**
	 * Replaces the table contents with the stored rows for this server and project, and falls back
	 * to init when the map, the server entry or the project entry is missing.
	 */
	public void displayInfo(String sLogCenter, ProjectHandler projectHandler)
	{
		this.projectHandler = projectHandler;
		sSelectedServer = sLogCenter;

		mapDataType = getDataTypeProperties();
		
		if(mapDataType != null)
		{
			Map<String, DBDataTypeHandler> mapDataTypeProject = mapDataType.get(sLogCenter);	
			
			if(mapDataTypeProject != null)
			{			
				DBDataTypeHandler dataHandler = mapDataTypeProject.get(projectHandler.sUniqueID);
				
				if(dataHandler != null)
				{
					// Clears the current rows so the stored rows do not add to them.
					tableModel.removeAll();
					
					for(int i=0; i<dataHandler.vcRowData.size(); i++)
					{						
						dataHandler.rowDataType = dataHandler.vcRowData.get(i);
						
		                // The booleans are stored as strings, the same form init uses.
		                tableModel.addRow(new Object[]{dataHandler.rowDataType.sFieldName, dataHandler.rowDataType.sDataType, dataHandler.rowDataType.sLength, 
		                							dataHandler.rowDataType.sDefault, dataHandler.rowDataType.isPrimaryKey+"", dataHandler.rowDataType.isNotNull+"", 
		                							dataHandler.rowDataType.sComment});
					}
				}
				else
				{
					init();
				}
			}
			else
			{
				init();
				
				System.out.println("[DBTablePropertiesDialog][displayInfo] mapDataTypeProject = null");
			}
		
		}
		else
		{
			init();
			System.out.println("[DBTablePropertiesDialog][displayInfo] mapDataType = null");
		}


	}
	
	/**
	 * Rebuilds the default rows from the project's column patterns. iIndex counts the output
	 * columns produced so far and, as a string, is the key into the project's split map.
	 */
	private void init()
	{
		tableModel.removeAll();
		
//		 property 파일이 없을 경우 (type이 모두 varchar, 크기 255 로 설정 ==> type 변경 가능하기 때문)
        String sColName = "Col";
        
        Vector<String> vcNewColumn = new Vector<String>();
        Vector vcColumn = (Vector)projectHandler.logHandler.vcColName.clone();
        Vector vcColumnsPattern = projectHandler.logHandler.vcColPattern;
        
//      {split}이 있을경우 현재 vecColName의 index를 가져와 저장
        Map<String, SplitDataHandler> mapSplitData = projectHandler.logHandler.mapSplitData;
        int length = vcColumnsPattern.size();
        boolean isMerge = false;

        if (vcColumnsPattern != null && !vcColumnsPattern.isEmpty())
        {
            int iIndex = 0;
            
            for (int i = 0; i < length; i++)
            {
                // Deleted columns produce no row and end any merge run.
                if (vcColumnsPattern.get(i).equals("{delete}")) // 삭제된 컬럼은 건너뜀
                {
                    isMerge = false;
                    continue;
                }
                else if (vcColumnsPattern.get(i).toString().indexOf("{split}") != -1) // {split} 처리
                {
                	// An existing split entry at this output index supplies the names of all its
                	// columns, and each one advances iIndex.
                	if (mapSplitData.containsKey(iIndex + "")) 
                    {
                        SplitDataHandler sHandler = mapSplitData.get(iIndex + "");

                        Vector vcSplit = sHandler.vcColumnName;

                        for (int j = 0; j < vcSplit.size(); j++) 
                        {
                            vcNewColumn.add(vcSplit.get(j).toString());
                            iIndex++;
                        }
                    }
                    else
                    {
                    	String sPattern = vcColumnsPattern.get(i).toString();
                    	int iSearchCount = 0;
                    	
                    	iSearchCount = CommonData.search(sPattern, "{");
                    	
                    	// The result of searching for "{" is treated as a count; more than one
                    	// marks a real split.
                    	if(iSearchCount > 1)  // 2개 이상인경우 split.
                    	{
                    		SplitDataHandler sHandler = new SplitDataHandler();
		                    sHandler.sIndex = iIndex + "";
		
		                    String sName = vcColumn.get(i).toString();
		                    int iFirstName = vcNewColumn.size();
		                    
		                    vcNewColumn.add(sName);
		                    iIndex++;
		
		                    // Extra columns equal the number of "{split}" marks, less one when
		                    // there is no "{string}". For example, two marks without "{string}" on
		                    // column "Msg" give "Msg" and "Msg Split1".
		                    int count = CommonData.search(vcColumnsPattern.get(i).toString(), "{split}");
		                    
		                    // {string}이 없으면 개수를 하나 줄임
		                    if(vcColumnsPattern.get(i).toString().indexOf("{string}") == -1)
		                    {
		                    	count--;
		                    }
		
		                    for(int j = 0; j < count; j++) 
		                    {   	
		                    	vcNewColumn.add(sName + " Split" + (j + 1));
		                        iIndex++;
		                    }
		
		                    // The new split entry is keyed by the index of its first column and
		                    // lists the base name plus its split names.
		                    sHandler.vcColumnName = new Vector(vcNewColumn.subList(iFirstName, vcNewColumn.size()));
		                    mapSplitData.put(sHandler.sIndex, sHandler);
                    	}
                    	else // 1개 이하인경우 그냥 {split}제거 (null값 제거!)
                    	{
                    		vcNewColumn.add(vcColumn.get(i).toString());
		                    iIndex++;
                    	}
                    	
                    }
                    isMerge = false;
                }
                else if (vcColumnsPattern.get(i).toString().indexOf("{merge}") != -1) // {merge} 처리
                {
                	// In a run of consecutive "{merge}" patterns, only the first adds a column;
                	// every other pattern kind resets isMerge.
                	if(!isMerge)
                	{
                		vcNewColumn.add(vcColumn.get(i).toString());
                    	isMerge = true;
                    	iIndex++;
                	}
                }
                else if (vcColumnsPattern.get(i).toString().indexOf("{merge:end}") != -1) // {merge:end} 처리
                {
                	
                	// 바로위에 {merge}가 있다면 merge:end를 무시한다
                	if(i != 0 && vcColumnsPattern.get(i-1).equals("{merge}"))
                	{
                	}
                	else
                	{
                		vcNewColumn.add(vcColumn.get(i).toString());
    					iIndex++;
                	}
                	
    				isMerge = false;
                }
                else
                {
    				// Vector.get throws ArrayIndexOutOfBoundsException when there are fewer names
    				// than patterns. The missing column is then logged and skipped.
    				try 
    				{
						vcNewColumn.add(vcColumn.get(i).toString());
						iIndex++;
					} 
    				catch (ArrayIndexOutOfBoundsException ex) 
    				{
						System.out.println("[UserTableModel][jbInit()] : " + ex.getMessage());
					}	
    				isMerge = false;
                }
            }
        }

        for(int i = 0; i < vcNewColumn.size(); i++)
        {
        	// Every default row is varchar 255 with an empty default and both flags false. Field
        	// names are numbered from 1 (the third column becomes "Col3"), and the log column name
        	// goes into Comment.
        	tableModel.addRow(new Object[]{sColName+(i+1), "varchar", "255", "", "false", "false", vcNewColumn.get(i)} );
        }
		
	}
	
	/**
	 * Parses the stored definitions again on every call and caches the result in mapDataType.
	 */
	private Map<String, Map<String, DBDataTypeHandler>> getDataTypeProperties()
	{
		mapDataType = DBDataTypeParser.getInstance().parse();
		
		return mapDataType;
	}
	
	/**
     * Model
     */
    class UserTableModel extends DefaultTableModel{

        public UserTableModel(){
            super();
        }

        /**
         * Length is locked when the row's type contains "time" or is exactly "text", so "datetime"
         * gives false and "varchar" gives true. MyCellRenderer uses this same rule to draw cells
         * disabled.
         */
        public boolean isCellEditable(int iRow, int iColumn){
            if (iColumn == 0) { // Field는 수정안함
                return false;
            }
            else if (iColumn == 2){ // Date, Text가 아니어야 Length가 활성화 됨.

            	String sType = tableModel.getValueAt(iRow, 1).toString();
            	sType = sType.trim();
            	if(sType.indexOf("time") != -1 || sType.equals("text")){
            		return false;
            	}
                return true;
            }
            else { // 나머지는 수정가능함..
                return true;
            }
        }

        /**
         * Writes straight into the row vector and fires a single-cell update. A row index beyond
         * the data is ignored, and any exception is caught, leaving the cell unchanged.
         */
        public void setValueAt(Object objValue, int iRow, int iColumn)
        {
        	try
        	{
        		isEmptyData = false;
                if ( dataVector.size() > iRow ) {
                    Vector vcRow = dataVector.elementAt(iRow);
                    vcRow.setElementAt(objValue, iColumn);
                    fireTableCellUpdated(iRow, iColumn);
                }
        	}
        	catch(Exception ex)
        	{
        	}
        }

        /**
         * Clears all rows and tells the table to reload completely.
         */
        public void removeAll(){
            dataVector.removeAllElements();
            fireTableDataChanged();
        }

        /**
         * Fires a deletion only for the one removed row.
         */
        public void removeRow(int iRow ){
            dataVector.removeElementAt(iRow);
            fireTableRowsDeleted(iRow, iRow);
        }
    }
    
    /**
     * Text editor whose document can be switched between digit-only and plain.
     */
    class MyCellEditor extends DefaultCellEditor{

        JTextField tfPopup;

        public MyCellEditor(JTextField tfPopup, boolean isDigitDoc){
            super(tfPopup);
            this.tfPopup = tfPopup;
            setUserDocument(isDigitDoc);
            new TextFiledPopup(tfPopup);
        }

        /**
         * The document is swapped before super fills the field, so the cell's value passes through
         * the new document's filter. With a digit-only document, "12a" shows as "12".
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int iRow, int iColumn){
            if (iColumn == 3)
                setUserDocument(tableModel.getValueAt(iRow, 1).toString().trim().equals("int"));
            return super.getTableCellEditorComponent(table, value, isSelected, iRow, iColumn);
        }

        /**
         * Each call installs a new document, so any text already in the field is discarded.
         */
        public void setUserDocument(boolean isDisitDoc){
            if ( isDisitDoc ){
                tfPopup.setDocument(new WholeDigitDocument());
            }
            else {
                tfPopup.setDocument(new PlainDocument());
            }
        }
    }
    
    /**
     * Keeps only the characters Character.isDigit accepts, so typing or pasting "a1b2" inserts
     * "12".
     */
    protected class WholeDigitDocument extends PlainDocument{

        public void insertString(int iOffs, String sString, AttributeSet attributes) throws BadLocationException{
           char cSources[] = sString.toCharArray();
           
           char cResults[] = new char[cSources.length];
           int j = 0;
           for(int i = 0; i < cResults.length; i++)
               if(Character.isDigit(cSources[i]))
                   cResults[j++] = cSources[i];
           super.insertString(iOffs, new String(cResults, 0, j), attributes);
           
       }
    }
    
    /**
     * Paints selection colours first, then overrides column 0 with fixed gray, then draws columns
     * that are not editable as disabled, such as Length on a text row.
     */
    class MyCellRenderer extends DefaultTableCellRenderer{

        public MyCellRenderer(){}

        public Component getTableCellRendererComponent(JTable table, Object objValue,
                boolean isSelected, boolean hasFocus, int iRow, int iColumn){

            if (isSelected)
            {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            }
            else
            {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }

            if (iColumn == 0) // Field는 수정안함
            {
                setForeground(Color.BLACK);
                setBackground(Color.LIGHT_GRAY);
            }

            if (iColumn > 0)
            {
                if ( tableModel.isCellEditable(iRow, iColumn) == true )
                {
                    setEnabled(true);
                }
                else
                {
                    setEnabled(false);
                }
            }

            setBorder(BorderFactory.createEmptyBorder());
            // A null value is shown as empty text.
            setText((objValue == null) ? "" : objValue.toString());

            return this;
        }
    }
    
    /**
     * Header cells are drawn as centered labels with a gray line border.
     */
    class TableHeaderRenderer extends JLabel implements TableCellRenderer
    {
        public TableHeaderRenderer()
        {
            setHorizontalTextPosition(LEFT);
            setHorizontalAlignment(CENTER);
        }

        public Component getTableCellRendererComponent(
                JTable table, Object objValue,
                boolean isSelected, boolean hasFocus, int iRow, int iColumn)
        {
            if ( objValue == null)
            {
                return this;
            }
            setText((objValue == null) ? "" : objValue.toString());
            setBorder(BorderFactory.createLineBorder(Color.gray));

            return this;
        }
    }
    
    /**
     * Renders the type cell as a combo showing the cell's value as its selected item.
     */
    class MyComboBoxRenderer extends JComboBox implements TableCellRenderer
    {
        public MyComboBoxRenderer(final Object []objItems)
        {
            super(objItems);
        }

        public MyComboBoxRenderer(final Vector vcItems)
        {
            super(vcItems);
        }

        public Component getTableCellRendererComponent(JTable table, Object objValue,
                boolean isSelected, boolean hasFocus, int iRow, int iColumn)
        {
            if (isSelected)
            {
                setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
            }
            else
            {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }


            setSelectedItem(objValue);
            setBorder(BorderFactory.createEmptyBorder());

            return this;
        }
    }
    
    /**
     * The listener acts only on SELECTED events while the table is editing, so selection changes
     * made outside an edit do not reset any row.
     */
    class MyComboBoxEditor extends DefaultCellEditor{

        public MyComboBoxEditor(final String []sItems){
            super(new JComboBox(sItems));
            Object obj = getComponent();
            if (obj instanceof JComboBox){
                final JComboBox comboBox = (JComboBox) obj;
                comboBox.addItemListener(new ItemListener(){
                   
                    public void itemStateChanged(ItemEvent e) {
                    	
                    	// Choosing a type resets the edited row's Default to "0" for int and to
                    	// empty for the others. The switch below follows the order of sDataTypes,
                    	// so reordering that array means updating these cases too.
                    	if(e.getStateChange() == ItemEvent.SELECTED && table.isEditing())
                    	{
                    		String sDefaultValue = "";
                    		
                    		if(e.getItem().toString().equals("int"))
                            {
                    			sDefaultValue = "0";
                            }
                    		
                    		// Writes the new default straight into the model at the editing row,
                    		// then tells the table to reload all data.
                    		tableModel.setValueAt(sDefaultValue, table.getEditingRow(), 3);
    			        	tableModel.fireTableDataChanged();
	                    	
	                    	// Both casts depend on the Length and Default columns being given
	                    	// MyCellEditor in the constructor.
	                    	MyCellEditor cellEditorLength = (MyCellEditor)table.getCellEditor(table.getEditingRow(), 2);
	                    	MyCellEditor cellEditorDefault = (MyCellEditor)table.getCellEditor(table.getEditingRow(), 3);
	                    	
	                    	// Uses the same type test as isCellEditable, applied to the Length
	                    	// editor's text field.
	                    	if(e.getItem().toString().indexOf("time") == -1 && !e.getItem().toString().equals("text"))
	                        {
	                    		cellEditorLength.getComponent().setEnabled(true);
	                    	}
	                        else
	                        {
	                        	cellEditorLength.getComponent().setEnabled(false);
	                        }
	                    	
	                    	switch(comboBox.getSelectedIndex())
	                        {
	                    	    case 0: // "datetime"
	                    	    case 2: // "text"
	                    	    case 3: // "varchar"
	                    	    	
	                                cellEditorDefault.setUserDocument(false);
	                                
	                    	        break;
	                    	    case 1: // "int"
	                    	     	
	                    	    	cellEditorDefault.setUserDocument(true);
	                    		
	                    	    	break;
	                        }
                    	}

                    }
                });
                comboBox.setBorder(BorderFactory.createEmptyBorder());
            }
        }
        
        /**
         * This constructor adds no listener, so a combo built with it does not reset defaults or
         * switch documents.
         */
        public MyComboBoxEditor(final Vector vcItem){
            super(new JComboBox(vcItem));
            Object obj = getComponent();
            if ( obj instanceof JComboBox){
                JComboBox comboBox = (JComboBox) obj;
                comboBox.setBorder(BorderFactory.createEmptyBorder());
            }
        }
    }
    
    /**
     * Check box editor whose box is centered in the cell.
     */
    private class MyCheckBoxEditor extends DefaultCellEditor {
    	   
        public MyCheckBoxEditor(JCheckBox check) {
            super(check);
            check.setHorizontalAlignment(JCheckBox.CENTER);
            check.setVerticalAlignment(JCheckBox.CENTER);
        }
       
        public Component getTableCellEditorComponent(JTable table, Object value, boolean select, int row, int col) {
            return (JCheckBox)super.getTableCellEditorComponent(table, value, select, row, col);
        }
     }
    
    /**
     * Parses value+"", so Boolean values, "true"/"false" strings and null all render; null becomes
     * "null" and shows unchecked.
     */
    class MyCheckBoxRenderer extends JCheckBox implements TableCellRenderer {
        public MyCheckBoxRenderer(){
        }

        public Component getTableCellRendererComponent(JTable table, Object objValue,
                boolean isSelected, boolean hasFocus, int iRow, int iColumn){

            if (isSelected)
            {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            }
            else
            {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }

            setBorder(BorderFactory.createEmptyBorder());
            setHorizontalAlignment(CENTER);
            setSelected(Boolean.parseBoolean(objValue+""));
            
            return this;
        }
    }

}
