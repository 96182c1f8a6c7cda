/*
 * Copies a JDBC ResultSet into an in-memory table of string rows, can keep just one page of it,
 * and then closes the result set. Column names come from the metadata, and every value is stored
 * as the text returned by getString. The typed getters parse that text back with BigDecimal,
 * Date.valueOf or Timestamp.valueOf, and return 0, null, "" or "NDF" instead of throwing. Rows and
 * columns are numbered from 1, except in getColumnArray. A cursor moved by first, last, next, pre
 * or vGoToRow feeds the getters that take only a column or a name; it starts at 0, so next or
 * first must run before the first row can be read.
 */
package com.talnomex.basis.db;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class RecordSet implements java.io.Serializable {

    /**
     * Stays null when the dummy constructor is used or a null ResultSet is passed; getColumnCount
     * then reports 0.
     */
    public String[] columns;
    /**
     * Each element is a String[] with one entry per column, in the same order as columns.
     */
    private java.util.Vector rows;
    private int iNoOfRows = 0;
    private java.util.Vector vctCurrentRow;
    /**
     * 1-based index of the current row; 0 means before the first row.
     */
    private int currow = 0;

    //如果需要生成一个虚拟的记录集，请输入一个任意值给标记参数
    //并用columns、rows两个变量分别记录列与行
    public RecordSet(boolean dummy) {
    }

    public RecordSet(ResultSet rs) throws java.sql.SQLException {
        // A page number and page size of 0 turn off both paging checks, so every row is copied.
        this(rs, 0, 0);
    }

    /**
     * Pages are 1-based: with curpage 3 and pagesize 10, rows 1 to 20 are skipped, rows 21 to 30
     * are kept, and reading stops when row 31 arrives. If curpage is 0 and pagesize is not, the
     * result is empty, because the first row already exceeds 0 * pagesize. If pagesize is 0 and
     * curpage is not, nothing is skipped, because the start is (curpage - 1) * 0 + 1 = 1.
     */
    public RecordSet(ResultSet rs, int curpage, int pagesize) throws java.sql.SQLException {
        String[] data = null;
        ResultSetMetaData rsmd = null;

        if (rs == null) {
            // The result set is not closed here, and rows stays null.
            return;
        }

        rsmd = rs.getMetaData();
        int count = rsmd.getColumnCount();

        columns = new String[count];

        //columns
        for (int i = 1; i <= count; i++) {
            // Metadata indexes start at 1, while the array starts at 0.
            columns[i - 1] = rsmd.getColumnName(i);
        }

        //rows
        rows = new java.util.Vector();
        int num = 0;
        while (rs.next()) {
            num++;
            if (curpage != 0 && num < (curpage - 1) * pagesize + 1) continue;
            // Breaking instead of continuing stops fetching the rows after the page.
            if (pagesize != 0 && num > curpage * pagesize) break;
            data = new String[count];
            for (int i = 1; i <= count; i++) {
                // A SQL NULL is stored as null; the getters turn it into "" or their default.
                data[i - 1] = rs.getString(i);
            }
            rows.addElement(data);
        }
        rs.close();
    }

    public String[] getColumns() {
        // Returns the live array, so a caller's changes alter this record set.
        return columns;
    }

    public java.util.Vector getRows() {
        // Returns the live vector of String[] rows, not a copy.
        return rows;
    }

    public int getColumnCount() {
        if (columns == null) {
            return 0;
        }
        return columns.length;
    }


    public int getRowCount() {
        if (rows == null) {
            return 0;
        }
        return rows.size();
    }

    /**
     * Takes a 1-based index; an index out of range rethrows the ArrayIndexOutOfBoundsException.
     */
    public String getColumnLabel(int index) throws Exception {
        if (columns == null) {
            return "";
        }
        try {
            return columns[index - 1];
        } catch (Exception e) {
            throw e;
        }
    }


    /**
     * On an empty set, returns false and leaves the cursor where it was.
     */
    public boolean first() {
        if (rows == null || rows.size() == 0) return false;
        currow = 1;
        return true;
    }

    public boolean isFirst() {
        if (currow == 1) return true;
        return false;
    }

    public boolean isLast() {
        // True only while the cursor sits on the final row of a non-empty set.
        if (currow == rows.size() && rows.size() != 0) return true;
        return false;
    }

    public boolean last() {
        if (rows == null || rows.size() == 0) return false;
        currow = rows.size();
        return true;
    }


    /**
     * Advances even when it returns false: with 2 rows and the cursor on 2, next moves it to 3 and
     * returns false, and a later pre brings it back to 2.
     */
    public boolean next() {
        currow++;
        if (currow == 0 || rows == null || rows.size() == 0 || currow > rows.size()) {
            return false;
        }
        return true;
    }

    /**
     * Moving back from row 1 sets the cursor to 0 and returns false.
     */
    public boolean pre() {
        currow--;
        if (currow == 0 || rows == null || rows.size() == 0 || currow > rows.size()) {
            return false;
        }
        return true;
    }

    /**
     * A decimal value is truncated before narrowing, so "12.7" gives 12, and "300" wraps to 44. A
     * null value, text that is not a number, or a bad index all end in the catch and give 0.
     */
    public byte getByte(int row, int column) throws Exception {
        try {
            String[] data = (String[]) rows.elementAt(row - 1);
            if (data[column - 1].equals("0")) {
                return 0;
            }
            return new java.math.BigDecimal(data[column - 1]).byteValue();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A SQL NULL gives "", and a row or column out of range gives "NDF".
     */
    public String get(int row, int column) throws Exception {
        try {
            String[] data = (String[]) rows.elementAt(row - 1);
            if (data[column - 1] == null) {
                return "";
            }
            return data[column - 1];
        } catch (Exception e) {
            return "NDF";
        }
    }

    /**
     * Behaves like get(row, column): an empty string and null both return "".
     */
    public String getString(int row, int column) throws Exception {
        try {
            String[] data = (String[]) rows.elementAt(row - 1);
            if (data[column - 1] == null || data[column - 1].equals("")) {
                return "";
            }
            return data[column - 1];
        } catch (Exception e) {
            return "NDF";
        }
    }

    /**
     * The fraction is dropped, so "3.9" gives 3; a value beyond int range keeps only its low 32
     * bits.
     */
    public int getInt(int row, int column) throws Exception {
        try {
            String[] data = (String[]) rows.elementAt(row - 1);
            if (data[column - 1].equals("0")) {
                return 0;
            }
            java.math.BigDecimal bdData = new java.math.BigDecimal(data[column - 1]);
            return bdData.intValue();
        } catch (Exception e) {
            return 0;
        }
    }

    public long getLong(int row, int column) throws Exception {
        try {
            String[] data = (String[]) rows.elementAt(row - 1);
            if (data[column - 1].equals("0")) {
                return 0;
            }
            java.math.BigDecimal bdData = new java.math.BigDecimal(data[column - 1]);
            return bdData.longValue();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * BigDecimal accepts exponent notation, so "1e3" gives 1000.0.
     */
    public double getDouble(int row, int column) throws Exception {
        try {
            String[] data = (String[]) rows.elementAt(row - 1);
            if (data[column - 1].equals("0")) {
                return 0.0;
            }
            java.math.BigDecimal bdData = new java.math.BigDecimal(data[column - 1]);
            return bdData.doubleValue();
        } catch (Exception e) {
            return 0.0;
        }
    }

    public float getFloat(int row, int column) throws Exception {
        try {
            String[] data = (String[]) rows.elementAt(row - 1);
            if (data[column - 1].equals("0")) {
                return 0.0f;
            }
            java.math.BigDecimal bdData = new java.math.BigDecimal(data[column - 1]);
            return bdData.floatValue();
        } catch (Exception e) {
            return 0.0f;
        }
    }

    /**
     * Only the first 10 characters are parsed, in yyyy-mm-dd form, so any time part of the text is
     * dropped. Shorter text, a null value or a bad index returns null.
     */
    public Date getDate(int row, int column) throws Exception {
        try {
            String[] data = (String[]) rows.elementAt(row - 1);
            if (data[column - 1].equals("")) {
                return null;
            }
            return Date.valueOf(data[column - 1].substring(0, 10));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Prints the raw value to standard output, then needs the full yyyy-mm-dd hh:mm:ss[.f...]
     * form; anything else returns null.
     */
    public java.sql.Timestamp getTimestamp(int row, int column) throws Exception {
        try {
            String[] data = (String[]) rows.elementAt(row - 1);
            System.out.println(data[column - 1]);
            if (data[column - 1].equals("")) {
                return null;
            }
            return java.sql.Timestamp.valueOf(data[column - 1]);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads at the cursor; with the cursor at 0 or past the end, the row lookup fails and the
     * two-argument get returns "NDF".
     */
    public String get(int column) {
        try {
            return get(currow, column);
        } catch (Exception e) {
            return "NDF";
        }
    }

    public byte getByte(int column) {
        try {
            return getByte(currow, column);
        } catch (Exception e) {
            return 0;
        }
    }

    public int getInt(int column) {
        try {
            return getInt(currow, column);
        } catch (Exception e) {
            return 0;
        }
    }

    public long getLong(int column) {
        try {
            return getLong(currow, column);
        } catch (Exception e) {
            return 0;
        }
    }

    public float getFloat(int column) {
        try {
            return getFloat(currow, column);
        } catch (Exception e) {
            return 0.0f;
        }
    }

    public double getDouble(int column) {
        try {
            return getDouble(currow, column);
        } catch (Exception e) {
            return 0.0;
        }
    }

    public Date getDate(int column) {
        try {
            return getDate(currow, column);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * The name is uppercased and then compared exactly, so a column whose metadata name is
     * lowercase or mixed case is never found and "NDF" comes back.
     */
    public String get(String name) {
        try {
            int col = findColumn(name.toUpperCase());
            if (col != -1) return get(currow, col);
            return "NDF";
        } catch (Exception e) {
            return "NDF";
        }
    }

    public byte getByte(String name) {
        try {
            int col = findColumn(name.toUpperCase());
            if (col != -1) return getByte(currow, col);
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public int getInt(String name) {
        try {
            int col = findColumn(name.toUpperCase());
            if (col != -1) return getInt(currow, col);
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public long getLong(String name) {
        try {
            int col = findColumn(name.toUpperCase());
            if (col != -1) return getLong(currow, col);
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public float getFloat(String name) {
        try {
            int col = findColumn(name.toUpperCase());
            if (col != -1) return getFloat(currow, col);
            return 0.0f;
        } catch (Exception e) {
            return 0.0f;
        }
    }

    public double getDouble(String name) {
        try {
            int col = findColumn(name.toUpperCase());
            if (col != -1) return getDouble(currow, col);
            return 0.0;
        } catch (Exception e) {
            return 0.0;
        }
    }

    public Date getDate(String name) {
        try {
            int col = findColumn(name.toUpperCase());
            if (col != -1) return getDate(currow, col);
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public java.sql.Timestamp getTimestamp(String name) {
        try {
            int col = findColumn(name.toUpperCase());
            if (col != -1) return getTimestamp(currow, col);
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The comparison is case-sensitive and the first match wins when names repeat. Returns a
     * 1-based column number, or -1 when the name or the columns are null or nothing matches.
     */
    public int findColumn(String name) {

        if (name == null || columns == null) {
            return -1;
        }
        int count = columns.length;
        for (int i = 0; i < count; i++) {
            if (name.equals(columns[i])) {
                return i + 1;
            }
        }
        return -1;
    }

    public boolean boolIsEmpty() {
        boolean boolIsEmpty;
        if (rows.size() == 0)
            boolIsEmpty = true;
        else
            boolIsEmpty = false;
        return boolIsEmpty;
    }

    /**
     * Accepts 0 to getRowCount(); 0 places the cursor before the first row and clears
     * vctCurrentRow. Any other row is copied into a new Vector, so later edits to vctCurrentRow do
     * not reach rows.
     */
    public void vGoToRow(int iNewRowNo) throws SQLException {
        if ((iNewRowNo > getRowCount()) || (iNewRowNo < 0))
            throw new java.sql.SQLException();
        else {
            vctCurrentRow = iNewRowNo == 0 ? null : new java.util.Vector(java.util.Arrays.asList((String[]) rows.elementAt(iNewRowNo - 1)));
            currow = iNewRowNo;
        }
    }

    /**
     * Unlike the other accessors, column is 0-based here. SQL NULL becomes "". A bad column prints
     * the stack trace and returns the array with every entry still null.
     */
    public String[] getColumnArray(int column) throws SQLException {
        String[] tmp;
        String[] str;
        str = new String[rows.size()];
        try {
            for (int i = 0; i < rows.size(); i++) {
                tmp = (String[]) rows.elementAt(i);
                if (tmp[column] == null) {
                    str[i] = "";
                } else {
                    str[i] = tmp[column];
                }
            }
            return str;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public String[] getColumnArray(String columnName) throws SQLException {
        // The name is used as given, not uppercased; an unknown name yields -2, so the first row
        // access fails and an array of nulls is returned. With no rows, the result is an empty
        // array either way.
        int column = findColumn(columnName) - 1;
        String[] tmp;
        String[] str;
        str = new String[rows.size()];
        try {
            for (int i = 0; i < rows.size(); i++) {
                tmp = (String[]) rows.elementAt(i);
                if (tmp[column] == null) {
                    str[i] = "";
                } else {
                    str[i] = tmp[column];
                }
            }
            return str;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static final String _sRevision = "0.10";
}
