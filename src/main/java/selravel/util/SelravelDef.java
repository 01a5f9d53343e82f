package selravel.util;

/**
 * SelravelDef
 * The class that defines various constants used by Roboministrator.
 * 
 */
public class SelravelDef {

	// Value related to the name of the Roboministrator
	public static final String APPLI_NAME = "Roboministrator";
	public static final String VERSION = "1.0.0 Alpha";
	public static final String URL = "URL http://robolab.example/";
	public static final String COPYRIGHT = "Copyright 2008 J.Doe All Rights Reserved.";
	public static final String ROBOT_NAME_JP = "\u30ed\u30dc\u30c3\u30c8";
	public static final String ROBOT_NAME_EN = "Robot";
	/**
	 * Indexed by the LANG_ constants, so the Japanese name must stay at LANG_JP (0) and the
	 * English one at LANG_EN (1).
	 */
	public static final String[] ROBOT_NAME = {ROBOT_NAME_JP, ROBOT_NAME_EN};
	
	/** Resource related constants **/	
	public static final String RESOURCE_PATH = "resources/";
	
	/** Properties file related constants **/
	public static final String LOGFILE_NAME = APPLI_NAME + ".log";
	public static final String PROPFILE_NAME = APPLI_NAME + ".properties";
	public static final String PROPKEY_LOGLEVEL = "loglevel";
	public static final String PROPKEY_LANGUAGE = "language";
	public static final String PROPKEY_NTADDR_BASE = "ntaddr";
	/**
	 * Each key is the base plus a slot digit, e.g. "ntaddr" + 0 gives "ntaddr0". The slots run 0
	 * to 7, one per PROPNTNUM_MAX entry.
	 */
	public static final String PROPKEY_NTADDR0 = PROPKEY_NTADDR_BASE + 0;
	public static final String PROPKEY_NTADDR1 = PROPKEY_NTADDR_BASE + 1;
	public static final String PROPKEY_NTADDR2 = PROPKEY_NTADDR_BASE + 2;
	public static final String PROPKEY_NTADDR3 = PROPKEY_NTADDR_BASE + 3;
	public static final String PROPKEY_NTADDR4 = PROPKEY_NTADDR_BASE + 4;
	public static final String PROPKEY_NTADDR5 = PROPKEY_NTADDR_BASE + 5;
	public static final String PROPKEY_NTADDR6 = PROPKEY_NTADDR_BASE + 6;
	public static final String PROPKEY_NTADDR7 = PROPKEY_NTADDR_BASE + 7;
	public static final String PROPKEY_NTNAME_BASE = "ntname";
	public static final String PROPKEY_NTNAME0 = PROPKEY_NTNAME_BASE + 0;
	public static final String PROPKEY_NTNAME1 = PROPKEY_NTNAME_BASE + 1;
	public static final String PROPKEY_NTNAME2 = PROPKEY_NTNAME_BASE + 2;
	public static final String PROPKEY_NTNAME3 = PROPKEY_NTNAME_BASE + 3;
	public static final String PROPKEY_NTNAME4 = PROPKEY_NTNAME_BASE + 4;
	public static final String PROPKEY_NTNAME5 = PROPKEY_NTNAME_BASE + 5;
	public static final String PROPKEY_NTNAME6 = PROPKEY_NTNAME_BASE + 6;
	public static final String PROPKEY_NTNAME7 = PROPKEY_NTNAME_BASE + 7;
	/**
	 * Also caps how many robots SelravelInfo registers. Raising it needs matching NTADDR and NTNAME
	 * keys.
	 */
	public static final int PROPNTNUM_MAX = 8;
	
	/** Log level definition **/
	public static final int LOGLEVEL_SEVERE = 0;
	/**
	 * Levels grow more verbose as the number rises. SelravelLogger maps each one to a
	 * java.util.logging level.
	 */
	public static final int LOGLEVEL_WARNING = 1;
	public static final int LOGLEVEL_INFO = 2;
	public static final int LOGLEVEL_DEBUG = 3;
	/**
	 * Same as LOGLEVEL_INFO. SelravelLogger falls back to it for any unknown level.
	 */
	public static final int LOGLEVEL_DEFUALT = 2;
	
	/** Language definition */
	public static final int LANG_JP = 0;
	public static final int LANG_EN = 1;
	/**
	 * Same as LANG_JP. SelravelInfo.setLanguage uses it for any value outside LANG_JP to LANG_EN.
	 */
	public static final int LANG_DEFUALT = 0;
	
	/** Process result definition **/
	public static final int SUCCESS = 0;
	/**
	 * Every failure code is negative and distinct. SUCCESS is the only non-negative result.
	 */
	public static final int FAIL = -1;
	public static final int FAIL_CONNECT = -2;
	public static final int FAIL_SIZE = -3;
	public static final int CANCEL = -4;
	
	/** Network Tansor Camera control constants **/
	public static final int NTPORT_NUM = 8081;
	public static final String NTCAM_PREFIX = "http://";
	public static final String NTCAM_SUFFIX = "/goform/video2/";
	public static final String NTCMD_DELIMITER = ",";
	public static final String NTCMD_PARAM_OPEN = "<";
	public static final String NTCMD_PARAM_CLOSE = ">";
	public static final String NTCMD_CR = "\r";
	public static final String NTCMD_FORWARD = "fw";
	public static final String NTCMD_BACKWARD = "bk";
	public static final String NTCMD_RROTATE = "rt";
	public static final String NTCMD_LROTATE = "lt";
	public static final String NTCMD_RFORWARD = "fr";
	public static final String NTCMD_LFORWARD = "fl";
	public static final String NTCMD_RBACKWARD = "br";
	public static final String NTCMD_LBACKWARD = "bl";
	public static final String NTCMD_STOP = "st";
	public static final String NTCMD_EXPLORE = "explore";
	public static final String NTCMD_FOLLOW = "follow";
	public static final String NTCMD_WATCH = "watch";
	public static final String NTCMD_BRIGHT = "bright";
	public static final String NTCMD_DARK = "dark";
	public static final String NTCMD_MM = "mm";
	
	/** Value of command related to the behavior of robots **/
	public static final int NTPOWER_MIN = 1;
	public static final int NTPOWER_MAX = 31;
	public static final int NTDISTANCE_MIN = 1;
	public static final int NTDISTANCE_MAX = 250;
	public static final int NTSENSOR_MIN = 0;
	public static final int NTSENSOR_MAX = 5;
	public static final int NTANGLE_MIN = 1;
	public static final int NTANGLE_MAX = 360;
	public static final int NTSENS_MIN = 0;
	public static final int NTSENS_MAX = 5;
	public static final int NTTIME_MIN = 1;
	public static final int NTTIME_MAX = 250;
	/**
	 * Derived from NTPOWER_MAX, so motor power runs from -31 to 31. Changing NTPOWER_MAX moves
	 * both bounds.
	 */
	public static final int NTMOTORP_MIN = NTPOWER_MAX * (-1);
	public static final int NTMOTORP_MAX = NTPOWER_MAX;

	/** Camera related constants **/
	public static final int CAMERA_FPS_MIN = 1;
	public static final int CAMERA_FPS_MAX = 30;
	
}
