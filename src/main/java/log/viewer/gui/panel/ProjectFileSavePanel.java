/*
 * Shows five output locations (filter, report, split, download, export), each one a
 * working-directory path with a fixed subfolder name appended, written with forward slashes. Each
 * search button calls fileOpen with its own text field and suffix. fileOpen opens a directory
 * chooser and writes the chosen folder plus that same suffix back into the field. Other code reads
 * the results through the getters or the public fields. All texts come from a resource bundle
 * picked by the language in CommonData when the panel is built.
 */
package log.viewer.gui.panel;

import com.talnomex.basis.util.Inner_StringUtil;
import com.talnomex.localization.Localization;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import log.viewer.common.CommonData;

public class ProjectFileSavePanel extends JPanel
{
	/**
	 * Loaded once in the constructor and reused by fileOpen for dialog titles, so a language
	 * change after construction does not alter these texts.
	 */
	private ResourceBundle rb;

	/**
	 * The fields are disabled, so the user can change them only through the search buttons.
	 * Because they are public, other code can also set them directly.
	 */
	public JTextField tfConverter;
    public JTextField tfDownload;
    public JTextField tfSplit;
    public JTextField tfReport;
    public JTextField tfFilter;

	public ProjectFileSavePanel()
	{
		// The Locale is built from the language code alone, with no country part.
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/ProjectFileSavePanel", locale);
		
		setBorder(new TitledBorder(new LineBorder(Color.GRAY, 1, false), Localization.getString(rb, "title.border.save.path"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		// With a null layout every component is placed by setBounds. Rows are about 62 px apart,
		// so inserting a row means shifting the y values of every row below it.
		setLayout(null);
		setSize(485, 400);

		JLabel laFilter = new JLabel();
		laFilter.setText(Localization.getString(rb, "label.filter"));
		laFilter.setBounds(23, 35, 95, 20);
		add(laFilter);
		
		tfFilter = new JTextField();
		tfFilter.setEnabled(false);
		tfFilter.setBounds(118, 35, 267, 22);		
		// Computed once and shared by all five defaults, and it ends with a separator. A working
		// directory of "C:\app" becomes "C:/app/", which gives a filter default of
		// "C:/app/filter".
		String sUserDir = new File(System.getProperty("user.dir")).getAbsolutePath() + File.separator;
		if(sUserDir.indexOf('\\') != -1)
		{
			sUserDir = Inner_StringUtil.replaceString(sUserDir, "\\", "/");
		}		
		tfFilter.setText(sUserDir+"filter");
		add(tfFilter);

		JButton btnFilter = new JButton();
		btnFilter.setText(Localization.getString(rb, "button.search"));
		btnFilter.setBounds(386, 34, 87, 25);
		// Each button passes its own field and the suffix to re-append. The suffix must match one
		// of the strings tested in fileOpen to get a specific dialog title.
		btnFilter.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	fileOpen(tfFilter, "filter");
            }
        });
		add(btnFilter);

		JLabel laFilterComment = new JLabel();
		laFilterComment.setForeground(Color.GRAY);
		laFilterComment.setBackground(Color.LIGHT_GRAY);
		laFilterComment.setText(Localization.getString(rb, "label.comment.filter"));
		laFilterComment.setBounds(118, 55, 268, 35);
		add(laFilterComment);


		JLabel laReport = new JLabel();
		laReport.setText(Localization.getString(rb, "label.report"));
		laReport.setBounds(23, 97, 94, 20);
		add(laReport);

		tfReport = new JTextField();
		tfReport.setEnabled(false);
		tfReport.setBounds(118, 97, 267, 22);
		tfReport.setText(sUserDir+"report");
		add(tfReport);

		JButton btnReport = new JButton();
		btnReport.setText(Localization.getString(rb, "button.search"));
		btnReport.setBounds(386, 96, 87, 25);
		btnReport.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	fileOpen(tfReport, "report");
            }
        });
		add(btnReport);

		JLabel laReportComment = new JLabel();
		laReportComment.setForeground(Color.GRAY);
		laReportComment.setBackground(Color.LIGHT_GRAY);
		laReportComment.setText(Localization.getString(rb, "label.comment.report"));
		laReportComment.setBounds(118, 117, 267, 35);
		add(laReportComment);

			
		JLabel laSplit = new JLabel();
		laSplit.setText(Localization.getString(rb, "label.split"));
		laSplit.setBounds(21, 158, 95, 20);
		add(laSplit);

		tfSplit = new JTextField();
		tfSplit.setEnabled(false);
		tfSplit.setBounds(116, 158, 267, 22);
		tfSplit.setText(sUserDir+"split");
		add(tfSplit);

		JButton btnSplit = new JButton();
		btnSplit.setText(Localization.getString(rb, "button.search"));
		btnSplit.setBounds(384, 157, 87, 25);
		btnSplit.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	fileOpen(tfSplit, "split");
            }
        });
		add(btnSplit);

		JLabel laSplitComment = new JLabel();
		laSplitComment.setForeground(Color.GRAY);
		laSplitComment.setBackground(Color.LIGHT_GRAY);
		laSplitComment.setText(Localization.getString(rb, "label.comment.split"));
		laSplitComment.setBounds(116, 178, 267, 35);
		add(laSplitComment);
	
		JLabel laDownload = new JLabel();
		laDownload.setText(Localization.getString(rb, "label.download"));
		laDownload.setBounds(21, 220, 97, 20);
		add(laDownload);
		
		tfDownload = new JTextField();
		tfDownload.setEnabled(false);
		tfDownload.setBounds(116, 220, 267, 22);
		tfDownload.setText(sUserDir+"download");
		add(tfDownload);

		JButton btnDownload = new JButton();
		btnDownload.setText(Localization.getString(rb, "button.search"));
		btnDownload.setBounds(384, 219, 87, 25);
		btnDownload.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	fileOpen(tfDownload, "download");
            }
        });
		add(btnDownload);

		JLabel laDownloadComment = new JLabel();
		laDownloadComment.setForeground(Color.GRAY);
		laDownloadComment.setBackground(Color.LIGHT_GRAY);
		laDownloadComment.setText(Localization.getString(rb, "label.comment.download"));
		laDownloadComment.setBounds(116, 240, 268, 35);
		add(laDownloadComment);

	
		JLabel laConversion = new JLabel();
		laConversion.setText(Localization.getString(rb, "label.conversion"));
		laConversion.setBounds(22, 283, 96, 20);
		add(laConversion);
		
		tfConverter = new JTextField();
		tfConverter.setEnabled(false);
		tfConverter.setBounds(116, 283, 267, 22);
		// The converter row uses the suffix "export", which fileOpen maps to the conversion dialog
		// title.
		tfConverter.setText(sUserDir+"export");		
		
		add(tfConverter);

		JButton btnConverter = new JButton();
		btnConverter.setText(Localization.getString(rb, "button.search"));
		btnConverter.setBounds(384, 282, 87, 25);
		btnConverter.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	fileOpen(tfConverter, "export");
            }
        });
		add(btnConverter);

		JLabel laConversionComment = new JLabel();
		laConversionComment.setForeground(Color.GRAY);
		laConversionComment.setText(Localization.getString(rb, "label.comment.conversion"));
		laConversionComment.setBounds(117, 303, 268, 35);
		add(laConversionComment);
	}
	
	
	
	/**
	 * Lets the user pick a parent directory for textField, then stores that directory joined with
	 * sText. The dialog title is chosen from sText, and cancelling leaves the field unchanged.
	 */
	private void fileOpen(JTextField textField, String sText)
	{
		String sCurrentPath = "";

		// Setting the default locale before construction makes the chooser's own buttons and
		// labels use the application language.
		JFileChooser.setDefaultLocale(new Locale(CommonData.getIntance().sLanguage));
        // The dialog starts in the parent of the current path, which is the folder that holds the
        // suffix folder, so it reopens where the last pick was made. If the text has no parent,
        // getParent gives null and the chooser uses its default directory.
        JFileChooser fileChooser = new JFileChooser(new File(textField.getText()).getParent());
        JFileChooser.setDefaultLocale(new Locale(CommonData.getIntance().sLanguage));

        // This generic title is kept for any suffix not matched below. trim lets padded values
        // such as " report" still match.
        String sDlgTitle = Localization.getString(rb, "dialog.title.select.path");
        if(sText.trim().equals("filter"))
        {
        	sDlgTitle = Localization.getString(rb, "dialog.title.select.filter.path");
        }
        else if(sText.trim().equals("report"))
        {
        	sDlgTitle = Localization.getString(rb, "dialog.title.select.report.path");
        }
        else if(sText.trim().equals("split"))
        {
        	sDlgTitle = Localization.getString(rb, "dialog.title.select.split.path");
        }
        else if(sText.trim().equals("download"))
        {
        	sDlgTitle = Localization.getString(rb, "dialog.title.select.download.path");
        }
        else if(sText.trim().equals("export"))
        {
        	sDlgTitle = Localization.getString(rb, "dialog.title.select.conversion.path");
        }

        
        fileChooser.setDialogTitle(sDlgTitle);
        fileChooser.setMultiSelectionEnabled(false);
        // Only folders can be selected, so getSelectedFile is always used as a directory to which
        // the suffix is appended.
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // showOpenDialog blocks until the dialog closes. Only an approve result changes the field.
        int iChoice = fileChooser.showOpenDialog(this);		
        if(iChoice == JFileChooser.APPROVE_OPTION)
        {
        	File fSelectedFile = fileChooser.getSelectedFile();
        	sCurrentPath = fSelectedFile.getAbsolutePath();
			// An empty absolute path leaves the field unchanged.
			if(!sCurrentPath.trim().equals(""))
			{
				if(sCurrentPath.indexOf('\\') != -1)
				{
					sCurrentPath = Inner_StringUtil.replaceString(sCurrentPath, "\\", "/");
				}
				// Backslashes are replaced in the chosen part, and the separator added after it is
				// '/', as in the defaults. Picking "C:\logs" on Windows for the report gives
				// "C:/logs/report".
				textField.setText(sCurrentPath+"/"+sText);
			}
		}	
	}
	/**
	 * The getters return the displayed text as it is. They do not check whether the directory
	 * exists or create it.
	 */
	public String getFilterPath()
	{
		return tfFilter.getText();
	}

	public String getReportPath()
	{
		return tfReport.getText();
	}

	public String getSplitPath()
	{
		return tfSplit.getText();
	}

	public String getDownloadPath()
	{
		return tfDownload.getText();
	}

	public String getConverterPath()
	{
		return tfConverter.getText();
	}
}
