/*
 * Builds a panel where each detected log column gets a pattern such as {string}, {delete}, {split}
 * or {merge}. The patterns appear in a three-column table of column name, sample value and
 * pattern. On construction, initColumn derives the column names and initData derives sample values
 * from the preview line with the most tokens. initDataLoad then joins both with the project
 * dialog's current patterns into table rows. Pattern cells are edited through an auto-complete
 * combo box with filtered typing, and the other cells through a text field checked on commit.
 * Apply re-checks every pattern with inputCheck, writes them back to the project dialog and
 * rebuilds the log format table.
 */
package log.viewer.gui.panel;

import com.talnomex.basis.util.Inner_StringUtil;
import com.talnomex.localization.Localization;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.EventObject;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import log.viewer.common.CommonData;
import log.viewer.common.CommonUtil;
import log.viewer.common.ProjectHandler;
import log.viewer.common.LogFormatHandler;
import log.viewer.gui.ImagePath;
import log.viewer.gui.component.AutoCompleteComboBox;
import log.viewer.gui.dialog.AdvanceColumnsDialog;
import log.viewer.gui.table.UserTableModel;

public class AdvanceColumnsPanel extends JPanel
{
	/**
	 * Names allowed between braces; both validators reject any braced token that is not exactly
	 * one of these, so "{String}" fails.
	 */
	private final String[] PATTERN_TEXT =
	{
		"string",
		"delete",
		"split",					
		"merge",
		"merge:end"
	};
	
	private ResourceBundle rb;
	
	private AdvanceColumnsDialog parent;
	private JScrollPane jsPane = new JScrollPane();
	private JTable table = new JTable();
	private JLabel laCommend = new JLabel();
	private Vector vcPattern = null;
	private ProjectHandler handler;
	/**
	 * Preferred widths for the name, data and pattern columns, indexed by column position in
	 * jbInit.
	 */
	private int[] iWidths =
	{
		100, 200, 200
	};
	/**
	 * Choices offered by the pattern combo editor and renderer in column 2, in this order.
	 */
	private String[] sPatterns =
	{
		"{string}",
		"{delete}",
		"{split}",		
		"{merge}",
		"{merge:end}"		
	};
	/**
	 * Shared text field of the most recently created or activated UserDefaultCellEditor;
	 * validation failures use it to return focus.
	 */
	private JTextField tfEdit;
	public UserTableModel model;
	private String[] sObjChars =
	{
		"s","t","r","i","n","g","d","e","l","p","m"
	};
	private Vector vcChar = new Vector();
	/**
	 * Letters PatternDocument lets through besides braces and special characters; anything else,
	 * including uppercase letters, is dropped on input.
	 */
	private char[] checkChars =
	{
		's','t','r','i','n','g','d','e','l','p'
	};

	public AdvanceColumnsPanel(AdvanceColumnsDialog parent,ProjectHandler handler)
	{
		// The resource bundle follows the language stored in CommonData, so labels and messages
		// match the application language.
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/AdvanceColumnsPanel",locale);
		
		// Any failure while building the UI is only printed, so the panel may be left partly laid
		// out.
		try
		{
			this.parent = parent;
			this.handler = handler;

			vcChar.copyInto(sObjChars);
			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		// Null layout: every child is placed with the absolute bounds set below, and the sizes
		// must be kept consistent by hand.
		setLayout(null);		
		jsPane.setBounds(new Rectangle(12,101,532,155));
		jsPane.setBackground(Color.white);
		
		//기능 설명
		laCommend.setBounds(new Rectangle(12,5,531,90));
		laCommend.setBorder(BorderFactory.createLineBorder(Color.lightGray,1));
		
		JLabel laMessage = new JLabel();
		laMessage.setBounds(new Rectangle(2,5,520,67));
		
		JLabel laMessage2 = new JLabel();
		laMessage2.setBounds(new Rectangle(2,68,520,25));
		
		//기능설명
		String sMessage = Localization.getString(rb,"label.comment.pattern.type")+" <br>";
		sMessage += Localization.getString(rb,"label.comment.pattern.combined");
		laMessage.setText("<html>" + sMessage + "</html>");
		laMessage2.setText("<html> ☞ "+Localization.getString(rb,"label.comment.refer.help")+"</html>");
		
		//테이블
		model = new UserTableModel(Localization.getString(rb,"table.header.column.name")+"|"+
				Localization.getString(rb,"table.header.data")+"|"+
				Localization.getString(rb,"table.header.pattern"));
		// Marks the shared table model as holding column patterns.
		model.isColumnsPattern = true;
		
		table.setModel(model);
		
		table.setRowHeight(20);
		table.setGridColor(new Color(244,244,244));
		// Every column first gets the text editor; the loop below then replaces column 2's editor
		// with the combo editor.
		for(int i=0;i<table.getColumnCount();i++)
		{
			table.getColumnModel().getColumn(i).setCellEditor(new UserDefaultCellEditor());
		}	
		
		TableColumnModel model = table.getColumnModel();
		for(int i=0;i<model.getColumnCount();i++)
		{
			if(i==2)
			{
				model.getColumn(i).setCellEditor(new MyComboBoxEditor());
				model.getColumn(i).setCellRenderer(new MyComboBoxRenderer(sPatterns));
			}
			else
			{
				model.getColumn(i).setCellRenderer(new NormalCellRenderer());
			}
			model.getColumn(i).setHeaderRenderer(new TableHeaderRenderer());
			model.getColumn(i).setPreferredWidth(iWidths[i]);
		}
		
		JTableHeader header = table.getTableHeader();
		header.setBackground(new Color(225,229,231));
		header.setReorderingAllowed(false);
		
		// Default first commits any open edit, then resets every row's pattern to {string} through
		// the table, which writes into the model.
		JButton btnDefault = new JButton(Localization.getString(rb,"button.default"));
		btnDefault.setBounds(new Rectangle(330,260,100,22));
		btnDefault.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				isTableEditing(true);
				for(int i=0;i<table.getRowCount();i++)
				{
					table.setValueAt("{string}",i,2);
					table.repaint();
				}
			}
		});
		
		JButton btnApply = new JButton(Localization.getString(rb,"button.apply"));
		btnApply.setBounds(new Rectangle(440,260,100,22));
		btnApply.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// inputCheck must pass first; if a cell was still being edited, it only commits
				// that edit and returns false, so a later click performs the apply.
				if(inputCheck())
				{
					if(isTableEditing(false))
					{
						// Collects column 2 of each row in row order, so the index of each pattern
						// matches the column index used by initDataLoad.
						Vector<String> vcTmp = new Vector<>();
						for(int i=0;i<table.getRowCount();i++)
						{
							vcTmp.add(table.getValueAt(i,2).toString());
						}
						(parent.main.projectDialog).vcColumnsPattern.clear();
						(parent.main.projectDialog).vcColumnsPattern = (Vector) vcTmp.clone();
				
						// Cached split data is cleared and the format table re-initialised so the
						// log format view is rebuilt with the new patterns.
						parent.parent.pLogFormat.logHandler.mapSplitData.clear();
						parent.parent.pLogFormat.initTable();
						
						// Enables the dialog's OK button only after a successful apply.
						parent.setEnabledOkButton(true);
					}
				}				
			}
		});
		
		add(jsPane);
		add(laCommend);
		laCommend.add(laMessage);
		laCommend.add(laMessage2);
		
		add(btnDefault);
		add(btnApply);
		
		jsPane.getViewport().add(table);
		jsPane.getViewport().setBackground(Color.WHITE);
		
		initDataLoad();
	}

	/**
	 * Returns true when no edit is open, otherwise the result of stopCellEditing, which is false
	 * when the editor rejects its text.
	 */
	public boolean isTableEditing(boolean isDefault)
	{
		//테이블 데이터 입력 확정
		if(table.isEditing())
		{
			return table.getCellEditor().stopCellEditing();
		}
		return true;
	}	
	
	/**
	 * Fills the table with one row per column name; the data and pattern lists are read by the
	 * same index.
	 */
	private void initDataLoad()
	{
		// vcPattern must hold an entry for each column index, because each row reads
		// vcPattern.get(i).
		vcPattern = (parent.main.projectDialog).vcColumnsPattern;
		Vector vcColumns = initColumn();
		Vector vcData = initData();

		model.removeAll();
		System.err.println("vcData : "+vcData);
		String sData = "";
		for (int i = 0; i < vcColumns.size(); i++)
		{
			Vector<String> vcTemp = new Vector<String>();
			
			sData = "";
			try
			{
				// When there are fewer data values than columns, Vector.get throws
				// ArrayIndexOutOfBoundsException, and the row keeps an empty data cell.
				sData = vcData.get(i).toString();
			}
			catch(ArrayIndexOutOfBoundsException ab){}
			
			// Columns marked {delete} get "(Hide)" added to their displayed name; the pattern cell
			// is unchanged.
			if(vcPattern.get(i).equals("{delete}"))
			{
				vcTemp.add(vcColumns.get(i)+"(Hide)");
				vcTemp.add(sData);
				vcTemp.add(vcPattern.get(i).toString());
			}
			else
			{
				vcTemp.add(vcColumns.get(i).toString());
				vcTemp.add(sData);
				vcTemp.add(vcPattern.get(i).toString());
			}

			model.append(vcTemp);
		}
		model.fireTableDataChanged();
	}

	/**
	 * Picks the preview line used to derive column names, then returns the "column" entry of the
	 * map built by CommonData.matchesPatternColumns.
	 */
	private Vector initColumn()
	{
		String sData = null;
		String sDelim = null;
		
		// Binary logs are always split on commas; other logs use the delimiter chosen in the log
		// format panel.
		if((parent.main.projectDialog).pLogType.getLogType() == ProjectLogTypePanel.BINARY_LOG)
		{
			sDelim = ",";
		}
		else
		{
			sDelim = (parent.main.projectDialog).pPreview.dlgLogFormat.pLogFormat.getDelim();
		}
		
		FontMetrics fm = parent.main.getFontMetrics(getFont());
		int iMax = 0;
		String sSelect = null;		
		
		for(int i=0;i<CommonData.getIntance().vcPreview.size();i++)
		{
			sData = CommonData.getIntance().vcPreview.get(i).toString();
			// Lines starting with the ignore-line prefix are skipped unless that prefix is empty,
			// in which case every preview line counts.
			if((parent.main.projectDialog).pPreview.dlgLogFormat.pLogFormat.getIgnoreLineChar().equals("") || 
					!sData.startsWith((parent.main.projectDialog).pPreview.dlgLogFormat.pLogFormat.getIgnoreLineChar()))
			{
				// With no delimiter, the line drawn widest in the panel font wins; otherwise the
				// line with the most tokens wins. Because the comparison is <=, a tie goes to the
				// later line.
				if(sDelim.equals(""))
				{
					int iSize = fm.stringWidth(sData);
					if(iMax <= iSize)
					{
						iMax = iSize;
						sSelect = sData;
					}				
				}
				else
				{
					List sToken = CommonData.splitAll(sData,sDelim);
					if(iMax <= sToken.size())
					{
						iMax = sToken.size();
						sSelect = sData;
					}			
				}
			}
		}

		sData = sSelect;
		// Newlines are removed from the chosen line before matching.
		sData = Inner_StringUtil.replaceString(sData,"\n","");
		Map<String, Vector> mapColumn = CommonData.matchesPatternColumns(null, fm,
				(parent.main.projectDialog).vcColumnsPattern,
										handler.logHandler,sData,sDelim,
										(parent.main.projectDialog).pPreview.dlgLogFormat.pLogFormat.getIgnoreDelimChar(),
										(parent.main.projectDialog).pPreview.dlgLogFormat.pLogFormat.isIgnoreDelimChar(),
										(parent.main.projectDialog).isNewProject);
		
		return mapColumn.get("column");		
	}
	
	/**
	 * Returns one sample value per column, taken from the preview line with the most tokens.
	 * Tokens enclosed in ignore-delimiter pairs, such as quotes, are rejoined into one value.
	 */
	private Vector initData()
	{

		String sDelim = " ";
		if((parent.main.projectDialog).pLogType.getLogType() == ProjectLogTypePanel.BINARY_LOG)
		{
			sDelim = ",";
		}
		else
		{			
			sDelim = (parent.main.projectDialog).pPreview.dlgLogFormat.pLogFormat.getDelim();
			// A literal backslash-t typed as the delimiter is turned into a real tab before
			// splitting.
			if(sDelim.indexOf("\\t") != -1)
			{
				sDelim = CommonData.replaceChar(sDelim,"\\t","\t");
			}			
		}


		String sData = null;
		String sSelect = null;
		int iMax=0;
		for(int i=0;i<CommonData.getIntance().vcPreview.size();i++)
		{
			sData = CommonData.getIntance().vcPreview.get(i).toString();
			if((parent.main.projectDialog).pPreview.dlgLogFormat.pLogFormat.getIgnoreLineChar().equals("") || 
					!sData.startsWith((parent.main.projectDialog).pPreview.dlgLogFormat.pLogFormat.getIgnoreLineChar()))
			{
				List sToken = CommonData.splitAll(sData,sDelim);
				if(iMax <= sToken.size())
				{
					iMax = sToken.size();
					sSelect = sData;
				}			
			}
		}		
		
		sSelect = Inner_StringUtil.replaceString(sSelect, "\n", "");
		// sbOldData gathers the tokens of an open enclosed value, isFlag marks that one is open,
		// and sSelectedDelim remembers which opening character started it.
		String[] sIgnoreDelimChars = CommonUtil.splitToStringCount((parent.main.projectDialog).pPreview.dlgLogFormat.pLogFormat.getIgnoreDelimChar());
		List sToken = CommonData.splitAll(sSelect,sDelim);
		StringBuffer sbOldData = new StringBuffer();
		//ingore문자를 발견했는지 flag
		boolean isFlag = false;
		//data값을 저장할 vector
		Vector<String> vcColumns =  new Vector<>();
		//ingore문자를 찾았을때 저장
		String sSelectedDelim = "";
		// For WELF logs, one empty slot is reserved per known column name so that key=value tokens
		// can be placed by key rather than by position.
		if(handler.logHandler != null && handler.logHandler.iId == LogFormatHandler.WELF_FORMAT)
		{
			for(int j=0;j<handler.logHandler.vcColName.size();j++)
			{
				vcColumns.add("");
			}
		}
		// iIndex is where the next key lookup starts, so repeated key names fill successive slots
		// in order.
		int iIndex = 0;
		for(int j=0;j<sToken.size();j++)
		{
			try{
				if(sToken.get(j) != null)
				{
					//처리해야 할 data(string 형태)
					String token = sToken.get(j).toString();
					//ignore 문자를 포함하고 있지 않을경우
					if(!isFlag)
					{
						//ignore를 사용하는 경우
						if((parent.main.projectDialog).pPreview.dlgLogFormat.pLogFormat.isIgnoreDelimChar())
						{							
							int k = 0;
							// A token opens an enclosed value when it holds an opening character
							// and its closing pair is either absent or found exactly at the
							// opening's position. For a quote, which pairs with itself, the token
							// must hold just one. Example: with a space delimiter, tokens "a and
							// b" become the single value "a b".
							for(;k<sIgnoreDelimChars.length;k++)
							{
								//ignore문자를 포함하고 있을경우
								if(token.indexOf(sIgnoreDelimChars[k]) != -1)
								{
									//data 검사
									if((token.indexOf(sIgnoreDelimChars[k]) == token.lastIndexOf(CommonData.getIgnoreDelimCharPair(sIgnoreDelimChars[k])))
										||	token.lastIndexOf(CommonData.getIgnoreDelimCharPair(sIgnoreDelimChars[k])) == -1)
									{
										//나중을 위해 현재 ignore 문자 저장
										sSelectedDelim = sIgnoreDelimChars[k];
										//ignore문자를 발견했으므로 다음 문자열 찾는다는 중간처리
										sbOldData.append(token).append(" ");
										//발견했으므로 flag를 true로 변경
										isFlag = true;
										//찾은경우 다음 data를 검사하러 for문 탈출
										break;
									}
								}
							}
							//data가 있어야할 위치에 ignore 문자 없을경우
							if(isFlag)
							{
								// The token is held in sbOldData until a closing token arrives.
								continue;
							}
							else
							{
								// process log일 경우 특수처리...
								if(handler.logHandler != null && handler.logHandler.iId == LogFormatHandler.WELF_FORMAT)
								{
									// Only tokens whose text before "=" is a known column name are
									// placed. The placeholder at that name's slot is replaced by
									// the value with surrounding quotes removed: uid="42" becomes
									// 42. Other tokens are dropped.
									if(token.indexOf("=") != -1 && handler.logHandler.vcColName.contains(token.substring(0,token.indexOf("="))))
									{
										iIndex = handler.logHandler.vcColName.indexOf(token.substring(0,token.indexOf("=")),iIndex);
										if(iIndex == -1)
										{
											// When the name is not found at or after iIndex, the
											// search restarts from the beginning of the name list.
											iIndex = handler.logHandler.vcColName.indexOf(token.substring(0,token.indexOf("=")));
										}
										vcColumns.remove(iIndex);
										token = token.substring(token.indexOf("=")+1);
										if(token.startsWith("\"") && token.endsWith("\""))
										{
											token = token.substring(token.indexOf("\"")+1,token.lastIndexOf("\""));
										}
										vcColumns.insertElementAt(token, iIndex);

										iIndex++;
									}
								}
								else
								{
									vcColumns.add(token);
								}
							}
						}
						else
						{								
							vcColumns.add(token);						
						}
					}
					else
					{
						int iCheckIndex = 0;

						//찾고자 하는 delim이 맞는지 검사한다. 

						//ignore 문자가 있는지 여부를 판단하기 위해, 한번더 껍데기가 있는지 찾는다.
						if((iCheckIndex = token.lastIndexOf(CommonData.getIgnoreDelimCharPair(sSelectedDelim))) == -1)
						{
							//없는경우, 다음 element값만 가져오므로 이전 데이터를 추가하고 처리없이 continue
							sbOldData.append(token).append(" ");
							continue;
						}
						else
						{
							// 다시 찾을경우 그전 글자가 \문자일경우 delim을 의미가 없다.
							// ignore 문자가 \문자인경우 continue
							if(iCheckIndex-1 >= 0 && token.charAt(iCheckIndex-1) == '\\')
							{
								//없는경우, 다음 element값만 가져오므로 이전 데이터를 추가하고 처리없이 continue
								sbOldData.append(token).append(" ");
								continue;
							}
						}

						// The held tokens plus this closing token form one value, which is then
						// stored like a plain token.
						String sTmpData = sbOldData.toString() + token;
						// process log일 경우 특수처리...
						if(handler.logHandler != null && handler.logHandler.iId == LogFormatHandler.WELF_FORMAT)
						{
							if(sTmpData.indexOf("=") != -1 && handler.logHandler.vcColName.contains(sTmpData.substring(0,sTmpData.indexOf("=")))
									&& sTmpData.indexOf("=") != -1 && handler.logHandler.vcColName.contains(sTmpData.substring(0,sTmpData.indexOf("="))))
							{
								iIndex = handler.logHandler.vcColName.indexOf(sTmpData.substring(0,sTmpData.indexOf("=")),iIndex);
								if(iIndex == -1)
								{
									iIndex = handler.logHandler.vcColName.indexOf(sTmpData.substring(0,sTmpData.indexOf("=")));
								}
								vcColumns.remove(iIndex);

								sTmpData = sTmpData.substring(sTmpData.indexOf("=")+1);
								if(sTmpData.startsWith("\"") && sTmpData.endsWith("\""))
								{
									sTmpData = sTmpData.substring(sTmpData.indexOf("\"")+1,sTmpData.lastIndexOf("\""));
								}
								vcColumns.insertElementAt(sTmpData, iIndex);

								iIndex++;
							}
						}
						else
						{
							vcColumns.add(sTmpData);
						}

						//다음 data취득준비 -> 변수값 초기화
						sbOldData.setLength(0);
						sSelectedDelim = "";
						isFlag = false;
					}
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				System.out.println("[ProjectPanelColumns][insertTableData] : " + ex.getMessage());
			}
		}

		//loop끝에 ignore문자를 발견한경우
		if(isFlag)
		{
			String sTempData = sbOldData.substring(0, sbOldData.length()-1);
			if(handler.logHandler != null && handler.logHandler.iId == LogFormatHandler.WELF_FORMAT)
			{
				if(sTempData.indexOf("=") != -1 && handler.logHandler.vcColName.contains(sTempData.substring(0,sTempData.indexOf("="))))
				{
					iIndex = handler.logHandler.vcColName.indexOf(sTempData.substring(0,sTempData.indexOf("=")),iIndex);
					if(iIndex == -1)
					{
						iIndex = handler.logHandler.vcColName.indexOf(sTempData.substring(0,sTempData.indexOf("=")));
					}
					vcColumns.remove(iIndex);

					sTempData = sTempData.substring(sTempData.indexOf("=")+1);
					if(sTempData.startsWith("\"") && sTempData.endsWith("\""))
					{
						sTempData = sTempData.substring(sTempData.indexOf("\"")+1,sTempData.lastIndexOf("\""));
					}
					vcColumns.insertElementAt(sTempData, iIndex);

					iIndex++;
				}
			}
			else
			{
				vcColumns.add(sTempData);
			}

			//데이터 관련 변수값 초기화
			sbOldData.setLength(0);
			sSelectedDelim = "";
			isFlag = false;
		}
		
		return vcColumns;
	}	
	
	/**
	 * Checks every pattern in the model before Apply. It returns false after showing a message at
	 * the first failing row.
	 */
	public boolean inputCheck()
	{
		//테이블 데이터 입력 확정
		if(table.isEditing())
		{
			table.getCellEditor().stopCellEditing();
			return false;
		}
		
		Vector<String> vcTmp = new Vector<>();
		for(int i=0;i<model.getRowCount();i++)
		{
			vcTmp.add(model.getValueAt(i,2).toString());
		}
		
		
		for(int i=0;i<vcTmp.size();i++)
		{
			String sObj = vcTmp.get(i);
			if(sObj == null) continue;

			//split 단독 사용, split과 string 혼용, merge와 다른 패턴 조합은 안됨
			if(sObj.equals("{split}"))
			{
				showMessage(Localization.getString(rb,"message.not.use.only.split"));
				return false;
			}			
			else if(sObj.indexOf("{split}") != -1 && sObj.indexOf("{string}") != -1)
			{
				showMessage(Localization.getString(rb,"message.not.use.string.after.split"));
				return false;
			}
			else if(!sObj.equals("{merge}") && sObj.indexOf("{merge}") != -1)
			{
				showMessage(Localization.getString(rb,"message.use.only.merge"));
				return false;
			}
			
			//입력 포맷 검증
			if(sObj.equals(""))
			{
				showMessage(Localization.getString(rb,"message.input.pattern"));
				return false;
			}

			// Braces must be present, equal in number, open and close the text, and never appear
			// as "}{" or "{}". So "{string}{delete}" fails, while "{string}:{delete}" passes these
			// checks.
			int iScount = CommonData.search(sObj,"{");
			int iEcount = CommonData.search(sObj,"}");
			String sFailMessage = Localization.getString(rb,"message.wrong.format.pattern");
			//'{'또는 '}' 둘중에 하나가 없을 경우
			if(iScount == 0 || iEcount == 0)
			{
				showMessage(sFailMessage);
				tfEdit.requestFocusInWindow();
				return false;
			}

			//'{'개수와 '}'개수가 맞지 않을 경우
			if(iScount != iEcount)
			{
				showMessage(sFailMessage);
				tfEdit.requestFocusInWindow();
				return false;
			}

			//'{'로 시작하지 않으면 잘못된 포맷
			if(!sObj.startsWith("{"))
			{
				showMessage(sFailMessage);
				tfEdit.requestFocusInWindow();
				return false;
			}

			//'}'가 아닌 글자로 끝나면 잘못된 포맷
			if(!sObj.endsWith("}"))
			{
				showMessage(sFailMessage);
				tfEdit.requestFocusInWindow();
				return false;
			}

			//'}{' 또는 '{}'가 있으면 잘못된 포맷
			if(sObj.indexOf("}{") != -1 || sObj.indexOf("{}") != -1)
			{
				showMessage(sFailMessage);
				tfEdit.requestFocusInWindow();
				return false;
			}			

			boolean isMatch = false;
			// Walks each braced name. Each step takes the text up to the next "}", then moves past
			// the next "{". Example: "{string}:{delete}" yields "string", then "delete".
			int iIndex = sObj.indexOf("{")+1;

			for(int k=0;k<iScount;k++)
			{
				isMatch = false;
				String sData = sObj.substring(iIndex,iIndex =sObj.indexOf("}",iIndex));
				iIndex =sObj.indexOf("{",iIndex)+1;
				
				for(int j=0;j<PATTERN_TEXT.length;j++)
				{
					if(PATTERN_TEXT[j].equals(sData))
					{
						isMatch = true;
					}
				}
				if(!isMatch)
				{
					showMessage(sFailMessage);
					
					// Column 2 always uses MyComboBoxEditor, so the cast holds; its input field is
					// made editable and focused so the user can correct the text.
					MyComboBoxEditor editor = ((MyComboBoxEditor)table.getCellEditor(i,2));
					editor.acCombo.setEditable(true);
					editor.acCombo.tfInputField.requestFocus();
					return false;
				}
			}
		}
		
		return true;
	}
		
	public void showMessage(String sMsg)
	{
		String title = Localization.getString(rb,"dialog.title.info");
		JOptionPane.showMessageDialog(this,sMsg,title,JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * Text editor installed on each column. It commits only when its text passes the pattern rules
	 * in stopCellEditing.
	 */
	class UserDefaultCellEditor extends DefaultCellEditor
	{
		boolean isDefault;

		public UserDefaultCellEditor()
		{
			super(new JTextField());
			// The shared tfEdit field is pointed at this editor's field so the validators can
			// refocus it.
			tfEdit = (JTextField) editorComponent;
			tfEdit.addFocusListener(new FocusListener(){
				public void focusGained(FocusEvent e){
				}
				public void focusLost(FocusEvent e){
				}
			});
			// Typed or pasted text goes through PatternDocument, which drops disallowed
			// characters.
			tfEdit.setDocument(new PatternDocument());
		}

		public Component getTableCellEditorComponent(JTable table,
			Object objValue, boolean isSelected, int iRow, int iColumn)
		{

			tfEdit = (JTextField) super.getTableCellEditorComponent(table,objValue, isSelected, iRow, iColumn);
			// The cell value is copied into the field explicitly; a null value would throw here.
			tfEdit.setText(objValue.toString());
			return tfEdit;
		}

		public boolean stopCellEditing()
		{
			// When isDefault is true, the text is committed without any checks.
			if(isDefault)
			{
				return delegate.stopCellEditing();
			}

			String sPattern = tfEdit.getText();
			if(sPattern.equals(""))
			{
				AdvanceColumnsPanel.this.showMessage(Localization.getString(rb,"message.input.pattern"));
				tfEdit.requestFocusInWindow();
				return false;
			}

			int iScount = CommonData.search(sPattern,"{");
			int iEcount = CommonData.search(sPattern,"}");
			String sFailMessage = Localization.getString(rb,"message.wrong.format.pattern");
			//'{'또는 '}' 둘중에 하나가 없을 경우
			if(iScount == 0 || iEcount == 0)
			{
				showMessage(sFailMessage);
				tfEdit.requestFocusInWindow();
				return false;
			}

			//'{'개수와 '}'개수가 맞지 않을 경우
			if(iScount != iEcount)
			{
				showMessage(sFailMessage);
				tfEdit.requestFocusInWindow();
				return false;
			}

			//'{'로 시작하지 않으면 잘못된 포맷
			if(!sPattern.startsWith("{"))
			{
				showMessage(sFailMessage);
				tfEdit.requestFocusInWindow();
				return false;
			}

			//'}'가 아닌 글자로 끝나면 잘못된 포맷
			if(!sPattern.endsWith("}"))
			{
				showMessage(sFailMessage);
				tfEdit.requestFocusInWindow();
				return false;
			}

			//'}{' 또는 '{}'가 있으면 잘못된 포맷
			if(sPattern.indexOf("}{") != -1 || sPattern.indexOf("{}") != -1)
			{
				showMessage(sFailMessage);
				tfEdit.requestFocusInWindow();
				return false;
			}

			boolean isMatch = false;
			int iIndex = sPattern.indexOf("{")+1;

			for(int i=0;i<iScount;i++)
			{
				isMatch = false;
				String sData = sPattern.substring(iIndex,iIndex =sPattern.indexOf("}",iIndex));
				iIndex =sPattern.indexOf("{",iIndex)+1;
				for(int j=0;j<PATTERN_TEXT.length;j++)
				{
					if(PATTERN_TEXT[j].equals(sData))
					{
						isMatch = true;
					}
				}
				if(!isMatch)
				{
					showMessage(sFailMessage);
					tfEdit.requestFocusInWindow();
					return false;
				}
			}

			//split 단독 사용 또는 split이 2개 이상
			if(sPattern.equals("{split}"))
			{
				showMessage(sFailMessage);
				tfEdit.requestFocusInWindow();
				return false;
			}
			if(CommonData.search(sPattern,"{split}") > 1)
			{
				showMessage(Localization.getString(rb,"message.only.one.split.pattern"));
				tfEdit.requestFocusInWindow();
				return false;
			}

			//delete개수가 1개가 아님.
			if(CommonData.search(sPattern,"{delete}") > 1)
			{
				showMessage(Localization.getString(rb,"message.only.one.delete.pattern"));
				tfEdit.requestFocusInWindow();
				return false;
			}

			//delete 단독이 아닌데 string이 없음.
			if(!sPattern.equals("{delete}") && CommonData.search(sPattern,"{string}") == 0)
			{
				showMessage(Localization.getString(rb,"message.only.one.string.pattern"));
				tfEdit.requestFocusInWindow();
				return false;
			}

			return delegate.stopCellEditing();
		}
	}

	/**
	 * Filters inserted text character by character, keeping braces, characters accepted by
	 * isSpecialCharCheck and letters in checkChars. Example: typing "{Split}" stores "{plit}".
	 */
	protected class PatternDocument extends PlainDocument
	{
		public void insertString(int iOffs,String str,AttributeSet attributes) throws BadLocationException
		{
			char[] cSources = str.toCharArray();
			char[] cResults = new char[cSources.length];

			int j = 0;
			boolean isCheck = false;

			for(int i=0;i<cResults.length;i++)
			{
				if(cSources[i] == '{' || cSources[i] == '}' ||
					isSpecialCharCheck(cSources[i]+""))
				{
					cResults[j++] = cSources[i];
				}
				else
				{
					for(int k=0;k<checkChars.length;k++)
					{
						if(checkChars[k] == cSources[i])
						{
							isCheck = true;
						}
					}

					if(isCheck)
					{
						cResults[j++] = cSources[i];
						isCheck = false;
					}
				}
			}
			// Only the first j kept characters are inserted, so rejected characters leave no gap.
			super.insertString(iOffs,new String(cResults,0,j),attributes);
		}
	}	
	
	/**
	 * 특수문자를 포함하고 있는지 검사한다.
	 */
	private boolean isSpecialCharCheck(String str)
	{
		char[] cSpecials =
		{
			'\\',':','?','*','\"','<','>','|',',','^','&','=','@',
			'!','#','$','{','}','~','`','+','%','(',')','/','[',']','_','-','.'
		};

		for(int i=0;i<cSpecials.length;i++)
		{
			for(int j=0;j<str.length();j++)
			{
				if(cSpecials[i] == str.charAt(j))
				{
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * A single label is reused for every header cell and drawn centred with a gray border.
	 */
	class TableHeaderRenderer extends JLabel implements TableCellRenderer
	{
		public TableHeaderRenderer()
		{
			setHorizontalTextPosition(SwingConstants.LEFT);
			setHorizontalAlignment(SwingConstants.CENTER);
		}

		public Component getTableCellRendererComponent(JTable table,
				Object objValue, boolean isSelected, boolean hasFocus, int iRow,
				int iColumn)
		{
			// A null header value returns the label unchanged, still showing whatever text it last
			// had.
			if(objValue == null)
			{
				return this;
			}

			setText((objValue == null) ? "" : objValue.toString());
			setBorder(BorderFactory.createLineBorder(Color.gray));
			return this;
		}
	}
	
	/**
	 * Renders the name and data columns: column 0 on a gray-blue background, the rest black on
	 * white.
	 */
	class NormalCellRenderer extends DefaultTableCellRenderer
	{

		public NormalCellRenderer()
		{

		}

		public Component getTableCellRendererComponent(JTable table,Object objValue, boolean isSelected, boolean hasFocus, int iRow, int iColumn)
		{
			super.getTableCellRendererComponent(table, objValue, isSelected, hasFocus, iRow,
					iColumn);

			setForeground(Color.black);
			setBackground(Color.white);
			try
			{
				if(objValue == null)
					objValue = "";

				setText(objValue.toString());
				setHorizontalAlignment(SwingConstants.LEFT);

			}
			catch (NumberFormatException ne)
			{
				setText(objValue.toString());
			}

			// The name cell gets a clock icon on the row whose index equals the log handler's
			// date-format column, but only when a date format is set.
			if(AdvanceColumnsPanel.this.parent.parent.pLogFormat.logHandler.isDateFormat && AdvanceColumnsPanel.this.parent.parent.pLogFormat.logHandler.iDateFormatColIndex == iRow && iColumn == 0)
			{
				setIcon(ImagePath.getInstance().imgClock);
			}
			else
			{
				setIcon(null);
			}

			if(iColumn == 0)
			{
				setForeground(Color.darkGray);
				setBackground(new Color(225,229,231));
			}
			else
			{
				setForeground(Color.black);
				setBackground(Color.white);
			}

			return this;
		}
	}
	
	/**
	 * Combo-based editor for the pattern column; the no-argument constructor is the one jbInit
	 * installs.
	 */
	class MyComboBoxEditor extends DefaultCellEditor
	{
		AutoCompleteComboBox acCombo;

		public MyComboBoxEditor(String[] sItems)
		{
			super(new JComboBox(sItems));
		}

		public MyComboBoxEditor(Vector vcItems)
		{
			super(new JComboBox(vcItems));
		}

		public MyComboBoxEditor()
		{
			super(new AutoCompleteComboBox(null, sPatterns, false));
			acCombo = (AutoCompleteComboBox)editorComponent;
			// WholeDigitDocument strips digits and semicolons from anything typed into the combo's
			// input field.
			acCombo.tfInputField.setDocument(new WholeDigitDocument());
			
			acCombo.addItemListener(new ItemListener() 
			{
				public void itemStateChanged(ItemEvent evt) 
				{
					if (evt.getStateChange() == ItemEvent.SELECTED)
					{
						isTableEditing(true);
						Object oSelPattern = acCombo.getSelectedItem();
						// Choosing {merge:end} fills the merge range. Starting from the row above
						// the selected one, it walks up to the nearest {merge} or {merge:end},
						// then sets every row after that one, down to the row above the selection,
						// to {merge}. Example: {merge:end} already on row 1 and chosen on row 4
						// sets rows 2 and 3. If no such row exists, nothing changes.
						if(oSelPattern != null && oSelPattern.equals("{merge:end}"))
						{
							int iEndIndex = table.getSelectedRow()-1;
							if(iEndIndex < 0) return;
							int iStartIndex = -1;
							for(int i=iEndIndex;i>=0;i--)
							{
								String sPattern = table.getValueAt(i,2).toString();
								if(sPattern.equals("{merge}") || sPattern.equals("{merge:end}"))
								{
									iStartIndex = i+1;
									break;
								}
							}
							if(iStartIndex >-1)
							{	
								for(int i=iStartIndex;i<=iEndIndex;i++)
								{
									table.setValueAt("{merge}",i,2);								
								}
								table.repaint();
							}
						}
					}
				}
			});

		}

		/**
		 * Loads the combo's current selection into the delegate before deciding editability, so
		 * the editor starts from that value.
		 */
		public boolean isCellEditable(EventObject anEvent)
		{
			delegate.setValue(((AutoCompleteComboBox)editorComponent).getSelectedItem());
			return delegate.isCellEditable(anEvent);
		}
	}
	
	/**
	 * Removes digits and ';' from inserted text and keeps every other character in order.
	 */
	protected class WholeDigitDocument extends PlainDocument
	{
		public void insertString(int iOffs,String str,AttributeSet attributes) throws BadLocationException
		{
			char[] cSources = str.toCharArray();
			char[] cResults = new char[cSources.length];

			int j = 0;

			for(int i=0;i<cResults.length;i++)
			{
				if(Character.isDigit(cSources[i]) || cSources[i] == ';')
				{
					continue;
				}
				else
				{
					cResults[j++] = cSources[i];
				}
			}

			super.insertString(iOffs,new String(cResults,0,j),attributes);
		}
	}
	
	/**
	 * One combo component is reused to paint every pattern cell. Its colours and selected item are
	 * reset on each call so values from the previous row don't carry over.
	 */
	class MyComboBoxRenderer extends AutoCompleteComboBox implements TableCellRenderer
	{
		JLabel laTmp = new JLabel();

		public MyComboBoxRenderer(Object[] objItems)
		{
			super(objItems);

		}

		public Component getTableCellRendererComponent(JTable table,
				Object objValue, boolean isSelected, boolean hasFocus, int iRow,
				int iColumn)
		{

			if(isSelected)
			{
				setForeground(Color.black);
				setBackground(new Color(233,233,233));
			}
			else
			{
				setForeground(Color.black);
				setBackground(Color.white);
			}

			// Row 0 of column 4 is painted as a plain left-aligned label instead of a combo.
			if(iRow == 0 && iColumn == 4)
			{
				laTmp.setText(objValue.toString());
				laTmp.setHorizontalAlignment(SwingConstants.LEFT);
				return laTmp;
			}

			setEditable(true);
			setBorder(BorderFactory.createEmptyBorder());
			setSelectedItem(objValue);

			// Pattern text colour marks its kind: magenta for {merge} and {merge:end}, red for
			// {delete}, blue for anything containing {split}, black otherwise.
			if(iColumn == 2 &&
					(objValue.toString().equals("{merge}") || objValue.toString().equals("{merge:end}")))
			{
				tfInputField.setForeground(new Color(255,0,255));
				tfInputField.setBackground(Color.white);
			}
			else if(iColumn == 2 && objValue.toString().equals("{delete}"))
			{
				tfInputField.setForeground(Color.RED);
				tfInputField.setBackground(Color.white);
			}
			else if(iColumn == 2 && objValue.toString().toString().indexOf("{split}") != -1)
			{
				tfInputField.setForeground(Color.BLUE);
				tfInputField.setBackground(Color.white);
			}
			else
			{
				tfInputField.setForeground(Color.black);
				tfInputField.setBackground(Color.white);
			}

			return this;
		}
	}
}
