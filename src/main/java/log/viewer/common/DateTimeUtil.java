package log.viewer.common;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.talnomex.basis.util.Inner_DateUtil;

/**
 * 날짜 문자열의 계산(일/시간 빼기, 일수 차이)과 형식 검사.
 */
public class DateTimeUtil {

	/** The current date and time in the given format. */
	public static String getFormatString(String sFormat) {
		return Inner_DateUtil.currentDate(sFormat);
	}

	public static String subtractDays(String sDate, int iDays, String sFormat) throws ParseException {
		return add(sDate, Calendar.DATE, -iDays, sFormat);
	}

	public static String subtractHour(String sDate, int iHours, String sFormat) throws ParseException {
		return add(sDate, Calendar.HOUR_OF_DAY, -iHours, sFormat);
	}

	private static String add(String sDate, int iField, int iAmount, String sFormat) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(sFormat);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(sdf.parse(sDate));
		calendar.add(iField, iAmount);
		return sdf.format(calendar.getTime());
	}

	/** Whole days from sFrom to sTo (negative when sTo is earlier). */
	public static int getDaysBetween(String sFrom, String sTo, String sFormat) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(sFormat);
		Calendar from = Calendar.getInstance();
		from.setTime(sdf.parse(sFrom));
		Calendar to = Calendar.getInstance();
		to.setTime(sdf.parse(sTo));
		// 일광 절약 시간의 한 시간 차이를 반올림으로 흡수한다.
		return (int) Math.round((to.getTimeInMillis() - from.getTimeInMillis()) / 86400000.0);
	}

	/** True when the whole of sDate parses strictly with the pattern sFormat. */
	public static boolean isValid(String sDate, String sFormat) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(sFormat);
			sdf.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date date = sdf.parse(sDate, pos);
			return date != null && pos.getIndex() == sDate.length();
		} catch (IllegalArgumentException e) {
			// 잘못된 패턴
			return false;
		}
	}

	/** The last day of the month (month 1-12). */
	public static int lastDay(int iYear, int iMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(iYear, iMonth - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
}
