/*
 * Sorts UserData rows by the column at iSortBy, numerically when both cells start with a digit and
 * by text otherwise; iSortOrder 1 keeps ascending order and -1 reverses it.
 */
package log.viewer.gui.table;

import java.util.Comparator;

class TableComparator implements Comparator {

   static final int SORT_BY_NUMBER      = 0;
   static final int SORT_BY_CODE        = 1;
   static final int SORT_BY_RESERVATION = 2;
   static final int SORT_ASC = 1;
   static final int SORT_DESC = -1;
   protected int iSortOrder = SORT_ASC;
   protected int iSortBy    = SORT_BY_NUMBER;


   /**
    * The first argument is the column index and the second the sort order.
    */
   public TableComparator(int i, int j) {
      iSortOrder = j;
      iSortBy = i;
   }


   public int compare(Object obj, Object obj1) {
      int i = 0;

      if (!(obj instanceof UserData)) {
         return 0;
      }

      if (!(obj1 instanceof UserData)) {
         return 0;
      }

      UserData data1 = (UserData) obj;
      UserData data2 = (UserData) obj1;
      String s = data1.strDatas[iSortBy];
      String s1 = data2.strDatas[iSortBy];

      long j = getIntegerIndex(s);
      long k = getIntegerIndex(s1);

      // is this String?
      if (j == -1 || k == -1) {
        i = s.compareTo(s1);
      }
      // is this Integer?
      else {
        i = Long.compare(j, k);
      }

      i *= iSortOrder;
      return i;
   }


   /**
    * Gathers every digit of a string that starts with a digit, skipping other characters, so
    * "12:05" gives 1205; an empty string or one starting with a non-digit gives -1. Digits beyond
    * the long range make Long.parseLong throw NumberFormatException.
    */
   private long getIntegerIndex(String sString) {
      long lIndex = -1;

      StringBuffer sbBuffer = new StringBuffer("");
      char[] cChars = sString.toCharArray();
      for (int i = 0; i < cChars.length; i++) {
         if (Character.isDigit(cChars[i])) {
            sbBuffer.append(cChars[i]);
         }
         else if (i == 0) {
            break;
         }
      }

      String sValue = sbBuffer.toString();
      if (!sValue.equalsIgnoreCase("")) {
         lIndex = Long.parseLong(sValue.toString());
      }
      return lIndex;
   }
}
