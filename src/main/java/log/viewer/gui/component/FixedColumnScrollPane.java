/*
 * Wraps a log table in a scroll pane whose row header is a LineNumberTable, with a "No" label in
 * the upper-left corner. The constructor registers the table and its model in CreateTable's shared
 * maps, then mainCellWidth walks the log handler's column patterns to give each visible column a
 * MainTableCellRenderer and a preferred width. fixedCellWidth sizes the line-number header from
 * the CommonData line range of the "one" or "Report" panel. The renderer stripes rows, formats
 * numbers, highlights search text and records the focused cell, which the selection getters read
 * back.
 */
package log.viewer.gui.component;

import com.talnomex.basis.util.inner_DecimalFormat;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import log.viewer.common.CommonData;
import log.viewer.common.SplitDataHandler;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.table.CreateTable;
import log.viewer.gui.table.TableUserDefine;
import log.viewer.gui.table.UserTableModel;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * 유저테이블을 스크롤바와 같이 추가한다.
 * 행 헤더에 라인 번호를 표시하며, header 폰트색 변경,
 * 셀의 너비를 설정한다.
 */
public class FixedColumnScrollPane extends JScrollPane{

	private TableUserDefine table = null;
	private LogManagerFrame main = null;
	public LineNumberTable lineNumerTable = null;
	private String sKey = null;
	private UserTableModel tableModel = null;
	/**
	 * Both hold 1-based positions, written by the renderer or by setSelectedCell, and stay -1
	 * until then.
	 */
	private int iSelectedRow = -1; //마우스 현재 선택 셀 정보(row)
	private int iSelectedCol = -1; //마우스 현재 선택 셀 정보(col)

	/**
	 * FixedColumnScrollPane 클래스 생성자
	 * @param  table 유저테이블
	 * @param  iFixedColumn 사용하지 않음
	 * @param  sKey panel index key
	 * @param  sName log 파일이름
	 */
	public FixedColumnScrollPane(TableUserDefine table, int iFixedColumn, String sKey, String sName){

		super(table);
		main = table.main;
		this.table = table;
		this.sKey = sKey;
		tableModel = (UserTableModel) table.getModel();	//킷값으로 model 객체 조회를 위하여 생성

		// The key is sKey followed by the file name, so panel "one" with file "a.log" registers
		// under "onea.log".
		CreateTable.mapTableModel.put(sKey + sName, tableModel);
		CreateTable.mapTable.put(sKey + sName, table);

		//cell renderer, width setting
		mainCellWidth(sKey);

		//fixed column setting
		lineNumerTable = new LineNumberTable(main, table, sKey);
		// paintComponent repaints this header on every paint of the pane, so the line numbers
		// follow the table.
		this.setRowHeaderView(lineNumerTable);
		this.getRowHeader().setBackground(new Color(244, 244, 244));

		JLabel laNo = new JLabel("No");
		laNo.setHorizontalAlignment(JLabel.CENTER);
		laNo.setBackground(new Color(244, 244, 244));
		laNo.setForeground(new Color(153, 153, 204));
		laNo.setBorder(BorderFactory.createLineBorder(Color.gray));
		setCorner(JScrollPane.UPPER_LEFT_CORNER, laNo);
	}

    /**
     * 컬럼별 renderer와 width(너비) 길이를 설정
     * @param   sKey panel index key
     */
    public void mainCellWidth(String sKey){

    	// The width and pattern vectors are indexed by pattern position i, while renderers and
    	// columns use iModelIndex, which advances only when a pattern yields a visible column.
    	Vector<Integer> vcWidth = main.projectInfo.logHandler.vcColWidth;
		Vector<String> vcColumnsPattern = main.projectInfo.logHandler.vcColPattern;
		Map mapSplitData = main.projectInfo.logHandler.mapSplitData;
		/*
	    mapSplitData의 key 의 의미는 merge되기 이전의 TableModel index 정보이다.
	    만약 {split}으로 분리된 컬럼이 존재할 경우 분리된만큼 TableModel index 를
	    증가시켜 컬럼이름을 지정해 주어야 한다.
		*/

		int iSize = main.projectInfo.logHandler.vcColPattern.size();

		MainTableCellRenderer[] tableCellRenders = new MainTableCellRenderer[table.getColumnModel().getColumnCount()];
		int iModelIndex = 0; // TableModel 의 column index
		TableColumn tableCol = null;

		// Here each pattern maps to exactly one column at the same index, looked up by its column
		// name.
		if(main.projectInfo.sName.equals("User Open")){

			for(int i=0; i<iSize; i++){

				tableCellRenders[i] = new MainTableCellRenderer(table,table.getColumnName(i), sKey);
				tableCol = table.getColumn(table.getColumnName(i));
	        	tableCol.setCellRenderer(tableCellRenders[i]);
		    	tableCol.setPreferredWidth(vcWidth.get(i));
			}
		}else{

			// isMerge is true right after a {merge} produced a column, so consecutive {merge}
			// patterns collapse into that column. Example: patterns [A, {merge}, {merge},
			// {merge:end}, B] give A column 0 with width entry 0, the first {merge} column 1 with
			// width entry 1, skip the next two, and give B column 2 with width entry 4.
			boolean isMerge = false;

			for(int i=0; i<iSize; i++){

				// merge 중 {delete}는 merge 계산을 하지 않는다.
				// {merge:end}는 merge가 끝난 시점이기때문에 바로 앞에 {merge}가 선언된 경우 계산을 하지 않는다.
				if(vcColumnsPattern.get(i).equals("{delete}")){
					isMerge = false;

				}else if(vcColumnsPattern.get(i).indexOf("{split}") != -1){

					// Split data is keyed by the model index as a string; a hit expands into one
					// column per width in vcColumnWidth, so widths [80, 120] at index 3 fill
					// columns 3 and 4. Without an entry it is one column with the pattern's width.
					if(mapSplitData.containsKey(iModelIndex+"")){

						SplitDataHandler splitDataHandler = (SplitDataHandler)mapSplitData.get(iModelIndex+"");

						for(int j=0; j<splitDataHandler.vcColumnWidth.size(); j++){

							tableCellRenders[iModelIndex] = new MainTableCellRenderer(table,table.getColumnName(iModelIndex), sKey);
				        	tableCol = table.getColumnModel().getColumn(iModelIndex);
				        	tableCol.setCellRenderer(tableCellRenders[iModelIndex]);
					    	tableCol.setPreferredWidth(Integer.parseInt(splitDataHandler.vcColumnWidth.get(j).toString()));

					    	iModelIndex++;
						}

					}else{

						tableCellRenders[iModelIndex] = new MainTableCellRenderer(table,table.getColumnName(iModelIndex), sKey);
				        tableCol = table.getColumnModel().getColumn(iModelIndex);

				        tableCol.setCellRenderer(tableCellRenders[iModelIndex]);
				    	tableCol.setPreferredWidth(vcWidth.get(i));

				    	iModelIndex++;
					}

					isMerge = false;

				}else if(vcColumnsPattern.get(i).equals("{merge}")){

					if(!isMerge) {

						tableCellRenders[iModelIndex] = new MainTableCellRenderer(table,table.getColumnName(iModelIndex), sKey);
			        	tableCol = table.getColumnModel().getColumn(iModelIndex);

			        	tableCol.setCellRenderer(tableCellRenders[iModelIndex]);
				    	tableCol.setPreferredWidth(vcWidth.get(i));

				    	iModelIndex++;

				    	isMerge = true;
					}

				}else if(vcColumnsPattern.get(i).equals("{merge:end}")){

					// A {merge:end} right after {merge} closes that merge without a column of its
					// own; the i != 0 check keeps the lookback inside the vector.
					if(i != 0 && vcColumnsPattern.get(i-1).equals("{merge}")) {
						//{merge:end} 컬럼이름 출력되지 않는다.

					}else{

						tableCellRenders[iModelIndex] = new MainTableCellRenderer(table,table.getColumnName(iModelIndex), sKey);
				        tableCol = table.getColumnModel().getColumn(iModelIndex);

				        tableCol.setCellRenderer(tableCellRenders[iModelIndex]);
				    	tableCol.setPreferredWidth(vcWidth.get(i));

				    	iModelIndex++;
					}
					isMerge = false;

				}else{

					tableCellRenders[iModelIndex] = new MainTableCellRenderer(table,table.getColumnName(iModelIndex), sKey);
				    tableCol = table.getColumnModel().getColumn(iModelIndex);

				    tableCol.setCellRenderer(tableCellRenders[iModelIndex]);
				    tableCol.setPreferredWidth(vcWidth.get(i));

					iModelIndex++;
					isMerge = false;
				}
			}//for
		}//else
	}

	public void fixedCellWidth(){

		// Panels other than "one" and "Report" leave both values at 0.
		long lLine = 0;
		int iLine = 0;
		if(sKey.equals("one")){
			lLine = CommonData.getIntance().lStartLineFirst;
			iLine = CommonData.getIntance().iEndLineFirst;

		}else if(sKey.equals("Report")){
			lLine = CommonData.getIntance().lStartLineSecond;
			iLine = CommonData.getIntance().iEndLineSecond;
		}

		//table size setting
		lineNumerTable.setLineNumber(lLine, iLine);
		// lLine + iLine is added as numbers before "00" is appended: start 1000 and end 250
		// measure "125000"; then 10 pixels are added, with 30 as the floor.
		int iWidth = lineNumerTable.getFontMetrics(lineNumerTable.getFont()).stringWidth(lLine+iLine+"00");

		iWidth += 10;
		if(iWidth < 30){
			iWidth = 30;
		}

		Dimension dim = lineNumerTable.getPreferredSize();
		dim.width = iWidth;
		lineNumerTable.setPreferredSize(dim);

	}

	/**
	 * Return the stored 1-based row and column, or -1 before any focused cell was painted or set.
	 */
	public int getSelectedTableRow(){
		return iSelectedRow;
	}

	public int getSelectedTableCol(){
		return iSelectedCol;
	}

	public void setSelectedCell(int iRow, int iCol){
		iSelectedRow = iRow;
		iSelectedCol = iCol;
	}

	/**
	 * main panel 의 Table cell rendering(Highlight, 정렬, 아이콘) Render
	 * 값의 타입에 따라서 cell형식을 결정한다.
	 */
	class MainTableCellRenderer  extends DefaultTableCellRenderer {

	    /**
	     * mainCellWidth makes one renderer per column and Swing reuses it for every cell of that
	     * column, so each call resets colors and alignment.
	     */
	    TableUserDefine tableUserdefine;
	    String sColName = null;
	    String sKey = null;

	    public MainTableCellRenderer(TableUserDefine table, String sColName, String sKey) {
	    	super();
	    	this.tableUserdefine = table;
	    	this.sColName = sColName;
	    	this.sKey = sKey;
	    }

	    /**
	     * cell Rendering
	     * @return this
	     */
	    public Component getTableCellRendererComponent(JTable table, Object objValue, boolean isSelected, boolean hasFocus, int iRow, int iColumn) {

	    	super.getTableCellRendererComponent(table, objValue, isSelected, hasFocus, iRow, iColumn);
	    	//행 별로 명암 처리를 하여 가독성을 기대
			if (iRow % 2 == 0){

				setForeground(Color.black);
				setBackground(Color.white);
			}else{

				setForeground(Color.black);
				setBackground(new Color(225, 235, 245)); //0xE1EBF5
			}

			// A focused selected cell is painted yellow and reported 1-based to both the stored
			// selection and main.setCellFocusLocation, so view cell (0, 2) becomes (1, 3); this
			// runs on every repaint of that cell.
			if (isSelected) {

				if (hasFocus) {

				    setForeground(Color.black);
				    setBackground(Color.yellow);

				    iSelectedRow = iRow+1;
				    iSelectedCol = iColumn+1;

				    //검색결과 로그파일/테이블 라인 이동..
				    main.setCellFocusLocation(iRow+1, iColumn+1);

				}else{

					setForeground(Color.BLACK);
					setBackground(new Color(211, 211, 211));
				}
			}

			//INTEGER
			if(objValue instanceof Integer){

				this.setHorizontalAlignment(SwingConstants.RIGHT);
				this.setText(inner_DecimalFormat.decimalFormat(Integer.parseInt(objValue.toString()), "#,##0"));

			}else if(objValue instanceof String){

				this.setHorizontalAlignment(SwingConstants.LEFT);

			}else if(objValue instanceof Long){

				this.setHorizontalAlignment(SwingConstants.RIGHT);
			}else if(objValue instanceof Double){

				this.setHorizontalAlignment(SwingConstants.RIGHT);
				this.setText(inner_DecimalFormat.decimalFormat((Double.parseDouble(objValue.toString())/(double)1024), "#,###0.0")+ " KB" );
			}

			//highlight context
			if(objValue != null && main.sHighLightData != null){

				if(main.isHighLightFirst == true && objValue.toString().toLowerCase().indexOf(main.sHighLightData.toLowerCase()) != -1){

					// Named tables, the filter tooltip table, keep the value (numbers formatted as above) without
					// highlighting.
					if(table.getName() == null){ //filter table tooltip 에서는  highlight 사용X

						String sNewData = objValue.toString();
						String sOrgData = sNewData;

						// Text between matches is HTML-escaped, and each match keeps its original
						// case inside a red font tag. Example: "abcAbc" with highlight "BC" gives
						// a, red bc, A, red bc. The markup is built from the raw value, so Integer
						// separators are dropped here.
						try{
							StringBuffer sbData = new StringBuffer();
							int iIndex = 0,iPos = 0;
							sbData.append("<html><body><font face=\"" + this.getFont().getFamily() + "\">");
							while (iIndex < sOrgData.length()) {

								iIndex = sOrgData.toLowerCase().indexOf(main.sHighLightData.toLowerCase(), iPos);
								if (iIndex == -1){//append
									sbData.append(StringEscapeUtils.escapeHtml(sOrgData.substring(iPos)));
									break;
								}else{
									sNewData = sOrgData.substring(iPos,iIndex);
									sbData.append(StringEscapeUtils.escapeHtml(sNewData));
									sbData.append("<font color=#FF0000 size=4>");
									// The inner search starts at iIndex, already a match, so the
									// end is iIndex plus the highlight length, and iIndex moves
									// past the match.
									sNewData = sOrgData.substring(iIndex,iIndex = sOrgData.toLowerCase().indexOf(main.sHighLightData.toLowerCase(), iIndex)+main.sHighLightData.length());
									sbData.append(StringEscapeUtils.escapeHtml(sNewData));
									sbData.append("</font>");
									iPos = iIndex;
								}
							}
							sbData.append("</font></body></html>");
							this.setText(sbData.toString());
						}catch(Exception ex){
	                        System.out.println("[FixedColumnScrollPane][WineCellRenderer] : " + sNewData);
							ex.printStackTrace();
						}
					}else{
						if(!(objValue instanceof Integer) && !(objValue instanceof Double)) setValue(objValue);
					}
				}else{
					if(!(objValue instanceof Integer) && !(objValue instanceof Double)) setValue(objValue);
				}
			}else{
				if(!(objValue instanceof Integer) && !(objValue instanceof Double)) setValue(objValue);
			}

			//윈도우 로그파일인 경우 이미지 아이콘 추가
			if(main.projectInfo != null &&
					main.projectInfo.iLogKind == CommonData.BINARY_LOG &&
					main.projectInfo.iType == CommonData.WIN_LOG &&
					iColumn == 0){

				// For binary Windows logs, column 0 gets an icon chosen by exact text; other text
				// clears it, as the renderer is shared by all rows.
				if(objValue.toString().equals("Error")){
					this.setIcon(ImagePath.getInstance().imgError);

				}else if(objValue.toString().equals("Warning")){
					this.setIcon(ImagePath.getInstance().imgWarring);

				}else if(objValue.toString().equals("Infomation")){
					this.setIcon(ImagePath.getInstance().imgInfomation);

				}else if(objValue.toString().equals("Success audit")){
					this.setIcon(ImagePath.getInstance().imgSuccess);

				}else if(objValue.toString().equals("Failure audit")){
					this.setIcon(ImagePath.getInstance().imgFailure);
				}else{
					this.setIcon(null);
				}
			}

			return this;
	    }
	  }//end inner class

	  public void paintComponent(Graphics g){
	    super.paintComponent(g);
	    lineNumerTable.repaint();
	  }

	  /**
	   * Delegates straight to paintComponent, skipping the background clear of the default update.
	   */
	  public void update(Graphics g){
	    paintComponent(g);
	  }
}
