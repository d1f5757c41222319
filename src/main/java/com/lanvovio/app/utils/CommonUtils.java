/*
 * Small string helpers cover currency and distance text, mobile number and placeholder checks, and
 * version text. appendLocation swaps the lat and lng query pairs for the current position from
 * AppConfig, and distanceText measures from that same position.
 */
package com.lanvovio.app.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.lanvovio.app.R;
import com.lanvovio.app.AppConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * Prefixes the fullwidth yuan sign and a space, so "12.50" becomes "￥ 12.50"; no number
     * formatting is applied.
     */
    public static String formatYuan(String str) {
        return "\uffe5 " + str;
    }

    // 验证手机号码真伪
    public static boolean isValidMobile(String mobile) {
        // Accepts exactly 11 digits that start with 13, 14, 17 or 18 plus any digit, or with 15
        // plus any digit but 4. For example, 13812345678 passes and 15412345678 fails; a null
        // argument throws from matcher.
        String mobiles = "^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$";
        Pattern p = Pattern.compile(mobiles);
        Matcher m = p.matcher(mobile);
        LogUtils.info("Util", "mobile=" + mobile + ",matche=" + m.matches());
        return m.matches();
    }
    
    public static String appendLocation(String url) {
        String lat = String.valueOf(AppConfig.getInstance().getLatitude());
        String lng = String.valueOf(AppConfig.getInstance().getLongitude());
        // Old pairs are removed first so they are not duplicated. For example, "h/p?a=1&lat=5" is
        // cut to "h/p?a=1", then becomes "h/p?a=1&lat=..&lng=..".
        url = CommonUtils.removeQueryParam(url, "lat");
        url = CommonUtils.removeQueryParam(url, "lng");
        StringBuilder builder = new StringBuilder(url);
        // the pairs start the query string when the url has none yet
        builder.append(url.indexOf('?') < 0 ? "?" : url.endsWith("?") ? "" : "&");
        builder.append("lat=").append(lat);
        builder.append("&lng=").append(lng);
        return builder.toString();
    }
    
    public static String removeQueryParam(String link, String param) {
        // Removes each "param=value" pair together with one following '&', then drops a trailing
        // '&'. For example, removing y from "a?x=1&y=2" gives "a?x=1&" and then "a?x=1"; param
        // goes into the regular expression as given.
        String paramRegx = "(" + param + "=[^&]*&?)";
        link = link.replaceAll(paramRegx, "");
        if(link.endsWith("&"))link = link.substring(0, link.lastIndexOf("&"));
        return link;
    }
    
    public static String distanceText(double lat1, double lng1) {
        double lat2 = AppConfig.getInstance().getLatitude();
        double lng2 = AppConfig.getInstance().getLongitude();
        double earthR = 6371000;   //地球半径：m
        double dLat = (lat2 - lat1) * Math.PI / 180;
        double dLng = (lng2 - lng1) * Math.PI / 180;
        // Uses the haversine formula with an earth radius of 6371 km. A latitude difference of
        // 0.01 degrees gives about 1112 m, shown as "1.11 千米"; 1000 m or less is shown in whole
        // metres.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1 * Math.PI / 180) * Math.cos(lat2 * Math.PI / 180) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double distance = earthR * c;
        if (distance > 1000) return String.format("%.2f 千米", distance / 1000);
        else return String.format("%.0f 米", distance);
    }
    
    public static String formatDistance(String distance) {
    	String text = "";
    	double km = 0;
		try {
			// The input is in kilometres, so "0.35" gives "350 米". Null or unparsable text leaves
			// km at 0 and gives "0 米".
			km = Double.valueOf(distance);
    		if (km >= 1) {
				text = String.format("%.2f 千米", km);
			} else {
				text = String.format("%.0f 米", km * 1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
			text = String.format("%.0f 米", km * 1000);
		}
		return text;
    }

    public static boolean isValidString(String str) {
        // Also rejects the literal text "null" in any letter case.
        return !TextUtils.isEmpty(str) && !"null".equalsIgnoreCase(str);
    }
    
    public static String getVersionDisplay(Context context) {
        String display = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // If the lookup fails, the can_not_find_version_name string is used instead.
            display = context.getString(R.string.version_name) + pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            display = context.getString(R.string.can_not_find_version_name);
        }
        return display;
    }
    
}
