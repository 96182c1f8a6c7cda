package log.viewer.gui.component;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JTextArea;

import log.viewer.common.CommonData;
import log.viewer.gui.LogManagerFrame;

/**
 * Gutter beside main's first text area. Each source line gets its number on the first wrapped row
 * and " - " on the rest.
 */
public class LineNumberPaper extends JPanel {
	public static int RIGHT_JUSTIFY = 0;
	public static int LEFT_JUSTIFY = 1;

	/**
	 * paintComponent reads this as a vertical pixel offset.
	 */
	private int iLineNumberJustification = 0;

	private LogManagerFrame main;
	private String sKey;

	public LineNumberPaper(LogManagerFrame main, String sKey) {
		this.main = main;
		this.sKey = sKey;
		setOpaque(false);
	}

	public Insets getInsets() {
		return getInsets(new Insets(0, 0, 0, 0));
	}

	/**
	 * Numbers are drawn right-aligned to end at insets.left, so the widened left inset is their
	 * column.
	 */
	public Insets getInsets(Insets insets) {
		insets = super.getInsets(insets);
		insets.left += lineNumberWidth(main.getTextAreaFirst()) + 10;
		return insets;
	}

	public int getLineNumberJustification() {
		return iLineNumberJustification;
	}

	public void setLineNumberJustification(int iJustify) {
		this.iLineNumberJustification = iJustify;
		revalidate();
		repaint();
	}

	public int lineNumberWidth(JTextArea ta) {
		long lLine = 0;
		int iLine = 0;
		lLine = CommonData.getIntance().lStartLineFirst;
		iLine = CommonData.getIntance().iEndLineFirst;

		// Measures the sum of start and end line plus a space, e.g. 1000 + 250 gives "1250 ".
		return getFontMetrics(ta.getFont()).stringWidth((lLine + iLine + " "));
	}

	public void paintComponent(Graphics g) {
		Insets insets = getInsets();
		// get clip bounds
		Rectangle rectangle = g.getClipBounds();
		// fill entire region in light gray
		g.setColor(new Color(244, 244, 244));
		g.fillRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
		// set color for the line numbers
		g.setColor(new Color(153, 153, 204));
		// get height that must be drawn
		int iHeight = rectangle.height;
		// set font to the text component's font
		g.setFont(main.getTextAreaFirst().getFont());
		// ask font for font metrics (font height, ascent, descent, etc.)
		FontMetrics fm = g.getFontMetrics();
		// determine Font's height
		int iFontHeight = fm.getHeight();
		// set y equal to the height of the font's ascent plus the top
		// inset
		int y = fm.getAscent() + insets.top;
		// adjust y by iLineNumberJustification
		y -= (iLineNumberJustification % iFontHeight);
		int iStartingLineNumber = 0;
		int iyBaseLine = y;
		int iyEnd = rectangle.y + iHeight + iFontHeight;
		int iCount = 0;
	
		int[] iWrapCounts = main.iWrapCount;
		// 1-based first visible row: font height 16 and offset 40 shift y up 8 and start at row 3.
		int iStart = iLineNumberJustification / iFontHeight + 1;
		int ilimit = 1;
		boolean isCheck = false;
		long lStartLine = main.OLD_LINE_ONE;
		// loop while we have not painted to y bounds and number count
		// has not reached length of the wrap array
		while ((iyBaseLine < iyEnd) && (iCount != iWrapCounts.length)) {

			try {
				// Rows before iStart are only counted through ilimit; once reached, isCheck stays
				// true and every later row is drawn.
				for (int i = 0; i < iWrapCounts[iStartingLineNumber]; i++) {
					if (ilimit == iStart || isCheck) {
						isCheck = true;
						if (isCheck) {
							if (i == 0) {
								// Label is the 0-based line index plus one plus main.OLD_LINE_ONE.
								g.drawString((iStartingLineNumber
										+ 1 + lStartLine)
										+ "", insets.left
										- fm.stringWidth((iStartingLineNumber + 1 + lStartLine)
												+ ""), iyBaseLine);
							} else {
								g.drawString(" - ", insets.left
										- fm.stringWidth(" - "), iyBaseLine);
							}
							iyBaseLine += iFontHeight;
						}
					} else {
						ilimit++;
					}
				}
				iStartingLineNumber++;
				iCount++;
			} catch (Exception ex) {
				ex.printStackTrace();
				break;
			}
		}// End while

		// The panel is not opaque, so this does not paint over the numbers.
		super.paintComponent(g);
	}

	/**
	 * Left-pads to iLength: (7, 3, true) gives "  7 ".
	 */
	private String padLabel(int iLineNumber, int iLength, boolean isAddSpace) {
		StringBuffer sbBuffer = new StringBuffer();
		// append the line number
		sbBuffer.append(iLineNumber);
		// pad the head with spaces
		for (int iCount = iLength - sbBuffer.length(); iCount > 0; iCount--) {
			sbBuffer.insert(0, ' ');
		}
		// append space at end if requested
		if (isAddSpace) {
			sbBuffer.append(' ');
		}
		// return String
		return sbBuffer.toString();
	}

} // LineNumberPaper
