package log.viewer.monitor.gui.dialog;

import com.talnomex.basis.swing.GUICommon;
import com.talnomex.basis.util.inner_DecimalFormat;
import com.talnomex.chart.ChartFactory;
import com.talnomex.chart.dm.ChartDataModel;
import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import log.viewer.common.CommonData;
import log.viewer.common.StatisticsHandler;
import log.viewer.monitor.gui.LogQuestMonitorFrame;

import org.apache.commons.collections.FastArrayList;

/**
 * 시간대별 애플리케이션 사용 리스트 대화상자
 */
public class ReportViewDialog extends JDialog {

	private ResourceBundle rb;
	private JWindow window;
	private DefaultListModel listModel = new DefaultListModel();
	private JList list = new JList(listModel);

	final UserPatternTableModel model;
	final JTable table;
	int iSelCol, iSelRow;
	boolean isLink;
	JPopupMenu popMenu = new JPopupMenu();
	JMenuItem[] menuItems;
	
	/** 시간대 */
	public static final String[] sHours = {"00", "01", "02",  "03",  "04",  "05", "06", 
		"07",  "08",  "09",  "10",  "11",  "12", "13",  "14",  "15",  "16", 
		"17",  "18",  "19",  "20",  "21",  "22", "23"};
	
	String sPatternName; // 애플리케이션 이름
	String sHour; // 시간
	public StatisticsHandler statHandler;
	LogQuestMonitorFrame main;

	/**
	 * 대화상자 생성자
	 * @param frame
	 * @param patternName[in] 애플리케이션 이름
	 * @param statHandler[in] 데이터 객체
	 */
	public ReportViewDialog(LogQuestMonitorFrame frame, final String patternName, StatisticsHandler statHandler) {
		super(frame);
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/monitor/ReportViewDialog", locale);
		main = frame;
		this.statHandler = statHandler;

		// Closing from the title bar is sent through close(), the same path as the Close button.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
			}
		});

		sPatternName = patternName;

		/**
		 * set dialog title
		 */
		this.setTitle(Localization.getString(rb, "dialog.title.report") + "-" + sPatternName);

		/**
		 * 사이즈 변경 금지
		 */
		this.setResizable(false);

		/**
		 * 시간대별 조회할 IP목록 팝업메뉴 생성 
		 */
		makeListPopupMenu();

		/**
		 * 패널 생성, 리스트 테이블 패널
		 */
		JPanel pTable = new JPanel();
		pTable.setLayout(new BorderLayout());
		this.getContentPane().add(pTable, "Center");

		/**
		 * 패널 생성, 차트 패널
		 */
		JPanel pChart = new JPanel();
		pChart.setLayout(new BorderLayout());
		this.getContentPane().add(pChart, "North");

		/**
		 * 패널 생성, 서쪽 패널
		 */
		JPanel pWest = new JPanel();
		this.getContentPane().add(pWest, "West");

		/**
		 * 패널 생성, 동쪽 패널
		 */
		JPanel pEest = new JPanel();
		this.getContentPane().add(pEest, "East");

		/**
		 * 패널 생성, 버튼이 놓이는 패널
		 */
		JPanel pSouth = new JPanel();
		pSouth.setPreferredSize(new Dimension(0, 50));
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.RIGHT);
		pSouth.setLayout(flowLayout);
		this.getContentPane().add(pSouth, "South");

		/**
		 * 닫기 버튼, 리스너 생성
		 */
		JButton btnClose = new JButton();
		btnClose.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				close();
			}

		});
		btnClose.setPreferredSize(new Dimension(100, 22));
		pSouth.add(btnClose);
		btnClose.setText(Localization.getString(rb, "button.close"));

		/**
		 * 리스트 테이블용 스크롤 패널 생성 
		 */
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().setBackground(Color.WHITE);

		/**
		 * 테이블 컬럼명 생성 
		 */
		String[] sHeaders = { 
				Localization.getString(rb, "table.header.hour"), 
				Localization.getString(rb, "table.header.count")
		};

		/**
		 * 테이블 모델 생성, 리스트 테이블에 적용 
		 */
		model = new UserPatternTableModel();
		for(int i=0;i<sHeaders.length;i++) {
			model.addColumn(sHeaders[i]);
		}
		table = new JTable(model);
		table.setGridColor(Color.LIGHT_GRAY);

		/**
		 * 마우스 이벤트 핸들러 등록, 리스트에 등록된 시간을 클릭했을때 해당 시간에 접속된 IP목록
		 * 을 보여준다. 
		 */
		table.addMouseMotionListener(new MouseMotionListener() {

			public void mouseDragged(MouseEvent e) {
			}

			public void mouseMoved(MouseEvent e) {
				JTable table = (JTable) e.getComponent();
				// The renderer reads iSelRow and iSelCol to paint the hovered cell red, so they
				// must be set before the repaint below.
				iSelCol = table.columnAtPoint(e.getPoint());
				iSelRow = table.rowAtPoint(e.getPoint());
				// Column 1 always holds a numeric string, seeded as "0" when the rows are built,
				// so it parses even for hours with no data. Only a time cell whose count is above
				// zero becomes a link.
				long value = Long.parseLong(table.getValueAt(iSelRow, 1).toString());

				if(iSelCol == 0 && value > 0) {
					isLink = true;
					table.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				}else {
					isLink = false;
					table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}

				table.repaint();
			}

		});
		table.addMouseListener(new MouseAdapter() {

			public void mouseReleased(MouseEvent e) {
				JTable table = (JTable) e.getComponent();
				int col = table.columnAtPoint(e.getPoint());
				int row = table.rowAtPoint(e.getPoint());

				// 링크 상태인 시간 컬럼을 클릭했을 때만 IP목록 창을 보여준다.
				if(isLink && col == 0) {
					// Pad single-digit hours so that, for example, row 7 becomes "07" and matches
					// the keys in mapIP and the file name built from sHour.
					sHour = row+"";
					if(sHour.length() == 1) {
						sHour = "0" + sHour;
					}
					makeMenuItem(sHour + "|" +patternName);
					Point point = table.getLocationOnScreen();
					// The row index is the hour, because rows were added in sHours order, so hour
					// 7 gives "07" and the lookup key "07|" plus the pattern name, the same
					// "HH|pattern" form used in loadData.
					window.setBounds(point.x+e.getX(),point.y+e.getY(),window.getWidth(), window.getHeight());
					// Place the popup at the click point in screen coordinates: the table's screen
					// origin plus the event offset inside the table.
					window.setVisible(true);
				}
			}

			public void mouseExited(MouseEvent e) {
				isLink = false;
				table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				table.repaint();
			}
		});

		/**
		 * manual setting column size
		 */
		int iWidths[] = {150, 320};
		TableColumnModel tmodel = table.getColumnModel();
		for(int i = 0; i < table.getColumnCount(); i++) {
			tmodel.getColumn(i).setPreferredWidth(iWidths[i]);
			// Each column gets its own renderer instance, so the right alignment set for column 1
			// never carries over to column 0.
			tmodel.getColumn(i).setCellRenderer(new HourCellRenderer());
		}

		JTableHeader header = table.getTableHeader();
		header.setReorderingAllowed(false);

		scrollPane.getViewport().add(table);
		pTable.add(scrollPane, "Center");

		/**
		 * 테이블에 각 시간대별로 row 를 추가시킨다. 
		 */
		for(int i = 0; i < sHours.length; i++) {
			// Each row starts with the string "0", so the renderer and the mouse handler can
			// always parse column 1. This loop must run before loadData, which only overwrites
			// existing rows by index.
			model.addRow(new Object[]{sHours[i]+":00 ~ " + sHours[i]+":59", "0"});
		}

		/**
		 * 사용자 패턴 정보를 테이블에 뿌려준다.
		 */
		loadData(patternName, statHandler.mapHourToCount);
		
		// Build the chart after loadData, because getChartData reads the counts that loadData has
		// just put into the table.
		pChart.add(createChartComponent(575, 240, 7), "Center");
		pChart.add(new JPanel(), "West");
		pChart.add(new JPanel(), "East");

		this.setVisible(true);

		/**
		 * 대화 상자의 크기를 지정하고 위치를 중앙에 지정
		 */
		GUICommon.componentCenter(this, 600, 700);
	}

	private void makeMenuItem(String key) {
		listModel.clear();
		// If no IPs are stored for this hour and pattern, the list stays empty instead of failing.
		ArrayList<String> arIP = (ArrayList) statHandler.mapIP.get(key);
		if(arIP != null) {
			for(int i = 0; i < arIP.size(); i++) {
				listModel.addElement(arIP.get(i));
			}
		}
	}
	
	/**
	 * close dialog event method, dispose component used by the dialog.
	 */
	protected void close() {
		this.dispose();
		this.setVisible(false);
	}

	/**
	 * 지정한 사용자 패턴 정보에 해당하는 시간대별 레코드수를 테이블에 보여준다. 
	 * @param patternName[in] 애플리케이션 이름
	 * @param mapHourToCount[in] 히트 정보
	 */
	public void loadData(String patternName, Map<String, Long> mapHourToCount) {
		for(int i = 0; i < sHours.length; i++) {
			// Hours with no entry in the map keep the "0" seeded when the rows were built.
			if(mapHourToCount.containsKey(sHours[i] +"|"+patternName)) {
				model.setValueAt(mapHourToCount.get(sHours[i] +"|"+patternName), i, 1);
			}
		}
	}

	/**
	 * 시간대별 조회할 IP목록 팝업메뉴 생성 
	 */
	private void makeListPopupMenu() {
		window = new JWindow(this);
		window.setLayout(new BorderLayout());
		window.setSize(150, 200);
		JScrollPane scrollList = new JScrollPane();
		scrollList.getViewport().add(list);
		window.getContentPane().add(scrollList,"Center");
		
		list.addFocusListener(new FocusAdapter() {
			// Clicking anywhere outside the list hides the popup.
			public void focusLost(FocusEvent e) {
				window.setVisible(false);
			}
		});
		
		list.addMouseListener(new MouseAdapter(){

			public void mouseReleased(MouseEvent e) {
				// Hide the popup first, so it is gone even when nothing was selected and the
				// method returns early.
				window.setVisible(false);

				Object objSeletedValue = list.getSelectedValue();
				if(objSeletedValue == null) {
					return;
				}
				String ip = objSeletedValue.toString();
				// The file name is the date followed by the two-digit hour from the last click,
				// for example sDate plus "07".
				String fileName = statHandler.sDate + sHour;
				
				main.daemon.readFile(false, statHandler.sName, ip, fileName, 0L, sPatternName);
				main.tree.setVisited(statHandler.sName, ip, fileName);
			}
		});
	}

	/**
	 * return data for chart component
	 * @return <ArrayList>
	 */
	private ArrayList getChartData() {
		ArrayList arData = new ArrayList();

		for(int i = 0; i < model.getRowCount(); i++) {
			// Returns one count string per table row, 24 in all, in hour order.
			arData.add(model.getValueAt(i,1).toString());
		}
		return arData;
	}

	/**
	 * create chart component
	 * @param iWidth
	 * @param iHeight
	 * @param iKind
	 * @return Component
	 */
	public Component createChartComponent(int iWidth, int iHeight, int iKind) {
		try {

			return ChartFactory.createChartComponent(createChartDataModel(getChartData(), iKind), iWidth, iHeight);
		}catch(NullPointerException ne) {
			ne.printStackTrace();
		}

		return null;

	}

	/**
	 * create chart data bean
	 * 
	 * @param arChartData
	 * @param iKind
	 * @return ChartDataModel
	 */
	private ChartDataModel createChartDataModel(ArrayList arChartData, int iKind) {
		ChartDataModel chartDataBean = new ChartDataModel();
		ArrayList<Integer> arCol = new ArrayList<Integer>(1);
		ArrayList<String> arHeader = new ArrayList<String>(1);
		arCol.add(new Integer(2));
		arHeader.add("시간");
		// Pass shallow copies, so the local lists are not shared with the chart model.
		chartDataBean.setDataColumns((ArrayList<Integer>)arCol.clone());
		chartDataBean.setHeaderData((ArrayList<String>)arHeader.clone());
		chartDataBean.setChartKind(iKind);
		/**
		 * 기본 col count 지정(empty data)
		 */
		chartDataBean.setDefaultColCount(24);
		// The data count equals the number of rows, so the X-axis label lists below also have 24
		// entries.
		chartDataBean.setDataCount(arChartData.size());

		/**
		 * 차트명 지정
		 */
		chartDataBean.setChartName("LQ_Moniter_Report");

		/**
		 * 차트 파일명 지정
		 */
		chartDataBean.setFileName("LQ_Moniter_Report");

		/**
		 * 데이터에 관한 설정
		 * 차트 모델의 데이터에 대한 벨류값
		 */
		ArrayList[] arData = null;
		FastArrayList arAxisZ = null;
		FastArrayList arAxisX = null;
		FastArrayList arXList = null;
		String[] sHeaders = null;

		arData = new ArrayList[1];
		arAxisZ = new FastArrayList();
		arData[0] = arChartData;
		arAxisX = new FastArrayList(chartDataBean.getDataCount());
		arXList = new FastArrayList(chartDataBean.getDataCount());
		sHeaders = new String[1];
		arAxisZ.add(sPatternName);
		sHeaders[0] = Localization.getString(rb, "table.header.hour");
		for(int i = 0; i < arChartData.size(); i++) {
			// The chart labels are not zero-padded, for example "7:00~7:59", unlike the table
			// labels "07:00 ~ 07:59".
			arAxisX.add( i + ":00~" + i + ":59");
			arXList.add(Integer.toString(i));
		}
		
		/**
		 * X축에 표시할 값은 ChartDataModel.setXAxis 로 전달한다.
		 */
		chartDataBean.setZAxis((FastArrayList)arAxisZ.clone());
		chartDataBean.setXAxis((FastArrayList)arAxisX.clone());
		chartDataBean.setXList((FastArrayList)arXList.clone());
		chartDataBean.setToolTipHeader(sHeaders);
		chartDataBean.setDataModel(arData.clone());

		return chartDataBean;
	}
	
	/**
	 * 사용자 패턴 테이블 모델 클래스 
	 */
	class UserPatternTableModel extends DefaultTableModel {

		public UserPatternTableModel() {
			super();
		}

		public boolean isCellEditable(int iRow, int iColumn) {
			// The table is read-only, and clicks on it are used only to open the IP list.
			return false;
		}

		public Class getColumnClass(int col) {
			return String.class;
		}
		public void removeAll() {
			this.dataVector.removeAllElements();
		}

	}

	/**
	 * 테이블 셀 랜더러, 시간대에 대한 접속된 IP건수에 따라 폰트칼러 지정과 링크기능 지원.
	 */
	class HourCellRenderer extends DefaultTableCellRenderer {

		public Component getTableCellRendererComponent(
				JTable table, Object objValue, boolean isSelected, boolean hasFocus, 
				int iRow, int iColumn) {
			String data = null;
			if (objValue != null) {
				data = objValue.toString();
			}

			if(isSelected) {
				this.setForeground(table.getSelectionForeground());
				this.setBackground(table.getSelectionBackground());
			}else {
				this.setForeground(table.getForeground());
				this.setBackground(table.getBackground());
			}

			/**
			 * 폰트칼러 설정
			 */
			if(isLink && iSelRow == iRow && iSelCol == iColumn) {
				// 마우스를 link 시킨 위치의 폰트칼러를 레드로 지정
				setForeground(Color.RED);
			}else if(Long.parseLong(table.getValueAt(iRow, 1).toString()) > 0) { 
				// 접속된 IP 건수가 존재하는 시간대는 테이블 기본 폰트칼러로 지정
				setForeground(table.getForeground());
			}else {
				// 접속된 IP 건수가 0인 시간대는 폰트칼러가 그레이로 지정
				setForeground(Color.GRAY);
			}
			if(iColumn == 1) {
				this.setHorizontalAlignment(SwingConstants.RIGHT);
			}

			if(iColumn == 0) {
				setText((data == null) ? "" : "  " + data);
			}else {
				// Format counts with grouping separators, so 1234 is shown as "1,234" with two
				// trailing spaces as padding.
				setText((data == null) ? "" : 
					inner_DecimalFormat.decimalFormat(Long.parseLong(data), "#,##0") + "  ");
			}

			return this;
		}
	}
}
