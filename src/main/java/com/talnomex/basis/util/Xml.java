package com.talnomex.basis.util;

import com.talnomex.basis.logs.Logger;

import java.io.File;
import java.net.URL;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * 파일 또는 URL을 읽어 xml 구문 분석을 해주는 클래스  
 * 
 * @see org.jdom.input.SAXBuilder SAXBuilder 사용방법
 */
public class Xml
{
	public static final String _sRevision = "0.11";
	/**
	 * xml파일을 설정하여 읽어 들인다. 
	 * 
	 * @param sPathAfile 구문 분석할 파일 경로
	 * @return Document doc 최종 분석된  document
	 */
	private Document loading(String sPathAfile)
	{
			Document doc 		= null ; 

			File  xmlFile  	= new File(sPathAfile) ; 
			
			SAXBuilder builder  = null ; 
			
			if (xmlFile.exists()) {
				try {
					builder  = new SAXBuilder(false) ;
					// 외부 엔티티를 읽지 않는다.
					builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
					builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					doc      	 = builder.build(xmlFile) ;
				} catch (JDOMException e) {
					Logger.err.println(this, e.getMessage());
				} catch (Exception e) {
					Logger.err.println(this, e.getMessage());
				}
			} else {
				Logger.err.println(this, xmlFile.getName() + " file not exist...");
			}

			Logger.debug.println(this," Document doc = " + doc);	

			return doc;
	}
	
	/**
	 * xml을 URL에서 읽어 들인다. 
	 * 
	 * @param url 구문 분석할 문서의 URL
	 * @return Document doc 최종 분석된  document
	 */
	private Document loading(URL url)
	{
			Document doc 			= null; 
			SAXBuilder builder 	= null;
			
			if (url != null) {
				try {
					builder  = new SAXBuilder(false);
					// 외부 엔티티를 읽지 않는다.
					builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
					builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					doc      	 = builder.build(url);
				} catch (JDOMException e) {
					Logger.err.println(this, e.getMessage());
				} catch (Exception e) {
					Logger.err.println(this, e.getMessage());
				}
			} else {
				Logger.err.println(this, "this url is null...");
			}

			Logger.debug.println(this," Document doc = " + doc);	

			return doc;
	}

	/**
	 * xml 문서를 구문 분석하여 반환한다.
	 * @param sPathAfile 절대경로를 포함한 파일이름
	 * @return Document xml 구문 분석된 문서
	 */
	public static Document getDocument(String sPathAfile)
	{
		return new Xml().loading(sPathAfile);
	}
	
	/**
	 * xml 문서를 구문 분석하여 반환한다.
	 * @param url 문서의 URL
	 * @return Document xml 구문 분석된 문서
	 */
	public static Document getDocument(URL url)
	{
		return new Xml().loading(url);
	}
}
