/*
 * A shared, eagerly created holder of the GIF icons that the directory chooser and its tree use
 * for toolbar buttons, drives, folders and the tree's expand/collapse handles. Each icon is loaded
 * once through the class loader when the class first loads, so every listed resource must be
 * resolvable on the classpath at that point.
 */
package com.talnomex.basis.file;

import javax.swing.ImageIcon;

/**
 * <p>Description: Directory Images</p>
 */

public class DirImage {

  /**
   * Built during class initialisation, so all icon fields below are filled before any caller can
   * reach them through getInstance.
   */
  public static final DirImage instance = new DirImage();
  public static DirImage getInstance() {
    return instance;
  }
  /**
   * Private, so the static instance is the only object of this class.
   */
  private DirImage() {
  }

  /**
   * Must stay above the icon fields: instance initialisers run in textual order, and moving this
   * below them would leave it null when the icons load.
   */
  private ClassLoader cl = getClass().getClassLoader();

  /**
   * Paths are class-loader resource names relative to the classpath root, with no leading slash.
   */
  public final ImageIcon OPEN_FOLDER = new ImageIcon(cl.getResource("com/talnomex/basis/file/image/open_folder.gif"));
  public final ImageIcon PARENT_FOLDER = new ImageIcon(cl.getResource("com/talnomex/basis/file/image/parent_folder.gif"));
  public final ImageIcon DEL_FOLDER = new ImageIcon(cl.getResource("com/talnomex/basis/file/image/del_folder.gif"));
  public final ImageIcon MAKE_FOLDER = new ImageIcon(cl.getResource("com/talnomex/basis/file/image/make_folder.gif"));
  public final ImageIcon ICON_COMPUTER = new ImageIcon(cl.getResource("com/talnomex/basis/file/image/computer.gif"));
  public final ImageIcon ICON_DISK = new ImageIcon(cl.getResource("com/talnomex/basis/file/image/disk.gif"));
  public final ImageIcon ICON_FOLDER = new ImageIcon(cl.getResource("com/talnomex/basis/file/image/folder.gif"));
  public final ImageIcon ICON_EXPANDEDFOLDER = new ImageIcon(cl.getResource("com/talnomex/basis/file/image/expandedfolder.gif"));
  public final ImageIcon ICON_VDIR = new ImageIcon(cl.getResource("com/talnomex/basis/file/image/earth.gif"));
  public final ImageIcon ICON_PROJECT_EXIT = new ImageIcon(cl.getResource("com/talnomex/basis/file/image/project_exit.gif"));
  public final ImageIcon PREVIEW_PLUS = new ImageIcon(cl.getResource("com/talnomex/basis/file/image/plus_invers.gif"));
  public final ImageIcon PREVIEW_MANUS = new ImageIcon(cl.getResource("com/talnomex/basis/file/image/manus_invers.gif"));

  public static final String _sRevision = "0.10";

}
