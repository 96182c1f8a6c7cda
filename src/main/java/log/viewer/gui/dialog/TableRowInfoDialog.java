package log.viewer.gui.dialog;

import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import log.viewer.common.CommonData;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.panel.TableRowInfoPanel;

/**
 * Provides a dialog to display information about a selected table row.
 */
public class TableRowInfoDialog extends AbstractDialog {
	private ResourceBundle rb;

	private LogManagerFrame main;
	private TableRowInfoPanel pInfo;

	/**
	 * Constructor for the TableRowInfoDialog class.
	 * @param main The main LogManagerFrame instance.
	 * @param sTitle The title of the dialog.
	 */
	public TableRowInfoDialog(LogManagerFrame main, String sTitle) {
		super(main, sTitle, true);
		this.main = main;
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/TableRowInfoDialog", locale);

		// Any failure while building the panel is only printed. The dialog is then left without
		// its panel, and loadData depends on pInfo.
		try {
			pInfo = new TableRowInfoPanel(main, this);

			setWestImage(ImagePath.getInstance().imgDialogWest.getImage());
			setNorthImage(ImagePath.getInstance().imgDialogNorth.getImage());
			getCenterPanel().add(pInfo, BorderLayout.CENTER);
			createNorthPanel();
			createCanelButton();
			setNameCancelButton(Localization.getString(rb, "button.close"));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads data for the specified table row.
	 * @param iRow The row to load data for.
	 */
	public void loadData(int iRow) {
		pInfo.loadData(iRow);
	}

	/**
	 * Table cell renderer that highlights the selected cell and greys out the first column.
	 */
	class WineCellRenderer extends DefaultTableCellRenderer {
		/** The name of the column being rendered. */
		String sColName;

		String key;

		/**
		 * Constructs a WineCellRenderer with the specified column name.
		 * @param sColName The name of the column being rendered.
		 */
		public WineCellRenderer(String sColName) {
			this.sColName = sColName;
		}

		/**
		 * Renders the table cell.
		 * @param table The JTable object.
		 * @param objValue The value to be displayed in the cell.
		 * @param isSelected True if the cell is selected; false otherwise.
		 * @param hasFocus True if the cell has focus; false otherwise.
		 * @param iRow The row index of the cell.
		 * @param iColumn The column index of the cell.
		 * @return The rendered component.
		 */
		public Component getTableCellRendererComponent(
			JTable table,
			Object objValue,
			boolean isSelected,
			boolean hasFocus,
			int iRow,
			int iColumn) {

			// The superclass sets the cell text from objValue. The colours are overridden
			// afterwards.
			super.getTableCellRendererComponent(table, objValue, isSelected, hasFocus, iRow, iColumn);

			// One renderer instance paints every cell, so every branch sets both colours.
			// Otherwise colours from the previous cell would carry over.
			if (isSelected) {
				if (hasFocus) {
					setForeground(Color.black);
					setBackground(Color.yellow);
				} else {
					setForeground(table.getSelectionForeground());
					setBackground(table.getSelectionBackground());
				}
			} else {
				setForeground(Color.black);
				setBackground(Color.white);
			}

			// Checked last so the first column keeps its grey even when selected.
			if (iColumn == 0) {
				setForeground(Color.darkGray);
				setBackground(new Color(233, 233, 233));
			}

			return this;
		}
	}

	@Override
	public void prevActionEvent(ActionEvent e) {
	}

	@Override
	public void nextActionEvent(ActionEvent e) {
	}

	@Override
	public void cancelActionEvent(ActionEvent e) {
		// Restores JTable's default auto-resize mode before the dialog is disposed.
		pInfo.table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		setVisible(false);
		dispose();
		main.isShow = false;
	}

	@Override
	public void okActionEvent(ActionEvent e) {
	}

	@Override
	public void finishActionEvent(ActionEvent e) {
	}

}
