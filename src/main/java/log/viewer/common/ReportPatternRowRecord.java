package log.viewer.common;

import java.io.Serializable;

/**
 * 조건식 트리읽고 클라이언트에서 전송하는 Record
 */
public class ReportPatternRowRecord implements Serializable {

    /**
     * Fixed so serialized records exchanged between client and server stay compatible; changing it
     * makes instances written under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 2736499061857438281L;

    /**
     * 조건
     */
    private String sData;

    /**
     * 컬럼명
     */
    private String sColName;

    /**
     * 컬럼index
     */
    private int    iColIndex;

    /**
     * 조건명
     */
    private String sConditionName;

    /**
     * 조건번호 
     */
    private int    iConditionIndex;

    /**
     * [0=List, 1=AND, 2=Or, 3=Not, 4=Option]
     */
    private int    iRule;

    /**
     * [0:, 1:!=, 2:==, 3:<, 4:>, 5:<=, 6:>=, 7:[], 8:()]
     */
    private int    iMode;
    
    /**
     * 조건
     * @return Returns the sData.
     */
    public String getData() {
        return sData;
    }

    /**
     * 조건
     * @param data The sData to set.
     */
    public void setData(String data) {
        this.sData = data;
    }
    
    /**
     * 컬럼명
     * @return Returns the sColName.
     */
    public String getColumnName() {
        return sColName;
    }

    /**
     * 컬럼명
     * @param colName The sColName to set.
     */
    public void setColumnName(String colName) {
        this.sColName = colName;
    }
    
    /**
     * 컬럼index
     * @return Returns the iColIndex.
     */
    public int getColumnIndex() {
        return iColIndex;
    }

    /**
     * 컬럼index
     * @param colIndex The iColIndex to set.
     */
    public void setColumnIndex(int colIndex) {
        this.iColIndex = colIndex;
    }

    /**
     * @return Returns the iMode.
     */
    public int getMode() {
        return iMode;
    }

    /**
     * @param mode The iMode to set.
     */
    public void setMode(int mode) {
        this.iMode = mode;
    }

    /**
     * 조건명
     * @return Returns the sConditionName.
     */
    public String getConditionName() {
        return sConditionName;
    }

    /**
     * 조건명
     * @param conditionName The sConditionName to set.
     */
    public void setConditionName(String conditionName) {
        this.sConditionName = conditionName;
    }

    /**
     * 조건번호 
     * @return Returns the iConditionIndex.
     */
    public int getConditionIndex() {
        return iConditionIndex;
    }

    /**
     * 조건번호 
     * @param conditionIndex The iConditionIndex to set.
     */
    public void setConditionIndex(int conditionIndex) {
        this.iConditionIndex = conditionIndex;
    }

    /**
     * [0=List, 1=AND, 2=Or, 3=Not, 4=Option]
     * @return Returns the iRule.
     */
    public int getRule() {
        return iRule;
    }

    /**
     * [0=List, 1=AND, 2=Or, 3=Not, 4=Option]
     * @param rule The iRule to set.
     */
    public void setRule(int rule) {
        this.iRule = rule;
    }
    
    /**
     * True only when the condition text is exactly "*" and this row's column is the given date
     * column. sData must be non-null here, or equals throws NullPointerException.
     */
    public boolean isTimeTable(int iDateIndex) {
        
        if (sData.equals("*") && iColIndex == iDateIndex) return true;
        else return false;
    }
}
