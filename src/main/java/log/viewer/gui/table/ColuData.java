/*
 * Holds a column's title, width and alignment; toString returns the title, so lists display it.
 */
package log.viewer.gui.table;

class ColuData {

  public String sTitle;
  int    iWidth;
  int    iAlignment;

  public ColuData(String sTitle, int iWidth, int iAlignment) {
    this.sTitle = sTitle;
    this.iWidth = iWidth;
    this.iAlignment = iAlignment;
  }

  public String toString() {
    return sTitle;
  }
}
