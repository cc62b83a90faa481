/*
 * Formats the device's current date as dd-MM-yyyy and time as 24-hour HH:mm:ss under Locale.US,
 * and pads numbers to two digits.
 */
package com.solberix.config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

	public static String getDeviceDate() {
		String dateString = null;
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
		dateString = dateFormat.format(date);
		if (AppConfig.debugMode) {
			System.out.println("debuging: getDeviceDate :" + dateString);
		}
		return dateString;
	}

	public static String getDeviceTime() {
		String timeString = null;
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
		timeString = dateFormat.format(date);
		if (AppConfig.debugMode) {
			System.out.println("debuging: getDeviceTime :" + timeString);
		}
		return timeString;
	}

	/**
	 * Any value under 10 gets a leading "0", so 7 gives "07", while 10 and above are returned as
	 * is.
	 */
	public static String padTwoDigits(int value) {
		if (value >= 10) {
			return String.valueOf(value);
		}
		return "0" + String.valueOf(value);
	}
}
