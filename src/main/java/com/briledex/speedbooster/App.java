/*
 * Application subclass that acts as a process-wide hub. The constructor stores the instance in a
 * static field so any code can reach it through getInstance, and onCreate starts the data update
 * service. It holds shared preference keys and the reminder, language and analytics constants. It
 * loads typefaces from assets on first use and caches them in static fields, and it keeps a static
 * icon map keyed by string. One lazily created analytics tracker carries every hit sent by
 * trackScreen and trackAction. Two mirrored lookup methods convert language codes between integer
 * and string form.
 */
package com.briledex.speedbooster;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.briledex.speedbooster.data.service.DataUpdateService;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public class App extends Application {

    /**
     * Key names for stored settings such as the reminder, language and junk options. The
     * preference file name itself is the private PREF_NAME, read through getPrefName.
     */
    public static final String PREF_KEY_REMINDER = "pref_key_reminder";

    public static final String PREF_KEY_LANGUAGE = "pref_key_language";

    public static final String PREF_KEY_DAYS = "pref_key_days";

    public static final String PREF_KEY_LAST_REMINDER = "pref_key_last_reminder";

    public static final String PREF_KEY_TIME_HOUR = "pref_key_time_hour";

    public static final String PREF_KEY_TIME_MINUTE = "pref_key_time_minute";

    public static final String PREF_KEY_DEVICE_LANGUAGE = "pref_key_device_language";

    public static final String PREF_KEY_JUNK_REMINDER = "pref_key_junk_reminder";

    public static final String PREF_KEY_JUNK_SIZE = "pref_key_junk_size";

    public static final String PREF_KEY_JUNK_LAST_REMINDER = "pref_key_junk_last_reminder";

    /**
     * Reminder interval choices are sequential indexes, not day counts: EVERY6DAYS is 4 and
     * ONCEAWEEK is 5, so turning a choice into a number of days needs a separate mapping.
     */
    public static final int EVERYDAY = 0;

    public static final int EVERY2DAYS = 1;

    public static final int EVERY3DAYS = 2;

    public static final int EVERY4DAYS = 3;

    public static final int EVERY6DAYS = 4;

    public static final int ONCEAWEEK = 5;

    public static final int DEFAULT_TIME_HOUR = 13; // 1 PM

    public static final int DEFAULT_TIME_MINUTE = 0; // 0'

    /**
     * Two-state flag values, 0 for off and 1 for on.
     */
    public static final int GAME_OFF = 0;

    public static final int GAME_ON = 1;

    /**
     * Private; other code reads it through getPrefName.
     */
    private static final String PREF_NAME = "booster_us";

    /**
     * Category, action and label strings meant for trackAction. For example,
     * trackAction(ANALYTICS_CATEGORY_KPI, ANALYTICS_ACTION_KEY, ANALYTICS_LABEL_JUNK_CLEAN) sends
     * one event carrying those three fields.
     */
    public static final String ANALYTICS_CATEGORY_KPI = "kpi";

    public static final String ANALYTICS_LABEL_MORE_ICON = "More_Icon_Tap";

    public static final String ANALYTICS_LABEL_MORE_APPS = "More_Apps_Click";

    public static final String ANALYTICS_ACTION_AD = "ad";

    public static final String ANALYTICS_LABEL_TOP_GAMEBOOST = "top_gameboost_button";

    public static final String ANALYTICS_LABEL_TOP_APP_MANAGER = "top_app_manager_button";

    public static final String ANALYTICS_LABEL_TOP_MEMORY = "top_memory_button";

    public static final String ANALYTICS_LABEL_TOP_CALL_HISTORY = "top_callsms_button";

    public static final String ANALYTICS_LABEL_TOP_HISTORY = "top_history_button";

    public static final String ANALYTICS_LABEL_TOP_JUNK = "top_junk_button";

    public static final String ANALYTICS_LABEL_GAMEBOOST_SHORTCUT = "gameboost_shortcut_button";

    public static final String ANALYTICS_LABEL_GAMEBOOST = "gameboost_boost_button";

    public static final String ANALYTICS_LABEL_MEMORY_BOOST = "memory_boost_button";

    public static final String ANALYTICS_LABEL_CALLSMS_CLEAN = "callsms_clean_button";

    public static final String ANALYTICS_LABEL_HISTORY_CLEAN = "history_clean_button";

    public static final String ANALYTICS_LABEL_JUNK_CLEAN = "junk_clean_button";

    public static final String ANALYTICS_LABEL_APPMANAGER_ENABLE = "appmgr_enable_button";

    public static final String ANALYTICS_LABEL_APPMANAGER_DISABLE = "appmgr_disable_button";

    public static final String ANALYTICS_LABEL_APPMANAGER_UNINSTALL = "appmgr_uninstall_button";

    public static final String ANALYTICS_ACTION_KEY = "key";

    public static final String OVER_FRAGMENTS = "over_fragments";

    /**
     * Type codes start at 1, so 0 matches neither of them.
     */
    public static final int TYPE_ENABLE = 1;

    public static final int TYPE_DISABLE = 2;

    public static final int ITEM_ID_CHAKUSHIN = 1;

    public static final int ITEM_ID_HASSHIN = 2;

    public static final int ITEM_ID_FUZAI = 3;

    /**
     * Integer language codes run from 0 to 16 and are declared in two runs, with the string codes
     * in between. Each LANG_ value pairs with one STR_LANG_ value through getLanguageString and
     * getLanguageInt.
     */
    public static final int LANG_ENGLISH = 0;

    public static final int LANG_ESPANOL = 1;

    public static final int LANG_CHINESE_SI = 2;

    public static final int LANG_CHINESE_TR = 3;

    public static final int LANG_PORTUGUES = 4;

    public static final int LANG_RUSSIAN = 5;

    public static final int LANG_DEUTSCH = 6;
    /**
     * String codes for the languages. The two Chinese entries carry a region suffix after an
     * underscore; the rest are bare two-letter codes.
     */
    public static final String STR_LANG_ENGLISH         = "en";
    public static final String STR_LANG_ESPANOL         = "es";
    public static final String STR_LANG_CHINESE_SI      = "zh_CN";
    public static final String STR_LANG_CHINESE_TR      = "zh_TW";
    public static final String STR_LANG_PORTUGUES       = "pt";
    public static final String STR_LANG_RUSSIAN         = "ru";
    public static final String STR_LANG_DEUTSCH         = "de";
    public static final String STR_LANG_FRANCAIS        = "fr";
    public static final String STR_LANG_ITALIANO        = "it";
    public static final String STR_LANG_INDONESIA       = "in";
    public static final String STR_LANG_FILIPINO        = "tl";
    public static final String STR_LANG_VIETNAM         = "vi";
    public static final String STR_LANG_THAI            = "th";
    public static final String STR_LANG_TURKEE          = "tr";
    public static final String STR_LANG_MALAY           = "ms";
    public static final String STR_LANG_KOREA           = "ko";
    public static final String STR_LANG_JAPANESE        = "ja";

    public static final int LANG_FRANCAIS = 7;

    public static final int LANG_ITALIANO = 8;

    public static final int LANG_INDONESIA = 9;

    public static final int LANG_FILIPINO = 10;

    public static final int LANG_VIETNAM = 11;

    public static final int LANG_THAI = 12;

    public static final int LANG_TURKEE = 13;

    public static final int LANG_MALAY = 14;

    public static final int LANG_KOREAN = 15;

    public static final int LANG_JAPANESE = 16;

    /**
     * Lists every language code in ascending order, so LANGS[i] == i for all 17 entries and an
     * array index can stand in for the code.
     */
    public static final int[] LANGS = new int[]{
            LANG_ENGLISH,
            LANG_ESPANOL,
            LANG_CHINESE_SI,
            LANG_CHINESE_TR,
            LANG_PORTUGUES,
            LANG_RUSSIAN,
            LANG_DEUTSCH,
            LANG_FRANCAIS,
            LANG_ITALIANO,
            LANG_INDONESIA,
            LANG_FILIPINO,
            LANG_VIETNAM,
            LANG_THAI,
            LANG_TURKEE,
            LANG_MALAY,
            LANG_KOREAN,
            LANG_JAPANESE
    };

    /**
     * Font file names resolved under the assets fonts/ folder.
     */
    private static final String HELVETICA_BOLD = "HelveticaNeue_Bold.ttf";

    private static final String HELVETICA_REGULAR = "HelveticaNeue_Regular.ttf";

    private static final String HELVETICA_LT = "HelveticaNeueLT.ttf";

    private static final String HELVETICA_THIN = "HelveticaNeue_Thin.ttf";

    private static final String PROXIMA_BOLD = "proximanovabold.ttf";

    private static final String PROXIMA_REGULAR = "ProximaNovaRegular.ttf";

    private static final String PROXIMA_LIGHT = "ProximaNovaLight.ttf";

    private static final String PROXIMA_THIN = "ProximaNovaThin.ttf";

    /**
     * Private; read through getSortTypeKey.
     */
    private static final String PREF_KEY_SORT_TYPE = "sort_type";

    /**
     * Typeface caches filled on first use by the matching getters. Because they are static, they
     * last for the life of the process.
     */
    private static Typeface sHelveticaThin;

    private static Typeface sProximaThin;

    private static Typeface sProximaReg;

    private static Typeface sProximaLight;

    /**
     * Sort order codes, exposed through getByName, getBySize and getByDate.
     */
    private static final int BY_NAME = 0;

    private static final int BY_SIZE = 1;

    private static final int BY_DATE = 2;

    /**
     * Set by the constructor, so it is null only before the platform has constructed the
     * Application.
     */
    private static App sInstance = null;

    /**
     * Backing map for getIcons; it stays null until the first icon call.
     */
    private static Map<String, Drawable> sIcons;

    /**
     * Created on the first getTracker call and reused for every later hit.
     */
    private Tracker mTracker;

    public App() {
        // Records the instance at construction time, so static getInstance already works before
        // onCreate runs.
        sInstance = this;
    }

    public static App getInstance() {
        // Returns null if called before the Application object has been constructed.
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Starts the data update service each time the process creates the Application.
        Intent i = new Intent(getApplicationContext(), DataUpdateService.class);
        startService(i);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reassigns the static reference, which already points to this object from the
        // constructor.
        sInstance = this;
    }

    public Typeface getHelveticaThin() {
        // Loads the font from assets on the first call only; later calls return the cached
        // Typeface.
        if (sHelveticaThin == null) {
            sHelveticaThin = Typeface.createFromAsset(getAssets(), "fonts/"
                    + HELVETICA_THIN);
        }
        return sHelveticaThin;
    }

    public Typeface getProximaThin() {
        // Same load-once pattern as getHelveticaThin, with its own static cache.
        if (sProximaThin == null) {
            sProximaThin = Typeface.createFromAsset(getAssets(), "fonts/"
                    + PROXIMA_THIN);
        }
        return sProximaThin;
    }

    public Typeface getProximaReg() {
        // Same load-once pattern, backed by sProximaReg.
        if (sProximaReg == null) {
            sProximaReg = Typeface.createFromAsset(getAssets(), "fonts/"
                    + PROXIMA_REGULAR);
        }
        return sProximaReg;
    }

    public Typeface getProximaLight() {
        // Same load-once pattern, backed by sProximaLight.
        if (sProximaLight == null) {
            sProximaLight = Typeface.createFromAsset(getAssets(), "fonts/"
                    + PROXIMA_LIGHT);
        }
        return sProximaLight;
    }

    /**
     * The icon cache is created lazily and is static. Nothing clears it, so entries
     * last for the life of the process. The HashMap has no locking.
     */
    public Map<String, Drawable> getIcons() {
        if (sIcons == null) {
            sIcons = new HashMap<>();
        }
        return sIcons;
    }

    public void setIcon(String key, Drawable icon) {
        // Goes through getIcons so the map exists before the lookup.
        Map<String, Drawable> icons = getIcons();
        // First write wins: a second setIcon with the same key leaves the earlier drawable in
        // place. For example, setIcon("a", d1) followed by setIcon("a", d2) keeps d1.
        if (!icons.containsKey(key)) {
            icons.put(key, icon);
        }
    }

    public Drawable getIcon(String key) {
        Map<String, Drawable> icons = getIcons();
        // Returns null when the key is absent. A key stored with a null drawable also yields null,
        // so callers cannot tell the two cases apart.
        if (icons.containsKey(key)) {
            return icons.get(key);
        }
        return null;
    }

    public String getPrefName() {
        return PREF_NAME;
    }

    public String getSortTypeKey() {
        return PREF_KEY_SORT_TYPE;
    }

    public int getByName() {
        return BY_NAME;
    }

    public int getBySize() {
        return BY_SIZE;
    }

    public int getByDate() {
        return BY_DATE;
    }

    /**
     * Synchronized so that concurrent first calls build only one tracker. The tracker's
     * configuration comes from the app_tracker XML resource.
     */
    synchronized public Tracker getTracker(){
        if(mTracker == null){
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.app_tracker);
        }
        return mTracker;
    }

    public void trackScreen(String screenName){
        Tracker tracker = getTracker();
        // The screen name is set on the shared tracker before the view hit is built, so the hit is
        // reported under that screen.
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    public void trackAction(String categoryName, String actionName, String labelName){
        // Sends one event hit with the given category, action and label through the shared
        // tracker.
        getTracker().send(new HitBuilders.EventBuilder().setCategory(categoryName).setAction(actionName).setLabel(labelName).build());
    }

    public static String getLanguageString(int language){
        // Stays null for any code outside 0 to 16. For example, getLanguageString(2) gives
        // "zh_CN", while getLanguageString(17) falls to default and returns null.
        String strLanguage = null;
        switch (language){
            case LANG_ENGLISH:
                strLanguage = STR_LANG_ENGLISH;
                break;
            case LANG_ESPANOL:
                strLanguage = STR_LANG_ESPANOL;
                break;
            case LANG_CHINESE_SI:
                strLanguage = STR_LANG_CHINESE_SI;
                break;
            case LANG_CHINESE_TR:
                strLanguage = STR_LANG_CHINESE_TR;
                break;
            case LANG_PORTUGUES:
                strLanguage = STR_LANG_PORTUGUES;
                break;
            case LANG_RUSSIAN:
                strLanguage = STR_LANG_RUSSIAN;
                break;
            case LANG_DEUTSCH:
                strLanguage = STR_LANG_DEUTSCH;
                break;
            case LANG_FRANCAIS:
                strLanguage = STR_LANG_FRANCAIS;
                break;
            case LANG_ITALIANO:
                strLanguage = STR_LANG_ITALIANO;
                break;
            case LANG_INDONESIA:
                strLanguage = STR_LANG_INDONESIA;
                break;
            case LANG_FILIPINO:
                strLanguage = STR_LANG_FILIPINO;
                break;
            case LANG_VIETNAM:
                strLanguage = STR_LANG_VIETNAM;
                break;
            case LANG_THAI:
                strLanguage = STR_LANG_THAI;
                break;
            case LANG_TURKEE:
                strLanguage = STR_LANG_TURKEE;
                break;
            case LANG_MALAY:
                strLanguage = STR_LANG_MALAY;
                break;
            case LANG_KOREAN:
                strLanguage = STR_LANG_KOREA;
                break;
            case LANG_JAPANESE:
                strLanguage = STR_LANG_JAPANESE;
                break;
            default:
                break;
        }
        return strLanguage;
    }

    public static int getLanguageInt(String strLanguage){
        // -1 signals an unmatched string. Matching is exact and case-sensitive, so "EN" or "zh-CN"
        // return -1, while "zh_TW" returns 3. strLanguage must be non-null because equals is
        // called on it.
        int language = -1;
        if(strLanguage.equals(STR_LANG_ENGLISH)){
            language = LANG_ENGLISH;
        }else if(strLanguage.equals(STR_LANG_ESPANOL)){
            language = LANG_ESPANOL;
        }else if(strLanguage.equals(STR_LANG_CHINESE_SI)){
            language = LANG_CHINESE_SI;
        }else if(strLanguage.equals(STR_LANG_CHINESE_TR)){
            language = LANG_CHINESE_TR;
        }else if(strLanguage.equals(STR_LANG_PORTUGUES)){
            language = LANG_PORTUGUES;
        }else if(strLanguage.equals(STR_LANG_RUSSIAN)){
            language = LANG_RUSSIAN;
        }else if(strLanguage.equals(STR_LANG_DEUTSCH)){
            language = LANG_DEUTSCH;
        }else if(strLanguage.equals(STR_LANG_FRANCAIS)){
            language = LANG_FRANCAIS;
        }else if(strLanguage.equals(STR_LANG_ITALIANO)){
            language = LANG_ITALIANO;
        }else if(strLanguage.equals(STR_LANG_INDONESIA)){
            language = LANG_INDONESIA;
        }else if(strLanguage.equals(STR_LANG_FILIPINO)){
            language = LANG_FILIPINO;
        }else if(strLanguage.equals(STR_LANG_VIETNAM)){
            language = LANG_VIETNAM;
        }else if(strLanguage.equals(STR_LANG_THAI)){
            language = LANG_THAI;
        }else if(strLanguage.equals(STR_LANG_TURKEE)){
            language = LANG_TURKEE;
        }else if(strLanguage.equals(STR_LANG_MALAY)){
            language = LANG_MALAY;
        }else if(strLanguage.equals(STR_LANG_KOREA)){
            language = LANG_KOREAN;
        }else if(strLanguage.equals(STR_LANG_JAPANESE)){
            language = LANG_JAPANESE;
        }
        return language;
    }
}
