package com.talnomex.basis.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <code>Inner_DateUtil</code>는 Date와 관련된 유틸 제공. 
 */
public class Inner_DateUtil {
  
  /**
   * 현재 시간을 주어진 format의 스트링으로 반환한다.<br>
   * 
   * @param format String
   * @return currentDate String
   */
  public static String currentDate(String format){
    // A new formatter is made on each call because SimpleDateFormat is not thread-safe. An invalid
    // pattern throws IllegalArgumentException.
    SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.KOREA);
    Date currentTime = new Date();
    return formatter.format(currentTime);
  }  
}
