package log.viewer.gui.dialog;

/**
 * <p>Title: DirectoryChooserHandler </p>
 * <p>Description: JDirectoryChooser Interface</p>
 * @version 1.0
 */
public interface DirectoryChooserHandler {

  /**
    * Set Visible
    */
  public void setDialogVisible(boolean b);

  /**
    * JList에 선택된 디렉토리 setting
    * @param sStandardPath directory path
    */
  public void setDirectory(String sStandardPath);

  /**
    * Dialog에서 선택된 디렉토리와 병합해야 할 Line 수 setting
    * @param line 병합될 라인 수
    */
  public void setMergeLineCount(int line);
}
