package log.viewer.common;

import java.io.Serializable;
import java.util.Vector;

/**
 * A bean object for storing filter informations.
 * 
 */
public class FilterHandler implements Serializable {

	/** Is text */
	public boolean isText = false;
	/** Filter group ID */
	private String sFilterGroupId = "0";
	/** Filter group name */
	private String sFilterGroupName = "";
	/** Filter id */
	public String sId = "";
	/** Filter name */
	public String sName = "";
	/** Filter save file name */
	public String sSaveFileName = "";
	/** Filter save logdata path */
	public String sSavePath = "";
	/** Filter temp logdata path */
	public String sTempPath = "";
	/** Filter old name */
	public String sOldName = "";
	/** Filter old group ID */
	public String sOldGroupId = "";
	/** Is date check */
	public boolean isDateCheck = false;
	/** Date column index */
	public int iDateColumnIndex = 0;
	/** Filter files */
	public Vector<String> vcFile = new Vector<String>();
	/** Filter condition items */
	public Vector vcItem = new Vector();
	/** Is new filter */
	public boolean isNew = false;
	/** Is save filter */
	public boolean isSave = false;
	/** Is edited */
	public boolean isEdit = false;
	/** Is remote */
	public boolean isRemote = false;
	/** RegExp use */
	public boolean isRegExp = false;
	/** Overwrite */
	public boolean isOverwrite = true;
	/** Is default */
	public boolean isDefault = false;
	/** ProjectHandler */
	public ProjectHandler projectHandler = null;
	/** Pattern schedule */
	public boolean isPatternSchedule;
	/** Filter description */
	public String sDescription = "";
	/** Date type */
	public int iDateType = 0;
	/** Date from condition.year */
	public String sFromYear = "";
	/** Date from condition.month */
	public String sFromMonth = "";
	/** Date from condition.day */
	public String sFromDay = "";
	/** Date from condition.hour */
	public String sFromHour = "";
	/** Date from condition.minute */
	public String sFromMinute = "";
	/** Date from condition.second */
	public String sFromSecond = "";
	/** Date to condition.year */
	public String sToYear = "";
	/** Date to condition.month */
	public String sToMonth = "";
	/** Date to condition.day */
	public String sToDay = "";
	/** Date to condition.hour */
	public String sToHour = "";
	/** Date to condition.minute */
	public String sToMinute = "";
	/** Date to condition.second */
	public String sToSecond = "";

	/**
	 * Set Filter Group ID.
	 * 
	 * @param sGroupID
	 */
	public void setFilterGroupID(String sGroupID) {
		// Stores the value as given. Null is not rejected, so it can replace the default "0".
		sFilterGroupId = sGroupID;
	}

	/**
	 * Returns Filter Group ID.
	 * 
	 * @return sFilterGroupId
	 */
	public String getFilterGroupID() {
		// Returns "0" until a group ID is set, because the field starts with that value.
		return sFilterGroupId;
	}

	/**
	 * Set Filter Group Name
	 * 
	 * @param sGroupName
	 */
	public void setFilterGroupName(String sGroupName) {
		// There is no validation here: null or any other name is stored as passed.
		sFilterGroupName = sGroupName;
	}

	/**
	 * Returns Filter Group Name.
	 * 
	 * @return sFilterGroupName
	 */
	public String getFilterGroupName() {
		// Returns whatever was last set. The ID and name are set separately, so nothing keeps the
		// two consistent.
		return sFilterGroupName;
	}
}
