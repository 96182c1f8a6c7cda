/*
 * Renders combo items in two ways: an item that is itself a Component is shown directly with the
 * list's selection or normal colors, and any other value is shown as text in one reused JLabel.
 * The renderer is installed once from the constructor through init.
 */
package log.viewer.gui.component;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * CheckBox가 추가된 콤보박스
 */
public class JCheckComboBox extends JComboBox{

  /**
   * Instantiates a new j combo box.
   */
  public JCheckComboBox(Vector items){
    super(items);
    init();
  }

  /**
   * init method
   */
  private void init(){
    setRenderer(new ComboBoxRenderer());
  }

  class ComboBoxRenderer implements ListCellRenderer {
    private JLabel label;

    /**
     * <p>Constructor for ComboBoxRenderer.</p>
     */
    public ComboBoxRenderer() {
      label = new JLabel("");
      label.setOpaque(true);
    }

    /** {@inheritDoc} */
    public Component getListCellRendererComponent(JList list, Object objValue, int iIndex, boolean isSelected, boolean hasCellFocus) {
  
      // Component items, such as checkboxes, are painted as themselves, so their own state stays
      // visible in the popup.
      if (objValue instanceof Component) {

        Component com = (Component) objValue;
        if (isSelected) {
          com.setBackground(list.getSelectionBackground());
          com.setForeground(list.getSelectionForeground());
        }else{
          com.setBackground(list.getBackground());
          com.setForeground(list.getForeground());
        }
        return com;
      }

      // A single JLabel is created with the renderer and reused for every non-component cell; a null
      // value shows as empty.
      if (label == null) {
        // This branch runs only if the label was cleared; the constructor always creates it.
        if (objValue != null){
          label = new JLabel(objValue.toString());
        }else{
          label = new JLabel("");
        }
      }else{
        if (objValue != null) {
          label.setText(objValue.toString());
        }else{
          label.setText("");
        }
      }
      if (isSelected) {
        label.setBackground(list.getSelectionBackground());
        label.setForeground(list.getSelectionForeground());
      }else{
        label.setBackground(list.getBackground());
        label.setForeground(list.getForeground());
      }
      return label;
    }

  }
}
