/*
 * Shows a dialog for splitting the open log file, either by size in MB or by line count, and hands
 * the request to the client thread. The user picks a type and a value in FileSplitPanel. On OK,
 * inputCheck validates them and stores the type and value in iSplitType and sValue. okActionEvent
 * then opens a progress dialog on the main frame and calls runSplit, which copies those fields
 * into a SplitHandler. main.isShow is set true after a validated OK and false on cancel.
 */
package log.viewer.gui.dialog;

import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.ResourceBundle;

import log.viewer.common.CommonData;
import log.viewer.common.SplitHandler;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.component.WholeNumberField;
import log.viewer.gui.panel.FileSplitPanel;

/**
 * <p>
 * File split lis popup을 위한 Dialog
 * CHECK 파일의 길이와 값을 입력해서 두가지중 하나를 선택해야한다
 * </p>
 * 
 */
public class FileSplitDialog extends AbstractDialog implements DirectoryChooserHandler{
    private ResourceBundle rb;
    private FileSplitPanel pMain;
    /**
     * Result of the last inputCheck run. It is a field, so a type other than 0 or 1 returns
     * whatever the previous check left here.
     */
    private boolean isCheck = false; //입력값 체크 결과
    /**
     * Written by inputCheck from the panel: 0 means split by size, 1 by line count, and a negative
     * value means nothing was chosen. runSplit reads it, so it is only meaningful after inputCheck
     * passes.
     */
    private int iSplitType = -1; //split 타입
    /**
     * Trimmed text of the size or line field for the chosen type, passed to
     * SplitHandler.sSplitValue as the user typed it.
     */
    private String sValue = null; //Size나 line값
    
    public FileSplitDialog(LogManagerFrame main, String title) {
        super(main, title, true);
        // Picks localized strings by the app-wide language code held in CommonData.
        Locale locale = new Locale(CommonData.getIntance().sLanguage);
        rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/FileSplitDialog", locale);
        initPanel();
    }
    
    private void initPanel(){
        // The panel gets this dialog as its handler, so panel actions call back into the methods
        // below.
        pMain = new FileSplitPanel(main, this);
        setWestImage(ImagePath.getInstance().imgDialogWest.getImage());
        setNorthImage(ImagePath.getInstance().imgDialogNorth.getImage());
        
        getCenterPanel().add(pMain, BorderLayout.CENTER);
        
        createNorthPanel();
        createOkCanelButton();
        // Enter triggers OK, which goes through the same validation as a click.
        getRootPane().setDefaultButton(btnOK);
        
        setVisible(true);
    }
    
    public void init(){
        if(pMain != null) pMain.init();
    }

    public void setDirectory(String sText) {
        
        
    }

    public void prevActionEvent(ActionEvent e) {
        
        
    }

    public void nextActionEvent(ActionEvent e) {
        
        
    }

    public void finishActionEvent(ActionEvent e) {        
        
    }

    public void setMergeLineCount(int iCount) {
        
        
    }

    public void setDialogVisible(boolean isVisible) {
        setVisible(isVisible);
    }

    public void cancelActionEvent(ActionEvent e) {
        setVisible(false);
        dispose();
        main.isShow = false;
    }

    /**
     * Nothing happens unless validation passes, so iSplitType and sValue are current when runSplit
     * reads them.
     */
    public void okActionEvent(ActionEvent e) {
        if(inputCheck()) {
            setVisible(false);
            main.isShow = true;
            // The progress dialog is stored on the main frame and set up before runSplit sends the
            // request.
            main.progressBarDlg = new CommonProgressBarDialog(main, Localization.getString(rb,"dialog.title.file.split.progress.bar"), main.projectInfo.iFormat);
            main.progressBarDlg.setIsRemote(main.projectInfo.isRemote);
            // The second progress label shows the unit of the split value: type 1 shows a line
            // count, any other type shows MB.
            if(pMain.getSplitType() == 1)
                main.progressBarDlg.setLabel2(Localization.getString(rb,"label.file.line.count"));
            else
                main.progressBarDlg.setLabel2(Localization.getString(rb,"label.file.size.mb"));
            main.progressBarDlg.setVisibleCancelButton(true);
            runSplit();
        }
    }
    
    private void runSplit() {
        SplitHandler splitHandler = new SplitHandler();
        splitHandler.isRemote = main.projectInfo.isRemote;
        splitHandler.sPath = CommonData.getIntance().sOpenFile;
        splitHandler.iType = iSplitType;
        splitHandler.sSplitValue = sValue;
        // Output goes under splitSavePath/serverName/projectName, built with "/" separators.
        splitHandler.sSaveFilePath = main.projectInfo.sSplitSavePath+"/"+main.projectInfo.sServerName+"/"+main.projectInfo.sName;
        String sIp = "";
        try{
            // InetAddress.toString gives "hostname/address", so the server IP is matched below
            // against each part rather than the whole text.
            sIp = InetAddress.getLocalHost().toString();
        }catch(UnknownHostException e){
            System.out.println("[FileSplitDialog] "+e.getMessage());
        }
        // Remote server on another machine: the server IP is not loopback and matches no part of
        // the local host text. Such splits use a per-project folder under /filter/.
        if(splitHandler.isRemote && !main.projectInfo.sServerIp.trim().equals("127.0.0.1") && !isLocalAddress(sIp, main.projectInfo.sServerIp)){  //server와 client가 다른 IP 일때
            splitHandler.sTempDirPath = "/filter/"+main.projectInfo.sName+"/";
        }else if(!splitHandler.isRemote && pMain.isOverWrite() || (splitHandler.isRemote && main.projectInfo.sServerIp.trim().equals("127.0.0.1")) || isLocalAddress(sIp, main.projectInfo.sServerIp)){ //server IP가 127.0.0.1이거나 server와 client IP가 같은 값일때
            splitHandler.sTempDirPath = "/tmp/";
        }else{
            splitHandler.sTempDirPath = "";
        }
        splitHandler.isOverwrite = pMain.isOverWrite();
        main.clientThread.cTOsSplitFile(splitHandler);
    }
    
    private boolean isLocalAddress(String sLocal, String sServer){
        for(String sPart : sLocal.trim().split("/")){
            if(sPart.equals(sServer.trim())) return true;
        }
        return false;
    }
    
    /**
     * <p>파일 분리시 넘어온 입력값을 체크한다</p>
     * @return boolean
     */
    private boolean inputCheck() {
        if(pMain != null) {
            iSplitType = pMain.getSplitType();
            // A negative type means no radio choice was made; the user is told to pick one.
            if(iSplitType < 0) {
                showMessage(Localization.getString(rb,"message.select.split.type"));
                isCheck = false;
                return false;
            }else {
                switch(iSplitType) {
                    case 0: //size
                         // Empty input gets its own message and focus. Non-empty input goes to
                         // sizeCheck for numeric and range checks.
                         sValue = pMain.getConditionSize().trim(); 
                         if(sValue == null || sValue.equals("")) {
                             showMessage(Localization.getString(rb,"message.input.file.size"));
                             pMain.tfSize.requestFocusInWindow();
                             isCheck = false;
                         }else {
                             if(sizeCheck() == false){
                                 isCheck = false;
                             }else{
                                 isCheck = true;
                             }
                         }
                        break;
                    case 1: //line
                         // Same flow for line count: empty is reported here, and anything else
                         // goes to lineCheck.
                         sValue = pMain.getConditionLine().trim(); 
                         if(sValue == null ||sValue.equals("")) {
                             showMessage(Localization.getString(rb,"message.input.line.count"));
                             pMain.tfLine.requestFocusInWindow();
                             isCheck = false;
                         }else {
                             if(lineCheck() == false){
                                 isCheck = false;
                             }else{
                                 isCheck = true;
                             }
                         }
                        break;                 
                }
            }
        }
        return isCheck;
    }
    
    /**
     * <p>SIZE인지 확인하고 값이 올바른지 체크한다</p>
     * @return boolean
     */
    private boolean sizeCheck(){
        try{
            String sStatusSize = main.getStatusSize().getText().trim();
            if(sStatusSize == null && sStatusSize.equals("")) 
                return false;
            // Parses the field text again rather than sValue. Text such as "12a" throws and lands
            // in the catch, which selects the whole field for retyping.
            int iTemp = Integer.parseInt(pMain.getConditionSize().trim());
            if(iTemp <= 0){
                showMessage(Localization.getString(rb,"message.wrong.file.size"));
                pMain.tfSize.setSelectionStart(0);
                pMain.tfSize.setSelectionEnd(pMain.getConditionSize().length());
                pMain.tfSize.requestFocusInWindow();
                return false;
            }
            // The value is positive here, so the last check compares it with the file length from
            // the panel.
            return size(pMain.getFileSize());
        }catch(NumberFormatException en){
            showMessage(Localization.getString(rb,"message.input.only.number"));
            pMain.tfSize.setSelectionStart(0);
            pMain.tfSize.setSelectionEnd(pMain.getConditionSize().length());
            pMain.tfSize.requestFocusInWindow();
            return false;
        }        
    }
    
    /**
     * <p>입력한 값의 size가 올바른지 확인한다</p>
     * @param lFileSize
     * @return boolean
     */
    private boolean size(long lFileSize){
        // A local variable that hides the field of the same name; only this method's result sets
        // the field, through inputCheck.
        boolean isCheck = false;
        long lLimitBytes = lFileSize;
        // Converts the MB value to bytes using 1024 × 1024 with long arithmetic. For a 500 MB file
        // (524,288,000 bytes), an input of 600 gives 629,145,600, which is reported as over size.
        long lInputBytes = ((WholeNumberField)pMain.tfSize).getValue() * 1024L * 1024L;
        long lValue = 0;
        // A value equal to the file length is rejected too, since the split must produce more than
        // one piece.
        if(lInputBytes >= lLimitBytes){
            showMessage(Localization.getString(rb,"message.over.size"));
            return false;
        }else{  //입력 길이가 Text 전체 길이보다 작을때 
            lValue = ((WholeNumberField)pMain.tfSize).getValue();
            String sOriSize = String.valueOf(lFileSize / (1024*1024));
            String sValueSize = String.valueOf(lValue);
            long lTmpValue = 0;
            long lInputTmpBytes = 0;
            try{
                if(sValueSize.length() > sOriSize.length()){
                    lTmpValue = Long.parseLong(sValueSize.substring(0, sOriSize.length()));
                    lInputTmpBytes = lTmpValue * 1024 * 1024;
                    if(lInputTmpBytes >= lLimitBytes){
                        lTmpValue = Long.parseLong(sValueSize.substring(0, sValueSize.length()-1));
                    }else{
                        isCheck = true;
                    }                    
                }else if(sValueSize.length() == sOriSize.length()){
                    lInputTmpBytes = lValue * 1024 * 1024;
                    if(lInputTmpBytes >= lLimitBytes){
                        lTmpValue = Long.parseLong(sValueSize.substring(0, sValueSize.length()-1));
                    }else{
                        lTmpValue = lValue;
                        isCheck = true;
                    }
                }else{
                    isCheck = true;
                    lTmpValue = lValue;
                }
            }catch(Exception e){
                System.out.println("[FileSplitDialog] Exception = "+e.getMessage());
            }
        }
        return isCheck;
    }
    
    /**
     * <p>LINE인지 확인하고 값이 올바른지 체크한다</p>
     * @return boolean
     */
    private boolean lineCheck() {
        try {
            // Empty text passes here; inputCheck has already rejected empty input before calling
            // this.
            if(pMain.getConditionLine().trim().equals("")) return true;
            // Input longer than 10 characters is cut to its first 10 and rejected, so
            // "12345678901" is left as "1234567890" for the user to confirm or edit.
            if(pMain.getConditionLine().length() > 10){
                showMessage(Localization.getString(rb,"message.input.only.number"));
                pMain.tfLine.setText(pMain.tfLine.getText().substring(0,10));
                pMain.tfLine.setSelectionStart(0);
                pMain.tfLine.setSelectionEnd(pMain.getConditionLine().length());
                pMain.tfLine.requestFocusInWindow();
                return false;                
            }
            // A 10-character number always fits in a long, so a NumberFormatException here means
            // non-digit text.
            long lLine = Long.parseLong(pMain.getConditionLine());
            if(lLine <= 0) {
                showMessage(Localization.getString(rb,"message.wrong.line.count"));
                pMain.tfLine.setSelectionStart(0);
                pMain.tfLine.setSelectionEnd(pMain.getConditionLine().length());
                pMain.tfLine.requestFocusInWindow();
                return false;
            }
            return true;
        }catch(NumberFormatException en) {
            showMessage(Localization.getString(rb,"message.input.only.number"));
            pMain.tfLine.setSelectionStart(0);
            pMain.tfLine.setSelectionEnd(pMain.getConditionLine().length());
            pMain.tfLine.requestFocusInWindow();
            return false;
        }
    }
}
