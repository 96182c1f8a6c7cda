/*
 * Builds the form for editing one log filter pattern. The form holds a group selector with add and
 * edit buttons, a name, a description, and either one regular expression or a table of condition
 * rows (data, column, condition, rule, AND/OR). The constructor lays out both sub-panels, selects
 * the starting group, and fills the fields from the wizard's handler or from cells selected in the
 * main log table. It then decides which controls are enabled. Every cell edit passes through the
 * table model's setValueAt, which rejects bad input before storing it. inputCheck validates the
 * whole form, and getFilterItems flattens each row into the six-value layout that loadData reads
 * back.
 */
package log.viewer.gui.panel;

import com.talnomex.localization.Localization;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import log.viewer.common.CommonData;
import log.viewer.common.CommonUtil;
import log.viewer.common.FilterHandler;
import log.viewer.common.IValidator;
import log.viewer.common.LogFormatXmlParser;
import log.viewer.common.PatternGroupRecord;
import log.viewer.gui.ImagePath;
import log.viewer.gui.component.TextFiledPopup;
import log.viewer.gui.component.UserDefineTextField;
import log.viewer.gui.component.UserTextArea;
import log.viewer.gui.dialog.FilterWizardDialog;
import log.viewer.gui.dialog.InputDateDialog;
import log.viewer.gui.dialog.InputPatternGroupDialog;
import log.viewer.gui.event.DefaultDeleteKeyListener;
import log.viewer.gui.event.IDeleteKeyListener;
import log.viewer.gui.renderer.CalendarIconRenderer;

import org.apache.commons.lang.RandomStringUtils;

/**
 * Uses absolute positioning throughout and reads the wizard dialog's iFilterType, handler and main
 * fields directly, so it can only be built after that dialog has them set.
 */
public class FilterConditionPanel extends JPanel
{

	private ResourceBundle rb; // 현지화 파일의 리소스 번들.

	private FilterWizardDialog filterWizardDialog; // 그 패널들을 가지고 있는 다이얼로그

	private JPanel pPatternSet = new JPanel(); // 그룹이름, 필터패턴 이름, 설명을 위한
												// 패널

	private JPanel pPatternCondition = new JPanel(); // 정규식체크, 조건, 테이블을 위한 패널

	/**
	 * 그룹명, 추가, 편집
	 */
	private ButtonGroup btnGrpCondition = new ButtonGroup(); // 정규식 버튼과 조건버튼을
																// 위한 버튼 그룹

	private JLabel laGroupName; // 그룹명 레이블

	private JComboBox comboGroupName; // 그룹명 콤보박스

	private JButton btnGrpAdd = new JButton(); // 그룹추가버튼

	private JButton btnGrpEdit = new JButton(); // 그룹편집버튼

	private DefaultComboBoxModel comboGroupModel = new DefaultComboBoxModel(); // 그룹명
																				// 콤보박스
																				// 모델.
																				// 그룹명은
																				// comboGroupModel
																				// 에서
																				// 얻어서
																				// 사용

	private InputPatternGroupDialog patternInputDialog; // 그룹입력 다이얼로그

	private String sGroupID; // 그룹 아이디

	/**
	 * 필터 패턴 정보
	 */
	private JLabel laPatternName; // 필터패턴 이름 레이블

	public JTextField tfPatternName; // 필터패턴 이름 텍스트 필드

	private JScrollPane scrollPaneDescription;

	private JScrollBar scrollBarVertical; // 설명 텍스트 영역의 수직 스크롤바

	private UserTextArea taDescription; // 설명 텍스트 영역

	private JLabel laDescription; // 설명 레이블

	private JCheckBox checkDate; // 날자포멧이 있을경우 날자체크 체크박스

	private JButton btnDate; // 날자체크버튼

	private JTextField tfDate; // 날자체크 텍스트필드

	private InputDateDialog dateInputDialog; // 날자체크버튼 클릭시 날자범위를 지정할수 있는
												// 다이얼로그

	private JButton btnTop, btnUp, btnDown, btnBottom;

	/**
	 * 정규식사용 조건사용
	 */
	private boolean isRegEx = false; // 정규식인지 조건식인지 여부

	private JTextField tfRegularEx; // 정규식 텍스트 필드

	private JRadioButton rbRegularEx; // 정규식 버튼

	private JRadioButton rbFilterCondition; // 조건식 버튼

	private JButton btnAdd; // 항목추가 버튼

	private JButton btnDelete; // 삭제 버튼

	private String[] sHeaders; // 테이블 헤더

	/**
	 * Cells store these texts as shown; vcRule holds lower-cased copies so loadData can map saved
	 * rule text back to an index.
	 */
	private String[] sRules =
	{ "Include", "Exclude" }; // 규칙 리스트

	/**
	 * Filled in createFilterConditionPanel; the last two entries begin with "> " and "< ", and
	 * setValueAt looks for those characters to demand numeric data.
	 */
	private String[] sLogics; // 조건 리스트

	private String[] sAndOrs =
	{ "AND", "OR" }; // 연산자 리스트

	/**
	 * The three vectors are lookup lists for loadData: condition and rule texts are lower-cased
	 * for a case-insensitive match, while AND/OR keep their case because cells store them
	 * upper-case.
	 */
	private Vector<String> vcRule = new Vector<String>(); // 테이블 규칙 콤보박스값

	private Vector<String> vcLogic = new Vector<String>(); // 테이블 조건 콤보박스값

	private Vector<String> vcAnd = new Vector<String>(); // 테이블 연산자 콤보박스값

	private Vector vcColumn; // 칼럼 이름 벡터. MyComboBoxRenderer에서 데이터 포멧 유닛의
								// 뒤에 뜨는 달력 아이콘 아이템을 위해 사용함.

	private Vector vcRendererColumn;

	/**
	 * Direction codes passed to moveRow by the four move buttons.
	 */
	private final int MOVE_TOP = 0;

	private final int MOVE_UP = 1;

	private final int MOVE_DOWN = 2;

	private final int MOVE_BOTTOM = 3;

	/**
	 * Model column positions; they must match the header order added in createFilterConditionPanel
	 * and the editors set per column there.
	 */
	private final int COLUMN_DATA = 0;

	private final int COLUMN_COLUMN_NAME = 1;

	private final int COLUMN_LOGIC = 2;

	private final int COLUMN_RULE = 3;

	private final int COLUMN_AND_OR = 4;

	/**
	 * The project's own group map keyed by group id, held by reference, so groups added through
	 * EditActionListener go straight into it.
	 */
	private Map<String, PatternGroupRecord> mapFilterGroup;

	/**
	 * Set by setValueAt when an empty value is refused, and cleared again the next time
	 * isEmptyData reads it.
	 */
	private boolean isEmptyData; // 데이터 셀에 빈 값이 입력되었는지 여부

	private FilterHandler filterHandler; // 날자다이얼로그를 호출하기 위한 핸들러

	/**
	 * Id of the group whose edit button is kept disabled by the item listener, setGroupID and
	 * setEnable.
	 */
	private static final String DEFAULT_GROUP_ID = "0";

	/**
	 * Turned on after the group dialog returns a confirmed result; getPatternGroup returns the
	 * group map only when this is set.
	 */
	private boolean isNewEdit = false;

	/**
	 * Decides which cells may be edited and validates every edit before it is stored; the table,
	 * the combo renderer and addTableRow all write through this model.
	 */
	DefaultTableModel tableModel = new DefaultTableModel()
	{

		@Override
		public boolean isCellEditable(int iRow, int iColumn)
		{

			// Filter types 2 and 3 without the handler's edit flag make the whole table read-only.
			if ((filterWizardDialog.iFilterType == 2 || filterWizardDialog.iFilterType == 3)
					&& !filterWizardDialog.handler.isEdit)
			{
				return false;
			}

			// Only rows above the last can edit the AND/OR column: with three rows, rows 0 and 1
			// can and row 2 cannot. Every other column stays editable.
			if ((iRow < tableModel.getRowCount() - 1) && iColumn == 4)
			{
				return true;
			}
			// true를 return 하면 에디터 가능
			else if (iColumn == 4)
			{
				return false;
			}

			else return true;
		}

		@Override
		public void setValueAt(Object objValue, int iRow, int iColumn)
		{
			// Any exception thrown by the checks below is swallowed, leaving the cell unchanged.
			try
			{
				isEmptyData = false;
				// The trimmed, lower-cased copy is used only for the checks; the value stored is
				// objValue, which is upper-cased only for the AND/OR column.
				String sValue = (objValue + "").trim().toLowerCase();

				// Writes to a row index past the data vector are ignored.
				if (dataVector.size() > iRow)
				{
					// data column일경우 isEmptyData에 값을 설정
					if (iColumn == COLUMN_DATA)
					{
						// condition의 벨류값을 받음.
						Object obj = tableModel.getValueAt(iRow, COLUMN_LOGIC);
						String sObj = obj + "";
						// An empty entry is refused, and the flag tells isEmptyData that the
						// message has already been shown, so the next check returns true once
						// without a second message.
						if (sValue == null || sValue.equals(""))
						{
							filterWizardDialog.showMessage(Localization.getString(rb, "message.input.a.data"));
							// setValueAt 함수가 2번 호출되는 것을 방지하기 위한 변수.
							isEmptyData = true;
							return;
						}
						else if (sObj.indexOf("<") != -1 || sObj.indexOf(">") != -1)
						{
							try
							{
								Integer.parseInt(sValue);
							}
							catch (NumberFormatException ex)
							{
								filterWizardDialog.showMessage("'" + obj + "' " + Localization.getString(rb, "message.input.data.only.number"));
								return;
							}
						}
					}
					else if (iColumn == COLUMN_COLUMN_NAME)
					{
						// Refuses a column change that would give two Equals rows on the same
						// column joined by AND. The loop stops before the last row, and each match
						// is on the upper-cased form of the new value.
						for (int i = 0; i < tableModel.getRowCount() - 1; i++)
						{
							if (i == iRow) continue;
							// For a row above the edited one, its own AND/OR decides; for a row
							// below, the edited row's AND/OR decides.
							if (i < iRow && tableModel.getValueAt(i, COLUMN_LOGIC).toString().toLowerCase().equals("equals")
									&& tableModel.getValueAt(i, COLUMN_AND_OR).toString().equals("AND")
									&& tableModel.getValueAt(i, COLUMN_COLUMN_NAME) != null && tableModel.getValueAt(i, COLUMN_COLUMN_NAME).toString().equals(sValue.toUpperCase()))
							{
								filterWizardDialog.showMessage(Localization.getString(rb, "message.not.make.up.equals.with.and"));
								return;
							}
							else if (i > iRow && tableModel.getValueAt(i, COLUMN_LOGIC).toString().toLowerCase().equals("equals")
									&& tableModel.getValueAt(iRow, COLUMN_AND_OR).toString().equals("AND")
									&& tableModel.getValueAt(i, COLUMN_COLUMN_NAME) != null && tableModel.getValueAt(i, COLUMN_COLUMN_NAME).toString().equals(sValue.toUpperCase()))
							{
								filterWizardDialog.showMessage(Localization.getString(rb, "message.not.make.up.equals.with.and"));
								return;
							}
						}
					}
					else if (iColumn == COLUMN_LOGIC)
					{
						// Switching a row to Equals runs the same AND check against every other
						// row that has the edited row's column.
						if (sValue.equals("equals"))
						{
							for (int i = 0; i < tableModel.getRowCount() - 1; i++)
							{
								if (i == iRow) continue;

								if (i < iRow && tableModel.getValueAt(i, COLUMN_AND_OR).toString().equals("AND")
										&& tableModel.getValueAt(i, COLUMN_COLUMN_NAME).toString().equals(tableModel.getValueAt(iRow, COLUMN_COLUMN_NAME).toString()))
								{
									filterWizardDialog.showMessage(Localization.getString(rb, "message.not.make.up.equals.with.and"));
									return;
								}
								else if (i > iRow && tableModel.getValueAt(iRow, COLUMN_AND_OR).toString().equals("AND")
										&& tableModel.getValueAt(i, COLUMN_COLUMN_NAME).toString().equals(tableModel.getValueAt(iRow, COLUMN_COLUMN_NAME).toString()))
								{
									filterWizardDialog.showMessage(Localization.getString(rb, "message.not.make.up.equals.with.and"));
									return;
								}
							}
						}
						else if ((sValue.indexOf("<") != -1 || sValue.indexOf(">") != -1))
						{
							Object obj = tableModel.getValueAt(iRow, COLUMN_DATA);
							if (obj != null && !obj.equals(""))
							{
								try
								{
									Integer.parseInt(obj + "");
								}
								catch (NumberFormatException ex)
								{
									filterWizardDialog.showMessage("'" + objValue + "' " + Localization.getString(rb, "message.input.data.only.number"));
									return;
								}
							}
						}
					}
					else if (iColumn == COLUMN_AND_OR)
					{
						// Choosing AND is refused if any other row, except the last, has the same
						// column cell object with an Equals condition.
						if (sValue.equals("and"))
						{
							for (int i = 0; i < tableModel.getRowCount() - 1; i++)
							{

								if (i == iRow) continue;
								if (tableModel.getValueAt(i, COLUMN_COLUMN_NAME).equals(tableModel.getValueAt(iRow, COLUMN_COLUMN_NAME))
										&& tableModel.getValueAt(i, COLUMN_LOGIC).toString().toLowerCase().equals("equals"))
								{
									filterWizardDialog.showMessage(Localization.getString(rb, "message.not.make.up.equals.with.and"));
									return;
								}
							}
						}
						// Stored upper-case so the "AND" and "OR" comparisons elsewhere match.
						objValue = sValue.toUpperCase();
					}

					// Writes straight into the row vector instead of calling the inherited
					// setValueAt, then notifies listeners for just this cell.
					Vector vcRow = dataVector.elementAt(iRow);
					vcRow.setElementAt(objValue, iColumn);
					fireTableCellUpdated(iRow, iColumn);
				}
			}
			catch (Exception ex)
			{
				// 값 설정에 실패하면 무시함
			}
		}

		// Removes the row vector and fires a deletion for that single index, bypassing setValueAt
		// validation.
		public void removeRow(int iRow)
		{
			this.dataVector.removeElementAt(iRow);
			fireTableRowsDeleted(iRow, iRow);
		}
	};

	/**
	 * Exposed publicly; the column editors, renderers and delete-key listener are attached in
	 * createFilterConditionPanel.
	 */
	public JTable table = new JTable(tableModel);

	/**
	 * Order matters here: the group map and column list must exist before the panels are built,
	 * the panels before setGroupID selects a combo item, and rows must be loaded before setEnable
	 * checks the row count.
	 */
	public FilterConditionPanel(FilterWizardDialog filterwizard, String sGroupId)
	{
		// Localized texts come from a bundle chosen by the application's language setting.
		Locale locale = new Locale(CommonData.getIntance().sLanguage);

		// 지역 리소스 번들 객체를 가져옴.
		this.rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/FilterConditionPanel", locale);

		// A null layout means every child below is placed with explicit setBounds values inside
		// this fixed 725x435 area.
		this.setLayout(null);

		this.setSize(725, 435);

		this.filterWizardDialog = filterwizard;

		this.sGroupID = sGroupId;

		mapFilterGroup = filterWizardDialog.main.projectInfo.logHandler.mapFilterGroup;

		// Column names of the current project; the index of each name in this vector is the column
		// index saved with a condition.
		vcColumn = filterWizardDialog.main.getNewColumnName(filterWizardDialog.main.projectInfo);

		vcRendererColumn = setColumns(vcColumn);

		// 필터패턴 관련 패널 생성
		createFilterInfoPanel();

		// 조건 패턴 관련 패널 생성
		createFilterConditionPanel();

		setGroupID(sGroupId);

		loadData();

		setEnable();
	}

	/**
	 * Pairs each column name with its position, for example ["TIME","LEVEL"] becomes {0,TIME} and
	 * {1,LEVEL}, so a cell shows the name but saving keeps the index.
	 */
	private Vector<RcdColumn> setColumns(Vector vcOrgColumn)
	{
		int iSize = vcOrgColumn.size();
		Vector<RcdColumn> vcColumn = new Vector<RcdColumn>(iSize);
		RcdColumn rcdColumn = null;
		for (int i = 0; i < iSize; i++)
		{
			rcdColumn = new RcdColumn();
			rcdColumn.iColumnIndex = i;
			rcdColumn.sColumnName = vcOrgColumn.get(i).toString();
			vcColumn.add(rcdColumn);
		}
		return vcColumn;
	}

	/**
	 * Builds the top block with the group row, the pattern name and the description; it relies on
	 * mapFilterGroup and sGroupID already being set.
	 */
	private void createFilterInfoPanel()
	{
		TitledBorder titledBorder = new TitledBorder(new LineBorder(Color.GRAY, 1, false), Localization.getString(rb, "title.border.filter.info"), 0, 0, null, null);

		pPatternSet.setBorder(titledBorder);
		pPatternSet.setLayout(null);
		pPatternSet.setBounds(10, 5, 707, 135);
		this.add(pPatternSet);

		laPatternName = new JLabel();
		laPatternName.setText(Localization.getString(rb, "label.pattern.name")); // initialize the components
		laPatternName.setBounds(19, 49, 80, 22);
		pPatternSet.add(laPatternName);

		String sNewPattern = "New Pattern";
		String sPattern = sNewPattern;

		// Only a new pattern (filter type 0) gets a generated name; otherwise loadData overwrites
		// the field with the handler's name.
		if (filterWizardDialog.main.projectInfo != null && filterWizardDialog.iFilterType == 0)
		{
			IValidator validator = new IValidator()
			{

				@Override
				public boolean isValid(String sNewName)
				{
					// Reports true when a pattern with that name already exists in the group held
					// in sGroupID at call time; with no patterns in that group, every name is
					// free.
					Vector vcPattern = (Vector) filterWizardDialog.main.projectInfo.logHandler.mapFilterPattern.get(sGroupID);
					if (vcPattern == null || vcPattern.isEmpty()) return false;

					for (int i = 0; i < vcPattern.size(); i++)
					{
						if (((FilterHandler) vcPattern.get(i)).sName.equals(sNewName))
						{
							return true;
						}
					}

					return false;
				}

			};

			sPattern = CommonUtil.increaseNewName(sNewPattern, '_', 2, validator);

		}

		laGroupName = new JLabel();
		laGroupName.setText(Localization.getString(rb, "label.group.name"));
		laGroupName.setBounds(20, 20, 98, 22);
		pPatternSet.add(laGroupName);

		// One combo item per group record, in the map's key iteration order; MyListCellRenderer
		// shows each record by its group name.
		comboGroupName = new JComboBox(comboGroupModel);
		// 그룹명
		if (mapFilterGroup != null)
		{
			for (String sGroupId : mapFilterGroup.keySet())
			{
				PatternGroupRecord rcdPatternGroup = mapFilterGroup.get(sGroupId);
				comboGroupName.addItem(rcdPatternGroup);
			}
		}

		comboGroupName.setRenderer(new MyListCellRenderer(comboGroupName.getRenderer()));

		pPatternSet.add(comboGroupName);
		comboGroupName.setFocusable(false);
		comboGroupName.setBounds(147, 19, 331, 22);

		// Swing sends a deselect event and then a select event, so the final state follows the
		// newly chosen group; the default group cannot be edited.
		comboGroupName.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				PatternGroupRecord rcdPatternGroup = (PatternGroupRecord) e.getItem();
				if (rcdPatternGroup.getId().equals(DEFAULT_GROUP_ID))
				{
					btnGrpEdit.setEnabled(false);
				}
				else
				{
					btnGrpEdit.setEnabled(true);
				}
			}
		});

		// One dialog instance is reused for every group add and edit.
		patternInputDialog = new InputPatternGroupDialog(filterWizardDialog);

		pPatternSet.add(btnGrpAdd);
		btnGrpAdd.setText(Localization.getString(rb, "button.add.group.name"));
		// The action commands let the single EditActionListener, registered through this class's
		// private addActionListener, tell the two group buttons apart.
		btnGrpAdd.setActionCommand(GROUP_ADD_ACTION);
		btnGrpAdd.setBounds(484, 19, 100, 22);

		// 그룹명편집 버튼 생성
		pPatternSet.add(btnGrpEdit);
		btnGrpEdit.setText(Localization.getString(rb, "button.edit.group.name"));
		// Add the actionCommand with "groupedit" value
		btnGrpEdit.setActionCommand(GROUP_EDIT_ACTION);
		btnGrpEdit.setBounds(589, 19, 100, 22);

		// Setting the ActionListener to the button.
		this.addActionListener(new EditActionListener());

		tfPatternName = new UserDefineTextField(this.filterWizardDialog, 40);
		pPatternSet.add(tfPatternName);
		new TextFiledPopup(tfPatternName);
		tfPatternName.setBounds(147, 48, 331, 22);
		tfPatternName.setText(sPattern);

		laDescription = new JLabel();
		laDescription.setText(Localization.getString(this.rb, "label.comment.of.filter.pattern"));
		laDescription.setBounds(18, 82, 101, 22);
		pPatternSet.add(laDescription);

		scrollPaneDescription = new JScrollPane();
		pPatternSet.add(scrollPaneDescription);
		scrollPaneDescription.setBounds(147, 77, 544, 45);
		// The vertical bar is always shown but starts disabled; scrollBarVerticalEnable turns it
		// on once the text outgrows the area.
		scrollPaneDescription.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPaneDescription.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER); // always
																											// off
		scrollPaneDescription.getVerticalScrollBar().setEnabled(false);
		scrollBarVertical = scrollPaneDescription.getVerticalScrollBar();

		taDescription = new UserTextArea();
		scrollPaneDescription.setViewportView(taDescription);
		taDescription.setLineWrap(true);
		// Re-evaluated on both press and release so the bar state follows each keystroke.
		taDescription.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				scrollBarVerticalEnable();
			}

			public void keyReleased(KeyEvent e)
			{
				scrollBarVerticalEnable();
			}
		});

		// A click on the untouched placeholder description clears it so the user types into an
		// empty area.
		taDescription.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{

				if (taDescription.getText().trim().equals(Localization.getString(rb, "textarea.default.desciption").trim()))
				{
					taDescription.setText("");
				}
			}
		});

	}

	/**
	 * Estimates wrapped lines as text pixel width divided by area width, plus one. For example,
	 * 1000px of text in a 400px area gives 3 lines; at a 15px line height that is 45px. The bar
	 * stays disabled only if the pane is taller than that estimate and the area's own line count
	 * does not exceed the estimate.
	 */
	private void scrollBarVerticalEnable()
	{
		FontMetrics fm = taDescription.getFontMetrics(taDescription.getFont());

		if (taDescription.getText().length() > 0)
		{
			int iHeight = fm.getHeight() * ((fm.stringWidth(taDescription.getText()) / taDescription.getWidth()) + 1);

			if (scrollPaneDescription.getHeight() > iHeight && taDescription.getLineCount() <= ((fm.stringWidth(taDescription.getText()) / taDescription.getWidth()) + 1)) // 2개가
																																																// 커지면
																																																// 수직
																																																// 스크롤막대
																																																// 생김
			{
				scrollBarVertical.setEnabled(false);
			}
			else
			{
				scrollBarVertical.setEnabled(true);
			}

		}
		else
		{
			scrollBarVertical.setEnabled(false);

		}
	}

	/**
	 * Builds the lower block with the regex and condition radios, the five-column table, the add,
	 * delete and move buttons, and the date-range controls.
	 */
	private void createFilterConditionPanel()
	{
		TitledBorder titledBorder_1 = new TitledBorder(new LineBorder(Color.GRAY, 1, false), Localization.getString(rb, "title.border.filter.pattern"), 0, 0, null, null);
		pPatternCondition.setBorder(titledBorder_1);

		pPatternCondition.setLayout(null);

		pPatternCondition.setBounds(11, 150, 706, 273);
		this.add(pPatternCondition);

		rbRegularEx = new JRadioButton();
		btnGrpCondition.add(rbRegularEx);
		rbRegularEx.setSelected(false);
		// Choosing the regex disables the table, its buttons and the date controls; isRegEx also
		// makes the renderers draw the table greyed.
		rbRegularEx.addActionListener(new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent e)
			{

				tfRegularEx.setEnabled(true);
				tfRegularEx.requestFocusInWindow();
				table.setEnabled(false);
				isRegEx = true;
				btnAdd.setEnabled(false);
				btnDelete.setEnabled(false);
				checkDate.setEnabled(false);
				btnDate.setEnabled(false);
				tfDate.setEnabled(false);
				setMoveButtonEnable(false);

			}

		});
		rbRegularEx.setRequestFocusEnabled(false);
		rbRegularEx.setText(Localization.getString(rb, "radio.button.use.regular.expression"));
		rbRegularEx.setBounds(13, 18, 134, 22);
		pPatternCondition.add(rbRegularEx);

		tfRegularEx = new JTextField();
		tfRegularEx.setBounds(147, 18, 544, 22);
		new TextFiledPopup(tfRegularEx);
		pPatternCondition.add(tfRegularEx);

		rbFilterCondition = new JRadioButton();
		btnGrpCondition.add(rbFilterCondition);
		rbFilterCondition.setSelected(true);
		rbFilterCondition.setFocusable(false);
		// Choosing conditions re-enables the table. Delete and move are enabled only when rows
		// exist, and the date check only when the log format has a date.
		rbFilterCondition.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				tfRegularEx.setEnabled(false);
				table.setEnabled(true);
				isRegEx = false;
				btnAdd.setEnabled(true);

				if (tableModel.getRowCount() > 0)
				{
					btnDelete.setEnabled(true);
				}
				else
				{
					btnDelete.setEnabled(false);
				}

				// For a new pattern the date check starts cleared; otherwise it is restored from
				// the handler's isDateCheck, with the button and field following it.
				if (filterWizardDialog.main.projectInfo.logHandler.isDateFormat)
				{
					checkDate.setEnabled(true);
					if (filterWizardDialog.iFilterType == 0)
					{
						checkDate.setSelected(false);
						btnDate.setEnabled(false);
						tfDate.setText("");
					}
					else
					{
						checkDate.setSelected(filterWizardDialog.handler.isDateCheck);
						btnDate.setEnabled(checkDate.isSelected());
						tfDate.setEnabled(btnDate.isEnabled());
					}
				}
				else
				{
					checkDate.setEnabled(false);
					checkDate.setSelected(false);
					btnDate.setEnabled(false);
					tfDate.setText("");
				}

				if (tableModel.getRowCount() > 0)
				{
					setMoveButtonEnable(true);
				}
				else
				{
					setMoveButtonEnable(false);
				}
			}
		});
		rbFilterCondition.setRequestFocusEnabled(false);
		rbFilterCondition.setText(Localization.getString(rb, "radio.button.input.condition"));
		rbFilterCondition.setBounds(13, 50, 140, 22);
		pPatternCondition.add(rbFilterCondition);

		/**
		 * table
		 */
		JScrollPane scrollPanePattern = new JScrollPane();
		scrollPanePattern.getViewport().setBackground(Color.white);
		scrollPanePattern.setBounds(15, 106, 676, 135);
		pPatternCondition.add(scrollPanePattern);

		// Header order defines the model columns and must match the COLUMN_* constants.
		sHeaders = new String[]
		{ Localization.getString(rb, "table.header.data"), Localization.getString(rb, "table.header.column.name"), Localization.getString(rb, "table.header.condition"), Localization.getString(rb, "table.header.rule"),
				Localization.getString(rb, "table.header.and.or") };

		for (int i = 0; i < sHeaders.length; i++)
		{
			tableModel.addColumn(sHeaders[i]);
		}

		/**
		 * Set column data area
		 */
		sLogics = new String[]
		{ "Contain", "Equals", "StartWith", "EndWith", "> " + Localization.getString(rb, "combo.box.item.logic.bigger"), "< " + Localization.getString(rb, "combo.box.item.logic.smaller") };

		table.setRowHeight(22);
		table.setGridColor(new Color(211, 211, 211));
		scrollPanePattern.setViewportView(table);
		JTableHeader header = table.getTableHeader();
		header.setReorderingAllowed(false);
		header.setResizingAllowed(false);

		// Set first coulumn of table (*.columnIndex is 0)
		TableColumn col = table.getColumnModel().getColumn(0);
		// Data column: a text editor and renderer; every other column gets a combo editor and a
		// matching combo renderer.
		col.setCellEditor(new MyCellEditor(new JTextField()));
		col.setCellRenderer(new MyCellRenderer());
		col.setHeaderRenderer(new TableHeaderRenderer());

		// Set second coulumn of table (*.columnIndex is 1)
		col = table.getColumnModel().getColumn(1);
		// The column-name combos hold RcdColumn objects, so a chosen cell value is an RcdColumn
		// and getFilterItems casts it back.
		col.setCellEditor(new MyComboBoxEditor(vcRendererColumn));
		col.setCellRenderer(new MyComboBoxRenderer(vcRendererColumn));
		col.setHeaderRenderer(new TableHeaderRenderer());

		// Set third coulumn of table (*.columnIndex is 2)
		col = table.getColumnModel().getColumn(2);
		col.setCellEditor(new MyComboBoxEditor(sLogics));
		col.setCellRenderer(new MyComboBoxRenderer(sLogics));
		col.setHeaderRenderer(new TableHeaderRenderer());

		// Set fourth coulumn of table (*.columnIndex is 3)
		col = table.getColumnModel().getColumn(3);
		col.setCellEditor(new MyComboBoxEditor(sRules));
		col.setCellRenderer(new MyComboBoxRenderer(sRules));
		col.setHeaderRenderer(new TableHeaderRenderer());

		// Set fifth coulumn of table (*.columnIndex is 4)
		col = table.getColumnModel().getColumn(4);
		table.setBackground(Color.WHITE);
		col.setCellEditor(new MyComboBoxEditor(sAndOrs));
		col.setCellRenderer(new MyComboBoxRenderer(sAndOrs));
		col.setHeaderRenderer(new TableHeaderRenderer());

		// The Delete key clicks btnDelete, so it behaves exactly like the button, then returns
		// focus to the table.
		DefaultDeleteKeyListener tableFiledeleteKeyListener = new DefaultDeleteKeyListener();
		tableFiledeleteKeyListener.addDeleteKeyListener(new IDeleteKeyListener()
		{
			@Override
			public boolean delete()
			{
				btnDelete.doClick();
				table.requestFocus();
				return false;
			}
		});
		table.addKeyListener(tableFiledeleteKeyListener);

		// These vectors are the reverse lookups used in loadData; they only match if the saved
		// texts equal these labels ignoring case.
		for (int i = 0; i < sLogics.length; i++)
		{
			vcLogic.add(sLogics[i].toLowerCase());

		}
		for (int i = 0; i < sRules.length; i++)
		{
			vcRule.add(sRules[i].toLowerCase());
		}
		for (int i = 0; i < sAndOrs.length; i++)
		{
			vcAnd.add(sAndOrs[i]);
		}

		/**
		 * Setting Button Evenet (Add + delete )
		 */

		btnAdd = new JButton();
		btnAdd.setText(Localization.getString(rb, "button.add"));
		btnAdd.setBounds(534, 245, 73, 22);

		// A new row uses the first column, Contain, Include and AND; it is refused while any
		// existing row has empty data, which isEmptyData reports with a message.
		btnAdd.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (!isEmptyData())
				{
					int iCol = 0;
					addTableRow("", 0, 0, iCol, 0);
				}

			}
		});
		pPatternCondition.add(btnAdd);

		btnDelete = new JButton();
		btnDelete.setText(Localization.getString(rb, "button.delete"));
		btnDelete.setBounds(613, 245, 73, 22);

		// Deletes every selected row, or asks the user to select one if none is selected.
		btnDelete.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{

				if (table.getSelectedRow() != -1)
				{
					int iIndexs[] = table.getSelectedRows();
					deleteTableRows(iIndexs);
				}
				else
				{
					filterWizardDialog.showMessage(Localization.getString(rb, "message.select.row.to.delete"));
				}

			}
		});
		pPatternCondition.add(btnDelete);

		/**
		 * move button
		 */

		// Top button
		btnTop = new JButton();
		btnTop.setIcon(ImagePath.getInstance().imgTop);
		btnTop.setDisabledIcon(ImagePath.getInstance().imgDisabledTop);
		btnTop.setBounds(19, 248, 16, 16);

		// Each move button calls moveRow with its direction; the disabled icons show when
		// setMoveButtonEnable turns them off.
		btnTop.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				moveRow(MOVE_TOP);

			}
		});
		pPatternCondition.add(btnTop);

		// Up button
		btnUp = new JButton();
		btnUp.setIcon(ImagePath.getInstance().imgUp);
		btnUp.setDisabledIcon(ImagePath.getInstance().imgDisabledUp);
		btnUp.setBounds(36, 248, 16, 16);

		btnUp.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				moveRow(MOVE_UP);
			}
		});
		pPatternCondition.add(btnUp);

		// Down button
		btnDown = new JButton();
		btnDown.setIcon(ImagePath.getInstance().imgDown);
		btnDown.setDisabledIcon(ImagePath.getInstance().imgDisabledDown);
		btnDown.setBounds(53, 248, 16, 16);

		btnDown.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				moveRow(MOVE_DOWN);
			}
		});
		pPatternCondition.add(btnDown);

		// Bottom button
		btnBottom = new JButton();
		btnBottom.setIcon(ImagePath.getInstance().imgBottom);
		btnBottom.setDisabledIcon(ImagePath.getInstance().imgDisabledBottom);
		btnBottom.setBounds(71, 248, 16, 16);

		btnBottom.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				moveRow(MOVE_BOTTOM);
			}
		});
		pPatternCondition.add(btnBottom);
		// up/down 관련 버튼 끝

		// checkDate
		checkDate = new JCheckBox();
		checkDate.setBounds(15, 77, 18, 22);
		checkDate.setFocusable(false);
		// The range button and text field are usable only while the box is checked.
		checkDate.addActionListener(new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent e)
			{
				if (checkDate.isSelected())
				{

					btnDate.setEnabled(true);
					tfDate.setEnabled(true);

				}
				else
				{
					btnDate.setEnabled(false);
					tfDate.setEnabled(false);
				}

			}
		});
		pPatternCondition.add(checkDate);

		// Built once here; btnDate and inputCheck both reopen it.
		dateInputDialog = new InputDateDialog(filterWizardDialog.main, filterWizardDialog, Localization.getString(rb, "button.check.date.range"));

		// Stays null until setDateFilterHandler supplies a handler, and whatever is set at click
		// time is passed to the date dialog.
		filterHandler = null;

		// checkButton
		btnDate = new JButton();
		btnDate.setText(Localization.getString(rb, "button.check.date.range"));
		btnDate.setBounds(35, 77, 110, 22);

		btnDate.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dateInputDialog.showDateInputDialog(filterWizardDialog.main, filterWizardDialog, filterHandler);
			}
		});
		pPatternCondition.add(btnDate);

		// The date check starts usable only for logs with a date format while the condition radio
		// is selected, which it is at this point.
		if (filterWizardDialog.main.projectInfo.logHandler.isDateFormat && rbFilterCondition.isSelected())
		{
			checkDate.setEnabled(true);
		}
		else
		{
			checkDate.setEnabled(false);
		}
		checkDate.setSelected(false);
		btnDate.setEnabled(false);

		// checkField
		tfDate = new JTextField();
		tfDate.setBounds(147, 77, 544, 22);
		// Display only; setTextDateValue writes the chosen range into it.
		tfDate.setEditable(false);
		pPatternCondition.add(tfDate);

	}

	/**
	 * Turns all four move buttons on or off together.
	 */
	private void setMoveButtonEnable(boolean b)
	{
		btnTop.setEnabled(b);
		btnUp.setEnabled(b);
		btnDown.setEnabled(b);
		btnBottom.setEnabled(b);
	}

	/**
	 * Moves the selected rows by copying each row to its target index and removing the original.
	 * Rows keep their cell objects, and the moved rows stay selected afterwards.
	 */
	private void moveRow(int iType)
	{

		int iCurrentRow = 0;
		int[] iSelectedRowIndexs = table.getSelectedRows();
		// With no selection, or a selection already against the edge it moves toward, nothing
		// changes.
		if (iSelectedRowIndexs.length <= 0)
		{
			return;
		}

		if (iType == MOVE_UP || iType == MOVE_TOP)
		{
			if (iSelectedRowIndexs[0] == 0) return;
		}
		else if (iType == MOVE_DOWN || iType == MOVE_BOTTOM)
		{
			if (iSelectedRowIndexs[iSelectedRowIndexs.length - 1] == tableModel.getRowCount() - 1) return;
		}

		// An open cell editor is stopped first so its value is committed; otherwise the editor
		// would later write into whatever row has shifted into its index.
		int iEditingRow = table.getEditingRow();
		int iEditingColumn = table.getEditingColumn();
		if (iEditingRow != -1 && iEditingColumn != -1)
		{
			DefaultCellEditor cellEditor = (DefaultCellEditor) table.getCellEditor(iEditingRow, iEditingColumn);
			cellEditor.stopCellEditing();

		}
		// The selection is rebuilt row by row below, after each move.
		table.clearSelection();

		if (iSelectedRowIndexs.length > 0)
		{
			int iIndex = -1;
			switch (iType)
			{
				// Ascending order: each row is inserted at the next top slot and its original, now
				// one lower, is removed. For example, selecting rows 2 and 4 of r0..r4 gives
				// r2,r4,r0,r1,r3 with rows 0 and 1 selected.
				case MOVE_TOP:

					int iTop = 0;

					for (int i = 0; i < iSelectedRowIndexs.length; i++)
					{
						iIndex = iSelectedRowIndexs[i];
						if (iIndex > 0)
						{
							tableModel.insertRow(iTop++, new Object[]
							{ tableModel.getValueAt(iIndex, 0), tableModel.getValueAt(iIndex, 1), tableModel.getValueAt(iIndex, 2), tableModel.getValueAt(iIndex, 3), tableModel.getValueAt(iIndex, 4) });
							tableModel.removeRow(iIndex + 1);
						}
						table.getSelectionModel().addSelectionInterval(i, i);
					}

					break;

				// The copy goes one above, and the original, shifted down by the insert, sits at
				// iIndex+1. For example, selecting [2,3] ends with [1,2] selected.
				case MOVE_UP:

					for (int i = 0; i < iSelectedRowIndexs.length; i++)
					{
						iIndex = iSelectedRowIndexs[i];
						if (iIndex > 0)
						{
							iCurrentRow = iSelectedRowIndexs[i] - 1;
							tableModel.insertRow(iIndex - 1, new Object[]
							{ tableModel.getValueAt(iIndex, 0), tableModel.getValueAt(iIndex, 1), tableModel.getValueAt(iIndex, 2), tableModel.getValueAt(iIndex, 3), tableModel.getValueAt(iIndex, 4) });
							tableModel.removeRow(iIndex + 1);
						}
						table.getSelectionModel().addSelectionInterval(iCurrentRow, iCurrentRow);
					}
					break;

				// Descending order, so rows lower down move first and do not collide. The copy
				// goes two below and the original is removed from iIndex, a net move of one: in
				// r0..r3, moving r1 gives r0,r2,r1,r3.
				case MOVE_DOWN:

					for (int i = (iSelectedRowIndexs.length - 1); i >= 0; i--)
					{
						iIndex = iSelectedRowIndexs[i];
						if (iIndex > -1)
						{
							iCurrentRow = iSelectedRowIndexs[i] + 1;
							tableModel.insertRow(iIndex + 2, new Object[]
							{ tableModel.getValueAt(iIndex, 0), tableModel.getValueAt(iIndex, 1), tableModel.getValueAt(iIndex, 2), tableModel.getValueAt(iIndex, 3), tableModel.getValueAt(iIndex, 4) });
							tableModel.removeRow(iIndex);
						}
						table.getSelectionModel().addSelectionInterval(iCurrentRow, iCurrentRow);
					}
					break;

				// Descending order, filling slots from the end upward. For example, with 5 rows
				// and [1,3] selected the result is r0,r2,r4,r1,r3, and indices 3 and 4 are
				// selected.
				case MOVE_BOTTOM:

					int iBottom = tableModel.getRowCount();

					for (int i = (iSelectedRowIndexs.length - 1); i >= 0; i--)
					{
						iIndex = iSelectedRowIndexs[i];
						if (iIndex > -1)
						{
							tableModel.insertRow(iBottom--, new Object[]
							{ tableModel.getValueAt(iIndex, 0), tableModel.getValueAt(iIndex, 1), tableModel.getValueAt(iIndex, 2), tableModel.getValueAt(iIndex, 3), tableModel.getValueAt(iIndex, 4) });
							tableModel.removeRow(iIndex);
						}
						table.getSelectionModel().addSelectionInterval(tableModel.getRowCount() - iSelectedRowIndexs.length + i, tableModel.getRowCount() - iSelectedRowIndexs.length + i);
					}
					break;

				default:
					break;
			}
		}

	}

	/**
	 * A new pattern (type 0) gets the placeholder description and rows taken from the main table
	 * selection; otherwise every field is copied from the wizard dialog's handler.
	 */
	private void loadData()
	{
		if (filterWizardDialog.iFilterType == 0)
		{
			rbRegularEx.setSelected(false);
			taDescription.setText(Localization.getString(rb, "textarea.default.desciption"));
			String[][] sTexts = null;
			int[] iCols = null;

			if (filterWizardDialog.main.getSubToolbar() != null)
			{
				sTexts = filterWizardDialog.main.getSelectedTableCell("one");

				if (sTexts != null)
				{
					iCols = filterWizardDialog.main.getSelectedTableCol("one");
				}

				// Each selected value becomes a row on the column at the same inner position in
				// iCols: values {{"ERROR","main"}} with iCols {2,5} add two rows on columns 2 and
				// 5.
				if (sTexts != null && !sTexts.equals("") && iCols != null)
				{
					for (int i = 0; i < sTexts.length; i++)
					{
						for (int j = 0; j < sTexts[i].length; j++)
						{
							addTableRow(sTexts[i][j], 0, 0, iCols[j], 0);

						}
					}
				}
			}

			checkDate.setSelected(false);
			tfDate.setText("");

		}
		else
		{
			tfPatternName.setText(filterWizardDialog.handler.sName);
			// In read-only mode the stored description is shown as is; in edit mode an empty one
			// is replaced by the placeholder, which getDescription treats as empty.
			if ((filterWizardDialog.iFilterType == 2 || filterWizardDialog.iFilterType == 3) && !filterWizardDialog.handler.isEdit)
			{
				taDescription.setText(filterWizardDialog.handler.sDescription);
			}
			else if (filterWizardDialog.handler.sDescription.trim().equals(""))
			{
				taDescription.setText(Localization.getString(rb, "textarea.default.desciption"));
			}
			else
			{
				taDescription.setText(filterWizardDialog.handler.sDescription);
			}

			// For a regex pattern the first item is the expression itself.
			if (filterWizardDialog.handler.isRegExp)
			{
				rbRegularEx.setSelected(true);
				if (filterWizardDialog.handler.vcItem.get(0) != null)
				{
					tfRegularEx.setText((String) filterWizardDialog.handler.vcItem.get(0));
				}
				isRegEx = true;

				checkDate.setSelected(false);
				tfDate.setText("");

			}
			else
			{
				// Also selects the handler's group in the combo and sets the edit button for it.
				setGroupID(filterWizardDialog.handler.getFilterGroupID());
				
				// A saved date range is shown only when the log format still has a date and the
				// handler had the range enabled.
				if (filterWizardDialog.main.projectInfo.logHandler.isDateFormat && filterWizardDialog.handler.isDateCheck)
				{
					checkDate.setSelected(true);
					setTextDateValue(filterWizardDialog.handler.sFromYear, filterWizardDialog.handler.sFromMonth, filterWizardDialog.handler.sFromDay, 
									 filterWizardDialog.handler.sFromHour, filterWizardDialog.handler.sFromMinute,filterWizardDialog.handler.sFromSecond,
									 filterWizardDialog.handler.sToYear, filterWizardDialog.handler.sToMonth, filterWizardDialog.handler.sToDay, 
									 filterWizardDialog.handler.sToHour, filterWizardDialog.handler.sToMinute,filterWizardDialog.handler.sToSecond);
				}
				else
				{
					checkDate.setSelected(false);
				}

				rbRegularEx.setSelected(false);
				isRegEx = false;
				// Each item holds data, column index, column name, condition, rule and AND/OR; the
				// three texts are turned back into indices through the lower-cased lookup vectors.
				for (int i = 0; i < filterWizardDialog.handler.vcItem.size(); i++)
				{
					Vector<String> vcOneItem = (Vector<String>) filterWizardDialog.handler.vcItem.get(i);
					// 데이터, 컬럼 인덱스, 컬럼 이름, 조건, 규칙, 연산자
					int iColumn = Integer.parseInt(vcOneItem.get(1) + "");

					addTableRow(vcOneItem.get(0), vcLogic.indexOf(vcOneItem.get(3).toLowerCase()), vcRule.indexOf(vcOneItem.get(4).toLowerCase()), iColumn, vcAnd.indexOf(vcOneItem.get(5)));

				}
			}

		}
	}

	/**
	 * Runs last in the constructor, once rows are loaded, so the enable states reflect the row
	 * count, the filter type and the handler's regex and date flags.
	 */
	private void setEnable()
	{
		if (filterWizardDialog.iFilterType == 0)
		{
			tfRegularEx.setEnabled(false);
			deleteButtonEnable();
			moveButtonEnable();

			if (filterWizardDialog.main.projectInfo.logHandler.isDateFormat)
			{
				checkDate.setEnabled(true);
			}
			else
			{
				checkDate.setEnabled(false);
			}
			btnDate.setEnabled(false);
			// For a new pattern the range field is enabled while the range button stays off until
			// the date box is checked.
			tfDate.setEnabled(true);
		}
		else
		{
			if ((filterWizardDialog.iFilterType == 2 || filterWizardDialog.iFilterType == 3) && !filterWizardDialog.handler.isEdit)
			{
				laGroupName.setEnabled(false);
				comboGroupName.setEnabled(false);
				btnGrpAdd.setEnabled(false);
				btnGrpEdit.setEnabled(false);
				laPatternName.setEnabled(false);
				tfPatternName.setEnabled(false);
				rbRegularEx.setEnabled(false);
				tfRegularEx.setEnabled(false);
				rbFilterCondition.setEnabled(false);
				laDescription.setEnabled(false);
				taDescription.setEnabled(false);
				btnAdd.setEnabled(false);
				btnDelete.setEnabled(false);
				checkDate.setEnabled(false);
				btnDate.setEnabled(false);
				tfDate.setEnabled(false);
			}
			else
			{
				laGroupName.setEnabled(true);
				comboGroupName.setEnabled(true);
				btnGrpAdd.setEnabled(true);
				
				// The edit button depends on the handler's group id, and the default group cannot
				// be edited.
				if (filterWizardDialog.handler.getFilterGroupID().trim().equals(DEFAULT_GROUP_ID))
				{
					btnGrpEdit.setEnabled(false);
				}
				else
				{
					btnGrpEdit.setEnabled(true);
				}
				
				laPatternName.setEnabled(true);
				tfPatternName.setEnabled(true);
				tfPatternName.requestFocusInWindow();
				rbRegularEx.setEnabled(true);

				btnAdd.setEnabled(true);
				if (tableModel.getRowCount() > 0)
				{
					btnDelete.setEnabled(true);
				}
				else
				{
					btnDelete.setEnabled(true);
				}

				laDescription.setEnabled(true);
				taDescription.setEnabled(true);

				if (filterWizardDialog.handler.isRegExp)
				{
					tfRegularEx.setEnabled(true);
				}
				else
				{
					tfRegularEx.setEnabled(false);
				}

				if (filterWizardDialog.main.projectInfo.logHandler.isDateFormat)
				{
					if (rbFilterCondition.isSelected())
					{
						checkDate.setEnabled(true);
					}
					else
					{
						checkDate.setEnabled(false);
					}

					if (filterWizardDialog.handler.isDateCheck)
					{
						btnDate.setEnabled(true);
						tfDate.setEnabled(true);
					}
					else
					{
						btnDate.setEnabled(false);
						tfDate.setEnabled(false);
					}
				}
				else
				{
					checkDate.setEnabled(false);
					btnDate.setEnabled(false);
					tfDate.setEnabled(false);
				}
			}

			// A regex pattern turns off row add, delete and move, whatever the branches above set.
			if (filterWizardDialog.handler.isRegExp)
			{
				btnAdd.setEnabled(false);
				btnDelete.setEnabled(false);
				setMoveButtonEnable(false);

			}
			else if (tableModel.getRowCount() == 0 || filterWizardDialog.handler.isRegExp || ((filterWizardDialog.iFilterType == 2 || filterWizardDialog.iFilterType == 3) && !filterWizardDialog.handler.isEdit))
			{
				setMoveButtonEnable(false);
			}
			else
			{
				setMoveButtonEnable(true);
			}

		}
	}

	/**
	 * Joins the parts into "yyyy-MM-dd HH:mm:ss" strings, parses them and re-formats them in the
	 * log's own date format, so the field reads like the log. A range is shown only if both ends
	 * parse.
	 */
	public void setTextDateValue(String sFromYear, String sFromMonth, String sFromDay, String sFromHour, String sFromMin,String sFromSec, String sToYear, String sToMonth, String sToDay, String sToHour, String sToMin,String sToSec)
	{

		Locale locale = Locale.KOREA;
		String sData = "";
		if (filterWizardDialog.main.model != null)
		{
			// The first row of the main log model, at the date column, serves as a sample of how
			// dates are written.
			sData = filterWizardDialog.main.model.getValueAt(0, filterWizardDialog.main.projectInfo.logHandler.iDateFormatColIndex).toString();

		}

		// Korean locale is the default. A format with month names ("MMM") or an am/pm marker ("a")
		// switches to English when the non-empty sample lacks either of two marker characters.
		if (((filterWizardDialog.main.projectInfo.logHandler.sDateFormat.indexOf("MMM")!=-1) || 
			(filterWizardDialog.main.projectInfo.logHandler.sDateFormat.indexOf("a")!=-1))&&
			( !sData.equals("") && (sData.indexOf("월") == -1 || (sData.indexOf("오") == -1))))
		{
			locale = Locale.ENGLISH;
		}

		SimpleDateFormat sdfFilterDate = new SimpleDateFormat(filterWizardDialog.main.projectInfo.logHandler.sDateFormat, locale);
		SimpleDateFormat sdfFilterFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		String sFromDate = "";
		String sToDate = "";
		try
		{
			sFromDate = sFromYear + "-" + sFromMonth + "-" + sFromDay + " " + sFromHour + ":" + sFromMin + ":" + sFromSec;
			sToDate = sToYear + "-" + sToMonth + "-" + sToDay + " " + sToHour + ":" + sToMin + ":" + sToSec;

			sFromDate = sdfFilterDate.format(sdfFilterFormat.parse(sFromDate));
			sToDate = sdfFilterDate.format(sdfFilterFormat.parse(sToDate));
		}
		catch (ParseException pe)
		{
			// On a parse failure both ends are cleared, so the field ends up empty.
			System.err.println("[FilterPanelCondition][ParseException] sFromDate : " + sFromDate + ", sToDate : " + sToDate);
			sFromDate = "";
			sToDate = "";
		}

		if (!sFromDate.trim().equals("") && !sFromDate.equals("-- ::") && !sToDate.trim().equals("") && !sToDate.trim().equals("-- ::"))
		{
			tfDate.setText(sFromDate + " ~ " + sToDate);
		}
		else
		{
			tfDate.setText("");
		}
	}

	/**
	 * Lets the date dialog fill the given handler with its chosen range; without a dialog the
	 * handler is returned untouched.
	 */
	public FilterHandler getDateValueHandler(FilterHandler filterHandler)
	{
		if (dateInputDialog != null)
		{
			return dateInputDialog.getDateHandlerValue(filterHandler);
		}
		else
		{
			return filterHandler;
		}
	}

	public void setDateFilterHandler(FilterHandler handler)
	{
		filterHandler = handler;
	}

	/**
	 * An id missing from the group map only disables the edit button and leaves the combo
	 * selection as it was. A found group is selected, and the edit button is disabled in read-only
	 * mode and for the default group.
	 */
	public void setGroupID(String sId)
	{
		PatternGroupRecord rcdPatternGroup = mapFilterGroup.get(sId);
		if (rcdPatternGroup == null)
		{
			btnGrpEdit.setEnabled(false);
			return;
		}
		else
		{
			comboGroupName.setSelectedItem(rcdPatternGroup);
			if ((filterWizardDialog.iFilterType == 2 || filterWizardDialog.iFilterType == 3) && !filterWizardDialog.handler.isEdit)

			{
				btnGrpEdit.setEnabled(false);
			}
			else if (sId.trim().equals(DEFAULT_GROUP_ID))
			{
				btnGrpEdit.setEnabled(false);
			}
			else
			{
				btnGrpEdit.setEnabled(true);
			}
		}

	}

	/**
	 * Return the group id selected in the group combo box.
	 * 
	 * @return sGroupID - the selected group id, or the default group id if none is selected
	 */

	public String getPatternGroupID()
	{
		Object obj = comboGroupName.getSelectedItem();
		if (obj != null)
		{
			PatternGroupRecord rcdPatternGroup = ((PatternGroupRecord) obj);
			return rcdPatternGroup.getId();
		}
		else
		{
			return DEFAULT_GROUP_ID;
		}
	}
	
	/**
	 * Returns null when no group is selected, unlike getPatternGroupID, which returns the default
	 * id.
	 */
	public String getPatternGroupName()
	{
		Object obj = comboGroupName.getSelectedItem();
		if (obj != null)
		{
			PatternGroupRecord rcdPatternGroup = ((PatternGroupRecord) obj);
			return rcdPatternGroup.getGroupName();
		}
		else
		{
			return null;
		}
	}

	/**
	 * Returns the shared group map only after a group add or edit has been confirmed, and null
	 * otherwise.
	 */
	public Map getPatternGroup()
	{
		if (isNewEdit) return mapFilterGroup;

		return null;
	}

	/**
	 * Delete is disabled with no rows, for a regex handler, or in read-only mode; moveButtonEnable
	 * uses the same rule for the move buttons.
	 */
	private void deleteButtonEnable()
	{
		if ((tableModel.getRowCount() == 0 || filterWizardDialog.handler.isRegExp) || ((filterWizardDialog.iFilterType == 2 || filterWizardDialog.iFilterType == 3) && !filterWizardDialog.handler.isEdit))
		{
			btnDelete.setEnabled(false);
		}
		else
		{
			btnDelete.setEnabled(true);
		}
	}

	private void moveButtonEnable()
	{
		if ((tableModel.getRowCount() == 0 || filterWizardDialog.handler.isRegExp) || ((filterWizardDialog.iFilterType == 2 || filterWizardDialog.iFilterType == 3) && !filterWizardDialog.handler.isEdit))
		{
			setMoveButtonEnable(false);
		}
		else
		{
			setMoveButtonEnable(true);
		}
	}

	/**
	 * Does nothing while the regex radio is selected. Column is a position in vcColumn, while
	 * condition, rule and AND/OR are indices into sLogics, sRules and vcAnd.
	 */
	public void addTableRow(String sData, int iLogic, int iRule, int iColumn, int iAndOr)
	{

		if (!rbRegularEx.isSelected())
		{
			// 마지막 행이 비어 있으면 제거함
			if (tableModel.getRowCount() > 0)
			{
				// A trailing row whose data is empty is dropped before the new one is added.
				Object obj = tableModel.getValueAt(tableModel.getRowCount() - 1, 0);

				if (obj.toString().equals("")) tableModel.removeRow(tableModel.getRowCount() - 1);

			}

			// 같은 컬럼의 Equals 조건이 AND로 묶여 있으면 OR로 바꿈
			for (int i = 0; i < tableModel.getRowCount(); i++)
			{

				// Turns the first Equals row with AND on the same column into OR so the new row
				// does not break the Equals-with-AND rule. For example, an existing "LEVEL Equals
				// AND" row becomes OR when another LEVEL row is added. The change goes through
				// setValueAt, which accepts OR without checks.
				if (vcColumn.get(iColumn).toString().trim().equals(tableModel.getValueAt(i, COLUMN_COLUMN_NAME).toString().trim()) && tableModel.getValueAt(i, COLUMN_LOGIC).toString().toLowerCase().equals("equals")
						&& tableModel.getValueAt(i, COLUMN_AND_OR).toString().equals("AND"))
				{

					tableModel.setValueAt("OR", i, COLUMN_AND_OR);
					tableModel.fireTableDataChanged();
				
					break;
				}
			}

			int iCol = iColumn;

			tableModel.addRow(new Object[]
			{ sData, vcRendererColumn.get(iCol), sLogics[iLogic], sRules[iRule], vcAnd.get(iAndOr) });
			tableModel.fireTableDataChanged();

			deleteButtonEnable();
			moveButtonEnable();
		}

	} // end addTableRow

	/**
	 * Deferred with SwingUtilities.invokeLater, so removal runs after the current event finishes.
	 * Indices must be ascending, as getSelectedRows returns them: removing from the end keeps
	 * earlier indices valid, so [1,3] removes 3 and then 1.
	 */
	public void deleteTableRows(final int[] iIndexs)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				int iEditingRow = table.getEditingRow();
				int iEditingColumn = table.getEditingColumn();
				if (iEditingRow != -1 && iEditingColumn != -1)
				{
					DefaultCellEditor cellEditor = (DefaultCellEditor) table.getCellEditor(iEditingRow, iEditingColumn);
					cellEditor.stopCellEditing();

				}

				// 데이터 삭제
				for (int i = (iIndexs.length - 1); i >= 0; i--)
				{
					tableModel.removeRow(iIndexs[i]);
					tableModel.fireTableDataChanged();
				}
				deleteButtonEnable();
				moveButtonEnable();
			}

		});
	} // end deleteRows

	/**
	 * Checks in order: a non-blank name, no name clash in the chosen group, then either a
	 * non-empty regex that compiles or at least one row with no empty data. The first failure
	 * shows a message, moves focus and returns false.
	 */
	public boolean inputCheck()
	{
		Map mapPattern;

		if (tfPatternName.getText().trim().equals(""))
		{
			filterWizardDialog.showMessage(Localization.getString(rb, "message.input.a.filter.pattern.name"));
			tfPatternName.requestFocusInWindow();
			return false;
		}

		if ((filterWizardDialog.iFilterType == 2 || filterWizardDialog.iFilterType == 3) && !filterWizardDialog.handler.isEdit)
		{

		}
		else
		{
			// 선택된 그룹 안에서 필터패턴 이름이 중복되는지 검사
			mapPattern = LogFormatXmlParser.getInstance().getFilterPatternList(filterWizardDialog.main.projectInfo.logHandler.sGroupName, filterWizardDialog.main.projectInfo.logHandler.sFormatName);
			// Patterns are read fresh from the parser for the project's group and format names, so
			// duplicates are judged against what it returns, not against this panel.
			Collection<Vector<FilterHandler>> collection = mapPattern.values();

			String sInputPatternName = tfPatternName.getText().trim();

			for (Vector<FilterHandler> vcPattern : collection)
			{
				
				// A group must be selected here, since its id is read without a null check.
				PatternGroupRecord selectGroupRepord = (PatternGroupRecord)comboGroupName.getSelectedItem();
				String sSelectedGroupID = selectGroupRepord.getId();
				
				for (FilterHandler filterhandler : vcPattern)
				{
					String sOldGroupID = filterhandler.getFilterGroupID();
					String sOldPatternName = filterhandler.sName.trim();

					// Same name and same group clash unless the name equals the wizard's old name,
					// so a pattern saved again under its own name passes.
					if (filterhandler != null && !sInputPatternName.equals(filterWizardDialog.sOldName) && sOldPatternName.equals(sInputPatternName) && !(sOldGroupID == null)
							&& sOldGroupID.equals(sSelectedGroupID))
					{
						filterWizardDialog.showMessage(Localization.getString(rb, "message.already.existed.filter.pattern.name"));
						tfPatternName.requestFocus();
						return false;
					}

					// Moving a pattern to another group also clashes when that group already has a
					// pattern with the entered name.
					if (!sSelectedGroupID.equals(filterWizardDialog.sOldGroupId) && sOldGroupID.trim().equals(sSelectedGroupID) && sOldPatternName.equals(sInputPatternName))
					{
						filterWizardDialog.showMessage(Localization.getString(rb, "message.already.existed.filter.pattern.name"));
						tfPatternName.requestFocus();
						return false;
					}
				}
			}
		}

		if (this.rbRegularEx.isSelected())
		{
			String value = tfRegularEx.getText().trim();
			if (value.equals(""))
			{
				filterWizardDialog.showMessage(Localization.getString(rb, "message.input.a.regular.expression"));
				tfRegularEx.requestFocusInWindow();
				return false;
			}
			if (!isCheckRegularExpression())
			{
				filterWizardDialog.showMessage(Localization.getString(rb, "message.wrong.regular.expression"));
				tfRegularEx.requestFocusInWindow();
				return false;
			}
		}
		else
		{
			// Only a new pattern also requires a date range when the date box is checked; the date
			// dialog opens at once so the user can pick one.
			if (filterWizardDialog.iFilterType == 0)
			{

				if (tableModel.getRowCount() == 0)
				{
					filterWizardDialog.showMessage(Localization.getString(rb, "message.input.filter.conditions"));
					btnAdd.requestFocus();
					return false;
				}

				if (isEmptyData())
				{
					return false;

				}
				else if (isDateCheck() && tfDate.getText().trim().equals(""))
				{
					filterWizardDialog.showMessage(Localization.getString(rb, "message.select.date.range"));
					btnDate.requestFocus();

					dateInputDialog.showDateInputDialog(filterWizardDialog.main, filterWizardDialog, filterHandler);
					return false;
				}

			}
			else
			{
				if (tableModel.getRowCount() == 0)
				{
					filterWizardDialog.showMessage(Localization.getString(rb, "message.input.filter.conditions"));
					btnAdd.requestFocus();
					return false;
				}
				if (isEmptyData())
				{

					return false;
				}

			}
		} // end if condition panel

		return true;
	} // end inputCheck

	/**
	 * Returns false when the trimmed text does not compile as a java.util.regex pattern.
	 */
	private boolean isCheckRegularExpression()
	{
		try
		{
			Pattern.compile(tfRegularEx.getText().trim());
		}
		catch (PatternSyntaxException ex)
		{
			return false;
		}
		catch (Exception e)
		{
			return false;
		}

		return true;
	}

	/**
	 * Returns true once for an empty value already refused in setValueAt, without a new message.
	 * Otherwise it scans for a blank data cell and names its 1-based row: the third row reports 3.
	 */
	private boolean isEmptyData()
	{

		// 셀 편집 중 빈 데이터가 입력되었던 경우
		if (isEmptyData)
		{
			isEmptyData = false;

			return true;
		}
		else
		{
			for (int i = 0; i < tableModel.getRowCount(); i++)
			{
				if (tableModel.getValueAt(i, COLUMN_DATA) == null || tableModel.getValueAt(i, COLUMN_DATA).toString().trim().equals(""))
				{
					filterWizardDialog.showMessage(Localization.getString(rb, "message.not.input.filter.data1") + " " + (i + 1) + " " + Localization.getString(rb, "message.not.input.filter.data2"));
					return true;
				}
			}
			return false;
		}

	} // end isEmptyData

	public String getPatternName()
	{
		return tfPatternName.getText();
	}

	public boolean isRegularExp()
	{
		return rbRegularEx.isSelected();
	}

	public String getRegularExpression()
	{
		return tfRegularEx.getText().trim();
	}

	/**
	 * The placeholder text counts as no description, so it is never returned.
	 */
	public String getDescription()
	{
		String sDesc = "";
		if (!taDescription.getText().trim().equals(Localization.getString(rb, "textarea.default.desciption")))
		{
			sDesc = taDescription.getText().trim();
		}
		return sDesc;
	}

	public boolean isDateCheck()
	{
		return checkDate.isSelected();
	}

	/**
	 * Each row becomes six entries: data, column index as text, column name, condition, rule and
	 * AND/OR. This is the layout loadData reads from the handler's items.
	 */
	public Vector getFilterItems()
	{
		Vector vcItem = new Vector();
		for (int i = 0; i < tableModel.getDataVector().size(); i++)
		{
			Vector vcTemp = new Vector(tableModel.getColumnCount());
			for (int j = 0; j < tableModel.getColumnCount(); j++)
			{
				Object objTemp = tableModel.getValueAt(i, j);
				if (j == COLUMN_COLUMN_NAME)
				{
					// 컬럼은 인덱스와 이름을 함께 저장함
					RcdColumn rcdColumn = (RcdColumn) objTemp;
					vcTemp.add(rcdColumn.iColumnIndex + "");
					vcTemp.add(rcdColumn.sColumnName);
				}
				else
				{
					vcTemp.add(objTemp);
				}
			}
			vcItem.add(vcTemp);
		}
		return vcItem;
	}

	/**
	 * Shared by both group buttons; EditActionListener tells them apart by action command.
	 */
	private void addActionListener(ActionListener actionListener)
	{
		btnGrpAdd.addActionListener(actionListener);
		btnGrpEdit.addActionListener(actionListener);
	}

	/**
	 * One combo per column draws every cell of that column, so its enabled state and selection are
	 * reset for each cell drawn.
	 */
	class MyComboBoxRenderer extends JComboBox implements TableCellRenderer
	{
		public MyComboBoxRenderer(Object[] objItems)
		{
			super(objItems);

			int iDateFormatIndex = filterWizardDialog.main.projectInfo.logHandler.isDateFormat ? filterWizardDialog.main.projectInfo.logHandler.iDateFormatColIndex : -1;
			// The calendar renderer receives the date column's index, or -1 when the log format
			// has no date.
			this.setRenderer(new CalendarIconRenderer(this.getRenderer(), vcColumn, iDateFormatIndex));
		}

		public MyComboBoxRenderer(Vector vcItems)
		{
			super(vcItems);

			int iDateFormatIndex = filterWizardDialog.main.projectInfo.logHandler.isDateFormat ? filterWizardDialog.main.projectInfo.logHandler.iDateFormatColIndex : -1;
			this.setRenderer(new CalendarIconRenderer(this.getRenderer(), vcColumn, iDateFormatIndex));
		}

		public Component getTableCellRendererComponent(JTable table, Object objValue, boolean isSelected, boolean hasFocus, int iRow, int iColumn)
		{
			if (isSelected)
			{
				setForeground(table.getSelectionForeground());
				super.setBackground(table.getSelectionBackground());
			}
			else
			{
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}

			setSelectedItem(objValue);

			// 검사. editTalble인지 확인함. true -> edit
			if (tableModel.isCellEditable(iRow, iColumn))
			{
				this.setEnabled(true);
			}
			else
			{
				this.setEnabled(false);
			}

			// 검사. 행이 하나뿐이면 연산자는 AND로 고정함.
			if (tableModel.getRowCount() == 1 && iRow == 0 && iColumn == COLUMN_AND_OR && objValue.toString().toUpperCase().equals("OR"))
			{
				// A lone row cannot be joined by OR, so drawing it resets the model to AND. It
				// passes setValueAt, whose AND check loops over no rows when there is one row.
				tableModel.setValueAt("AND", 0, COLUMN_AND_OR);
				setSelectedIndex(0);
			}

			// 정규식이라면 setEnable(false);
			if (isRegEx)
			{
				setEnabled(false);
			}

			// 테두리 선 setUI
			setBorder(BorderFactory.createEmptyBorder());

			return this;
		}
	}

	/**
	 * A combo editor drawn with the same calendar renderer as MyComboBoxRenderer, so the drop-down
	 * looks like the cells.
	 */
	class MyComboBoxEditor extends DefaultCellEditor
	{
		public MyComboBoxEditor(String[] sItems)
		{
			super(new JComboBox(sItems));

			Object obj = this.getComponent();
			if (obj instanceof JComboBox)
			{
				JComboBox comboBox = (JComboBox) obj;
				int iDateFormatIndex = filterWizardDialog.main.projectInfo.logHandler.isDateFormat ? filterWizardDialog.main.projectInfo.logHandler.iDateFormatColIndex : -1;
				comboBox.setRenderer(new CalendarIconRenderer(comboBox.getRenderer(), vcColumn, iDateFormatIndex));

				// 테두리 선 setUI
				comboBox.setBorder(BorderFactory.createEmptyBorder());
			}
		}

		public MyComboBoxEditor(Vector vcItem)
		{
			super(new JComboBox(vcItem));

			Object obj = this.getComponent();
			if (obj instanceof JComboBox)
			{
				JComboBox comboBox = (JComboBox) obj;

				int iDateFormatIndex = filterWizardDialog.main.projectInfo.logHandler.isDateFormat ? filterWizardDialog.main.projectInfo.logHandler.iDateFormatColIndex : -1;
				comboBox.setRenderer(new CalendarIconRenderer(comboBox.getRenderer(), vcColumn, iDateFormatIndex));

				// 테두리 선 setUI
				comboBox.setBorder(BorderFactory.createEmptyBorder());
			}
		}
	}

	/**
	 * A plain text editor for the data column, with TextFiledPopup attached to the field.
	 */
	class MyCellEditor extends DefaultCellEditor
	{
		public MyCellEditor(JTextField tfPopup)
		{
			super(tfPopup);
			new TextFiledPopup(tfPopup);
		}
	}

	class MyCellRenderer extends DefaultTableCellRenderer
	{

		public MyCellRenderer()
		{
		}

		public Component getTableCellRendererComponent(JTable table, Object objValue, boolean isSelected, boolean hasFocus, int iRow, int iColumn)
		{

			if (isSelected)
			{
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			}
			else
			{
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}

			// Gray out the cell if regex is selected or the pattern is read-only
			if (isRegEx || ((filterWizardDialog.iFilterType == 2 || filterWizardDialog.iFilterType == 3) && !filterWizardDialog.handler.isEdit))

			{
				// Greyed cells still show their text; editing is blocked separately by the regex
				// radio disabling the table or by isCellEditable.
				setBackground(UIManager.getColor("ComboBox.inactiveBackground"));
				setForeground(Color.GRAY);
			}

			// 테두리 선을 setUI
			setText((objValue == null) ? "" : objValue.toString());
			setBorder(BorderFactory.createEmptyBorder());

			return this;
		}
	}

	/**
	 * TableHeaderRenderer is a table header renderer
	 */

	class TableHeaderRenderer extends JLabel implements TableCellRenderer
	{
		/**
		 * Header text is centered, and each header cell gets a gray line border.
		 */
		public TableHeaderRenderer()
		{
			this.setHorizontalTextPosition(SwingConstants.LEFT);
			this.setHorizontalAlignment(SwingConstants.CENTER);
		}

		public Component getTableCellRendererComponent(JTable table, Object objValue, boolean isSelected, boolean hasFocus, int iRow, int iColumn)
		{
			if (objValue == null)
			{
				return this;
			}

			setText((objValue != null) ? (objValue + "") : "");

			setBorder(BorderFactory.createLineBorder(Color.gray));

			return this;
		}
	}

	/**
	 * Digits used by getAddGroupID, so a new group id is a four-digit string.
	 */
	private static final char[] cRandom =
	{ '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'

	};

	public static final String GROUP_ADD_ACTION = "groupadd";

	public static final String GROUP_EDIT_ACTION = "groupedit";

	/**
	 * Handles both group buttons. Add builds a record with a fresh id, edit takes the selected
	 * record, and both pass the existing group names to the input dialog.
	 */
	class EditActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// The actioncommand from the button pressed, use to update group
			// info.
			String sActionCommand = e.getActionCommand();
			PatternGroupRecord rcdPatternGroup = null;
			if (sActionCommand.equals(GROUP_ADD_ACTION))
			{
				rcdPatternGroup = new PatternGroupRecord();
				rcdPatternGroup.setId(getAddGroupID());

			}
			else if (sActionCommand.equals(GROUP_EDIT_ACTION))
			{
				rcdPatternGroup = (PatternGroupRecord) comboGroupName.getSelectedItem();
			}

			ArrayList<String> arGroupName = new ArrayList<String>();
			if (mapFilterGroup != null)
			{
				Collection<PatternGroupRecord> vcPatternGroup = mapFilterGroup.values();
				for (PatternGroupRecord rcdTemp : vcPatternGroup)
				{
					arGroupName.add((rcdTemp.getGroupName().trim()));
				}
			}

			// The dialog receives the existing group names and the record; a result of 0 counts as
			// confirmed.
			patternInputDialog.loadingData(arGroupName, rcdPatternGroup);
			int iInputResult = patternInputDialog.getResult();

			if (iInputResult == 0)
			{
				// A record whose id is new is added to the shared map and the combo and then
				// selected; an edited record is already present and is only marked.
				if (!mapFilterGroup.containsKey(rcdPatternGroup.getId()))
				{
					mapFilterGroup.put(rcdPatternGroup.getId(), rcdPatternGroup);
					comboGroupName.addItem(rcdPatternGroup);
					comboGroupName.setSelectedItem(rcdPatternGroup);
				}

				// Marks the map as changed so getPatternGroup starts returning it.
				isNewEdit = true;

				FilterConditionPanel.this.validate();
				FilterConditionPanel.this.repaint();
			}
		}

		/**
		 * Draws random four-digit ids with RandomStringUtils until one is unused, out of 10000
		 * possible values.
		 */
		private String getAddGroupID()
		{
			String sGroupID = "";

			do
			{
				sGroupID = RandomStringUtils.random(4, cRandom);
			} while (mapFilterGroup.containsKey(sGroupID));
			return sGroupID;
		}

	}

	/**
	 * Wraps the combo's original renderer and only swaps the label text to the group name for
	 * PatternGroupRecord items.
	 */
	class MyListCellRenderer implements ListCellRenderer
	{
		private ListCellRenderer listCellRenderer;

		MyListCellRenderer(ListCellRenderer listCellRenderer)
		{
			this.listCellRenderer = listCellRenderer;
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object objValue, int iIndex, boolean isSelected, boolean hasFocus)
		{
			Component com = listCellRenderer.getListCellRendererComponent(list, objValue, iIndex, isSelected, hasFocus);

			// 그룹 레코드는 그룹 이름으로 표시함
			if (com instanceof JLabel)
			{
				JLabel la = (JLabel) com;
				if (objValue instanceof PatternGroupRecord)
				{
					PatternGroupRecord rcdPatternGroup = (PatternGroupRecord) objValue;
					la.setText(rcdPatternGroup.getGroupName());

				}

			}

			return com;
		}
	}

	// 테이블 컬럼 콤보박스 항목 (컬럼 이름과 인덱스)
	public class RcdColumn
	{
		public String sColumnName; // column name
		public int iColumnIndex; // column Index
		/**
		 * The combos display a column by its name alone, while iColumnIndex stays with the value
		 * for saving.
		 */
		@Override
		public String toString()
		{
			return sColumnName;
		}
	}// end class RcdColumn
}
