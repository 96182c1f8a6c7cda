package log.viewer.gui.panel;

import com.talnomex.localization.Localization;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import log.viewer.common.CommonData;
import log.viewer.gui.component.JCheckBoxList;
import log.viewer.gui.component.TextFiledPopup;
import log.viewer.gui.dialog.FilterWizardDialog;

public class FilterFileListPanel extends JPanel{				// 파일 선택후 결과 파일 생성
	private ResourceBundle rb;
	public static final int ONE_FILE_SAVE		=0;					// 결과를 한 파일에 저장
	public static final int EACH_FILE_SAVE	=1;					// 결과를 각각 다르게 저장  
	private JCheckBoxList listFilterFile;
	private ButtonGroup btnGrpSaveFileName		=new ButtonGroup();								// 결과파일을 덮어쓸지 증가 시킬지 판단
	private ButtonGroup btnGrpCountSaveFile=new ButtonGroup();								// 결과를 한 파일에 저장할지 각각 저장할지 판단
	private JRadioButton rbSaveFileCover, rbSaveFileIncrease, rbSaveFileOne, rbSaveFileEach;
	private JTextField tfSaveFileName;
	private JScrollPane scrollPaneFileList;
	private JPanel pFilterList;
	private Vector<String> vcFile;
	private FilterWizardDialog filterWizardDialog;
	
	public FilterFileListPanel(FilterWizardDialog filterwizard){
		Locale locale=new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/FilterFileListPanel",locale);
		setLayout(null);
		setSize(568,482);
		filterWizardDialog = filterwizard;
    	pFilterList = new JPanel();
		pFilterList.setFont(new Font("굴림",0,12));
		pFilterList.setLayout(null);
		TitledBorder titledBorder=new TitledBorder(new LineBorder(Color.GRAY,1,false),Localization.getString(rb,"title.border.file.select"),TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,null,null);
		titledBorder.setTitleFont(new Font("",0,12));
		pFilterList.setBorder(titledBorder);
		pFilterList.setBounds(10, 9,545,245);
		add(pFilterList);
		scrollPaneFileList = new JScrollPane();
        scrollPaneFileList.setBounds(10, 20, 523, 215);
        pFilterList.add(scrollPaneFileList);
		listFilterFile = new JCheckBoxList();
		// listFilterFile must exist before this call, and filterWizardDialog must already be set,
		// since setFilterFileList reads both.
		setFilterFileList();
		scrollPaneFileList.setViewportView(listFilterFile);
		createSavePanel();					// 결과 저장 관련 패널의 내용을 만들여주는 함수
		// This runs last because it selects the radio buttons and fills the name field that
		// createSavePanel creates.
		setSaveValue();							// 이전에 입력한 데이터를 보여주는 함수
    }
	
	/**
	 * 필터링 결과 파일 저장 설정하는 함수.
	 */
	private void createSavePanel(){							// 결과 저장 관련 패널의 내용을 만들여주는 함수
		JLabel laSaveFileName;														// 결과를 저장할 한 파일 이름 입력란의 라벨
		TitledBorder pFilterSaveNameBorder=new TitledBorder(new LineBorder(Color.GRAY,1,false),Localization.getString(rb,"title.border.process.overwrite.filter.file"),TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,null,null);	// 결과 저장 관련 패널의 결과 파일을 처리하는 판단 라디오버튼의 테두리
		pFilterSaveNameBorder.setTitleFont(new Font("",0,12));
		JPanel pFilterSaveName = new JPanel();
		pFilterSaveName.setBorder(pFilterSaveNameBorder);
		pFilterSaveName.setLayout(null);
		pFilterSaveName.setBounds(10,384,547,83);
		add(pFilterSaveName);
		rbSaveFileCover=new JRadioButton(); 															// 결과 파일을 기존 파일에 덮어 씌울것인지의 판단 Radio버튼, Add Event 불필요
		rbSaveFileCover.setOpaque(false);
		rbSaveFileCover.setFont(new Font("",0,12));
		rbSaveFileCover.setFocusable(false);
		rbSaveFileCover.setRequestFocusEnabled(false);
		rbSaveFileCover.setText(Localization.getString(rb,"radio.button.overwrite.filter.file"));
		rbSaveFileCover.setBounds(15,20,320,25);
		btnGrpSaveFileName.add(rbSaveFileCover);
		pFilterSaveName.add(rbSaveFileCover);
		rbSaveFileIncrease=new JRadioButton();													// 결과 파일 이름을 증가시켜 저장할 것인지의 판단 Radio버튼, Add Event 불필요
		rbSaveFileIncrease.setOpaque(false);
		rbSaveFileIncrease.setFont(new Font("",0,12));
		rbSaveFileIncrease.setFocusable(false);
		btnGrpSaveFileName.add(rbSaveFileIncrease);
		rbSaveFileIncrease.setRequestFocusEnabled(false);
		rbSaveFileIncrease.setText(Localization.getString(rb,"radio.button.rename.filter.file"));
		rbSaveFileIncrease.setBounds(15,49,377,25);
		pFilterSaveName.add(rbSaveFileIncrease);
		TitledBorder pFilterSaveCountBorder=new TitledBorder(new LineBorder(Color.GRAY,1,false),Localization.getString(rb,"title.border.save.filter.data"),TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,null,null);
		pFilterSaveCountBorder.setTitleFont(new Font("굴림",0,12));
		JPanel pFilterSaveCount=new JPanel();
		pFilterSaveCount.setBorder(pFilterSaveCountBorder);
		pFilterSaveCount.setLayout(null);
		pFilterSaveCount.setBounds(10,259,547,120);
		add(pFilterSaveCount);
		rbSaveFileOne=new JRadioButton();														// 결과 파일 저장시 하나의 파일로 통합한다는 판단 RadioButton
		rbSaveFileOne.setOpaque(false);
		rbSaveFileOne.setFont(new Font("굴림",0,12));
		rbSaveFileOne.setFocusable(false);
		rbSaveFileOne.setRequestFocusEnabled(false);
		btnGrpCountSaveFile.add(rbSaveFileOne);															// 라디오 버튼 그룹화
		rbSaveFileOne.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e){
					if(isSaveOneFile())																			// 하나의 파일에 저장한다면 파일 이름을 입력받음
						tfSaveFileName.setEnabled(true);
					else{
						// Clearing the field when it is disabled makes getSaveFileName return an
						// empty string in each-file mode.
						tfSaveFileName.setText("");															// 텍스트 필드 clear
						tfSaveFileName.setEnabled(false);												// 텍스트 필드를 disable시킨다(텍스트를 입력할 필요없다)
					}
				}
			}
		);
		rbSaveFileOne.setText(Localization.getString(rb,"radio.button.save.in.one.file"));
		rbSaveFileOne.setBounds(15,16,450,25);
		pFilterSaveCount.add(rbSaveFileOne);
		rbSaveFileEach=new JRadioButton();														// 결과 파일 저장시 각각 다른 파일로 저장한다는 판단 RadioButton
		rbSaveFileEach.setOpaque(false);
		rbSaveFileEach.setFont(new Font("굴림",0,12));
		rbSaveFileEach.setFocusable(false);
		rbSaveFileEach.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent e){
					if(rbSaveFileEach.isSelected()){
						tfSaveFileName.setText("");															// 텍스트 필드 clear
						tfSaveFileName.setEnabled(false);												// 텍스트 필드를 disable시킨다(텍스트를 입력할 필요없다)
					}else{
						tfSaveFileName.setEnabled(true);												// 텍스트 필드를 enable시킨다(텍스트를 입력할 필요가 있다)
					}
				}
			}
		);
		rbSaveFileEach.setRequestFocusEnabled(false);
		btnGrpCountSaveFile.add(rbSaveFileEach);										// 라디오 버튼 그룹화
		rbSaveFileEach.setText(Localization.getString(rb,"radio.button.save.in.each.file"));
		rbSaveFileEach.setBounds(15,66,530,25);
		pFilterSaveCount.add(rbSaveFileEach);
		laSaveFileName=new JLabel();
		laSaveFileName.setFont(new Font("굴림",0,12));
		laSaveFileName.setText(Localization.getString(rb,"label.file.name.for.save"));
		laSaveFileName.setBounds(31,42,73,20);
		pFilterSaveCount.add(laSaveFileName);	
		
		tfSaveFileName=new JTextField();
		new TextFiledPopup(tfSaveFileName);
		tfSaveFileName.setBounds(111,42,358,22);
		// Replacing the document discards any text set before this line. Text set later, as in
		// setSaveValue, passes through the character filter and the length limit.
		tfSaveFileName.setDocument(new WholeLetterOrDigitDocument());						// 파일명에 사용 가능한 문자만 입력받음
		pFilterSaveCount.add(tfSaveFileName);
		JLabel laSavePath = new JLabel();															// 저장 경로 확인 안내 문구
		laSavePath.setBounds(12, 94, 540, 20);
		laSavePath.setText(Localization.getString(rb,"label.comment.confirm.save.path"));
		pFilterSaveCount.add(laSavePath);
	}
	
	/**
	 * 이전에 입력한 데이터를 보여주는 함수. 특히 필터 타입에 따라서 버튼문자, 라디오 버튼, 텍스트 필드 등의 Enable flag나 문자 값을 설정함
	 */
	private void setSaveValue(){											// 이전에 입력한 데이터를 보여주는 함수
		// Type 0 always starts in each-file, numbered-name mode and ignores the handler's saved
		// choices. Every other type restores those choices below.
		if(filterWizardDialog.iFilterType==0){
			rbSaveFileEach.setSelected(true);
			rbSaveFileIncrease.setSelected(true);						// 결과 파일 이름을 증가시켜 저장
			tfSaveFileName.setEnabled(false);
			filterWizardDialog.setNameFinishButton(Localization.getString(rb,"button.run"));		// 끝내기 버튼 이름을 바로 실행으로 바꿈
		}else{
			if(filterWizardDialog.iFilterType==1){
				filterWizardDialog.setNameFinishButton(Localization.getString(rb,"button.ok")); 			// 끝내기 버튼 이름을 확인 버튼으로 바꿈
			}
			else if(filterWizardDialog.iFilterType==2)
					filterWizardDialog.setNameFinishButton(Localization.getString(rb,"button.run")); 		// 끝내기 버튼 이름을 실행으로 바꿈
			// An empty saved name is taken to mean each-file mode. Any other name selects one-file
			// mode and is shown in the field.
			if(filterWizardDialog.handler.sSaveFileName.equals("")){
				rbSaveFileEach.setSelected(true);
				tfSaveFileName.setEnabled(false);
			}else{
				rbSaveFileOne.setSelected(true);
				tfSaveFileName.setText(filterWizardDialog.handler.sSaveFileName);		// 이전에 입력한 결과 파일 이름을 표시
			}
			if(filterWizardDialog.handler.isOverwrite)
				rbSaveFileCover.setSelected(true);
			else
				rbSaveFileIncrease.setSelected(true);
		}
	}
	
	/**
	 * 현재 화면에서 보여줄 결과 화면의 파일들을 보여주는 함수
	 */
	public void setFilterFileList(){
		int i;																					// 체크 박스 배열의 인덱스
		JCheckBox checkFiles[]=null;									// 실제로 보여줄 체크박스의 배열
		String sFile;																		// 필터를 수행할 파일의 경로
		File fileTemp;
		// The list is cleared and rebuilt on every call, so this can be called again after the
		// handler's files change.
		listFilterFile.removeAll();											// 파일 선택 리스트를 새로이 설정하므로 이전의 것들을 삭제
		vcFile=new Vector<String>();										// 파일 선택 리스트를 새로이 설정할 Vector
		// Filter type 1 builds no list, so the list stays empty and is shown disabled. inputCheck
		// skips the file check for the same type.
		if(filterWizardDialog.iFilterType!=1){
			// Only tabs 0 and 1 take the handler's list, and the field then refers to that same
			// Vector rather than a copy.
			if(filterWizardDialog.main.pProject.getSelectedTab()==0 || filterWizardDialog.main.pProject.getSelectedTab()==1)
				vcFile = (filterWizardDialog.handler.vcFile);
			else
				vcFile = new Vector<String>();
			// The separators are rewritten to '/' in the main window's own fields, so every other
			// reader of these fields also sees the converted path.
			if(filterWizardDialog.main.sOpenFile!=null){
				if(filterWizardDialog.main.sOpenFile.indexOf("\\") != -1) {
					filterWizardDialog.main.sOpenFile = CommonData.replaceChar(filterWizardDialog.main.sOpenFile, "\\",  "/");
				}
			}
			if(filterWizardDialog.main.projectInfo.sFilterSavePath.indexOf("\\") != -1)
				filterWizardDialog.main.projectInfo.sFilterSavePath = CommonData.replaceChar(filterWizardDialog.main.projectInfo.sFilterSavePath, "\\",  "/");

			// && binds before ||, so this reads as (project named "User Open") or (no files and
			// isOpen set). Either way, the list is replaced by the single open file.
			if(filterWizardDialog.main.projectInfo!=null && filterWizardDialog.main.projectInfo.sName.equals("User Open") ||
				(vcFile.size()==0 && CommonData.getIntance().isOpen)){
				vcFile=new Vector<String>();
				String sOpenZipFile = null;
				// A file inside a zip is listed as CommonData's open file followed by the zip
				// entry in parentheses, e.g. "logs.zip(app.log)".
				if(filterWizardDialog.main.sOpenFile.lastIndexOf(".zip")!=-1)
					sOpenZipFile = CommonData.getIntance().sOpenFile+"("+CommonData.getIntance().sZipFile+")";
				else
					sOpenZipFile = filterWizardDialog.main.sOpenFile;
				vcFile.add(sOpenZipFile);
				if(CommonData.getIntance().isFilter)
					filterWizardDialog.main.pProject.filterTree.setFilterFileCheck(true);
				else if(CommonData.getIntance().isSplit)
					filterWizardDialog.main.pProject.projectTree.setSplitFileCheck(true);
			}
		}
		if(vcFile!=null && !vcFile.isEmpty()){									// 파일이 존재한다면 Check되어 있는 체크 박스를 보여줌
			if(vcFile.contains("filter"))											// 적용하기의 경우는 filter가 같이 들어 있기 때문에
				checkFiles=new JCheckBox[vcFile.size()-1];						// 체크 박스의 길이를 총 파일의 길이 -1을 해줌
			else
				checkFiles=new JCheckBox[vcFile.size()];							// 모든 타입의 경우엔 총 파일과 체크 박스의 파일의 수가 같음
			i=0;
			for(Iterator it=vcFile.iterator();it.hasNext();){
				sFile=(String)it.next();
				if(sFile.equals("filter"))
					continue;
				fileTemp=new File(sFile);
				checkFiles[i]=new JCheckBox(fileTemp.getName(),true);			// 체크 박스에 파일의 이름 만을 보여주기 위해 세팅
				checkFiles[i++].setName(sFile);										// 체크 박스의 이름에 파일의 경로 + 파일의 이름으로 설정
			}
			listFilterFile.setListData(checkFiles);
		}
		else{																							// 보여줄 파일이 없다면
			// An empty list is greyed out and disabled rather than hidden.
			listFilterFile.setBackground(new Color(233,233,233));				
			listFilterFile.setEnabled(false);
		}
	}
	
	/**
	 * 한 파일에 저장하는 것인지 각각의 파일에 서로 다르게 저장하는 것인지 알려주는 함수
	 */
	public int getFileSaveType(){											// 결과 파일을 하나의 파일에 저장하는지 여부를 판단하여
		if(isSaveOneFile())																// 한 파일에 저장하는 경우는 0이고, 다른 파일에 저장하는 경우는 1임
			return ONE_FILE_SAVE;
		else
			return EACH_FILE_SAVE;
	}
	
	/**
	 * 결과 파일을 하나로 지정하는 지 알려주는 함수
	 */
	public boolean isSaveOneFile(){
		return rbSaveFileOne.isSelected();
	}
	
	/**
	 * 결과 파일 이름을 알려주는 함수
	 */
	public String getSaveFileName(){
		return tfSaveFileName.getText();
	}
	
	/**
	 * 결과 파일을 덮어 씌울 것인지 아닌지 알려주는 함수
	 */
	public boolean isOverWrite(){
		if(rbSaveFileCover.isSelected())
			return true;
		else
			return false;
	}
	
	/**
	 * 사용자가 입력한 데이터가 유효한지 판단하는 함수
	 */
	public boolean inputCheck(){														// 사용자가 입력한 데이터가 유효한지 판단하는 함수
		if(filterWizardDialog.iFilterType!=1){								// 파일이 한개도 선택되지 않았다면 오류를 발생시킴
			if(getCheckFiles()==null || getCheckFiles().isEmpty()){															// 선택한 결과 파일이 하나도 없다면...
				filterWizardDialog.showMessage(Localization.getString(rb,"message.check.files.for.filter"));		// 결과 파일을 한개는 선택해야 한다는 메시지 박스를 띄움
				return false;
			}
		}
		String sSaveFileName="";																			// 파일 저장 이름 초기화
		if(isSaveOneFile()){																							// 하나의 파일에 저장한다면
			// The name is checked after trimming, so a name made only of spaces is rejected.
			// getSaveFileName still returns the untrimmed text.
			sSaveFileName=tfSaveFileName.getText().trim();									// 저장할 파일의 이름을 가져와서 빈문자열일 경우 check해줌
			if(sSaveFileName.equals("")){
				filterWizardDialog.showMessage(Localization.getString(rb,"message.input.save.name"));				// 결과 파일을 저장할 이름을 입력해야 함을 알려주는 메시지 박스를 띄움
				tfSaveFileName.requestFocusInWindow();
				return false;
			}
		}
		return true;
	}

	/**
	 * 필터링할 대상이 되는 파일들을 return함
	 */
	public Vector<String> getCheckFiles(){
		return listFilterFile.getSelectedFileNames();
	}

	/**
	 * 파일 저장시 사용가능한 문자열 처리 (파일명에는 문자, 숫자, 공백, '_', '-', '.'만 허용)
	 */
	protected class WholeLetterOrDigitDocument extends PlainDocument{
		public void insertString(int iOffs,String sStr,AttributeSet attribs)throws BadLocationException{
			// The limit counts the field text after trimming, so leading and trailing spaces do
			// not count toward the 20 characters. Once 20 are reached, every further insert is
			// dropped whole, even a single character.
			if(tfSaveFileName.getText().trim().length()>=20)	// 파일명은 20자까지 허용
				return;
			char[] cSources=sStr.toCharArray();
			char[] cResults=new char[cSources.length];
			int j=0;
			for(int i=0;i<cResults.length;i++){
				// Characters outside the allowed set are dropped silently rather than rejecting
				// the insert, so typing or pasting "a/b:c" inserts "abc". isLetterOrDigit also
				// accepts non-ASCII letters such as Hangul.
				if(Character.isLetterOrDigit(cSources[i]) || Character.isSpaceChar(cSources[i]) || cSources[i]=='_' || cSources[i]=='-' || cSources[i]=='.'){
					cResults[j++]=cSources[i];
				}
			}
			super.insertString(iOffs,new String(cResults,0,j),attribs);
			// When the document grows past 20 characters, it is cut back to its first 20. For
			// example, pasting 25 allowed characters into an empty field leaves 20. The recursive
			// call runs on an empty document, so the length check at the top lets it through.
			if(getLength()>20){
				String sTemp=getText(0,20);
				remove(0,getLength());
				insertString(0,sTemp,attribs);
			}
		}
	}
}
