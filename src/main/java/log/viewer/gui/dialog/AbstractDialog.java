package log.viewer.gui.dialog;

import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.SystemColor;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import log.viewer.common.CommonData;
import log.viewer.gui.LogManagerFrame;

/**
 * This class contains method to construct and displays dialogs. 
 * 
 */
public abstract class AbstractDialog extends JDialog {
	/** 처음 단계 */
	private static final int FIRST_PHASE = 0;
	/** 중간 단계 */
	private static final int MIDDLE_PHASE = 1;
	/** 마지막 단계 */
	private static final int LAST_PHASE = 2;
	
	private JPanel pNorth;
	private JPanel pWest;
	private JPanel pCenter = new JPanel();
	private JPanel pSouth = new JPanel();
	
	/**
	 * This class only stores and returns these. No navigation here reads them.
	 */
	private int iMaxPhase;
	private int iCurrentPhase;

	private Image imgNorth;
	private Image imgWest;
	
	private ResourceBundle rb;
	
	protected JButton btnPrev;
	protected JButton btnNext;
	protected JButton btnFinish;
	
	public LogManagerFrame main ;
	
	public JButton btnCancel;
	public JButton btnOK;
	
	public DirectoryChooserDialog chooser;

	
	/**
	 * The bundle is loaded before jbInit because every button label comes from it. Here a missing
	 * bundle escapes to the caller, while the other constructors catch and print it. With
	 * isClosing false, no closing listener is added.
	 */
	public AbstractDialog(LogManagerFrame main, String sTitle, boolean isClosing) {
		super(main, sTitle, false);
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/AbstractDialog", locale);
		try {
			this.main = main;
			jbInit();
			// The size is set before setLocationRelativeTo so that the final 730x575 window is
			// what gets centered.
			this.setSize(730, 575);
			this.setLocationRelativeTo(main);
			if (isClosing){
				// Closing hides the dialog rather than disposing it, and clears the owner frame's
				// isShow flag.
				addWindowListener(new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						setVisible(false);
						AbstractDialog.this.main.isShow = false;
					}
				});
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same setup with a dialog as owner. The window is centered on that owner, and the closing
	 * listener is always added.
	 */
	public AbstractDialog(LogManagerFrame main, JDialog dialog, String sTitle) {
		super(dialog, sTitle, false);
		try {
			this.main = main;
			Locale locale = new Locale(CommonData.getIntance().sLanguage);
			rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/AbstractDialog", locale);
			jbInit();
			this.setSize(730, 575);
			this.setLocationRelativeTo(dialog);
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					setVisible(false);
					AbstractDialog.this.main.isShow = false;
				}
			});
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Owned by frame but centered on main. The closing listener is always added.
	 */
	public AbstractDialog(LogManagerFrame main, JFrame frame, String sTitle) {
		super(frame, sTitle, false);
		try {
			this.main = main;
			Locale locale = new Locale(CommonData.getIntance().sLanguage);
			rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/AbstractDialog", locale);
			jbInit();
			this.setSize(730, 575);
			this.setLocationRelativeTo(main);
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					setVisible(false);
					AbstractDialog.this.main.isShow = false;
				}
			});
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	// jbInit method for constructing dialog-----------------------------------
	private void jbInit() throws Exception {
		this.setResizable(false);
		btnPrev = new JButton(Localization.getString(rb, "button.previous"));
		btnNext = new JButton(Localization.getString(rb, "button.next"));
		btnCancel = new JButton(Localization.getString(rb, "button.cancel"));
		btnOK = new JButton(Localization.getString(rb, "button.ok"));
		btnFinish = new JButton(Localization.getString(rb, "button.finish"));
		// Must follow button creation. All five buttons get a preferred size of 90x24.
		setButtonSize(90, 24);
		
		btnPrev.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				prevActionEvent(e);
			}
		});
		btnNext.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				nextActionEvent(e);
			}
		});
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelActionEvent(e);
			}
		});
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okActionEvent(e);
			}
		});
		btnFinish.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				finishActionEvent(e);
			}
		});
		
		// Fills white, then stretches imgNorth over the whole panel. With no image, only the white
		// fill shows. pNorth here is the outer field, which is assigned before any paint.
		pNorth = new JPanel() {
			public void paintComponent(Graphics g) {
				g.setColor(Color.white);
				g.fillRect(0, 0, pNorth.getWidth(), pNorth.getHeight());
				if (imgNorth != null) {
					g.drawImage(imgNorth, 0, 0, pNorth.getWidth(), pNorth.getHeight(), this);
				}
			}
		};
		pNorth.setBackground(Color.white);
		// Under BorderLayout NORTH only the height of 57 counts. For pWest under WEST, only the
		// width of 156 counts.
		pNorth.setPreferredSize(new Dimension(10, 57));
		// Same as pNorth, with the desktop system color behind imgWest.
		pWest = new JPanel() {
			public void paintComponent(Graphics g) {
				g.setColor(SystemColor.desktop);
				g.fillRect(0, 0, pWest.getWidth(), pWest.getHeight());
				if (imgWest != null) {
					g.drawImage(imgWest, 0, 0, pWest.getWidth(), pWest.getHeight(), this);
				}
			}
		};
		pWest.setBackground(SystemColor.desktop);
		pWest.setPreferredSize(new Dimension(156, 10));

		pSouth.setPreferredSize(new Dimension(10, 60));
		// Buttons are right-aligned in the order they are added, with a 5 px gap between them and
		// a 10 px vertical gap.
		pSouth.setLayout(new FlowLayout(FlowLayout.TRAILING, 5, 10));
		pSouth.setBorder(BorderFactory.createLoweredBevelBorder());
		pCenter.setLayout(new BorderLayout());
		
		// pNorth and pWest are left out here. createNorthPanel or createWestPanel adds exactly one
		// of them.
		this.getContentPane().add(pCenter, BorderLayout.CENTER);
		this.getContentPane().add(pSouth, BorderLayout.SOUTH);
	}
	
	// public method to set dialog size----------------------------------------
	public void setDialogSize(int iWidth, int iHeight) {
		this.setSize(iWidth, iHeight);
	}

	// private method to set size of all buttons of dialog---------------------
	private void setButtonSize(int iWidth, int iHeight) {
		btnPrev.setPreferredSize(new Dimension(iWidth, iHeight));
		btnNext.setPreferredSize(new Dimension(iWidth, iHeight));
		btnCancel.setPreferredSize(new Dimension(iWidth, iHeight));
		btnOK.setPreferredSize(new Dimension(iWidth, iHeight));
		btnFinish.setPreferredSize(new Dimension(iWidth, iHeight));
	}
	
	// protected method to set number of phase of dialog-----------------------
	protected void setMaxPhase(int iPhase) {
		iMaxPhase = iPhase;
	}

	// protected method to get max phase
	protected int getMaxPhase(){
		return iMaxPhase;
	}
	
	// public method to set current phase of dialog----------------------------
	public void setCurrentPhase(int iPhase) {
		this.iCurrentPhase = iPhase;
	}
	
	// public method to get current phase of dialog----------------------------
	public int getCurrentPhase() {
		return this.iCurrentPhase;
	}
	
	// protected method to set image of north part of dialog-------------------
	protected void setNorthImage(Image img) {
		imgNorth = img;
		repaint();
	}
	
	// protected method to set image of west part of dialog--------------------
	protected void setWestImage(Image img) {
		imgWest = img;
		repaint();
	}

	// public method to create west panel--------------------------------------
	public void createWestPanel() {
		try {
			// JDialog.remove forwards to the content pane, and removing a panel that is not there
			// changes nothing. This leaves only the west banner.
			this.remove(pNorth);
		}catch(Exception e) {
		}
		this.getContentPane().add(pWest, BorderLayout.WEST);
        // Validate and repaint are needed because the content pane may already be on screen.
        this.getContentPane().validate();
        this.getContentPane().repaint();
	}

	// public method to create north panel-------------------------------------
	public void createNorthPanel() {
		try {
			// Mirror of createWestPanel: drops the west banner so only the north one remains.
			this.remove(pWest);
		}catch(Exception e) {
		}
		this.getContentPane().add(pNorth, BorderLayout.NORTH);
        this.getContentPane().validate();
        this.getContentPane().repaint();
	}

	// public method to get center panel---------------------------------------
	public JPanel getCenterPanel() {
		return pCenter;
	}
	
	// public method to get north panel----------------------------------------
	public JPanel getNorthPanel() {
		return pNorth;
	}

	// public method to get west panel-----------------------------------------
	public JPanel getWestPanel() {
		return pWest;
	}
	
	// public method to create two butttons(ok/cancel)-------------------------
	public void createOkCanelButton() {
		// Each create*Button method clears pSouth first, so switching button sets never leaves old
		// buttons behind.
		pSouth.removeAll();
		pSouth.add(btnOK);
		pSouth.add(btnCancel);
	}
	
	// public method to create three butttons(ok/next/cancel)------------------
	public void createThreeButton() {
		pSouth.removeAll();
		pSouth.add(btnNext);
		pSouth.add(btnOK);
		pSouth.add(btnCancel);
	}
	
	// public method to create one butttons(cancel)----------------------------
	public void createCanelButton() {
		pSouth.removeAll();
		pSouth.add(btnCancel);
	}
	
	// public method to create four wizard butttons----------------------------
	public void createWizardButton() {
		pSouth.removeAll();
		pSouth.add(btnPrev);
		pSouth.add(btnNext);
		pSouth.add(btnFinish);
    	pSouth.add(btnCancel);
	}
	
	// public method to set state(enable) of wizard buttons--------------------
	public void setEnabledWizardButton(int iIndex) {
		// All buttons are re-enabled first, so only the phase rule below decides. FIRST_PHASE
		// disables Prev and LAST_PHASE disables Next. MIDDLE_PHASE or any other value leaves
		// everything enabled. The index is compared with these constants, not with iMaxPhase.
		btnPrev.setEnabled(true);
		btnNext.setEnabled(true);
		btnCancel.setEnabled(true);
		btnOK.setEnabled(true);
		btnFinish.setEnabled(true);
		switch(iIndex) {
			case FIRST_PHASE:{
				btnPrev.setEnabled(false);
			}
			break;
			case LAST_PHASE:{
				btnNext.setEnabled(false);
			}
			break;
		}
	}
	
	// public method to set state(enable) of finish button---------------------
	public void setEnabledFinishButton(boolean isEnabled) {
		btnFinish.setEnabled(isEnabled);
	}

	// public method to set state(enable) of prev button-----------------------
	public void setEnabledPrevButton(boolean isEnabled) {
		btnPrev.setEnabled(isEnabled);
	}
	
	// public method to set state(enable) of next button-----------------------
	public void setEnabledNextButton(boolean isEnabled) {
		btnNext.setEnabled(isEnabled);
	}
	
	// public method to set state(enable) of cancel button---------------------
	public void setEnabledCancelButton(boolean isEnabled) {
		btnCancel.setEnabled(isEnabled);
	}

	// public method to set state(enable) of ok button-------------------------
	public void setEnabledOkButton(boolean isEnabled) {
		btnOK.setEnabled(isEnabled);
	}
	
	// public method to show message dialog------------------------------------
	public void showMessage(String sMsg) {
		JOptionPane.showMessageDialog(this, sMsg, Localization.getString(rb, "dialog.title.info"), JOptionPane.INFORMATION_MESSAGE);
	}

	// public method to show confirm dialog------------------------------------
	public int showConfirmMessage(String sMsg, String sTitle, int iOptionType) {
		// The caller's title is shown; an empty one gives the confirm title for YES_NO prompts and
		// the info title otherwise. YES_NO prompts get the question icon. Every other option
		// type gets the info icon.
		if(iOptionType == JOptionPane.YES_NO_OPTION) {
			return JOptionPane.showConfirmDialog(this, sMsg, sTitle.equals("") ? Localization.getString(rb, "dialog.title.confirm") : sTitle, iOptionType, JOptionPane.QUESTION_MESSAGE);
		}
		return JOptionPane.showConfirmDialog(this, sMsg, sTitle.equals("") ? Localization.getString(rb, "dialog.title.info") : sTitle, iOptionType, JOptionPane.INFORMATION_MESSAGE);
	}
	
	// public method to set name of ok button----------------------------------
	public void setNameOKButton(String sName) {
		this.btnOK.setText(sName);
	}
	
	// public method to set name of cancel button------------------------------
	public void setNameCancelButton(String sName) {
		this.btnCancel.setText(sName);
	}

	// public method to set name of finish button------------------------------
	public void setNameFinishButton(String sFinishName) {
		this.btnFinish.setText(sFinishName);
	}
	
	// public method to do click a cancel button-------------------------------
	public void doClickCancelButton() {
		// Fires the same listener as a user click, so cancelActionEvent runs. Does nothing while
		// the button is disabled.
		btnCancel.doClick();
	}
	// abstract Action event methods -----------------------------------------
	public abstract void prevActionEvent(ActionEvent e);
	public abstract void nextActionEvent(ActionEvent e);
	public abstract void cancelActionEvent(ActionEvent e);
	public abstract void okActionEvent(ActionEvent e);
	public abstract void finishActionEvent(ActionEvent e);
	/**
	 * Empty default that subclasses may override. No button here calls it.
	 */
	public void saveActionEvent(ActionEvent e){
		
	}
}
