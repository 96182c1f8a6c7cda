/*
 * Draws a legend box with one row per chart column: a coloured square from Draw.COLOR_LIST, the
 * entry name, and its share of the pie computed from arPixel[0]. drawChart must run before the
 * first paint or mouse move, since it supplies the entries, the font and arCoord, the start y of
 * each row. Rows are spaced by (axis height − 10) / 6 in both drawChart and draw, so the hit test
 * in mouseMoved matches the drawn rows. Moving over a row shows a tooltip and fires a type 0
 * selection event with the row index. Leaving the panel fires type 1 with −1 and hides the
 * tooltip.
 */
package com.talnomex.chart.component;

import com.talnomex.basis.util.inner_DecimalFormat;
import com.talnomex.chart.Draw;
import com.talnomex.chart.Values;
import com.talnomex.chart.event.ChartSelectedEvent;
import com.talnomex.chart.event.ChartSelectedListener;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JPanel;

public class IntroComponent extends JPanel {
	
	/**
	 * listener
	 */
	private Vector listener = new Vector();

    /**
     * variable
     */
	private int iFontSize = 10;

	private int[] colRGB = new int[3];

	/**
	 * Last row reported to listeners, or −1 for none, so events fire only when the hovered row
	 * changes.
	 */
	int iOldSelected = -1;

	// referen class
	private Values values;

	// variable for values
	private int iMaximum = 6;

	// variable for coordinate
	ArrayList arCoord;

	//variable for string
	ArrayList arIntro;
	ArrayList arValue;

	// variable for tooltip
	Object[] oHeader = new Object[2];

	// 2dimension
	private ArrayList[] arPixel;

	// size of component
	private int iRecWidth;
	private int iRecHeight;
    private int iNextIndex;
    private int iPreIndex;

    // String
    private String sRecColor;
    private String sRecColorOld;

    private long lValue;

    private Font font;
    private FontMetrics currentMetrics;
    private int strWidth;

    // height
    private int iHeight;
    /**
     * Constructor.
     */
    public IntroComponent(Values values) {
        // Null layout; the rows are painted, not laid out as children.
        super(null);
        super.setOpaque(false);
        this.values = values;

        addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent me) {
                
                // Resetting iOldSelected makes re-entry over the same row fire again.
                bSelected = false;
                iOldSelected = -1;
                fireChartSelected(new ChartSelectedEvent(this, 1), -1);
                ToolTipWindow.getInstance().hideToolTip();
            }
        });

        addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseExited(MouseEvent me) {
            }

        	public void mouseMoved(MouseEvent me) {

				// The first row with start < y < start + 16 wins; rows are 16 px tall but a full
				// pitch apart, so the gaps select nothing. With pitch 40, y 55 hits row 1 (50–66)
				// and y 70 hits none.
				for(int i=0;i < arCoord.size();i++) {

					int iStartY = Integer.parseInt(arCoord.get(i).toString());
					int iHeight = 16;

					if(me.getY() > iStartY && me.getY() < (iStartY + iHeight)) {
						bSelected = true;
						iSelected = i;
						break;
					} else {
						bSelected = false;
					}
				}

				if(bSelected) {
                    // Only a change of row updates the tooltip and fires, not every move within
                    // the same row.
                    if (iOldSelected != iSelected) {
                        // tooltip 포지션을 지정한다.
						ToolTipWindow.getInstance().changeHeader(oHeader);
				        // The tooltip sits at x 5, two pixels below the row's 16 px band, showing
				        // the row name and its arValue entry.
				        ToolTipWindow.getInstance().showToolTip(IntroComponent.this,
						        																		5,
						            												Integer.parseInt(arCoord.get(iSelected).toString()) + 18,
						            												0,
						            												((arIntro.get(iSelected)).toString()),
						            												arValue.get(iSelected));

			            // notify listeners of the selected index
					    fireChartSelected(new ChartSelectedEvent(this, 0), iSelected);

					    // for this
    					iOldSelected = iSelected;
                    }
                } else {
        			// Outside every row the tooltip hides, and the next row entered fires again.
        			ToolTipWindow.getInstance().hideToolTip();
                    iOldSelected = -1;
                }
            }
        });
    }

    public void addChartSelectedListener(ChartSelectedListener cs) {
        if (listener.contains(cs) == false) {
            listener.add(cs);
        }
    }

    // this is for drawing line
    boolean bSelected;
    // this is variable for get index of array object
    int iSelected;

    /**
     * Description : draws the legend entries with their percentages
     */
    public void draw(Graphics2D g2d, int iX, int iY) {

		int addHeight = 10;
		// Same pitch drawChart uses for arCoord, so the drawn rows match the hit test.
		int height    = (values.getAxisHeight() - 10) / iMaximum;

        g2d.setColor(new Color(160, 110, 0));
        g2d.drawRect(iX+0, iY+0, iRecWidth-1, iRecHeight-1);

        // arPixel[0] holds slice sizes in degrees as integer text; 90 gives 90 / 360 × 100 = 25%.
        double percentPie;
        int k = 0;

		// The column count must not exceed the sizes of arIntro, arPixel[0] and Draw.COLOR_LIST,
		// all read by index.
		for(int i=0;i < values.getChartColumnCount();i++) {

			// 칼라를 생성한다.
			StringTokenizer st = new StringTokenizer(Draw.COLOR_LIST[i], ",");
			k = 0;
			while(st.hasMoreTokens()) {
				colRGB[k++] = Integer.parseInt(st.nextToken());
			}
            // width in percentage
			percentPie = (Long.parseLong(arPixel[0].get(i).toString())/360.0)*100.0;

			g2d.setColor(new Color(colRGB[0], colRGB[1], colRGB[2]));
			g2d.fill3DRect(iX + 5,  iY + addHeight, 16, 16, true);
			// 이름을 그린다.
			g2d.setColor(Color.black);
			// The name baseline sits 14 px into the 16 px square and the percentage half a pitch
			// lower, e.g. pitch 40 and row start 50 give baselines 64 and 84.
			g2d.drawString(arIntro.get(i).toString(),
											 iX + 10 + 16, iY + addHeight + 14);
			// 퍼센티지를 그려준다.
			g2d.drawString(inner_DecimalFormat.decimalFormat(percentPie, "###.#") + "%",
					iX + 10 + 16,
					iY + (addHeight + height/2) + 14 );

			// 다음 큰 사각형 y좌표를 구한다.
			addHeight += height;
		}

        g2d.setColor(Color.white);

		if(bSelected) {
			// The hovered row's outline spans the panel inside a 5 px margin, at the same y as its
			// arCoord entry.
			g2d.draw3DRect(iX + 5,
											   iY + 10 + (height) * iSelected,
							    			   iRecWidth - 10,
											   16, true);
		}
    }

    /**
     * Component draw
     */
    public void drawChart(int width, int height, ArrayList arIntro, ArrayList[] arPixel, ArrayList arValue, String headerName, String headerValueName) {

        // 넓이를 저장한다.
    	this.iRecWidth  = width;
    	this.iRecHeight = height;
        

    	this.arIntro = arIntro;
    	this.arPixel = arPixel;
    	this.arValue = arValue;

    	oHeader[0] = headerName;
    	oHeader[1] = headerValueName;

        font = new Font("dialog", Font.PLAIN, iFontSize);
        currentMetrics = getFontMetrics(font);

        strWidth = currentMetrics.stringWidth(Long.toString(lValue));
        
		// 높이를 구해 배열을 만든다.
		int addHeight = 10;
		// Same pitch as draw: with axis 250 the rows start at 10, 50, 90, 130.
		iHeight = (values.getAxisHeight() - 10) / iMaximum;

		// Row starts are stored as Integer objects; mouseMoved reads them back through toString.
		arCoord = new ArrayList(values.getChartColumnCount());
		for(int i=0;i < values.getChartColumnCount();i++) {
			arCoord.add(new Integer(addHeight));
			addHeight += iHeight;
		}
    	repaint();
    }

    /**
     * fire event of arg
     *
     * @param   cse             ChartSelectedEvent
     * @param   iPoint			the point to be selected
     */
    public void fireChartSelected(ChartSelectedEvent cse, int iPoint) {
        // Dispatch runs over a copy, so listeners may register or unregister while being notified.
        Vector tmp = (Vector) listener.clone();
        Iterator iter = tmp.iterator();

        while (iter.hasNext()) {

            ChartSelectedListener cs = (ChartSelectedListener) iter.next();
            cs.chartSelectedHandler(cse, iPoint);
        }
    }

	public String getChartColor() {
    	return this.sRecColor;
    }

    public int getFontSize() {
    	return this.iFontSize;
    }

    /**
     * Overrides JComponent.getHeight, so callers get the height stored by drawChart or setHeight,
     * not the panel's bounds.
     */
    public int getHeight() {
    	return this.iRecHeight;
    }

	/**
	 * lValue의 getter 메소드
	 */

	public long getValue() {
    	return this.lValue;
    }

    /**
     * Likewise returns the stored width instead of the bounds.
     */
    public int getWidth() {
    	return this.iRecWidth;
    }

    public void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
        Graphics2D g2d = (Graphics2D) graphics;

		// The font is created in drawChart; all row text uses it.
		g2d.setFont(font);
		draw(g2d, 0, 0);
    }

    // removes the specified listener from this component.
    public void removeChartSelectedListener(ChartSelectedListener cs) {
        if (listener.contains(cs) == true) {
            listener.remove(cs);
        }
    }

	public void setChartColor(String color) {
    	this.sRecColor = color;
    }

    public void setFontSize(int fontsize) {
    	this.iFontSize = fontsize;
    }

    public void setHeight(int height) {
    	 this.iRecHeight = height;
    }

   /**
    * lValue의 setter 메소드
    */

	public void setValue(long value) {
    	this.lValue = value;
    }

    public void setWidth(int width) {
    	this.iRecWidth = width;
    }
    
    public void update(Graphics graphics) {
        paintComponent(graphics);
    }
}
