package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for Umeng's UmengUpdateAgent: there is no update service, so the check finds no new
 * version and shows nothing.
 */
public class UmengUpdateAgent {

	public static void update(Context context) {
	}
}
