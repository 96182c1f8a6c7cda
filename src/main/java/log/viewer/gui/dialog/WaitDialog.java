/*
 * Shows a small non-modal wait window, owned by a dialog, a frame or the main frame. It holds a
 * message label, a progress bar and a Cancel button placed by absolute bounds. Callers switch it
 * on and off through setWaitVisible, which picks the bar mode and mirrors visibility into
 * main.isShow. Cancel, and also the window's close box, asks the client thread to stop the running
 * parser and then hides the window. Each instance loads its localized strings, and jbInit also
 * refills the shared static message texts.
 */
package log.viewer.gui.dialog;

import com.talnomex.basis.swing.GUICommon;
import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

import log.viewer.common.CommonData;
import log.viewer.gui.LogManagerFrame;

public class WaitDialog extends JDialog implements Runnable {
	private ResourceBundle rb;

	private JPanel pMain = new JPanel();

	/**
	 * Filled in by jbInit each time a WaitDialog is built, so they stay null until the first
	 * instance exists.
	 */
	public static String FILE_LOAD_MESSAGE;
	public static String FILE_READ_MESSAGE;
	public static String PROJECT_LOAD_MESSAGE;

	private JProgressBar progressBar = new JProgressBar();
	private JLabel laComment = new JLabel();
	private JButton btnCancel = new JButton();

	/**
	 * Holds the last value passed to setWaitVisible.
	 */
	private boolean isVisible;
	private LogManagerFrame main;

	/**
	 * Constructor
	 *
	 * @param dialog JDialog
	 * @param main   LogManagerFrame
	 */
	public WaitDialog(JDialog dialog, LogManagerFrame main) {
		super(dialog);

		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/WaitDialog", locale);

		setTitle(Localization.getString(rb, "dialog.title.info"));
		this.main = main;
		setLocationRelativeTo(dialog);

		setResizable(false);
		try {
			jbInit();
			// Centres the window at 325 by 150, the same size that setCancel(true) restores.
			GUICommon.componentCenter(this, 325, 150);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The close box does nothing by itself; the listener added in jbInit sends it to Cancel
		// instead.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	}

	/**
	 * Constructor
	 *
	 * @param dialog JFrame
	 * @param main   LogManagerFrame
	 */
	public WaitDialog(JFrame dialog, LogManagerFrame main) {
		super(dialog);

		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/WaitDialog", locale);

		setTitle(Localization.getString(rb, "dialog.title.info"));
		this.main = main;
		setLocationRelativeTo(dialog);
		setResizable(false);
		try {
			jbInit();
			GUICommon.componentCenter(this, 325, 150);
		} catch (Exception e) {
			e.printStackTrace();
		}

		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	}

	/**
	 * Constructor for the WaitDialog.
	 * @param main The main LogManagerFrame instance.
	 */
	public WaitDialog(LogManagerFrame main) {
		super(main);

		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/WaitDialog", locale);

		setTitle(Localization.getString(rb, "dialog.title.info"));
		this.main = main;
		setLocationRelativeTo(main);
		setResizable(false);
		try {
			jbInit();
			GUICommon.componentCenter(this, 325, 150);
		} catch (Exception e) {
			e.printStackTrace();
		}

		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	}

	/**
	 * Component initialization
	 *
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		FILE_LOAD_MESSAGE = Localization.getString(rb, "message.reading.file");
		FILE_READ_MESSAGE = Localization.getString(rb, "message.wait.reading.file");
		PROJECT_LOAD_MESSAGE = Localization.getString(rb, "message.loading.project");

		// With no layout manager, every child needs the explicit bounds set below.
		pMain.setLayout(null);

		progressBar.setBounds(new Rectangle(17, 54, 285, 21));
		// Starts indeterminate with the file-loading message.
		progressBar.setIndeterminate(true);
		progressBar.setStringPainted(true);
		setText(FILE_LOAD_MESSAGE);

		laComment.setBounds(new Rectangle(19, 14, 286, 38));

		pMain.setBackground(Color.white);

		btnCancel.setBackground(Color.white);
		btnCancel.setBounds(new Rectangle(110, 79, 104, 26));
		btnCancel.setText(Localization.getString(rb, "button.cancel"));

		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The cancel request runs off the event thread; setWaitVisible(false) then hides
				// the window and clears main.isShow.
				new Thread(new Runnable() {
					public void run() {
						try {
							main.clientThread.cTOsCancelRunningParser();
							setWaitVisible(false);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}).start();
			}
		});

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// The close box behaves exactly like pressing Cancel.
				btnCancel.doClick();
			}
		});

		getContentPane().add(pMain, BorderLayout.CENTER);
		pMain.add(laComment, null);
		pMain.add(progressBar, null);
		pMain.add(btnCancel, null);

		setLocationRelativeTo(main);

	}

	/**
	 * set message
	 *
	 * @param sMsg Message
	 */
	public void setText(String sMsg) {
		// JLabel renders HTML text, which lets long messages wrap inside the 38-pixel-high label.
		laComment.setText("<html>" + sMsg + "</html>");
	}

	/**
	 * set indeterminate mode
	 *
	 * @param isIndeterminate true || false
	 */
	public void setIndeterminate(boolean isIndeterminate) {
		// The text is painted only in determinate mode, where it carries the progress string.
		if(isIndeterminate){
			progressBar.setStringPainted(false);
		}else{
			progressBar.setStringPainted(true);
		}
		progressBar.setIndeterminate(isIndeterminate);
	}

	/**
	 * set Progress String
	 */
	public void setProgressString(String sText) {
		// A null value makes the bar show its default percentage text.
		progressBar.setString(sText);
	}

	/**
	 * set maximum
	 *
	 * @param iValue
	 */
	public void setMaxValue(int iValue) {
		progressBar.setMaximum(iValue);
	}

	/**
	 * set minimum
	 *
	 * @param iValue
	 */
	public void setMinValue(int iValue) {
		progressBar.setMinimum(iValue);
	}

	/**
	 * set current
	 *
	 * @param iValue
	 */
	public void setCurrentValue(int iValue) {
		progressBar.setValue(iValue);
	}

	public void run() {
	}

	/**
	 * set Visible
	 *
	 * @param visible
	 */
	public void setWaitVisible(boolean visible) {
		isVisible = visible;
		// On the last page of a text log the bar becomes determinate and resets to 0 with the
		// default text; every other case is indeterminate.
		if(CommonData.getIntance().isLastPage){
			if (main.projectInfo.iType != CommonData.TEXT_LOG) {
				setIndeterminate(true);
			} else {
				setIndeterminate(false);
				setCurrentValue(0);
				setProgressString(null);
			}
		}else{
			setIndeterminate(true);
		}

		// main may be null; then only the window's own visibility changes.
		if (main != null) {
			setLocationRelativeTo(main);

			if (!visible) {
				main.isShow = false;
			} else {
				main.isShow = true;
			}
		}
		setVisible(isVisible);
	}

	/**
	 * set visible cancel button
	 *
	 * @param b true || false
	 */
	public void setCancel(boolean b) {
		// The window is 150 pixels high with the Cancel button and 130 without it; the button
		// spans y 79 to 105.
		if (b) {
			setSize(325, 150);
		} else {
			setSize(325, 130);
		}

		btnCancel.setVisible(b);
	}

}
