/*
 * Shows a modal dialog that lists hidden filter or report patterns so the user can reopen them.
 * loadHiddenProject fills the tree and shows the dialog, or shows a message instead when nothing
 * is hidden. OK removes the selected patterns from the stored hidden-pattern map, which is the
 * same map object the caller passed in. It drops groups that become empty and saves through
 * ProjectListXmlParser. It then reloads the matching pattern tree and refreshes the toolbar of the
 * pattern panel.
 */
package log.viewer.gui.dialog;

import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JDialog;

import log.viewer.common.CommonData;
import log.viewer.common.PatternGroupRecord;
import log.viewer.common.ProjectListXmlParser;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.panel.FilterPanel;
import log.viewer.gui.panel.HiddenPatternPanel;

public class OpenHiddenPatternDialog extends AbstractDialog {
	private ResourceBundle rb;

	private static final long serialVersionUID = -4241656842859266308L;
	private HiddenPatternPanel pClose;

	/**
	 * "filter" selects the filter pattern tree and tab; any other value selects the report ones.
	 */
	private String sKind;
	private Map<String, Vector<String>> mapHiddenPattern;

	public OpenHiddenPatternDialog(LogManagerFrame main, String sTitle,
			String sKind) {
		super(main, sTitle, true);
		
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/OpenHiddenPatternDialog", locale);

		this.sKind = sKind;
		pClose = new HiddenPatternPanel(this);

		setNorthImage(ImagePath.getInstance().imgDialogNorthShort.getImage());
		createNorthPanel();
		createOkCanelButton();
		getCenterPanel().add(pClose, BorderLayout.CENTER);

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds((dim.width - 560) / 2 + 50, (dim.height - 440) / 2 + 30, 560,
				440);
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
				dispose();
				OpenHiddenPatternDialog.this.main.isShow = false;
			}
		});
		// OK starts disabled; only code outside this class can enable it.
		btnOK.setEnabled(false);
	}

	public void loadHiddenProject(
			Map<String, Vector<String>> mapHiddenPattern,
			Map<String, PatternGroupRecord> mapPatternGroup, String sKind) {
		// With nothing hidden, the dialog is never shown and isShow is reset.
		if (mapHiddenPattern.isEmpty()) {
			main.showMessage(Localization.getString(rb,
					"message.not.existed.hidden.pattern"));
			main.isShow = false;
			return;
		}
		this.mapHiddenPattern = mapHiddenPattern;

		pClose.createHiddenPatternTree(mapHiddenPattern, mapPatternGroup, sKind);

		main.isShow = true;
		setVisible(true);
	}

	public void prevActionEvent(ActionEvent e) {

	}

	public void nextActionEvent(ActionEvent e) {

	}

	public void cancelActionEvent(ActionEvent e) {
		setVisible(false);
		main.isShow = false;
	}

	public void okActionEvent(ActionEvent e) {
		HashMap<String, Vector> mapReviewPattern = pClose
				.getSelectedPatterns();

		if (mapReviewPattern != null && !mapReviewPattern.isEmpty()) {

			// Each key is a group; only groups that are also in the hidden map are changed.
			for (String sKey : mapReviewPattern.keySet()) {
				Vector vcOpenPattern = mapReviewPattern.get(sKey);
				if (mapHiddenPattern.containsKey(sKey)) {
					Vector vcChidenPattern = mapHiddenPattern.get(sKey);

					// 그룹에 열린 패턴이 있을경우... 그룹에 패턴을 지운다
					if(vcOpenPattern!=null&&!vcOpenPattern.isEmpty()){
						for(int i=0;i<vcOpenPattern.size();i++){
							// Removes the first occurrence of each opened pattern. For example,
							// hidden [a, b, c] with opened [b] leaves [a, c], and opening all
							// three empties the group, which is then removed.
							int iIndex = vcChidenPattern.indexOf(vcOpenPattern.get(i));
							if(iIndex>=0){
								vcChidenPattern.remove(iIndex);
							}
						}
					}						
					
					if(vcChidenPattern.isEmpty())
						mapHiddenPattern.remove(sKey);						
				}			
			}

				
			// Saves using the main frame's project info and this dialog's kind, then reloads the
			// tree of that kind.
			ProjectListXmlParser.getInstance().modifyHidenPattern(main.projectInfo, sKind);			
			
			if (sKind.equals("filter")) {
				main.pPattern.filterPatternTree.treeReload(main.projectInfo);
			} else {
				main.pPattern.reportPatternTree.treeReload(main.projectInfo);
			}
		}

		// Once no hidden patterns remain, open is disabled and edit is enabled.
		if (mapHiddenPattern.isEmpty()&&main.pPattern.btnOpenPattern.isEnabled()) {
			main.pPattern.btnOpenPattern.setEnabled(false);
			main.pPattern.btnEditPattern.setEnabled(true);
		}
			

		int iSelectedTab = sKind.equals("filter") ? FilterPanel.FILTER_PATTERN_TAB
				: FilterPanel.REPORT_PATTERN_TAB;
		main.pPattern.setPanelToolbarEnable(main.projectInfo, iSelectedTab);

		setVisible(false);
		main.isShow = false;
	}

	public void finishActionEvent(ActionEvent e) {

	}

}
