/*
 * Formats an int, long or double with a DecimalFormat pattern built on each call; any exception,
 * such as a malformed or null pattern, is swallowed and the empty string is returned.
 */
package com.talnomex.basis.util;

import java.text.DecimalFormat;

public class inner_DecimalFormat{

	public static String decimalFormat(int data,String format) 
	{
		String decimal = "";

		try {
			DecimalFormat df   = new DecimalFormat(format);
			// For example, data 1234567 with pattern "#,###" gives "1,234,567".
			decimal = df.format(data);
		} catch (Exception e) {}
		return decimal;
	}

	public static String decimalFormat(long data,String format) 
	{
		String decimal = "";
		
		try {
			DecimalFormat df   = new DecimalFormat(format);
			decimal = df.format(data);
		} catch (Exception e) {	}
		return decimal;
	}

	public static String decimalFormat(double data,String format) 
	{
		String decimal = "";
		
		try {
			DecimalFormat df   = new DecimalFormat(format);
			decimal = df.format(data);
		} catch (Exception e) {	}
		return decimal;
	}
}
