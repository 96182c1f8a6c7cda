/*
 * Builds the navigation toolbar for one log view, identified by sKey ("one", "Report" or another
 * key), and an optional title strip above it. Button, field and combo listeners check the frame's
 * busy flags (isShow, waitDialog, progressBarDlg) and then call the frame's paging, reading,
 * resizing, wrapping and highlighting methods with the chosen buffer size. Events whose source is
 * a ReportViewDialog first register that dialog with the frame through setReportData. A
 * FocusOwnerTracker keeps isFocus current, and the title strip reads isFocus to choose its
 * colours. While painting, the title strip also records iViewLogType, which getViewLogType
 * returns.
 */
package log.viewer.gui.panel;

import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import log.viewer.common.AutoFillHandler;
import log.viewer.common.CommonData;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.component.AutoCompleteComboBox;
import log.viewer.gui.component.FocusOwnerTracker;
import log.viewer.gui.component.JCheckComboBox;
import log.viewer.gui.component.WholeNumberField;
import log.viewer.gui.dialog.ReportViewDialog;
import log.viewer.gui.table.TableUserDefine;

public class SubToolBarPanel extends JPanel implements AutoFillHandler{
	private ResourceBundle rb;
	private String sKey;
	public JComboBox comboBuffer;
	private LogManagerFrame frameMain;
	public boolean isWrap;
	public JToolBar toolBar;
	/**
	 * Line Move Button, ComboBox, Textfield
	 */
	public JButton btnJump;
	public JTextField tfJump;
	public JLabel laBuffer;
	public JButton btnPre;
	public JButton btnNext;
	public JButton btnFirst;
	public JButton btnEnd;
	/**
	 * Auto Resize Combobox
	 */
	private JCheckComboBox comboCheckResize;
	/**
	 * Word Wrap
	 */
	private JCheckBox checkWrap;
	/**
	 * Highlight
	 */
	public AutoCompleteComboBox comboHighlight;
	public JCheckBox checkHighlight;
	
	private int iViewLogType = 0;

	private int iSplitSize=0;
	/**
	 * Adds the title strip by default, the same as calling the three-argument constructor with
	 * isAddTitle true.
	 */
	public SubToolBarPanel(final LogManagerFrame main, final String sKey) {
	   this(main, sKey, true);
	}
	/**
	 * Set by the focus tracker and by setFocus, and read by the title strip when it paints, so
	 * changing it without a repaint leaves the old colours on screen.
	 */
	public boolean isFocus = false;
	/**
	 * The toolbar is built before the title strip, and both read frameMain, so frameMain must be
	 * set first.
	 */
	public SubToolBarPanel(final LogManagerFrame main, final String sKey, boolean isAddTitle) {
		super(new BorderLayout());

		this.removeAll();
		this.frameMain = main;
        this.sKey=sKey;
    	 this.add(createSubToolBar(sKey), BorderLayout.CENTER);
    	 if(isAddTitle)
        this.add(createTitlePanel(), BorderLayout.NORTH);

    	 // The tracker also repaints the frame's right panel when this panel gains focus, so the
    	 // view that lost focus can redraw its title strip as unfocused.
    	 FocusOwnerTracker tracker = new FocusOwnerTracker(this) {
  			@Override
        public void focusGained() {
        		 main.getRigthPanel().repaint();
        		 isFocus=true;
        		 repaint();
        	}
        	
  			@Override
        public void focusLost() {
  				isFocus=false;
  				repaint();
        	}
  			
        	};
        	// Calling focusLost by hand sets isFocus false and repaints before tracking begins, so
        	// every panel starts with the unfocused grey title.
        	tracker.focusLost();
          tracker.start();
   
    
	}
	
	/**
	 * Creates every control, attaches its listener and lays the controls out left to right. The
	 * wrap check box is created here but is placed on the bar only by the false branch of
	 * setEnabledMenu. sKey decides which frame state the listeners touch.
	 */
	public JToolBar createSubToolBar(final String sKey){
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/SubToolBarPanel", locale);
		
		toolBar = new JToolBar();
		btnJump = new JButton(ImagePath.getInstance().imgGo);
		tfJump = new WholeNumberField(999999999L, 10,Localization.getString(rb, "message.limit.maximum.line"), false);
		// A null drop target removes drag-and-drop from the field, so text can only be typed into
		// it.
		tfJump.setDropTarget(null);
		tfJump.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		laBuffer = new JLabel();
		btnPre = new JButton(ImagePath.getInstance().imgback);
		btnPre.setDisabledIcon(ImagePath.getInstance().imgDisabledBack);
		btnNext = new JButton(ImagePath.getInstance().imgforward);
		btnNext.setDisabledIcon(ImagePath.getInstance().imgDisabledForward);
		btnFirst = new JButton(ImagePath.getInstance().imgBegin);
		btnFirst.setDisabledIcon(ImagePath.getInstance().imgDisabledBegin);
		btnEnd = new JButton(ImagePath.getInstance().imgEnd);
		btnEnd.setDisabledIcon(ImagePath.getInstance().imgDisabledEnd);
		checkWrap = new JCheckBox(Localization.getString(rb, "check.box.wordrap"));
		checkHighlight = new JCheckBox(Localization.getString(rb, "check.box.highlight"));
		
		//Create Buffer Size Items
		String []sBuffers={"200","500","1000","2000"};
		
		toolBar.setOrientation(JToolBar.HORIZONTAL);
		toolBar.setFloatable(false);
		btnPre.setToolTipText(Localization.getString(rb, "button.previous"));
		btnPre.setBorder(BorderFactory.createEmptyBorder());
		btnNext.setToolTipText(Localization.getString(rb, "button.next"));
		btnNext.setBorder(BorderFactory.createEmptyBorder());
		btnFirst.setToolTipText(Localization.getString(rb, "button.first"));
		btnFirst.setBorder(BorderFactory.createEmptyBorder());
		btnEnd.setToolTipText(Localization.getString(rb, "button.last"));
		btnEnd.setBorder(BorderFactory.createEmptyBorder());
		
		btnPre.setEnabled(false);
		btnNext.setEnabled(false);
		btnFirst.setEnabled(false);
		btnEnd.setEnabled(false);
		
		// Each listener reads the selected item back with Integer.parseInt, so the items must stay
		// plain integer strings.
		comboBuffer = new JComboBox(sBuffers);
		comboBuffer.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		comboBuffer.setFocusable(false);
		comboBuffer.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				System.out.println("[SubToolBarPanel]cbxBuffer.ActionListener");
				// The work is deferred to a later turn of the event queue, so the selection change
				// finishes before the guards read the frame's busy state.
				SwingUtilities.invokeLater(new Runnable() {
			        public void run() {
			        	
			        	if(frameMain.waitDialog.isVisible()) return;
			        	
			        	if(sKey.equals("one")&&frameMain.isShow) return;
			        	
			        	if(sKey.equals("Report")&&frameMain.isShow) {
			        		if(frameMain.isShowReport){return;}
			        
			        		}
			        	
			        	// The page size can only change while a report or a file is open.
			        	// Otherwise the user gets the "not move" message, shown over the report
			        	// dialog when that dialog fired the event.
			        	if(!CommonData.getIntance().isReport && !CommonData.getIntance().isOpen)  {
			        		 if(e.getSource() instanceof ReportViewDialog)
			        		  frameMain.showMessage((ReportViewDialog)e.getSource(), Localization.getString(rb, "message.not.move"));
			        		 else
			        	  frameMain.showMessage(Localization.getString(rb, "message.not.move"));

			        		return;
			        	}
			        	
			        	// For the single-file view, LINE_POINT_ONE is reset to OLD_LINE_ONE before
			        	// nextPage is called with the new size. For a report dialog, its data is
			        	// registered, its report pointer is reset the same way, and iEnd becomes
			        	// the new size, for example 500.
			        	if(sKey.equals("one")){
			        	frameMain.LINE_POINT_ONE=frameMain.OLD_LINE_ONE;
			        	
			        	
			        	}
			        	else
			        	if(e.getSource() instanceof ReportViewDialog){
			        		ReportViewDialog reportViewDialog=(ReportViewDialog) e.getSource();
			        		reportViewDialog.isBuffer=true;
			        		
			        		setReportData(reportViewDialog);
			        	
			        		frameMain.LINE_POINT_REPORT=frameMain.OLD_LINE_REPORT;
			        		
			        		reportViewDialog.iEnd=Integer.parseInt(comboBuffer.getSelectedItem().toString());
			        	}
			        	
			        	frameMain.nextPage(sKey, Integer.parseInt(comboBuffer.getSelectedItem().toString()), false, false);
			        	
			        }
				});
	        }
		});
		
		btnJump.setToolTipText(Localization.getString(rb, "button.move"));
		btnJump.setBorder(BorderFactory.createEmptyBorder());
		laBuffer.setText(Localization.getString(rb, "label.buffer.size")+"  ");
		
		Vector<JCheckBox> vcResize = new Vector<JCheckBox>();
		JCheckBox chkAll = new JCheckBox("Auto Resize All", false);
		JCheckBox chkNext = new JCheckBox("Auto Resize Next", false);
		JCheckBox chkOff = new JCheckBox("Auto Resize Off", true);
		// This changes the shared ToolTipManager, so tooltips across the whole application appear
		// with no delay, not only in this toolbar.
		ToolTipManager.sharedInstance().setInitialDelay(0);
		chkAll.setToolTipText(Localization.getString(rb, "tooltip.auto.resize.all"));
		chkNext.setToolTipText(Localization.getString(rb, "tooltip.auto.resize.next"));
		chkOff.setToolTipText(Localization.getString(rb, "tooltip.auto.resize.off"));
		vcResize.add(chkAll);
		vcResize.add(chkNext);
		vcResize.add(chkOff);
		comboCheckResize = new JCheckComboBox(vcResize);
		comboCheckResize.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		comboCheckResize.setFocusable(false);
		// Index 2 is "Auto Resize Off", which matches chkOff being the only box that starts out
		// ticked.
		comboCheckResize.setSelectedIndex(2);
		comboCheckResize.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				// While the frame is busy, any change is ignored. The combo's selection has
				// already moved, though, so its display can differ from the table's real mode
				// until the next accepted change.
				if(	frameMain.isShow || frameMain.waitDialog.isVisible() || 
					(frameMain.progressBarDlg != null && (frameMain.progressBarDlg != null && frameMain.progressBarDlg.isVisible())))
					return;
					
				if(comboCheckResize.getSelectedItem() instanceof JCheckBox){
					
					TableUserDefine userView = null;
					// The index maps straight to a JTable mode. 0 gives AUTO_RESIZE_ALL_COLUMNS, 1
					// gives AUTO_RESIZE_NEXT_COLUMN and 2 gives AUTO_RESIZE_OFF, each applied to
					// the table that the frame returns for this sKey.
					switch(comboCheckResize.getSelectedIndex()){
					case 0:
						userView = (TableUserDefine)frameMain.getSelectTableView(sKey);
						userView.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
						break;
					case 1:
						userView = (TableUserDefine)frameMain.getSelectTableView(sKey);
						userView.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
						break;
					case 2:
						userView = (TableUserDefine)frameMain.getSelectTableView(sKey);
						userView.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
						break;
					}
					
					// Only the chosen box stays ticked and the other two are cleared, so the check
					// boxes act like radio buttons.
					JCheckBox checkResize = (JCheckBox)comboCheckResize.getSelectedItem();
					checkResize.setSelected(true);
					for(int i=0; i<vcResize.size(); i++){
						if(comboCheckResize.getSelectedIndex() != i){
							checkResize = vcResize.get(i);
							checkResize.setSelected(false);
						}
					}
				}
			}
		});

		comboCheckResize.setPreferredSize(new Dimension(150, 20));
		comboCheckResize.setMaximumSize(new Dimension(150, 200));
		comboBuffer.setMaximumSize(new Dimension(100, 200));
		comboBuffer.setPreferredSize(new Dimension(100, 20));
		tfJump.setMaximumSize(new Dimension(60, 200));
		tfJump.setPreferredSize(new Dimension(60, 20));
		
		btnJump.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// Each busy guard clears the field, so a line number typed while a load is running
				// is dropped rather than kept for later.
				if(frameMain.waitDialog.isVisible()) {
					tfJump.setText("");
					return;
				}
				if(sKey.equals("one")&&frameMain.isShow){
					tfJump.setText("");
					return;
				}
				else
				if(sKey.equals("Report")&&frameMain.isShow) {
					if(frameMain.isShowReport){
						tfJump.setText("");
						return;
					}
				}
				
				int iLine=0;
				try{
				// Blank input, zero or a negative number, and text that does not parse as an int
				// (letters, or values beyond the int range) each show their own message and put
				// focus back on the field.
				if(tfJump.getText().trim().equals("")){

					  if(e.getSource() instanceof ReportViewDialog) {
						  frameMain.showMessage((ReportViewDialog)e.getSource(), Localization.getString(rb, "message.input.line.number"));
						  tfJump.requestFocus();
					  }
					  else {
						  frameMain.showMessage(Localization.getString(rb, "message.input.line.number"));
						  tfJump.requestFocus();
					  }
					  return;
				}
				
				iLine=Integer.parseInt(tfJump.getText().trim());

				if(iLine<=0){
					   if(e.getSource() instanceof ReportViewDialog) {
						  frameMain.showMessage((ReportViewDialog)e.getSource(), Localization.getString(rb, "message.wrong.line.number"));
					      tfJump.requestFocus();
					   }
					  else {
						  frameMain.showMessage(Localization.getString(rb, "message.wrong.line.number"));
					      tfJump.requestFocus();
					  }
					  return;
				}
				
				
				
				// Jumping in the single-file view clears the last-page flag and marks the project
				// info as belonging to "one" before the read starts.
				if(sKey.equals("one")){

					CommonData.getIntance().isLastPage=false;
					frameMain.projectInfo.isFlag = false;
					frameMain.projectInfo.sKey= "one";

				}
				else
					if(e.getSource() instanceof ReportViewDialog){
		        	    ReportViewDialog reportViewDialog=(ReportViewDialog) e.getSource();
		        	    setReportData(reportViewDialog);
		        	
		        	}
				
				}//try
				catch(NumberFormatException ne){
					 if(e.getSource() instanceof ReportViewDialog) {
						 frameMain.showMessage((ReportViewDialog)e.getSource(), Localization.getString(rb, "message.input.only.number"));
					     tfJump.requestFocus();
					 }
					  else {
						  frameMain.showMessage(Localization.getString(rb, "message.input.only.number"));
					      tfJump.requestFocus();
					  }
				  return;
				}
				
				try{
				// The user types 1-based line numbers but readData takes a 0-based index. Typing 1
				// with a buffer of 500 calls readData(0, 500).
				iLine--;
				int iSize = Integer.parseInt(comboBuffer.getSelectedItem().toString());
				
				frameMain.waitDialog.setIndeterminate(true);
				System.out.println("Select Line : "+iLine);
				frameMain.readData(iLine, iSize);
				}catch(Exception ex){
					ex.printStackTrace();
					frameMain.waitDialog.setIndeterminate(false);
					frameMain.showMessage(ex.toString());
				}
			}
		});
		
		tfJump.addKeyListener(new KeyAdapter(){
			public void keyReleased(final KeyEvent e) {
				 // Enter clicks the jump button. The event source is then the button, not a
				 // ReportViewDialog, so the report branches in the jump listener do not run for
				 // keyboard jumps.
				 if(e.getKeyCode()==KeyEvent.VK_ENTER)
					 btnJump.doClick();
				}
		});
		checkWrap.setSelected(false);
		isWrap = false;
		checkWrap.setFocusable(false);
		checkWrap.setPreferredSize(new Dimension(150, 20));
		checkWrap.setMaximumSize(new Dimension(150, 20));
		checkHighlight.setFocusable(false);
		checkHighlight.setPreferredSize(new Dimension(90, 20));
		checkHighlight.setMaximumSize(new Dimension(90, 20));
		checkHighlight.setSelected(false);
		// Passes this panel as the AutoFillHandler, so the combo's key presses reach
		// pressedKeyEvent below.
		comboHighlight = new AutoCompleteComboBox(this, -1);
		comboHighlight.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		comboHighlight.addKeyListener(new KeyAdapter(){
			public void keyReleased(final KeyEvent e) {
				// Input is only discarded while the frame is busy
				if(!frameMain.isShow && !frameMain.waitDialog.isVisible() && (frameMain.progressBarDlg == null || !frameMain.progressBarDlg.isVisible()))
					return;
				// Clears whatever was typed while the frame was busy.
				comboHighlight.setItem("");
			}
		});
		comboHighlight.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// A chosen or confirmed entry is applied only if highlighting is already ticked,
				// so picking a new term refreshes an active highlight without switching
				// highlighting on.
				if(comboHighlight.getText().trim().equals(""))	return;
				if(!checkHighlight.isSelected()) return;
				frameMain.showHighlight(comboHighlight.getText(), checkHighlight.isSelected(), sKey);
			}
		});
		checkHighlight.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// While busy, the tick is undone and the status label is reset to the log format
				// name. A project named "User Open" shows the fixed text "User Open Format". If
				// there is no project info, the label is set to an empty string.
				if(frameMain.isShow || frameMain.waitDialog.isVisible() || (frameMain.progressBarDlg != null && frameMain.progressBarDlg.isVisible())){
					checkHighlight.setSelected(false);
					String sStatusHighlight = "";
					if(frameMain.projectInfo != null && frameMain.projectInfo.sName.equals("User Open")){
						sStatusHighlight = "   " + Localization.getString(rb, "label.logformat.name")+" : "+"User Open Format";					
					}else if(frameMain.projectInfo != null){
						sStatusHighlight = "   " + Localization.getString(rb, "label.logformat.name")+" : "+frameMain.projectInfo.sLogFormatName;
					}
					frameMain.getStatusHighlight().setText(sStatusHighlight);
					return;
				}
				// addItem runs first on empty text, and emptiness is checked again afterwards.
				// Only if the text is still empty is highlighting refused with a message.
				if(checkHighlight.isSelected() && comboHighlight.getText().equals("")){
					comboHighlight.addItem();
				}
				if(checkHighlight.isSelected() && comboHighlight.getText().equals("")) {
					frameMain.showMessage(Localization.getString(rb, "message.input.data.for.highlight"));
					checkHighlight.setSelected(false);
					comboHighlight.requestFocus();
				}
				else if(comboHighlight.getText().length()==1){
		        	  frameMain.showMessage(Localization.getString(rb, "message.limit.character"));
		        	  checkHighlight.setSelected(false);
		        	  comboHighlight.requestFocus();
		        	  }
	        	else	comboHighlight.addItem();
				
				
				// This runs after any refusal above has cleared the tick, so a refused attempt
				// calls showHighlight with false.
				frameMain.showHighlight(comboHighlight.getText(), checkHighlight.isSelected(), sKey);
			}
		});
		// Each of the four paging buttons registers the report dialog when the event comes from
		// one, then passes sKey and the current buffer size to the matching frame method.
		btnPre.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				

			if(e.getSource() instanceof ReportViewDialog){
			    ReportViewDialog reportViewDialog=(ReportViewDialog) e.getSource();
			    setReportData(reportViewDialog);
                }
			
				frameMain.prevPage(sKey, Integer.parseInt(comboBuffer.getSelectedItem().toString()), false, false);
			}
		});	
		btnNext.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
	        
	        	if(e.getSource() instanceof ReportViewDialog){
	        	    ReportViewDialog reportViewDialog=(ReportViewDialog) e.getSource();
	        	    setReportData(reportViewDialog);
	        	
	        	}
	        	frameMain.nextPage(sKey, Integer.parseInt(comboBuffer.getSelectedItem().toString()), false, false);
			}
		});
		btnFirst.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
		        
		        	if(e.getSource() instanceof ReportViewDialog){
		        	    ReportViewDialog reportViewDialog=(ReportViewDialog) e.getSource();
		        	    setReportData(reportViewDialog);
		        	
		        	}
				frameMain.firstPage(sKey, Integer.parseInt(comboBuffer.getSelectedItem().toString()));
			}
		});
		btnEnd.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
			 
		        	
		        	if(e.getSource() instanceof ReportViewDialog){
		        	    ReportViewDialog reportViewDialog=(ReportViewDialog) e.getSource();
		        	    setReportData(reportViewDialog);
		        	
		        	}
		        	frameMain.lastPage(sKey, Integer.parseInt(comboBuffer.getSelectedItem().toString()));
			}
		});
		
		checkWrap.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				if(frameMain.isShow || frameMain.waitDialog.isVisible() || (frameMain.progressBarDlg != null && frameMain.progressBarDlg.isVisible())){
					checkWrap.setSelected(false);
					return;
				}
				// isWrap is public and mirrors the box. The line is rewrapped straight away only
				// for the single-file view, and only once vcSrcDataFirst holds data.
				if(checkWrap.isSelected())
					isWrap = true;
				else
					isWrap =false;
				if(sKey.equals("one")&& frameMain.vcSrcDataFirst!= null){
					// The wrap width is the source panel width minus the line-number gutter minus
					// 30. An 800-pixel panel with a 40-pixel gutter wraps at 730.
					int iWidth = frameMain.getSourceViewPanel().getWidth() - frameMain.getLineNumberPaper().lineNumberWidth(frameMain.getTextAreaFirst())-30;
					frameMain.wrapLine(sKey, iWidth);
				}
			}
		});		
		
		toolBar.add(btnFirst, null);	
		toolBar.addSeparator(new Dimension(5, 20));
		toolBar.add(btnPre, null);
		toolBar.addSeparator(new Dimension(5, 20));
		toolBar.add(btnNext, null);
		toolBar.addSeparator(new Dimension(5, 20));
		toolBar.add(btnEnd, null);
		toolBar.addSeparator(new Dimension(10, 20));
		toolBar.add(tfJump, null);
		toolBar.add(btnJump, null);
		toolBar.addSeparator(new Dimension(10, 20));
		toolBar.add(laBuffer, null);
		toolBar.add(comboBuffer, null);
		toolBar.addSeparator(new Dimension(10, 20));
		toolBar.add(comboCheckResize, null);
		toolBar.addSeparator(new Dimension(10, 20));
		toolBar.add(comboHighlight, null);
		toolBar.add(checkHighlight, null);
		return toolBar;
	}

	/**
	 * Both branches rebuild the same navigation, jump and buffer controls. true adds the resize
	 * combo and the highlight controls, while false puts the wrap check box in their place.
	 */
	public void setEnabledMenu(boolean isEnabled){
		if(isEnabled){
			
			toolBar.removeAll();

			toolBar.add(btnFirst, null);	
			toolBar.addSeparator(new Dimension(5, 20));
			toolBar.add(btnPre, null);
			toolBar.addSeparator(new Dimension(5, 20));
			toolBar.add(btnNext, null);
			toolBar.addSeparator(new Dimension(5, 20));
			toolBar.add(btnEnd, null);
			toolBar.addSeparator(new Dimension(10, 20));
			toolBar.add(tfJump, null);
			toolBar.add(btnJump, null);
			toolBar.addSeparator(new Dimension(10, 20));
			toolBar.add(laBuffer, null);
			toolBar.add(comboBuffer, null);
			toolBar.addSeparator(new Dimension(10, 20));
			toolBar.add(comboCheckResize, null);
			toolBar.addSeparator(new Dimension(10, 20));
			toolBar.add(comboHighlight, null);
			toolBar.add(checkHighlight, null);
		}else{
		
			toolBar.removeAll();
			toolBar.add(btnFirst, null);	
			toolBar.addSeparator(new Dimension(5, 20));
			toolBar.add(btnPre, null);
			toolBar.addSeparator(new Dimension(5, 20));
			toolBar.add(btnNext, null);
			toolBar.addSeparator(new Dimension(5, 20));
			toolBar.add(btnEnd, null);
			toolBar.addSeparator(new Dimension(10, 20));
			toolBar.add(tfJump, null);
			toolBar.add(btnJump, null);
			toolBar.addSeparator(new Dimension(10, 20));
			toolBar.add(laBuffer, null);
			toolBar.add(comboBuffer, null);
			toolBar.addSeparator(new Dimension(10, 20));
	        toolBar.add(checkWrap, null);
		}
		
		// Needed after removeAll and add, so the toolbar lays out its new children.
		toolBar.revalidate();

	}
	
	/**
	 * The strip paints its own background and text. The preferred width of 1 does not matter,
	 * because BorderLayout stretches the NORTH child across the panel, while the height of 27
	 * fixes how tall the strip is.
	 */
	private JPanel createTitlePanel(){
		 JPanel pTitle = new JPanel(new FlowLayout(FlowLayout.RIGHT)){
			
			
			public void paintComponent(Graphics g){  
		    super.paintComponent(g);  
		    Rectangle rec = getBounds();
			Color fontColor;
// A focused strip gets a blue-to-light-blue gradient with white text, and an unfocused one gets
// flat light grey with dark grey text.
if(isFocus) {
			Graphics2D g2d = (Graphics2D) g;
        GradientPaint gp = new GradientPaint(
                0.0f, 0.0f, new Color(33,113,231),
          (int)rec.getWidth()-(int)rec.getWidth()/4, (int)rec.getHeight() / 2,
           new Color(186,213,248), false);  
        
         g2d.setPaint(gp);  
         g.fillRoundRect(3, 3, getWidth()-6, (int)rec.getHeight()-6, 10, 10);
         fontColor = Color.white;
         }
    else {  
    	fontColor=Color.DARK_GRAY;
    	g.setColor(new Color(211, 211, 211));  
        g.fillRoundRect(3, 3, getWidth()-6, (int)rec.getHeight()-6, 10, 10); 	
        }
			   g.setFont(new Font("", Font.PLAIN, 12));  
		      String sFileTitle="";
		      try{
		      FontMetrics fm=g.getFontMetrics();
		      
		      int iIntval=0;
		      String sLogKind="";
		      
		      // The frame flags are checked in order: filter, then split, then report, then
		      // source. The first one set picks the label and the iViewLogType value (1, 2, 3 or
		      // 0), so getViewLogType is only as current as the last paint.
		      if(frameMain.isFilter) {
		    	  sLogKind="[Filter Log] - ";
		    	  iViewLogType=1;
		      }else
		    	  if(frameMain.isSplit) {
		    		  sLogKind="[Split Log] - ";
		    		  iViewLogType=2;
		    	  }else
		    		  if(frameMain.isReportFirst) {
		    			  sLogKind="[Report Log] - ";
		    			  iViewLogType=3;
		    		  }else{
		    			  sLogKind="[Source Log] - ";
		    			  iViewLogType=0;
		    		  }
		      
		      iIntval=fm.stringWidth(sLogKind);

		      if(frameMain.isReportFirst)
		    	  sFileTitle=frameMain.sOpenReport;
  	      else
	    	  sFileTitle=frameMain.sOpenFile;
  	      
  	      // The suffix check reads CommonData.sOpenFile rather than the frame's sOpenFile or
  	      // sOpenReport, so the zip entry name is appended whenever the shared open file is a zip.
  	      if(CommonData.getIntance().sOpenFile.endsWith(".zip"))
  	    	  sFileTitle+="("+CommonData.getIntance().sZipFile+")";
    
		            int iToolbarWidth=getWidth();
		            // The space needed is the width of the title plus the width of the kind label
		            // plus 40 pixels of padding, measured with the 12-point font set above.
		            int iWidth=fm.stringWidth(sFileTitle)+40+fm.stringWidth(sLogKind);
		            int iLast = sFileTitle.length();

		    boolean b=false;
		    // The title is shortened by one character per pass until it fits the panel width, and
		    // "..." is appended whenever any shortening happened.
		    while(iToolbarWidth<iWidth&&iLast>=0){
			    sFileTitle=sFileTitle.substring(0,iLast--);
			    iWidth=fm.stringWidth(sFileTitle)+40+fm.stringWidth(sLogKind);
			    b=true;
		        }
		    if(b) sFileTitle+="...";

                 if(isFocus) 
   	              g.setColor(Color.ORANGE);
                 else 
   	              g.setColor(Color.BLACK);

           // The kind label starts 20 pixels in, on baseline 17. The file title follows right
           // after it at 20 plus the label's width, in orange or black for the label and the focus
           // colour for the title.
           g.drawString(sLogKind, 20, 17);

            g.setColor(fontColor);
	      g.drawString(" "+sFileTitle, 20+iIntval, 17); 

		            }catch(Exception ex){
		    	          ex.printStackTrace();
		            }
		    }
          };
          
   pTitle.setPreferredSize(new Dimension(1, 27));
   pTitle.addMouseListener(new MouseAdapter() {
	   public void mouseClicked(MouseEvent e) {
		     // A double-click collapses the frame's horizontal split pane and saves the old
		     // divider location in iSplitSize. The next double-click restores that location with a
		     // 5-pixel divider. If the divider was already at 0 before any collapse, it is
		     // "restored" to iSplitSize's initial 0.
		     if (e.getClickCount() == 2) {

			    if(frameMain.getSplitPaneHor().getDividerLocation()!=0){
		            iSplitSize=frameMain.getSplitPaneHor().getDividerLocation();
		            frameMain.getSplitPaneHor().setDividerLocation(0);
		            frameMain.getSplitPaneHor().setDividerSize(0);
		         }
		         else {
		          frameMain.getSplitPaneHor().setDividerLocation(iSplitSize);
		          frameMain.getSplitPaneHor().setDividerSize(5);
		         }
		         
	            }
          
	      }
     });
	 
	return pTitle;
	}
	
 /**
  * Lets the frame set focus styling directly, outside the tracker.
  */
 public void setFocus(boolean isFocus) {
	 this.isFocus=isFocus;
	 repaint();
 }

/**
 * doClick toggles the highlight box and runs its listener, so the toggle goes through the same
 * busy, empty and length checks as a mouse click.
 */
public void run() {	
	checkHighlight.doClick();
}

public int getCheckType() {
	return -1;
}
@Override
public void showMessage(String sMessage) {
	frameMain.showMessage(sMessage);
	
}

/**
 * When highlighting is off, Enter turns it on through run. When highlighting is on, Enter, or any
 * other key, unticks it and clears the highlight, so editing the term always cancels an active
 * highlight.
 */
@Override
public void pressedKeyEvent(KeyEvent ev) {
	  if(ev.getKeyCode() == KeyEvent.VK_ENTER) {
		
		if(!checkHighlight.isSelected()) {
			run();
			return;
		}
		checkHighlight.setSelected(false);
		frameMain.showHighlight(comboHighlight.getText(), false, sKey);
		} else
		if(checkHighlight.isSelected()){
		checkHighlight.setSelected(false);
		frameMain.showHighlight(comboHighlight.getText(), false, sKey);
		}
	
}
@Override
public void releasedKeyEvent(KeyEvent ev) {

}
@Override
public void setEnbleButton() {

	
}

public int getViewLogType(){
	return iViewLogType;
}

/**
 * The dialog is registered only when the frame is not already showing a report. Its total size is
 * then copied into projectInfo.lCountReport, which requires projectInfo to be non-null.
 */
private void  setReportData(ReportViewDialog reportViewDialog) {
	
	if(!frameMain.isShowReport){
				    					    
	    frameMain.reportViewDialog=reportViewDialog;
		frameMain.projectInfo.lCountReport=reportViewDialog.ltotalSize;
    }

}

}
