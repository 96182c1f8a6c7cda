/*
 * Orders UserData rows by one column's text, highest first.
 */
package log.viewer.gui.table;

import java.util.Comparator;

class SearchSort implements Comparator {

      int    iCoulmn = 0;
      UserData tableData1;
      UserData tableData2;

      public SearchSort(int iCoulmn) {
         this.iCoulmn = iCoulmn;
      }

      /**
       * The string comparison is negated, so "b" sorts before "a". A null or non-UserData argument
       * on either side gives -1.
       */
      public int compare(Object obj1, Object obj2) {

         int iReturnIndex = 0;
         if(obj1 == null || !(obj1 instanceof UserData)) return -1;
         if(obj2 == null || !(obj2 instanceof UserData)) return -1;

         tableData1 = (UserData)obj1;
         tableData2 = (UserData)obj2;

         iReturnIndex = tableData1.strDatas[iCoulmn].compareTo(tableData2.strDatas[iCoulmn]);
         return iReturnIndex * -1;
      }


}
