/*
 * Checks that a dropped string names a filter or report pattern group known to the current
 * project. It builds a PatternListHandler for the pattern selected in the matching tree, then adds
 * it to the selected job's mapPatternList and as a new row of the table.
 */
package log.viewer.schedule.gui;

import java.awt.datatransfer.DataFlavor;
import java.util.Map;

import javax.swing.TransferHandler;
import javax.swing.table.DefaultTableModel;

import log.viewer.common.PatternGroupRecord;
import log.viewer.gui.tree.PatternTreePanel;
import log.viewer.schedule.common.PatternListHandler;
import log.viewer.schedule.gui.dialog.JobWizardDialog;

/**
 * Drop target of the job wizard's pattern table: a filter or report pattern dragged from the
 * viewer's pattern tree becomes a new step of the selected job, with no target chosen yet.
 */
public class TableTextTransferHandler extends TransferHandler {

	private JobWizardDialog dlg;

	public TableTextTransferHandler(JobWizardDialog dlg) {
		this.dlg = dlg;
	}

	public boolean canImport(TransferSupport support) {
		// Drops are refused while a run is in progress or when no job is selected, because the new
		// step must belong to a job.
		return support.isDataFlavorSupported(DataFlavor.stringFlavor) && !dlg.isRun && !dlg.getSelectedJobName().equals("");
	}

	@SuppressWarnings("unchecked")
	public boolean importData(TransferSupport support) {
		if (!canImport(support)) return false;
		String[] sDatas;
		try {
			// "server/project|type|groupId|logName|filter", as JCheckTree.getFilename builds it
			sDatas = ((String) support.getTransferable().getTransferData(DataFlavor.stringFlavor)).split("\\|");
		} catch (Exception ex) {
			return false;
		}
		// With fewer than three fields there is no group id, and the lookup below needs one.
		if (sDatas.length < 3) return false;

		PatternListHandler patternList = new PatternListHandler();
		PatternTreePanel pTree;
		Map mapGroup;
		if (sDatas[1].equals("FILTER_VIEW")) {
			patternList.sKind = "Filter";
			pTree = dlg.main.pPattern.filterPatternTree;
			mapGroup = dlg.main.projectInfo.logHandler.mapFilterGroup;
		} else if (sDatas[1].equals("REPORT_VIEW")) {
			patternList.sKind = "Report";
			pTree = dlg.main.pPattern.reportPatternTree;
			mapGroup = dlg.main.projectInfo.logHandler.mapReportGroup;
		} else {
			return false;
		}
		PatternGroupRecord groupRcd = (PatternGroupRecord) mapGroup.get(sDatas[2]);
		// The pattern name comes from the tree's current selection, not from the dragged text.
		patternList.sName = pTree.getSelectPatternName();
		if (groupRcd == null || patternList.sName == null) return false;

		patternList.sGroup = groupRcd.getGroupName();
		patternList.sGroupID = sDatas[2];
		// The step starts with the first target label and the "failed.gif" state, matching a step
		// whose target is not chosen yet.
		patternList.sTagetString = dlg.vcColumn.get(0);
		patternList.sRunning = "failed.gif";

		DefaultTableModel model = (DefaultTableModel) dlg.table.getModel();
		int iRow = model.getRowCount();
		// The key joins getNumberChange for the new row index with the kind, group id and name;
		// JobXmlParser stores this string as the Pattern key.
		dlg.patternScheduleHandler.mapPatternList.put(dlg.getNumberChange(iRow) + "|" + patternList.sKind + "|" + patternList.sGroupID + "|" + patternList.sName, patternList);
		model.addRow(new Object[]{patternList.sKind, patternList.sGroup + "/" + patternList.sName, patternList.sTagetString, patternList.sRunning});
		dlg.setEnabledPatternSchedule(true);
		dlg.table.setRowSelectionInterval(iRow, iRow);
		return true;
	}
}
