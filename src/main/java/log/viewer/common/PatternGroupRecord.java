/*
 * Serializable id and name pair for a pattern group, ordered so that id "0" comes first and the
 * rest follow by group name.
 */
package log.viewer.common;

import java.io.Serializable;

public class PatternGroupRecord implements Serializable, Comparable {

	/**
	 * Unique ID for serialized classes 
	 */
	private static final long serialVersionUID = -1517494015422432775L;

	// property: id 
    private String sId;

	// property: group name
    private String sGroupName;

    public void setId(String sId) {
        this.sId = sId;
    }
    
    public String getId() {
        return sId;
    }
    
    public void setGroupName(String sGroupName) {
        this.sGroupName = sGroupName;
    }
    public String getGroupName() {
        return sGroupName;
    }
	@Override
	public int compareTo(Object o) {
		
		// Ids "0", "5" and "2" named "z", "a" and "b" sort as 0, 5, 2. A null id on this record,
		// or a null name on either record, throws NullPointerException.
		final PatternGroupRecord object = (PatternGroupRecord)o;
		if (getId().equals("0")) {
			return "0".equals(object.getId()) ? 0 : -1;
		}
		if ("0".equals(object.getId())) {
			return 1;
		}
		
		return getGroupName().compareTo(object.getGroupName());	
	}
}
