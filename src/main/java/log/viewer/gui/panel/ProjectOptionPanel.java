/*
 * Builds the options page of the project wizard: a tree on the left picks which settings panel
 * fills the right-hand area, and the first page holds the file-list filters (included extensions,
 * log date range, file size range, excluded files). Tree nodes carry a "code|label|flag|kind"
 * string that the renderer and selection listeners parse to choose icons, highlighting and which
 * panel to show. The extension table and the mapAllExtension map are filled by initMakeTable,
 * addFileExtension or setFileExtension, and read back by getIncludeExtension. The wizard calls
 * inputCheck before reading values through the getters, because the getters parse text and dates
 * without checking them.
 */
package log.viewer.gui.panel;

import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import log.viewer.common.CommonData;
import log.viewer.common.FileExtentionHandler;
import log.viewer.common.FileFilterHandler;
import log.viewer.gui.ImagePath;
import log.viewer.gui.component.JUserCalendarPanel;
import log.viewer.gui.component.UserDefineTextField;
import log.viewer.gui.dialog.ProjectWizardDialog;
import log.viewer.gui.event.DefaultDeleteKeyListener;
import log.viewer.gui.event.IDeleteKeyListener;
import log.viewer.gui.table.UserTableModel;

/**
 * Only one settings panel sits in pMain at a time; the tree listeners and inputCheck swap it with
 * removeAll plus add, and pFileListFilter is the one shown first.
 */
public class ProjectOptionPanel extends JPanel {
	private ResourceBundle rb;
	// 제외파일 path
	public JTextField tfExcludeFile;

	private DefaultComboBoxModel comboSizeModel = new DefaultComboBoxModel(); // KB, MB, GB

	// 파일 사이즈 KB, MB, GB
	public JComboBox comboSize;

	// 달력
	JUserCalendarPanel pCalendarFrom;
	JUserCalendarPanel pCalendarTo;
	final JLabel laTo = new JLabel();
	final JLabel laFrom = new JLabel();
	/**
	 * Built only inside setFileExtension; it maps each default extension to its localized comment
	 * so that loaded default rows show the current language's text.
	 */
	HashMap mapDefault;
	/**
	 * Per-extension flags shared by the table methods. It is replaced by initMakeTable,
	 * initSecureworksMakeTable and setFileExtension, added to by addFileExtension, and read by
	 * getIncludeExtension to carry the preview flag of extensions that are not defaults.
	 */
	Map<String, FileExtentionHandler> mapAllExtension;

	private JTable table = new JTable();
	public UserTableModel model;

	// 트리생성
	public JTree tree;

	// 체크박스 생성
	public final JCheckBox chkLogDate = new JCheckBox();
	public final JCheckBox chkFileSize = new JCheckBox();

	// 파일 사이즈
	final JLabel laMinimum = new JLabel();
	final JLabel laMaximum = new JLabel();
	final JLabel laExcess = new JLabel();
	final JLabel laUnder = new JLabel();

	// 파일용량 최대, 최소
	public JTextField tfMaximumSize;
	public JTextField tfMinimumSize;

	DefaultTreeModel treeModel;
	/**
	 * Its user object follows the same "code|label|flag|kind" form as every node, with code "000"
	 * and kind "root".
	 */
	public DefaultMutableTreeNode root;
	/**
	 * These match the order in which comboSizeModel gets its items, so getSizeType's selected
	 * index can be compared against them directly.
	 */
	public static final int KB_SIZE = 0;
	public static final int MB_SIZE = 1;
	public static final int GB_SIZE = 2;
	public JPanel pMain = new JPanel();
	final JPanel pFileListFilter = new JPanel();
	/**
	 * Set by the Add button; the vertical scroll bar listener reads it once to jump to the bottom,
	 * then clears it.
	 */
	public boolean isAddExtends;

	public ProjectFileSavePanel pFileSave;
	public ProjectPasswordPanel pPassword;

	public ProjectSmtpPanel pMail;

	public ProjectEncodingPanel pEncoding;

	public ProjectWizardDialog parent;

	private DefaultMutableTreeNode nodeFileList;
	private DefaultMutableTreeNode nodeFileSave;
	public DefaultMutableTreeNode nodeFilePasswd;
	public DefaultMutableTreeNode nodeMailSMTP;
	public DefaultMutableTreeNode nodeCharEncoding;
	/**
	 * Written by both tree selection listeners, so it always holds the node of the latest
	 * selection event.
	 */
	public DefaultMutableTreeNode selectNode;
	/**
	 * Each UserDefaultCellEditor constructor overwrites this, so it points at the text field of
	 * the most recently created editor.
	 */
	private JTextField editFiled;
	/**
	 * Recorded by the editor when editing starts and read by stopCellEditing to skip the edited
	 * row and to apply the duplicate check to column 0 only.
	 */
	int iRow, iCol;

	/**
	 * Letters that PatternDocument lets through; any other plain letter or digit is dropped on
	 * insert.
	 */
	private char[] cCheckChars = { 's', 't', 'r', 'i', 'n', 'g', 'd', 'e', 'l', 'p' };
	final JButton btnDel = new JButton();
	final JButton btnDefault = new JButton();
	final JButton btnAdd = new JButton();

	public ProjectOptionPanel(ProjectWizardDialog parent) {
		// The bundle locale comes straight from the stored language code, so "ko" yields a Locale
		// with language "ko".
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		this.rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/ProjectOptionPanel", locale);

		this.parent = parent;
		// Null layout means every child below is placed with explicit setBounds pixel values;
		// resizing the panel does not move anything.
		setLayout(null);
		setSize(725, 435);

		pCalendarFrom = new JUserCalendarPanel(Calendar.getInstance()); // date
		pCalendarTo = new JUserCalendarPanel(Calendar.getInstance()); // date
		pCalendarFrom.setDateFormatString("yyyy-MM-dd");
		pCalendarTo.setDateFormatString("yyyy-MM-dd");
		pCalendarFrom.setOpaque(false);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(10, 16, 205, 394);
		add(scrollPane);

		// create tree model
		root = new DefaultMutableTreeNode("000|" + Localization.getString(rb, "tree.root.option") + "|false|root");
		treeModel = new DefaultTreeModel(root);
		tree = new JTree(treeModel);
		tree.setShowsRootHandles(true);
		// OptionSelectionListener swaps the right-hand panel, while DirSelectionListener below
		// clears the forced-highlight flags; both run on every selection change.
		tree.getSelectionModel().addTreeSelectionListener(new OptionSelectionListener());

		// UI설정
		tree.setCellRenderer(new UserTreeCellRenderer());
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.addTreeSelectionListener(new DirSelectionListener());

		// The cast requires the installed look and feel's tree UI to extend BasicTreeUI; otherwise
		// it throws ClassCastException here.
		BasicTreeUI bt = (BasicTreeUI) tree.getUI();
		bt.setCollapsedIcon(ImagePath.getInstance().imgTreePlus);
		bt.setExpandedIcon(ImagePath.getInstance().imgTreeMinus);
		scrollPane.getViewport().add(tree);

		pMain.setLayout(new BorderLayout());
		pMain.setBounds(225, 10, 485, 400);
		add(pMain);

		pFileSave = new ProjectFileSavePanel();
		pPassword = new ProjectPasswordPanel(parent);
		pMail = new ProjectSmtpPanel(parent);
		pEncoding = new ProjectEncodingPanel(parent);

		pFileListFilter.setLayout(null);
		pMain.add(pFileListFilter, BorderLayout.CENTER);

		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(
				new LineBorder(Color.GRAY, 1, false), Localization.getString(
						rb, "title.border.include.extention"), 0, 0,
				null, null));
		panel.setLayout(null);
		panel.setBounds(-1, 1, 486, 178);
		pFileListFilter.add(panel);

		JScrollPane scrollPane_1 = new JScrollPane();
		scrollPane_1.setBounds(16, 24, 454, 118);
		panel.add(scrollPane_1);

		// The header passes both column titles as one '|'-joined string, which is the same form
		// model.append uses for rows. The override makes every cell editable, so the comment
		// column can be edited as well.
		model = new UserTableModel(Localization.getString(rb, "table.header.extention") + "|" + Localization.getString(rb, "table.header.comment"))
		{
			@Override
			public boolean isCellEditable(int nRow, int nCol) {
				return true;
			}
		};
		table.setModel(model);
		table.setRowHeight(19);
		table.setGridColor(new Color(211, 211, 211));

		// delete key event
		DefaultDeleteKeyListener tableFiledeleteKeyListener = new DefaultDeleteKeyListener();
		// Pressing Delete in the table runs the same path as the Delete button, including its
		// protection for the preview file's extension.
		tableFiledeleteKeyListener.addDeleteKeyListener(new IDeleteKeyListener() {
			@Override
			public boolean delete() {
				btnDel.doClick();
				table.requestFocus();

				return false;
			}
		});
		table.addKeyListener(tableFiledeleteKeyListener);

		// 컬럼 순서 변경 금지
		JTableHeader header = table.getTableHeader();
		header.setReorderingAllowed(false);

		// One preferred width per column. The loop indexes iWidths by column, so the model must
		// not report more than two columns.
		int[] iWidths = { 80, 320 };
		TableColumnModel tmodel = table.getColumnModel();
		for (int i = 0; i < table.getColumnCount(); i++) {
			tmodel.getColumn(i).setCellEditor(new UserDefaultCellEditor());
			tmodel.getColumn(i).setHeaderRenderer(new TableHeaderRenderer());
			tmodel.getColumn(i).setPreferredWidth(iWidths[i]);
		}

		scrollPane_1.setViewportView(table);
		scrollPane_1.getViewport().setBackground(Color.WHITE);

		JScrollBar verScrollBar = scrollPane_1.getVerticalScrollBar();
		// After the Add button appends a row, the next scroll adjustment moves the bar to its
		// maximum so that the new blank row is visible. The flag makes this happen only once per
		// add.
		verScrollBar.addAdjustmentListener(new AdjustmentListener() {

			@Override
			public void adjustmentValueChanged(AdjustmentEvent ae) {
				if (isAddExtends) {
					verScrollBar.setValue(verScrollBar.getMaximum());
					isAddExtends = false;
				}
			}
		});

		btnDefault.setText(Localization.getString(rb, "button.default"));
		btnDefault.setBounds(257, 146, 71, 22);
		btnDefault.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Rebuilds the five default rows and resets mapAllExtension, discarding any
				// user-added or loaded rows.
				initMakeTable();
				model.fireTableDataChanged();
			}
		});
		panel.add(btnDefault);

		// 추가버튼
		btnAdd.setText(Localization.getString(rb, "button.add"));
		btnAdd.setBounds(329, 146, 71, 22);
		btnAdd.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Refuses to add while the last row's extension is null or blank. For example,
				// with 3 rows and an empty third row, the message shows the number 3 between its
				// two localized halves.
				if (model.getRowCount() != 0 && (model.getValueAt(model.getRowCount()-1, 0) == null || model.getValueAt(model.getRowCount()-1, 0).toString().trim().equals(""))) {
					parent.showMessage(Localization.getString(rb, "message.input.extention1")
							+ model.getRowCount() + Localization.getString(rb, "message.input.extention2"));
					return;
				}

				// Appends a row whose cells are blank, so the next Add is blocked until its
				// extension is filled in.
				model.append(" | | ");
				model.fireTableDataChanged();
				isAddExtends = true;
			}
		});
		panel.add(btnAdd);

		// 삭제버튼
		btnDel.setText(Localization.getString(rb, "button.delete"));
		btnDel.setBounds(401, 146, 70, 22);
		btnDel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Any open cell edit is stopped before reading values, so an extension that is
				// being typed is committed before it is compared.
				int[] iSels = table.getSelectedRows();
				if (iSels.length > 0) {
					// Editing된 데이터 저장을 위해 추가
					if (table.getCellEditor() != null) {
						table.getCellEditor().stopCellEditing();
					}

					// The preview archive name is lowercased once here; it is null when there is
					// no previewHandler or no zip name.
					String sZipFile = CommonData.getIntance().previewHandler != null
							&& CommonData.getIntance().previewHandler.sZipFileName != null ? CommonData.getIntance().previewHandler.sZipFileName.toLowerCase() : null;
					// Rows are deleted from the highest selected index downward, so removing one
					// row never shifts the index of a row still waiting. With rows 1 and 3
					// selected, row 3 goes first and row 1 keeps its index.
					for (int i = iSels.length - 1; i >= 0; i--) {
						String sExtention = table.getValueAt(iSels[i], 0)
								.toString();
						
						// A row is kept, and a message shown, when the preview path or the preview
						// zip name ends with that extension (case-insensitive). For example,
						// preview path "a.LOG" protects the row "log".
						if ((parent.pPreview.tfPreviewPath.getText().toLowerCase().endsWith(sExtention.toLowerCase())) 
								|| sZipFile != null	&& sZipFile.endsWith(sExtention.toLowerCase())) {
							parent.showMessage(Localization.getString(rb, "message.not.delete.preview.file.extention"));
						} else {
							model.delete(iSels[i]);
							model.fireTableDataChanged();
						}					
					}
					
					// 선택하게 하기 위해 추가
					int iLastRow = table.getRowCount() - 1;
					if (iLastRow >= 0) {
						table.getSelectionModel().setSelectionInterval(
								iLastRow, iLastRow);
					}
				} else {
					parent.showMessage(Localization.getString(rb, "message.select.delete.row"));
				}
			}
		});
		panel.add(btnDel);

		// 날짜판넬 생성

		JPanel pLogDate = new JPanel();
		pLogDate.setLayout(null);
		pLogDate.setBorder(new TitledBorder(
				new LineBorder(Color.GRAY, 1, false), Localization.getString(
						rb, "title.border.log.create.date"), 0, 0,
				null, null));
		pLogDate.setBounds(-1, 183, 486, 74);
		pFileListFilter.add(pLogDate);

		// The calendars get a locale from the language code: "ko" and "jp" map to Korea and Japan,
		// and any other code falls back to English.
		if (CommonData.getIntance().sLanguage.equals("ko")) {
			pCalendarFrom.setLocale(Locale.KOREA);
			pCalendarTo.setLocale(Locale.KOREA);
		} else if (CommonData.getIntance().sLanguage.equals("jp")) {
			pCalendarFrom.setLocale(Locale.JAPAN);
			pCalendarTo.setLocale(Locale.JAPAN);
		} else {
			pCalendarFrom.setLocale(Locale.ENGLISH);
			pCalendarTo.setLocale(Locale.ENGLISH);
		}

		chkLogDate.setText(Localization.getString(rb, "check.box.log.create.date"));
		chkLogDate.setBounds(23, 18, 446, 22);
		chkLogDate.setFocusable(false);
		chkLogDate.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Both branches keep the calendar text fields disabled, so dates can only be
				// picked through the calendar buttons; the checkbox only toggles those buttons and
				// the From/To labels.
				if (chkLogDate.isSelected()) {
					pCalendarFrom.setDateFormatString("yyyy-MM-dd");
					pCalendarTo.setDateFormatString("yyyy-MM-dd");
					pCalendarFrom.setButtonEnabled(true);
					pCalendarFrom.setTextFieldEnbled(false);
					pCalendarTo.setButtonEnabled(true);
					pCalendarTo.setTextFieldEnbled(false);
					setDateLableEnabled(true);
				} else {
					pCalendarFrom.setDateFormatString("yyyy-MM-dd");
					pCalendarTo.setDateFormatString("yyyy-MM-dd");
					pCalendarFrom.setButtonEnabled(false);
					pCalendarFrom.setTextFieldEnbled(false);
					pCalendarTo.setButtonEnabled(false);
					pCalendarTo.setTextFieldEnbled(false);
					setDateLableEnabled(false);
				}
			}
		});
		pLogDate.add(chkLogDate);

		laFrom.setText(Localization.getString(rb, "label.from"));
		pLogDate.add(laFrom);

		laTo.setText(Localization.getString(rb, "label.to"));
		pLogDate.add(laTo);

		pCalendarFrom.setButtonEnabled(false);
		pCalendarFrom.setLocale(locale);
		pLogDate.add(pCalendarFrom);

		pCalendarTo.setButtonEnabled(false);
		pCalendarTo.setLocale(locale);
		pLogDate.add(pCalendarTo);

		// The date controls start disabled, matching chkLogDate's initial unchecked state.
		setDateLableEnabled(false);
		setDateComponent();

		pCalendarFrom.setDateFormatString("yyyy-MM-dd");
		pCalendarTo.setDateFormatString("yyyy-MM-dd");

		// 파일사이즈 판넬 생성
		JPanel pFileSize = new JPanel();
		pFileSize
				.setBorder(new TitledBorder(new LineBorder(Color.GRAY, 1, false),
						Localization.getString(rb, "title.border.file.size"), 0,
						0, null, null));
		pFileSize.setLayout(null);
		pFileSize.setBounds(0, 262, 486, 70);
		pFileListFilter.add(pFileSize);

		// 파일용량 체크박스
		if (parent.isNewProject) {
			chkFileSize.setSelected(false);
		} else {
			if (parent.main.projectInfo != null && ((FileFilterHandler) parent.main.projectInfo.objFileFilter).isFileSizeCheck == true) {
				chkFileSize.setSelected(true);
			} else {
				chkFileSize.setSelected(false);
			}
		}
		chkFileSize.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (chkFileSize.isSelected()) {
					tfMaximumSize.setEnabled(true);
					tfMinimumSize.setEnabled(true);
					comboSize.setEnabled(true);
					setFileLableEnabled(true);
				} else {
					tfMaximumSize.setEnabled(false);
					tfMinimumSize.setEnabled(false);
					comboSize.setEnabled(false);
					setFileLableEnabled(false);
				}
			}
		});
		chkFileSize.setText(Localization.getString(rb, "check.box.filter.file.size"));
		chkFileSize.setBounds(20, 16, 357, 22);
		chkFileSize.setFocusable(false);
		pFileSize.add(chkFileSize);

		laMinimum.setText(Localization.getString(rb, "label.minimum"));
		pFileSize.add(laMinimum);

		tfMinimumSize = new UserDefineTextField(parent, 0, 999999999, 10);
		pFileSize.add(tfMinimumSize);

		laExcess.setText(Localization.getString(rb, "label.excess"));
		pFileSize.add(laExcess);

		laMaximum.setText(Localization.getString(rb, "label.maximum"));
		pFileSize.add(laMaximum);

		tfMaximumSize = new UserDefineTextField(parent, 0, 999999999, 10);
		pFileSize.add(tfMaximumSize);

		laUnder.setText(Localization.getString(rb, "label.under"));
		pFileSize.add(laUnder);

		// Must run after both size text fields are constructed, because it calls setBounds on
		// them.
		setFileSizeComponent();

		// 사이즈 콤보 생성(KB, MB, GB)
		comboSizeModel.addElement("KByte");
		comboSizeModel.addElement("MByte");
		comboSizeModel.addElement("GByte");
		comboSize = new JComboBox(comboSizeModel);
		comboSize.setBounds(385, 41, 85, 22);
		comboSize.setFocusable(false);
		pFileSize.add(comboSize);

		// This syncs the size controls with chkFileSize's initial state. It has to run after
		// comboSize exists; the checkbox listener only runs on clicks, so without this block the
		// controls would ignore a preselected checkbox.
		if (chkFileSize.isSelected()) {
			tfMaximumSize.setEnabled(true);
			tfMinimumSize.setEnabled(true);
			comboSize.setEnabled(true);
			setFileLableEnabled(true);
		} else {
			tfMaximumSize.setEnabled(false);
			tfMinimumSize.setEnabled(false);
			comboSize.setEnabled(false);
			setFileLableEnabled(false);
		}

		// 제외 파일 설정
		JPanel panel_1 = new JPanel();
		panel_1.setLayout(null);
		panel_1.setBorder(new TitledBorder(new LineBorder(Color.GRAY, 1, false), Localization.getString(rb, "title.border.hidden.file.in.list"), 0, 0, null, null));
		panel_1.setBounds(0, 338, 486, 58);
		pFileListFilter.add(panel_1);

		// UI 설정
		tfExcludeFile = new JTextField();
		tfExcludeFile.setBounds(15, 23, 455, 22);
		panel_1.add(tfExcludeFile);

		// The tree is built first, then the default extension rows; a loaded project may later
		// replace those rows through setFileExtension.
		initMakeTree();
		initMakeTable();
	}

	/**
	 * English puts each label before its calendar, while other languages put the calendar first
	 * and the label after it, matching word order. Both calendars and labels must already exist.
	 */
	private void setDateComponent() {
		if (CommonData.getIntance().sLanguage.equals("en")) {
			laFrom.setBounds(50, 45, 43, 22);
			pCalendarFrom.setBounds(85, 43, 110, 22);

			laTo.setBounds(249, 44, 43, 22);
			pCalendarTo.setBounds(270, 44, 110, 22);
		} else  {
			pCalendarFrom.setBounds(57, 43, 110, 22);
			laFrom.setBounds(170, 45, 43, 22);

			pCalendarTo.setBounds(242, 44, 110, 22);
			laTo.setBounds(355, 44, 43, 22);
		}
	}

	/**
	 * The layout is chosen per language, as in setDateComponent. English order is excess label,
	 * minimum label, minimum field, under label, maximum label, maximum field; other languages put
	 * each field's label first and the excess or under label after the field.
	 */
	private void setFileSizeComponent() {
		if (CommonData.getIntance().sLanguage.equals("en")) {
			laExcess.setBounds(18, 41, 40, 22);
			
			laMinimum.setBounds(61, 41, 40, 22);
			tfMinimumSize.setBounds(85, 41, 110, 22);
			
			laUnder.setBounds(205, 41, 40, 22);	
			
			laMaximum.setBounds(243, 41, 40, 22);
			tfMaximumSize.setBounds(270, 41, 110, 22);
		} else {
		    laMinimum.setBounds(25, 41, 40, 22);
		    tfMinimumSize.setBounds(55, 41, 110, 22);
		    
		    laExcess.setBounds(167, 41, 40, 22);
		    
		    laMaximum.setBounds(210, 41, 40, 22);
		    tfMaximumSize.setBounds(241, 41, 110, 22);
		    
		    laUnder.setBounds(354, 41, 40, 22);
		}
	}

	// 트리 생성
	public void initMakeTree() {
		// Each group node ("00") holds a single leaf whose code 0–4 picks the panel in
		// OptionSelectionListener. Only the file-list leaf starts with flag "true", so the
		// renderer draws it as selected before any real selection happens.
		DefaultMutableTreeNode groupFileList = new DefaultMutableTreeNode("00|" + Localization.getString(rb, "tree.group.file.list") + "|false|group");
		nodeFileList = new DefaultMutableTreeNode("0|" + Localization.getString(rb, "tree.node.file.list") + "|true|node");

		DefaultMutableTreeNode groupFileSave = new DefaultMutableTreeNode("00|" + Localization.getString(rb, "tree.group.save.path") +"|false|group");
		nodeFileSave = new DefaultMutableTreeNode("1|" + Localization.getString(rb, "tree.node.save.path") + "|false|node");

		DefaultMutableTreeNode groupFilePasswd = new DefaultMutableTreeNode("00|" + Localization.getString(rb, "tree.group.password") + "|false|group");
		nodeFilePasswd = new DefaultMutableTreeNode("2|" + Localization.getString(rb, "tree.node.password") + "|false|node");

		DefaultMutableTreeNode groupMail = new DefaultMutableTreeNode("00|" + Localization.getString(rb, "tree.group.set.smtp") + "|false|group");
		nodeMailSMTP = new DefaultMutableTreeNode("3|" + Localization.getString(rb, "tree.node.set.smtp") + "|false|node");

		DefaultMutableTreeNode groupEncodeing = new DefaultMutableTreeNode("00|" + Localization.getString(rb, "tree.group.encoding") + "|false|group");
		nodeCharEncoding = new DefaultMutableTreeNode("4|" + Localization.getString(rb, "tree.node.character.encoding") + "|false|node");

		groupFileList.add(nodeFileList);
		groupFileSave.add(nodeFileSave);
		groupFilePasswd.add(nodeFilePasswd); // 비밀번호설정 트리
		groupMail.add(nodeMailSMTP); // SMTP 트리
		groupEncodeing.add(nodeCharEncoding); // character encoding 트리

		// The groups are added with mail before password, so the tree shows SMTP third although
		// its leaf code is 3 and the password code is 2; codes, not positions, decide the panel.
		root.add(groupFileList);
		root.add(groupFileSave);
		root.add(groupMail);
		root.add(groupFilePasswd);
		root.add(groupEncodeing);

		// Expansion is queued on the event thread, and revalidate lets the scroll pane pick up the
		// new rows.
		allExpendNode(root);
		revalidate();
	}

	// 기본확장자 셋
	public void initMakeTable() {
		// The table is reset to five rows (gz, idx, log, txt, zip) with localized comments. The
		// map is rebuilt so that every entry of Default_Extensions is marked as preview and not
		// default, each with the preview comment.
		model.removeAll();
		model.append("gz|" + Localization.getString(rb, "data.default.extention.comment.gz"));
		model.append("idx|" + Localization.getString(rb, "data.default.extention.comment.idx"));
		model.append("log|" + Localization.getString(rb, "data.default.extention.comment.log"));
		model.append("txt|" + Localization.getString(rb, "data.default.extention.comment.txt"));
		model.append("zip|" + Localization.getString(rb, "data.default.extention.comment.zip"));
		model.fireTableDataChanged(); // model ui 업데이트

		// A TreeMap keeps the extensions sorted by key, and each call replaces the previous map
		// rather than adding to it.
		mapAllExtension = new TreeMap<String, FileExtentionHandler>();
		for (int i = 0; i < FileExtentionHandler.Default_Extensions.length; i++) {
			FileExtentionHandler handler = new FileExtentionHandler();
			handler.sDescription = Localization.getString(rb, "data.preview.file.extention.comment");
			handler.isDefault = false;
			handler.isPreview = true;
			mapAllExtension.put(FileExtentionHandler.Default_Extensions[i]
					.toString(), handler);
		}
	}

	// gz, idx 기본확장자 셋
	public void initSecureworksMakeTable() {
		// Same reset as initMakeTable, but only the gz and idx rows are put in the table, while
		// mapAllExtension still gets an entry for every Default_Extensions value.
		model.removeAll();
		model.append("gz|" + Localization.getString(rb, "data.default.extention.comment.gz"));
		model.append("idx|" + Localization.getString(rb, "data.default.extention.comment.idx"));
		model.fireTableDataChanged(); // model ui 업데이트

		mapAllExtension = new TreeMap<String, FileExtentionHandler>();
		for (int i = 0; i < FileExtentionHandler.Default_Extensions.length; i++) {
			FileExtentionHandler handler = new FileExtentionHandler();
			handler.sDescription = Localization.getString(rb, "data.preview.file.extention.comment");
			handler.isDefault = false;
			handler.isPreview = true;
			mapAllExtension.put(FileExtentionHandler.Default_Extensions[i]
					.toString(), handler);
		}
	}

	// open된 데이터의 확장자 추가
	@SuppressWarnings("unchecked")
	public void addFileExtension(String sExtension) {
		// Adds the opened file's extension and the preview zip file's extension to the table when
		// they are missing, each as a preview entry with the preview comment. Matching is trimmed
		// and case-insensitive against column 0 of every row.
		boolean isExtend = false;
		boolean isZipFilename = false;

		String sZipFileName = CommonData.getIntance().previewHandler != null ? CommonData.getIntance().previewHandler.sZipFileName : null;
		// The zip extension is the text after the last dot, so "logs.tar.GZ" gives "GZ". A zip
		// name without a dot, or no zip name at all, leaves it null and skips the zip step.
		sZipFileName = sZipFileName != null && sZipFileName.lastIndexOf(".") != -1 ? sZipFileName.substring(sZipFileName.lastIndexOf(".") + 1) : null;

		String sEntryExt = null;
		for (int i = 0; i < table.getRowCount(); i++) {
			// Every row must hold a non-null extension, because toString is called on column 0
			// without a null check.
			sEntryExt = table.getValueAt(i, 0).toString().trim().toLowerCase();
			if (sEntryExt.equals(sExtension.trim().toLowerCase())) {
				isExtend = true;
			} else if (sZipFileName != null && sEntryExt.equals(sZipFileName.trim().toLowerCase())) {
				isZipFilename = true;
			}
		}

		// The row and the map entry keep sExtension's original case, even though matching above
		// ignored case.
		if (!isExtend) {
			model.append(sExtension + "|" + Localization.getString(rb, "data.preview.file.extention.comment"));
			model.fireTableDataChanged(); // model ui 업데이트

			FileExtentionHandler handler = new FileExtentionHandler();
			handler.sDescription = Localization.getString(rb, "data.preview.file.extention.comment");
			handler.isDefault = false;
			handler.isPreview = true;
			mapAllExtension.put(sExtension, handler);
		}

		// 동일한 zipFiele의 확장자가 없으면 추가한다
		if (sZipFileName != null && !isZipFilename) {
			model.append(sZipFileName + "|" + Localization.getString(rb, "data.preview.file.extention.comment"));
			model.fireTableDataChanged(); // model ui 업데이트

			FileExtentionHandler handler = new FileExtentionHandler();
			handler.sDescription = Localization.getString(rb, "data.preview.file.extention.comment");
			handler.isDefault = false;
			handler.isPreview = true;
			mapAllExtension.put(sZipFileName, handler);
		}
	}

	// open된 데이터의 확장자 설정
	@SuppressWarnings("unchecked")
	public void setFileExtension(
			Map<String, FileExtentionHandler> mapExtension) {
		// There are six comments: five default-extension comments followed by the preview comment,
		// which is always used as the last element below.
		Object[] objComments = { 
			Localization.getString(rb, "data.default.extention.comment.gz"), 
			Localization.getString(rb, "data.default.extention.comment.idx"),
			Localization.getString(rb, "data.default.extention.comment.log"), 
			Localization.getString(rb, "data.default.extention.comment.txt"),
			Localization.getString(rb, "data.default.extention.comment.zip"),
			Localization.getString(rb, "data.preview.file.extention.comment") };
		mapDefault = new HashMap();
		// Default_Extensions is paired with objComments by position, so its order decides which
		// comment each default extension gets. It must have no more than six entries, or
		// objComments[i] goes out of range.
		for (int i = 0; i < FileExtentionHandler.Default_Extensions.length; i++) {
			mapDefault.put(FileExtentionHandler.Default_Extensions[i], objComments[i]);
		}

		// The caller's map object itself is kept (plain assignment), so later addFileExtension
		// calls write into that same map.
		mapAllExtension = mapExtension;
		model.removeAll();
		Iterator keyIterator = (Iterator) mapExtension.keySet().iterator();
		while (keyIterator.hasNext()) {
			Object objKey = (String) keyIterator.next();
			FileExtentionHandler extHandler = mapExtension.get(objKey);
			Object objValue = "";
			// Comments are chosen as follows. A default extension found in mapDefault shows the
			// localized default comment even if a different description was stored, so "log" shows
			// the current log comment. A default not found there shows its stored description. A
			// preview extension shows the preview comment. Anything else shows its stored
			// description.
			if (extHandler.isDefault) {
				if (mapDefault.containsKey(objKey)) {
					// 사용자가 변경했을수도 있지만 여기선 기본값을 설정한다.
					objValue = mapDefault.get(objKey);
				} else {
					objValue = extHandler.sDescription;
				}
			} else if (extHandler.isPreview) {
				objValue = objComments[objComments.length - 1];
			} else {
				objValue = extHandler.sDescription;
			}

			model.append(objKey + "|" + objValue);
		}

		model.fireTableDataChanged(); // model ui 업데이트
	}

	/**
	 * Expands only the direct children of the node passed in. For the root this opens every group
	 * and so reveals each leaf; deeper levels are not walked.
	 */
	private void allExpendNode(final DefaultMutableTreeNode node) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				@SuppressWarnings("unchecked")
				Enumeration e = node.children();
				while (e.hasMoreElements()) {
					DefaultMutableTreeNode groupNode = (DefaultMutableTreeNode) e
							.nextElement();
					tree.expandPath(new TreePath(groupNode.getPath()));
				}
			}
		});
	}

	/**
	 * The caller must pass a non-null path whose last element is a DefaultMutableTreeNode.
	 */
	protected DefaultMutableTreeNode getTreeNode(TreePath path) {
		return ((DefaultMutableTreeNode) path
				.getLastPathComponent());
	}

	// 트리 그리는 클래스 상속
	class UserTreeCellRenderer extends DefaultTreeCellRenderer {
		public UserTreeCellRenderer() {
			setFont(new Font("", Font.PLAIN, 12));
		}

		/**
		 * A value without a '|' is shown as plain text. Otherwise the value must have at least
		 * four '|' fields: field 2 "true" forces the selected look, field 3 picks the icon (none
		 * for "group", root icon for "root", option icon otherwise), and field 1 is the label.
		 * Localized labels must not contain '|', or the fields shift.
		 */
		@Override
		public Component getTreeCellRendererComponent(JTree tree,
				Object objValue, boolean isSelected, boolean isExpanded,
				boolean isLeaf, int iRow, boolean hasFocus) {
			if (objValue != null) {
				String sSplit = objValue.toString();
				String[] sStrs = sSplit.split("\\|");
				if (sStrs.length == 1) {
					setText(sStrs[0]);
					return this;
				}

				// The forced selected and focus state is what highlights the file-list leaf at
				// startup, before DirSelectionListener clears the flags.
				if (sStrs[2].equals("true")) {
					isSelected = true;
					hasFocus = true;
				}
				super.getTreeCellRendererComponent(tree, objValue, isSelected,
						isExpanded, isLeaf, iRow, hasFocus);

				if (sStrs[3].equals("group"))
				{
					setIcon(null);
				}	
				else if (sStrs[3].equals("root"))
				{
					setIcon(ImagePath.getInstance().imgTreeOptionRoot);
				}
				else
					setIcon(ImagePath.getInstance().imgTreeOption);

				setText(sStrs[1]);
			} else {
				super.getTreeCellRendererComponent(tree, objValue, isSelected,
						isExpanded, isLeaf, iRow, hasFocus);
			}

			// The selection background is always black, and the text is white when the cell is
			// selected (or forced) and dark gray otherwise.
			setBackgroundSelectionColor(Color.black);
			if (isSelected) {
				setForeground(Color.white);
			} else {
				setForeground(Color.darkGray); // 선택안된곳의 글자 폰트 색상
			}
			
			return this;
		}
	}

	// 트리 노드의 선택 표시 초기화
	class DirSelectionListener implements TreeSelectionListener {
		@Override
		public void valueChanged(TreeSelectionEvent event) {
			// Rewrites each node two levels below the root so that its flag field is "false",
			// which drops the startup highlight on the first real selection. The tree is then
			// repainted and the selected node recorded.
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree
					.getModel().getRoot();
			@SuppressWarnings("unchecked")
			Enumeration eleNode = root.children();
			DefaultMutableTreeNode node = null;

			while (eleNode.hasMoreElements()) {
				node = (DefaultMutableTreeNode) eleNode.nextElement();
				@SuppressWarnings("unchecked")
				Enumeration eleNode2 = node.children();
				while (eleNode2.hasMoreElements()) {
					node = (DefaultMutableTreeNode) eleNode2.nextElement();
					String[] sStrNodes = node.getUserObject().toString()
							.split("\\|");
					// Only field 2 changes; the code, label and kind are copied back, so each
					// grandchild node must already have four fields.
					node.setUserObject(sStrNodes[0] + "|" + sStrNodes[1] + "|"
							+ "false|" + sStrNodes[3]); // 초기화
				}
			}

			tree.repaint();
			selectNode = getTreeNode(event.getPath());
		}
	}

	// 트리에서 선택시 이벤트 처리
	class OptionSelectionListener implements TreeSelectionListener {
		@SuppressWarnings("unchecked")
		@Override
		public void valueChanged(TreeSelectionEvent e) {
			try {
				// A null path is ignored, and selecting the root only records it.
				TreePath path = e.getPath();
				if (path == null) {
					return;
				}

				selectNode = getTreeNode(path);
				if (selectNode.isRoot()) {
					return;
				}

				String[] sStrNodes = selectNode.getUserObject().toString()
						.split("\\|");
				// A non-root node with code "000" is expanded instead of changing the panel.
				if (sStrNodes[0].equals("000")) {
					tree.expandPath(path);
					return;
				}

				// Group nodes ("00") leave the current panel in place.
				if (sStrNodes[0].equals("00")) {
					return;
				}

				// The current panel is removed and the one for leaf code 0–4 is added. Any other
				// code leaves pMain empty until the next selection.
				pMain.removeAll();
				if (sStrNodes[0].equals("0")) {
					pMain.add(pFileListFilter, BorderLayout.CENTER);
				} else if (sStrNodes[0].equals("1")) {
					pMain.add(pFileSave, BorderLayout.CENTER);
				} else if (sStrNodes[0].equals("2")) {
					pMain.add(pPassword, BorderLayout.CENTER);
				} else if (sStrNodes[0].equals("3")) {
					pMain.add(pMail, BorderLayout.CENTER);
					// The SMTP panel's SSL combo has its UI refreshed each time that page is
					// shown.
					pMail.comboSsl.updateUI();
				} else if (sStrNodes[0].equals("4")) {
					pMain.add(pEncoding, BorderLayout.CENTER);
				}

				pMain.revalidate();
				pMain.repaint();
			} catch (NullPointerException ne) {
				ne.printStackTrace();
			}
		}
	}

	// 테이블 헤더 렌더러
	class TableHeaderRenderer extends JLabel implements TableCellRenderer {
		public TableHeaderRenderer() {
			setHorizontalTextPosition(SwingConstants.LEFT);
			setHorizontalAlignment(SwingConstants.CENTER);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object objValue, boolean isSelected, boolean hasFocus,
				int iRow, int iColumn) {
			// A null header value returns early, leaving the previous text and border in place.
			if (objValue == null) {
				return this;
			}

			setText(objValue == null ? "" : objValue.toString());
			setBorder(BorderFactory.createLineBorder(Color.gray));
			return this;
		}
	}

	class NormalCellRenderer extends DefaultTableCellRenderer {
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object objValue, boolean isSelected, boolean hasFocus,
				int iRow, int iColumn) {
			// The default renderer runs first for colors and selection, then the text is replaced,
			// with null shown as an empty string, and left-aligned.
			super.getTableCellRendererComponent(table, objValue, isSelected,
					hasFocus, iRow, iColumn);
			if (objValue == null) {
				objValue = "";
			}

			setText(objValue.toString());
			setHorizontalAlignment(SwingConstants.LEFT);

			return this;
		}
	}

	// 테이블에서 수정시 처리
	class UserDefaultCellEditor extends DefaultCellEditor {
		boolean isDefault;
		String sValue = "";

		/**
		 * Losing focus commits the edit through stopCellEditing, so clicking elsewhere runs the
		 * duplicate check just as pressing Enter does.
		 */
		public UserDefaultCellEditor() {
			super(new JTextField());
			editFiled = (JTextField) editorComponent;
			editFiled.addFocusListener(new FocusListener() {
				@Override
				public void focusGained(FocusEvent e) {
				}

				@Override
				public void focusLost(FocusEvent e) {
					stopCellEditing();
				}
			});
		}

		@Override
		public Component getTableCellEditorComponent(JTable table,
				Object objValue, boolean isSelected, int iRow, int iColumn) {
			// The edited row and column are stored on the outer panel, so only the edit most
			// recently started is tracked, for every editor.
			final JTextField myField = (JTextField) super
					.getTableCellEditorComponent(table, objValue, isSelected,
							iRow, iColumn);
			ProjectOptionPanel.this.iRow = iRow;
			ProjectOptionPanel.this.iCol = iColumn;
			// objValue must be non-null; a null cell value would throw here.
			myField.setText(objValue.toString());

			return myField;
		}

		@Override
		public boolean stopCellEditing() {
			// When the extension column is being edited, the trimmed value is compared with column
			// 0 of every other row. A match shows a message, keeps the editor open and returns false.
			sValue = delegate.getCellEditorValue().toString().trim();
			for (int i = 0; i < table.getRowCount(); i++) {
				if (i == iRow) {
					continue;
				}

				// The comparison is exact after trimming, so "log" against an existing "log " is
				// refused, but "LOG" against "log" passes. Edits in the comment column never
				// match, because iCol is not 0.
				if (iCol == 0 && table.getValueAt(i, 0).toString().trim().equals(sValue)) {
					parent.showMessage(Localization.getString(rb, "message.already.existed.extention"));
					return false;
				}
			}

			// After the duplicate check passes, the delegate commits the value in either case.
			if (isDefault) {
				return delegate.stopCellEditing();
			} else {
				return delegate.stopCellEditing();
			}
		}
	}

	protected class PatternDocument extends PlainDocument {
		@Override
		public void insertString(int iOffs, String sStr, AttributeSet a)
				throws BadLocationException {
			// Filters each inserted string. Braces and characters from isSpecialCharCheck's list
			// are kept, other characters are kept only if they appear in cCheckChars, and
			// everything else is dropped. For example, "abc{s}" is inserted as "{s}" and "x.y" as
			// ".".
			char[] cSources = sStr.toCharArray();
			char[] cResults = new char[cSources.length];
			int j = 0;

			boolean isCheck = false;
			// cResults has the length of the source and j grows at most once per source character,
			// so the copy can never overflow.
			for (int i = 0; i < cResults.length; i++) {
				if (cSources[i] != '{' && cSources[i] != '}'
						&& !isSpecialCharCheck(cSources[i] + "")) {

					for (int k = 0; k < cCheckChars.length; k++) {
						if (cCheckChars[k] == cSources[i]) {
							isCheck = true;
						}
					}

					if (isCheck) {
						cResults[j++] = cSources[i];
						isCheck = false;
					}
				} else {
					cResults[j++] = cSources[i];
				}
			}
			super.insertString(iOffs, new String(cResults, 0, j), a);
		}
	}

	/*******************************************************************************************************************
	 * @method : isSpecialCharCheck(String)
	 * @param sStr
	 * @return
	 * @desc : 특수문자 체크 기능
	 ******************************************************************************************************************/
	private boolean isSpecialCharCheck(String sStr) {
		// Returns true as soon as any character of sStr appears in this list; an empty string
		// returns false.
		char[] cSpecials = { '\\', ':', '?', '*', '"', '<', '>', '|', ',', '^',
				'&', '=', '@', '!', '#', '$', '{', '}', '~', '`', '+', '%',
				'(', ')', '/', '[', ']', '_', '-', '.' };
		for (int i = 0; i < cSpecials.length; i++) {
			for (int j = 0; j < sStr.length(); j++) {
				if (cSpecials[i] == sStr.charAt(j)) {
					return true;
				}
			}
		}

		return false;
	}

	/*******************************************************************************************************************
	 * @method : inputCheck()
	 * @return
	 * @desc : 입력체크 - 진행과정
	 ******************************************************************************************************************/
	public boolean inputCheck() {
		// The checks run in a fixed order and stop at the first failure: a blank last extension,
		// an empty table, the date range, the size range, then the mail and password panels. Each
		// failure on this page shows a message and switches back to the file-list panel and its
		// tree row.
		if ((model.getRowCount() > 0 && model.getValueAt(model.getRowCount()-1, 0) == null) 
				|| (model.getRowCount() > 0 && model.getValueAt(model.getRowCount()-1, 0).toString().trim().equals(""))) {
			parent.showMessage(Localization.getString(rb, "message.not.input.extention"));
			// The panel and tree selection are changed only when another panel is showing, so the
			// user lands on the fields that need fixing.
			if (pMain.getComponent(0) != pFileListFilter) {
				pMain.removeAll();
				pMain.add(pFileListFilter, BorderLayout.CENTER);
				pMain.repaint();

				int iRow = tree.getRowForPath(new TreePath(nodeFileList.getPath()));
				tree.setSelectionRow(iRow);
				revalidate();
			}
			
			return false;
		}

		// An empty table is rejected after the blank-row check, which already requires at least
		// one row to fire.
		if (model.getRowCount() == 0) {
			parent.showMessage(Localization.getString(rb, "message.input.over.one"));
			
			return false;
		}

		if (chkLogDate.isSelected()) {
			if (pCalendarFrom.getDate() == null || pCalendarTo.getDate() == null) {
				parent.showMessage(Localization.getString(rb, "message.not.input.from.date"));
				
				if (pMain.getComponent(0) != pFileListFilter) {
					pMain.removeAll();
					pMain.add(pFileListFilter, BorderLayout.CENTER);
					pMain.repaint();

					int iRow = tree.getRowForPath(new TreePath(nodeFileList.getPath()));
					tree.setSelectionRow(iRow);
					revalidate();
				}

				return false;
			}

			// 선택한 날짜가 오늘 이후인지 체크
			Calendar calToday = Calendar.getInstance();
			// Clearing the time fields sets today to midnight. At noon on some day, "today"
			// becomes that day's 00:00, so choosing that same day passes and choosing the next day
			// is rejected as a future date.
			calToday.clear(Calendar.HOUR);
			calToday.clear(Calendar.HOUR_OF_DAY);
			calToday.clear(Calendar.MINUTE);
			calToday.clear(Calendar.SECOND);
			calToday.clear(Calendar.MILLISECOND);

			Date today = calToday.getTime();

			// Both dates are compared with their time cleared. The null check above uses getDate,
			// so both calendars must hold a date before these calls.
			Date selectDay1 = pCalendarFrom.getDateClearTime();
			Date selectDay2 = pCalendarTo.getDateClearTime();

			if (selectDay1.getTime() > today.getTime()) {
				parent.showMessage(Localization.getString(rb, "message.input.from.date.future.more.today"));

				if (pMain.getComponent(0) != pFileListFilter) {
					pMain.removeAll();
					pMain.add(pFileListFilter, BorderLayout.CENTER);
					pMain.repaint();

					int iRow = tree.getRowForPath(new TreePath(nodeFileList.getPath()));
					tree.setSelectionRow(iRow);
					revalidate();
				}

				return false;
			}

			if (selectDay2.getTime() > today.getTime()) {
				parent.showMessage(Localization.getString(rb, "message.input.to.date.future.more.today"));

				if (pMain.getComponent(0) != pFileListFilter) {
					pMain.removeAll();
					pMain.add(pFileListFilter, BorderLayout.CENTER);
					pMain.repaint();

					int iRow = tree.getRowForPath(new TreePath(nodeFileList.getPath()));
					tree.setSelectionRow(iRow);
					revalidate();
				}

				return false;
			}

			// From must not be after To; equal dates pass.
			if (selectDay1.getTime() > selectDay2.getTime()) {
				parent.showMessage(Localization.getString(rb, "message.input.date.future.more.front"));

				if (pMain.getComponent(0) != pFileListFilter) {
					pMain.removeAll();
					pMain.add(pFileListFilter, BorderLayout.CENTER);
					pMain.repaint();

					int iRow = tree.getRowForPath(new TreePath(nodeFileList.getPath()));
					tree.setSelectionRow(iRow);
					revalidate();
				}

				return false;
			}
		}

		// The size fields are checked only while the filter is on. Values are read as text and
		// parsed to long here, because getMinSize and getMaxSize parse without any checks.
		if (chkFileSize.isSelected()) {
			String sMinSize = tfMinimumSize.getText();
			String sMaxSize = tfMaximumSize.getText();
			if (sMinSize.equals("")) {
				parent.showMessage(Localization.getString(rb, "message.input.minimum.size"));

				if (pMain.getComponent(0) != pFileListFilter) {
					pMain.removeAll();
					pMain.add(pFileListFilter, BorderLayout.CENTER);
					pMain.repaint();

					int iRow = tree.getRowForPath(new TreePath(nodeFileList.getPath()));
					tree.setSelectionRow(iRow);
					revalidate();
				}

				setErrorFocuce();
				tfMinimumSize.requestFocus();

				return false;
			}

			if (sMaxSize.equals("")) {
				parent.showMessage(Localization.getString(rb, "message.input.maximum.size"));

				if (pMain.getComponent(0) != pFileListFilter) {
					pMain.removeAll();
					pMain.add(pFileListFilter, BorderLayout.CENTER);
					pMain.repaint();

					int iRow = tree.getRowForPath(new TreePath(nodeFileList.getPath()));
					tree.setSelectionRow(iRow);
					revalidate();
				}

				setErrorFocuce();
				tfMaximumSize.requestFocus();

				return false;
			}

			// Text that fails Long.parseLong is rejected only if it contains '.' or '-'. Other
			// unparsable text leaves the value at 0 and validation goes on. Text like "-5" parses,
			// so the negative check below catches it.
			long lMinSize = 0, lMaxSize = 0;
			try {
				lMinSize = Long.parseLong(sMinSize);
			} catch (NumberFormatException e) {
				// Each size error first moves the wizard to its log-position step through
				// setErrorFocuce and then focuses the bad field.
				if (sMinSize.indexOf(".") != -1 || sMinSize.indexOf("-") != -1) {
					parent.showMessage(Localization.getString(rb, "message.minimum.size.only.whole.number"));

					if (pMain.getComponent(0) != pFileListFilter) {
						pMain.removeAll();
						pMain.add(pFileListFilter, BorderLayout.CENTER);
						pMain.repaint();

						int iRow = tree.getRowForPath(new TreePath(nodeFileList.getPath()));
						tree.setSelectionRow(iRow);
						revalidate();
					}

					setErrorFocuce();
					tfMinimumSize.requestFocus();

					return false;
				}
			}

			// 최소 값이 음수인 경우
			if (lMinSize < 0) {
				parent.showMessage(Localization.getString(rb, "message.minimum.size.only.whole.number"));

				if (pMain.getComponent(0) != pFileListFilter) {
					pMain.removeAll();
					pMain.add(pFileListFilter, BorderLayout.CENTER);
					pMain.repaint();

					int iRow = tree.getRowForPath(new TreePath(nodeFileList.getPath()));
					tree.setSelectionRow(iRow);
					revalidate();
				}

				setErrorFocuce();
				tfMinimumSize.requestFocus();

				return false;
			}

			try {
				lMaxSize = Long.parseLong(sMaxSize);
			} catch (NumberFormatException e) {
				if (sMaxSize.indexOf(".") != -1 || sMaxSize.indexOf("-") != -1) {
					parent.showMessage(Localization.getString(rb, "message.maximum.size.only.whole.number"));
					if (pMain.getComponent(0) != pFileListFilter) {
						pMain.removeAll();
						pMain.add(pFileListFilter, BorderLayout.CENTER);
						pMain.repaint();

						int iRow = tree.getRowForPath(new TreePath(nodeFileList.getPath()));
						tree.setSelectionRow(iRow);
						revalidate();
					}

					setErrorFocuce();
					tfMaximumSize.requestFocus();

					return false;
				}
			}

			if (lMaxSize < 0) {
				parent.showMessage(Localization.getString(rb, "message.maximum.size.only.whole.number"));

				if (pMain.getComponent(0) != pFileListFilter) {
					pMain.removeAll();
					pMain.add(pFileListFilter, BorderLayout.CENTER);
					pMain.repaint();

					int iRow = tree.getRowForPath(new TreePath(nodeFileList.getPath()));
					tree.setSelectionRow(iRow);
					revalidate();
				}

				setErrorFocuce();
				tfMaximumSize.requestFocus();

				return false;
			}

			// The minimum must not exceed the maximum: 100 and 50 fail, while 50 and 50 pass. Both
			// values are in the unit chosen in comboSize.
			if (lMinSize > lMaxSize) {
				parent.showMessage(Localization.getString(rb, "message.big.minimum.more.than.maximum"));

				if (pMain.getComponent(0) != pFileListFilter) {
					pMain.removeAll();
					pMain.add(pFileListFilter, BorderLayout.CENTER);
					pMain.repaint();

					int iRow = tree.getRowForPath(new TreePath(nodeFileList.getPath()));
					tree.setSelectionRow(iRow);
					revalidate();

				}

				setErrorFocuce();
				tfMinimumSize.requestFocus();

				return false;
			}
		}

		// 메일체크
		if (!pMail.inputCheck()) {
			return false;
		}

		// 패스워드 체크
		if (!pPassword.inputCheck()) {
			return false;
		}

		return true;
	}

	/**
	 * The Add, Default and Delete buttons are enabled or disabled together.
	 */
	public void setExtensionButtonEnabled(boolean isEnable) {
		btnAdd.setEnabled(isEnable);
		btnDefault.setEnabled(isEnable);
		btnDel.setEnabled(isEnable);
	}

	/**
	 * Turning the table off blocks selection and editing, but the buttons stay as set by
	 * setExtensionButtonEnabled.
	 */
	public void setTableEditing(boolean isEdit) {
		table.setEnabled(isEdit);
	}

	/*******************************************************************************************************************
	 * @method : setErrorFocuce()
	 * @desc : 에러 발생시 로그 위치에 따라 해당 단계로 전환한다.
	 ******************************************************************************************************************/
	public void setErrorFocuce() {
		// A LOCAL log position sends the wizard to phase 2 and runs its third step; any other
		// position goes to phase 3 and the fourth step.
		if (parent.pLogType.getLogPosition() == ProjectLogTypePanel.LOCAL) {
			parent.setCurrentPhase(2);
			parent.threeProcess();
		} else {
			parent.setCurrentPhase(3);
			parent.fourProcess();
		}
	}
	
	public boolean isFileSizeCheck() {
		return chkFileSize.isSelected();
	}

	public boolean isFileDateCheck() {
		return chkLogDate.isSelected();
	}

	public Map<String, FileExtentionHandler> getIncludeExtension() {
		String sExtension = "";
		// The default extensions are collected into a Vector so that each table row can be tested
		// with contains, which uses equals, so case matters: "LOG" does not count as the default
		// "log".
		Vector<Object> vcExtensions = new Vector();
		for (int i = 0; i < FileExtentionHandler.Default_Extensions.length; i++) {
			vcExtensions.add(FileExtentionHandler.Default_Extensions[i]);
		}

		Map<String, FileExtentionHandler> mapExtension = new TreeMap<String, FileExtentionHandler>();
		for (int i = 0; i < table.getRowCount(); i++) {
			if (!table.getValueAt(i, 0).toString().trim().equals("")) {
				FileExtentionHandler extHandler = new FileExtentionHandler();
				sExtension = table.getValueAt(i, 0).toString().trim();
				// Default extensions are stored as default and not preview. Any other extension is
				// marked preview only if mapAllExtension has it flagged as preview.
				if (vcExtensions.contains(sExtension)) {
					extHandler.isDefault = true;
					extHandler.isPreview = false;
				} else {
					extHandler.isDefault = false;
					FileExtentionHandler tmpHandler = mapAllExtension
							.get(sExtension);
					// An extension absent from mapAllExtension, such as one the user typed, gets
					// preview false.
					if (tmpHandler != null && tmpHandler.isPreview) {
						extHandler.isPreview = true;
					} else {
						extHandler.isPreview = false;
					}
				}
				extHandler.sDescription = table.getValueAt(i, 1).toString()
						.trim();
				// Rows with a blank extension are skipped. A later row with the same trimmed
				// extension overwrites an earlier one, and the TreeMap returns keys sorted, so
				// rows "txt" and "gz" come back as gz then txt.
				mapExtension
						.put(table.getValueAt(i, 0).toString().trim(),
								extHandler);
			}
		}

		return mapExtension;
	}

	public String getLogDateFrom() {
		// The calendar must hold a date; the result is formatted as yyyy-MM-dd, for example
		// 2-digit month and day.
		return new SimpleDateFormat("yyyy-MM-dd").format(pCalendarFrom
				.getDate());
	}

	public String getLogDateTo() {
		return new SimpleDateFormat("yyyy-MM-dd").format(pCalendarTo.getDate());
	}

	public long getMaxSize() {
		// The text is parsed without checks, so an empty field or non-numeric text throws
		// NumberFormatException; call it only after inputCheck has passed with the size filter on.
		return Long.parseLong(tfMaximumSize.getText());
	}

	public long getMinSize() {
		return Long.parseLong(tfMinimumSize.getText());
	}

	public int getSizeType() {
		// The index maps to KB_SIZE, MB_SIZE or GB_SIZE through the order of comboSizeModel.
		return comboSize.getSelectedIndex();
	}

	public String getRemoveFile() {
		return tfExcludeFile.getText().trim();
	}

	/**
	 * The five path getters below pass straight through to the file-save panel.
	 */
	public String getFilterPath() {
		return pFileSave.getFilterPath();
	}

	public String getReportPath() {
		return pFileSave.getReportPath();
	}

	public String getSplitPath() {
		return pFileSave.getSplitPath();
	}

	// 다운로드 경로
	public String getDownloadPath() {
		return pFileSave.getDownloadPath();
	}

	public String getConverterPath() {
		return pFileSave.getConverterPath();
	}

	public void setDateLableEnabled(boolean isEnable) {
		// These only change the labels' enabled look; the calendars are toggled separately in the
		// chkLogDate listener.
		laTo.setEnabled(isEnable);
		laFrom.setEnabled(isEnable);
	}

	public void setFileLableEnabled(boolean isEnable) {
		laExcess.setEnabled(isEnable);
		laMaximum.setEnabled(isEnable);
		laMinimum.setEnabled(isEnable);
		laUnder.setEnabled(isEnable);
	}
}
