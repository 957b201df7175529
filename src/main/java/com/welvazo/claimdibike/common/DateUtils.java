/*
 * Converts date text between fixed SimpleDateFormat patterns, and into a Date or epoch
 * milliseconds. A new formatter is built on every call, so none is shared between calls. Parse
 * failures do not throw: each method prints the stack trace and returns an empty string, null or
 * 0.
 */
package com.welvazo.claimdibike.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static String parse(String dateTime) {
		// The source pattern has no seconds, so the output always ends in :00; parseDate below has
		// no time at all and yields 00:00:00. Both parsers keep SimpleDateFormat's default
		// leniency, so a day of 32 rolls into the next month instead of failing.
		SimpleDateFormat source = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		try {
			Date d = source.parse(dateTime);
			SimpleDateFormat target = new SimpleDateFormat(DATE_TIME_FORMAT);
			return target.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String parseDate(String date) {
		SimpleDateFormat source = new SimpleDateFormat("dd/MM/yyyy");
		try {
			Date d = source.parse(date);
			SimpleDateFormat target = new SimpleDateFormat(DATE_TIME_FORMAT);
			return target.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String getDateNow() {
		return parseDateTimeToStringDate(new Date(), "yyyy-MM-dd");
	}

	public static String getDateTimeNow() {
		return parseDateTimeToStringDate(new Date(), DATE_TIME_FORMAT);
	}

	public static String parseDateTimeToStringDate(Date date, String format) {
		SimpleDateFormat targetFormat = new SimpleDateFormat(format);
		try {
			String strDate = targetFormat.format(date);
			return strDate;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	public static long parseStringToLong(String date, String format) {
		SimpleDateFormat targetFormat = new SimpleDateFormat(format);
		try {
			// Null, empty and unparseable text all return 0, which is also the epoch instant
			// itself, so a caller cannot tell these cases apart.
			if (date != null && !date.isEmpty()) {
				return targetFormat.parse(date).getTime();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static Date parseStringToDate(String date, String newFormat) {
		SimpleDateFormat targetFormat = new SimpleDateFormat(newFormat);
		try {
			if (date != null && !date.isEmpty())
				return targetFormat.parse(date);
			else
				return null;
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
