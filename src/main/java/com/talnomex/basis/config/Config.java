package com.talnomex.basis.config;

import java.util.Properties;

/**
 * <PRE> 
*
* TITLE  :  프레임웍 설정  
*<BR>
* COMMENT: Config 컨피규레이션 추상전략 
* </PRE>
*/
public interface Config {

	/**
	 * Revision tag of this interface; each type in this package carries its own _sRevision
	 * constant.
	 */
	public static final String _sRevision = "0.10";

	public String get(String name);

	public int getInt(String name);

	public boolean getBoolean(String name);

	public String getString(String name);

	public Properties getProperties();

	public long lastModified();
}
