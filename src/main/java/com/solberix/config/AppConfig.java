package com.solberix.config;

import java.util.ArrayList;

/**
 * Static settings of the app and the session of the logged-in agent.
 */
public class AppConfig {

	// Set by the login screen from the build mode.
	public static String serverHost = "";
	// The path in front of the brand folder.
	public static String basePath = "/";
	// The brand folder, set by the login screen from appCode.
	public static String appPrefix = "";
	// The brand of this build: CL, PS, SL or T3.
	public static String appCode = "CL";
	/**
	 * Takes appCode's value once, when the class loads; a later assignment to appCode does not
	 * change brand.
	 */
	public static String brand = appCode;

	public static String versionName = "";
	public static String versionCode = "";

	public static String sessionId = "";
	public static String loginName = "";
	public static String agentCode = "";
	public static String agentName = "";
	public static String branchCode = "";
	public static String city = "";
	public static String block = "";

	public static boolean debugMode = false;
	public static boolean broadcastRegistration = true;

	public static ArrayList retailerList = new ArrayList();
}
