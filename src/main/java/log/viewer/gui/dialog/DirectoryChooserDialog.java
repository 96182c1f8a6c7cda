/*
 * Lets the user browse directories and files through a DataCommunication client and pick a working
 * directory or a log file, which it then passes to a DirectoryChooserHandler. jbInit lays out
 * every component with fixed bounds and, as its last step, sends a root-directory request for the
 * starting path. The public setComboBoxModel, changeListDir and failListDir take the resulting
 * roots and entries. The dialog keeps the current path in several places that must stay
 * consistent: sSelectedDir, the text field, vcRoot and the combo model, which holds the roots plus
 * "depth|name" entries for the current path. The bFile and bComboChange flags decide how the list
 * and combo listeners behave.
 */
package log.viewer.gui.dialog;

import com.talnomex.basis.util.Inner_StringUtil;
import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import log.viewer.client.DataCommunication;
import log.viewer.common.CommonData;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.panel.ProjectEncodingPanel;
import log.viewer.gui.renderer.ListIconCellRenderer;
import log.viewer.gui.panel.ProjectLogTypePanel;

public class DirectoryChooserDialog extends JDialog implements ActionListener
{
	public static final int NEW_PROJECT = 0;
	public static final int ADD_PROJECT = 1;
	public static final int LOG_CHANGE = 2;
	
	/**
	 * Dialog kinds for iDlgType, which is also passed on every client request; DIALOG_TYPE_SPLIT
	 * skips the file check and the preview when OK is pressed.
	 */
	public static final int DIALOG_TYPE_PROJECT_WIZARD = 0;
	public static final int DIALOG_TYPE_SPLIT = 1;
	
	/**
	 * Values for iFlag: FILE_ONLY adds the encoding and merge rows, makes the window taller, and
	 * requires a file to be selected before OK is accepted.
	 */
	public static final int DIRECTORY_ONLY = 0;
	public static final int FILE_ONLY = 1;
	private ResourceBundle rb ;

	private Icon iconFolder;
	private Icon iconDrive;

	private JPanel p_main ;

	private JLabel laLocation = new JLabel();
	
	private	JTextField tfDir = new JTextField();	
	private	JButton btnCancel = new JButton(); //cancel button
	private JButton btnParent = new JButton();
	private	JButton btnMake = new JButton();
	private	JButton btnDel = new JButton();
	private	JButton btnOk = new JButton(); //ok button
	private	JLabel laComment = new JLabel();
	private JComboBox comboDir = new JComboBox();
	private	JScrollPane jsPane = new JScrollPane();
	/**
	 * Holds ".." first when the current path is not a root, then directory names, then file names
	 * prefixed with "*".
	 */
	private DefaultListModel listModel = new DefaultListModel();
	private	JList listDir = new JList(listModel);

	/**
	 * Root entries in forward-slash form, such as "C:/"; contains checks on it tell roots apart
	 * from "depth|name" path entries in the combo.
	 */
	private	Vector vcRoot;
	/**
	 * bComboChange is cleared while code sets the combo model or selection, so the item listener
	 * does not re-enter changeComboItem; bCancel is set by Cancel and by closing the window.
	 */
	private	boolean bCancel = false, bComboChange = true;
	/**
	 * True when the text field holds a file path rather than a directory; OK in FILE_ONLY mode
	 * requires it, and delete refuses while it is set.
	 */
	private	boolean bFile = false;
	/**
	 * Current directory in forward-slash form; selected names are appended to it and ".." trims
	 * it.
	 */
	private String sSelectedDir;
	private int iFlag;
	private DirectoryChooserHandler dlg;
	private LogManagerFrame main;
	private DataCommunication clientThread;
	private JComboBox comboCharEncoding;
	private JLabel laCharEncoding;

	/**
	 * In FILE_ONLY mode this is the initial file path, shown in the field once the root listing
	 * arrives; it is null in the other mode.
	 */
	private String sPreviewFilePath = "";
	private JButton btnBackground = new JButton();
	private JButton btnDoc = new JButton();
	
    public int iDlgType;
    /**
     * Lines to merge, from 1 to 5, kept as the merge combo's index plus one.
     */
    private int iMergeLineCount;
    
    private JComboBox comboMergeLineCount = null;
    private JLabel laMergeLineCount = null;
    
	public static final String _sRevision = "0.10";

	/**
	 * Builds the dialog with no parent, handler or client set by this constructor.
	 */
	public DirectoryChooserDialog(){
		Locale locale = new Locale(CommonData.getIntance().sLanguage) ;
		rb = ResourceBundle.getBundle( "com/talnomex/localization/res/logquest/DirectoryChooserDialog", locale ) ;
		try {
			jbInit();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}		
	}

	/**
	 * The frame must implement DirectoryChooserHandler or the cast throws. In FILE_ONLY mode sDir
	 * is a file path and browsing starts in its parent: "C:\logs\a.log" becomes preview
	 * "C:/logs/a.log" and directory "C:/logs". A bare "a.log" has a null parent, and jbInit then
	 * turns it into ".".
	 */
	public DirectoryChooserDialog(LogManagerFrame main, String sProjectName, JDialog frame, String sTitle, int iflag, String sDir, int iMergeLineCount){
		super(frame, sTitle, true);

		Locale locale = new Locale(CommonData.getIntance().sLanguage) ;
		rb = ResourceBundle.getBundle( "com/talnomex/localization/res/logquest/DirectoryChooserDialog", locale ) ;
		this.main = main;
		dlg = (DirectoryChooserHandler) frame;
		this.iFlag = iflag;
		if(sDir == null) sDir = "";
		if(sDir.indexOf("\\") != -1)	sDir = Inner_StringUtil.replaceString(sDir, "\\", "/");
		if(iFlag == FILE_ONLY){
			sPreviewFilePath = sDir;
			if(sDir.equals(".") == false) sDir = new File(sDir).getParent();
		}else{
			sPreviewFilePath = null;
		}
		this.sSelectedDir = sDir;
		this.iMergeLineCount = iMergeLineCount;
		
		// A non-empty project name selects the client: the new-project thread while a project is
		// being created, the main client otherwise.
		if(sProjectName != null && sProjectName.equals("") == false)
		{	
			if(main.projectDialog.isNewProject) clientThread = main.newClientThread;
			else clientThread = main.clientThread;
		}
		
		System.out.println("Select Dir : "+sDir);

		try {
			jbInit();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}	
	}

	/**
	 * The handler that receives the result is not set here; setDialog can supply it.
	 */
	public DirectoryChooserDialog(LogManagerFrame main, JFrame frame, String sTitle, int iFlag){
		super (frame, sTitle, true);
		this.main = main;
		this.iFlag = iFlag;
		try {
			jbInit();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Modeless variant that records the dialog kind; sSelectedDir stays null and jbInit turns it
	 * into ".".
	 */
	public DirectoryChooserDialog(LogManagerFrame main, JDialog frame, String sTitle, int iFlag, int iDlgType){
		super ( frame, sTitle, false);
		Locale locale = new Locale(CommonData.getIntance().sLanguage) ;
		rb = ResourceBundle.getBundle( "com/talnomex/localization/res/logquest/DirectoryChooserDialog", locale ) ;
		this.main = main;
		dlg = (DirectoryChooserHandler) frame;
		this.iFlag = iFlag;
		this.iDlgType = iDlgType;

		try {
			jbInit();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Modeless variant without a LogManagerFrame or handler.
	 */
	public DirectoryChooserDialog ( JDialog dialog, String sTitle, int iFlag ) 
	{
		super ( dialog, sTitle, false );
		
		Locale locale = new Locale(CommonData.getIntance().sLanguage) ;
		rb = ResourceBundle.getBundle( "com/talnomex/localization/res/logquest/DirectoryChooserDialog", locale ) ;
		this.iFlag = iFlag;

		try 
		{
			jbInit ();
		}
		catch ( Exception ex ) 
		{
			ex.printStackTrace ();
		}
	}
	
	/**
	 * Builds the null-layout panel with absolute bounds. The root-directory request is the last
	 * step, so every component already exists when the listing results come in.
	 */
	private void jbInit() throws Exception 
	{
		Dimension screenSize 	= Toolkit.getDefaultToolkit().getScreenSize();
		int iScrHeight 			= screenSize.height;
		int iScrWidth 			= screenSize.width;
		int iHeight = 0;
		int iWidth = 0;
		
		// Fills the OS name once from os.name and falls back to "WINDOWS". Windows gets a 500 px
		// window to fit the 80 px shortcut panel; other systems get 415 px.
		if(CommonData.getIntance().sOsName == null || CommonData.getIntance().sOsName.equals(""))
			CommonData.getIntance().sOsName = (System.getProperty("os.name") != null && !System.getProperty("os.name").equals("")) ? System.getProperty("os.name") : "WINDOWS";
		
		if(CommonData.getIntance().sOsName.toUpperCase().indexOf("WINDOWS") != -1){
			iWidth = 500;
		}else{
			iWidth = 415;
		}
		
		// File mode adds two rows at y 248 and 275 and pushes the buttons down to y 307, so the
		// height is 373 instead of 310.
		if(iFlag == FILE_ONLY){
			iHeight = 373;
			
			laCharEncoding = new JLabel();
			laCharEncoding.setBounds(10, 248, 150, 24);
			laCharEncoding.setText(Localization.getString(rb, "lable.character.encoding"));
			FontMetrics fm = laCharEncoding.getFontMetrics(  laCharEncoding.getFont() );
			int iStringWidth = fm.stringWidth(laCharEncoding.getText());
			
			comboCharEncoding = new JComboBox();
			// The combo starts 5 px after its label and ends at x 400, lined up with the list.
			// With a 100 px label it is 500-100-115 = 285 px wide on Windows and 415-100-30 = 285
			// px elsewhere.
			if(CommonData.getIntance().sOsName.toUpperCase().indexOf("WINDOWS") != -1) 	comboCharEncoding.setBounds(15+iStringWidth, 248, iWidth-iStringWidth-115, 24);
			else																		comboCharEncoding.setBounds(15+iStringWidth, 248, iWidth-iStringWidth-30, 24);
			comboCharEncoding.setFocusable(false);
			
			for(int i=0; i< ProjectEncodingPanel.sEncoding.length; i++) comboCharEncoding.addItem(ProjectEncodingPanel.sEncoding[i]);
			
			// Forwards each encoding choice to the project encoding panel, so the preview read on
			// OK and the panel use the same encoding.
			comboCharEncoding.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e)
				{
					if(main.projectDialog != null && main.projectDialog.pOption.pEncoding != null)
					{
						main.projectDialog.pOption.pEncoding.loadData( comboCharEncoding.getSelectedItem() );
					}
				}
			});

			// Starts from the panel's current encoding, so main.projectDialog and its encoding
			// panel must exist in file mode.
			comboCharEncoding.setSelectedItem(main.projectDialog.pOption.pEncoding.getEncoding());
			
			laMergeLineCount = new JLabel();
			laMergeLineCount.setBounds(10, 275, 150, 24);
			laMergeLineCount.setText(Localization.getString(rb, "label.line.count.to.merge"));
			// Reuses the encoding label's font metrics to size the merge label's text.
			iStringWidth = fm.stringWidth(laMergeLineCount.getText());
			
			comboMergeLineCount = new JComboBox(new String[]{"1","2","3","4","5"});
			if(CommonData.getIntance().sOsName.toUpperCase().indexOf("WINDOWS") != -1) 	comboMergeLineCount.setBounds(15+iStringWidth, 275, iWidth-iStringWidth-115, 24);
			else																		comboMergeLineCount.setBounds(15+iStringWidth, 275, iWidth-iStringWidth-30, 24);
			comboMergeLineCount.setFocusable(false);
			// A count of 0 means unset and selects index 0 ("1"); a count of 3 selects index 2.
			comboMergeLineCount.setSelectedIndex(iMergeLineCount == 0 ? 0 : iMergeLineCount-1);
			comboMergeLineCount.addItemListener(new ItemListener(){
				public void itemStateChanged(ItemEvent e)
				{
					if (e.getStateChange() == ItemEvent.SELECTED) 
					{
						// Maps the index back to the count: index 2 gives 3.
						iMergeLineCount = comboMergeLineCount.getSelectedIndex()+1;
						System.out.println("iMergeLineCount : "+iMergeLineCount);
					}
				}
			});
			
			// Binary logs disable line merging, so the combo cannot be changed for them.
			if(main.projectDialog != null && main.projectDialog.pLogType.getLogType() == ProjectLogTypePanel.BINARY_LOG)
			{
				comboMergeLineCount.setEnabled(false);
			}else{
				comboMergeLineCount.setEnabled(true);
			}

			
			btnOk.addActionListener( this );
			btnOk.setText(Localization.getString(rb, "button.ok"));
			btnOk.setBounds(new Rectangle(216, 307, 90, 20));
			
			btnCancel.setBounds(new Rectangle(309, 307, 90, 20));
			btnCancel.setText(Localization.getString(rb, "button.cancel"));
			btnCancel.addActionListener( this );
			
		}else {
			iHeight = 310;

			btnOk.addActionListener( this );
			btnOk.setText(Localization.getString(rb, "button.ok"));
			btnOk.setBounds(new Rectangle(216, 248, 90, 20));
			
			btnCancel.setBounds(new Rectangle(309, 248, 90, 20));
			btnCancel.setText(Localization.getString(rb, "button.cancel"));
			btnCancel.addActionListener( this );
		}
		setResizable(false);
		
		// A null layout, so each child is placed only by its setBounds call.
		p_main = new JPanel(null);

		if(iFlag == FILE_ONLY)
			laComment.setText(Localization.getString(rb, "label.file")+":");
		else 
			laComment.setText(Localization.getString(rb, "label.working.directory")+":");
		
		FontMetrics fm = laComment.getFontMetrics(  laComment.getFont() );
		int iStringWidth = fm.stringWidth(laComment.getText());
		// The field starts 5 px after the label and runs to x 400, the list's right edge.
		int iNextX = iStringWidth+15;
		
		laComment.setBounds(new Rectangle(10, 222, iStringWidth, 18));
		tfDir.setDisabledTextColor(Color.black);
		tfDir.setEditable(false);
		tfDir.setBounds(new Rectangle(iNextX, 219, 400-iNextX, 24));
		BorderLayout borderLayout1 = new BorderLayout();
		setResizable(false);
		getContentPane().setLayout(borderLayout1);

		btnParent.setBounds(new Rectangle(318, 6, 24, 23));
		btnParent.setOpaque(true);
		btnParent.setIcon(ImagePath.getInstance().imgChooserParantFolder);
		btnParent.setBorder(BorderFactory.createEmptyBorder());
		
		btnMake.setIcon(ImagePath.getInstance().imgChooserNewFolder);
		btnMake.setBounds(new Rectangle(343, 6, 23, 23));
		btnMake.setBorder(null);
		btnMake.setOpaque(false);
		
		btnDel.setIcon(ImagePath.getInstance().imgChooserDeleteFolder);
		btnDel.setBounds(new Rectangle(367, 6, 23, 23));
		btnDel.setBorder(null);
		btnDel.setOpaque(false);

		btnParent.addActionListener( this );
		btnMake.addActionListener( this );
		btnDel.addActionListener( this );

		btnParent.setToolTipText(Localization.getString(rb, "tooltip.move.to.parent.directory"));
		btnMake.setToolTipText(Localization.getString(rb, "tooltip.make.directory"));
		btnDel.setToolTipText(Localization.getString(rb, "tooltip.delete.directory"));
		
		jsPane.setBounds(new Rectangle(9, 36, 391, 176));
		// The Desktop and My Documents shortcuts are added only on Windows.
		if(CommonData.getIntance().sOsName.toUpperCase().indexOf("WINDOWS") != -1){
			getContentPane().add(makeWestPanel(), BorderLayout.WEST);
		}
		getContentPane().add(p_main, BorderLayout.CENTER);
		if(laCharEncoding != null)		p_main.add(laCharEncoding,  null);
		if(comboCharEncoding != null)	p_main.add(comboCharEncoding,  null);
		
		// The merge row is shown only when the client property "lineMerge" is "true";
		// iMergeLineCount is still passed on OK either way.
		if(CommonData.mapClientProperty.get("lineMerge").equals("true"))
		{
			if(laMergeLineCount != null)		p_main.add(laMergeLineCount,  null);
			if(comboMergeLineCount != null)		p_main.add(comboMergeLineCount,  null);
		}
		
		p_main.add(tfDir,  null);
		p_main.add(laComment,  null);
		p_main.add(btnCancel,  null);
		p_main.add(jsPane, null);
		p_main.add(comboDir, null);
		p_main.add(btnParent, null);
		p_main.add(btnMake, null);
		p_main.add(btnDel, null);
		p_main.add(btnOk, null);
		listDir.setCellRenderer(new ListIconCellRenderer());
		// Selecting an entry only updates the field and never navigates. A "*" file entry sets
		// bFile, and in file mode joins the name without doubling the slash: "/var/log" plus
		// "*app.log" gives "/var/log/app.log". In DIRECTORY_ONLY mode it keeps the directory. A
		// directory entry resets the field to sSelectedDir.
		listDir.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e) 
			{
				try{
		
					// File entries are listed with a leading "*"
					if(listDir.getSelectedValue() != null && listDir.getSelectedValue().toString().startsWith("*")){
						String sName = listDir.getSelectedValue().toString().substring(1);
			
						bFile = true;
						if(iFlag == DIRECTORY_ONLY) {
							setDirectory(sSelectedDir);
						}else{
							if(sSelectedDir.endsWith("/") == false) setDirectory(sSelectedDir+"/"+sName);
							else setDirectory(sSelectedDir+sName);
						}
					}else {
						bFile = false;
						setDirectory(sSelectedDir);
					}
				}catch(Exception ex){
					ex.printStackTrace();
					System.out.println("[DirectoryChooserDlg][mouseEvent ] :" + ex.getMessage());
				}
			}
		});
		listDir.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// Navigation happens only on a double-click on a directory or "..". The list is
				// cleared first, so old entries vanish until the new listing arrives.
				if(e.getClickCount() == 2)
				{
					if(listDir.isSelectionEmpty() == false && listDir.getSelectedValue().toString().startsWith("*") == false){
						
						Object selDir = listDir.getSelectedValue();
						listModel.clear();
						changeDir(selDir);
						bFile = false;
					}
				}
			}
		});
		jsPane.getViewport().add(listDir, null);
		// Closing the window counts as Cancel for isCancel.
		addWindowListener( new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				bCancel = true;
				dispose();
				setVisible(false);
			}
		});
		
		// Centers the window on the screen.
		setBounds( (iScrWidth-iWidth)/2, (iScrHeight-iHeight)/2 , iWidth, iHeight);
		
		comboDir.setBounds(new Rectangle(10, 6, 303, 24));
		comboDir.addItemListener(new ItemListener()	{
			public void itemStateChanged(ItemEvent e){
				if(bComboChange) {
					System.err.println("itemStateChanged");
					changeComboItem(comboDir.getSelectedItem());
				}
				
			}
		});

		comboDir.setRenderer(new DirRenderer());
		// An empty or missing start directory means ".", the client's current directory.
		if(sSelectedDir==null || sSelectedDir.trim().equals("")) sSelectedDir = ".";

		// For an existing project, the client is the one registered in mapClient under
		// "server/name". Without any client, it falls back to main.newClientThread.
		if(clientThread != null && main.projectDialog.isNewProject == false)
		{
			String project = main.projectDialog.handler.sServerName+"/"+main.projectDialog.handler.sName;
			clientThread = main.mapClient.get(project);
		}else if(clientThread == null)
		{
			clientThread = main.newClientThread;
		}

		// Asks the client for the roots and the listing of the start directory.
		clientThread.cTOsGetRootDirectory(sSelectedDir, iDlgType);


	}

	/**
	 * Builds the 80 px west panel with shortcut buttons. Each one requests a listing on a new
	 * thread so the event thread is not held up by the client call, and shows a raised border
	 * while hovered.
	 */
	private JPanel makeWestPanel()
	{
		JPanel panel = new JPanel(null);
		
		panel.setPreferredSize(new Dimension(80, 1));
		
		laLocation.setBounds(new Rectangle(13, 6, 160, 24));
		laLocation.setText(Localization.getString(rb, "label.location")+":");
		laLocation.setFont(new Font(laLocation.getFont().getName(), laLocation.getFont().getStyle(), 11));
		
		btnBackground.setBorder(BorderFactory.createEmptyBorder());
		btnBackground.setBounds(5, 40, 75, 70);
		
		btnBackground.addMouseListener( new MouseAdapter()
		{
			public void mouseEntered(MouseEvent e) 
			{
				btnBackground.setBorder(BorderFactory.createRaisedBevelBorder());
			}
			public void mouseExited(MouseEvent e) 
			{
				btnBackground.setBorder(BorderFactory.createEmptyBorder());
			}
		});
		
		// The desktop folder name follows the JVM's user.language: a Korean folder name when it is
		// "ko", "Desktop" otherwise. The icons follow CommonData's language, so the two can
		// differ.
		final String sLanguage = System.getProperty("user.language");
		
		btnBackground.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				new Thread(new Runnable(){
					public void run()
					{
						bFile = false;
						String sDesktop = "";
						if ( sLanguage.equals("ko"))
						{
							sDesktop = "바탕 화면";
						}
						else
						{
							sDesktop = "Desktop";
						}
						
						// Built from the local user.home and file separator, for example
						// "/home/u/Desktop", then sent to the client to list.
						String myBack = System.getProperty("user.home") + File.separator + sDesktop;
						clientThread.cTOsGetRootDirectory(myBack, iDlgType);
					}
				}).start();
			}
		});
		
		btnDoc.setBorder(BorderFactory.createEmptyBorder());
		btnDoc.setBounds(5, 125, 75, 70);
		
		btnDoc.addMouseListener( new MouseAdapter()
		{
			public void mouseEntered(MouseEvent e) 
			{
				btnDoc.setBorder(BorderFactory.createRaisedBevelBorder());
			}
			public void mouseExited(MouseEvent e) 
			{
				btnDoc.setBorder(BorderFactory.createEmptyBorder());
			}
		});
		
		btnDoc.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				new Thread(new Runnable(){
					public void run()
					{
						bFile = false;
						// Same as the desktop shortcut, with a fixed "My Documents" folder under
						// user.home.
						String myDoc = System.getProperty("user.home") + File.separator+ "My Documents";
						clientThread.cTOsGetRootDirectory(myDoc, iDlgType);
					}
				}).start();
			}
		});
		
		
		if ( CommonData.getIntance ().sLanguage.equals ( "ko" ))
		{
			btnBackground.setIcon(ImagePath.getInstance().imgChooserDesktopKo);
			btnDoc.setIcon(ImagePath.getInstance().imgChooserMydocKo);
		}
		else
		{
			btnBackground.setIcon(ImagePath.getInstance().imgChooserDesktopEn);
			btnDoc.setIcon(ImagePath.getInstance().imgChooserMydocEn);
		}
		
		panel.add(laLocation);
		panel.add(btnBackground);
		panel.add(btnDoc);
		
		return panel;
	}
	
	public int getSelectIndex(){
		return comboDir.getSelectedIndex();
	}

	public void setSelectIndex(int iIndex){
		comboDir.setSelectedIndex(iIndex);
	}

	/**
	 * Normalizes a path for display. Anything before a "//" is dropped and one slash kept:
	 * "//var/log" gives "/var/log". A path with no slash gets one in front: "logs" gives "/logs"
	 * and "." gives "/.". Relative paths get a leading slash, while "C:/x" keeps its drive form.
	 */
	public void setDirectory(String sDir)
	{
		if(sDir.indexOf("//") != -1)	sDir = sDir.substring(sDir.indexOf("//")+1);
		if(sDir.indexOf("/") == -1)		sDir = "/"+sDir;

		if(sDir.equals(".") == false && sDir.length() > 1 && sDir.charAt(1) != ':' && sDir.startsWith("/") == false)
			sDir = "/"+sDir;
		
		tfDir.setText(sDir.trim());
	}

	public String getDirectory(){
		return tfDir.getText().trim();
	}

	public boolean isCancel(){
		return bCancel;
	}
	
	public String getSelectedDir(){
		return sSelectedDir;
	}

	/**
	 * Returns the typed name, or null when the user cancels.
	 */
	public String getMakeDirectory(){
		return JOptionPane.showInputDialog(this, Localization.getString(rb, "message.input.directory.name"), 
			Localization.getString(rb, "dialog.title.info"), JOptionPane.QUESTION_MESSAGE);
	}
	
	/**
	 * Takes the root entries and the current directory from a listing reply. It normalizes both to
	 * forward slashes and drops a trailing "." together with its slash: "C:/logs/." gives
	 * "C:/logs", and "/." gives "" and then "/". In file mode it shows the preview file and sets
	 * bFile, so OK is accepted at once.
	 */
	public void setComboBoxModel(Vector root, String sCurrentDir)
	{
		Vector<String> vcTmp = new Vector<String>();
		String sData = null;
		for(int i = 0; i < root.size(); i++){
			sData = root.get(i).toString();
			if(sData.indexOf("\\") != -1) sData = sData.replace('\\', '/');
			vcTmp.add(sData);
		}
		
		// A separate copy, because addComboDir inserts path entries into vcTmp while vcRoot must
		// keep only roots for the contains checks.
		vcRoot = (Vector) vcTmp.clone();
		
		if(sCurrentDir.indexOf("\\") != -1) sCurrentDir = sCurrentDir.replace('\\', '/');
		if(sCurrentDir.endsWith(".")) sCurrentDir = sCurrentDir.substring(0, sCurrentDir.lastIndexOf("/"));
		if(sCurrentDir.indexOf("//") != -1) sCurrentDir = sCurrentDir.substring(sCurrentDir.indexOf("//")+1);
		if(sCurrentDir.indexOf("/") == -1) sCurrentDir = "/"+sCurrentDir;
		
		if(iFlag == FILE_ONLY)
		{
			if(sPreviewFilePath.equals(".")) tfDir.setText(sCurrentDir);
			else
			{
				bFile = true;

				if(sPreviewFilePath.indexOf("\\") != -1) sPreviewFilePath = sPreviewFilePath.replace('\\', '/');
				if(sPreviewFilePath.indexOf("//") != -1) sPreviewFilePath = sPreviewFilePath.substring(sPreviewFilePath.indexOf("//")+1);
				if(sPreviewFilePath.indexOf("/") == -1) sPreviewFilePath = "/"+sPreviewFilePath;

				tfDir.setText(sPreviewFilePath);
			}
		}else{
			tfDir.setText(sCurrentDir);
		}
		
		sSelectedDir = sCurrentDir;
		addComboDir(vcTmp, sCurrentDir);
	}
	
	/**
	 * Rebuilds the combo so the current path hangs under its root. With roots ["C:/","D:/"] and
	 * "C:/logs/app", the segments give ["C:","1|logs","2|app"]. These are inserted after "C:/",
	 * giving ["C:/","1|logs","2|app","D:/"], and "2|app" is selected. "/" splits to nothing and
	 * returns early, leaving the model unchanged.
	 */
	private void addComboDir(Vector<String> root, String sCurrentDir)
	{
		if(sCurrentDir.indexOf("\\") != -1) sCurrentDir = Inner_StringUtil.replaceString(sCurrentDir, "\\", "/");
		// Collapses "//" only for paths without ":", so drive paths keep their form.
		if( sCurrentDir.indexOf(":") == -1 && sCurrentDir.indexOf("//") != -1)	sCurrentDir = sCurrentDir.substring(sCurrentDir.indexOf("//")+1);
		
		System.out.println("currentDir : " + sCurrentDir);
		
		Vector<String> vcSelect = new Vector<String>();
		String[] sStrs = sCurrentDir.split("\\/");
		int iCount = 1;
		
		if(sStrs.length == 0) {
			System.out.println("addComboDir return");
			return;
		}
		
		String token = sStrs[0];
		
		// A Unix path splits with an empty first segment, which stands for the root "/".
		if(token.equals("")) token = "/";
		vcSelect.add(token);
		
		// Path segments below the root are stored as "depth|name"
		for(int i = 1 ; i < sStrs.length; i++)
		{
			token = sStrs[i];

			vcSelect.add(iCount+"|"+token);
			iCount++;
		}
		
		String sCompare = vcSelect.get(0);
		for(int i = 0; i < root.size(); i++){
			if(root.get(i).startsWith(sCompare))
			{
				for(int j = 1; j < vcSelect.size(); j++){
					root.add(i+j, vcSelect.get(j));
				}
			}
		}
		
		DefaultComboBoxModel cbxModel = new DefaultComboBoxModel(root);
		comboDir.setModel(cbxModel);
		
		String sSel = vcSelect.get(vcSelect.size()-1);
		// A path with only a root segment, such as "C:", is matched against its root entry "C:/".
		if(sSel.indexOf("|") == -1) sSel = sSel+"/";
		if(root.contains(sSel))
		{
			// Cleared around the selection so the listener does not treat this as a user choice.
			bComboChange = false;
			comboDir.setSelectedItem(sSel);
			bComboChange = true;
		}
	}

	/**
	 * Handles a combo choice. A root is listed directly. A "depth|name" entry gets its full path
	 * rebuilt by walking up the model to the nearest root, then the combo is rebuilt, which drops
	 * the deeper entries.
	 */
	private void changeComboItem(Object objDir)
	{
		if(objDir == null) return;
		
		bComboChange = false;
		
		if(vcRoot.contains(objDir) == false)
		{
			int iIndex = comboDir.getSelectedIndex();
			String sSelDir = "";
			String sTmpDir = "";
			DefaultComboBoxModel cbxModel = (DefaultComboBoxModel) comboDir.getModel();

			sSelDir = objDir.toString();
			sSelDir = sSelDir.substring(sSelDir.indexOf("|")+1);

			// Walking up from the chosen index: choosing "2|app" at index 2 in
			// ["C:/","1|logs","2|app"] starts with "app". It becomes "logs/app" at index 1, and at
			// root "C:/" it ends as "C:/logs/app".
			for(int i = iIndex-1; i >= 0; i--){
				sTmpDir = cbxModel.getElementAt(i).toString();
				if(vcRoot.contains(sTmpDir))
				{
					sSelDir = sTmpDir+sSelDir;
					break;
				}else
				{
					sTmpDir = sTmpDir.substring(sTmpDir.indexOf("|")+1);
					sSelDir = sTmpDir+"/"+sSelDir;
				}
			}
			
			
			if(sSelDir.indexOf("//") != -1) sSelDir = sSelDir.substring(sSelDir.indexOf("//")+1);
			// The leading slash is added only when the field's path has no drive colon.
			if(getDirectory().indexOf(":") == -1 && sSelDir.startsWith("/") == false) sSelDir = "/"+sSelDir;
			final String sSelDirectory = sSelDir;
			
			System.out.println("ComboBox SelectDir : "+sSelDir);

			tfDir.setText(sSelDirectory);
			this.sSelectedDir = sSelDirectory;

			addComboDir((Vector)vcRoot.clone(), sSelDirectory);
			
			// The listing for a path entry is requested on a new thread, while the root branch
			// below asks on the calling thread.
			new Thread(new Runnable(){
				public void run()
				{
					clientThread.cTOsChangeDirectory(sSelDirectory, true, iDlgType);
				}
			}).start();
			
		}else{
			if(objDir.toString().indexOf(":") == -1 && objDir.toString().startsWith("/") == false)
			{
				sSelectedDir = "/"+objDir.toString();
			}else{
				sSelectedDir = objDir.toString();
			}

			if(sSelectedDir.indexOf("//") != -1) sSelectedDir = sSelectedDir.substring(sSelectedDir.indexOf("//")+1);
			if(sSelectedDir.indexOf("/") == -1) sSelectedDir = "/"+sSelectedDir;

			tfDir.setText(sSelectedDir);

			clientThread.cTOsChangeDirectory(objDir.toString(), true, iDlgType);
			// Passing a root such as "C:/" leaves only the root itself selected in the rebuilt
			// combo.
			addComboDir((Vector)vcRoot.clone(), objDir.toString());
		}
		// Restored on both branches so later user choices reach this method again.
		bComboChange = true;
	}

	/**
	 * ".." drops the last segment of the current directory: "/var/log" becomes "/var", "/var" becomes
	 * "/", and "C:/logs" becomes "C:/". A root entry replaces the path, and any other name is
	 * appended as a child.
	 */
	private void changeDir(Object objSel)
	{
		String sCurrentDir = null;
		if(objSel.equals(".."))
		{
			// At "/" the substring is empty and the appended slash keeps it "/".
			sCurrentDir = sSelectedDir.substring(0, sSelectedDir.lastIndexOf("/"));

			if(sCurrentDir.indexOf("/") == -1) sCurrentDir = sCurrentDir+"/"; 
		}else if ( vcRoot.contains(objSel)){
			sCurrentDir = objSel.toString();
		}else {
			// A child name is appended to the field's text, not to sSelectedDir, avoiding a double
			// slash when the text already ends in "/".
			if(tfDir.getText().endsWith("/"))
				sCurrentDir = tfDir.getText()+objSel;
			else
				sCurrentDir = tfDir.getText()+"/"+objSel;
		}

		if(sCurrentDir.indexOf(":") == -1 && sCurrentDir.indexOf("//") != -1) sCurrentDir = sCurrentDir.substring(sCurrentDir.indexOf("//")+1);
		if(sCurrentDir.indexOf("/") == -1) sCurrentDir = "/"+sCurrentDir;

		final String sCurrentDirectory = sCurrentDir;
			
		tfDir.setText(sCurrentDirectory);
		sSelectedDir = sCurrentDirectory;
		
		// The combo rebuild and the change request run off the event thread; waitCommand then
		// holds this worker thread on the client.
		new Thread(new Runnable(){
			public void run()
			{
				addComboDir((Vector)vcRoot.clone(), sCurrentDirectory);
				clientThread.cTOsChangeDirectory(sCurrentDirectory, true, iDlgType);
				clientThread.waitCommand();
			}
		}).start();
	}

	/**
	 * Clears any stale entries before reporting that the directory does not exist.
	 */
	public void failListDir(){
		if(listModel.isEmpty() == false){
			listModel.removeAllElements();		
			listDir.repaint();
		}

		JOptionPane.showMessageDialog(this, Localization.getString(rb, "message.not.existed.directory"));
	}
	
	/**
	 * Fills the list from a listing reply. A null directory array clears the list even if files
	 * were sent. Names are sorted and reduced to their last segment, so "C:\logs\old" gives "old".
	 * Files follow directories with a "*" prefix, and the dialog is shown on the first listing
	 * that arrives.
	 */
	public void changeListDir(final Object [] objDirs, Object[] objFiles)	{

		if(objDirs == null) {
			listModel.removeAllElements();		
			listDir.repaint();
			return;
		}

		Arrays.sort(objDirs);
	
		if(listModel.isEmpty() == false) listModel.removeAllElements();
		if(tfDir.getText().trim().equals("")) tfDir.setText(".");
		// ".." is offered only when the field is not a root, so "C:/" gets none.
		if(vcRoot!= null && vcRoot.contains(tfDir.getText()) == false)
			listModel.addElement("..");

		String sDirPath = "";
		for(int i = 0; i < objDirs.length; i++){
			sDirPath = objDirs[i].toString();
			if(sDirPath.indexOf("\\") != -1) sDirPath = Inner_StringUtil.replaceString(sDirPath, "\\", "/");
			listModel.addElement(new File(sDirPath).getName());
		}
		
		String sFilePath = "";
		if(objFiles != null){
			Arrays.sort(objFiles);
			for(int i = 0; i < objFiles.length; i++){
				sFilePath = objFiles[i].toString();
				if(sFilePath.indexOf("\\") != -1) sFilePath = Inner_StringUtil.replaceString(sFilePath, "\\", "/");
				listModel.addElement("*"+new File(sFilePath).getName());
			}
		}
		
		if(isVisible() == false) setVisible(true);
		
		listDir.repaint();
	}
	
	/**
	 * Only the handler and the flag change; the components laid out in jbInit stay as built.
	 */
	public void setDialog(Object objDlg, int iFlag){
		dlg = (DirectoryChooserHandler) objDlg;
		this.iFlag = iFlag;
		repaint();
	}

	/**
	 * OK checks the selection before handing the path to the handler, and the other buttons
	 * navigate, create or delete.
	 */
	public void actionPerformed(ActionEvent e){
		main.isShow = true;
		if(e.getSource() == btnOk){

			if(tfDir.getText().trim().equals("")) {
				showMessage(Localization.getString(rb, "message.not.selected.file"));
				return;
			}else if(iDlgType != DIALOG_TYPE_SPLIT && bFile == false && iFlag == FILE_ONLY)
			{
				showMessage(Localization.getString(rb, "message.not.selected.file"));
				return;
			}else 
			{				
				if(iDlgType != DIALOG_TYPE_SPLIT)
				{
					if(iFlag == FILE_ONLY)
					{
						// The preview runs on a new thread under a wait dialog. Only when the
						// preview is non-empty and its ASCII flag matches the log type (text needs
						// ASCII, binary must not be) is the dialog hidden and the path and merge
						// count passed on. Any failure shows a message and leaves the dialog open.
						// Binary logs skip the preview.
						new Thread(new Runnable(){
							public void run()
							{
								if(main.projectDialog.pLogType.getLogType() != ProjectLogTypePanel.BINARY_LOG)
								{
									WaitDialog wait = new WaitDialog(DirectoryChooserDialog.this, main);
									wait.setCancel(false);
									wait.setText(Localization.getString(rb, "message.reading.preview.data"));
									wait.setWaitVisible(true);
									
									if(main.projectDialog.pLogType.getLogPosition() ==ProjectLogTypePanel.REMOTE)
									{
										String sDir = tfDir.getText();
										
										// On non-Windows systems a remote path without a leading
										// slash or drive letter gets a slash before the preview
										// request.
										if(CommonData.getIntance().sOsName.toUpperCase().indexOf("WINDOWS") == -1)
										{
											if(sDir.startsWith("/") == false && sDir.equals(".") == false)
											{										
												if(sDir.equals(".") == false && sDir.charAt(1) != ':' && sDir.startsWith("/") == false){
													sDir = "/"+sDir;
												}
											}
										}
										
										// The remote preview is requested, then waitCommand holds
										// this worker thread on the client before the shared
										// preview data is checked.
										clientThread.cTOsLoadPreviewData(sDir.trim(), 101, 0, 0, (String)comboCharEncoding.getSelectedItem(), iMergeLineCount);
										clientThread.waitCommand();
									}else
									{
										// The local preview returns its handler directly, and its
										// lines are copied into CommonData for the checks below.
										CommonData.getIntance().previewHandler = clientThread.loadPreviewData(tfDir.getText().trim(), 101, 0, 0, (String)comboCharEncoding.getSelectedItem(), iMergeLineCount);
										CommonData.getIntance().vcPreview = CommonData.getIntance().previewHandler.vcPreview;
									}
									
									wait.setWaitVisible(false);
									wait.setCancel(true);
									
									main.isShow = true;
									if(CommonData.getIntance().vcPreview.isEmpty()) 
									{
										main.projectDialog.showMessage(Localization.getString(rb, "message.bad.text.log.or.not.existed.data"));
										return;
									}
									
									if(CommonData.getIntance().previewHandler.isAscii == false && main.projectDialog.pLogType.getLogType() != ProjectLogTypePanel.BINARY_LOG)
									{
										main.projectDialog.showMessage(Localization.getString(rb, "message.not.ascii.type.or.wrong.select.character.encoding"));
										return;
									}
									if(CommonData.getIntance().previewHandler.isAscii == true && main.projectDialog.pLogType.getLogType() == ProjectLogTypePanel.BINARY_LOG)
									{
										main.projectDialog.showMessage(Localization.getString(rb, "message.not.binary.type.or.wrong.select.character.encoding"));
										return;
									}
								}
								setVisible(false);
								dlg.setDirectory(tfDir.getText().trim());
								dlg.setMergeLineCount(iMergeLineCount);
							}
						}).start();
					}else {
						setVisible(false);
						dlg.setDirectory(tfDir.getText().trim());
						dlg.setMergeLineCount(iMergeLineCount);
					}
				}else{
					setVisible(false);
					dlg.setDirectory(tfDir.getText().trim());
				}

			}

		}else if(e.getSource() == btnCancel){
			bCancel = true;
			setVisible(false);
		}else if(e.getSource() == btnParent){
			try{
				changeDir("..");
			}catch (Exception ex){
				ex.printStackTrace();
			}
		}else if(e.getSource() == btnMake){
			// The existence check uses the local file system through File. If the name exists, the
			// user is asked once more and the second answer is not checked again.
			String sDiretory = getMakeDirectory();
			if(new File(getDirectory()+File.separator+sDiretory).exists()){
				showMessage(Localization.getString(rb, "message.already.existed.directory"));
				sDiretory = getMakeDirectory();
			}
				if(sDiretory != null)
				{
					String sDir = tfDir.getText();
				
					if(sDir.equals(".") == false && sDir.length() > 1 && sDir.charAt(1) != ':' && sDir.startsWith("/") == false)
					{
						sDir = "/"+sDir;
					}
					// Joins without doubling the slash: "/var/" plus "x" gives "/var/x", and
					// "/var" plus "x" gives the same.
					final String sCurrentDir = sDir.endsWith("/") ? sDir+sDiretory : sDir+"/"+sDiretory;

					new Thread(new Runnable(){
						public void run()
						{
							// The create request runs on a new thread, and the name is added to
							// the list at once without waiting for the result.
							clientThread.cTOsCreateDirectory(sCurrentDir);
						}
					}).start();
				
					listModel.addElement(sDiretory);

					listDir.repaint();
				}

		}else if(e.getSource() == btnDel){
			
			// Deletion needs a directory entry selected other than "..", and the field must not
			// hold a file path.
			if(bFile || listDir.getSelectedValue() == null || listDir.getSelectedValue().equals(".."))
			{
				showMessage(Localization.getString(rb, "message.select.to.delete.directory"));
				return;
			}
			
			int n = JOptionPane.showConfirmDialog(this, 
				Localization.getString(rb, "message.delete.selected.directory"), Localization.getString(rb, "dialog.title.confirm"), JOptionPane.YES_NO_OPTION);
			if(n == JOptionPane.YES_OPTION){
				
				String sTempDir = tfDir.getText()+"/"+listDir.getSelectedValue().toString(); 
				final String sCurrentDir;
				// Paths that are not drive paths get a leading slash, so "var/old" becomes
				// "/var/old".
				if(sTempDir.equals(".") == false && sTempDir.charAt(1) != ':' && sTempDir.startsWith("/") == false)
				{
					sCurrentDir = "/"+sTempDir;
				}else
				{
					sCurrentDir = sTempDir;
				}
				
				new Thread(new Runnable(){
					public void run()
					{				
						// Remote projects delete through the client and read its isDelete flag
						// after waitCommand; local ones delete recursively here. Either way the
						// entry is removed from the list only on success.
						if(main.projectInfo.isRemote)
						{
							clientThread.cTOsDeleteDirectory(sCurrentDir);
							clientThread.waitCommand();
							if(clientThread.isDelete)
							{
								listModel.removeElement(listDir.getSelectedValue());
								listDir.repaint();
							}else
							{
								showMessage(Localization.getString(rb, "message.fail.delete.confirm.properties.of.directory"));
							}
						}else
						{
							if(deleteAllDir(sCurrentDir))
							{
								listModel.removeElement(listDir.getSelectedValue());
								listDir.repaint();
							}else
							{
								showMessage(Localization.getString(rb, "message.fail.delete.confirm.properties.of.directory"));
							}
						}
					}
				}).start();
			}
				

		}
		
		main.isShow = true;
	}
	
	/**
	 * Works depth first: plain files are deleted, subdirectories are recursed into, then the
	 * directory itself is deleted. The result reflects only that final delete, which fails if any
	 * child could not be removed.
	 */
	protected boolean deleteAllDir(String sPath)
	{
		System.err.println("Del Path : "+sPath);
		
		File[] files = new File(sPath).listFiles();

	    for (int i = 0; i < files.length; i++) 
	    {
	      if (files[i].isFile()) 
			files[i].delete();
	      else 
			deleteAllDir(files[i].getAbsolutePath());
	    }
	
	    return new File(sPath).delete();
	}

	/**
	 * Marks the dialog as cancelled whichever value b has, so isCancel reports true after any
	 * call.
	 */
	public void setDialogVisible(boolean b){
		bCancel = true;
		setVisible(b);
	}
	public String getSelectedDirectory(){
		return tfDir.getText().trim();
	}

	/**
	 * Renders a cell with the list's selection colors and shows a folder icon when the value
	 * contains "|".
	 */
	class ComboBoxRenderer extends JLabel implements ListCellRenderer
	{
		ImageIcon iconFolder = new ImageIcon(getClass().getClassLoader().getResource("com/talnomex/remote/image/folder.gif"));
		ImageIcon iconDrive = new ImageIcon(getClass().getClassLoader().getResource("com/talnomex/remote/image/disk.gif"));
		String text;

		public ComboBoxRenderer(){
			setOpaque(true);
		}

		public Component getListCellRendererComponent( JList list, Object objValue, int iIndex, boolean isSelected, boolean cellHasFocus ){

			if(objValue == null) return null;
			if (isSelected) {
				setBackground( list.getSelectionBackground() );
				setForeground( list.getSelectionForeground() );
			}else{
				setBackground( list.getBackground() );
				setForeground( list.getForeground() );
			}

			text = objValue.toString();
			if(text.indexOf("|") != -1){
				text.replace('|', ' ');
				setIcon(iconFolder);
			}
			setText(text);

			return this;
		}
	}

	/**
	 * Fills the icons from the look and feel on first use; later calls keep the stored icons.
	 */
	private void installIcons(){
		if (iconDrive == null) {
			iconDrive = UIManager.getIcon("FileView.hardDriveIcon");
		}

		if (iconFolder == null) {
			iconFolder = UIManager.getIcon("FileView.directoryIcon");
		}
	}

	/**
	 * Renders combo entries: "depth|name" entries are indented by depth with a folder icon, roots
	 * at depth 0 get the drive icon, and "A:/" gets the diskette image. For example, "2|app" shows
	 * "app" with a folder icon shifted 20 px.
	 */
	private class DirRenderer extends DefaultListCellRenderer
	{
		IndentIcon indent;
		String sText;
		int iDepth;

		public DirRenderer(){
			indent = new IndentIcon();
		}

		public Component getListCellRendererComponent( JList list, Object objValue, int iIndex, boolean isSelected, boolean cellHasFocus )
		{
			// The superclass call sets the colors, border and default text before the text and
			// icon are replaced below.
			super.getListCellRendererComponent( list, objValue, iIndex, isSelected, cellHasFocus );

			if(list!=null && objValue!=null) {

				sText = objValue.toString();
				if(sText.indexOf("|") != -1){
					iDepth = Integer.parseInt(sText.substring(0, sText.indexOf("|")));
					indent.depth = iDepth;
					sText = sText.substring(sText.indexOf("|")+1);
				}else indent.depth = 0;

				installIcons();

				if(indent.depth > 0) indent.icon = iconFolder;
				else indent.icon = iconDrive;

				if ( sText.toUpperCase().equals("A:/"))
				{
					setIcon( ImagePath.getInstance().imgChooserDisket );	
				}
				else
				{
					setIcon(indent);
				}
				setText(sText);
				
				return this;
			}
			return this;
		}
	}

	/**
	* An icon that indents whatever Icon it wraps. Used by the combo box
	* renderer to show how deep a particular directory entry is.
	*/
	private class IndentIcon implements Icon
	{
		Icon icon = null;
		int depth = 0;
		private final static int space = 10;

		public void paintIcon(Component c, Graphics g, int x, int y ) {
			if(icon != null){
				icon.paintIcon(c, g, x+depth*space, y);
			}
		}

		public int getIconWidth(){
			return space*depth + (icon != null ? icon.getIconWidth() : 0);
		}

		public int getIconHeight(){
			return icon != null ? icon.getIconHeight() : 1;
		}

	}
	
	/**
	 * Shows an information box titled from the resource bundle, owned by this dialog.
	 */
	public void showMessage(String sMsg) {
		JOptionPane.showMessageDialog(this, sMsg, Localization.getString(rb, "dialog.title.info"), JOptionPane.INFORMATION_MESSAGE);
	}
}
