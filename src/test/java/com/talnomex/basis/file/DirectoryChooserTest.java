/*
 * Drives a DirectoryChooser dialog through its own Swing components. The test expands the folder
 * tree down to a temporary directory, makes a subfolder through the prompt and checks that a
 * duplicate name is refused. It then deletes the folder, moves to the parent and confirms with the
 * OK button. Helpers find components by walking the container tree, answer JOptionPane prompts by
 * setting their value, and poll until the tree loading or file work has finished. All UI changes
 * run on the event thread, and the dialog is disposed even when an assertion fails.
 */
package com.talnomex.basis.file;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DirectoryChooserTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private DirectoryChooser dc;

	@Test
	public void browseMakeDeleteAndChoose() throws Exception {
		File base = tmp.newFolder("pick");
		// The chooser is kept in a field so that press can search it for buttons.
		SwingUtilities.invokeAndWait(() -> dc = new DirectoryChooser((JFrame) null, "Choose", false));
		try {
			JTree tree = find(dc, JTree.class).get(0);
			TreePath path = open(tree, base);
			SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(path));
			assertEquals(base.getAbsolutePath(), dc.getDirectory());

			// press clicks through invokeLater, because the click opens a modal prompt that would
			// block invokeAndWait until answered.
			press(DirImage.getInstance().MAKE_FOLDER);
			answer("logs", JOptionPane.OK_OPTION);
			File logs = new File(base, "logs");
			waitFor(() -> logs.isDirectory());
			// The new folder is expected as the last child of the selected node.
			DefaultMutableTreeNode made = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) path.getLastPathComponent()).getLastChild();
			assertEquals("logs", made.toString());
			// an existing name is refused each time it is given
			press(DirImage.getInstance().MAKE_FOLDER);
			// For each refused name, a second prompt is answered with OK before the name prompt
			// returns; the final cancel ends the loop.
			for (int i = 0; i < 2; i++) {
				answer("logs", JOptionPane.OK_OPTION);
				answer(null, JOptionPane.OK_OPTION);
			}
			answer(null, JOptionPane.CANCEL_OPTION);
			// An empty invokeAndWait lets pending event-thread work finish before the count is
			// read.
			SwingUtilities.invokeAndWait(() -> {});
			// Still one child: the refused names added no nodes.
			assertEquals(1, ((DefaultMutableTreeNode) path.getLastPathComponent()).getChildCount());
			SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(path.pathByAddingChild(made)));
			assertEquals(logs.getAbsolutePath(), dc.getDirectory());

			press(DirImage.getInstance().DEL_FOLDER);
			answer(null, JOptionPane.YES_OPTION);
			waitFor(() -> !logs.exists());

			press(DirImage.getInstance().PARENT_FOLDER);
			waitFor(() -> base.getAbsolutePath().equals(dc.getDirectory()));

			List<String> chosen = new ArrayList<>();
			dc.addDirectoryChooserListener(e -> chosen.add(e.state() + " " + ((DirectoryChooser) e.getSource()).getSelectedDirectory()));
			// The OK button is matched by its label text.
			SwingUtilities.invokeAndWait(() -> find(dc, AbstractButton.class).stream()
					.filter(b -> "확 인".equals(b.getText())).findFirst().get().doClick());
			// Exactly one event is expected, and it carries OK with the base folder; the dialog is
			// hidden afterwards.
			assertEquals(List.of(DirectoryChooserEvent.OK + " " + base.getAbsolutePath()), chosen);
			assertFalse(dc.isShowing());
		} finally {
			// Disposing in finally means a failed assertion leaves no window open for later tests.
			SwingUtilities.invokeAndWait(() -> dc.dispose());
		}
	}

	/** Expands the tree from the drive down to dir, waiting for each folder to be read. */
	private static TreePath open(JTree tree, File dir) throws Exception {
		// Builds the list of folders from the filesystem root down to dir.
		List<File> chain = new ArrayList<>();
		for (File f = dir.getAbsoluteFile(); f != null; f = f.getParentFile())
			chain.add(0, f);
		TreePath path = new TreePath(tree.getModel().getRoot());
		for (File f : chain) {
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode) path.getLastPathComponent();
			// A child node appears only after the chooser has read its folder, so each level waits
			// for its node.
			waitFor(() -> child(parent, f) != null);
			path = path.pathByAddingChild(child(parent, f));
			TreePath next = path;
			SwingUtilities.invokeAndWait(() -> tree.expandPath(next));
		}
		DefaultMutableTreeNode last = (DefaultMutableTreeNode) path.getLastPathComponent();
		// The temporary folder is empty, so once it has been read its node shows no children.
		waitFor(() -> last.getChildCount() == 0);
		return path;
	}

	private static DefaultMutableTreeNode child(DefaultMutableTreeNode parent, File f) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			Object data = ((DefaultMutableTreeNode) parent.getChildAt(i)).getUserObject();
			// Nodes are matched on the File inside IconData's DirectoryFileNode, not on their
			// labels.
			if (data instanceof IconData && ((IconData) data).getObject() instanceof DirectoryFileNode
					&& ((DirectoryFileNode) ((IconData) data).getObject()).getFile().equals(f))
				return (DefaultMutableTreeNode) parent.getChildAt(i);
		}
		return null;
	}

	private void press(Icon icon) {
		// Buttons are matched by identity against the shared DirImage icons.
		AbstractButton b = find(dc, AbstractButton.class).stream().filter(x -> x.getIcon() == icon).findFirst().get();
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Answers the chooser's prompt once it shows. */
	private static void answer(Object input, int value) throws Exception {
		// Polls up to 100 times, 50 ms apart (about five seconds), for a showing dialog that holds
		// a JOptionPane.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				List<JOptionPane> panes = find(w, JOptionPane.class);
				if (w instanceof JDialog && w.isShowing() && !panes.isEmpty()) {
					SwingUtilities.invokeAndWait(() -> {
						if (input != null)
							panes.get(0).setInputValue(input);
						panes.get(0).setValue(value);
					});
					return;
				}
			}
			Thread.sleep(50);
		}
		fail("no prompt");
	}

	private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
		// Polls up to 200 times, 25 ms apart (about five seconds), then asserts once more so that
		// a timeout fails the test.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
			Thread.sleep(25);
		assertTrue(done.getAsBoolean());
	}

	private static <T> List<T> find(Component c, Class<T> type) {
		List<T> found = new ArrayList<>();
		// Depth-first walk that includes c itself when it matches.
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				found.addAll(find(child, type));
		return found;
	}
}
