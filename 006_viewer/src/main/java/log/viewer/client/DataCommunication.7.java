package log.viewer.client;
import com.talnomex.localization.Localization;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.swing.SwingUtilities;
import log.viewer.common.CommonData;
import log.viewer.common.CommonUtil;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ProjectListXmlParser;
import log.viewer.common.SendMessage;
import log.viewer.common.SplitHandler;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.dialog.WaitDialog;
import log.viewer.parser.ParserHandler;
import log.viewer.parser.ProgressListener;

import org.apache.commons.collections.FastArrayList;

/**
 * Bridges the project tree and the parsers: loads projects, runs conversion, split and cancel
 * jobs, and registers itself as a progress listener on the parsers it uses.
 */
public class DataCommunication implements Runnable, ProgressListener {

    public LogManagerFrame main;
    public boolean isCheck;
    private ResourceBundle rb;
    private SendMessage message;
    private String sSaveFilePath;

    /**
     * sName must be "server/project" and contain a "/", or substring throws. sExcute is the part
     * before the first "/" and sProject the rest.
     */
    public void loadProject(String sName, int iType) {
        String sExcute = sName.substring(0, sName.indexOf("/"));
        String sProject = sName.substring(sName.indexOf("/") + 1);

        // The ad hoc "User Open" entry has no handler. It prunes missing files, reloads filters
        // and reports, and returns before any handler lookup.
        if (sName.equals("Localhost/User Open")) {
            ArrayList<String> ar = new ArrayList(main.projectInfo.mapLogFile.keySet());
            int iSize = ar.size();
            // Walking a copied key list lets entries be removed from mapLogFile without disturbing
            // the iteration.
            for (int i = iSize - 1; i >= 0; i--) {
                File fTemp = new File(ar.get(i));
                if (!fTemp.exists()) {
                    main.projectInfo.mapLogFile.remove(ar.get(i));
                }
            }

            main.projectInfo = ProjectListXmlParser.getInstance().getFilterFiles(main.projectInfo);
            main.projectInfo = ProjectListXmlParser.getInstance().getReportFiles(main.projectInfo);
            main.pProject.treeReload(main.projectInfo);
            main.pProject.splitFileTreeLoad(main.projectInfo);
            main.pProject.btnEditProject.setEnabled(false);
            main.pProject.btnFileFilter.setEnabled(false);

            hideLoadingWindow();

            String sPath = CommonData.getIntance().sOpenFile;
            String sZip = CommonData.getIntance().sZipFile;
            // For an archive the visited label names the entry too, e.g. "logs.zip" and "app.log"
            // give "logs.zip(app.log)".
            if (sPath.endsWith(".zip")) {
                main.pProject.setVisited("Localhost/User Open", sPath + "(" + sZip + ")");
            } else {
                main.pProject.setVisited("Localhost/User Open", sPath);
            }
            return;
        }

        ProjectHandler projectHandler = main.hmProject.get(sName);

        // sOldName is set only once, so it keeps the first name seen. The check after loading
        // compares the current project against it.
        if (projectHandler != null && projectHandler.sOldName == null) {
            projectHandler.sOldName = projectHandler.sName;
        }

        if (projectHandler != null && projectHandler.isRemote) {
            try {
                certifyUser(projectHandler.sServerIp, projectHandler.iPort, projectHandler.sUserId, projectHandler.sUserPasswd, 1, 0);
                // When isCheck is already set, the flag is reset here instead of calling
                // waitCommand.
                if (!isCheck) {
                    waitCommand();
                } else {
                    isCheck = false;
                }

                main.waitDialog.setText(WaitDialog.PROJECT_LOAD_MESSAGE);
                main.waitDialog.setWaitVisible(true);
                main.createClientThread(projectHandler);
                main.waitDialog.setVisible(false);

                // The handler is fetched again after createClientThread so the flag is set on the
                // entry now stored under server/name.
                projectHandler = main.hmProject.get(projectHandler.sServerName + "/" + projectHandler.sName);
                projectHandler.isVisible = true;
            } catch (Exception se) {
                // On failure both buttons are disabled, then enabled again only if the current
                // project is still usable.
                projectHandler.isVisible = false;
                main.waitDialog.setVisible(false);
                main.pProject.btnEditProject.setEnabled(false);
                main.pProject.btnFileFilter.setEnabled(false);
                main.getEditProjectMenuItem().setEnabled(false);

                main.showMessage(Localization.getString(rb, "message.not.connect.to.server"));

                // Usable means the current project is visible and is either local or a connected
                // remote.
                if (main.projectInfo != null && main.projectInfo.isVisible && ((main.projectInfo.isRemote && main.projectInfo.isConnect) || !main.projectInfo.isRemote)) {
                    main.pProject.btnEditProject.setEnabled(true);
                    main.pProject.btnFileFilter.setEnabled(true);
                }
                return;
            }
        } else if (projectHandler != null && !projectHandler.isVisible && projectHandler.isRemote) {
            try {
                if (!isConnected()) {
                    projectHandler.isConnect = true;
                    main.waitDialog.setText(WaitDialog.PROJECT_LOAD_MESSAGE);
                    main.waitDialog.setWaitVisible(true);
                    main.createClientThread(projectHandler);
                    main.waitDialog.setVisible(false);

                    projectHandler = main.hmProject.get(projectHandler.sServerName + "/" + projectHandler.sName);
                }

                projectHandler.isVisible = true;
            } catch (Exception se) {
                projectHandler.isVisible = false;
                main.waitDialog.setVisible(false);
                main.pProject.btnEditProject.setEnabled(false);
                main.pProject.btnFileFilter.setEnabled(false);
                main.getEditProjectMenuItem().setEnabled(false);

                if (main.projectInfo != null && main.projectInfo.isVisible && ((main.projectInfo.isRemote && main.projectInfo.isConnect) || !main.projectInfo.isRemote)) {
                    main.pProject.btnEditProject.setEnabled(true);
                    main.pProject.btnFileFilter.setEnabled(true);
                }

                main.showMessage(Localization.getString(rb, "message.not.connect.to.server"));
                return;
            }
        } else {
            if (projectHandler == null) {
                projectHandler = ProjectListXmlParser.getInstance().find(sExcute, sProject);
            }

            if (projectHandler != null) {
                projectHandler.isConnect = true;
                main.waitDialog.setText(WaitDialog.PROJECT_LOAD_MESSAGE);
                main.waitDialog.setWaitVisible(true);
                main.createClientThread(projectHandler);
                main.waitDialog.setVisible(false);

                projectHandler = main.hmProject.get(projectHandler.sServerName + "/" + projectHandler.sName);
                projectHandler.isVisible = true;
            }
        }

        // iType 10 skips this block. It runs only when the loaded handler, matched by its first
        // name, is the current project and is connected.
        if (projectHandler != null && iType != 10 && main.projectInfo != null && (main.projectInfo.sServerName + "/" + main.projectInfo.sName).equals(projectHandler.sServerName + "/" + projectHandler.sOldName) && projectHandler.isConnect) {
            main.pProject.treeReload(projectHandler);
            setProjectInfo(projectHandler, iType);

            // iType 9 leaves the pattern tree untouched.
            if (iType != 9) {
                main.pPattern.treeReload(main.hmProject.get(projectHandler.sServerName + "/" + projectHandler.sName));
            }

            projectHandler.sOpenFile = CommonData.getIntance().sOpenFile;
            projectHandler.sZipFile = CommonData.getIntance().sZipFile;

            String sPath = CommonData.getIntance().sOpenFile;
            String sZip = CommonData.getIntance().sZipFile;

            if (sPath.endsWith(".zip")) {
                main.pProject.setVisited(main.projectInfo.sServerName + "/" + main.projectInfo.sName, sPath + "(" + sZip + ")");
            } else {
                main.pProject.setVisited(main.projectInfo.sServerName + "/" + main.projectInfo.sName, sPath);
            }
        }

        main.enableProjectToolbar();

        // Edit and filter stay enabled only for a visible, real project. With no current project,
        // it must be the last visited one.
        if (projectHandler != null && projectHandler.isVisible && !sName.equals("Localhost/User Open") && ((main.projectInfo != null && main.projectInfo.isVisible) || (main.projectInfo == null && sName.equals(main.pProject.projectTree.sOldVisitedProject) && projectHandler.isVisible))) {
            main.pProject.treeReload(projectHandler);

            if (main.projectInfo != null) {
                setProjectInfo(main.projectInfo, iType);
            } else {
                setProjectInfo(projectHandler, iType);
            }

            main.pProject.btnEditProject.setEnabled(true);
            main.pProject.btnFileFilter.setEnabled(true);
        }
    }

    /**
     * <p>Loading 표시창을 숨긴다.</p>
     */
    public void hideLoadingWindow() {
        // swing EDT를 사용해서 동작시킨다.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // The loading window is swapped for the main frame only while it is still shown.
                // The wait dialog is hidden every time.
                if (main.loadingWindow.isVisible()) {
                    main.loadingWindow.setVisible(false);
                    main.setVisible(true);
                }

                main.waitDialog.setWaitVisible(false);
            }
        });
    }

    /**
     * 컨버터 : 필터링 파일
     */
    public void cTOsConverterFilterFile(final int iType, final int iLine, final FastArrayList arData, final boolean isOverWrite, final boolean isAll, final ProjectHandler projectHandler) {

        // Conversion runs off the calling thread. Failures are only logged and never reach the
        // caller.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    ParserHandler parser = getParser(101, 0);
                    // Removing before adding keeps this object registered once on the parser.
                    parser.removeProgressListener(DataCommunication.this);
                    parser.addProgressListener(DataCommunication.this);

                    // Output goes to converterSavePath/server/project of the current project.
                    String sSaveDirPath = projectHandler.sConverterSavePath + "/" + main.projectInfo.sServerName + "/" + main.projectInfo.sName;
                    String sAddSeparator = null;
                    String sExtension = null;
                    String sSavePath = null;
                    int iCount = arData.size();
                    long lTotalSize = 0;
                    ArrayList<String> arTempSave = null;
                    String sTempDirPath = sSaveDirPath;

                    // All input sizes are summed first, so progress can be reported across files
                    // using this total and the file index i.
                    for (int i = 0; i < iCount; i++) {
                        File f = new File((String) arData.get(i));
                        lTotalSize += f.length();
                    }

                    File fDir = new File(sSaveDirPath);
                    if (!fDir.exists()) {
                        // mkdir creates only the last level. Its parent must already exist.
                        fDir.mkdir();
                    }

                    // Type 0 writes comma-separated .csv and type 1 writes .xml. With any other
                    // type, or empty arData, sSavePath stays null and the File built at the end
                    // throws, which the catch only logs.
                    switch (iType) {
                        case 0:
                            sAddSeparator = ",";
                            sExtension = ".csv";

                            // The loop ends early once a cancel sets the parser's stop flag.
                            for (int i = 0; i < iCount && !parser.isStop(); i++) {
                                String sFilePath = (String) arData.get(i);
                                sSavePath = getConversionSaveFile(sFilePath, sTempDirPath, sExtension);
                                if (!isOverWrite) {
                                    sSavePath = CommonUtil.increaseFilenm(sSavePath);
                                }

                                // Paths are handed to the parser with forward slashes only.
                                if (sFilePath.indexOf("\\") != -1) {
                                    sFilePath = sFilePath.replace('\\', '/');
                                }
                                if (sSavePath.indexOf("\\") != -1) {
                                    sSavePath = sSavePath.replace('\\', '/');
                                }

                                if (arTempSave != null) {
                                    arTempSave.add(sSavePath);
                                }

                                parser.conversionCSV(sFilePath, sAddSeparator, projectHandler, sSavePath, iLine, i, lTotalSize, isAll);
                            }

                            break;
                        case 1:
                            sExtension = ".xml";

                            for (int i = 0; i < iCount && !parser.isStop(); i++) {
                                String sFilePath = (String) arData.get(i);
                                sSavePath = getConversionSaveFile(sFilePath, sTempDirPath, sExtension);
                                if (!isOverWrite) {
                                    sSavePath = CommonUtil.increaseFilenm(sSavePath);
                                }
                                if (arTempSave != null) {
                                    arTempSave.add(sSavePath);
                                }

                                if (sFilePath.indexOf("\\") != -1) {
                                    sFilePath = sFilePath.replace('\\', '/');
                                }
                                if (sSavePath.indexOf("\\") != -1) {
                                    sSavePath = sSavePath.replace('\\', '/');
                                }
                                parser.setFinalSavePath(sSavePath);
                                parser.conversionXML(sFilePath, projectHandler, sSavePath, iLine, i, lTotalSize, isAll);
                            }
                            break;
                    }

                    // workEnd receives the folder of the last written file, always ending in "/".
                    String sSavedDirPath = new File(new File(sSavePath).getParent()).getAbsolutePath();
                    if (!sSavedDirPath.endsWith("/")) {
                        sSavedDirPath += "/";
                    }
                    parser.workEnd(parser.isStop(), 1, sSavedDirPath);
                    parser.removeProgressListener(DataCommunication.this);
                    // Clearing the stop flag means a later run that checks isStop() does not start
                    // cancelled.
                    parser.setStop(false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    System.err.println("[DataCommunicaton][conversion] : " + ex.getMessage());
                }
            }
        }).start();
    }

    /**
     * Mirrors the input's two parent folder names under the save dir and swaps the extension. For
     * example, "/logs/web/access/a.log", "/out" and ".csv" give "/out/web/access/a.csv". Only the
     * text after the last dot is dropped, so "a.b.log" keeps "a.b". If a parent is missing, the
     * exception is logged and "" is returned.
     */
    private String getConversionSaveFile(String sFilePath, String sSaveDirPath, String sExtension) {
        File file = new File(sFilePath);
        String sSaveFilePath = "";
        try {
            String sFileName = file.getName();
            if (sFileName.lastIndexOf(".") != -1) {
                sFileName = sFileName.substring(0, sFileName.lastIndexOf("."));
            }

            String sGroupName = new File(new File(file.getParent()).getParent()).getName();
            String sPatternName = new File(file.getParent()).getName();

            sSaveFilePath = sSaveDirPath + "/" + sGroupName + "/" + sPatternName + "/" + sFileName + sExtension;
        } catch (Exception ex) {
            System.err.println("[DataCommunicaton][getConversionSaveFile] : " + ex.getMessage());
        }

        return sSaveFilePath;
    }

    public void cTOsSplitFile(SplitHandler splitHandler) {
        try {
            // The save path is normalized to forward slashes with a trailing "/" before it is sent
            // or used locally.
            if (splitHandler.sSaveFilePath.indexOf("\\") != -1) {
                splitHandler.sSaveFilePath = CommonData.replaceChar(splitHandler.sSaveFilePath, "\\", "/");
            }

            if (!splitHandler.sSaveFilePath.trim().endsWith("/")) {
                splitHandler.sSaveFilePath = splitHandler.sSaveFilePath.trim() + "/";
            }

            String sLocalHost = InetAddress.getLocalHost().toString();
            boolean isRemote = false;

            if (main.projectInfo.isRemote && !main.projectInfo.sServerIp.trim().equals("127.0.0.1") && sLocalHost.indexOf(main.projectInfo.sServerIp.trim()) == -1) {
                isRemote = true;
            }

            // Remote projects are split on the server with protocol 10001. Otherwise the split
            // runs here on a new thread.
            if (main.projectInfo.isRemote && isRemote) {
                SendMessage message = new SendMessage();
                message.iProtocol = 10001;
                message.objDefine1 = splitHandler;
                message.projectHandler = main.projectInfo;
                message.sLocalIp = sLocalHost;
                sendMessageToServer(message);
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SendMessage message = new SendMessage();

                        try {
                            ProjectHandler projectHandler = main.projectInfo;
                            int iLogFormat = projectHandler.iFormat;
                            int iLogType = projectHandler.iType;
                            int iVersion = projectHandler.iVersion;

                            ParserHandler parserHandler = getParser(iLogType, iLogFormat);
                            String sOpenFilePath = splitHandler.sPath;
                            String sSavePath = splitHandler.sSaveFilePath;
                            // With overwrite, the split goes to a working folder under user.dir
                            // first and is copied to sSaveFilePath afterwards.
                            if (splitHandler.isOverwrite) {
                                sSavePath = System.getProperty("user.dir") + splitHandler.sTempDirPath;
                            } else {
                                sSavePath = splitHandler.sSaveFilePath;
                            }

                            if (sSavePath.indexOf("\\") != -1) {
                                sSavePath = sSavePath.replace('\\', '/');
                            }

                            if (sOpenFilePath.indexOf("\\") != -1) {
                                sOpenFilePath = sOpenFilePath.replace('\\', '/');
                            }

                            String sDirPath = new File(sSavePath).getPath();

                            // delete removes only a file or an empty folder. If anything is left,
                            // mkdirs returns false and an error is reported.
                            if (new File(sSavePath).exists()) {
                                new File(sSavePath).delete();
                            }

                            if (!new File(sSavePath).exists()) {

                                java.io.File fileTemp = new java.io.File(sDirPath);
                                if (!fileTemp.mkdirs()) {
                                    message.isError = true;
                                    // This early return already reports the result, so the reply
                                    // at the end is not sent twice.
                                    P_FILE_SPLIT(message);
                                    return;
                                }
                            }

                            parserHandler.removeProgressListener(DataCommunication.this);
                            parserHandler.addProgressListener(DataCommunication.this);

                            parserHandler.split(sOpenFilePath, splitHandler.iType, splitHandler.sSplitValue, sSavePath, iVersion, splitHandler.isOverwrite, main.projectInfo.sEncoding);

                            message.isStop = parserHandler.isStop();
                            Vector vcFile = null;

                            if (parserHandler.getSplitFiles() != null) {
                                // The clone is a separate list, so later changes to the parser's
                                // list do not affect this loop.
                                vcFile = (Vector) parserHandler.getSplitFiles().clone();
                            }

                            if (!sSavePath.endsWith("/")) {
                                sSavePath += "/";
                            }

                            if (!splitHandler.sSaveFilePath.endsWith("/")) {
                                splitHandler.sSaveFilePath += "/";
                            }

                            // Files are moved only when the working folder differs from the target
                            // and the split produced files.
                            if (splitHandler.isOverwrite && !sSavePath.trim().equals(splitHandler.sSaveFilePath.trim()) && vcFile != null && !vcFile.isEmpty()) {
                                String sOrginalPath = "";

                                java.io.File fileRead = null;
                                java.io.File fileWrite = null;
                                String sSplitDirPath = "";
                                for (int i = 0; i < vcFile.size(); i++) {
                                    fileRead = new java.io.File((String) vcFile.get(i));

                                    sOrginalPath = splitHandler.sSaveFilePath + fileRead.getName();
                                    fileWrite = new java.io.File(sOrginalPath);

                                    if (fileWrite.exists()) {
                                        fileWrite.delete();

                                        fileWrite = new java.io.File(sOrginalPath);
                                    } else {
                                        new java.io.File(fileWrite.getParent()).mkdirs();
                                    }

                                    CommonData.copyFile(fileRead, fileWrite);

                                    // The first file's folder is remembered so it can be removed
                                    // once it is empty.
                                    if (sSplitDirPath.equals("")) {
                                        sSplitDirPath = fileRead.getParent();
                                    }

                                    fileRead.delete();
                                }

                                if (!sSplitDirPath.equals("")) {
                                    java.io.File f = new java.io.File(sSplitDirPath);
                                    // listFiles can return null, which is treated as empty.
                                    if (f.isDirectory() && (f.listFiles() == null || f.listFiles().length == 0)) {
                                        f.delete();
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            System.err.println("[DataCommunicaton][P_FILE_SPLIT] Exception : " + ex.getMessage());
                        }

                        // Reached after success or after a caught exception, so the caller always
                        // gets a reply. isError is only set by the mkdirs failure above.
                        P_FILE_SPLIT(message);
                    }
                }).start();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Remote projects send cancel protocol 9002 with format and type. Local ones stop the matching
     * parser on a new thread.
     */
    public void cTOsCancelProgress(int iFormat, int iType, boolean isRemote) {
        System.out.println("Client P_PROGRESS_CANCEL");
        if (main.projectInfo.isRemote && isRemote) {
            SendMessage message = new SendMessage();
            message.iProtocol = 9002;
            message.iLogFormat = iFormat;
            message.iLogType = iType;

            try {
                sendMessageToServer(message);
            } catch (IOException ie) {
                ie.printStackTrace();
            }
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // getParser takes type first and format second, the reverse of this
                        // method's parameters.
                        ParserHandler parserHandler = getParser(iType, iFormat);
                        parserHandler.stop();
                    } catch (Exception ex) {
                        System.err.println("[DataCommunicaton][P_PROGRESS_CANCEL] : " + ex.getMessage());
                    }
                }
            }).start();
        }
    }

    /**
     * isRemote defaults to true, so only main.projectInfo.isRemote decides where the cancel goes.
     */
    public void cTOsCancelProgress(int iFormat, int iType) {
        cTOsCancelProgress(iFormat, iType, true);
    }
}
