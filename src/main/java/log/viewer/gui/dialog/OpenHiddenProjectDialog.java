package log.viewer.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;
import java.util.Vector;

import javax.swing.WindowConstants;

import log.viewer.common.ProjectHandler;
import log.viewer.common.ProjectListXmlParser;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.panel.HiddenProjectPanel;

/**
 * Dialog for displaying hidden project information and allowing users to make
 * projects visible.
 */
public class OpenHiddenProjectDialog extends AbstractDialog {

	private static final long serialVersionUID = -5783946284351542306L;
	private HiddenProjectPanel pClose = new HiddenProjectPanel(this);
	private Map mapProject;

	/**
	 * Constructor of the OpenHiddenProjectDialog. Initializes the modal dialog with the specified main frame and title.
	 * Creates and adds necessary panels, buttons, and listeners. Disables the OK button initially.
	 * loadHiddenProject shows it.
	 *
	 * @param main   the main frame of the dialog
	 * @param sTitle title of the dialog
	 */
	public OpenHiddenProjectDialog(LogManagerFrame main, String sTitle) {
		super(main, sTitle, true);
		setNorthImage(ImagePath.getInstance().imgDialogNorthShort.getImage());
		createNorthPanel();
		createOkCanelButton();
		getCenterPanel().add(pClose, BorderLayout.CENTER);

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int iWidth = 560;
		int iHeight = 440;

		// With a 1920x1080 screen this gives x = (1920 - 560) / 2 + 50 = 730 and y = (1080 - 440)
		// / 2 + 30 = 350, so the dialog sits a little right of and below centre.
		setBounds(((dim.width - iWidth) / 2 + 50), ((dim.height - iHeight) / 2 + 30), iWidth, iHeight);

		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// Closing from the title bar hides and disposes the dialog and clears main.isShow, where
		// cancel only hides it.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				OpenHiddenProjectDialog.this.setVisible(false);
				dispose();
				main.isShow = false;
			}
		});
		btnOK.setEnabled(false);
	}

	/**
	 * Load hidden projects into Tree.
	 *
	 * @param mapProject hidden projects
	 */
	public void loadHiddenProject(Map<String, ProjectHandler> mapProject) {
		// Kept so okActionEvent can look up each selected project's handler by name.
		this.mapProject = mapProject;
		pClose.createClosedProjectTree(mapProject);
		// Shown once the tree is filled; the dialog is modal.
		setVisible(true);
	}

	@Override
	public void prevActionEvent(ActionEvent e) {
	}

	@Override
	public void nextActionEvent(ActionEvent e) {
	}

	@Override
	public void cancelActionEvent(ActionEvent e) {
		this.setVisible(false);
		main.isShow = false;
	}

	@Override
	public void okActionEvent(ActionEvent e) {
		setVisible(false);
		final Vector<String> vcProject = pClose.getSelectedProjects();
		// Projects load on a separate thread so the event thread is not held. The wait dialog is
		// shown only when at least one project was selected.
		Thread th = new Thread(new Runnable() {
			public void run() {
				if (!vcProject.isEmpty()) {
					main.waitDialog.setVisible(true);
					for (int i = 0; i < vcProject.size(); i++) {
						ProjectListXmlParser.getInstance().setProjectVisible(vcProject.get(i), true);
						// Every selected name must be a key of mapProject, or handler is null
						// here.
						ProjectHandler handler = (ProjectHandler)mapProject.get(vcProject.get(i));
						handler.isVisible = true;
						// The load key is server and project name joined by "/", e.g. "srv1" and
						// "app" give "srv1/app".
						main.clientThread.loadProject(handler.sServerName + "/" + handler.sName, 10);
					}
				}
				// Cleared even when nothing was selected.
				main.isShow = false;
			}
		});
		th.start();
	}

	@Override
	public void finishActionEvent(ActionEvent e) {
	}
}
