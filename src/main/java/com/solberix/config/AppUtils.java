/*
 * Static helpers shared across screens: reading the installed version, showing and dismissing a
 * progress dialog, hashing text with MD5, showing OK-only alerts and checking Google Play
 * services. The alert helpers differ in what their OK button does, through CancelClickListener,
 * FinishOnClickListener or LogoutClickListener.
 */
package com.solberix.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppUtils {

	/**
	 * Returns 0 when the package lookup fails.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static ProgressDialog showProgress(Context context, int resource) {
		ProgressDialog dialog = new ProgressDialog(context);
		try {
			dialog.setCancelable(false);
			// The custom layout is set after show because ProgressDialog builds its own content
			// when first shown, which would replace a layout set earlier; if anything throws, the
			// dialog is still returned.
			dialog.show();
			dialog.setContentView(resource);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}

	public static String md5(String text) {
		String md5 = null;
		// Null input returns null; a missing MD5 algorithm also leaves the result null after
		// logging.
		if (null != text) {
			try {
				// Create MD5 Hash
				MessageDigest digest = MessageDigest.getInstance("MD5");
				digest.update(text.getBytes());
				byte messageDigest[] = digest.digest();

				// Create Hex String
				BigInteger bi = new BigInteger(1, messageDigest);
				md5 = bi.toString(16);

				// BigInteger drops leading zeros, so a digest starting with byte 0x0a prints 31
				// hex digits and gets one "0" prepended to reach 32.
				while (md5.length() < 32) {
					md5 = "0" + md5;
				}
			} catch (NoSuchAlgorithmException e) {
				Log.e("MD5", e.getLocalizedMessage());
			}
		}
		return md5;
	}

	public static void showLogoutDialog(Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Logout");
		builder.setMessage("Your LoginId is used on another device, Please Login again");
		// The dialog cannot be cancelled, so OK is the only way out, and it finishes the given
		// activity.
		builder.setCancelable(false);
		builder.setPositiveButton("OK", new LogoutClickListener(activity));
		builder.show();
	}

	public static void dismissProgress(ProgressDialog progressDialog) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public static void showMessage(String errMsg, Context context, String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(errMsg);
		builder.setPositiveButton("OK", new CancelClickListener());
		builder.show();
	}

	/**
	 * When finish is true, context must be an Activity, because the OK listener casts it in order
	 * to finish it.
	 */
	public static void showMessageAndFinish(String errMsg, Context context, String title, boolean finish) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(errMsg);
		builder.setPositiveButton("OK", new FinishOnClickListener(finish, context));
		builder.show();
	}

	public static String getVersionName(Context context) {
		String versionName = null;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static boolean checkPlayServices(Activity activity) {
		int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
		GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
		int result = googleAPI.isGooglePlayServicesAvailable(activity);
		// Any non-success result returns false; a user-fixable one also shows the Play services
		// resolution dialog with request code 9000.
		if (result != ConnectionResult.SUCCESS) {
			if (googleAPI.isUserResolvableError(result)) {
				googleAPI.getErrorDialog(activity, result, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i("Play service", "This device is not supported.");
			}
			return false;
		}
		return true;
	}
}
