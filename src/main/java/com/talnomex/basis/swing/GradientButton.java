/*
 * Wraps a borderless, transparent JButton in a double-buffered panel that paints its own rounded,
 * gradient-filled background and two outlines behind the button. The listener methods forward to
 * the inner button, so hovering over the button flips isGradient and repaints, and clickGradient
 * switches the outline and text to a blue tone. paintComponent reads the public color fields and
 * the three flags on every paint, so changing any of them takes effect at the next repaint.
 */
package com.talnomex.basis.swing;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * <code>GradientButton</code>은 그라데이션 배경 위에 버튼을 올린 패널이다.
 */
public class GradientButton extends JPanel
{
  /**
   * These colors are public and mutable, and paintComponent reads them on each paint, so assigning
   * one changes the look at the next repaint.
   */
  public  Color BACK1  = InnerConstants.YELLOWISH_COLOR1;
  public  Color BACK2  = InnerConstants.YELLOWISH_COLOR2;
  public  Color BACK3  = InnerConstants.YELLOWISH_COLOR3;
  public  Color BORDER = InnerConstants.YELLOWISH_BORDER;

  private JButton     button;
  /**
   * Refreshed from the inner button's bounds at the start of every paint; only its width and
   * height are used.
   */
  private Rectangle   rec;
  private Image       image;
  private GradientPaint gp;
  private ImageIcon   icon;

  /**
   * isEnabled selects the disabled gray fill, isGradient selects the resting fill over the hover
   * fill, and isClick selects the blue outline and text.
   */
  private boolean isEnabled        = true;
  private boolean isGradient       = true;
  private boolean isClick;

  /**
   * GradientButton 생성자.
   * 
   * @param text String
   * @param icon ImageIcon
   */
  public GradientButton(String text, ImageIcon icon)
  {
    super(true);

    button = new JButton(text, icon);
    initButton();
  }

  /**
   * GradientButton 생성자.
   * 
   * @param action Action
   */
  public GradientButton(Action action)
  {
    super(true);

    button = new JButton(action);
    initButton();
  }

  /**
   * GradientButton 생성자.
   * 
   * @param icon ImageIcon
   */
  public GradientButton(ImageIcon icon)
  {
    // The icon goes to the inner JButton; the icon field that paintComponent draws is set only
    // through setIcon.
    this(null, icon);
  }
  /**
   * GradientButton 생성자.
   * 
   * @param text String
   */
  public GradientButton(String text)
  {
    this(text, null);
  }

  public GradientButton()
  {
    this(null, null);
  }

  /**
   * Listeners
   */
  public void addActionListener(ActionListener lst)
  {
    button.addActionListener(lst);
  }

  /**
   * Overrides the panel's method, so listeners attach to the inner button rather than the panel,
   * including the hover adapter added in initButton.
   */
  public void addMouseListener(MouseListener lst)
  {
    button.addMouseListener(lst);
  }

  public void changeGradient(boolean isGradient)
  {
    this.isGradient = isGradient;
    repaint();
  }

  /**
   * clickGradient.
   * 
   * @param isClick boolean
   */
  public void clickGradient(boolean isClick)
  {
    this.isClick = isClick;
    repaint();
  }

  public void doClick()
  {
    button.doClick();
  }

  public String getActionCommand()
  {
    return button.getActionCommand();
  }

  public Object getSource()
  {
    return button;
  }

  private void initButton()
  {
    // The panel and button are both non-opaque and the button has no border, so the rounded
    // background from paintComponent shows through the whole area.
    super.setOpaque(false);

    setLayout(new BorderLayout());

    button.setOpaque(false);
    button.setBorder(null);
    button.setFocusPainted(false);

    add(button, BorderLayout.CENTER);

    // Because addMouseListener is overridden, this adapter lands on the inner button: entering it
    // selects the hover fill and leaving it restores the resting gradient.
    addMouseListener(new MouseAdapter()
        {
          public void mouseEntered(MouseEvent e)
          {
            changeGradient(false);
          }
          public void mouseExited(MouseEvent e)
          {
            changeGradient(true);
          }
        });
  }

  /**
   * main.
   * 
   * @param args String[]
   */
  public static void main(String[] args)
  {
    JFrame frame = new JFrame("Test");
    GradientButton button = new GradientButton("Test");
    button.setBounds(10, 10, 200, 40);

    frame.getContentPane().setLayout(null);
    frame.getContentPane().add(button, null);

    frame.setSize(220, 100);
    frame.setVisible(true);
  }
  /**
   * paintComponent.
   * 
   * @param g Graphics
   */
  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    Graphics2D g2d = (Graphics2D) g;

    // For a height of 40 the corner arc is 20, and in the resting state BACK1 blends into BACK2
    // over y 0 to 13 (40/3 truncated); the paint is acyclic, so it stays BACK2 below that.
    rec = button.getBounds();
    if (isEnabled) {
      if (isGradient) {
        gp = new GradientPaint(0.0f, 0.0f, BACK1, 0.0f, (int) (rec.getHeight() / 3), BACK2, false);
      }
      else {
        // The hover fill runs from BACK2 at mid-height down to BACK1 at the bottom, and the
        // acyclic paint holds BACK2 above mid-height.
        gp = new GradientPaint(0.0f, (int) (rec.getHeight() / 2), BACK2, 0.0f, (int) rec.getHeight(), BACK1, false);
      }
    }
    else {
      // The disabled fill is cyclic, so light gray to BACK2 repeats every half height.
      gp = new GradientPaint(0.0f, (int) (rec.getHeight() / 2), Color.lightGray, 0.0f, (int) rec.getHeight(), BACK2, true);
    }

    g2d.setPaint(gp);
    g2d.fillRoundRect(0, 0, (int) rec.getWidth(), (int) rec.getHeight(), (int) (rec.getHeight() / 2), (int) (rec.getHeight() / 2));

    // The click state sets the button's text color here, during painting, as well as the outline
    // color.
    if (isClick) {
      button.setForeground(new Color(117, 153, 198));
      g2d.setColor(new Color(117, 153, 198));
    }
    else {
      button.setForeground(Color.black);
      g2d.setColor(BORDER);
    }

    // Draws a 2-pixel outline inset by 2 in the state color, then a 1-pixel dark green outline
    // along the outer edge.
    Stroke stroke1 = new BasicStroke(2.0f);
    g2d.setStroke(stroke1);
    g2d.drawRoundRect(2, 2, (int) rec.getWidth() - 4, (int) rec.getHeight() - 4, (int) (rec.getHeight() / 2), (int) (rec.getHeight() / 2));

    stroke1 = new BasicStroke(1.0f);
    g2d.setStroke(stroke1);
    g2d.setColor(new Color(0, 85, 41));
    g2d.drawRoundRect(0, 0, (int) rec.getWidth() - 1, (int) rec.getHeight() - 1, (int) (rec.getHeight() / 2), (int) (rec.getHeight() / 2));

    if (icon != null) {
      // The icon is drawn at x 20 and centred vertically: a height of 40 and a 16-pixel image give
      // y 12.
      int verCenter = (int) (rec.getHeight() - icon.getImage().getHeight(this)) / 2;
      g2d.drawImage(icon.getImage(), 20, verCenter, this);
    }
  }

  public void removeActionListener(ActionListener lst)
  {
    button.removeActionListener(lst);
  }

  public void removeMouseListener(MouseListener lst)
  {
    button.removeMouseListener(lst);
  }

  /**
   * Stores the flag that paintComponent reads and passes it to the inner button; this method does
   * not request a repaint itself.
   */
  public void setEnabled(boolean isEnabled) {
    this.isEnabled = isEnabled;
    button.setEnabled(isEnabled);
  }


  public void setIcon(ImageIcon icon)
  {
    // A null icon throws here; a new icon appears at the next repaint.
    image = icon.getImage();
    this.icon = icon;
  }

  public void setText(String text)
  {
    button.setText(text);
  }

  public void update(Graphics g)
  {
    paintComponent(g);
  }
}
