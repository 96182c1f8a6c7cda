/*
 * Integer spinner made of a read-only text field and a vertical scroll bar. The bar's position
 * mirrors the value across the range (position = max + min - value), so the up arrow raises the
 * number. The bar's range reaches one step past each end, and adjustmentValueChanged turns a step
 * onto those extra positions into a wrap to the opposite end. setEnabled only greys the text field
 * and gates the listener through isEnabled.
 */
package log.viewer.server.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;

public class JSpinField extends JPanel implements AdjustmentListener{

	/**
	 * An JSpinField is a component that looks like a combination of a
	 * JTextField and a JScrollBar. Its basic function is to show an integer
	 * value that can be set with a scrollbar.
	 */

	protected JTextField textField;

	protected JScrollBar scrollBar;

	private int iMinimum;

	private int iMaximun;

	private int iValue;

	/**
	 * When false, adjustment events are ignored, while the scroll bar itself stays active.
	 */
	private boolean isEnabled = true;

	public JSpinField() {
		this(0, 100);
	}

	public JSpinField(int iMin, int iMax) {
		super();

		iMinimum = iMin;
		iMaximun = iMax;
		iValue = 8;

		setLayout(new BorderLayout());
		textField = new JTextField(Integer.toString(iValue));		
		textField.setFont(new Font("dialog", 0, 12));		
		textField.setBackground(Color.white);
		textField.setHorizontalAlignment(JTextField.RIGHT);
		textField.setEditable(false);		
		add(textField, BorderLayout.CENTER);
		
		scrollBar = new JScrollBar(JScrollBar.VERTICAL, 0, 0, 0, 100);
		scrollBar.setPreferredSize(new Dimension(scrollBar.getPreferredSize().width, textField.getPreferredSize().height));
		scrollBar.setMinimum(iMin);
		scrollBar.setMaximum(iMax);
		// Mirrored position: with the default 0..100 and value 8, the bar sits at 92.
		scrollBar.setValue(iMax + iMin - iValue);
		scrollBar.setVisibleAmount(0);
		scrollBar.addAdjustmentListener(this);
		add(scrollBar, BorderLayout.EAST);
		
	}

	protected void setValue(int iNewValue, boolean isUpdateTextField,
			boolean isUpdateScrollbar) {
		int iOldValue = iValue;
		iValue = iNewValue;
		if (isUpdateTextField){
			textField.setText(Integer.toString(iValue));
			textField.setForeground(Color.black);
		}
		if (isUpdateScrollbar) {
			// Uses the same mirroring; the listener passes false here when the bar already sits at
			// the matching position.
			scrollBar.setValue(iMaximun + iMinimum - iValue);
		}

		// Listeners hear the change only when old and new values differ.
		firePropertyChange("value", iOldValue, iValue);
	}

	public void setValue(int iNewValue) {
		setValue(iNewValue, true, true);
	}

	public int getValue() {
		return iValue;
	}

	public void setMinimum(int iNewMinimum) {
		iMinimum = iNewMinimum;
		// Range and position are set at once: a range change alone fires an adjustment event with
		// the old position, which would turn into another value.
		scrollBar.setValues(iMaximun + iMinimum - iValue, 0, iMinimum - 1, scrollBar.getMaximum());
	}

	public int getMinimum() {
		return iMinimum;
	}

	public void setMaximum(int iNewMaximum) {
		iMaximun = iNewMaximum;
		// A bar maximum one above iMaximun gives the extra step used for wrapping; e.g. the hour
		// spinner's 0..23 makes the bar span -1..24.
		scrollBar.setValues(iMaximun + iMinimum - iValue, 0, scrollBar.getMinimum(), iMaximun + 1);
	}

	public int getMaximum() {
		return iMaximun;
	}

	public void setFont(Font font){
		if(textField != null) textField.setFont(font);
	}
	
	public void setEnabled(boolean isEnabled){			
		textField.setEnabled(isEnabled);
		this.isEnabled = isEnabled;
	}
	
	public void setForeground(Color fg){			
		if(textField != null){
			textField.setForeground(fg);
			textField.revalidate();
		}
	}
	
	public void adjustmentValueChanged(AdjustmentEvent e) {
		
		if(!isEnabled) return;
		textField.requestFocus();
		// With range 0..59 and value 59 the bar sits at 0. The up arrow moves it to -1, which maps
		// to 60 = iMaximun+1, so the value wraps to 0 and the bar is reset to 59. Down from 0
		// moves the bar from 59 to 60, which maps to -1, and the value wraps to 59.
		if (iMaximun + 1 == iMaximun + iMinimum - e.getValue()) {
			setValue(iMinimum, true, true);
		} else if (iMinimum - 1 == iMaximun + iMinimum - e.getValue()) {
			setValue(iMaximun, true, true);
		} else {
			// Inside the range the bar already sits where the value maps, so only the text is
			// updated.
			setValue(iMaximun + iMinimum - e.getValue(), true, false);
		}
	}
}
