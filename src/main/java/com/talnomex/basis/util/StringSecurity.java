package com.talnomex.basis.util;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 문자열 보안 솔루션
 */
 public class  StringSecurity
 {
	/**
	 * 테스트 메인 
	 */
	public static void main(String[] argmas )
	 {
		// 값을 지정한다. 
		String sInputWord = "490qwjasjasjklasjklsjklasdjklasdf" ;
	
		// 자신의 클래스를 생성한다. 
		StringSecurity security = new StringSecurity() ;

		// 값을 출력한다. 
		System.out.println("입력한 값 : " + sInputWord ) ;

		// 값을 암호화한다. 
		String encoded = security.getCode( sInputWord ) ;
		System.out.println("암호화한 값 : " + encoded ) ;

		// 값을 출력한다. 
		System.out.println("복호화한 값 : " + security.getUnCode( encoded)  ) ;
	 }
        
	  /**
	   * 문자열을 암호화 시킨다. 
	   * 
	   * @param sValue    대상 문자열
	   * @return String    변환된 문자열 (대상이 null 이거나 빈 문자열이면 null)
	   */
	 public String getCode ( String sValue )		  
	 {
		  // 값을 변수에 할당한다. 
		  String sOrgin = sValue ;
		  
		  StringBuffer buf = null;

		  // 키 값을 가져온다. 
		  int[] ikeys = getIntKey() ;
		  
		  int[] iSumByte = null ;

		  int iIndex =0 ;

		  if ( sOrgin == null || sOrgin.equals("")){
			 return null ;
		  }

		  byte[] b1 = sOrgin.getBytes() ;

		  // 각 바이트에 키를 순환하며 더한 뒤 2배 한다.
		  iSumByte = new int[b1.length ];
		  for ( int i =0 ; i < b1.length; i++ ){
			  iSumByte[i] = ((int )b1[i] + ikeys[ iIndex ] ) * 2 ;

			  if ( iIndex >= ikeys.length-1 ){
				 iIndex =0 ;
			  } else {
			         iIndex ++ ;
			  }
		  }

		  buf = new StringBuffer( ) ;
		  for ( int i =0 ; i < iSumByte.length; i++ ){
			   buf.append( iSumByte[i] ) ;
		  }

		  return buf.toString() ;
	 }
	 
	 /**
	  * 암호화된 문자열을 풀어 준다. 
	  * 
	  * @param sEncode    암호화된 문자열
	  * @return String    변환된 문자열 
	  */
	 public String getUnCode( String sEncode ) 
	 {
		// 입력된 응용합 문자열을 세 자리씩 잘라 원본으로 돌린다. 

		String sChar ="" ;
		ArrayList array = new ArrayList() ;
		// 키 값을 가져온다. 
		int[] ikeys = getIntKey() ;

		int iTypeIndex = 0 ;
		int iByteIndex = 0 ;
		int iValue = 0 ;
		
		Integer intValue = null ;
		byte[] b = new byte[ array.size() ] ;
		
		char[] ch = sEncode.toCharArray() ;  
		for ( int i =0; i < ch.length; i++ ){
			   sChar = sChar + ch[i] ;
			   
			   if ( i % 3 ==2 ){
			        array.add( sChar ) ;
			        sChar ="" ;
			   }
		}

		b = new byte[ array.size() ] ;

		for( Iterator iterator = array.iterator(); iterator.hasNext(); ){
		     sChar = ( String )iterator.next() ;

			// 변환된 정수를 얻는다. 
			iValue = Integer.parseInt( sChar ) ;
			// 암호화된 값을 풀어준다..  
			iValue = ( iValue  / 2 ) - ikeys[ iTypeIndex ] ;
			intValue = new Integer( iValue ) ;
			b[iByteIndex] =  intValue.byteValue() ;
			if ( iTypeIndex  >= ikeys.length-1 ){
				iTypeIndex =0 ;
			} else {
				iTypeIndex ++ ;
			}   
			iByteIndex++ ;
		}
	    String sReturn =new String( b ) ;

        return sReturn ;
	}
	 
        /**
         * 두 값을 비교한다. 
         * 
         * @param sPass1    비교할 문자열
         * @param sPass2    비교할 문자열
         * @return boolean    둘 다 null 이 아니고 같으면 true
         */
 	public boolean getEquals( String sPass1, String sPass2) 
 	{
			  if ( sPass1 == null || sPass2 == null ){
				 return false ;
		  }

		  return sPass1.equals( sPass2 ) ;
 	}
	 /**
	  * 기본키를 반환한다. 
	  * 
	  * @return int[]
	 */
	 private int[] getIntKey()
	 {
	 	// 기본값을 할당한다. 
	 	String sKey 	= "CHANGE_ME_SECRET_KEY" ;
	 	byte[] b  		= sKey.getBytes() ;
	 	
	 	int[] iValues ;
		iValues = new int[b.length];
	 	for ( int i =0 ; i< iValues.length; i++ ) {
	 		 iValues[ i ] = ( int )b[i] ;
	 	}
	 	
	 	return iValues ;
	 }
 }
