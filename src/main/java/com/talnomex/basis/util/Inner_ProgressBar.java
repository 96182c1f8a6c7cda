/*
 * Draws a progress gauge into an off-screen image and copies that image to the screen in paint.
 * The setters only store values, so a caller must then run offPaint for a continuous bar,
 * offPaintRec for horizontal blocks or offPaintVerRec for vertical blocks. Each of these rebuilds
 * the image at the panel's current size, recomputes percent and requests a repaint. Until one of
 * them has run, paint draws only the background and border.
 */
package com.talnomex.basis.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * 
 * <code>Inner_ProgressBar</code>는 프로그래스바를 구현한 유틸 클래스이다.
 * 
 */

public class Inner_ProgressBar extends JPanel
{
  /**
   * percent comes from currentValue and maxValue alone, so minValue limits which values are
   * accepted but not the displayed share: a range of 50 to 100 with value 75 shows 75%.
   */
  private int		       minValue 		     = 0;
  private int	         maxValue 		     = 100;
  private int	         currentValue 	   = 0;
  private int	         percent			     = 0;

  private Color 	     gaugeColor	       = Color.blue;
  private Color	       boarderColor	     = Color.black;
  private Color 	     backColor		     = new Color(211, 211, 211);

  private boolean	     viewFlag			    = true;

  private Color 	     percentStringColor = Color.black;
  /**
   * Measured from a fixed 11-point Verdana font to centre the percentage text; the same font is
   * set on the buffer before the text is drawn.
   */
  private FontMetrics  iFontMetrics 	   = getFontMetrics(new Font("verdana", Font.PLAIN, 11));

  //Image
  private Image 	 	   bufImage;
  /**
   * Stays null until the first render call, and paint uses it to tell whether a buffer exists yet.
   */
  private Graphics     bufG;

  private int 			   x 					      = 0;
  private int				   y 					      = 0;

  /**
   * Each block is 8 pixels deep with a 2-pixel gap, so blocks repeat every 10 pixels.
   */
  private int iRecWidth = 8;
  private int iGab = 2;

  public Inner_ProgressBar()
  {
  }

  /**
   * Here the bounds are stored without the checks the setters apply, and currentValue stays 0.
   */
  public Inner_ProgressBar(int minValue, int maxValue){
    this.minValue 		= minValue;
    this.maxValue 		= maxValue;
  }

  /**
   * Only stores the fill color for this class's own painting; the inherited setter is not called.
   */
  public void setBackground(Color backColor)
  {
    this.backColor = backColor;
  }

  public void setMinValue(int minValue)
  {
    // A minimum above the current maximum is ignored and the old value is kept.
    if(minValue<=this.maxValue){
      this.minValue 	= minValue;
    }
  }

  public void setMaxValue(int maxValue)
  {
    // A maximum below the current minimum is ignored and the old value is kept.
    if(maxValue>=this.minValue){
      this.maxValue = maxValue;
    }
  }

  public void setCurrentValue(int currentValue)
  {
    // Values outside minValue to maxValue are dropped without an error, and the previous value
    // stays.
    if(currentValue>=this.minValue && currentValue<=this.maxValue){
      this.currentValue = currentValue;
    }
  }

  public void setGaugeColor(Color gaugeColor) {
    this.gaugeColor = gaugeColor;
  }

  public void setBoarderColor(Color boarderColor)
  {
    this.boarderColor = boarderColor;
  }

  public void setPercentString(boolean viewFlag)
  {
    this.viewFlag = viewFlag;
  }

  public void setPercentStringColor(Color percentStringColor)
  {
    this.percentStringColor = percentStringColor;
  }

  /**
   * offPaintVerRec.
   * 
   */
  public void offPaintVerRec()
  {
    int width = 0, height = 0;
    try {
      width  = getSize().width;
      height = getSize().height;

      // Returns only when both sides are non-positive.
      if(width<=0 && height<=0){
        return;	
      }

      // Releases the previous buffer's graphics before a new image of the current size replaces
      // it.
      if(bufG != null) bufG.dispose();
      bufImage 		    = createImage(width, height);
      bufG 			      = bufImage.getGraphics();
      // With maxValue 0 and currentValue 0 the quotient is NaN, which the int cast turns into 0.
      percent 		    = (int)((double)currentValue / (double)maxValue * 100);

      bufG.setColor(backColor);
      bufG.fillRect(1, 1, getSize().width-2, getSize().height-2);
      bufG.setColor(boarderColor);
      bufG.drawRect(1, 1, width-2, height-2);

      bufG.setColor(gaugeColor);

      // A height of 100 fits 10 blocks; at 45% the count is 45*10/100 = 4, drawn at y 89, 79, 69
      // and 59, so the gauge grows upward.
      int maxXcount = height/(iRecWidth+iGab);
      // Panels under 10 pixels high stop here, before the text and the repaint request.
      if(maxXcount == 0) return;
      int count = percent*maxXcount/100;
      int w = height-3-iRecWidth;

      for(int j=0;j<count;j++){
        bufG.fillRect(3, w, width-5, iRecWidth);
        w -= iRecWidth + iGab;
      }

      if(viewFlag) {
        // The text is centred on the width of the digits alone, without the percent sign: half the
        // panel width, minus 3, minus half the text width.
        x = (width/2)-3 - iFontMetrics.stringWidth(Integer.toString(percent))/2;
        y = (height/2)-3 + iFontMetrics.getHeight()/2;

        bufG.setFont(new Font("verdana", Font.PLAIN, 11));
        if(percent>50) {
          bufG.setColor(percentStringColor);
        }else{
          bufG.setColor(percentStringColor);
        }
        bufG.drawString(Integer.toString(percent) + "%", x, y);
  		}
  		repaint();
  	} catch(IllegalArgumentException e) {
  		e.printStackTrace();
  	}
  }

  /**
   * offPaintRec.
   * 
   */
  public void offPaintRec()
  {
      int width = 0, height = 0;
      try {
        width  = getSize().width;
        height = getSize().height;

        if(width<=0 && height<=0){
          return;	
        }

        if(bufG != null) bufG.dispose();
        bufImage 		    = createImage(width, height);
        bufG 			      = bufImage.getGraphics();
        percent 		    = (int)((double)currentValue / (double)maxValue * 100);

        bufG.setColor(backColor);
        bufG.fillRect(1, 1, getSize().width-2, getSize().height-2);
        bufG.setColor(boarderColor);
        bufG.drawRect(1, 1, width-2, height-2);

        bufG.setColor(gaugeColor);

        // A width of 200 fits 20 blocks; at 45% that gives 9 blocks at x 3, 13 and so on up to 83,
        // each height-5 pixels tall.
        int maxXcount = width/(iRecWidth+iGab);
        if(maxXcount == 0) return;
        int count = percent*maxXcount/100;
        int xPos = 3;

        for(int j=0;j<count;j++){
          bufG.fillRect(xPos, 3, iRecWidth, height-5);
          xPos += iRecWidth + iGab;
        }

        if(viewFlag) {
          x = (width/2)-3 - iFontMetrics.stringWidth(Integer.toString(percent))/2;
          y = (height/2)-3 + iFontMetrics.getHeight()/2;

          bufG.setFont(new Font("verdana", Font.PLAIN, 11));
          if(percent>50) {
            bufG.setColor(percentStringColor);
          }else{
            bufG.setColor(percentStringColor);
          }
          bufG.drawString(Integer.toString(percent) + "%", x, y);
        }
        repaint();
      } catch(IllegalArgumentException e) {
        // This renderer logs only the message and still requests a repaint.
        System.out.println("[Inner_ProgressBar][offPaintRec] : " + e.getMessage());
        repaint();
      }
  }

  public void offPaint()
  {
    int width = 0, height = 0;
    try
    {
      width  = getSize().width;
      height = getSize().height;
      if(bufG != null) bufG.dispose();
      bufImage 		    = createImage(width, height);
      bufG 			      = bufImage.getGraphics();
      percent 		    = (int)((double)currentValue / (double)maxValue * 100);

      bufG.setColor(backColor);
      bufG.fillRect(1, 1, getSize().width-2, getSize().height-2);
      bufG.setColor(boarderColor);
      bufG.drawRect(1, 1, width-2, height-2);
      bufG.setColor(gaugeColor);

      // The fill scales the inner width: a width of 200 at 45% gives 197*0.45 truncated to 88
      // pixels.
      bufG.fillRect(2, 2, (int)((width-3)*((double)percent/100d)), height-3);

      if(viewFlag) {
        x = (width/2)-3 - iFontMetrics.stringWidth(Integer.toString(percent))/2;
        y = (height/2)-3 + iFontMetrics.getHeight()/2;

        bufG.setFont(new Font("verdana", Font.PLAIN, 11));
  			// Above 50% the text switches to white, where the filled part reaches the centred
  			// text.
  			if(percent>50){
  				bufG.setColor(new Color(255, 255, 255));
  			} else {
  				bufG.setColor(percentStringColor);
  			}
        bufG.drawString(Integer.toString(percent) + "%", x, y);
  		}
  		repaint();
  	} catch(IllegalArgumentException e) {
  		e.printStackTrace();
  	}
  }

  public void paint(Graphics g){
    // Copies the last rendered buffer; before any render it draws only the background and border.
    if(bufG != null) {
      g.drawImage(bufImage, 0, 0, this);
    } else {
      g.setColor(backColor);
      g.fillRect(1, 1, getSize().width-2, getSize().height-2);
      g.setColor(boarderColor);
      g.drawRect(1, 1, getSize().width-2, getSize().height-2);
    }
  }

  public void update(Graphics g){
    // Goes straight to paint and skips the inherited background clear.
    paint(g);
  }
}
