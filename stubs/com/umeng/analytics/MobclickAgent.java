// Stand-in for Umeng's MobclickAgent: the analytics service is not rebuilt here; plain no-op stand-in.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
