/*
 * Checks a raw server response for error markers and, on the first match, shows an alert, a logout
 * dialog or an alert that closes the screen. Callers get true when a dialog was shown and false
 * when no marker matched.
 */
package com.solberix.config;

import android.app.Activity;

import java.util.Locale;

public class ServerResponseHandler {

	public static String pendingError = "";
	public static boolean initialized = false;

	/**
	 * requestOf only matters for "#ERROR:" responses, where "BLOCK_RETAILER" closes the activity
	 * after OK.
	 */
	public static boolean handleServerResponse(String response, Activity activity, String requestOf) {
		boolean errorShown = true;
		// The branch order matters: a response may contain more than one marker and the first
		// matching test wins, e.g. "INVALID SESSION" before "ERROR-", so reordering changes which
		// message is shown.
		if ("NoConnection".equalsIgnoreCase(response)) {
			AppUtils.showMessage("No Network available, Please connect to Internet.", activity, "Error Message");
		} else if (response == null || response.contains("Error-Responce status code") || response.equals("")) {
			AppUtils.showMessage("Invalid! Server response", activity, "Message");
		} else if (response.toUpperCase(Locale.US).contains("INVALID SESSION")) {
			AppUtils.showLogoutDialog(activity);
		} else if (response.toUpperCase(Locale.US).contains("ERROR-")) {
			// Markers are matched on an upper-cased copy, so the shown text is upper case too;
			// split keeps the part after the first marker up to any second one, so "Error-pin
			// wrong" shows "PIN WRONG".
			AppUtils.showMessage(response.toUpperCase(Locale.US).split("ERROR-", -1)[1], activity, "Error Message");
		} else if (response.toUpperCase(Locale.US).contains("#ERROR:")) {
			String[] parts = response.toUpperCase(Locale.US).split("#ERROR:", -1);
			if (requestOf.equalsIgnoreCase("BLOCK_RETAILER")) {
				AppUtils.showMessageAndFinish(parts[1], activity, "Error Message", true);
			} else {
				AppUtils.showMessage(parts[1], activity, "Error Message");
			}
		} else if (response.toUpperCase(Locale.US).contains("#ERROR")) {
			AppUtils.showMessage(response.toUpperCase(Locale.US).split("#ERROR", -1)[1], activity, "Error Message");
		} else if (response.toUpperCase(Locale.US).contains("INVALID USER")) {
			// This branch and the ones below show the response as received, with no upper-casing
			// and the marker left in.
			AppUtils.showMessage(response, activity, "Error Message");
		} else if (response.toUpperCase(Locale.US).contains("ERROR:")) {
			AppUtils.showMessage(response.toUpperCase(Locale.US).split("ERROR:", -1)[1], activity, "Error Message");
		} else if (response.toUpperCase(Locale.US).contains("PROBLEM IN PROCESSING REQUEST")) {
			AppUtils.showMessage(response, activity, "Error Message");
		} else if (response.toLowerCase(Locale.ENGLISH).contains("warning")
				|| response.toLowerCase(Locale.ENGLISH).contains("syntax error")) {
			AppUtils.showMessage(response, activity, "Error Message");
		} else {
			errorShown = false;
		}
		return errorShown;
	}

}
