package log.viewer.common;

import com.talnomex.basis.util.Inner_StringUtil;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.Arrays;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * 공통 기능에 대해 사용 할 수 있는 클래스이다.
 */
public class CommonUtil {

	private static String sCurrentPath;
	private static int iChoice;
	/**
	 * Arrays.binarySearch reads this table, so it must stay in ascending character order; an entry
	 * added out of order may not be found.
	 */
	private static final char[] cSpecial = {'!','\"', '#', '$', '%', '&', '\'','(', ')', '*', '+', ',', '-', '.', '/',':', ';', '<', '=', '>', '?', '@', '[','\\', ']', '^', '_', '`','{', '|', '}', '~'};
	
	static {
		sCurrentPath = "";
		iChoice = 0;
	}

	/**
	 * This class has only static members and is never instantiated.
	 */
	private CommonUtil() {
	}

	/**
	 * 입력 문자열에 한글(ASCII 범위를 벗어나는 문자)이 포함되었는지 검증 후 반환한다.
	 * 
	 * @param s 한글 포함 여부를 검사할 문자열
	 * @return 한글이 포함되었는지 여부
	 */
	public static boolean isHangul(String s) {
		int isHangul = 0;
		int strLen = s.length();
		for (int i = 0; i < strLen; i++) {
			int j = s.charAt(i);
			// Any character above 128 counts, not only Hangul. An empty string gives false.
			if(j > 128) {
				isHangul = 1;
				break;
			}
		}

		return (isHangul == 1) ? true : false;
	}

	/**
	 * 하위 파일 및 폴더 하위 컨탠츠를 모두 삭제한 후 폴더 자체를 삭제한다.
	 * 
	 * @param sDirPath 삭제할 파일이 속한 폴더
	 */
	public static void allFileDelete(String sDirPath) {
		if (!new File(sDirPath).exists()){
			return;
		}
		
		// Children are removed before the folder itself, because File.delete fails on a non-empty
		// directory. Failed deletes are ignored, and the folder then stays.
		File[] files = new File(sDirPath).listFiles();
		for (int i=0; i<files.length; i++) {
			if (files[i].isFile()) {
				files[i].delete();
			}
			else {
				allFileDelete(files[i].getPath());
			}
		}
		new File(sDirPath).delete();
	}

	/**
	 * 같은 이름의 파일이 존재하면 파일명 뒤(확장자 앞)에 번호를 추가한 후 반환한다.
	 * input : test.txt
	 * output : test(1).txt
	 * 
	 * @param sOrgFilenm 기존 파일명
	 * @return 번호가 추가된 파일명
	 */
	public static String increaseFilenm(String sOrgFilenm) {
		boolean isLoop = true;
		File fOrg = new File(sOrgFilenm);
		String sNewName;
		String sPureFileName;
		String sTailFileName = "";
		String sDirPath = fOrg.getParent();
		sNewName = fOrg.getName();
		int iIndex;
		int iInc;
		do {
			// This repeats until a free name is found. A name that does not exist yet comes back
			// unchanged, as an absolute path.
			if (fOrg.exists()) {
				sNewName = fOrg.getName();
				iIndex = sNewName.lastIndexOf(".");
				
				if (iIndex != -1) {
				// Only a suffix of exactly three characters after the dot counts as an extension.
				// "test.txt" becomes "test(1).txt", but "data.json" becomes "data.json(1)".
				if((sNewName.length()-iIndex) == 4) {
					sPureFileName = sNewName.substring(0, iIndex);
					sTailFileName = sNewName.substring(iIndex);
				} else {
					sPureFileName = sNewName;
					sTailFileName = "";
				}
				} else {
					sPureFileName = sNewName;
					sTailFileName = "";
				}
				
				// An existing "(n)" is stepped, so "test(1).txt" becomes "test(2).txt". A
				// non-numeric "(x)" is kept and "(1)" is appended, as in "a(x)(1).txt".
				int iStart = sPureFileName.lastIndexOf("(");
				if (iStart >= 0) {
					String sTemp = sPureFileName.substring(iStart + 1,
							sPureFileName.length());
					int iEnd = sTemp.indexOf(")");
					if (iEnd >= 0) {
						try {
							iInc = Integer.parseInt(sTemp.substring(0, iEnd));
							iInc++;
							sPureFileName = sPureFileName.substring(0, iStart);
						} catch (NumberFormatException e) {
							iInc = 1;
						}
					} else {
						iInc = 1;
					}
				} else {
					iInc = 1;
				}
				sNewName = sPureFileName + "(" + iInc + ")" + sTailFileName;
				fOrg = new File(sDirPath, sNewName);
			} else {
				isLoop = false;
			}
		} while (isLoop);

		return fOrg.getAbsolutePath();
	}

	/**
	 * Log Format 이벤트시 선택된 기초정보를 기록한다.
	 * @param reportHandler Log Format 이벤트시 선택된 기초정보를 기록한 DTO
	 * @return 선택된 기초정보를 기록한 DTO
	 */
	public static ReportFormatHandler makeReportFormatHandler(ReportHandler reportHandler){
	
		ReportFormatHandler  rptFormatHandler = new ReportFormatHandler();
		rptFormatHandler.sPath = reportHandler.sCurrentFile;
		rptFormatHandler.sZipFile = reportHandler.sZipFile;
		rptFormatHandler.sId = reportHandler.sId;
		rptFormatHandler.isRemote = reportHandler.isRemote;
		rptFormatHandler.isText = reportHandler.isText;
		rptFormatHandler.sDBurl = reportHandler.sDbUrl;
		
		String sZip = "";
		// sZipFile must be non-null; an empty value means no archive. For example, "a.log" with
		// "b.zip" gives the title "a.log(b.zip)".
		if (!reportHandler.sZipFile.equals("")) {
			sZip = "(" + reportHandler.sZipFile +")";
		}

		String sTitle = new File(reportHandler.sCurrentFile).getName() + sZip;
		rptFormatHandler.sTitle = sTitle;
		
		rptFormatHandler.vcColumnName.clear();
		rptFormatHandler.vcKeyword.clear();
		rptFormatHandler.vcRule.clear();
		
		StringBuffer sbTableHeader = new StringBuffer();
		sbTableHeader.append("No").append("|");
		StringBuffer sbTotalHeader = new StringBuffer();
		sbTotalHeader.append("table.header.total.count").append("|").append("table.header.total.maximum.value").append("|").append("table.header.total.minimum.value");
		StringBuffer sbKeyCols = new StringBuffer();
		int iSize = reportHandler.getConditionRowLength();
		Vector<String> vcChartIndex = new Vector<String>();
		
		Vector<String> vcKeywdValues = new Vector(iSize);
		ReportPatternRowRecord patternRow;
		
		boolean isMultiBegin = true;
		System.out.println("[CommonUtils] iSize : " + iSize);
		for(int i=0; i < iSize; i++) {
			patternRow = reportHandler.getConditionRow(i);
			rptFormatHandler.vcKeyword.add(patternRow.getData());
			// One name and one rule per report column: mode-1 rows after the first share its column.
			if(patternRow.getRule() != ReportHandler.REPORT_RULE_COUNT || patternRow.getMode() != ReportHandler.REPORT_MODE_MULTILINE || isMultiBegin) {
				rptFormatHandler.vcColumnName.add(patternRow.getColumnName());
				rptFormatHandler.vcRule.add(patternRow.getRule());
			}
			
			sbKeyCols.append("label.keyword").append(i+1).append("|");
			if(patternRow.getRule() == ReportHandler.REPORT_RULE_SUM) {
				// The chart index is the report column (after No), as the view's table and Excel read it.
				vcChartIndex.add((rptFormatHandler.vcRule.size() - 1) + "");
				sbTableHeader.append(patternRow.getColumnName()).append(" table.header.word.sum").append("|");
				sbTotalHeader.append("|").append(patternRow.getColumnName()).append(" table.header.sum");
				vcKeywdValues.add("table.header.word.sum");
			} else if(patternRow.getRule() == ReportHandler.REPORT_RULE_COUNT ) {
				// All mode-1 rows share one header column, added by the first of them only. Their
				// keywords are still added to vcKeywdValues one by one. Rows with any other rule
				// value add nothing here or below.
				if(patternRow.getMode() == ReportHandler.REPORT_MODE_MULTILINE && isMultiBegin) {
					isMultiBegin = false;
					
					sbTableHeader.append("table.header.multi.condition").append("|");
				} else if(patternRow.getMode() == ReportHandler.REPORT_MODE_SINGLELINE ) {
					sbTableHeader.append(patternRow.getColumnName()).append("|");
				}
				
				vcKeywdValues.add(patternRow.getData());
			}
		}
		sbTableHeader.append("table.header.count");
		
		rptFormatHandler.sColumn = sbTableHeader.toString();
		rptFormatHandler.sTotCol = sbTotalHeader.toString();
		rptFormatHandler.sKeyCol = sbKeyCols.toString();
		
		Vector vcData = null;
		
		int iTotIndex =0;
		int iFieldIndex = 0;
		for(int i =0; i < reportHandler.arChartData.size(); i++) {			
			
			vcData = new Vector();
			iTotIndex = 0;
			iFieldIndex = 0;
			
			// This is reset for every data row, so each row again gives the shared multi-condition
			// column exactly one cell.
			isMultiBegin = true;
			
			// This must walk the rows exactly like the header loop above. Each mode-0 row and the
			// first mode-1 row take the next arChartField, and each rule-1 row takes the next
			// arTotal, so the cells line up with sColumn.
			for(int j=0; j < iSize; j++) {
				patternRow = reportHandler.getConditionRow(j);
				if(patternRow.getRule() == ReportHandler.REPORT_RULE_COUNT ) {
					if(patternRow.getMode() == ReportHandler.REPORT_MODE_MULTILINE && isMultiBegin) {
						isMultiBegin = false;
						vcData.add(reportHandler.arChartField[iFieldIndex].get(i));
						
						iFieldIndex++;
					} else if(patternRow.getMode() == ReportHandler.REPORT_MODE_SINGLELINE ) {
						vcData.add(reportHandler.arChartField[iFieldIndex].get(i));
						
						iFieldIndex++;
					}
				} else if(patternRow.getRule() == ReportHandler.REPORT_RULE_SUM){
					vcData.add(reportHandler.arTotal[iTotIndex].get(i));
					
					iTotIndex++;
				}
			}
			vcData.add(reportHandler.arChartData.get(i));
			
			rptFormatHandler.arData.add(vcData);
		}
		
		
		rptFormatHandler.arField = reportHandler.arChartField;
		rptFormatHandler.arCount = reportHandler.arChartData;
		
		rptFormatHandler.arTotal = reportHandler.arTotal;
		// There is one slot per total, plus a final slot holding the Count column's index. arTotal
		// must have one entry per rule-1 row, or vcChartIndex.get fails. For example, rules
		// [0,1,0,1] give {1,3,4}, and two mode-1 rows and a sum row give {1,2}.
		rptFormatHandler.iChartIndexes = new int [reportHandler.arTotal.length+1];
		for(int i=0; i < reportHandler.arTotal.length; i++) {
			rptFormatHandler.iChartIndexes[i] = Integer.parseInt(vcChartIndex.get(i).toString());
		}
		rptFormatHandler.iChartIndexes[reportHandler.arTotal.length] = rptFormatHandler.vcRule.size();
		
		StringBuffer sbTotal = new StringBuffer();
		
		// The three fixed values followed by one total per rule-1 row match the order of sTotCol.
		sbTotal.append(reportHandler.lMaxCount + "|" + reportHandler.lMaxValue + "|" + reportHandler.lMinValue);
		for(int i=0; i < reportHandler.lTotals.length; i++) {
			sbTotal.append("|").append(reportHandler.lTotals[i]);
		}
		
		rptFormatHandler.sTotValue = sbTotal.toString();
		
		// 마지막에 남은 '|' 구분자를 제거한다.
		if (rptFormatHandler.sKeyCol.endsWith("|")) {
			rptFormatHandler.sKeyCol = rptFormatHandler.sKeyCol.substring(0, rptFormatHandler.sKeyCol.lastIndexOf("|") );
		}
		
		
		// The handler gets its own Vector, but the element strings are shared.
		rptFormatHandler.vcKeywdValue = (Vector) vcKeywdValues.clone();
		
		return rptFormatHandler;
	}
	
	/**
	 * 파일 Open Dialog, 파일 Save Dialog 역할을 수행한다.
	 * 
	 * @param com 다이얼로그를 생성할 AWT Componet
	 * @param isOpen Open Dialog 생성 여부
	 * @param sTitle 생성될 다이얼로그의 Tilte
	 * @param sExtensiton 생성할 다이얼로그 확장자명
	 * @param isOverWrite 같은 이름의 Log Format 파일명 존재시 파일 덮어쓰기 여부
	 * @return 다이얼로그에서 수행을 선택한 파일 경로명 
	 */
	public static String fileOpen(
			Component com,
			boolean isOpen, 
			String sTitle, 
			final String sExtensiton,
			boolean isOverWrite) {
		FileFilter filter = new FileFilter() {
			public boolean accept(File f) {
				if (f.isDirectory()) {
					return true;
				}
				// The name is lowercased before matching, so sExtensiton must be given in
				// lowercase.
				if (f.getName().toLowerCase().endsWith("." + sExtensiton)) {
					return true;
				}
				return false;
			}

			public String getDescription() {
				if(sExtensiton.equals("ibf")) {
					return "Talnomex Format Files(." + sExtensiton + ")";
				}else {
					return sExtensiton + " files";
				}
			}
		};

		// The default locale must be set before the chooser is created, because only choosers
		// built afterwards pick it up.
		JFileChooser.setDefaultLocale(new Locale( CommonData.getIntance().sLanguage) );
		
		// 대화상자가 Log Format 디렉토리의 위치에서 시작하게 한다.
		JFileChooser  fileChooser = new JFileChooser (ProjectListXmlParser.getInstance().getLogFormatPath());
		fileChooser.setFileFilter(filter);
		
		fileChooser.setDialogTitle(sTitle);
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		if (isOpen) {
			// The result is kept in static fields shared by all callers. The method returns null
			// on cancel, error or a blank path.
			iChoice = fileChooser.showOpenDialog(com);
			if (iChoice == JFileChooser.APPROVE_OPTION) {
				sCurrentPath = fileChooser.getSelectedFile().getAbsolutePath();
				if (sCurrentPath.trim().equals("")) {
					return null;
				}
				else{
					// 경로 구분자 '\'를 '/'로 바꾼다.
					if (sCurrentPath.indexOf('\\') != -1) {
			            sCurrentPath = Inner_StringUtil.replaceString(sCurrentPath, "\\","/");
			        }
					
					return sCurrentPath;
				}
			}
		} else {
			
			// SAVE 파일명의 Default를 LogFormat 으로 설정한다.
			String sName = "LogFormat";
			
			// 같은 파일 명이 존재하면, 있는 File명 다음순서가 되게 한다.
			File fOrginal = new File(new File(ProjectListXmlParser.getInstance().getLogFormatPath()).getParentFile(), sName);
			String sFile = increaseFilenm(fOrginal.getAbsolutePath());		
			fileChooser.setSelectedFile(new File (sFile));
			
			iChoice = fileChooser.showSaveDialog(com);
			if (iChoice == JFileChooser.APPROVE_OPTION) {
				sCurrentPath = fileChooser.getSelectedFile().getAbsolutePath();
				if(sCurrentPath.trim().equals("")) {
					return null;
				}
				else{
					// 경로 구분자 '\'를 '/'로 바꾼다.
					if (sCurrentPath.indexOf('\\') != -1) {
			            sCurrentPath = Inner_StringUtil.replaceString(sCurrentPath, "\\","/");
			        }
					
					if(new File(sCurrentPath).exists()) {
						// 덮어쓰기가 아니면 중복되지 않는 파일명으로 바꾼다.
						if(!isOverWrite) {
							sCurrentPath = increaseFilenm(sCurrentPath);							
						}
					}
					return sCurrentPath;
				}
			}
		}

		return null;
	}

	/**
	 * 파일 Dialog에서 Text Field 구성요소를 반환한다.
	 * 
	 * @param fc Text Field 구성요소를 검색 할 파일 Dialog
	 * @return 파일 Dialog에서 검색된 Text 구성요소
	 */
	protected static JTextField[] getTextFields( JFileChooser fc ) {
		Vector vc = new Vector();
		Stack stack = new Stack();
		stack.push( fc );
		while( !stack.isEmpty() ) {
			// This is a depth-first walk with an explicit stack. Matching components are collected
			// but not searched into.
			Component com = (Component)( stack.pop() );
			if( com instanceof Container ) {
				Container container = (Container)com;
				for( int i = 0; i< container.getComponentCount(); ++i ) {
					if( container.getComponent( i ) instanceof JTextField ) {
						vc.add( container.getComponent( i ) );
					}else{	
						stack.push( container.getComponent( i ) );
					}
				}
			}
		}

		JTextField[] tfArrs = new JTextField[vc.size()];
		for(int i=0; i < tfArrs.length; i++){
			tfArrs[i] = (JTextField)vc.get(i); 		
		}
		return tfArrs;
	}
	
	/**
	 * 파일 Dialog에서 Button 구성요소를 반환한다.
	 * @param fc Button 구성요소를 검색 할 파일 Dialog
	 * @return 파일 Dialog에서 검색된 Button 구성요소
	 */
	protected static JButton[] getButtons( JFileChooser fc ) {
		Vector vc = new Vector();
		Stack stack = new Stack();
		stack.push( fc );
		while( !stack.isEmpty() ) {
			// The walk is the same as in getTextFields, but it collects JButton.
			Component com = (Component)( stack.pop() );
			if( com instanceof Container ) {
				Container container = (Container)com;
				for( int i = 0; i< container.getComponentCount(); ++i ) {
					if( container.getComponent( i ) instanceof JButton ) {
						vc.add( container.getComponent( i ) );
					}else{	
						stack.push( container.getComponent( i ) );
					}
				}
			}
		}

		JButton[] btnArrs = new JButton[vc.size()];
		for(int i=0; i < btnArrs.length; i++){
			btnArrs[i] = (JButton)vc.get(i); 		
		}
		return btnArrs;
	}
	
	/**
	 * 파라메터 문자열을 한 문자씩 각각 String 값으로 분리한다.
	 * 
	 * @param sStr 분리하고자하는 파라메터 문자열
	 * @return 분리된 문자의 String 값, 입력이 null이면 null
	 */
	public static String[] splitToStringCount(String sStr) {
		if (sStr != null) {
			String[] sResults = new String[sStr.length()];
			// The string is split per char, so a surrogate pair becomes two entries. An empty
			// string gives an empty array.
			for (int i = 0; i < sStr.length(); i++) {
				sResults[i] = sStr.charAt(i) + "";
			}

			return sResults;
		} else {
			return null;
		}
	}

	/**
	 * 파라메터 이름의 마지막 Index를 1씩 증가시킨다.
	 * 
	 * @param sSrcName 변경하고자 하는 이름
	 * @param cDelimiter 구분하고자 하는 문자의 기준
	 * @param iValidRang 구분하고자 하는 문자의 Index 범위
	 * @param validator 추가 된 이름에 대한 유효성 검사 인터페이스
	 * @return index가 증가된 이름
	 */
	public static String increaseNewName(String sSrcName,char cDelimiter,int iValidRang,IValidator validator) {
		boolean isValid = false;
		String sHeaderName;
		int iNumber;
	
		String sNewName = sSrcName ;
		int iNameLength = sNewName.length();
	
		iNumber = 1;
		isValid = validator.isValid(sNewName);
		if (!isValid) {
			return sNewName;
		}
		// With delimiter '_' and range 2, "Col" becomes "Col_01" and "Col_05" tries "Col_06"
		// onward. "Col_5" and "Col_ab" do not have a two-digit suffix, so they return "Col_5_01"
		// and "Col_ab_01" without asking the validator.
		int iIndex = sNewName.lastIndexOf(cDelimiter);
		if(iIndex < 0) {
			sHeaderName = sNewName;
			iNumber = 1;
		} else {
			int iValidLength =  iIndex + 1 + iValidRang;
			if(iValidLength != iNameLength) {
				return sNewName + cDelimiter + getNumberChange(1, iValidRang);
			}
			String sNumber = sNewName.substring(iIndex+1, iNameLength);
			try{
				iNumber = Integer.parseInt(sNumber);
			} catch(NumberFormatException nf) {
				return sNewName + cDelimiter + getNumberChange(1, iValidRang);
			}
			
			sHeaderName = (sNewName.substring(0, iIndex)).trim();
	
		}
		
		boolean isInit = false;
		
		String sMaxData = "9";
		// iValidRang must be at least 1, or this loop never ends.
		while(sMaxData.length() != iValidRang) {
			sMaxData += "9";	
		}

		// The loop continues while the validator returns true, so true means the name must change.
		// When the number reaches all nines, it restarts at 1 once. The next time, the header
		// itself is changed.
		do {
			String sTmpData = getNumberChange(iNumber, iValidRang);
			if(sMaxData.equals(sTmpData)) {
				if(!isInit) {
					iNumber = 1;
					isInit = true;
					sTmpData = getNumberChange(iNumber, iValidRang);
				} else {
					if(sHeaderName.equals("")) {
						sHeaderName = sTmpData;
					}else{
						iNumber = 1;
						sHeaderName = (sHeaderName.substring(1+iValidRang)).trim();
						sTmpData = getNumberChange(iNumber, iValidRang);
					}
				}
			}
			
			sNewName =  sHeaderName + cDelimiter + sTmpData;
			iNumber++;
		} while(validator.isValid(sNewName));

		return sNewName;
	}
	
	/**
	 * 증가되는 이름의 Index를 생성한다.
	 * 
	 * @param iValue 생성하고자 하는 이름 Index
	 * @param iLength 생성하고자 하는 이름 Index의 길이
	 * @return 생성된 이름 Index
	 */
	public static String getNumberChange(int iValue, int iLength) {
		String sValue = iValue + "";
		while (true) {
			if (sValue.length() < iLength) {
				sValue = "0" + sValue;
			} else {
				break;
			}
		}

		// A value with more digits than iLength always becomes "00", whatever iLength is. For
		// example, (7,3) gives "007" and (123,2) gives "00".
		if (sValue.length() > iLength) {
			sValue = "00";
		}

		return sValue;
	}
	
	/**
	 * 파라메터의 문자가 구분하고자 하는 특수문자에 포함되어있는지 검사한다.
	 * @param c 검사하고자 하는 대상의 문자
	 * @return 특수문자에 포함되어있는지 검사한다.
	 */
	public static boolean isSpecialCharCheck(char c)
	{
		return Arrays.binarySearch(cSpecial, c) >= 0;
	}
	
	
	/**
	 * 파라메터의 문자열이 구분하고자 하는 특수문자를 포함하는지 검사한다.
	 * 
	 * @param str 검사하고자 하는 대상의 문자열
	 * @param cAllow 검사하고자 하는 문자열에 특수문자가 포함됬다면 검색 처리에서 제외시킬 문자
	 * @return 구분하고자 하는 특수문자를 포함하는지 검사한다.
	 */
	public static boolean isSpecialStringCheck(String str, char[] cAllow)
	{
		boolean isCheck = false;
		int size = str.length();
		for (int i = 0; i < size; i++) {
			char c = str.charAt(i);		
			// cAllow also goes through binarySearch, so callers must pass it sorted ascending. It
			// is only searched after a special character is found.
			if ((Arrays.binarySearch(cSpecial, c) >= 0) && (Arrays.binarySearch(cAllow, c) < 0)){
				isCheck = true;
				return isCheck;
			}
		}
		return isCheck;
	}
	
	/**
	 * 파라메터의 문자열이 공백 문자가 포함되었는지 검사한다.
	 * 
	 * @param str 검사하고자 하는 대상의 문자열
	 * @return 공백 문자가 포함되었는지 검사한다.
	 */
	public static boolean isBlankStringCheck(String str)
	{
		// Only spaces between words count, because leading and trailing ones are trimmed away.
		// Tabs are not counted.
		str = str.trim();
		boolean isCheck = false;
		int size = str.length();
		for (int i = 0; i < size; i++) {
			char c = str.charAt(i);		
			if (c == ' '){
				isCheck = true;
				return isCheck;
			}
		}
		return isCheck;
	}
	
	/**
	 * 파라메터의 문자열이 구분하고자 하는 문자(소문자, 대문자, 숫자, 특수문자) 중 3종류 이상을 포함하는지 검사한다.
	 * 
	 * @param cPasswords 검사하고자 하는 대상의 문자열
	 * @return 구분하고자 하는 문자(소문자, 대문자, 숫자, 특수문자) 중 3종류 이상을 포함하는지 여부
	 */
	public static boolean isRightPassword(char[] cPasswords) {
	
		boolean[] isChecks = new boolean[4];
		for(int i=0; i<cPasswords.length; i++) {
			if(Character.isDigit(cPasswords[i])) {
				isChecks[0] = true;
			} else if(Character.isLetter(cPasswords[i])) {
				// Any letter that is not lowercase, including Hangul, counts as uppercase.
				// Characters outside cSpecial, such as a space, count toward no class.
				if(Character.isLowerCase(cPasswords[i])) {
					isChecks[1] = true;
				} else {
					isChecks[2] = true;
				}
			} else if(isSpecialCharCheck(cPasswords[i])) {
				isChecks[3] = true;
			}
		}
		
		int iCount = 0;
		for(int i=0; i<isChecks.length; i++) {
			if(isChecks[i]) iCount++;
		}
		
		// At least three of the four classes are needed, so an empty array gives false.
		if(iCount < 3) {
			return false;
		} else {
			return true;
		}
		
	}
}
