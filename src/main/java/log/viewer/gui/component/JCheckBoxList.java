/*
 * Shows JCheckBox items in a single-selection list, where pressing a row or hitting space on the
 * selected row flips that box and repaints. The model must hold JCheckBox elements: the listeners,
 * renderer and both getters cast each element. The checked state lives in the boxes themselves,
 * and the getters read it back either as the box texts or as their component names.
 */
package log.viewer.gui.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * 체크박스 형식의 List 컴포넌트
 */
public class JCheckBoxList extends JList{

  protected static Border  borderNoFocus = new EmptyBorder(1, 1, 1, 1);

  public JCheckBoxList(){
    setCellRenderer(new CheckBoxCellRenderer());

    addMouseListener(new MouseAdapter(){
      public void mousePressed(MouseEvent e){
        // locationToIndex gives -1 only for an empty list, which the check guards.
        int iIndex = locationToIndex(e.getPoint());

        if (iIndex != -1) {
          JCheckBox check = (JCheckBox) getModel().getElementAt(iIndex);
          check.setSelected(!check.isSelected());
          repaint();
        }
      }
    });

    addKeyListener(new KeyAdapter(){
      public void keyPressed(KeyEvent e){
        // Space toggles the selected row, so the keyboard matches a mouse press.
        if(e.getKeyCode() == KeyEvent.VK_SPACE){
          int iIndex = getSelectedIndex();
          if(iIndex != -1){
            JCheckBox check = (JCheckBox) getModel().getElementAt(iIndex);
            check.setSelected(!check.isSelected());
            repaint();
          }
        }
      }
    });

    setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
  }

  /**
   * selected check box texts.
   */
  public Vector<String> getSelectedFiles(){
    Vector<String> vcFiles = new Vector<String>();
    int iSize = getModel().getSize();

    for(int i=0; i<iSize; i++){
      JCheckBox check = (JCheckBox) getModel().getElementAt(i);

      if(check.isSelected()) vcFiles.add(check.getText());
    }
    return vcFiles;
  }

  /**
   * selected check box names.
   */
  public Vector<String> getSelectedFileNames(){
    // Returns each checked box's component name rather than its text, in model order.
    Vector<String> vcFiles = new Vector<String>();
    int iSize = getModel().getSize();

    for(int i=0; i<iSize; i++){
      JCheckBox check = (JCheckBox) getModel().getElementAt(i);
      if (check.isSelected()) vcFiles.add(check.getName());
    }
    return vcFiles;
  }

  class CheckBoxCellRenderer implements ListCellRenderer {

    public Component getListCellRendererComponent(JList list, Object objValue, int iIndex,boolean isSelected, boolean hasCellFocus) {

      // The model's own checkbox is returned as the cell, with colors, border and font updated to
      // the list's state.
      JCheckBox check = (JCheckBox) objValue;
      check.setBackground(isSelected ? Color.lightGray : Color.white);
      check.setForeground(isSelected ? Color.black : Color.black);
      check.setEnabled(isEnabled());
      check.setFont(getFont());
      check.setFocusPainted(false);
      check.setBorder(isSelected ? UIManager.getBorder("List.focusCellHighlightBorder") : borderNoFocus );

      return check;
    }
  }
}
