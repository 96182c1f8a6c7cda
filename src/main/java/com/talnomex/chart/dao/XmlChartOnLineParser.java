package com.talnomex.chart.dao;

import com.talnomex.basis.util.Debug;
import com.talnomex.basis.util.Inner_StringUtil;
import com.talnomex.chart.dm.DataBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class XmlChartOnLineParser extends XmlChartDataParser {

  /** _sRevision 클래스 버젼 정보 */
  public static final String  _sRevision = "0.10";

  /** ONLINE_MONTH Week 파일이 아닌 경우의 Z축 컬럼 위치 */
  public static final int     ONLINE_MONTH  = 5;

  /** ONLINE_REPORT 하나의 데이터 그룹을 이루는 Row 개수 */
  public static final int     ONLINE_REPORT = 5;

  /** ONLINE_WEEK Week 파일의 Z축 컬럼 위치 */
  public static final int     ONLINE_WEEK   = 4;

  /** path 파일 차트 표시 */
  public static final String  path          = "onLine_Week.xml";

  /** iAxisZCol Z축 데이터의 컬럼 위치, iAxisXCol X축 목록의 컬럼 위치, iRowCount 그룹당 Row 개수 */
  private int         iAxisZCol, iAxisXCol, iRowCount;


  /**
   * <pre>
   * 데이터 설정 후 파싱을 시작한다.
   * Row 목록과 컬럼 헤더를 읽어 데이터 개수를 설정하고 데이터 해석을 시작한다.
   * </pre>
   *
   * @return boolean
   * @throws Exception
   */
  protected boolean allDataRead() throws Exception {

    if (root.getChildren(sRootName + "_Row").isEmpty())
      return false;

    List listRow = root.getChildren(sRootName + "_Row");
    List listHeader = null;

    // Either header element name is accepted. Only the first header element's children are used.
    if (root.getChildren("ColumeName").isEmpty()) {
      listHeader = root.getChildren("ColumnName");
    } else {
      listHeader = root.getChildren("ColumeName");
    }

    Iterator iterData = listRow.iterator();
    // Two iterators over the same rows: one only samples the first row, the other walks every row.
    Iterator iterDataTmp = listRow.iterator();

    Iterator iterHeader = listHeader.iterator();
    Element eleHeader = (Element) iterHeader.next();
    List listHeaderList = eleHeader.getChildren();
    iRowCount = ONLINE_REPORT;

    // 전체 Row 개수를 그룹당 Row 개수로 나눈다.
    setDataCount(listRow.size() / iRowCount);

    try {
      dataRead(iterData, iterDataTmp, listHeaderList);
      return true;
    }//End try
    catch (Exception e) {
      Debug.message("DataRead Error : " + e.getMessage());
    }//End catch

    return false;
  }// End allDataRead

  /**
   * <pre>
   * DataRead.
   *
   * @param iterData iterData
   * @param iterDataTmp iterDataTmp
   * @param listHeaderList listHeaderList
   * 첫 Row에서 숫자 데이터를 가진 차트 컬럼만을 선택하고,
   * 전체 Row를 읽어 축 정보와 데이터 모델을 설정한다.
   * </pre>
   */
  protected void dataRead(Iterator iterData,
                          Iterator iterDataTmp,
                          List listHeaderList) {

    try {
      int i, j, k, rowSize = 0;

      String sData, sColName = null;
      ArrayList arChartDataCol = null;
      ArrayList arHeaderData = null;

      List list = ((Element) iterDataTmp.next()).getChildren();
      arChartDataCol = new ArrayList(listHeaderList.size());
      arHeaderData = new ArrayList(listHeaderList.size());

      // The property holds comma-separated column indexes. A non-integer entry throws and makes
      // the read fail.
      String stemp[] = Inner_StringUtil.split(property.getProperty(sName + ".chart"), ",", true);
      iChartDataCol = new int[stemp.length];

      for (i = 0; i < iChartDataCol.length; i++) {
        iChartDataCol[i] = Integer.parseInt(stemp[i]);
      }//End for

      // Keeps a configured column only if its value in the first row parses as a long. The first
      // element with a matching name decides, numeric or not.
      for (j = 0; j < iChartDataCol.length; j++) {
        for (k = 0; k < list.size(); k++) {
          if (!((Element) listHeaderList.get(iChartDataCol[j])).getName().equals(((Element) list.get(k)).getName()))
            continue;

          sData = ((Element) list.get(k)).getText();
          try {
            Long.valueOf(sData);
            arChartDataCol.add(new Integer(iChartDataCol[j]));
            arHeaderData.add(((Element) listHeaderList.get(iChartDataCol[j])).getText());
          }//End try
          catch (NumberFormatException ne) {}//End catch
          break;
        }//End for
      }//End for

      iChartDataCol = new int[arChartDataCol.size()];

      for (i = 0; i < arChartDataCol.size(); i++) {
        iChartDataCol[i] = Integer.parseInt(arChartDataCol.get(i).toString());
      }

      ArrayList arData[] = new ArrayList[iRowCount];
      ArrayList arAxisZ = new ArrayList(iRowCount);
      ArrayList arAxisX = new ArrayList(getDataCount());
      ArrayList arXList = new ArrayList(getDataCount());

      String sHeader[] = new String[2];
      sHeader[0] = ((Element) listHeaderList.get(iNameCol)).getText();
      // If no configured column is numeric, this index throws. The throw reaches allDataRead,
      // which then returns false.
      sHeader[1] = ((Element) listHeaderList.get(iChartDataCol[0])).getText();

      for (i = 0; i < iRowCount; i++)
        arData[i] = new ArrayList(getDataCount());

      List children = null;
      ArrayList arDataTmp = new ArrayList();
      ArrayList arAxisXTmp = new ArrayList();
      ArrayList arAxisXList = new ArrayList();
      ArrayList arAxisZTmp = new ArrayList();

      // Every row must add exactly one entry to each temporary list, or the group indexing below
      // goes out of step. A row without the chart column adds nothing and shifts every later
      // group.
      while (iterData.hasNext()) {
        children = ((Element) iterData.next()).getChildren();
        rowSize = children.size();
        sColName = ((Element) listHeaderList.get(iChartDataCol[0])).getName();

        for (j = 0; j < rowSize; j++) {
          if (!sColName.equals(((Element) children.get(j)).getName()))
            continue;

          try {
            arAxisXTmp.add(((Element) children.get(iNameCol)).getText());
            arAxisXList.add(((Element) children.get(iAxisXCol)).getText());
            arAxisZTmp.add(((Element) children.get(iAxisZCol)).getText());

            arDataTmp.add(new Long(((Element) children.get(j)).getText()));
            break;
          }//End try
          catch (NumberFormatException ne) {
            // A non-numeric value still takes its slot as the string "0". The axis values were
            // already added above, and the loop goes on to look for another element of the same
            // name.
            arDataTmp.add("0");
          }//End catch
        }//End for
      }//End while

      // Rows are laid out group by group: row index = i + j * ONLINE_REPORT, where i is the series
      // (Z) within a group and j is the group (X). For example, row 7 is i = 2, j = 1.
      for (i = 0; i < iRowCount; i++) {
        for (j = 0; j < getDataCount(); j++) {
          if (i == 0) {
            // Each X label and X list entry comes from the first row of its group.
            arAxisX.add(arAxisXTmp.get(j * iRowCount));
            arXList.add(arAxisXList.get(j * iRowCount));
          }//End if

          arData[i].add(arDataTmp.get(i + j * iRowCount));
        }//End for

        // Z labels come from the rows of the first group only.
        arAxisZ.add(arAxisZTmp.get(i));
      }// End  for

      iStandardCol = iNameCol;
      setZAxis((ArrayList) arAxisZ.clone());
      setXAxis((ArrayList) arAxisX.clone());
      setXList((ArrayList) arXList.clone());
      setToolTipHeader(sHeader);
      setDataModel(arData.clone());
      setDataColumns((ArrayList) arChartDataCol.clone());
      setHeaderData((ArrayList) arHeaderData.clone());
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * <pre>
   * 차트 정보를 Bean으로 생성
   *
   * @return DataBean DataBean
   * </pre>
   */
  public static DataBean getInstance() {
    return new XmlChartOnLineParser();
  }// End getInstance

  /**
   * <pre>
   * 파서 테스트 실행
   *
   * @param args args
   * </pre>
   */
  public static void main(String[] args) {
    DataBean parser = getInstance();
    parser.readXml(path);
    parser.getDataModel();
  }// End main

  /**
   * <pre>
   * readXml 해석
   *
   * @param xml xml
   * @return boolean boolean
   * </pre>
   */
  public boolean readXml(String xml) {
    File file = new File(xml);

    try {
      if (loading(file) == null) return false;
    }// End try
    catch (Exception ex) {
      return false;
    }//End catch

    setFileName(file.getName());
    // File names containing "Week" take Z values from column 4, others from column 5.
    iAxisZCol = (file.getName().indexOf("Week") != -1) ? ONLINE_WEEK : ONLINE_MONTH;
    iAxisXCol = (file.getName().indexOf("Week") != -1) ? 1 : 1;
    // A file name without "_" throws here.
    sName = file.getName().substring(0, file.getName().indexOf("_"));
    sRootName = root.getName();
    // Loaded before allDataRead, because dataRead reads the chart columns from it.
    property = propertyLoad("com/talnomex/chart/dao/conf/week.chart.properties");
    dataSetting();

    try {
      if (allDataRead())
        return true;
    }// End try
    catch (Exception e) {
      Debug.message("DataRead Error : " + e.getMessage());
    }// End catch

    return false;
  }// End readXml

  /**
   * 검사 예외를 선언 없이 그대로 다시 던진다.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Generics erase the cast, so a checked exception passes through undeclared. This never
    // returns; the return type only lets callers write "throw".
    throw (T) thrown;
  }
}// End XmlChartOnLineParser
