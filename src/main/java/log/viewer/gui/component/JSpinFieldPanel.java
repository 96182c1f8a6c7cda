package log.viewer.gui.component;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;

/**
 * JTextfield와 JScrollBar가 같이 쓰이는 Component
 */
public class JSpinFieldPanel extends JPanel implements AdjustmentListener{

  protected JTextField tfTextField;
  protected JScrollBar scrollBar;

  private int iMinimun;
  private int iMaximun;
  private int iValue;
  private boolean isEnabled = true;

  /**
   * Constructor default.
   */
  public JSpinFieldPanel(){
    this(0, 100);
  }

  /**
   * Constructor.
   * @param iMinimun int
   * @param iMaximun int
   */
  public JSpinFieldPanel(int iMinimun, int iMaximun){
    this.iMinimun = iMinimun;
    this.iMaximun = iMaximun;
    // The starting value is always 8, whatever range is passed in.
    iValue = 8;

    setLayout(new BorderLayout());
    tfTextField = new JTextField(Integer.toString(iValue));
    tfTextField.setFont(new Font("dialog", Font.PLAIN, 12));
    tfTextField.setBackground(Color.white);
    tfTextField.setHorizontalAlignment(JTextField.RIGHT);
    tfTextField.setEditable(false);
    add(tfTextField, "Center");
    scrollBar = new JScrollBar(JScrollBar.VERTICAL, 0, 0, 0, 100);
    scrollBar.setPreferredSize(new Dimension(scrollBar.getPreferredSize().width, tfTextField.getPreferredSize().height));

    scrollBar.setMinimum(iMinimun);
    scrollBar.setMaximum(iMaximun);
    // the scroll bar runs inverted: its top end is the maximum value
    scrollBar.setValue(iMaximun+iMinimun-iValue);
    // A visible amount of 0 lets the bar reach its maximum value.
    scrollBar.setVisibleAmount(0);
    scrollBar.addAdjustmentListener(this);
    add(scrollBar, "East");
  }

  /**
   * set value method.
   * @param  iNewValue new int value
   * @param  isUpdateTextField is update text field value
   * @param  isUpdateScrollbar is update scroll bar value
   */
  protected void setValue(int iNewValue, boolean isUpdateTextField, boolean isUpdateScrollbar){

    int iOldValue = iValue;
    iValue = iNewValue;

    if(isUpdateTextField){
      tfTextField.setText(Integer.toString(iValue));
      tfTextField.setForeground(Color.black);
    }

    if(isUpdateScrollbar){
      scrollBar.setValue(iMaximun+iMinimun-iValue);
    }
    // No event fires if the new value equals the old one.
    firePropertyChange("value", iOldValue, iValue);
  }

  /**
   * set JTextfield value
   * @param  iVewValue int value
   */
  public void setValue(int iVewValue){
    setValue(iVewValue, true, true);
  }

  /**
   * get value
   * @return int
   */
  public int getValue(){ return iValue; }

  /**
   * set JScrollBar minimum.
   * @param iNewMinimum int value
   */
  public void setMinimum(int iNewMinimum){
    iMinimun = iNewMinimum;
    // From here on the bar reaches one step below the minimum. That extra position is caught in
    // adjustmentValueChanged and wraps around.
    scrollBar.setMinimum(iMinimun-1);
  }

  /**
   * get minimum
   * @return int
   */
  public int getMinimum(){
    return iMinimun;
  }

  /**
   * set JScrollBar maximum
   * @param  iNewMaximum int value
   */
  public void setMaximum(int iNewMaximum){
    iMaximun = iNewMaximum;
    // Likewise, the bar reaches one step above the maximum, for wrapping.
    scrollBar.setMaximum(iMaximun+1);
  }

  /**
   * get maximum
   * @return int
   */
  public int getMaximum(){
    return iMaximun;
  }

  /**
   * set JTextField font
   * @param  font
   */
  public void setFont(Font font){
    if(tfTextField != null){
      tfTextField.setFont(font);
    }
  }

  /**
   * set JTextfield enable or disenable.
   * @param  isEnabled 가능여부 결정
   */
  public void setEnabled(boolean isEnabled){
    // Only the text field and the flag change; the bar still moves, but its events are ignored
    // while disabled.
    tfTextField.setEnabled(isEnabled);
    this.isEnabled = isEnabled;
  }

  /**
   * set JTextFiled color
   * @param  colo color
   */
  public void setForeground(Color colo){
    if(tfTextField != null){
      tfTextField.setForeground(colo);
      tfTextField.revalidate();
    }
  }

  /**
   * JScrollBar event method.
   * @param  event
   */
  public void adjustmentValueChanged(AdjustmentEvent event){

    if(!isEnabled) return;
  
    tfTextField.requestFocus();
  
    // An inverted position one above the maximum wraps to the minimum. For example, with range 0
    // to 100, a bar value of -1 gives 101, which wraps to 0. Moving the bar fires this listener
    // again, which then takes the last branch.
    if(iMaximun+1 == iMaximun+iMinimun-event.getValue()){
      setValue(iMinimun, true, true); //iMinimun
    }else if(iMinimun -1 == iMaximun+iMinimun-event.getValue()){
      setValue(iMaximun, true, true);

    }else{
      // The bar already sits at this position, so only the text field is updated.
      setValue(iMaximun+iMinimun-event.getValue(), true, false);
    }
  }
}
