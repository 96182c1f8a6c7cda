package com.talnomex.basis.web;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PageBean 
	implements AutoBean, Serializable {
	
	protected Map properties = null;
	
	protected HttpServletRequest request	;
	
	protected HttpServletResponse response	;
	

	public static final String _sRevision = "0.10";
	
	/**
	 * 생성자
	 */
	public PageBean(){
		properties = new HashMap();
	}
	/**
	 * 멤버에 VALUE 값을 저장한다.
	 * 문자열 배열이면 첫 번째 값만 저장한다.
	 * @param property key값
	 * @param value value값
	 */
	public void set(String property, Object value) {
		if (value instanceof String[])
			properties.put(property, ((String[]) value)[0]);
		else
			properties.put(property, value);
	}
	
	/**
	 * 해당 key의 값을 가져 온다. 
	 * @param property key값
	 * @return String key에 대한 값
	 */
	public String get(String property) {
		Object result = properties.get(property);
		if (result != null)
			return result.toString();
		else
			return "";
	}

	/**
	 * 해당 key의 값을 가져 온다. 
	 * @param property key값
	 * @return String key에 대한 값
	 */
	public String getString(String property) {
		Object result = properties.get(property);
		if (result != null)
			return result.toString();
		else
			return "";
	}

	/**
	 * 해당 key의 값을 가져 온다. 
	 * @param property key값
	 * @return int key에 대한 값
	 */
	public int getInt(String property) {
		Object result = properties.get(property);
		if (result != null)
			return Integer.parseInt(result.toString());
		else
			return 0;
	}

	/**
	 * 해당 key의 값을 가져 온다. 
	 * @param property key값
	 * @return float key에 대한 값
	 */
	public float getFloat(String property) {
		Object result = properties.get(property);
		if (result != null)
			return Float.parseFloat(result.toString());
		else
			return (float)0.0;
	}
	
	/**
	 * 해당 key의 값을 가져 온다. 
	 * @param property key값
	 * @return double key에 대한 값
	 */
	public double getDouble(String property) {
		Object result = properties.get(property);
		if (result != null)
			return Double.parseDouble(result.toString());
		else
			return 0.0;
	}

	/**
	 * 해당 key의 값을 가져 온다. 
	 * @param property key값
	 * @return Object key에 대한 값
	 */
	public Object getObject(String property) {
		return properties.get(property);
	}
	
	/**
	 * 해당된 key값에 대한 property을 삭제한다. 
	 * @param key key값
	 */
	public void remove(String key) {
		properties.remove(key);
	}
	
	/**
	 * 모든 property 엔트리를 지운다. 
	 */
	public void clear() {
		properties.clear();
	}
	/**
	 * 저장된 property 의 개수를 반환한다. 
	 * @return int property 개수
	 */
	
	public int size() {
		return properties.size();
	}

	private Hashtable copyProperties() {
		Hashtable copy = new Hashtable();
		Iterator it = properties.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			copy.put(entry.getKey(), entry.getValue() != null ? entry.getValue() : "");
		}
		return copy;
	}
	/**
	 * property에 담긴 정보를 표준 출력한다.
	 * 확인용 메써드
	 */
	public void print() {
		Hashtable property = copyProperties();		  
		String key = null;
		Enumeration e=null;

		e = property.keys();
		for(int i =0 ; i < property.size(); i++){
			key= (String)e.nextElement();				
			System.out.println("##### PageBean member " + i + " : " + key + " ===> " + get(key));
		}
	}
	
	/**
	 * property의 key들을 Vector로 넘겨준다
	 * @return key들을 담고 있는 Vector 형 오브젝트 
	 */
	public Vector getAllKey() {
		Hashtable property= copyProperties();		  
		Vector keys = new Vector();
		String key = null;
		Enumeration e=null;

		e = property.keys();
		for(int i =0 ; i < property.size(); i++){
			key= (String)e.nextElement();				
			if(get(key) != null)
				keys.addElement(key);
		}

		return keys;
	}
	
	/**
	 * property의 value 값들을 Vector로 넘겨준다
	 * @return value 값들을 담고 있는 Vector 형 오브젝트 
	 */
	public Vector getAllValue() {
		Hashtable property= copyProperties();		  
		Vector values = new Vector();
		String key = null;
		Enumeration e=null;

		e = property.keys();
		for(int i =0 ; i < property.size(); i++){
			key= (String)e.nextElement();
			if(get(key) != null)
				values.addElement(get(key));
		}

		return values;
	}
	
	/**
	 * 해싱된 키값들을 벡터타입으로 반환한다. 
	 * @return Vector 키값들은 담고 있는 벡터 오브젝트
	 */
	  public Vector getAllKeys(){
	  Vector v_keys = new Vector();
	  Hashtable ht = copyProperties();	

		  Enumeration enumeration = ht.keys(); 
		  while(enumeration.hasMoreElements()){
			  v_keys.addElement((String)enumeration.nextElement());
		  } 			  
    
		  return v_keys;
	  } 		 


	  /**
	   * 해싱된 객체들을 벡터타입으로 반환한다. 
	   * @return Vector 객체들은 담고 있는 벡터 오브젝트
	   */
	  public Vector getAllElements(){
		  Vector v_elements = new Vector();	 


		  Hashtable ht = copyProperties();	 
		  Enumeration enumeration = ht.elements(); 
		  while(enumeration.hasMoreElements()){
			  v_elements.addElement(enumeration.nextElement());
		  }

		  return v_elements;

	  }  

	   /**
	   * 요청된 정보 request 를 담을 request 에 설정한다.
	   */
	   public void setRequest(HttpServletRequest request) {
			  this.request = request;
	   }

	   /**
	   * 요청된 정보 response 를 담을 response 에 설정한다.
	   */
	   public void setResponse(HttpServletResponse response) {
			  this.response = response;
	   }
}
