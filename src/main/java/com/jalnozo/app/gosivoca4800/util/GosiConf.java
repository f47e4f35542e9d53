/*
 * App-wide constants: the app and service codes, the folder name for downloaded content, and the
 * addresses of banners, the notice page, the policy page, study pages and social accounts. Most
 * addresses are built by joining one of three private scheme-and-host prefixes with a domain and
 * path. FCM_URL and DOWNLOAD_URL read the system property "gosi.server" and fall back to a fixed
 * host when it is unset. They are evaluated once, at class initialization, so setting the property
 * later has no effect on them.
 */
package com.jalnozo.app.gosivoca4800.util;

public class GosiConf {
    public static final String APPCODE = "gosivoca4800";
    // 레거시코드
    public static final String LEGACY_CODE = "3040";
    /**
     * Each prefix ends just before the domain, so the strings below append the domain starting
     * with a dot.
     */
    private static String EGOSI  = "https://egosi";
    private static String MEMBER = "https://member";
    private static String MGOSI = "https://mgosi";
    
    /**
     * Subfolder of the app's internal files directory, joined with a file name by
     * ExternalStorage.getPath, as AudioUtil does.
     */
    public static String FOLER_NAME = "Gosi4800";

    public static String DAY_BANNER = EGOSI + ".exampleacademy.example/app_banner/app_voca.php?banner_type=day_top&os=AND";
    public static String FINISH_BANNER = EGOSI + ".exampleacademy.example/app_banner/app_voca.php?banner_type=question_bottom&os=AND";


    public static String NOTICE_URL = "https://m.exampleacademy-kr.example/app/notice.php?code="+APPCODE;

    public static String FCM_URL    = System.getProperty("gosi.server", "https://www.exampleacademy-kr.example") + "/?m=app&a=set_gcm";

	/**
	 * The trailing slash lets file names be appended directly.
	 */
	public static String DOWNLOAD_URL      = System.getProperty("gosi.server", "http://cdn.exampleacademy.example") + "/app/Gosi4800_3rd/";
    /**
     * The legacy code, not APPCODE, is sent as the service id here.
     */
    public static String POLICY_URL        = MEMBER + ".exampleacademy.example/his_policy?service_id="+LEGACY_CODE;

    public static String FINISHGAME_BANNSE_URL = EGOSI + ".exampleacademy.example/app_banner/app_voca.php?banner_type=question_bottom&os=AND";
	public static String FINISHGAME_BANNSE_URL_2 = EGOSI + ".exampleacademy.example/app_banner/app_voca.php?banner_type=question_bottom&os=AND";

    public static String DAILY_STUDY = MGOSI+".exampleacademy.example/?c=dailyeng&app=y";
    public static String BOOK_GUIDE_URL = MGOSI+".exampleacademy.example/?c=book_list#";
    public static String FREELECTURE_URL = MGOSI + ".exampleacademy.example/?c=study_list&level=81&select=&page=2&app=";
    public static String VOCA4800_URL = MGOSI + ".exampleacademy.example/?c=vocaexam4800";


	// SNS
	public static String FACEBOOK_URL = "https://www.facebook.com/exampleacademy";
	public static String TWITTER_URL = "https://twitter.com/exampleacademy";
	public static String INSTAGRAM_URL = "https://www.instagram.com/exampleacademy.official/";
	public static String YOUTUBE_URL = "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID";
}
