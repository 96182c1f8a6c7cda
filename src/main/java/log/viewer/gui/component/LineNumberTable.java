/*
 * Paints a gutter of line numbers to the left of a TableUserDefine table and turns clicks and
 * hovers in that gutter into row selection, a row-detail dialog and tooltips. paintComponent
 * splits the pixel offset iLineNumberJustification by the row height into iStart and iMod, and the
 * mouse handlers reuse those two fields to map a y position to a row, so mapping is only current
 * after a paint. Numbers start from main.OLD_LINE_ONE when the key is "one", otherwise from the
 * report start stored by setLineNumber. Rows listed in the model's vcOverData get an icon, and
 * hovering that icon shows their extra values.
 */
package log.viewer.gui.component;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ToolTipManager;

import log.viewer.common.CommonData;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.table.TableUserDefine;
import log.viewer.gui.table.UserData;

/**
 * 
 * 테이블의 라인번호를 나타내는 Panel이다
 */
public class LineNumberTable extends JPanel {
	
	public static int RIGHT_JUSTIFY = 0; // 오른쪽 정렬 
	public static int LEFT_JUSTIFY = 1; // 왼쪽 정렬

	/**
	 * Pixel scroll offset of the gutter, split into whole rows and a remainder during painting.
	 */
	private int iLineNumberJustification = 0; // 라인 정렬 
	private LogManagerFrame main;
	private String sKey;
	public TableUserDefine table;
	public int iSelectedLine = -1; // 선택된 라인번호 
	public int iSelectedRow = -1; // 선택된 row
	/**
	 * Hovered or clicked row; paintComponent compares against it to pick the highlighted icon.
	 */
	private int iRow = -1; // row index 
	private StringBuffer sbData = new StringBuffer(); // 데이터를 관리하는 스트링버퍼 
	private int iStart;
	private int iMod;
	private long OLD_LINE_REPORT;
	private int OLD_END_REPORT = 200;

	public LineNumberTable(LogManagerFrame mainFrame, TableUserDefine tableUserDefine, String sKey) {
		super(true);
		main = mainFrame;
		this.table = tableUserDefine;
		this.sKey = sKey;
		setOpaque(false);
		
		// 이벤트 처리 
		this.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent e) {
				iRow = e.getY();
				// Example: row height 16, offset 40 gives iStart 2 and iMod 8; a click at y=10
				// maps to (10+8)/16+2 = row 3.
				iRow = (iRow + iMod) / table.getRowHeight() + iStart;
				if (e.getClickCount() == 2) {
					// Double clicks are ignored while main.isShow is set or the wait dialog is up,
					// unless the row detail dialog is already visible.
					if ((main.isShow || main.waitDialog.isVisible()) && !main.tableRowInfoDialog.isVisible()) {
						return;
					}
					// Clicks below the last row fall through without opening the dialog.
					if (table.getRowCount() > iRow) {
						main.tableRowInfoDialog.loadData(iRow);
						main.isShow = true;
					}
				} else {
					// A single click selects the whole row: row selection only, then a column
					// interval spanning every column.
					table.setRowSelectionAllowed(true);
					table.setColumnSelectionAllowed(false);
					// table.iRow gets the clicked index even when it lies past the last row.
					table.iRow = iRow;
					if (table.getRowCount() > iRow) {
						table.setRowSelectionInterval(iRow, iRow);
						table.setColumnSelectionInterval(0, table.getColumnCount() - 1);
					}
					table.repaint();
				}
				repaint();
			}

			public void mouseExited(java.awt.event.MouseEvent e) {
				iRow = -1;
				// ToolTipManager is application-wide, so tooltips turned off by mouseMoved are
				// turned back on when the pointer leaves.
				ToolTipManager.sharedInstance().setEnabled(true);
			}
		});

		this.addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				// Only the leftmost 15 pixels, where the icons are drawn, react to hovering;
				// elsewhere the hover row is cleared and tooltips are switched off.
				if (e.getX() > 15) {
					iRow = -1;
					ToolTipManager.sharedInstance().setEnabled(false);
				} else {
					iRow = e.getY();
					iRow = (iRow + iMod) / table.getRowHeight() + iStart;
					// 오버된데이터면 툴팁처리
					if (main.model != null && main.model.vcOverData.contains(iRow + "")) {
						UserData data = (UserData) main.model.getNewRow(iRow);
						// size - (size - columnCount) reduces to the model's column count, so the
						// loop collects only the values beyond the visible columns, e.g. 7 values
						// and 5 columns give values 5 and 6.
						int iStart = data.vcData.size() - (data.vcData.size() - main.model.getColumnCount());
						sbData.setLength(0);
						for (int i = iStart; i < data.vcData.size(); i++) {
							sbData.append(data.vcData.get(i)).append(" ");
						}
						ToolTipManager.sharedInstance().setEnabled(true);
						setToolTipText("Over Data : " + sbData.toString());
					} else {
						ToolTipManager.sharedInstance().setEnabled(false);
						iRow = -1;
					}
				}
				// 라인번호를 다시그린다.
				repaint();
			}
		});
	}

	// Parent override
	public Insets getInsets() {
		return getInsets(new Insets(0, 0, 0, 0));
	}

	public Insets getInsets(Insets insets) {
		insets = super.getInsets(insets);
		// The left inset is the widest number's width plus the 15-pixel icon strip; paintComponent
		// right-aligns numbers against it.
		insets.left += lineNumberWidth(this.table) + 15;
		return insets;
	}

	// Public
	public int getLineNumberJustification() {
		return iLineNumberJustification;
	}

	public void setLineNumberJustification(int iJustify) {
		iLineNumberJustification = iJustify;
		iSelectedLine = -1;
		revalidate();
		repaint();
	}

	// ////////////////////////////////
	// File line numbers

	public int lineNumberWidth(JTable table) {
		long lLine =0;
		int iLine=0;
		// 레포트일때 와 기본 table일때는 다르다.
		if(sKey.equals("Report")){
			// For the "Report" key the width uses the values from setLineNumber; e.g. start 1000
			// and end 200 measure the string "1200 ", the numeric sum concatenated with one space.
			lLine = OLD_LINE_REPORT;
			iLine = OLD_END_REPORT;
		}else{
			lLine = CommonData.getIntance().lStartLineFirst; // 시작라인(큰수)
			iLine = CommonData.getIntance().iEndLineFirst; // 마지막라인
		}
		// 넓이는 큰수에서 마지막라인 자리수 만큼의  String 용적으로 결정한다.
		return getFontMetrics(getFont()).stringWidth(String.valueOf(lLine + iLine + " "));
	}

	// 테이블의 왼쪽에 라인번호를 Paint한다.
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Insets insets = getInsets();
		Rectangle clip = g.getClipBounds();
		// 라인번호 표시부분을 (244, 244, 244) 색으로 칠한다.
		g.setColor(new Color(244, 244, 244));
		g.fillRect(clip.x, clip.y, clip.width, clip.height);
		// (153, 153, 204) 색으로 다시 변경한다.
		g.setColor(new Color(153, 153, 204));
		// 화면 높이 
		int iHeight = clip.height;
		// 폰트를 설정한다.
		g.setFont(table.getFont());
		FontMetrics fm = g.getFontMetrics();
		// row의 높이 
		int iFontHeight = table.getRowHeight();
		int y = fm.getAscent() + insets.top;
		// Moves the first baseline up by the remainder so a partly scrolled top row is drawn
		// clipped.
		y -= iLineNumberJustification % iFontHeight;
		int iStartingLineNumber =0;
		int iyBaseLine = y;
		// Ends one row past the clip so a partially visible bottom row is still drawn.
		int iyEnd = clip.y + iHeight + iFontHeight;
		long lStartLine;
		// table을 구분을 한다.
		if(sKey.equals("one")){
			lStartLine = main.OLD_LINE_ONE;
		}else{
			lStartLine = OLD_LINE_REPORT;
		}
		iStart = iLineNumberJustification / iFontHeight;
		iMod = iLineNumberJustification % iFontHeight;
		// Adds one for one-based numbering and the scrolled row count; start 100 with iStart 2
		// draws 103 first.
		lStartLine += 1;
		lStartLine += iStart;
		// Vertical offset that centres the 8-pixel icon within the row.
		int iCenter = (iFontHeight - 8) / 2;
		int iRow = iStart;
		while (iyBaseLine < iyEnd) {
			try {
				
				// Positions past the row count draw nothing but still advance the baseline until
				// the clip end.
				if (iRow < table.getRowCount()) {
					g.setColor(new Color(153, 153, 204));
					// row 를 파라미터로 넘어가야 함.
					if (main.model != null && main.model.vcOverData.contains(iRow + "")) {
						java.awt.Image img = null;
						// The hovered row gets the "_Over" variant of the icon.
						if (iRow == this.iRow) {
							img = ImagePath.getInstance().imgOutbound_Over.getImage();
						} else {
							img = ImagePath.getInstance().imgOutbound.getImage();
						}
						g.drawImage(img, 1, iyBaseLine - (iCenter + 1), 8, 8, null);
					}
					g.drawString((iStartingLineNumber + lStartLine) + "", insets.left
							- fm.stringWidth((iStartingLineNumber + lStartLine) + ""), iyBaseLine);
				}
				iyBaseLine += iFontHeight;
				iStartingLineNumber++;
				iRow++;
			} catch (Exception ex) {
				// Any exception while drawing stops the remaining rows for this paint.
				ex.printStackTrace();
				break;
			}
		}
	}

	public void update(Graphics g) {
		paintComponent(g);
	}

	/**
	 * Left-pads the number with spaces to iLength characters and optionally adds one trailing
	 * space; 7 with length 3 gives "  7".
	 */
	private String padLabel(int iLineNumber, int iLength, boolean isAddSpace) {
		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append(iLineNumber);
		for (int iCount = iLength - sbBuffer.length(); iCount > 0; iCount--)
			sbBuffer.insert(0, ' ');
		if (isAddSpace)
			sbBuffer.append(' ');
		return sbBuffer.toString();
	}

	// 레포트의 라인 번호를 설정한다.
	public void setLineNumber(long iStart, int iEnd) {
		// Read by paintComponent for any key other than "one" and by lineNumberWidth for the
		// "Report" key; nothing is repainted here.
		OLD_LINE_REPORT = iStart;
		OLD_END_REPORT = iEnd;
	}
}
