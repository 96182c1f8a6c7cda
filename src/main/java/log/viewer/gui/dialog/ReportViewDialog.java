/*
 * Shows a report in its own window: a title bar with a chart toggle, a chart built from a
 * ReportFormatHandler's totals and counts, a numbered data table, a one-row totals table and a
 * keyword rule table, plus Excel export and close buttons. The constructor only builds empty
 * containers. showReport stores the handler and path and then lays everything out through
 * createReport, so renderers and mouse listeners, which read rptFormatHandler, work only after it
 * has run. Hovering and clicking column 1 of a row with a positive count opens an export dialog or
 * the log file, writing selection state into the main frame and the shared CommonData.
 * changeTablePanel later splits the table area to add a detail panel, and HidenAction restores the
 * plain table.
 */
package log.viewer.gui.dialog;

import com.talnomex.basis.util.Inner_StringUtil;
import com.talnomex.basis.util.inner_DecimalFormat;
import com.talnomex.chart.ChartFactory;
import com.talnomex.chart.ChartPanel;
import com.talnomex.chart.dm.ChartDataModel;
import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import log.viewer.common.CommonData;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ReportFormatHandler;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.component.ExcelFileWrite;
import log.viewer.gui.panel.ReportViewDetailPanel;
import log.viewer.gui.table.ReloadReportChart;
import log.viewer.gui.table.TableUserDefine;
import log.viewer.gui.table.UserTableModel;

import org.apache.commons.collections.FastArrayList;

/**
 * A top-level frame rather than a modal dialog; every close path runs through closeDialog so the
 * main frame and CommonData are updated first.
 */
public class ReportViewDialog extends JFrame 
{
	private static final long serialVersionUID = 6135035869118477729L;
	
	private ResourceBundle rb;
	private JScrollPane scrollPaneView;
	private JScrollPane scrollPaneTotal;
	private JScrollPane scrollPaneRule;
	private JPanel pTotalMain;
	private JPanel pTotal;
	private JPanel pTitle;
    private JPanel pChart;
	private JPanel pTable;
	private JPanel pMain;
	private TableUserDefine table;
	private TableUserDefine tableTotal;
	private TableUserDefine tableRule;
	private UserTableModel model;
	private UserTableModel modelTotal;
	private UserTableModel modelRule;
	/**
	 * Set by showReport; renderers, listeners and chart building all read this field, so it is
	 * null until then.
	 */
	public ReportFormatHandler rptFormatHandler;
	public boolean isBuffer = false;
	private FontMetrics fm;
	private LogManagerFrame main;
	/**
	 * Fixed to "Report" in the constructor and passed to every table and to openProjectLogFile.
	 */
	private String sKey;
	/**
	 * Report path given to showReport; handed back to main on close and stored in CommonData when
	 * a row is opened.
	 */
	public String sPath;
	/**
	 * Current chart component; replaced on every resize and null when chart building failed with a
	 * NullPointerException.
	 */
	private Component comChart;
	private JPanel pTableSouth;
	private JPanel pWest2;
	private JPanel pEast2;
	private JPanel pSouth2;
	/**
	 * Paging values recorded by changeTablePanel; the click listener turns them into line
	 * positions on main and CommonData.
	 */
	public long ltotalSize;
	public long lStart;
	public int iEnd;
	/**
	 * Listens to the data table model; created with the first chart and afterwards pointed at each
	 * replacement chart.
	 */
	private ReloadReportChart reloadReportChart;
	private ReportViewDetailPanel rvdetail;
	/**
	 * Created together with the detail panel; closeDialog invokes it to restore the plain table
	 * layout.
	 */
	private HidenAction hiddenAction;
	public String sIndexKey;
	
	public ReportViewDialog(LogManagerFrame main, String sTitle) 
	{
		super(sTitle);			
		this.setIconImage(main.getIconImage());
		// The language code in CommonData selects the localized bundle used for every label,
		// header and message here.
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		this.rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/ReportViewDialog", locale);
		this.main = main;
		this.sKey = "Report";
		this.setResizable(true);
		this.setFocusableWindowState(true);
		// On each resize the chart is rebuilt with kind 0 at the window width minus 30 and the old
		// chart's height, e.g. a 750-pixel window gives a 720-pixel chart. pChart is only created
		// in initComponent, which runs after this listener is added, hence the null check.
		this.addComponentListener(new ComponentAdapter()
        {
            public void componentResized (ComponentEvent e){ 
                if(pChart == null){
                    return;
                } else { 
                	pChart.remove(comChart);
                    comChart = createChartComponent(
                    		getWidth() - 30, comChart.getHeight(), 0);
                    // The reloader is moved to the new component so later model changes redraw the
                    // chart that is actually shown.
                    if (reloadReportChart == null) {
                    	reloadReportChart = new ReloadReportChart(comChart, rptFormatHandler);                    	
                    } else {
                    	reloadReportChart.setChartComponent(comChart);
                    }
                    pChart.add(comChart, BorderLayout.CENTER);
                    pChart.revalidate();                        
                }
            }
        });		
		// The default close is disabled so windowClosing can run closeDialog, which updates the
		// main frame before disposing.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(
				new WindowAdapter() 
                {
                    public void windowClosing(WindowEvent e) 
                    {
                    	closeDialog();
                    }
                });		
		// Only the containers are built here; tables, chart and buttons wait for showReport.
		initComponent();
	}

	/**
	 * Creates the scroll panes and BorderLayout panels that createReport fills and
	 * changeTablePanel rebuilds.
	 */
	private void initComponent() 
	{
		this.scrollPaneView = new JScrollPane();
		this.scrollPaneTotal = new JScrollPane();
		this.scrollPaneRule = new JScrollPane();
		this.pTotalMain = new JPanel(new BorderLayout());
		this.pTotal = new JPanel(new BorderLayout());
        this.pChart = new JPanel(new BorderLayout());
		this.pTable = new JPanel(new BorderLayout());
		this.pMain = new JPanel(new BorderLayout());
	}
	
	/**
	 * Restores the plain table first if a detail panel was opened, passing null, which HidenAction
	 * never reads. It then clears the report flag in CommonData, asks main to close the view for
	 * sPath and disposes the window.
	 */
	private void closeDialog()
	{
		if (hiddenAction != null) {
			hiddenAction.mousePressed(null);
		}
		CommonData.getIntance().isReport = false;
		main.closeReportView(sPath);
		this.dispose();	
	}
	
	/**
	 * Opens a save chooser in the working directory with default.xls preselected. Returns null on
	 * cancel or error, otherwise the chosen file, which may lack the .xls extension.
	 */
	public File getFileFromUser() 
	{
		JFileChooser fc = new JFileChooser();	
		fc.setCurrentDirectory(new File("."));
		fc.setSelectedFile(new File("default.xls"));
		int iResult = fc.showSaveDialog(this);		
		if(iResult != JFileChooser.APPROVE_OPTION){
			return null;
		} else {			
			return fc.getSelectedFile();
		}
	}

	/**
	 * Clears the model and appends one row per count entry, each a copy of the handler's data row
	 * with a 1-based row number in front. The row count comes from arCount, so arData must hold at
	 * least that many rows.
	 */
	public void loadData(ReportFormatHandler handler)
	{
		this.model.removeAll();
		int iSize = handler.arCount.size();
		if(0 > iSize){
            return;
        }    
		for(int i=0; i<iSize; i++)
		{			
			// Cloning keeps the number inserted below out of the handler's own vectors.
			Vector vc = (Vector) ((Vector)handler.arData.get(i)).clone();
			// E.g. the third row gets "3" in column 0.
			vc.add(0, (i+1)+"");
			this.model.append(vc);
		}        
        // Every listener registered on the model is told of the change; reloadReportChart is only
        // registered after the first load in createReport.
        this.model.fireTableDataChanged();
	}
	
	/**
	 * Builds a chart of the given pixel size and kind from rptFormatHandler. A
	 * NullPointerException while building is printed and turns into a null result.
	 */
	public Component createChartComponent(int iWidth, int iHeight, int iKind) 
	{		
		try {
			return ChartFactory.createChartComponent(createChartDataModel(rptFormatHandler, iKind), iWidth, iHeight);
		} catch (NullPointerException ne) {
			ne.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Converts the handler into a chart model. Each slot holds one data series labelled on the Z
	 * axis, the X axis holds the values of the first field and the X list numbers them from 1. The
	 * model receives clones of the assembled lists.
	 */
	private ChartDataModel createChartDataModel(ReportFormatHandler handler, int iKind) 
	{
		ChartDataModel chartDataBean = new ChartDataModel();
		ArrayList<Integer> arCol = new ArrayList<Integer>(1);
		ArrayList<String> arHeader = new ArrayList<String>(1);
		// Column 2 and the first column name are the single data column and header handed to the
		// model.
		arCol.add(new Integer(2));
		arHeader.add(handler.sColName1);
		chartDataBean.setDataColumns((ArrayList)arCol.clone());
		chartDataBean.setHeaderData((ArrayList)arHeader.clone());
		chartDataBean.setChartKind(iKind);
		// 24 default columns; the data count equals the number of data rows, and the chart and
		// file names are fixed.
		chartDataBean.setDefaultColCount(24);
		chartDataBean.setDataCount(handler.arData.size());
		chartDataBean.setChartName("LQ_Report");
		chartDataBean.setFileName("LQ_Report");
        ArrayList[] arData = null;
		FastArrayList arAxisZ = null;
		FastArrayList arAxisX = null;
		FastArrayList arXList = null;
		String[] sHeaders = null;
		//Chart Data Set
		arData = new ArrayList[handler.iChartIndexes.length];
		arAxisZ = new FastArrayList(handler.arTotal.length);
		for(int i=0; i<handler.arTotal.length; i++) {
			arData[i] = handler.arTotal[i];			
			// Each total's label is its column name, found through the matching chart index,
			// followed by the localized sum word.
			arAxisZ.add(handler.vcColumnName.get(handler.iChartIndexes[i]) 
					+ " " + Localization.getString(rb, "table.header.word.sum"));
		}
		arData[handler.iChartIndexes.length-1] = handler.arCount;
		arAxisX = new FastArrayList(chartDataBean.getDataCount());
		arXList = new FastArrayList(chartDataBean.getDataCount());
		sHeaders = new String[1];        
        arAxisZ.add(Localization.getString(rb, "table.header.count"));		
		// The tooltip header is the first column name.
		sHeaders[0] = handler.vcColumnName.get(0).toString();
		// X labels come from the first field list and the X list numbers them, e.g. three field
		// values give "1", "2", "3".
		for(int i=0; i<handler.arField[0].size(); i++) {
			arAxisX.add(handler.arField[0].get(i));
			arXList.add(Integer.toString(i+1));
		}
		chartDataBean.setZAxis((FastArrayList)arAxisZ.clone());
		chartDataBean.setXAxis((FastArrayList)arAxisX.clone());
		chartDataBean.setXList((FastArrayList)arXList.clone());
		chartDataBean.setToolTipHeader(sHeaders);
		chartDataBean.setDataModel(arData.clone());
		
		return chartDataBean;
	}	
	
	/**
	 * Builds all window content from the handler in a fixed order: title, data table, chart,
	 * totals table, rule table, buttons, then size and placement. The chart listener is attached
	 * after loadData, so the initial fill does not trigger a chart reload.
	 */
	private void createReport(final ReportFormatHandler handler) throws Exception
	{
		// Metrics are captured once for the title painter, which measures with the same 12-point
		// plain font it draws with.
		this.fm = this.getFontMetrics(new Font("", Font.PLAIN, 12));
		// The title panel paints its own rounded bar and caption instead of holding a label.
		this.pTitle = new JPanel()
		{
			public void paintComponent(Graphics g)
			{
				super.paintComponent(g);	
				Rectangle rec = this.getBounds();				
				g.setFont(new Font("", Font.PLAIN, 12));
					g.setColor(new Color(126, 162, 209));
					// The bar is inset 10 pixels on every side with 10-pixel corner arcs.
					g.fillRoundRect(10, 10, rec.width-20, rec.height-20, 10, 10);
					g.setColor(new Color(99, 155, 204));
					g.drawRoundRect(10, 10, rec.width-20, rec.height-20, 10, 10);
					// Centring measures the whole drawn title, the suffix included.
					int center = (rec.width - 20 - fm.stringWidth(handler.sTitle + " " + Localization.getString(rb, "report.title")))/2;
					g.setColor(Color.white);
					// The text is drawn at baseline 27. E.g. a 700-wide panel and a 100-wide title
					// give x = (700 - 20 - 100) / 2 = 290.
					g.drawString(handler.sTitle + " " + Localization.getString(rb, "report.title"), center, 27);
			}
		};		
		this.getContentPane().setLayout(new BorderLayout());

		// The toggle keeps its state in its name: "true" while the chart is shown, "false" while
		// it is hidden.
		final JLabel tbHidenChart = new JLabel(ImagePath.getInstance().imgHiddenReportChart);
		tbHidenChart.setFocusable(false);
		tbHidenChart.setOpaque(false);
		tbHidenChart.setBorder(BorderFactory.createEmptyBorder());
		tbHidenChart.setName("true");
		tbHidenChart.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent ae)
			{
				JLabel tb = (JLabel)ae.getSource();
				if(pChart == null){
					return;
				}
				// Removing pChart from pMain hides the chart and gives its space to the table.
				// Adding it back at NORTH restores it, and the icon is switched to match.
				if(tb.getName().equals("true")){
					pMain.remove(pChart);
					tb.setName("false");
					tb.setIcon(ImagePath.getInstance().imgOpenReportChart);
				} else {
					pMain.add(pChart, BorderLayout.NORTH);
					tb.setName("true");
					tb.setIcon(ImagePath.getInstance().imgHiddenReportChart);
				}
				pMain.revalidate();
			}
		});
		// A 5-pixel top spacer and a 15-pixel right spacer place the toggle inside the
		// right-aligned title bar.
		JPanel pTempPanel = new JPanel(new BorderLayout());
		JPanel ptNorth = new JPanel();
		ptNorth.setPreferredSize(new Dimension(1, 5));
		pTempPanel.add(ptNorth, BorderLayout.NORTH);
		pTempPanel.add(tbHidenChart, BorderLayout.CENTER);
		JPanel pTmp = new JPanel();
		pTmp.setPreferredSize(new Dimension(15, 10));
		pTmp.setOpaque(false);
		pTempPanel.add(pTmp, BorderLayout.EAST);
		pTempPanel.setOpaque(false);
		this.pTitle.setLayout(new FlowLayout(FlowLayout.RIGHT));
		this.pTitle.add(pTempPanel, null);

		// table Name
		String[] tableCols = CommonData.split(handler.sColumn, "|", true);
		StringBuffer sEncTableCols = new StringBuffer();
		// Column names arrive pipe-separated. Entries that are resource keys are replaced by
		// localized text as a whole, and in multi-word entries only the sum key word is replaced,
		// e.g. "Size table.header.word.sum" becomes "Size" plus the localized sum word.
		for(int i=0; i<tableCols.length; i++) {
			if(tableCols[i].trim().equals("table.header.count")) {
				sEncTableCols.append(Localization.getString(rb, "table.header.count"));
			} else { 
				String[] sSplits = tableCols[i].split(" ");
				if(sSplits.length > 1) {
					String sTemp = "";
					for(int j=0; j<sSplits.length; j++) {
						if (sSplits[j].trim().equals("table.header.word.sum")) {
							sTemp += Localization.getString(rb, "table.header.word.sum");
						} else {
							sTemp += sSplits[j];
						}
						if(j < sSplits.length - 1) {
							sTemp += " ";
						}
					}
					sEncTableCols.append(sTemp);
				} else {
					if(tableCols[i].trim().equals("table.header.multi.condition")) {
						sEncTableCols.append(Localization.getString(rb, "table.header.multi.condition"));
					} else {
						sEncTableCols.append(tableCols[i]);
					}
				}				
			}
			// Pipes go back between entries so the rebuilt string keeps the layout UserTableModel
			// expects.
			if(i < tableCols.length -1) {
				sEncTableCols.append("|");
			}
		}
		
		// Chart value columns report Integer as their class; the +1 skips the row-number column
		// that loadData puts in front.
		this.model = new UserTableModel(sEncTableCols.toString()) 
		{
			public Class getColumnClass(int iCol) 
			{
				int iSize = rptFormatHandler.iChartIndexes.length;
				for(int iCount=0; iCount<iSize; iCount++) {
					if(rptFormatHandler.iChartIndexes[iCount]+1 == iCol) {						
						return Integer.class;
					}
				}				
				return String.class;
			}
		};
		this.table = new TableUserDefine(main, model, this.sKey, false, true);
		// Hover tracking, which drives the hand cursor and the click targets, is only added when
		// the report has a non-empty id.
		if(!this.rptFormatHandler.sId.equals("")) {
			this.table.addMouseMotionListener(new TableMouseMotionListener());
		}
		this.table.addMouseListener(new TableMouseListener());
		this.table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.table.setModel(this.model);
		this.table.setRowHeight(19);
		this.table.setRowSelectionAllowed(true);
		this.table.setColumnSelectionAllowed(true);
		this.table.setName("reportView");
		// Every column gets its own striped renderer. Column 0 is fixed at 40 pixels for row
		// numbers, column 1 prefers 280 and the rest prefer 150.
		WineCellRenderer[] cells = new WineCellRenderer[table.getColumnModel().getColumnCount()];
		TableColumnModel columnModel = this.table.getColumnModel();
		for(int i=0; i <this.table.getColumnCount(); i++)
		{
			TableColumn tm = columnModel.getColumn(i);
			cells[i] = new WineCellRenderer();
			tm.setCellRenderer(cells[i]);
			if (i == 0) {				
				int iWidth = 40;
				tm.setPreferredWidth(iWidth);
				tm.setMaxWidth(iWidth);
				tm.setMinWidth(iWidth);
			}
			else if (i == 1) {
				tm.setPreferredWidth(280);
			}
			else {
				tm.setPreferredWidth(150);
			}			
		}
		// Rows are loaded before the chart listener is registered below.
		loadData(handler);
		// Preferred heights are 45 for the title, 138 for the totals and rule area and 250 for the
		// chart; the side spacers give 10-pixel margins.
		this.pTitle.setPreferredSize(new Dimension(0, 45));        
        this.pTotalMain.setPreferredSize(new Dimension(0, 138));
        this.pChart.setPreferredSize(new Dimension(0, 250));
        JPanel pWest = new JPanel();
        JPanel pEast = new JPanel();
        JPanel pSouth = new JPanel();
        pWest.setPreferredSize(new Dimension(10, 0));        
        pEast.setPreferredSize(new Dimension(10, 0));
        pSouth.setPreferredSize(new Dimension(0, 5));
        // The first chart is 570 by 245 with kind 0; later resizes rebuild it at the window width.
        this.comChart = createChartComponent(570, 245, 0);        
        if (reloadReportChart == null) {
        	reloadReportChart = new ReloadReportChart(this.comChart, this.rptFormatHandler);
        } else {
        	reloadReportChart.setChartComponent(this.comChart);
        }
        // From here on, table model changes are forwarded to the chart reloader.
        this.model.addTableModelListener(this.reloadReportChart);
		this.pChart.add(this.comChart, BorderLayout.CENTER);
        this.pChart.add(pWest, BorderLayout.WEST);
        this.pChart.add(pEast, BorderLayout.EAST);
        this.pChart.add(pSouth, BorderLayout.SOUTH);
        
        // These spacers are fields because changeTablePanel and HidenAction add them again
        // whenever the table area is rebuilt.
        pWest2 = new JPanel();
        pEast2 = new JPanel();
        pSouth2 = new JPanel();
        pTableSouth = new JPanel(new BorderLayout());
        pWest2.setPreferredSize(new Dimension(10, 0));
        pEast2.setPreferredSize(new Dimension(10, 0));
        pSouth2.setPreferredSize(new Dimension(0, 5));
        this.pTable.add(this.scrollPaneView, BorderLayout.CENTER);
        this.pTable.add(pWest2, BorderLayout.WEST);
        this.pTable.add(pEast2, BorderLayout.EAST);
        this.pTable.add(pSouth2, BorderLayout.SOUTH);
        this.pMain.add(this.pChart, BorderLayout.NORTH);
        this.pMain.add(this.pTable, BorderLayout.CENTER);

		this.scrollPaneView.getViewport().add(this.table, null);
		this.scrollPaneView.getViewport().setBackground(Color.white);

		//total
		StringBuffer sbTotal = new StringBuffer();
		// The totals row is one string taken from the handler and appended as the only row.
		sbTotal.append(handler.sTotValue);
		String[] totCols = CommonData.split(handler.sTotCol, "|", true);
		StringBuffer sEncTotCols = new StringBuffer();
		// Multi-word total headers have only the sum key word localized, while single-word entries
		// are looked up in full as resource keys.
		for(int i=0; i<totCols.length; i++) {
			String[] sSplits = totCols[i].split(" ");
			if(sSplits.length > 1) {
				String sTemp = "";
				for(int j=0; j<sSplits.length; j++) {
					if(sSplits[j].trim().equals("table.header.sum")) {
						sTemp += Localization.getString(rb, "table.header.sum");
					} else {
						sTemp += sSplits[j];
					}
					if(j < sSplits.length - 1) {
						sTemp += " ";
					}
				}
				sEncTotCols.append(sTemp);
			} else {
				sEncTotCols.append(Localization.getString(rb, totCols[i]));
			}
			if(i < totCols.length - 1) {
				sEncTotCols.append("|");
			}
		}
		
		modelTotal = new UserTableModel(sEncTotCols.toString());
		modelTotal.append(sbTotal.toString());
		tableTotal = new TableUserDefine(main, modelTotal, this.sKey, false, false);
		tableTotal.setRowHeight(19);
		tableTotal.setName("reportViewTotal");
		// Totals cells use NormalCellRenderer, which formats numbers according to the chart index
		// count.
		NormalCellRenderer[] normalCells = new NormalCellRenderer[tableTotal.getColumnModel().getColumnCount()];
		columnModel = tableTotal.getColumnModel();
		for(int i=0; i <tableTotal.getColumnCount(); i++)
		{
			normalCells[i] = new NormalCellRenderer();
			TableColumn tm = columnModel.getColumn(i);
			tm.setCellRenderer(normalCells[i]);
		}
		this.scrollPaneTotal.getViewport().add(this.tableTotal, null);
		this.scrollPaneTotal.getViewport().setBackground(Color.white);

		//rule
		String[] sKeyCols = CommonData.split(handler.sKeyCol, "|", true);
		StringBuffer sEncKeyCols = new StringBuffer();
		// Rule headers are numbered keyword labels, e.g. the second is the localized keyword label
		// followed by 2. vcKeywdValue must hold at least one value per key column.
		for(int i=0; i<sKeyCols.length; i++) {
            sEncKeyCols.append(Localization.getString(rb, "label.keyword")).append(i + 1);
			
			String sKeywdValue = handler.vcKeywdValue.get(i).toString().trim();
			if(sKeywdValue.equals("table.header.word.sum") || sKeywdValue.equals("table.header.multi.condition")
					|| sKeywdValue.equals("table.header.hour")) {
				// This writes into the handler itself, so anyone reading vcKeywdValue afterwards
				// sees the localized text.
				handler.vcKeywdValue.set(i, Localization.getString(rb, sKeywdValue));
			}
			
			if(i < sKeyCols.length - 1) {
				sEncKeyCols.append("|");
			}
		}
		
		modelRule = new UserTableModel(sEncKeyCols.toString());
		// The keyword values form the single row of the rule table.
		modelRule.append(handler.vcKeywdValue);
		tableRule = new TableUserDefine(main, modelRule, this.sKey, false, false);
		tableRule.setRowHeight(19);
		tableRule.setName("reportViewRule");
		NormalKeyWordCellRenderer[] normalKeyCells;
		columnModel = tableRule.getColumnModel();
		normalKeyCells = new NormalKeyWordCellRenderer[tableRule.getColumnModel().getColumnCount()];
		for(int i=0; i <tableRule.getColumnCount(); i++)
		{
			normalKeyCells[i] = new NormalKeyWordCellRenderer();
			TableColumn tm = columnModel.getColumn(i);
			tm.setCellRenderer(normalKeyCells[i]);
		}
		this.scrollPaneRule.getViewport().add(this.tableRule, null);
		this.scrollPaneRule.getViewport().setBackground(Color.white);

		JPanel pWest3 = new JPanel();
		JPanel pEast3 = new JPanel();
		pWest3.setPreferredSize(new Dimension(10, 0));
		pEast3.setPreferredSize(new Dimension(10, 0));
		this.pTotal.setPreferredSize(new Dimension(0, 44));
		this.pTotal.add(this.scrollPaneTotal, BorderLayout.CENTER);
		this.pTotal.add(pWest3, BorderLayout.WEST);
		this.pTotal.add(pEast3, BorderLayout.EAST);

		JPanel pWest4 = new JPanel();
		JPanel pEast4 = new JPanel();
		JPanel pSouth4 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 5));
		pWest4.setPreferredSize(new Dimension(10, 0));
		pEast4.setPreferredSize(new Dimension(10, 0));
		pSouth4.setPreferredSize(new Dimension(0, 40));
				
		// close button
		JButton btnCancel = null;
		// Close goes through closeDialog, just like the window's close box.
		btnCancel = new JButton(Localization.getString(rb, "button.close"));
		btnCancel.addActionListener(new ActionListener()              
		{
			public void actionPerformed(ActionEvent e) 
			{
				closeDialog();
			}
		});

		// excel button
		final JButton btnExcel = new JButton(Localization.getString(rb, "button.excel"));
		btnExcel.setIcon(ImagePath.getInstance().imgExcel);
		btnExcel.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				// The export is queued as a later event so the button press finishes before the
				// chooser and export start.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						try {
							boolean isSucess = false;
							File fPath = null;
							String sSave = "";					
							if ((fPath = getFileFromUser()) != null) {
								sSave = fPath.getPath();
								// A missing extension is added, e.g. "report" is saved as
								// "report.xls".
								if (!sSave.endsWith(".xls")) {
									sSave += ".xls";
								}
								//Chart export 
								int iKind = 0;
								// The exported chart uses the kind of the chart on screen, or kind
								// 0 when no chart panel is shown.
								if(comChart != null && (comChart instanceof ChartPanel)) {
									iKind = ((ChartPanel)comChart).getModel().getChartKind();
								}
								// The chart is rendered to tmp.png in the working directory at 570
								// by 240 before the Excel writer runs, and the image is deleted
								// once writing ends.
								ChartFactory.createChartPNG(
										createChartDataModel(rptFormatHandler, iKind), 
										System.getProperty("user.dir") + "/tmp.png", 570, 240);
								ExcelFileWrite excel = new ExcelFileWrite(rptFormatHandler, sSave);
								isSucess = excel.write();
								if(new File(System.getProperty("user.dir") + "/tmp.png").exists()){
									new File(System.getProperty("user.dir") + "/tmp.png").delete();
								}
								if(isSucess) {
									// On Windows the user is asked whether to open the folder; on
									// other systems only a completion message appears.
									if(System.getProperty("os.name").startsWith("Windows")){
										int n = JOptionPane.showConfirmDialog(ReportViewDialog.this, 
			    								Localization.getString(rb, "message.completed.export.excel") + " " +
			    								Localization.getString(rb, "message.open.directory"),
			    								Localization.getString(rb, "dialog.title.info"),
			    								JOptionPane.OK_CANCEL_OPTION);
										// 0 is the OK choice of the confirm dialog.
										if ( n == 0) {
											// The parent directory is made absolute, its slashes
											// are turned into the platform separator and a
											// trailing separator is added before it goes to
											// explorer.exe.
											String sSavePath = new File(new File(sSave).getParent()).getAbsolutePath();
											if (sSavePath.indexOf("/") != -1) {
												sSavePath = Inner_StringUtil.replaceString(sSavePath, "/", File.separator);
											}
											if (!sSavePath.endsWith(File.separator)) {
												sSavePath += File.separator;
											}
											System.out.println("파일 경로: " + sSavePath);
											try {
									            // The call waits for the explorer process to end;
									            // failures to start or wait are only printed.
									            Process p = Runtime.getRuntime().exec("explorer.exe " + sSavePath);
									            p.waitFor();
									        } catch (IOException e) {
									            System.out.println("IOException : " + e.getMessage());
									        } catch (InterruptedException e) {
									            System.out.println("InterruptedException : " + e.getMessage());
									        }
										}
									} else {
										showMessage(Localization.getString(rb, "message.completed.export.excel"));
									}
								} else {
										JOptionPane.showMessageDialog(ReportViewDialog.this, 
												Localization.getString(rb, "message.error.export.excel"),
												Localization.getString(rb, "dialog.title.info"),
												JOptionPane.ERROR_MESSAGE);	
								}														
							}
						} catch (Exception ex) {							
							// Failures are printed, the temporary image is removed and an error
							// message is shown.
							ex.printStackTrace();
							new File(System.getProperty("user.dir") + "/tmp.png").delete();
							JOptionPane.showMessageDialog(ReportViewDialog.this, 
									Localization.getString(rb, "message.error.export.excel"),
									Localization.getString(rb, "dialog.title.info"),
									JOptionPane.ERROR_MESSAGE);
						}					
					}
				});
			}
		});
		
		
		pSouth4.add(btnExcel);			
		pSouth4.add(btnCancel);					

		// The rule table sits above the button row inside pRule, which goes below the totals
		// table.
		JPanel pRule = new JPanel(new BorderLayout());
		pRule.setPreferredSize(new Dimension(0, 94));
		pRule.add(this.scrollPaneRule, BorderLayout.CENTER);
		pRule.add(pWest4, BorderLayout.WEST);
		pRule.add(pEast4, BorderLayout.EAST);
		pRule.add(pSouth4, BorderLayout.SOUTH);
		
		this.pTotalMain.add(pTotal, BorderLayout.CENTER);
		this.pTotalMain.add(pRule, BorderLayout.SOUTH);
		
		this.getContentPane().add(pTitle, BorderLayout.NORTH);
		this.getContentPane().add(pMain, BorderLayout.CENTER);
		this.getContentPane().add(pTotalMain, BorderLayout.SOUTH);

		// Width is fixed at 750 and height is the screen height minus 70; the window is centred on
		// main.
		setSize(750, this.getToolkit().getScreenSize().height - 70);
		setLocationRelativeTo(main);
	}

	public void showMessage(String sMsg)
	{
		JOptionPane.showMessageDialog(this, sMsg, Localization.getString(rb, "dialog.title.info"),
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * The handler and path must be stored before createReport runs, because renderers and
	 * listeners read the fields rather than the argument. A failure while building is only printed
	 * and leaves the window partly built.
	 */
	public void showReport(ReportFormatHandler rptHandler, String sPath)
	{
		this.rptFormatHandler = rptHandler;
		this.sPath = sPath;
		try {
			createReport(rptHandler);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public UserTableModel getViewTableModel() {
		return this.model;
	}
	
	
	/**
	 * Shows detail rows below the report table. The detail panel and its HidenAction are created
	 * on the first call with the given database URL and reused afterwards. The paging values are
	 * stored on this window, the detail model is replaced, and the table area is rebuilt as a
	 * vertical split with the report table on top.
	 */
	public void changeTablePanel(String sDBUrl, String sIndexKey, ArrayList arData, long ltotalSize, long lStart, int iEnd) 
	{
		if(rvdetail == null) {
			hiddenAction = new HidenAction();
			rvdetail = new ReportViewDetailPanel(this.main, this, sDBUrl, hiddenAction);
		}
		
		this.ltotalSize = ltotalSize;
		this.lStart = lStart;
		this.iEnd = iEnd;
		this.sIndexKey = sIndexKey;
		this.rvdetail.fixedCellWidth();
		// Text reports pass the fixed type code 101 in place of the project type from main.
		if(rptFormatHandler.isText){
			this.rvdetail.changeModel(sIndexKey, arData, 101, rptFormatHandler.isRemote);
		} else {
			this.rvdetail.changeModel(sIndexKey, arData, this.main.projectInfo.iType, rptFormatHandler.isRemote);
		}
		// Menus are enabled from the total size, start and end values.
		this.rvdetail.setEnabledMenus(ltotalSize, lStart, iEnd);
		
		// The area is emptied before the split pane takes the scroll pane, because a component can
		// sit in only one container.
		this.pTable.removeAll();
		JSplitPane spTableDetailTable = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		spTableDetailTable.add(this.scrollPaneView);
		spTableDetailTable.add(pTableSouth);
		this.pTable.remove(this.scrollPaneView);
		
		spTableDetailTable.setOneTouchExpandable(true);
		// The divider starts 150 pixels down and the detail side is kept at least 100 pixels high.
		spTableDetailTable.setDividerLocation(150);
		spTableDetailTable.setDividerSize(10);
		pTableSouth.setMinimumSize(new Dimension(50, 100));
		this.pTable.add(spTableDetailTable, BorderLayout.CENTER);
		this.pTable.add(pWest2, BorderLayout.WEST);
        this.pTable.add(pEast2, BorderLayout.EAST);
        this.pTable.add(pSouth2, BorderLayout.SOUTH);
        
        		// Adding the same panel again on later calls moves it rather than duplicating it,
        		// since add first removes it from its old parent.
        		this.pTableSouth.add(this.rvdetail, BorderLayout.CENTER);		
			this.pTable.revalidate();
	}
	
	/**
	 * Puts the table area back to the scroll pane and its spacers, dropping the split pane. The
	 * event is never read, which lets closeDialog pass null.
	 */
	class HidenAction extends MouseAdapter 
	{
		public void mousePressed(MouseEvent e) 
		{
			pTable.removeAll();
			pTable.add(scrollPaneView, BorderLayout.CENTER);			
    		pTable.add(pWest2, BorderLayout.WEST);
            pTable.add(pEast2, BorderLayout.EAST);
            pTable.add(pSouth2, BorderLayout.SOUTH);
    		pTable.revalidate();        
		}
    }
	
	/**
	 * Computes where the label would paint its icon and text in a cell of the given width, filling
	 * the two rectangles passed in. When the label has neither text nor icon it returns early and
	 * the rectangles stay empty. A disabled label is measured with its disabled icon.
	 */
	private void getTextRectangle(JLabel label, int iWidth, Rectangle paintTextR, Rectangle paintIconR)  
	{
		String sText = label.getText();
		Icon icon =
			(label.isEnabled()) ? label.getIcon() :
	    	label.getDisabledIcon();
		 if ((icon == null) && (sText == null)) {
			 return;
		 }
		 Rectangle paintViewR = new Rectangle();
		 Insets paintViewInsets = new Insets(0, 0, 0, 0);
		 paintViewInsets = label.getInsets(paintViewInsets);
		 paintViewR.x = paintViewInsets.left;
		 paintViewR.y = paintViewInsets.top;
		 // Width comes from the caller's cell width minus the label insets, while height comes
		 // from the label itself.
		 paintViewR.width = iWidth - (paintViewInsets.left + paintViewInsets.right);
		 paintViewR.height = label.getHeight() - (paintViewInsets.top + paintViewInsets.bottom);
		 SwingUtilities.layoutCompoundLabel(label, label.getFontMetrics(label.getFont()), 
				 sText, icon, label.getVerticalAlignment(),
				 label.getHorizontalAlignment(), label.getVerticalTextPosition(), 
				 label.getHorizontalTextPosition(), paintViewR, paintIconR, paintTextR, 
				 label.getIconTextGap());
    }

	/**
	 * Renders data cells with alternating white and light lavender rows, selection colours when
	 * selected and a grey row-number column. Column 1 gets an icon and orange text when the report
	 * has an id and the row's count in the last column is above zero. Chart columns get thousands
	 * separators and right alignment.
	 */
	class WineCellRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table,
				Object objValue, boolean isSelected, boolean hasFocus, int iRow, int iColumn)
		{
			super.getTableCellRendererComponent(table, objValue, isSelected, hasFocus, iRow, iColumn);
			// Null cells keep the default rendering with no striping.
			if (objValue == null){
				return this;
			}
			if (iRow % 2 == 0){
				this.setForeground(Color.black);
				this.setBackground(Color.white);
			} else {
				this.setForeground(Color.black);
				this.setBackground(new Color(235, 235, 245));
			}
			if(isSelected){
				this.setForeground(table.getSelectionForeground());
				this.setBackground(table.getSelectionBackground());
			}
			
			 // Column 0 is set after the selection colours, so row numbers never show as selected.
			 if(iColumn == 0){
				this.setForeground(new Color(153, 153, 204));
				this.setBackground(new Color(244,244,244));
			}
			try
			{
				if(iColumn == 0) {
					// The number shown is the view row plus one, not the stored value, e.g. row
					// index 4 shows "5 ".
					this.setText((iRow+1) + " ");
					this.setHorizontalAlignment(JLabel.RIGHT);
				} else if (iColumn == 1) {
					// The row's count sits in the last column; a value that is not a number jumps
					// to the catch below and leaves the cell left-aligned.
					Object obj = table.getValueAt(iRow, table.getColumnCount()-1);
					long lCount = Long.parseLong(obj.toString());
					if (!rptFormatHandler.sId.equals("") && lCount > 0) {
						this.setForeground(new Color(225, 80, 0));
						this.setIcon(ImagePath.getInstance().imgReportExcel);
						// The 10-pixel left padding is stacked onto the current border.
						this.setBorder(BorderFactory.createCompoundBorder(this.getBorder(), BorderFactory.createEmptyBorder(0, 10, 0, 0)));
					} else {
						// The icon is cleared because one renderer instance paints every row of
						// the column.
						this.setIcon(null);
					}
					this.setHorizontalAlignment(JLabel.LEFT);
				} else {
					this.setHorizontalAlignment(JLabel.LEFT);
					for(int i=0; i<rptFormatHandler.iChartIndexes.length; i++) {						
						// Model column equals chart index plus one because of the row-number
						// column; e.g. a stored 12345 shows as "12,345  " right-aligned.
						if((rptFormatHandler.iChartIndexes[i]+1) == iColumn) {
						this.setText(
								inner_DecimalFormat.decimalFormat(Long.parseLong(objValue.toString()), "#,##0") + "  ");
						this.setHorizontalAlignment(JLabel.RIGHT);
						return this;
						}
					}
				}
			} catch(NumberFormatException ne){
				// A value that is not a whole number keeps the default text, aligned left.
				this.setHorizontalAlignment(JLabel.LEFT);
			}
		     return this;
		}
	}

	/**
	 * Formats the totals table as black text on white. With three chart indexes only the last two
	 * columns are formatted as whole numbers with separators; with two, every column is parsed as
	 * a double; otherwise every column must parse as a long. Text that does not parse is shown
	 * unchanged, and alignment ends up centred in every case.
	 */
	class NormalCellRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table,
                Object objValue, boolean isSelected, boolean hasFocus, int iRow,int iColumn)
        {
            super.getTableCellRendererComponent(table, objValue, isSelected, hasFocus, iRow, iColumn);
            if (objValue == null){
                return this;
            }
            this.setForeground(Color.black);
            this.setBackground(Color.white);

            try
            {
            	if(rptFormatHandler.iChartIndexes.length == 3) {
            		if(iColumn == table.getColumnCount()-1
            				|| iColumn == table.getColumnCount()-2) {
            			this.setText(inner_DecimalFormat.decimalFormat(Double.parseDouble(objValue.toString()), "#,##0"));
            		}
            	} else if (rptFormatHandler.iChartIndexes.length == 2){
					this.setText(inner_DecimalFormat.decimalFormat(Double.parseDouble(objValue.toString()), "#,##0"));
					this.setHorizontalAlignment(JLabel.RIGHT);
            	} else {
            		this.setText(inner_DecimalFormat.decimalFormat(Long.parseLong(objValue.toString()), "#,##0"));
            	}
            } catch(NumberFormatException ne){
                this.setText(objValue.toString());
            }
            this.setHorizontalAlignment(JLabel.CENTER);
            return this;
        }
    }
	/**
	 * Shows rule keywords as plain centred black text on white with no number formatting.
	 */
	class NormalKeyWordCellRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table,
                Object objValue, boolean isSelected, boolean hasFocus, int iRow,int iColumn)
        {
            super.getTableCellRendererComponent(table, objValue, isSelected, hasFocus, iRow, iColumn);
            if (objValue == null){
                return this;
            }
            this.setForeground(Color.black);
            this.setBackground(Color.white);
            this.setText(objValue.toString());
            this.setHorizontalAlignment(JLabel.CENTER);
            return this;
        }
    }
	
	/**
	 * Tracks the pointer over column 1 and records in the table's name whether it is over the icon
	 * ("icon"), the text ("text") or neither (""), with a hand cursor for the first two;
	 * TableMouseListener acts on that name. Only rows whose count in the last column is above zero
	 * respond, and the listener is only installed for reports with an id.
	 */
	class TableMouseMotionListener extends MouseMotionAdapter
	{
		public void mouseMoved(MouseEvent e)
		{
			// While a row is being opened, tracking pauses and the last name and cursor stay as
			// they were.
			if(main.isShowReport){
				return;
			}
			JTable table = (JTable)e.getComponent();
			int iRow = table.rowAtPoint(e.getPoint());
	        int iCol = table.columnAtPoint(e.getPoint());
	        // The count is read from the last column on every move, even outside column 1.
	        Object obj = table.getValueAt(iRow, table.getColumnCount()-1);
			long lCount = Long.parseLong(obj.toString());
	        if(iCol == 1
	        		&& !rptFormatHandler.sId.equals("")
	        		&& lCount > 0) {
	        	// The renderer component is measured as it stands, using this cell's width.
	        	JLabel lable = (JLabel)table.getCellRenderer(iRow, iCol);
	        	Rectangle cellRect = table.getCellRect(iRow, iCol, false);
				Rectangle paintIconR = new Rectangle();
				Rectangle paintTextR = new Rectangle();
	        	getTextRectangle(lable, cellRect.width, paintTextR, paintIconR);
		    	// The icon span runs from the icon's left edge across the icon width, counted only
		    	// when the label also has text; the text span is the string width from where the
		    	// text starts. E.g. an icon at x 110 that is 16 wide covers 110 to 126.
		    	int iconsx = cellRect.x + paintIconR.x;
		    	int iconx = iconsx;
	            if (!lable.getText().equals("")
	            		&& lable.getIcon() != null) {
	            	iconx += lable.getIcon().getIconWidth();
	            }
		    	int iTextsx = cellRect.x + paintTextR.x;
		    	FontMetrics iFontMetrics = lable.getFontMetrics(lable.getFont());			    	
				String string = lable.getText();
		    	int iTextx = iTextsx + iFontMetrics.stringWidth(string);
		    	
		    	if (e.getPoint().x <= iconx
		    			&& e.getPoint().x >= iconsx) {
		    		table.setName("icon");
		    		table.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		    	} else if ((e.getPoint().x <= iTextx
		    			&& e.getPoint().x >= iTextsx)
		    			|| lable.getText().equals("")) {
		    		// An empty label counts as text anywhere in the cell.
		    		table.setName("text");
		    		table.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		    	} else {
		    		table.setName("");
		    		table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		    	}	    	    			    	
	        } else {
	        	table.setName("");
	        	table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	        }
		}
	}
	
	/**
	 * On release, column 0 turns column selection off and other columns turn it on. A non-popup
	 * release in column 1 opens the row when hover marked the icon or text, setting
	 * main.isShowReport, which this listener never clears.
	 */
	class TableMouseListener extends MouseAdapter
	{
		public void mouseReleased(MouseEvent e)
		{
			int iRow = table.rowAtPoint(e.getPoint());
	        int iCol = table.columnAtPoint(e.getPoint());
	        if(iCol == 0) {
	        	table.setColumnSelectionAllowed(false);
	        } else if (iCol == 1
	        		&& !e.isPopupTrigger()) {
	        	// A row already being opened blocks another open.
	        	if(main.isShowReport){
	    			return;
	    		}
	        	// The name set by the hover listener decides the target. For reports without an id
	        	// there is no hover tracking, so the name stays "reportView" and nothing opens.
	        	if(table.getName() == null
	        			|| !(table.getName().equals("icon") || table.getName().equals("text"))
	        			|| iRow < 0){
	        		return;
	        	}
	        	main.isShowReport = true;
	        	table.setColumnSelectionAllowed(true);
	        	// Model column indexes are fetched once if not yet known.
	        	if(model.iIndexes == null) {
	        		model.getIndexes();
	        	}
	        	main.projectInfo.isFlag = true;	        	
	        	main.projectInfo.sIndexKey = "";
	        	// Keyword columns are those left after the row number, the count and one column
	        	// per total, e.g. 7 columns with 2 totals leave 3. Values whose keyword is
	        	// non-empty, read from the clicked column onward, form the index key.
	        	int iSize = model.getColumnCount() - rptFormatHandler.arTotal.length - 2;
		        for (int i = 0; i < iSize; i++) {
		            if (!rptFormatHandler.vcKeyword.get(i).toString().trim().equals("")) {
		            	// A separator goes before every value except the first column's, so a
		            	// skipped first keyword gives a key that starts with the separator.
		            	if (i != 0) {
		            		main.projectInfo.sIndexKey += "‡";
		            	}
		            	main.projectInfo.sIndexKey += model.getValueAt(iRow, iCol+i).toString();
		            }
		        }
	        	// The buffer size is 200 before any detail panel exists, otherwise the panel's
	        	// current size.
	        	if(rvdetail == null) {
					main.projectInfo.iBufferReport = 200;
				} else {
					main.projectInfo.iBufferReport = rvdetail.getBufferSize();
				}
				// The end point is lStart plus iEnd and the old line is lStart, e.g. lStart 1000
				// and iEnd 200 give 1200 and 1000.
				main.LINE_POINT_REPORT = lStart + iEnd;
				main.OLD_LINE_REPORT = lStart;
				main.reportViewDialog = ReportViewDialog.this;		
				CommonData.getIntance().lStartLineSecond = lStart;
				CommonData.getIntance().iEndLineSecond = iEnd;
				CommonData.getIntance().sSelectedReportPath = sPath;
				CommonData.getIntance().isReport = true;
				main.projectInfo.sIndexId = rptFormatHandler.sId;
				main.projectInfo.sReportOpenFileName = rptFormatHandler.sPath;
				main.projectInfo.sReportZipFile = rptFormatHandler.sZipFile;
				// The count is parsed with Integer.parseInt, so a value outside int range throws
				// NumberFormatException.
				main.projectInfo.lCountReport = Integer.parseInt(table.getValueAt(iRow, table.getColumnCount()-1).toString());
				// The icon opens an export dialog for the detail rows; the text opens the report's
				// log file through main and then shows this window again.
				if(table.getName().equals("icon")) {			
					new ExportReportDialog(main, main.reportViewDialog,
							rptFormatHandler.sDBurl, 
							Localization.getString(rb, "dialog.title.export.detail"), -1, 
							rptFormatHandler.isRemote);
					
				} else if (table.getName().equals("text")) { 
					main.openProjectLogFile(rptFormatHandler.sPath, rptFormatHandler.sZipFile, 100L, sKey);
					ReportViewDialog.this.setVisible(true);
				}
	        } else {
	        	table.setColumnSelectionAllowed(true);
	        }
		}
	}
	
}
