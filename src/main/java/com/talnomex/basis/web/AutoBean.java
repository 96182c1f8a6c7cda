package com.talnomex.basis.web;

public interface AutoBean {
	public static final String _sRevision = "0.10";

	/**
	 * 멤버에 VALUE 값을 저장한다.
	 * @param name key값
	 * @param obj value값
	 */
	void set(String name, Object obj);

	/**
	 * 해당 key의 값을 가져 온다. 
	 * @param name key값
	 * @return String key에 대한 값
	 */
	String get(String name);

	/**
	 * 해당 key의 값을 가져 온다. 
	 * @param name key값
	 * @return Object key에 대한 값
	 */
	Object getObject(String name);
}
