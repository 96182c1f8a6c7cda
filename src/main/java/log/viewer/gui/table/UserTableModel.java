/*
 * Swing table model whose rows are UserData objects kept in vc. The init overloads build the
 * objColumns header array from column names, optionally reshaped by a parallel pattern vector
 * whose entries delete, split or merge columns, and they record generated split names in
 * mapSplitData keyed by output column index. Rows enter through append, addRow and insert;
 * getValueAt maps view rows through iIndexes, which sort and undoSort permute in place, while
 * sort() reorders vc itself. getColumnClass reads per-column type codes from the frame's project
 * info, and compare uses that type to choose how two cells are ordered.
 */
package log.viewer.gui.table;

import com.talnomex.localization.Localization;

import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import log.viewer.common.CommonData;
import log.viewer.common.SplitDataHandler;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.dialog.DialogHandler;

public class UserTableModel extends AbstractTableModel {
	/**
	 * Messages for isInputCheck, loaded once when the class is initialised, in the language held
	 * by CommonData.
	 */
	static ResourceBundle rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/UserTableModel",
			new Locale(CommonData.getIntance().sLanguage));
	protected Vector vc;
	private int iSortBy = 0;
	private int iSortOrder = 1;
	private boolean isSort = false;

	/**
	 * View-to-model row map: entry i is the vc index shown at view row i; getIndexes rebuilds it
	 * as identity whenever its length differs from the row count.
	 */
	public int[] iIndexes;
	/**
	 * vc indexes, stored as strings, of rows appended from a vector holding more values than the
	 * columns allow; removeAll empties it.
	 */
	public Vector vcOverData = new Vector();
	private boolean isNormal;

	private LogManagerFrame main;
	public Vector vcColumn, vcColumnsPattern;
	/**
	 * Shared with the caller, not copied; the pattern-based init overloads add entries keyed by
	 * the first split column's output index.
	 */
	public Map mapSplitData;
	private DialogHandler dialogHandler;
	public ColuData objColumns[];
	/**
	 * Set by init(Vector, Vector); append(Vector) reads iDeleteCount and iSplitCount to detect
	 * over-length rows.
	 */
	private int iDeleteCount = 0;
	private int iSplitCount = 0;
	private int iMergeCount = 0;
	private int iMergeCell = 0;
	private boolean isFirstColEdit;

	/**
	 * When true, columns from index 2 onward become editable.
	 */
	public boolean isColumnsPattern;

	public UserTableModel(String s) {
		init(s);
	}

	public UserTableModel(LogManagerFrame main, String s) {
		this.main = main;
		init(s);
	}

	public UserTableModel(LogManagerFrame main, Vector vcColumn) {
		this.main = main;
		this.vcColumn = vcColumn;
		init(vcColumn);
	}	

	/**
	 * The pattern is cloned, so later edits by the caller do not affect this model, while the
	 * split map is shared and init adds to it.
	 */
	public UserTableModel(LogManagerFrame main, String s, Vector vcColumnsPattern, Map mapSplitData) {
		this.main = main;
		this.vcColumnsPattern = (Vector) vcColumnsPattern.clone();
		this.mapSplitData = mapSplitData;
		init(s);
	}

	public UserTableModel(LogManagerFrame main, Vector vcColumn, Vector vcColumnsPattern, Map mapSplitData) {
		this.main = main;
		this.vcColumn = vcColumn;
		this.vcColumnsPattern = (Vector) vcColumnsPattern.clone();
		this.mapSplitData = mapSplitData;
		init(vcColumn, vcColumnsPattern);
	}
	
	/**
	 * Builds headers from a '|'-separated name line in two passes: the first counts deletes and
	 * extra split columns to size objColumns, the second fills it. The local counters shadow the
	 * fields of the same name, so the fields keep whatever values they held before.
	 */
	public void init(String s) {
		vc = new Vector();
		removeAll();
		String[] sColumnNames = s.split("\\|");
		int iDeleteCount = 0;
		int iSplitCount = 0;

		Vector vcSt = new Vector();
		int iSplitColumns = 0;
		if (vcColumnsPattern != null) {
			for (int i = 0; i < sColumnNames.length; i++) {
				// The pattern needs at least one entry per name, since get(i) is called for every
				// name.
				if (vcColumnsPattern.get(i).equals("{delete}")) {
					iDeleteCount++;
				} else if (vcColumnsPattern.get(i).toString().indexOf("{split}") != -1) {
					vcSt.add(i + "");
					String sPattern = vcColumnsPattern.get(i).toString();
					// Only a pattern whose '{' search result exceeds 1 adds columns: the '{split}'
					// search result, less one when '{string}' is absent.
					if (CommonData.search(sPattern, "{") > 1) {
						int iCount = CommonData.search(sPattern, "{split}");
						if (sPattern.indexOf("{string}") == -1) {
							iCount--;
						}
						iSplitColumns += iCount;
					}
				}
				if (vcColumnsPattern.get(i).toString().indexOf("{split}") != -1) {
					iSplitCount++;
				}
			}
		}

		int iLength = sColumnNames.length;
		// Adds the extra columns each split pattern generates and removes one per delete, so 4
		// names with one split adding a column and one delete give 4 columns.
		objColumns = new ColuData[iLength + iSplitColumns - iDeleteCount];

		if (vcColumnsPattern != null) {
			int iIndex = 0;
			for (int i = 0; i < iLength; i++) {
				if (!vcColumnsPattern.get(i).equals("{delete}")) {
					if (vcColumnsPattern.get(i).toString().indexOf("{split}") != -1) {
						// An existing map entry at this output index supplies the column names
						// again; otherwise the first column keeps the source name and each extra
						// one is named after it, e.g. "Time" then "Time Split1".
						if (mapSplitData.containsKey(iIndex + "")) {
							SplitDataHandler splitDateHandler = (SplitDataHandler) mapSplitData.get(iIndex + "");
							Vector<String> vcSplit = splitDateHandler.vcColumnName;
							for (int j = 0; j < vcSplit.size(); j++) {
								objColumns[iIndex] = new ColuData(vcSplit.get(j).toString(), 200, 0);
								iIndex++;
							}
						} else {
							String sPattern = vcColumnsPattern.get(i).toString();
							int iSearchCount = CommonData.search(sPattern, "{");

							if (iSearchCount > 1) {
								Vector<String> vcSplit = new Vector<String>();
								String name = sColumnNames[i];
								vcSplit.add(name);
								objColumns[iIndex] = new ColuData(name, 200, 0);
								iIndex++;

								int iCount = CommonData.search(vcColumnsPattern.get(i).toString(), "{split}");
								if (vcColumnsPattern.get(i).toString().indexOf("{string}") == -1) {
									iCount--;
								}

								for (int j = 0; j < iCount; j++) {
									vcSplit.add(name + " Split" + (j + 1));
									objColumns[iIndex] = new ColuData(name + " Split" + (j + 1), 200, 0);
									iIndex++;
								}
								SplitDataHandler splitDataHandler = new SplitDataHandler();
								// Subtracting the names just added gives the output index of the
								// first split column, the same key that the lookup above uses.
								splitDataHandler.sIndex = (iIndex - vcSplit.size()) + "";
								splitDataHandler.vcColumnName = vcSplit;
								splitDataHandler.vcColumnWidth = new Vector();
								mapSplitData.put(splitDataHandler.sIndex, splitDataHandler);
							} else {
								objColumns[iIndex] = new ColuData(sColumnNames[i], 200, 0);
								iIndex++;
							}
						}
					} else {
						// A slot past the array end is skipped silently, and iIndex still
						// advances.
						try {
							objColumns[iIndex] = new ColuData(sColumnNames[i], 200, 0);
						} catch (ArrayIndexOutOfBoundsException ae) {

						}
						iIndex++;
					}
				}
			}
		} else {
			for (int i = 0; i < sColumnNames.length; i++) {
				objColumns[i] = new ColuData(sColumnNames[i], 200, 0);
			}
		}
	}

	/**
	 * One column per vector entry, with no pattern handling; rows and over-length markers are
	 * cleared first.
	 */
	public void init(Vector vcColumn) {
		vc = new Vector();
		removeAll();
		objColumns = new ColuData[vcColumn.size()];
		for (int i = 0; i < objColumns.length; i++) {
			objColumns[i] = new ColuData(vcColumn.get(i).toString(), 200, 0);
		}
	}

	/**
	 * The first pass counts deletes, extra split columns and merge runs. A run is consecutive
	 * "{merge}" entries, optionally closed by "{merge:end}", and it collapses into one column
	 * named after its first entry. iMergeCount counts the entries in runs, and iMergeCell counts
	 * the runs. The second pass then fills objColumns.
	 */
	public void init(Vector vcColumn, Vector vcColumnsPattern) {
		vc = new Vector();
		removeAll();
		iDeleteCount = 0;
		iSplitCount = 0;
		iMergeCount = 0;
		iMergeCell = 0;
		boolean isMerge = false;
		if (this.vcColumnsPattern != null && !this.vcColumnsPattern.isEmpty()) {
			for (int i = 0; i < this.vcColumn.size(); i++) {
				try {
					if (this.vcColumnsPattern.get(i).equals("{merge}")) {
						iMergeCount++;
						if (!isMerge) {
							iMergeCell++;
							isMerge = true;
						}
					} else if (this.vcColumnsPattern.get(i).equals("{merge:end}")) {
						// A "{merge:end}" right after "{merge}" belongs to that run; a standalone
						// one stays its own column, matching the second pass.
						if (i != 0) {
							if (this.vcColumnsPattern.get(i - 1).equals("{merge}")) {
								iMergeCount++;
							}
						}
						isMerge = false;
					} else if (this.vcColumnsPattern.get(i).equals("{delete}")) {
						isMerge = false;
						iDeleteCount++;
					} else if (this.vcColumnsPattern.get(i).toString().indexOf("{split}") != -1) {
						isMerge = false;
						int iCount = CommonData.search(this.vcColumnsPattern.get(i).toString(), "{split}");
						if (vcColumnsPattern.get(i).toString().indexOf("{string}") == -1) {
							iCount--;
						}

						for (int j = 0; j < iCount; j++) {
							iSplitCount++;
						}
					} else {
						isMerge = false;
					}

				} catch (Exception ex) {
					// Any failure, such as a pattern shorter than vcColumn, prints a tag and skips
					// that entry's counts.
					System.err.println("[UserTableModel][jbInit()]");
				}

			}
		}

		// The parameter must be non-null, since its size is read here before any null check.
		int length = vcColumnsPattern.size();

		// Example: pattern [{merge}, {merge}, {merge:end}, x] gives iMergeCount 3 and iMergeCell
		// 1, so 4 - (3 - 1) = 2 columns: the first merge name and x.
		objColumns = new ColuData[length + iSplitCount - iDeleteCount - (iMergeCount - iMergeCell)];

		if (this.vcColumnsPattern != null && !this.vcColumnsPattern.isEmpty()) {
			int iIndex = 0;
			isMerge = false;
			for (int i = 0; i < length; i++) {
				if (!this.vcColumnsPattern.get(i).equals("{delete}")) {
					if (this.vcColumnsPattern.get(i).toString().indexOf("{split}") != -1) {
						if (mapSplitData.containsKey(iIndex + "")) {
							SplitDataHandler splitDataHandler = (SplitDataHandler) mapSplitData.get(iIndex + "");
							Vector vcSplit = splitDataHandler.vcColumnName;
							for (int j = 0; j < vcSplit.size(); j++) {
								objColumns[iIndex] = new ColuData(vcSplit.get(j).toString(), 200, 0);
								iIndex++;
							}
						} else {
							String sPattern = this.vcColumnsPattern.get(i).toString();
							int iSearchCount = CommonData.search(sPattern, "{");

							if (iSearchCount > 1) {
								SplitDataHandler splitDataHandler = new SplitDataHandler();
								// The key is taken before iIndex advances, so it is the first
								// split column's output index.
								splitDataHandler.sIndex = iIndex + "";
								Vector vcSplitWidth = new Vector();
								Vector<String> vcSplitData = new Vector<String>();

								String sName = vcColumn.get(i).toString();
								vcSplitData.add(sName);
								objColumns[iIndex] = new ColuData(sName, 200, 0);
								iIndex++;

								int iCount = CommonData.search(this.vcColumnsPattern.get(i).toString(),
										"{split}");
								if (vcColumnsPattern.get(i).toString().indexOf("{string}") == -1) {
									iCount--;
								}

								for (int j = 0; j < iCount; j++) {
									vcSplitData.add(sName + " Split" + (j + 1));
									objColumns[iIndex] = new ColuData(sName + " Split" + (j + 1), 200,
											0);
									iIndex++;
								}
								splitDataHandler.vcColumnName = vcSplitData;
								splitDataHandler.vcColumnWidth = vcSplitWidth;
								mapSplitData.put(splitDataHandler.sIndex, splitDataHandler);
							} else {
								objColumns[iIndex] = new ColuData(vcColumn.get(i).toString(), 200, 0);
								iIndex++;
							}
						}
						isMerge = false;
					} else if (this.vcColumnsPattern.get(i).toString().indexOf("{merge}") != -1) {
						// Only the first entry of a run creates a column; the rest of the run adds
						// nothing.
						if (!isMerge) {
							objColumns[iIndex] = new ColuData(vcColumn.get(i).toString(), 200, 0);
							isMerge = true;
							iIndex++;
						}
					} else if (this.vcColumnsPattern.get(i).toString().indexOf("{merge:end}") != -1) {
						if (i == 0) {
							objColumns[iIndex] = new ColuData(vcColumn.get(i).toString(), 200, 0);
							iIndex++;
						} else if (!this.vcColumnsPattern.get(i - 1).equals("{merge}")) {
							objColumns[iIndex] = new ColuData(vcColumn.get(i).toString(), 200, 0);
							iIndex++;
						}
						isMerge = false;
					} else {
						try {
							objColumns[iIndex] = new ColuData(vcColumn.get(i).toString(), 200, 0);
							iIndex++;

						} catch (ArrayIndexOutOfBoundsException ex) {
							// On overflow the message is printed and iIndex does not advance.
							System.out.println("[UserTableModel][jbInit()] : " + ex.getMessage());
						}
						isMerge = false;
					}
				} else {
					isMerge = false;
				}
			}

		} else {
			for (int i = 0; i < length; i++) {
				objColumns[i] = new ColuData(vcColumn.get(i).toString(), 200, 0);
			}
		}
	}

	/**
	 * Replaces the headers one per entry; rows are untouched and no table event is fired.
	 */
	public void changeColumnsName(Vector vcColumn) {
		objColumns = new ColuData[vcColumn.size()];
		for (int i = 0; i < vcColumn.size(); i++) {
			objColumns[i] = new ColuData(vcColumn.get(i).toString(), 200, 0);

		}
	}

	/**
	 * vc must already exist, which is why every init creates it before calling this.
	 */
	public void removeAll() {
		vcOverData.removeAllElements();
		vc.removeAllElements();
	}

	/**
	 * Drops the first cell of every row so the other cells shift left; sbData is not rebuilt, and
	 * a row with no cells would make the array size negative.
	 */
	public void removeNo() {
		String[] sTempDatas;
		UserData userData;
		for (int i = 0; i < vc.size(); i++) {
			userData = (UserData) getNewRow(i);
			sTempDatas = new String[userData.strDatas.length - 1];
			for (int j = 1; j < userData.strDatas.length; j++) {
				sTempDatas[j - 1] = userData.strDatas[j];
			}
			userData.strDatas = sTempDatas;
		}
		fireTableDataChanged();
	}

	public int getRowCount() {
		return vc == null ? 0 : vc.size();
	}

	public int getColumnCount() {
		return objColumns.length;
	}

	public String getColumnName(int iColumn) {
		return objColumns[iColumn].sTitle;
	}

	public void setColumnName(int iColumn, String sName) {
		objColumns[iColumn] = new ColuData(sName, 200, 0);
		fireTableDataChanged();
	}

	/**
	 * The row is ignored: columns 0 and 1 follow isFirstColEdit, and all other columns follow
	 * isColumnsPattern.
	 */
	public boolean isCellEditable(int iRowIndex, int iColumnIndex) {
		if (iColumnIndex == 0) {
			if (isFirstColEdit) {
				return true;
			}
			return false;
		} else if (iColumnIndex == 1) {
			if (isFirstColEdit) {
				return true;
			}
			return false;
		} else {
			if (isColumnsPattern) {
				return true;
			}
			return false;
		}
	}

	/**
	 * A view row inside iIndexes is mapped to its vc index; a row past vc returns null, and a cell
	 * can also be null when its source had fewer values.
	 */
	public Object getValueAt(int iRow, int iCol) {
		int iRowIndex = iRow;
		if (iIndexes != null && iRow < iIndexes.length) {
			iRowIndex = iIndexes[iRow];
		}
		if (vc.size() <= iRowIndex) {
			return null;
		}
		UserData rowData = (UserData) vc.get(iRowIndex);
		return rowData.strDatas[iCol];
	}

	public Object getNewRow(int iRow) {
		return ((UserData) vc.elementAt(iRow));
	}

	public String[] getSelectedRow(int iRow) {
		return (((UserData) vc.elementAt(iRow)).strDatas);
	}

	/**
	 * Resets the mapping to identity; getIndexes reallocates first if the row count has changed.
	 */
	public void undoSort() {
		int n = getRowCount();
		int[] iIndexes = getIndexes();
		for (int i = 0; i < n; i++) {
			iIndexes[i] = i;
		}
		fireTableDataChanged();
	}

	/**
	 * Selection sort over iIndexes only: for each position i it scans the later positions for the
	 * row that compare ranks highest (isAscent) or lowest, then swaps the two entries. Because
	 * compare reads through iIndexes, j and k are view positions and each swap is seen by the next
	 * comparisons. No event is fired; sortByColumn adds that.
	 */
	public void sort(int iColumn, boolean isAscent) {
		int n = getRowCount();
		int[] iIndexes = getIndexes();
		boolean isChange = false;
		int k = 0;
		for (int i = 0; i < (n - 1); i++) {
			k = i;
			isChange = false;
			for (int j = i + 1; j < n; j++) {
				if (isAscent) { // 오름차순
					if (compare(iColumn, j, k) > 0) {
						isChange = true;
						k = j;
					}
				} else {
					if (compare(iColumn, j, k) < 0) { // 내림차순
						isChange = true;
						k = j;
					}
				}
			}
			if (isChange) {
				int temp = iIndexes[i];
				iIndexes[i] = iIndexes[k];
				iIndexes[k] = temp;
			}
		}
	}

	/**
	 * Nulls order before values. Integer and Long cells are parsed as long and Date cells are
	 * compared as strings, so "10" against "9" is greater as Integer but smaller as String. Any
	 * parse or cast failure is printed and yields 0, so the pair counts as equal.
	 */
	public int compare(int iColumn, int iRow1, int iRow2) {
		Object obj1 = getValueAt(iRow1, iColumn);
		Object obj2 = getValueAt(iRow2, iColumn);
		try {
			if ((obj1 == null) && (obj2 == null)) {
				return 0; // 두 값이 모두 null일때는 0을 리턴한다.
			} else if (obj1 == null) {
				return -1; // obj1이 null일때만 -1을 리턴
			} else if (obj2 == null) {
				return 1; // obj2이 null일때만 1을 리턴
			} else {
				Class type = getColumnClass(iColumn);
				if (type == String.class) {
					String s1 = (String) obj1;
					String s2 = (String) obj2;
					return s1.compareTo(s2);
				} else if (type == Integer.class) {
					return compare(Long.parseLong(obj1.toString()), Long.parseLong(obj2.toString()));
				} else if (type == Date.class) {
					return ((String) obj1).compareTo((String) obj2);
				} else if (type == Boolean.class) {
					Boolean bool1 = Boolean.valueOf(obj1.toString());
					Boolean bool2 = Boolean.valueOf(obj2.toString());
					return compare(bool1, bool2);
				} else if (type == Object.class) {

					return obj1.toString().compareTo(obj2.toString());
				} else if (type == Long.class) {
					return compare(Long.parseLong(obj1.toString()), Long.parseLong(obj2.toString()));
				}
				return ((String) obj1).compareTo((String) obj2); // 기본적으로 오름차순
																	// String
			}
		} catch (Exception ex) {
			System.out.println("[UserTableModel][compare] : " + ex.getMessage());
		}
		return 0;
	}

	/**
	 * The type code comes from the project info's vcColType at iCol, and a missing entry counts as
	 * 0 (String). Without project info, or with isFirstColEdit or isNormal set, the code stays -1,
	 * which, like any code outside 0 to 5, falls back to String.
	 */
	public Class getColumnClass(int iCol) {
		int iIndex = -1;
		if (main != null && main.projectInfo != null && !isFirstColEdit && !isNormal) {
			try {
				iIndex = Integer.parseInt(main.projectInfo.logHandler.vcColType.get(iCol).toString());
			} catch (ArrayIndexOutOfBoundsException ex) {
				iIndex = 0;
			}
		}

		switch (iIndex) {
		case 0:
			return String.class;
		case 1:
			return Integer.class;
		case 2:
			return Date.class;
		case 3:
			return Boolean.class;
		case 4:
			return Object.class;
		case 5:
			return Long.class;
		}
		return String.class;
	}

	public int compare(int n1, int n2) { // 오름차순
		if (n1 < n2) {
			return -1;
		} else if (n1 > n2) {
			return 1;
		} else {
			return 0;
		}
	}

	public int compare(long n1, long n2) { // 오름차순
		if (n1 < n2) {
			return -1;
		} else if (n1 > n2) {
			return 1;
		} else {
			return 0;
		}
	}

	public int compare(Date o1, Date o2) { // 오름차순
		long l1 = o1.getTime();
		long l2 = o2.getTime();
		if (l1 < l2) {
			return -1;
		} else if (l1 > l2) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * false orders before true.
	 */
	public int compare(Boolean o1, Boolean o2) {
		boolean b1 = ((o1).booleanValue());
		boolean b2 = ((o2).booleanValue());
		if (b1 == b2) { // 논리값이 같을때: 0, b1만 true일때: 1, b1만 false일때: -1
			return 0;
		} else if (b1 == true) {
			return 1;
		} else {
			return -1;
		}
	}

	/**
	 * Fires a data change so the view redraws in the new order.
	 */
	public void sortByColumn(int iColumn, boolean isAscent) {
		sort(iColumn, isAscent);
		fireTableDataChanged();
	}

	/**
	 * The cached map is reused only while its length equals the row count; once a row is added or
	 * removed, it is rebuilt as identity and the earlier sort order is lost.
	 */
	public int[] getIndexes() {
		int n = getRowCount(); // 행의 총개수를 구한다.
		if ((iIndexes != null) && iIndexes.length == n) {
			return iIndexes; // 클래스 변수 indexes가 이미 있다면 그대로 반환.
		}
		// 클래스 변수 indexes가 아직 없다면 행의 총개수 만큼의 인덱스 배열을 만들어 반환
		iIndexes = new int[n];
		for (int i = 0; i < n; i++) {
			iIndexes[i] = i;
		}
		return iIndexes;
	}

	public int getValueIndex(String sString) {
		int iCount = -1;
		int iSize = vc.size();
		for (int i = 0; i < iSize; i++) {
			if (vc.get(i).toString().equals(sString)) {
				iCount = i;
				break;
			}
		}
		return iCount;
	}

	/**
	 * Ignores the edit when the trimmed new text equals the current cell; otherwise stores the
	 * trimmed text in the model row reached through iIndexes. sbData is not updated and no event
	 * is fired.
	 */
	public void setValueAt(Object objString, int iRow, int iCol) {
		String sValue;

		Object oValue = getValueAt(iRow, iCol);
		if (oValue == null) {
			sValue = "";
		} else {
			sValue = oValue.toString().trim();
		}
		if (sValue.equals(objString.toString().trim())) {
			return;
		}
		if (iRow >= 0 && iRow < getRowCount()) {
			if (iIndexes != null && iRow < iIndexes.length) {
				iRow = iIndexes[iRow];
			}
			UserData row = (UserData) vc.elementAt(iRow);
			row.strDatas[iCol] = objString.toString().trim();
		}
	}

	/**
	 * Checks run only when dialogHandler is set. Column 0 needs a non-empty name of at most 14
	 * characters with no listed special character. Column 1 needs a width from 1 to 500: "0" and
	 * "900" show the pixel limit, "12a" fails parsing and shows the digits-only message, and any
	 * entry longer than 4 characters is rejected with the pixel limit if it is all digits, or the
	 * digits-only message if not.
	 */
	public boolean isInputCheck(Object obj, int iRow, int iCol) {
		if (dialogHandler != null) {
			obj = obj.toString().trim();
			if (iCol == 0) {
				if (obj.equals("")) {
					dialogHandler.showMessage(Localization.getString(rb, "message.input.column.name"));
					return false;
				} else if (isSpecialCharCheck(obj.toString())) { // 특수문자 및 기타 문자
																	// check
					dialogHandler.showMessage(Localization.getString(rb, "message.limit.character"));
					return false;
				} else if (obj.toString().length() > 14) { // 길이 체크
					dialogHandler.showMessage(Localization.getString(rb, "message.limit.column.name.length1") + " "
							+ 14 + Localization.getString(rb, "message.limit.column.name.length2"));
					return false;
				}
			} else if (iCol == 1) {
				if (obj.toString().equals("")) {
					dialogHandler.showMessage(Localization.getString(rb, "message.input.column.width"));
					return false;
				}
				try {
					if (obj.toString().length() > 4) {
						char c;
						for (int i = 0; i < obj.toString().length(); i++) {
							c = obj.toString().charAt(i);
							if (!Character.isDigit(c)) {
								dialogHandler.showMessage(Localization.getString(rb, "message.input.only.number"));
								return false;
							}
						}
						dialogHandler.showMessage(Localization.getString(rb, "message.limit.pixel"));
						return false;
					}
					long lWidth = Long.parseLong(obj.toString());
					if (lWidth <= 0 || lWidth > 500) {
						dialogHandler.showMessage(Localization.getString(rb, "message.limit.pixel"));
						return false;
					}
				} catch (NumberFormatException ne) {
					dialogHandler.showMessage(Localization.getString(rb, "message.input.only.number"));
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * True as soon as any character of the string is in the listed set.
	 */
	private boolean isSpecialCharCheck(String sString) {
		char[] cSpecials = { '\\', ':', '?', '*', '"', '<', '>', '|', ',', ';', '^', '&', '=', '@', '!', '#', '$',
				'{', '}', '~', '`', '+', '%', '(', ')', '/', '[', ']' };

		for (int i = 0; i < cSpecials.length; i++) {
			for (int j = 0; j < sString.length(); j++) {
				if (cSpecials[i] == sString.charAt(j)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Appends at the end; with isSort set, vc itself is re-sorted by the current sort column and
	 * order.
	 */
	public void append(String s) {
		vc.insertElementAt(new UserData(s, objColumns.length), vc.size());
		if (isSort) {
			sort();
		}
	}

	public void append(Vector vcStr) {
		vc.insertElementAt(new UserData(vcStr, objColumns.length), vc.size());
		// 컬럼의 사이즈와 읽어온 로그의 사이즈가 맞지 않는 Index 저장
		if (vcColumn != null && vcColumn.size() > 0
				&& vcStr.size() - iSplitCount + iDeleteCount > vcColumn.size()) {
			vcOverData.add(vc.size() - 1 + "");
		}

		if (isSort) {
			sort();
		}
	}

	public void addRow(Object obj) {
		vc.insertElementAt(new UserData(obj.toString(), objColumns.length), vc.size());
		if (isSort) {
			sort();
		}
	}

	/**
	 * Stores obj without wrapping; getValueAt and the row accessors cast entries to UserData.
	 */
	public void addFindData(Object obj) {
		vc.insertElementAt(obj, vc.size());
	}

	/**
	 * Out-of-range positions are clamped to the range from 0 to the row count.
	 */
	public void insert(String sString, int iRow) {
		if (iRow < 0) {
			iRow = 0;
		}
		if (iRow > vc.size()) {
			iRow = vc.size();
		}
		vc.insertElementAt(new UserData(sString, objColumns.length), iRow);
		if (isSort) {
			sort();
		}
	}

	public boolean delete(int iRow) {
		if (iRow < 0 || iRow >= vc.size()) {
			return false;
		}
		vc.remove(iRow);
		return true;
	}

	/**
	 * Removing from the last entry backward keeps earlier indexes valid when iRows is ascending.
	 */
	public void delete(int[] iRows) {
		for (int i = iRows.length - 1; i >= 0; i--) {
			vc.remove(iRows[i]);
		}
	}

	public Vector getTableModelData() {
		return vc;
	}

	/**
	 * Each entry is a row's ';'-joined cells from sbData.
	 */
	public Vector<String> getRowsData() {
		Vector<String> vcRow = new Vector<String>();
		UserData data = null;
		for (int i = 0; i < vc.size(); i++) {
			data = (UserData) getNewRow(i);
			vcRow.add(data.sbData.toString());
		}
		return (Vector) vcRow.clone();
	}

	public void searchSort(int iCoulmn) {
		Collections.sort(vc, new SearchSort(iCoulmn));
	}

	/**
	 * Collections.binarySearch needs vc ordered by the same column, so searchSort must run first,
	 * or the result is undefined.
	 */
	public boolean isContains(int iCoulmn, String sSearchWord) {
		int iIndex = Collections.binarySearch(vc, sSearchWord, new SearchObject(iCoulmn));
		if (iIndex < 0) {
			return false;
		}
		return true;
	}

	/**
	 * Reorders vc itself by iSortBy and iSortOrder, unlike sort(int, boolean), which only permutes
	 * iIndexes.
	 */
	public void sort() {
		Collections.sort(vc, new TableComparator(iSortBy, iSortOrder));
	}

	/**
	 * Choosing the current column again flips iSortOrder between 1 and -1; choosing a new column
	 * keeps the order. Neither case sorts.
	 */
	public void setSortBy(int iSortBy) {
		if (this.iSortBy == iSortBy) {
			iSortOrder *= -1;
		} else {
			this.iSortBy = iSortBy;
		}
	}
}
