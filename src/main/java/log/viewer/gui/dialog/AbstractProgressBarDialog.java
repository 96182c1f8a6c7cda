/*
 * Builds a non-modal progress window with a progress bar that starts at zero, a cancel button, and
 * absolutely positioned labels for a file name, a current line and a save path. Subclasses supply
 * cancelActionEvent. Both constructors hand the shared setup to toConstructor, which loads the
 * localized bundle and creates the cancel button before jbInit lays everything out. Callers then
 * drive the window through the label, text and progress setters.
 */
package log.viewer.gui.dialog;

import com.talnomex.localization.Localization;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.Border;

import log.viewer.common.CommonData;
import log.viewer.gui.LogManagerFrame;

/**
 * This class contains method to construct and displays an progressbar dialogs.
 *  
 */
public abstract class AbstractProgressBarDialog  extends JDialog {
	private JLabel lFileName;
	private JLabel lCurrent;
	private JLabel lSaveFile;
	private JPanel pCenter = new JPanel();
	
	protected ResourceBundle rb;
	protected JLabel lFileNameValue;
	protected JLabel lCurrentValue;
	protected JLabel lSaveFileValue;
	protected JButton btnCancel;
	protected JProgressBar progressBar = new JProgressBar();
	protected LogManagerFrame main;
	protected boolean isRemote;
	
		public AbstractProgressBarDialog(LogManagerFrame main, String sTitle, int iLogFormat) {
		super(main, sTitle, false);
		toConstructor(main, sTitle, iLogFormat);
	}
	
	public AbstractProgressBarDialog(LogManagerFrame main, JFrame frame, String sTitle, int iLogFormat) {
		super(frame, sTitle, false);
		toConstructor(main, sTitle, iLogFormat);
	}
	
	/**
	 * rb and btnCancel must exist before jbInit runs, because jbInit reads the bundle for the
	 * caption texts and wires up the cancel button.
	 */
	private void toConstructor(LogManagerFrame main, String sTitle, int iLogFormat){
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/AbstractProgressBarDialog", locale);
		btnCancel = new JButton(Localization.getString(rb, "button.cancel"));
		setLocationRelativeTo(main);
		try {
			this.main = main;
			jbInit();
			setResizable(false);
			setSize(480, 180);
			setModal(false);
			// Closing the window is routed to the cancel button instead (see jbInit). The dialog
			// therefore only goes away if cancelActionEvent removes it.
			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void jbInit() {
		Border border = BorderFactory.createLineBorder(Color.lightGray, 1);
		lFileName = new JLabel();
		lCurrent = new JLabel();
		lSaveFile = new JLabel();
		lFileNameValue = new JLabel();
		lCurrentValue = new JLabel();
		lSaveFileValue = new JLabel();
		
		lFileName.setText(Localization.getString(rb, "label.original.file.name"));
		lCurrent.setText(Localization.getString(rb, "label.current.line"));
		lSaveFile.setText(Localization.getString(rb, "label.save.file.name"));
		
		lFileName.setBounds(new Rectangle(20, 9, 130, 25));
		lCurrent.setBounds(new Rectangle(20, 33, 120, 25));
		lSaveFile.setBounds(new Rectangle(203, 33, 130, 25));
		
		FontMetrics fm = lFileName.getFontMetrics(lFileName.getFont());		
		// Each value label starts 5 px after its caption. A caption at x=20 whose text measures 60
		// px ends at 80, so its value label goes at 60+25=85.
		lFileNameValue.setBounds(new Rectangle(fm.stringWidth(lFileName.getText())+25,9,350,25));
		fm = lCurrent.getFontMetrics(lCurrent.getFont());		
		lCurrentValue.setBounds(new Rectangle(fm.stringWidth(lCurrent.getText())+25,33,73,24));
		fm = lSaveFile.getFontMetrics(lSaveFile.getFont());		
		// The save-path caption sits at x=203, hence +208 for the same 5 px gap; a 70 px caption
		// puts the value label at 278.
		lSaveFileValue.setBounds(new Rectangle(fm.stringWidth(lSaveFile.getText())+208,33,172,25));
		
		btnCancel.setBounds(new Rectangle(196, 107, 87, 25));
		progressBar.setBounds(new Rectangle(16, 61, 418, 21));
		progressBar.setMinimum(0);
		progressBar.setStringPainted(true);
		progressBar.setIndeterminate(false);

		pCenter.setBorder(border);
		pCenter.setBounds(new Rectangle(10, 9, 451, 91));
		// With a null layout every child keeps the bounds set above, and nothing reflows if the
		// texts grow.
		pCenter.setLayout(null);
		pCenter.add(progressBar);	
		pCenter.add(lFileName);
		pCenter.add(lFileNameValue);
		pCenter.add(lCurrentValue);
		pCenter.add(lSaveFile);
		pCenter.add(lSaveFileValue);
		pCenter.add(lCurrent);
		this.getContentPane().add(btnCancel, null);
		
		btnCancel.setPreferredSize(new Dimension(80, 25));
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelActionEvent(e);
			}
		});
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing the window acts like pressing cancel, so both paths end in
				// cancelActionEvent.
				btnCancel.doClick();
			}
		});
		this.getContentPane().setLayout(null);
		this.getContentPane().add(pCenter, null);
	}
	
	public void setLabel1(String sMsg){
		lFileName.setText(sMsg);	
		FontMetrics fm = lFileName.getFontMetrics(lFileName.getFont());
		// Re-measures the new caption so the value label keeps its 5 px gap. The value label width
		// here is 330, not the 350 set in jbInit.
		lFileNameValue.setBounds(new Rectangle(fm.stringWidth(sMsg)+25,9,330,25));
	}
	
	public void setLabel2(String sMsg){
		lCurrent.setText(sMsg);
		FontMetrics fm = lCurrent.getFontMetrics(lCurrent.getFont());		
		lCurrentValue.setBounds(new Rectangle(fm.stringWidth(sMsg)+25,33,73,24));
	}
	
	public void setLabel3(String sMsg){
		lSaveFile.setText(sMsg);
		FontMetrics fm = lSaveFile.getFontMetrics(lSaveFile.getFont());		
		// Works the same way as setLabel1, but measures from the save-path caption at x=203.
		lSaveFileValue.setBounds(new Rectangle(fm.stringWidth(sMsg)+208,33,172,25));
	}
	
	public void setTextFileName(String sMsg){
		lFileNameValue.setText(sMsg);
	}
	
	public void setTextCurrent(String sMsg){
		lCurrentValue.setText(sMsg);
	}
	
	public void setTextSavePath(String sMsg){
		lSaveFileValue.setText(sMsg);
	}
	
	public void setMaxProgress(int iMax){
		// The minimum stays 0 from jbInit, so setValueProgress values run from 0 up to this
		// maximum, and the bar's model clamps values outside that range.
		progressBar.setMaximum(iMax);
	}
	
	public void setValueProgress(int iValue){
		progressBar.setValue(iValue);
	}
	
	public boolean isIndeterminate() {
	    if (progressBar == null) {
		    return false;
	    }
	    return progressBar.isIndeterminate();
    }
	
	public void setIndeterminate(boolean b) {
	    progressBar.setIndeterminate(b);
	}
	
	public void setStringPainted(boolean b) {
	    progressBar.setStringPainted(b);
	}
	
	public void setString(String sStr) {
	    // The string is shown only while string painting is on; a null string makes the bar fall
	    // back to its percentage text.
	    progressBar.setString(sStr);
	}
	
	abstract public void cancelActionEvent(ActionEvent e);
	
	public void setVisibleCancelButton(boolean isVisible){
		// The null check means a call made before the button exists does nothing.
		if(this.btnCancel  != null) btnCancel.setVisible(isVisible);
	}
	
	public void setIsRemote(boolean isRemote){
		// Stored for subclasses, which can read the protected field.
		this.isRemote = isRemote;
	}
}
