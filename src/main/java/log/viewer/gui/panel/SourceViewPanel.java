/*
 * Swing panel using a border layout, holding one flag that starts true and has a getter and
 * setter.
 */
package log.viewer.gui.panel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class SourceViewPanel extends JPanel{
	/**
	 * Public, so callers can also change it directly without the setter.
	 */
	public boolean isTextArea= true; 
	public SourceViewPanel(){
		super(new BorderLayout());
	}
	
	public void setTextAreaAdd(boolean isTextArea){
		this.isTextArea= isTextArea; 
	}
	
	public boolean isTextAreaAdd(){
		return isTextArea;
	}	
}
