package com.talnomex.chart.comm;

import java.awt.Component;
import java.awt.im.InputContext;
import java.net.InetAddress;
import java.util.Calendar;
import java.util.Date;

public abstract class LvUtil {
	/**
	 * 날짜 연산<br>
	 * <br>
	 * @param sInterval
	 *            y이면 년,m 이면 달,d이면 날 연산
	 * @param num
	 *            연산의 수를 규정 -인 경우 빼기,+인경우 더하기
	 * @param date
	 *            기준 날자(date형)
	 * @return Date, 알 수 없는 단위이면 null
	 */
	public static Date dateAdd(String sInterval, int num, Date date) {
		// Only the first letter counts, case-insensitively, so "Year", "month" and "d" all work.
		// An empty sInterval throws, and a null one throws too. Calendar keeps day-of-month in
		// range, so adding "m", 1 to Jan 31 gives the last day of February.
		sInterval = sInterval.substring(0, 1).toLowerCase();
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		if (sInterval.equals("y"))
			cal.add(Calendar.YEAR, num);
		else if (sInterval.equals("m"))
			cal.add(Calendar.MONTH, num);
		else if (sInterval.equals("d"))
			cal.add(Calendar.DATE, num);
		else
			return null;
		return cal.getTime();
	}

	/**
	 * 현재의 주소를 String형으로 반환
	 */
	public static String getLocalHostAddress() {
		// Any failure, including an unresolvable local host, returns null instead of throwing.
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (Exception x) {
			return null;
		}
	}

	/**
	 * 현재의 호스트명을 String형으로 반환
	 */
	public static String getLocalHostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (Exception x) {
			return null;
		}
	}

	/**
	 * 입력된 글자가 한글인지 영문인지 판별하는 함수
	 * @param c
	 */
	public static boolean isHangul(char c) {
		// A Character's hashCode is its char value, so these compare c against the bounds
		// AC00-D7A3 and 3131-318E.
		boolean b = true;

		// 한글 음절과 한글 호환 자모 범위 모두에 속하지 않으면 한글이 아님
		if ((c < ((Character) '\uac00').hashCode()
				|| c > ((Character) '\ud7a3').hashCode())
				&& (c < ((Character) '\u3131').hashCode()
				|| c > ((Character) '\u318e').hashCode()))
			b = false;

		return b;

	}

	/**
	 * 입력된 글자가 한글인지 영문인지 판별하는 함수
	 * @param chr
	 */
	public static boolean isHangul(String chr) {
		// Only the first character is tested; an empty string throws.
		return isHangul(chr.charAt(0));
	}

	/**
	 * 입력된 글자가 1byte 글자인지 2byte(full) 글자인지 판별
	 * @param c
	 */
	public static boolean isSB(char c) {
		// Chars up to 0xFF count as 1 byte and all others as 2; lenB and the byte-based cutters
		// depend on this split.
		boolean b = false;

		if (c <= 255)
			b = true;

		return b;
	}

	/**
	 * 입력된 글자가 1byte 글자인지 2byte(full) 글자인지 판별
	 * @param chr
	 */
	public static boolean isSB(String chr) {
		return isSB(chr.charAt(0));
	}

	/**
	 * VB LEFT 함수companion ex) Left("dream", 1) 은 "d" 를 반환한다
	 * @param str
	 *            입력글자
	 * @param len
	 *            길이
	 */
	public static String left(String str, int len) {
		return mid(str, 1, len);
	}

	/**
	 * VB LEFTB 함수companion, byte 길이 기준으로 왼쪽부터 len 만큼 자른다
	 * @param str
	 *            입력글자
	 * @param len
	 *            type:integer
	 */
	public static String leftB(String str, int len) {
		return midB(str, 1, len);
	}

	/**
	 * 문자열의 길이 return하는 함수
	 * @param str
	 */
	public static int len(String str) {
		return str.length();
	}

	/**
	 * byte길이를 리턴
	 * @param str
	 */
	public static int lenB(String str) {
		// null gives 0; "a가" gives 1 + 2 = 3.
		int lenadd = 0;
		if (str != null) {
			for (int i = 0; i < str.length(); i++) {
				char c = str.charAt(i);
				lenadd = lenadd + (isSB(c) ? 1 : 2);
			}
			return lenadd;
		}
		return lenadd;
	}

	/**
	 * L + PAD ex) LpadB("dream", 10) ==> "     dream"
	 * @param s
	 * @param len
	 */
	public static String lpadB(String s, int len) {
		// Keeps the rightmost len bytes, so longer input is cut from the left. The inner rightB
		// drops a 2-byte character split by the cut, which leaves it one byte short. The extra
		// space fills that byte; otherwise the outer rightB removes it. lpadB("ab", 5) gives "
		// ab".
		return rightB(space(1) + rightB(space(len) + s, len), len);
	}

	/**
	 * VB LTRIM 함수companion ex) LTRIM(" d ") 은 "d " 를 반환한다
	 * @param s
	 */
	public static String ltrim(String s) {
		if (s == null)
			return null;

		// Chars at or below 0x20 are trimmed, control characters included. Empty or all-blank
		// input returns null, not "".
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) > 0x20) {
				return s.substring(i, s.length());
			}
		}
		return null;
	}

	/**
	 * VB 에서 MID , MIDB 함수companion 입력글자에서 살정위치부터 len 만큼 잘라서 가져온다. 만약 start가 1보다 작다면 1로 변경
	 * ex) MID("dream", 2) 은 "ream" 을 반환한다 ex) MID("dream", 2, 3) 은 "rea" 을 반환한다
	 * @param str
	 * @param start
	 *            문자열 시작위치
	 * @param len
	 *            시작위치부터 길이
	 */
	public static String mid(String str, int start, int len) {
		if (str == null)
			return null;

		// start is 1-based.
		if (start <= 1)
			start = 1;
		if (start > len(str))
			return "";

		if (len < 1)
			return "";

		// A length running past the end is clipped: mid("dream", 4, 10) gives "am".
		if ((start + len - 1) > len(str))
			return str.substring(start - 1);
		else
			return str.substring(start - 1, start + len - 1);
	}

	/**
	 * VB 에서 MID 함수companion
	 * @param str
	 * @param start
	 */
	public static String mid(String str, int start) {
		return mid(str, start, len(str));
	}

	/**
	 * VB 에서 MID , MIDB 함수companion ex) MIDB("dream", 2) 은 "ream" 을 반환한다 ex)
	 * ("dream", 2, 3) 은 "rea" 을 반환한다
	 * @param str
	 * @param start
	 * @param len
	 */
	public static String midB(String str, int start, int len) {
		// start and len are in bytes as counted by isSB, and start is 1-based.
		int lenadd = 0;
		int newstart = -1;
		int newlen = -1;

		if (str == null)
			return null;

		if (start <= 1)
			newstart = 0;
		if (start > lenB(str))
			return "";

		if (len < 1)
			return "";

		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// lenadd is the byte number of char i's first byte. A 2-byte char that begins before
			// start is skipped, not split.
			if (++lenadd >= start && newstart < 0)
				newstart = i;
			if (!isSB(c))
				lenadd++;

			// lenadd now counts through the end of char i. Reaching start + len means char i ends
			// past the window, so it is excluded: midB("a가b", 1, 2) gives "a".
			if (lenadd >= (start + len)) {
				newlen = i;
				break;
			}
		}

		return (newlen == -1) ? str.substring(newstart) : str.substring(
				newstart, newlen);
	}

	/**
	 * VB 에서 MIDB 함수companion
	 * @param str
	 * @param start
	 */
	public static String midB(String str, int start) {
		return midB(str, start, lenB(str));
	}

	/**
	 * 특수문자(')가 들어가는 문자열!!! 들어갔다= '
	 * @param text
	 *            '특수문자가 들어 간 문자열
	 * @return '특수문자를 ''로 변경된 문자열
	 */
	public static String quot(String text) {
		// Each pass doubles one quote; "it's" becomes "it''s". null text throws, and "" is
		// returned unchanged.
		int i = 0;
		int pos = 0;
		String s = text;

		do {
			for (i = pos; i < s.length(); i++) {
				if (s.substring(i, i + 1).equals("'")) {
					s = s.substring(0, i) + "''" + s.substring(i + 1);
					break;
				}
			}
			// Skips past the quote pair just written so it is not doubled again.
			pos = i + 2;
		} while (pos <= s.length());
		return s;
	}

	/**
	 * VB RIGHT 함수companion ex) right("dream", 1) 은 m 를 반환한다 즉,마지막 글자를 짜른다
	 * @param str
	 *            입력글자
	 * @param len
	 *            길이
	 */
	public static String right(String str, int len) {
		// A len longer than the string starts at 1 and returns the whole string. A null str throws
		// here, because len runs before mid's null check.
		return mid(str, (len(str) - len + 1), len);
	}

	/**
	 * VB RIGHTB 함수companion, byte 길이 기준으로 오른쪽부터 len 만큼 자른다
	 * @param str
	 *            입력글자
	 * @param len
	 *            type:integer
	 */
	public static String rightB(String str, int len) {
		return midB(str, (lenB(str) - len + 1), len);
	}

	/**
	 * R PAD ex) RpadB("dream", 10) ==> "dream     "
	 * @param s
	 * @param len
	 */
	public static String rpadB(String s, int len) {
		// Keeps the leftmost len bytes. The trailing space fills the byte lost when leftB drops a
		// 2-byte character that would cross the end. rpadB("a가", 2) gives "a ".
		return leftB(leftB(s + space(len), len) + space(1), len);
	}

	/**
	 * VB RTRIM 함수companion ex) RTRIM(" d ") 은 " d" 를 반환한다
	 * @param s
	 */
	public static String rtrim(String s) {
		if (s == null)
			return null;

		for (int i = s.length() - 1; i >= 0; i--) {
			if (s.charAt(i) > 0x20) {
				return s.substring(0, i + 1);
			}
		}
		return null;
	}

	/**
	 * 입력된 길이 만큼의 문자열을 생성해서 돌려 준다.
	 * @param len
	 *            길이
	 * @return 만들어진 문자열
	 */
	public static String space(int len) {
		// len of zero or less gives "".
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < len; i++)
			s.append(" ");
		return s.toString();
	}

	/**
	 * Component를 영문변환하는 메서드이다. 현재 set되어있는 한글을 disable시킨다.
	 * @param comp
	 */
	public static void toEng(Component comp) {
		try {
			InputContext inCtx = comp.getInputContext();
			// A null subset array allows every character subset. Exceptions, such as a null input
			// context, are ignored.
			java.lang.Character.Subset[] subset = null;
			inCtx.setCharacterSubsets(subset);
		} catch (Exception x) {
		}
	}

	/**
	 * Component를 한글변환하는 메서드이다. 시스템의 기본한글셋을 available시킨다.
	 * @param comp
	 */
	public static void toHan(Component comp) {
		try {
			InputContext inCtx = comp.getInputContext();
			// Limits input to Hangul syllables.
			java.lang.Character.Subset[] subset = { java.lang.Character.UnicodeBlock.HANGUL_SYLLABLES };
			inCtx.setCharacterSubsets(subset);
		} catch (Exception x) {
		}
	}

	/**
	 * 객체의 문자열값을 돌려줌. 만약, 객체가 null 이면 널문자열("") 을 반환
	 * @param s
	 */
	public static String toString(final Object s) {
		return ((s == null) ? "" : s.toString());
	}

}
