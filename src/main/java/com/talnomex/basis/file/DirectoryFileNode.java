package com.talnomex.basis.file;

import java.io.File;
import java.util.Arrays;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A directory of the tree. Its node holds a Boolean placeholder child until expand reads the
 * sub-directories from disk.
 */
public class DirectoryFileNode {

	private File file;

	public DirectoryFileNode(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	/**
	 * The name, or the whole path for a drive root.
	 */
	public String toString() {
		return file.getName().length() > 0 ? file.getName() : file.getPath();
	}

	/**
	 * Replaces the placeholder child of parent by one node per sub-directory, sorted by name, each
	 * with a placeholder of its own. Returns false when parent was read already.
	 */
	public boolean expand(DefaultMutableTreeNode parent) {
		if (parent.getChildCount() == 0)
			return false;
		DefaultMutableTreeNode flag = (DefaultMutableTreeNode) parent.getFirstChild();
		if (!(flag.getUserObject() instanceof Boolean))
			return false;
		parent.removeAllChildren();

		File[] files = file.listFiles();
		if (files == null)
			return true;
		Arrays.sort(files);

		for (int i = 0; i < files.length; i++) {
			if (!files[i].isDirectory())
				continue;
			CheckNode node = new CheckNode(new IconData(DirImage.getInstance().ICON_FOLDER,
					DirImage.getInstance().ICON_EXPANDEDFOLDER, new DirectoryFileNode(files[i])));
			node.add(new DefaultMutableTreeNode(Boolean.TRUE));
			parent.add(node);
		}
		return true;
	}
}
