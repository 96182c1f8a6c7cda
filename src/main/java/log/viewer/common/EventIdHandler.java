package log.viewer.common;

/**
 * A bean object for storing EventID Description informations.
 * 
 */
public class EventIdHandler {

	/** Category */
	public String sCategory = "";
	/** EventID */
	public int iEventID;
	/** Description */
	public String sDescription = "";
}
