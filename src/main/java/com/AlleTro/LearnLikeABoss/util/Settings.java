/*
 * Central constants and shared mutable values for the app: local score table and column names, web
 * service endpoints, and application settings. All members are static, so every part of the app
 * reads and writes the same values.
 */
package com.AlleTro.LearnLikeABoss.util;

public class Settings {

    //DBTable & columns
    public static final String TBL_SCORES = "tbl_myscore";
    /**
     * Column names for the scores table named just above.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_SCORE = "score";
    public static final String KEY_TIME = "time";

    //end of DBTable & columns

    //URL settings

    // The system property "webservice.url" points the app at another quiz web service.
    public static String WEBSERVICE_URL = System.getProperty("webservice.url", "http://203.0.113.10/llab047/webservice/");
    /**
     * These URLs are built once, when the class initializes, from the WEBSERVICE_URL value at that
     * moment; assigning WEBSERVICE_URL later does not update them.
     */
    public static String URL_HIGHSCORES = WEBSERVICE_URL + "highscores_all.php";
    public static String URL_ABOUT = WEBSERVICE_URL + "about.php?platform=android_free";
    public static String URL_SETTINGS = WEBSERVICE_URL + "settings.php?platform=android_free";
    /**
     * Ends with "id=", so a category id must be appended.
     */
    public static String URL_HIGHSCORES_CAT = WEBSERVICE_URL + "highscores10.php?id=";
    public static String CATEGORIES_URL = WEBSERVICE_URL + "categories.php";
    /**
     * Ends with "?", so query parameters are appended after it.
     */
    public static String QUESTIONS_URL = WEBSERVICE_URL + "questions10.php?";

    //end of URL settings

    //Application settings
    public static String AD_MOB_ID = null;
    /**
     * These settings start as null or zero until something assigns them, so readers must handle
     * those defaults.
     */
    public static String SCORE_SHARE_URL = null;
    public static String START_APP = null;
    public static String START_APP_ID = null;
    public static String AD_MOB_INTER_ID = null;
    public static String APP_SHARE_URL = null;
    public static String FB_URL = null;
    public static String SPEED_BONUS = null;
    public static int MAX_TIME = 0;
    public static String NOTIFICATION_TXT = null;
    public static String APP_SHARE_TXT = null;
    public static String APP_LOVIN_ID = null;

    public static String SCORE_SHARE_TXT = null;
    public static String NEGATIVE = null;
    public static String APP_LOVIN = null;
    public static String AD_MOB_INTER = null;
    public static String AD_MOB_STATUS = null;
    /**
     * The only string setting here with a non-null default.
     */
    public static String QUIZE_MODE = "Easy";
    public static int CAT_ID = 0;
    /**
     * Unlike the other URLs it is final, fixed at class initialization; submitted values are
     * appended after "values=".
     */
    public static final String SCORE_SUBMIT_URL = WEBSERVICE_URL + "form_submit.php?values=";
    //end of Application settings
}
