/*
 * A fixed-size dialog for picking a directory from a DirectoryTree, a combo of drive roots and a
 * path text field, with toolbar buttons to go to the parent, make a folder or delete one. The tree
 * pushes each selected path into the text field through setDirectory, and the OK and make actions
 * read that field back. OK checks that the field is non-empty and that the path exists. It then
 * sends an OK DirectoryChooserEvent to every registered listener before closing. Cancel only sets
 * a flag that callers read through isCancel. The constructor shows the dialog itself, so with
 * modal true it returns only after the dialog has closed.
 */
package com.talnomex.basis.file;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class DirectoryChooser extends JDialog
    implements ActionListener {

    /**
     * Read once per dialog; DirectoryTree logs it when building the combo list.
     */
    public String HOME = System.getProperty("user.home");

    // Fields
    private Vector listener = new Vector();

    /** Main Panel */
    private JPanel   p_main   = new JPanel();

    /** JTextField */
    private JTextField tfDir  = new JTextField();

    /** JButton */
    private JButton btnCancel = new JButton(); // Cancel button
    private JButton btnOk     = new JButton();
    private JButton btnParent = new JButton(); // Parent button
    private JButton btnMake   = new JButton(); // Make button
    private JButton btnDel    = new JButton(); // Remove Button

    /** JLabel */
    private JLabel  laComment = new JLabel();

    /** JComboBox */
    private JComboBox cbxDir;

    /** JTree */
    private DirectoryTree _tree;

    /** Etc.. */
    private Border  border1;
    /**
     * Stays false unless the Cancel button is pressed.
     */
    private boolean bCancel   = false;

   public static final String _sRevision = "0.10";

  /** Constructor */
  public DirectoryChooser(JFrame frame, String title, boolean modal) {
    // A failure while building the UI is printed and swallowed, so a partly built dialog may still
    // exist.
    super(frame, title, modal);
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public DirectoryChooser(JDialog dialog, String title, boolean modal) {
    super(dialog, title, modal);
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Lays out every component with absolute pixel bounds inside a null-layout panel, then centres
   * and shows the dialog.
   */
  private void jbInit() throws Exception {

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    int scrheight = screenSize.height;
    int scrwidth  = screenSize.width;
    int height = 390;
    int width  = 480;

    this.setResizable(false);

    // Created before the combo box because the combo's items and initial index both come from the
    // tree.
    _tree = new DirectoryTree(this); // tree 생성

    border1 = BorderFactory.createBevelBorder(0,Color.lightGray,Color.white,Color.lightGray,
           new Color(148, 145, 140));
    p_main.setLayout(null);
    p_main.setBorder(BorderFactory.createRaisedBevelBorder());

    tfDir.setBounds(new Rectangle(81, 297, 387, 20));

    btnCancel.setBounds(new Rectangle(366, 322, 101, 24));
    btnCancel.setBorder(border1);
    btnCancel.setText("취 소");
    btnCancel.addActionListener(this);

    btnOk.setText("확 인");
    btnOk.setBounds(new Rectangle(261, 322, 101, 24));
    btnOk.setBorder(border1);
    btnOk.addActionListener(this);

    laComment.setText("Directory :");
    laComment.setBounds(new Rectangle(18, 298, 60, 18));

    this.setResizable(false);

    // Tree
    _tree.setBorder(BorderFactory.createLoweredBevelBorder());
    _tree.setBounds(new Rectangle(7, 34, 461, 253));

    // toolbar
    btnParent.setBounds(new Rectangle(379, 5, 26, 26));
    btnParent.setBorder(border1);
    btnParent.setIcon(DirImage.getInstance().PARENT_FOLDER);

    btnMake.setIcon(DirImage.getInstance().MAKE_FOLDER);
    btnMake.setBounds(new Rectangle(409, 5, 27, 26));
    btnMake.setBorder(border1);

    btnDel.setIcon(DirImage.getInstance().DEL_FOLDER);
    btnDel.setBounds(new Rectangle(440, 5, 27, 26));
    btnDel.setBorder(border1);

    // listener
    btnParent.addActionListener(this);
    btnMake.addActionListener(this);
    btnDel.addActionListener(this);

    // ToolTipText
    btnParent.setToolTipText("상위 디렉토리 이동");
    btnMake.setToolTipText("디렉토리 만들기");
    btnDel.setToolTipText("디렉토리 지우기");

  // ComboBox
    cbxDir = new JComboBox(_tree.getRootDir());

    // getRootDir also fills the tree's own list of root nodes in the same order, so combo index i
    // refers to the same root that selectDir(i) expands.
    cbxDir.setSelectedIndex(_tree.getComboBoxSelected());

    cbxDir.setBackground(Color.white);
    // Registered after the initial setSelectedIndex, so that initial selection does not reach
    // actionPerformed.
    cbxDir.addActionListener(this);
    cbxDir.setBounds(new Rectangle(7, 6, 370, 24));

    //-------------------------------------------------------------------

    this.getContentPane().add(p_main);
    p_main.add(tfDir, null);
    p_main.add(laComment, null);
    p_main.add(_tree, null);
    p_main.add(btnCancel, null);
    p_main.add(btnOk, null);
    p_main.add(cbxDir, null);
    p_main.add(btnParent, null);
    p_main.add(btnMake, null);
    p_main.add(btnDel, null);

	 // Centres the 480x390 window; on a 1920x1080 screen it lands at x=(1920-480)/2=720 and
	 // y=(1080-390)/2=345.
	 this.setBounds((scrwidth - width) / 2, (scrheight - height) / 2, width, height);
    // Last step of construction; for a modal dialog this call blocks until the dialog is disposed.
    this.setVisible( true );
  }

  /** 주소값 콤보에서 선택된 내용 아이템 */
  public int getSelectIndex() {
	return cbxDir.getSelectedIndex();
  }

  /** 콤보 선택 인덱스 설정 */
  public void setSelectIndex(int index) {
    cbxDir.setSelectedIndex(index);
  }

  /** 넘어온 경로값 jtextfield에 셋팅 */
  public void setDirectory(String dir) {
	// dir must be non-null; the tree passes an empty string for nodes without a file.
	tfDir.setText(dir.trim());
  }

  /** jtextfield에 셋팅된 경로값 */
  public String getDirectory() {
	return tfDir.getText().trim();
  }

  /** 취소 눌렀을때 참거짓 */
  public boolean isCancel() {
	return bCancel;
  }

  /** 만들 디렉토리 이름묻는 것 */
  public String getMakeDirectory() {
    return JOptionPane.showInputDialog(this, "디렉토리명을 입력하십시오", "Info", JOptionPane.QUESTION_MESSAGE);
  }

  /** actionPerformed(ActionEvent e) */
  public void actionPerformed(ActionEvent e) {
    // Validation runs in order: empty text first, then existence. Either failure shows a message
    // and keeps the dialog open.
    if (e.getSource() == btnOk) {

      // empty check
      if (tfDir.getText().trim().length() == 0) {
      JOptionPane.showMessageDialog(this,
              "디렉토리가 선택이 안되어있습니다. 다시 확인하십시오");
        return;
      }

      // 디렉토리 존재하지 않는다
      if( !new File(tfDir.getText().trim()).exists() ){
        JOptionPane.showMessageDialog(this,
              "해당 디렉토리가 존재하지 않습니다. 다시 확인하십시오");
        return ;
      }

      // Fired before dispose, so listeners can still read getDirectory.
      this.fireDirectoryEvent(new DirectoryChooserEvent(this, DirectoryChooserEvent.OK));

      this.dispose();
      this.setVisible(false);
    }
    else if (e.getSource() == btnCancel) {
      // No event is fired on cancel; callers learn of it through isCancel.
      bCancel = true;

      this.dispose();
      this.setVisible(false);
    }
    else if (e.getSource() == btnParent) { // 상위 디렉토리 이동
		try {
		// Any exception from the tree, such as when no path has been chosen yet, is dropped here
		// without a message.
		_tree.parentDirectory();
      } catch (Exception ex) { }
    }
    else if( e.getSource() == btnMake ){ // make directory
       String dir = getMakeDirectory();

       // 같은 디렉토리가 존재하는지 확인한다
       while (dir != null && new File(this.getDirectory()+File.separator+dir).exists()) {
          JOptionPane.showMessageDialog(this, "같은 디렉토리가 존재합니다. 다시 확인하십시오");
          dir = getMakeDirectory();
       }
		 if (dir!=null)
			_tree.makeDirectory(dir);
    }
    else if( e.getSource() == btnDel ){ // Remove directory - 디렉토리 지우기
      // Only an explicit Yes deletes; No or closing the confirm box leaves the tree untouched.
      int n = JOptionPane.showConfirmDialog
            (this, "선택된 디렉토리를 지우시겠습니까?", "Info", JOptionPane.YES_NO_OPTION);
      if (n == JOptionPane.YES_OPTION)
		  _tree.delDirectory();
    }
    else if( e.getSource() == cbxDir) { // ComboBox
  	 setSelectIndex(cbxDir.getSelectedIndex());
	   // The combo index is passed straight to the tree, which expands the matching root node.
	   _tree.selectDir(getSelectIndex());

	}
  }

  /** Directory Event => tree에서 선택한 내용 */
  public String getSelectedDirectory() {
	return tfDir.getText().trim();
  }

  /** add/remove/fire */
  public void addDirectoryChooserListener(DirectoryChooserListener lst) {
    // Duplicate registrations are ignored, so each listener gets an event once.
    if (!listener.contains(lst))
      listener.addElement(lst);
  }

  public void removeDirectoryChooserListener(DirectoryChooserListener lst) {
      if (listener.contains(lst))
          listener.remove(lst);
  }

  public void fireDirectoryEvent(DirectoryChooserEvent event) {
    // Events are dispatched over a shallow copy, so a listener may add or remove listeners during
    // dispatch without disturbing the loop.
    Vector copy_listener = (Vector)listener.clone();

    Enumeration enumeration = copy_listener.elements();
    while( enumeration.hasMoreElements() ) {
      DirectoryChooserListener tmpLst = (DirectoryChooserListener)enumeration.nextElement();
      tmpLst.directoryChooserHandler(event);
    }
  }

}
