package com.talnomex.basis.swing;

import com.talnomex.basis.file.DirectoryChooser;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * 
 * <code>GUICommon</code>는 GUI에서 공통으로 사용하는 메소드들의 집합이다. 
 * GUI DIALOG를 호출하거나 메시지를 표시하거나 GUI Component의 위치를 조정하는
 * 등의 필요한 작업을 수행한다.
 */
public class GUICommon
{
  /**
   * <code>showMessageInfo</code>는 Information Dialog를 생성하여, 문자열을 출력한다.
   */
  public static void showMessageInfo(Component parentComponent, String msg)
  {  
    // The dialog is modal, so this call returns only after the user closes it. A null parent
    // centres the dialog on the screen.
    JOptionPane.showMessageDialog(parentComponent,
                                  msg, 
                                  "Info", 
                                  JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * <code>showMessageError</code>는 Error Alert를 생성하여, 오류 메세지를 출력한다.
   */
  public static void showMessageError(Component parentComponent, String msg)
  {  
    JOptionPane.showMessageDialog(parentComponent,
                                  msg, 
                                  "Error", 
                                  JOptionPane.ERROR_MESSAGE);
  }

  /**
   * <code>showMessageQuestion</code>는 Message를 생성하여, 질문 메세지를 출력한다.
   */
  public static void showMessageQuestion(Component parentComponent, String msg)
  {
    // QUESTION_MESSAGE changes only the icon. There is still a single OK button, and no answer is
    // returned.
    JOptionPane.showMessageDialog(parentComponent,
                                  msg, 
                                  "Question", 
                                  JOptionPane.QUESTION_MESSAGE);
  }

  /**
   * <code>showMessageWarning</code>는 Message를 생성하여, Warning 메세지를 출력한다.
   */
  public static void showMessageWarning(Component parentComponent, String msg)
  {
    JOptionPane.showMessageDialog(parentComponent,
                                  msg, 
                                  "Warning", 
                                  JOptionPane.WARNING_MESSAGE);
  }

  /**
   * <code>showDirectoryChooser</code>는 디렉토리를 선택하는 GUI 모듈을 호출하여, 
   * 선택된 디렉토리를 반환해준다.
   * 
   * @param frame JFrame
   * @param title String
   * @param modal boolean
   * 
   * @return String : 선택된 디렉토리 경로 문자열
   */
  public static String showDirectoryChooser(JFrame frame, String title, boolean modal) 
  {
    DirectoryChooser chooser = new DirectoryChooser(frame, title, modal);
    // A cancel and an empty path both give null, so callers need only a null check.
    if (chooser.isCancel() || chooser.getDirectory() == null || chooser.getDirectory().length()==0) {
      return null;
    }
    else {
      return chooser.getDirectory();
    }
  }

  /**
   * <code>showDirectoryChooser</code>는 디렉토리를 선택하는 GUI 모듈을 호출하여, 
   * 선택된 디렉토리를 반환해준다.
   * 
   * @param modal boolean
   * @return String : 선택된 디렉토리 경로 문자열
   */
  public static String showDirectoryChooser(JDialog dialog, String title, boolean modal) 
  {
    DirectoryChooser chooser = new DirectoryChooser(dialog, title, true); 
    if (chooser.isCancel() || chooser.getDirectory() == null || chooser.getDirectory().length()==0) {
      return null;
    }
    else {
      return chooser.getDirectory();
    }
  }

  /**
   * <code>componentCenter</code>는 component를 스크린의 정중앙으로 이동시킨다.
   * 
   * @param component Component
   * @param width int
   * @param height int
   */
  public static void componentCenter(Component component, int width, int height) 
  { 
    // Centres on the whole default screen, not on any window. Example: on a 1920x1080 screen a
    // 400x300 component goes to (760, 390). A component larger than the screen gets a negative
    // origin.
    Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
    int scrWidth = (int) scrSize.getWidth();
    int scrHeight = (int) scrSize.getHeight();

    // setBounds also sets the size, so width and height replace the component's current size.
    component.setBounds((scrWidth - width) / 2,
                        (scrHeight - height) / 2,
                        width,
                        height);
  }
  
  /**
   * <code>componentCenter</code>는 child component를 parent component의 
   * 정중앙으로 이동시킨다. 
   * 
   * @param parentComponent
   * @param childComponent
   * @param width
   * @param height
   */
  public static void componentCenter(Component parentComponent, Component childComponent, int width, int height) 
  { 
    Rectangle rec = parentComponent.getBounds();

    // The offsets are added to the parent's own position, so the child must share the parent's
    // coordinate space. Example: a parent at (100, 50) sized 600x400 and a 200x100 child give
    // (300, 200).
    int centerX = (int) rec.getX() + (int) ((rec.getWidth() - width)/2);
    int centerY = (int) rec.getY() + (int) ((rec.getHeight() - height)/2);

    childComponent.setLocation(centerX, centerY);
    childComponent.setSize(width, height);
  }
}
