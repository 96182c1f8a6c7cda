/*
 * Shows a label, a combo box of PatternGroupRecord entries and Add and Edit buttons at fixed pixel
 * positions for picking or maintaining a pattern group. The combo is filled from the caller's map,
 * sorted by the records' natural order. Both buttons feed EditActionListener, which opens
 * InputPatternGroupDialog and, when the dialog result is 0, puts a newly added record into the
 * same map and combo and sets isNewEdit. getPatternGroup then returns that shared, mutated map
 * instead of null. The Edit button is kept disabled whenever the selected group's id is the
 * default "0".
 */
package log.viewer.gui.component;

import com.talnomex.localization.Localization;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import log.viewer.common.CommonData;
import log.viewer.common.PatternGroupRecord;
import log.viewer.gui.dialog.InputPatternGroupDialog;

import org.apache.commons.lang.RandomStringUtils;

/**
 * 패턴 그룹을 선택, 추가, 편집하는 Component
 */
public class PatternGroupPanel extends JPanel {
	private ResourceBundle rb;
	private static final long serialVersionUID = 6048547629106250136L;

	/** 랜덤발생 아스키 코드 0 ~ 9 */
	private static final char[] cRandoms = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

	/** 기본 Group 패턴 ID */
	public static final String DEFAULT_GROUP_ID = "0";

	/** 패턴 그룹 comboBox */
	private JComboBox comboGroup;

	/** 추가 */
	private JButton btnAdd;

	/** 편집 */
	private JButton btnEdit;

	/** PatternGroup 레이블 */
	private JLabel laGroup;

	/** JComboBox 에 표시되는 Data */
	private Map<String, PatternGroupRecord> mapComboData;

	/** 외부 추가 액션 command */
	public static final String GROUP_ADD_ACTION = "groupadd";

	/** 외부 편집 액션 command */
	public static final String GROUP_EDIT_ACTION = "groupedit";

	/**
	 * Set after any accepted add or edit and never reset, so getPatternGroup keeps returning the
	 * map afterwards.
	 */
	private boolean isNewEdit = false;
	/** 패턴 그룹 추가, 편집 화면 */
	private InputPatternGroupDialog patternInputDialog;

	public PatternGroupPanel(JDialog dlg, Map<String, PatternGroupRecord> mapComboData) {
		// 초기화 Data
		this.mapComboData = mapComboData;
		// 현재로케일 설정
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		// 패턴 그룹 번들
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/PatternGroupPanel", locale);

		// gui Component 초기화 함수
		initComponent();

		// Created after initComponent; only EditActionListener uses it, on a button press.
		patternInputDialog = new InputPatternGroupDialog(dlg);
	}

	/**
	 * @description gui Component 초기화 함수
	 */
	private void initComponent() {
		// AbsoluteLayout
		setLayout(null);

		// 강제로 그룹추가 버튼
		btnAdd = new JButton();
		btnAdd.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
			}
		});
		// Layout is null, so every child needs explicit bounds to appear.
		btnAdd.setBounds(460, 0, 100, 22);
		btnAdd.setText(Localization.getString(rb, "button.add.text"));
		// The action command picks the add or edit branch in EditActionListener.
		btnAdd.setActionCommand(GROUP_ADD_ACTION);

		this.add(btnAdd);
		// 편집버튼 편집 가능 상태
		btnEdit = new JButton();
		btnEdit.setBounds(566, 0, 100, 22);
		btnEdit.setText(Localization.getString(rb, "button.edit.text"));
		btnEdit.setActionCommand(GROUP_EDIT_ACTION);
		this.add(btnEdit);
		// 패널 이벤트 등록
		this.addActionListener(new EditActionListener());

		// 콤보박스
		comboGroup = new JComboBox();
		comboGroup.setBounds(132, 0, 322, 22);
		this.add(comboGroup);

		// 패턴 그룹 레이블
		laGroup = new JLabel(Localization.getString(rb, "label.groupname.text"));
		laGroup.setBounds(0, 0, 126, 22);
		this.add(laGroup);

		if (mapComboData != null) {
			// Arrays.sort uses the records' natural ordering, so PatternGroupRecord must be
			// Comparable or a ClassCastException is thrown.
			Object[] obj = mapComboData.values().toArray();
			// 오름차순으로 정렬
			Arrays.sort(obj);
			for (int i = 0; i < obj.length; i++) {
				PatternGroupRecord record = (PatternGroupRecord) obj[i];
				comboGroup.addItem(record);
			}
		}
		// 콤보박스 Renderer
		comboGroup.setRenderer(new GroupNameListCellRenderer(comboGroup.getRenderer()));

		// 콤보박스의 아이템 변경 리스너
		comboGroup.addItemListener(new ItemListener() {
			// Selection changes fire a DESELECTED event for the old item and then SELECTED for the
			// new one, so the button ends up matching the newly selected record.
			public void itemStateChanged(ItemEvent e) {
				PatternGroupRecord record = (PatternGroupRecord) e.getItem();
				if (record.getId().equals("0")) {
					btnEdit.setEnabled(false);
				} else {
					btnEdit.setEnabled(true);
				}
			}
		});

	}

	/**
	 * @return 편집된 경우 패턴 그룹 Map, 아니면 null
	 */
	public Map<String, PatternGroupRecord> getPatternGroup() {
		if (isNewEdit) {
			return mapComboData;
		} else {
			return null;
		}
	}

	/**
	 * @description 콤보박스의 선택된 패턴 ID를 반환한다.
	 */
	public String getPatternGroupID() {
		// The selection is null only when the combo is empty, in which case the default id is
		// returned.
		Object obj = comboGroup.getSelectedItem();
		if (obj != null) {
			PatternGroupRecord record = (PatternGroupRecord) obj;
			return record.getId();
		} else {
			return DEFAULT_GROUP_ID;
		}
	}

	public String getPatternGroupName() {
		Object obj = comboGroup.getSelectedItem();
		if (obj != null) {
			PatternGroupRecord record = (PatternGroupRecord) obj;
			return record.getGroupName();
		} else {
			return null;
		}
	}

	public void setGroupID(String sId) {
		// Unknown ids and the default id both fall back to the first entry, which requires a
		// non-null map and a non-empty combo.
		Object obj = mapComboData.get(sId);
		if (obj != null && !sId.equals(DEFAULT_GROUP_ID)) {
			comboGroup.setSelectedItem(obj);
			btnEdit.setEnabled(true);
		} else {
			comboGroup.setSelectedIndex(0);
			btnEdit.setEnabled(false);
		}
	}

	/**
	 * Registers one listener on both buttons; its action commands tell them apart.
	 */
	private void addActionListener(ActionListener actionListener) {
		btnAdd.addActionListener(actionListener);
		btnEdit.addActionListener(actionListener);
	}

	public void setEnabled(boolean isEnabled) {
		super.setEnabled(isEnabled);
		comboGroup.setEnabled(isEnabled);
		btnAdd.setEnabled(isEnabled);
		// Even when enabling, Edit stays off while the default group is selected.
		btnEdit.setEnabled(isEnabled && !DEFAULT_GROUP_ID.equals(getPatternGroupID()));
		laGroup.setEnabled(isEnabled);
	}

	/**
	 * 패턴 그룹 combo box render
	 *
	 */
	class GroupNameListCellRenderer implements ListCellRenderer {
		/** render */
		private ListCellRenderer listCellRenderer;

		/**
		 * Wraps the combo's existing renderer so its look is kept and only the text changes.
		 */
		GroupNameListCellRenderer(ListCellRenderer listCellRenderer) {
			this.listCellRenderer = listCellRenderer;
		}

		public Component getListCellRendererComponent(JList list, Object objValue, int iIndex, boolean isSelected, boolean hasCellFocus) {
			Component com = listCellRenderer.getListCellRendererComponent(list, objValue, iIndex, isSelected, hasCellFocus);
			// The record's group name replaces the default toString text, and only when the
			// delegate returns a JLabel.
			if (com instanceof JLabel) {
				JLabel la = (JLabel) com;
				if (objValue instanceof PatternGroupRecord) {
					PatternGroupRecord record = (PatternGroupRecord) objValue;
					la.setText(record.getGroupName());
				}
			}
			return com;
		}
	}

	/**
	 * gui Action 리스너
	 *
	 */
	class EditActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			String sActionCommand = e.getActionCommand();
			PatternGroupRecord rcdPatternGroup = null;

			// Add builds a record with a fresh id; edit works on the currently selected record.
			if (sActionCommand.equals(GROUP_ADD_ACTION)) {
				rcdPatternGroup = new PatternGroupRecord();
				// 강제ID 생성
				String sGroupID = getAddGroupID();
				rcdPatternGroup.setId(sGroupID);
			} else if (sActionCommand.equals(GROUP_EDIT_ACTION)) {
				rcdPatternGroup = (PatternGroupRecord) comboGroup.getSelectedItem();
			}
			// 현재 사용중인 Group Name을 획득하기 위함 .
			ArrayList<String> ar = new ArrayList<String>();

			// Trimmed names of every existing group are handed to the dialog along with the
			// record.
			if (mapComboData != null) {
				Collection<PatternGroupRecord> collections = mapComboData.values();
				Iterator<PatternGroupRecord> ir = collections.iterator();
				while (ir.hasNext()) {
					PatternGroupRecord patternGroupRecord = ir.next();
					String sGroupName = patternGroupRecord.getGroupName().trim();
					ar.add(sGroupName);
				}
			}

			patternInputDialog.loadingData(ar, rcdPatternGroup);
			// The result is read straight after loadingData returns; 0 is treated as acceptance.
			int iInputResult = patternInputDialog.getResult();
			if (iInputResult == 0) {
				// An edited record already has its id in the map, so only new records are inserted
				// and selected.
				if (!mapComboData.containsKey(rcdPatternGroup.getId())) {
					mapComboData.put(rcdPatternGroup.getId(), rcdPatternGroup);
					comboGroup.addItem(rcdPatternGroup);
					comboGroup.setSelectedItem(rcdPatternGroup);
				}
				isNewEdit = true;

				PatternGroupPanel.this.validate();
				PatternGroupPanel.this.repaint();
			}
		}

		// 기존 ID와 겹치지 않는 4자리 숫자 ID를 생성한다.
		private String getAddGroupID() {
			// Draws four random digits, e.g. "0427", until one is not already a key; the default
			// "0" can never be drawn, since draws are always four characters.
			String sGroupID = "";
			while (true) {
				sGroupID = RandomStringUtils.random(4, cRandoms);
				if (!mapComboData.containsKey(sGroupID)) {
					break;
				}
			}
			return sGroupID;
		}
	}

	/**
	 * @description 아무 동작도 하지 않음
	 * @param dlg
	 */
	public void setDialog(JDialog dlg) {

	}
}
