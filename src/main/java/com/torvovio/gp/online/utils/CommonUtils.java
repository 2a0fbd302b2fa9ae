/*
 * Static helpers shared across the app's screens: relative-time and count formatting, styled
 * spans, soft-keyboard control, activity and URL launching, device and app identifiers, and
 * deep-link handling. The time formatters load unit words through getStringFromResource, which
 * fails fast on a null context. openDeepLink runs a URL through DeepLink.parse and then hands it
 * to an activity, openMarketPage or openUrl; openUrl goes through startActivitySafely, so a
 * missing handler is ignored. getDeviceId keeps one random UUID in SharedPrefs so the value stays
 * the same across calls.
 */
package com.torvovio.gp.online.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.torvovio.gp.online.MainApplication;
import com.torvovio.gp.online.ui.common.CommonWebActivity;
import com.torvovio.gp.online.ui.details.CartoonDetailsActivity;
import com.torvovio.gp.online.ui.main.MainActivity;
import com.torvovio.gp.online.ui.read.ReadActivity;
import com.torvovio.gp.online.utils.analytics.Analytics;
import com.torvovio.gp.vn.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

public final class CommonUtils {

    /**
     * Reads the free bytes on the primary external storage and lets Formatter render them with a
     * unit suffix for the context's locale.
     */
    public static String getFreeStorageSize(Context context) {
        long freeSpace = Environment.getExternalStorageDirectory().getFreeSpace();
        return Formatter.formatFileSize(context, freeSpace);
    }

    /**
     * daysDiff counts days back from today. 0 gives the today label, and 1 on a Wednesday steps
     * the calendar to Tuesday and returns week_two. Negative values look into the future.
     */
    public static String getWeekdayName(Context context, int daysDiff) {
        String dayName = " -- ";
        if (daysDiff == 0) {
            dayName = context.getString(R.string.week_today);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -daysDiff);
            int weekday = calendar.get(Calendar.DAY_OF_WEEK);
            switch (weekday) {
                // Sunday maps to week_seven because the labels number Monday as one.
                case Calendar.SUNDAY:
                    dayName = context.getString(R.string.week_seven);
                    break;
                case Calendar.MONDAY:
                    dayName = context.getString(R.string.week_one);
                    break;
                case Calendar.TUESDAY:
                    dayName = context.getString(R.string.week_two);
                    break;
                case Calendar.WEDNESDAY:
                    dayName = context.getString(R.string.week_three);
                    break;
                case Calendar.THURSDAY:
                    dayName = context.getString(R.string.week_four);
                    break;
                case Calendar.FRIDAY:
                    dayName = context.getString(R.string.week_five);
                    break;
                case Calendar.SATURDAY:
                    dayName = context.getString(R.string.week_six);
                    break;
            }
        }

        return dayName;
    }

    /**
     * time is epoch milliseconds as a decimal string; a non-numeric value throws
     * NumberFormatException. Fields are compared one by one rather than as elapsed time, and the
     * first positive difference wins: 23:59 on the last day of a year seen at 00:01 the next day
     * gives dYear 1, so one year. A negative field doesn't stop the scan either: a time of 14:10
     * today seen at 13:30 has dHour -1 but dMin 20, giving 20 minutes.
     */
    public static String formatTimeDifference(Context context, String time) {
        if (time == null) {
            return "";
        }
        long previousTime = Long.parseLong(time);
        Calendar currentCalendar = Calendar.getInstance();
        Calendar preCalendar = Calendar.getInstance();
        preCalendar.setTimeInMillis(previousTime);
        int dYear = currentCalendar.get(Calendar.YEAR) - preCalendar.get(Calendar.YEAR);
        int dMonth = currentCalendar.get(Calendar.MONTH) - preCalendar.get(Calendar.MONTH);
        int dDate = currentCalendar.get(Calendar.DATE) - preCalendar.get(Calendar.DATE);
        int dHour = currentCalendar.get(Calendar.HOUR_OF_DAY) - preCalendar.get(Calendar.HOUR_OF_DAY);
        int dMin = currentCalendar.get(Calendar.MINUTE) - preCalendar.get(Calendar.MINUTE);
        if (dYear > 0) {
            return dYear + getStringFromResource(context, R.string.unit_year);
        } else if (dMonth > 0) {
            return dMonth + getStringFromResource(context, R.string.unit_month);
        } else if (dDate > 0) {
            return dDate + getStringFromResource(context, R.string.unit_day);
        } else if (dHour > 0) {
            return dHour + getStringFromResource(context, R.string.unit_hour);
        } else if (dMin > 0) {
            return dMin + getStringFromResource(context, R.string.unit_min);
        } else {
            return getStringFromResource(context, R.string.unit_moment);
        }
    }

    /**
     * Converts the gap to whole seconds and picks the largest unit that fits at least once, using
     * fixed 365-day years, 30-day months and 7-day weeks and truncating. Ten days is 864000 s,
     * which is under 2592000 (30 days) but holds 604800 once, so the result is 1 plus unit_week. A
     * time more than a second in the future returns an empty string, and under 60 seconds gives
     * unit_moment.
     */
    public static String formatTimeAgo(Context context, String time) {
        if (time == null) {
            return "";
        }

        long t1s = Long.parseLong(time);
        long t2s = System.currentTimeMillis();
        long span = (t2s - t1s) / 1000;
        if (span < 0) {
            return "";
        }

        // 3600 * 24 * 365 is 31536000, well inside int range, so the int products don't overflow
        // before being used with the long span.
        if ((span / (3600 * 24 * 365)) > 0) {
            return (span / (3600 * 24 * 365)) + getStringFromResource(context, R.string.unit_year);
        } else if ((span / (3600 * 24 * 30)) > 0) {
            return (span / (3600 * 24 * 30)) + getStringFromResource(context, R.string.unit_month);
        } else if ((span / (3600 * 24 * 7)) > 0) {
            return (span / (3600 * 24 * 7)) + getStringFromResource(context, R.string.unit_week);
        } else if ((span / (3600 * 24)) > 0) {
            return (span / (3600 * 24)) + getStringFromResource(context, R.string.unit_day);
        } else if ((span / 3600) > 0) {
            return (span / 3600) + getStringFromResource(context, R.string.unit_hour);
        } else if ((span / 60) > 0) {
            return (span / 60) + getStringFromResource(context, R.string.unit_min);
        } else {
            return getStringFromResource(context, R.string.unit_moment);
        }
    }

    /**
     * Throws NullPointerException with a fixed message when context is null, before getString is
     * reached.
     */
    public static String getStringFromResource(Context context, int resource) {
        requireNonNull(context, "CommonUtils => getStringFromResource, context is null");
        return context.getString(resource);
    }

    @NonNull
    public static <T> T requireNonNull(T obj, String errorMessage) throws NullPointerException {
        if (obj == null) {
            throw new NullPointerException(errorMessage);
        } else {
            return obj;
        }
    }

    public static String getAppPackageName() {
        return MainApplication.getInstance().getPackageName();
    }

    public static String getAppVersion() {

        // A fixed string; it does not read the installed package's version.
        return "2.5.2";
    }

    public static String getLanguage2() {
        // The default locale's lowercase ISO language code, e.g. en, while getRegion returns a
        // fixed value whatever the locale.
        return Locale.getDefault().getLanguage();
    }

    public static String getRegion() {
        return "vi";
    }

    /**
     * A null or empty input, or a missing MD5 provider, gives an empty string. input.getBytes uses
     * the platform default charset. Each byte is masked with 0xff to its unsigned value and
     * written as two lowercase hex digits, with a leading zero below 0x10: byte 0x0a gives 0a and
     * byte -1 gives ff, so a digest always becomes 32 characters.
     */
    public static String md5Hex(String input) {
        byte[] bytes = null;
        if (!TextUtils.isEmpty(input)) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                bytes = md.digest(input.getBytes());
            } catch (NoSuchAlgorithmException e) {
            }
        }
        if (bytes == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder(2 * bytes.length);
        for (byte aByte : bytes) {
            if (((int) aByte & 0xff) < 0x10) {
                sb.append("0");
            }
            sb.append(Integer.toHexString((int) aByte & 0xff));
        }

        return sb.toString();
    }

    public static boolean isValidEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }

        String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";

        return email.matches(regex);
    }

    /**
     * Nulls are ignored, and every launch failure is swallowed without logging.
     */
    public static void startActivityByClass(Context context, Class<?> classes) {
        if (context == null || classes == null) {
            return;
        }

        try {
            Intent intent = new Intent(context, classes);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        } catch (Exception e) {
        }
    }

    /**
     * ActivityNotFoundException is dropped silently; any other failure, such as a
     * SecurityException, is only logged at info level.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        } catch (Exception e) {
            Logger.logInfo("start activity failed " + e.getMessage());
        }
    }

    /**
     * show soft Input
     */
    public static void showSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // Needs a focused view to attach the keyboard to; with none, nothing happens.
        if (imm != null && activity.getCurrentFocus() != null) {
            imm.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * hide soft Input
     */
    public static void hideSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Both the focused view and its window token are checked because hideSoftInputFromWindow
        // works by token. HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED.
        if (imm != null && activity.getCurrentFocus() != null
                && activity.getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Styles the characters from startIndex up to but not including endIndex. A zero size or zero
     * color skips that span, so color 0 (fully transparent) can't be applied. A setSpan failure,
     * such as indices outside the text, is swallowed, and the text is returned with whatever spans
     * were already set.
     */
    public static SpannableString buildStyledText(Context context, int startIndex, int endIndex,
                                                  int textSizeDp, int textColor, String text) {
        SpannableString ss = new SpannableString(text);

        try {
            if (textSizeDp != 0) {
                AbsoluteSizeSpan ass = new AbsoluteSizeSpan(ScreenUtils.dpToPx(context, textSizeDp));
                ss.setSpan(ass, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            if (textColor != 0) {
                ForegroundColorSpan fcs = new ForegroundColorSpan(textColor);
                ss.setSpan(fcs, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
        }

        return ss;
    }

    /**
     * Below 1000 the integer part is returned. Below a million the count is shown in thousands
     * rounded half up to one decimal, otherwise in millions: 1250 gives 1.3 and 2345678 gives 2.3,
     * each placed into its format string. 999960 yields 1000.0 thousands, because the rounding
     * happens after the branch is chosen.
     */
    public static String formatCount(Context context, double count) {
        double a1 = count / 1000;
        if (a1 < 1) {
            return String.valueOf((int) count);
        }

        double a2 = a1 / 1000;
        if (a2 < 1) {
            BigDecimal bg = new BigDecimal(Double.toString(a1));
            return String.format(context.getString(R.string.detail_hot_count_thousand), bg.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString());
        } else {
            BigDecimal bg = new BigDecimal(a1 / 1000);
            return String.format(context.getString(R.string.detail_hot_count_million), bg.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString());
        }
    }

    /**
     * Passing a long to format treats it as epoch milliseconds. A new formatter is made on each
     * call, so the non-thread-safe SimpleDateFormat is never shared.
     */
    public static String formatDate(long time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(time);
    }

    public static void setTextDrawable(Context context, TextView textView, int drawableRes, boolean left) {
        Drawable drawable = context.getResources().getDrawable(drawableRes);
        if (drawable != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; without this the bounds are empty and nothing shows.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            if (left) {
                textView.setCompoundDrawables(drawable, null, null, null);
            } else {
                textView.setCompoundDrawables(null, null, drawable, null);
            }
        }
    }

    /**
     * return CurrencySymbol
     */
    public static String getCurrencySymbol(Context context, Integer currencyType) {
        String currencySymbol = "";
        // Unboxing in the switch throws NullPointerException for a null type. Only type 1 has a
        // symbol; every other value gives an empty string.
        switch (currencyType) {
            case 1:
                currencySymbol = context.getString(R.string.currency);
                break;
        }
        return currencySymbol;
    }

    public static void setScreenBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Values from 0 to 1 override the window brightness, and a negative value returns to the
        // system setting. The attributes are set back on the window so the change takes effect.
        params.screenBrightness = brightness;
        activity.getWindow().setAttributes(params);
    }

    public static io.reactivex.Observable<Object> buildPlayStoreObservable(String share) {
        String playStoreLink = "https://play.google.com/store/apps/details?id=com.torvovio.gp.vn";
        // Passes the fixed store link, null, and share with a leading # to
        // AppInitializer.shareToFacebook and returns what that call returns.
        return  AppInitializer.shareToFacebook(playStoreLink, null, "#" + share);

    }

    public static io.reactivex.Observable<Object> buildLinkObservable(String buy, String share, String link) {
        // Same call, with the caller's link, share in the second slot and buy as the # tag.
        return AppInitializer.shareToFacebook(link, share, "#" + buy);
    }

    /**
     * A null or empty url does nothing. Links with the torvovio scheme dispatch on type, appstore
     * links open the market page, and any other link opens its full url. For detail types the id
     * goes through Integer.valueOf, so a non-numeric id throws NumberFormatException.
     * author_detail and unknown types do nothing.
     */
    public static void openDeepLink(Activity activity, String title, String url) {
        DeepLink deepLink = DeepLink.parse(url);
        if (deepLink != null) {
            if (DeepLink.SCHEME_TORVOVIO.equals(deepLink.getScheme())) {
                // A switch on a null String throws NullPointerException, so a missing type becomes
                // an empty string and matches no case.
                switch (deepLink.getType() == null ? "" : deepLink.getType()) {
                    case DeepLink.TYPE_WEBVIEW:
                        Analytics.getInstance().onEvent("banner_任务教程_h5", "H5界面");
                        CommonWebActivity.start(activity, title, deepLink.getUrl());
                        break;

                    case DeepLink.TYPE_MANGA_DETAIL:
                        CartoonDetailsActivity.launch(activity, Integer.valueOf(deepLink.getId()));
                        break;

                    case DeepLink.TYPE_CHAPTER_DETAIL:
                        ReadActivity.start2(activity, Integer.valueOf(deepLink.getId()));
                        break;

                    case DeepLink.TYPE_AUTHOR_DETAIL:
                        break;

                    case DeepLink.TYPE_PAGE_HOME:
                        CommonUtils.startActivityByClass(activity, MainActivity.class);
                        break;
                }

            } else if (DeepLink.SCHEME_APP_STORE.equals(deepLink.getScheme())) {
                CommonUtils.openMarketPage(activity, deepLink.getPath());

            } else {
                CommonUtils.openUrl(activity, deepLink.url);
            }
        }
    }

    /**
     * open a url
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // Goes through startActivitySafely, so a URL that no app can open is ignored.
        startActivitySafely(context, intent);
    }

    public static String toHttps(String url) {
        String result = url;
        if (!TextUtils.isEmpty(url) && url.startsWith("http://")) {
            //remove http:// and prefix https://
            result = "https" + url.substring(4);
        }
        return result;
    }

    public static void openPlayStore(Context context) {
        // Opens the store page of this app's own package.
        openMarketPage(context, CommonUtils.getAppPackageName());
    }

    public static void openMarketPage(Context context, String packageName) {
        try {
            // The market Uri is pinned to the Play Store package. If that app is absent, the
            // resulting ActivityNotFoundException falls back to the store's web page in whatever
            // app handles it.
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            myAppLinkToMarket.setPackage("com.android.vending");
            myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline holds the process arguments separated by NUL bytes. readLine returns them up
            // to the first newline, and trim strips trailing NULs because they are below U+0020.
            // Any failure returns null, and the finally block closes the reader on both paths.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/" + "cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    public static String getOsRelease() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static String getDeviceId(){
        Context context = MainApplication.getAppContext();

        String uuid = "";
        if (context != null) {
            // One random UUID is stored under the key UUID and reused on later calls. Without an
            // application context, a new UUID is made on each call and not stored. The result
            // always starts with =, giving 37 characters.
            uuid = SharedPrefs.get(context, "UUID", "");
        }

        if ("".equals(uuid)){
            uuid = UUID.randomUUID().toString();

            if (context != null) {
                SharedPrefs.put(context, "UUID", uuid);
            }

        }
        return "=" + uuid;
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * Holds the pieces parse extracts from a link; host and path receive the same substring.
     */
    public static class DeepLink {
        public static final String SCHEME_TORVOVIO = "torvovio";
        public static final String SCHEME_APP_STORE = "appstore";
        public static final String SCHEME_HTTP = "http";
        public static final String SCHEME_HTTPS = "https";

        public static final String TYPE_WEBVIEW = "webview";

        public static final String TYPE_MANGA_DETAIL = "manga_detail";
        public static final String TYPE_CHAPTER_DETAIL = "chapter_detail";
        public static final String TYPE_AUTHOR_DETAIL = "author_detail";
        public static final String TYPE_PAGE_HOME = "page_home";
        public static final String TYPE_APP_STORE = "app_store";

        private String scheme;

        private String type;
        private String host;
        private String path;

        private String id;
        private String url;


        private static DeepLink parse(String deepLinkUrl) {
            DeepLink deepLink = null;
            Logger.logDebug("parseUrl = " + deepLinkUrl);
            if (!TextUtils.isEmpty(deepLinkUrl)) {
                deepLink = new DeepLink();
                String scheme = null;
                String type = null;
                String host = null;
                String path = null;
                String id = null;
                // links of other schemes keep the whole input as their url
                String url = deepLinkUrl;

                int schemIdx = deepLinkUrl.indexOf("://");
                if (schemIdx != -1) {
                    scheme = deepLinkUrl.substring(0, schemIdx);
                }

                int firstParam = deepLinkUrl.indexOf('?');
                if (firstParam != -1) {
                    int hostEndIdx = deepLinkUrl.lastIndexOf('/', firstParam);
                    // The slash must lie after ://, otherwise host, type and path stay null;
                    // without a ? they also stay null.
                    if (hostEndIdx != -1 && hostEndIdx > schemIdx + 2) {
                        host = deepLinkUrl.substring(schemIdx + 3, hostEndIdx);
                        type = deepLinkUrl.substring(hostEndIdx + 1, firstParam);
                        path = deepLinkUrl.substring(schemIdx + 3, hostEndIdx);
                    }
                }

                if (SCHEME_TORVOVIO.equals(scheme)) {
                    // With no ?, firstParam is -1, and indexOf treats a negative start as 0, so
                    // the whole string is searched. A torvovio link with no = gets neither id nor
                    // url.
                    int equalIdx = deepLinkUrl.indexOf('=', firstParam);
                    if (equalIdx != -1) {
                        if (TYPE_WEBVIEW.equals(type)) {
                            url = deepLinkUrl.substring(equalIdx + 1);
                        } else {
                            id = deepLinkUrl.substring(equalIdx + 1);
                            url = null;
                        }
                    } else {
                        url = null;
                    }
                }

                deepLink.setScheme(scheme);
                deepLink.setType(type);
                deepLink.setHost(host);
                deepLink.setPath(path);
                deepLink.setId(id);
                deepLink.setUrl(url);
            }

            return deepLink;
        }

        public String getScheme() {
            return scheme;
        }

        public void setScheme(String scheme) {
            this.scheme = scheme;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
