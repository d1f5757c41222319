/*
 * Helpers that turn name-value pairs into a Bundle or a query string, add the stored user's id,
 * token and app version to a url, and read a stream into a String.
 */
package com.lanvovio.app.http;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanvovio.app.AppConfig;
import com.lanvovio.app.model.User;
import com.lanvovio.app.utils.UserPrefs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.NameValuePair;

public class HttpUtils {

	public static Bundle buildParams(List<NameValuePair> params) {
		Bundle bundle = new Bundle();
		if (params != null) {
			for (NameValuePair param : params) {
				// A null list yields an empty Bundle, and a repeated name keeps only its last
				// value.
				bundle.putString(param.getName(), param.getValue());
			}
			return bundle;
		}
		return bundle;
	}

	/**
	 * 添加用户信息
	 */
	public static StringBuilder appendUserParams(String url, Context context) {
		StringBuilder sb = new StringBuilder(url);
		if (!TextUtils.isEmpty(url)) {
			User user = UserPrefs.getInstance().getUser();
			if (user != null) {
				// Parameters are joined with '&', so the url should already hold a query part;
				// with no stored user, or an empty url, it comes back unchanged.
				sb.append("&uid=").append(user.getUserid());
				sb.append("&token=").append(user.getToken());

				// 应用版本
				sb.append("&version=").append(AppConfig.getInstance().getVersionCode());
			}
			return sb;
		} else {
			return sb;
		}
	}

	public static String buildUrl(String url, List<NameValuePair> params,
			Context context) {

		StringBuilder sb = appendUserParams(url, context);

		if (params != null) {
			for (NameValuePair param : params) {
				sb.append("&").append(param.getName()).append("=")
						.append(param.getValue());
			}
		}
		return sb.toString();
	}

	public static String readStream(InputStream is) throws IOException {

		if (is != null) {
			byte[] buffer = new byte[128];
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int count = -1;
			try {
				// Reads 128-byte chunks until read returns -1, closes the stream even if a read
				// fails, and decodes the bytes with the platform default charset.
				while ((count = is.read(buffer)) > -1) {
					bos.write(buffer, 0, count);
				}
			} finally {
				is.close();
			}
			bos.flush();
			bos.close();
			return bos.toString();
		}
		return "";
	}
}
