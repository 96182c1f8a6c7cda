/*
 * Compares a search keyword, given as the second argument, with one column of a UserData row given
 * first.
 */
package log.viewer.gui.table;

import java.util.Comparator;

class SearchObject implements Comparator {
    String sSearchKeyword;
    int    iCoulmn = 0;

      UserData tableData;

      public SearchObject(int iCoulmn) {
         this.iCoulmn = iCoulmn;
      }

      /**
       * Returns keyword.compareTo(cell), the reverse sign of cell against keyword, which suits
       * rows in SearchSort's descending order.
       */
      public int compare(Object obj1, Object obj2) {

         if(obj1 == null || !(obj1 instanceof UserData)) return -1;


         tableData = (UserData)obj1;
         sSearchKeyword = (String) obj2;
         return sSearchKeyword.compareTo(tableData.strDatas[iCoulmn]);
      }


}
