package com.drarovik.main.chaosw.config;

/**
 * 配置: the server address and the log switch.
 */
public class Configuration {

    /** Log output of the app and its players. */
    public static boolean LOGCAT = true;

    /**
     * 服务器地址: a setting, read from the system property "chaosw.base_url" (the run command and
     * the tests point it at the server on this machine); ends with "/".
     */
    public static String BASE_URL = System.getProperty("chaosw.base_url", "http://localhost:8080/");

    /** QQ 互联 app id: not part of this source (the share keys are withheld in the code too). */
    public static final String QQ_APP_ID = "";

    /** 同步密码: the exam site's password sync, called with a full URL. */
    public static String SYNCEXAMWPWDURL = BASE_URL + "exam/syncPassword";
}
