package com.talnomex.basis.util;

import java.util.StringTokenizer;

/**
 * <H2> IP 관련 유틸 클래스</H2>
 * 
 * <H5>설명</H5><br> 
 *  IP와 관련한 Utility 클래스.
 */ 
public final class IpUtils
{
  private IpUtils() {}

  /**
   * <code>_sRevision</code>는 클래스에 대한 Revision 값을 저장하는 변수이다.<br>
   */
  public static final String _sRevision = "0.11";
  //=====================================================================================================================
  // METHODS
  //=====================================================================================================================

  /**
   * <code>intFromIP</code>는 IP Address를 long 형으로 반환한다.
   * 
   * @param ipAddress String
   * @return long
   */
  public static long intFromIP(String ipAddress)
  {
    long lIpAddress = 0L;

    try {
      lIpAddress = longFrStr(ipAddress);
    } catch (Exception e) {
      return 0L;
    }
    return lIpAddress;
  }

  /**
   * <code>longFrStr</code>는 IP형식의 스트링을 정수로 바꾸어준다.
   * 
   * @param ipAddress String
   * 
   * @return long ip
   * 
   * @throws Exception parameter의 값이 Null인 경우
   * @throws Exception StringTokenizer의 길이가 4가 아닌 경우 
   * @throws Exception IP값이 0보다 작거나 255보다 큰경우 
   */
  public static long longFrStr(String ipAddress) throws Exception 
  {
    long[] ip = new long[4];
    long i_ipAddress = 0;

    // StringTokenizer skips empty tokens, so "1..2.3.4" is read as 1.2.3.4. Non-numeric parts
    // throw NumberFormatException.
    StringTokenizer tokenizer = new StringTokenizer(ipAddress, ".");
    if (tokenizer.countTokens() != 4) {
      throw new IllegalArgumentException("Unparseable IP - invalid IP format");
    }

    for (int i = 0; i < 4; i++) {
      ip[i] = Long.parseLong(tokenizer.nextToken());
      if (ip[i] < 0 || ip[i] > 255) {
        throw new IllegalArgumentException("Unparseable IP - invalid IP value(s)");
      }
    }

    i_ipAddress = (ip[0] & 0xFF) << 24 | (ip[1] & 0xFF) << 16 | (ip[2] & 0xFF) <<  8 | (ip[3] & 0xFF) <<  0;
    return i_ipAddress;
  }

  /**
   * <code>ipFromInt</code>는 Integer 형의 IP Address를 String 형으로 반환한다.
   * 
   * @param ipAddress long
   * @return String
   */
  public static String ipFromInt(long ipAddress) 
  {
    String sIpAddress = "";
    if (ipAddress < 0x00) {
      sIpAddress = "0.0.0.0";
    }
    else {
      sIpAddress = "" + ((ipAddress >> 24) & 0xFF) + "." +
                       ((ipAddress >> 16) & 0xFF) + "." +
                       ((ipAddress >>  8) & 0xFF) + "." +
                       ((ipAddress >>  0) & 0xFF); 
    }
    return sIpAddress;
  }


}
