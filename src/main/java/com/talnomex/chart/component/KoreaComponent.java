/*
 * Draws one horizontal percentage bar: an outline of the full width, a raised filled bar iPixel
 * wide, and the percentage text. The fill colour is kept as "r,g,b" text in sColor and parsed into
 * colRGB whenever it changes. Hovering turns the bar blue and shows a tooltip with the name and
 * value; leaving restores the saved colour and hides the tooltip. Either drawChart overload stores
 * sizes, value, name and tooltip headers, reparses the colour and repaints.
 */
package com.talnomex.chart.component;

import com.talnomex.basis.util.inner_DecimalFormat;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;

import javax.swing.JPanel;

public class KoreaComponent extends JPanel {

	int[] colRGB = new int[3];
	String sColor = "255,0,0";
	/**
	 * Colour in effect before the mouse entered, put back on exit.
	 */
	String sColorOld;

	// variable for tooltip
	Object[] oHeader = new Object[2];

    /**
     * variable
     */

	// width and height
	int iHeight;
	int iWidth;

    int iPixel;

	// maximum value
	private long lMaxValue;
	long lValue;

	// name attribute
	String sName;
	private String sHeaderName;
	private String sHeaderValueName;
	
	private Color BACK_COLOR = Color.white;
    private Color REC_COLOR  = new Color( 255, 0, 0);
    
    private FontMetrics fm;
    
    /**
     * constructor
     */
    public KoreaComponent() {
    	
 		// Not opaque, so super.paintComponent does not fill the white background.
 		setOpaque(false);
        setBackground(BACK_COLOR);

    	addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent me) {

				// The current colour is saved before switching to blue so mouseExited can restore
				// it.
				sColorOld = sColor;
    			sColor    = "0,0,255";

    			StringTokenizer st = new StringTokenizer(sColor, ",");
    			int k = 0;
    			while(st.hasMoreTokens()) {
    				colRGB[k++] = Integer.parseInt(st.nextToken());
    			}

				ToolTipWindow.getInstance().changeHeader(oHeader);
		        // The tooltip is anchored at the bar's top-left and spans iWidth.
		        ToolTipWindow.getInstance().showToolTip(KoreaComponent.this,
			        										0, 0, iWidth, sName, lValue);
			    repaint();
    		}

    		public void mouseExited(MouseEvent me) {
                
				sColor = sColorOld;
    			StringTokenizer st = new StringTokenizer(sColor, ",");
    			int k = 0;
    			while(st.hasMoreTokens()) {
    				colRGB[k++] = Integer.parseInt(st.nextToken());
    			}

    			ToolTipWindow.getInstance().hideToolTip();
    			repaint();
            }
    	});
    }

    /**
     * draws the bar and its percentage
     * @param g2d graphics to draw on
     * @param iX x offset
     * @param iY y offset
     */
    public void draw(Graphics2D g2d, int iX, int iY) {
        
    	g2d.setFont(new Font("dialog", Font.PLAIN, 9));

        g2d.setColor(Color.black);
    	g2d.drawRect(iX, iY, iWidth - 1, iHeight - 1);

		// 칼라를 적용한다.
        g2d.setColor( new Color( colRGB[0], colRGB[1],  colRGB[2]));
        g2d.fill3DRect(iX, iY, iPixel, iHeight, true);

        g2d.setColor(Color.black);
        g2d.drawRect(iX, iY, iPixel, iHeight);
        fm = g2d.getFontMetrics();

        // integer number to be changed to string
        String sValue = null;
    	// A zero-width bar shows 0.0% without dividing; otherwise the value is a share of
    	// lMaxValue, e.g. 30 of 120 gives 25.00%.
    	if(iPixel != 0) {
    	    sValue = inner_DecimalFormat.decimalFormat(((double)lValue/lMaxValue)*100, "##0.00") +"%";
        } else {
    	    sValue = "0.0%";
        }

        // The text is centred in a fixed 200 px span, not in iWidth: a 40 px string starts at x
        // 80, with its baseline 4 px above the bottom edge.
        int at = (200 - fm.stringWidth(sValue)) /2;
        g2d.drawString( sValue, iX+at, iY + iHeight -4 );
    }

    /**
     * Component draw
     */
    public void drawChart(int width, int height, int pixel, long value, long maxValue, String name, String headername, String headervaluename) {

        // 넓이를 저장한다.
    	this.iWidth 	= width;
    	this.iHeight 	= height;
    	this.iPixel 	= pixel;

    	this.lValue    = value;
    	this.lMaxValue = maxValue;

    	this.sName      = name;
    	this.sHeaderName = headername;
    	this.sHeaderValueName = headervaluename;

    	oHeader[0] = sHeaderName;
    	oHeader[1] = sHeaderValueName;

		// 칼라를 적용한다.
		StringTokenizer st = new StringTokenizer(sColor, ",");
		int k = 0;
		
		while(st.hasMoreTokens()) {
			colRGB[k++] = Integer.parseInt(st.nextToken());
		}

    	repaint();
    }

    /**
     * this method draw graphic
     */
    public void drawChart(int width, int height, int pixel, long value, String name, String headername, String headervaluename) {
        // 넓이를 저장한다.
    	this.iWidth 	= width;
    	// This overload leaves lMaxValue unchanged, so draw divides by the maximum from an earlier
    	// call, or 0 if there was none.
    	this.iHeight 	= height;
    	this.iPixel 	= pixel;

    	// lValue 저장한다.
    	this.lValue      = value;
    	this.sName      = name;
	   	this.sHeaderName = headername;
    	this.sHeaderValueName = headervaluename;

    	oHeader[0] = sHeaderName;
    	oHeader[1] = sHeaderValueName;


    	// 칼라를 적용한다.
		StringTokenizer st = new StringTokenizer(sColor, ",");
		int k = 0;
		while(st.hasMoreTokens()) {
			colRGB[k++] = Integer.parseInt(st.nextToken());
		}

    	repaint();
    }

    public void paintComponent(Graphics graphics) {
    	super.paintComponent(graphics);
		// Offsets 0,0 draw in the component's own coordinates.
		draw((Graphics2D)graphics, 0, 0);
    }
    
    public void update(Graphics graphics) {
    	paintComponent(graphics);
    }
}
