package com.talnomex.basis.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <code>Debug</code>는 디버깅 지원 클래스.
 * 
 */
public class Debug
{
  public Debug() {
  }
  /**
   * String 형식의 디버깅 메시지를 출력한다. 
   * @param msg 출력할 문자열
   */
  public static void message(String msg)
  {
    // Goes to standard output, not to Logger.
    System.out.println("<Debug> "+msg);
  }
  public static void messgae(int msg)
  {
    System.out.println("<Debug> "+msg);
  }
  public static void messgae(long msg)
  {
    System.out.println("<Debug> "+msg);
  }
  public static void messgae(double msg)
  {
    System.out.println("<Debug> "+msg);
  }

  /**
   * String 형식의 디버깅 메시지를 출력한다. 
   * @param tit 출력할 문자열 제목 
   * @param msg 출력할 문자열
   */
  public static void message(String tit, String msg)
  {
    System.out.println("<Debug "+tit+"> : "+msg);
  }

  public static void message(String tit, int msg)
  {
    System.out.println("<Debug "+tit+"> : "+msg);
  }
  public static void message(String tit, long msg)
  {
    System.out.println("<Debug "+tit+"> : "+msg);
  }
  public static void message(String tit, double msg)
  {
    System.out.println("<Debug "+tit+"> : "+msg);
  }
  /**
   * 배열에 입력된 모든 문자열을 출력한다.
   * @param msg 출력할 문자열 배열
   */
  public static void allMessage(String[] msg)
  {
    line("START");
    // An empty array prints only the START and END lines.
    for (int i = 0; i < msg.length; i++) {
      // message adds its own "<Debug> " prefix, so each line reads "<Debug> <Debug> 0 번째 : ...".
      message("<Debug> " + i + " 번째 : " + msg[i]);
    }
    line("END");
  }
  /**
   * 배열에 입력된 모든 수치를 출력한다.
   * @param msg 출력할 수치 배열
   */
  public static void allMessage(int[] msg) 
  {
    line("START");
    for (int i = 0; i < msg.length; i++) {
      message("<Debug> " + i + " 번째 : " + msg[i]);
    }
    line("END");
  }		
  /**
   * Vector에 입력된 모든 문자열을 출력한다.
   * @param vc_list 출력할 문자열을 담고 있는 Vector 객체 
   */
  public static void allMessage(Vector vc_list)
  {
    line("START");
    for (int i = 0; i < vc_list.size(); i++) {
      // Every element is cast to String, so any other element type throws ClassCastException.
      message("<Debug> " + i + " 번째 : " + (String) vc_list.get(i));
    }
    line("END");
  }
  /**
   * Hashtable에 입력된 모든 문자열을 출력한다.
   * @param ht_list 출력할 문자열을 담고 있는 Hashtable 객체 
   */
  public static void allMessage(Hashtable ht_list)
  {
    // Keys come in Hashtable order, so the index is only a running count. Keys and values must
    // both be Strings for the casts.
    Enumeration e = ht_list.keys();
    int i = 0;
    line("START");
    while (e.hasMoreElements()) {
      message("<Debug> " + i + " 번째 : " + (String) ht_list.get((String) e.nextElement()));
      i++;
    }
    line("END");
  }

  /**
   * 라인을 그려준다.
   * @param str 라인에 과정에 입력할 문자열
   */
  public static void line(String str)
  {
    message("----------------------- "+str+" --------------------------");
  }
  /**
   * 라인을 그려준다.
   * @param value 입력할 수치
   */
  public static void line(int value)
  {
    message("----------------------- "+value+" --------------------------");
  }
}
