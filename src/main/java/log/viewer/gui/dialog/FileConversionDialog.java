package log.viewer.gui.dialog;

import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import log.viewer.common.CommonData;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.panel.FileConversionPanel;

import org.apache.commons.collections.FastArrayList;

public class FileConversionDialog extends AbstractDialog {

    /** <FONT COLOR="#FF0000">필드 변수</FONT> */
    private ResourceBundle rb;
    /** 변환 List를 선택할 Panel */
    private FileConversionPanel pMain;
    /** 확인 실행 체크 */
    private boolean isCheck = false;

    /** 변환 형식 */
    private int iType = -1;
    /** 최대 라인 */
    private int iLine = -1;
    /** 변환 대상 파일 */
    private FastArrayList alPath = null;

    /**
     * Constructor
     * @param main LogManagerFrame
     * @param title Dialog Title String
     */
    public FileConversionDialog(LogManagerFrame main, String title) {

        // The dialog is built and shown entirely within the constructor.
        super(main, title, true);

        // resource
        Locale locale = new Locale(CommonData.getIntance().sLanguage);
        this.rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/FileConversionDialog", locale);
        
        // 현재 다이얼로그 초기화
        this.initPanel();
    }

    /**
     * 현재 다이얼로그 초기화
     */
    private void initPanel() {

        // 초기화
    	this.pMain = new FileConversionPanel(this);

        // 이미지 설정
        this.setWestImage(ImagePath.getInstance().imgDialogWest.getImage());
        this.setNorthImage(ImagePath.getInstance().imgDialogNorth.getImage());

        // 중앙 패널에 추가
        this.getCenterPanel().add(this.pMain, BorderLayout.CENTER);

        // North 패널 생성
        this.createNorthPanel();

        // OK/Cancel 버튼 생성
        this.createOkCanelButton();

        this.setVisible(true);
        // Pressing Enter in the dialog triggers OK.
        this.getRootPane().setDefaultButton(this.btnOK);
    }
    
    /**
     * 현재 다이얼로그 초기화
     */
    public void init() {
    	// This does nothing if the panel has not been created.
    	if (this.pMain != null) {
        	this.pMain.init();
    	}
    }

    /**
     * Cancel 버튼 이벤트
     */
    public void cancelActionEvent(ActionEvent e) {
        this.setVisible(false);
        this.dispose();
        this.main.isShow = false;
    }

    /**
     *	OK Button 버튼 이벤트
     */
    public void okActionEvent(ActionEvent e) {
        if (this.inputCheck()) {
            // The arguments are the values inputCheck has just filled in.
            this.main.requestConversion(this.iType, this.iLine, this.alPath,
            		this.isOverWrite(), this.isAll());
            // OK hides the dialog without disposing it, while Cancel also disposes it.
            this.setVisible(false);
            this.main.isShow = false;
        }
    }

    /**
     *	입력 체크
     */
    private boolean inputCheck() {

        // 초기화
        this.iType = -1;
        // The fields are reset on every check, so values from an earlier attempt never reach
        // requestConversion.
        this.iLine = -1;
        this.alPath = null;

        if (this.pMain != null) {
        	this.iType = this.getConversionType();
            // A negative type means no conversion type is selected.
            if (this.iType < 0) {
                this.showMessage(Localization.getString(rb, "message.select.file.type"));
                this.isCheck = false;
                return false;
            }

            // The line limit is passed on without validation.
            this.iLine = this.getLimitLine();

            this.alPath = this.pMain.getData();
            // A null or empty file list is rejected.
            if (this.alPath == null || this.alPath.size() == 0) {
                this.showMessage(Localization.getString(rb, "message.select.files"));
                this.isCheck = false;
                return false;
            }
            this.isCheck = true;
        }
        // When pMain is null, the result of the previous check is returned.
        return this.isCheck;
    }
    
    /**
     * @return 덮어쓰기 여부를 반환한다.
     */
    private boolean isOverWrite() {
        return this.pMain.isOverWrite();
    }
    
    /**
     * @return 전체 변환 여부를 반환한다.
     */
    private boolean isAll() {
        return this.pMain.isAll();
    }

    /**
     * @return 변환 형식을 반환한다.
     */
    private int getConversionType() {
        return this.pMain.getConversionType();
    }
    
    /**
     * @return 최대 변환 라인을 반환한다.
     */
    private int getLimitLine() {
    	return this.pMain.getLimitLine();
    }

    /**
     * 미사용 메소드
     */
    public void prevActionEvent(ActionEvent e) {
    }

    /**
     * 미사용 메소드
     */
    public void nextActionEvent(ActionEvent e) {
    }

    /**
     * 미사용 메소드
     */
    public void finishActionEvent(ActionEvent e) {
    }
}
