/*
 * Shows one legend entry: a small raised square in the entry's colour with its text beside it.
 * drawRun stores the text, colour, outline size and index, sets a localized tooltip when intro
 * events are on, and repaints. With intro events on, hovering sets bLine so paintComponent draws
 * the text orange and adds a light outline. A click sends a type 0 ChartSelectedEvent with the
 * stored index to each registered listener.
 */
package com.talnomex.chart.component;

import com.talnomex.chart.event.ChartSelectedEvent;
import com.talnomex.chart.event.ChartSelectedListener;
import com.talnomex.localization.Localization;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import log.viewer.common.CommonData;

public class IntroButton extends JPanel {
	
    /**
     * Static, so each construction reloads it and all instances share the bundle for the language
     * set last.
     */
    static ResourceBundle rb;
	/**
	 * listener
	 */
	private Vector listener = new Vector();

    /**
     variable
     */
	private boolean bIntroEvent;

	private int iWidth;

	private int iHeight;

    /**
     * @uml.property  name="sText"
     */
    private String sText;

    /**
     * @uml.property  name="cColor"
     */
    private Color cColor;

    /**
     * Constructor.
     */
    public IntroButton(boolean isIntroEvent) {
    	
        Locale locale = new Locale(CommonData.getIntance().sLanguage);
        rb    = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/IntroButton",  locale);    	

        super.setOpaque(false);
        super.setBorder(BorderFactory.createEmptyBorder());
        super.setFont(new Font("dialog", Font.PLAIN, 10));
        bIntroEvent = isIntroEvent;

        if (bIntroEvent) {
            // Without intro events no mouse listener is added, so the entry never highlights or
            // fires.
            addMouseListener(new MouseAdapter() {
            	
                // Inside the adapter, this is the adapter itself, so it becomes the event source
                // rather than the panel.
                public void mouseClicked(MouseEvent me) {

                    // notify listeners of the selected index
                	fireChartSelected(new ChartSelectedEvent(this, 0), iIndex);
                }

                public void mouseEntered(MouseEvent me) {
                	bLine = true;
                	repaint();
                }

                public void mouseExited(MouseEvent me) {
                	bLine = false;
                	repaint();
                }
            });
        }
    }

    /**
     * A listener already present is not added twice, so it is notified once per event.
     */
    public void addChartSelectedListener(ChartSelectedListener cs) {
        if (listener.contains(cs) == false) {
            listener.add(cs);
        }
    }

    // true while the mouse is over the button
    boolean bLine;
    // variable for get index;
    int iIndex;

    public void drawRun(String sText, String sToolTip,  Color c, int width, int height, int iIndex) {
    	
        this.sText = sText;
        this.cColor = c;
        iWidth 	    = width;
        iHeight      = height;
        // set this variable for get index that was called on selectedEvent.
        this.iIndex  = iIndex;

        if (bIntroEvent) {
            setToolTipText(Localization.getString(rb, "buton.intro1") + sToolTip + Localization.getString(rb, "buton.intro1"));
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
        // Listeners are called from a copy, so one may add or remove listeners during dispatch
        // without changing this round.
        Vector tmp = (Vector) listener.clone();
        Iterator iter = tmp.iterator();

        while (iter.hasNext()) {
            ChartSelectedListener cs = (ChartSelectedListener) iter.next();
            cs.chartSelectedHandler(cse, iPoint);
        }
    }

    /**
     * drawRun must run before the first paint, since drawString throws NullPointerException on
     * null text.
     */
    public void paintComponent(Graphics g) {

    	// draw a colored rectangle
    	g.setColor(cColor);
    	g.fill3DRect(0, 0, 10, 10, true);

    	// draw string
    	if (bLine) {
            g.setColor(new Color(244, 116, 34));
        } else  {
        	g.setColor(Color.darkGray);
        }

        // The text starts 15 px right of the 10 px square, using the square's bottom as baseline.
        g.drawString(sText, 15, 10);

    	// The outline uses the size passed to drawRun and shows only while hovered.
    	if (bLine) {

            g.setColor(Color.lightGray);
            // line thing
            g.draw3DRect(0, 0, iWidth, iHeight, true);
        }
    }

    // removes the specified listener from this component.
    public void removeChartSelectedListener(ChartSelectedListener cs) {
        if (listener.contains(cs) == true) {
            listener.remove(cs);
        }
    }

    public void update(Graphics gfx) {
        paintComponent(gfx);
    }
}
