package com.bykv.vk.openvk.component.video.api.d;

import android.text.TextUtils;
import android.util.Log;

public class n {

	// whether logging is enabled
	private static boolean at = false;
	
	// minimum log level
	private static int dd = Log.INFO;
	
	// tag prefix
	private static String n = "";

	// sets the minimum log level
	public static void at(int level) {
		dd = level;
	}
	
	// enables logging at debug level
	public static void at() {
		at = true;
		at(Log.DEBUG);
	}

	// returns whether logging is enabled
	public static boolean dd() {
		return at;
	}
	
	// debug
	public static void at(String msg) {
		if (!at) {
			return;
		}
		
		at("Logger", msg);
	}
	
	// debug
	public static void at(String title, String msg) {
		if (!at) {
			return;
		}
		
		if (msg == null) {
			return;
		}

		if (dd <= Log.DEBUG) {
			Log.d(qx(title), msg);
		}
	}
	
	// debug
	public static void at(String title, String msg, Throwable e) {
		if (!at) {
			return;
		}
		
		if (msg == null && e== null) {
			return;
		}

		if (dd <= Log.DEBUG) {
			Log.d(qx(title), msg, e);
		}
	}
	
	// verbose output, gated by debug level
	public static void at(String title, Object... msg) {
		if (!at) {
			return;
		}
		
		if (msg == null) {
			return;
		}
		
		if (dd <= Log.DEBUG) {
			Log.v(qx(title), at(msg));
		}
	}
	
	// info
	public static void dd(String msg) {
		if (!at) {
			return;
		}
		
		dd("Logger", msg);
	}
	
	// info
	public static void dd(String title, String msg) {
		if (!at) {
			return;
		}
		
		if (msg == null) {
			return;
		}
		
		if (dd <= Log.INFO) {
			Log.i(qx(title), msg);
		}
	}
	
	// info
	public static void dd(String title, String msg, Throwable e) {
		if (!at) {
			return;
		}
		
		if (msg == null && e== null) {
			return;
		}
		
		if (dd <= Log.INFO) {
			Log.i(qx(title), msg, e);
		}
	}
	
	// verbose output, gated by info level
	public static void dd(String title, Object... msg) {
		if (!at) {
			return;
		}
		
		if (msg == null) {
			return;
		}
		
		if (dd <= Log.INFO) {
			Log.v(qx(title), at(msg));
		}
	}
	
	// warn
	public static void n(String title, String msg) {
		if (!at) {
			return;
		}
		
		if (msg == null) {
			return;
		}
		
		if (dd <= Log.WARN) {
			Log.w(qx(title), msg);
		}
	}
	
	// error
	public static void n(String msg) {
		if (!at) {
			return;
		}
		
		qx("Logger", msg);
	}
	
	// error
	public static void qx(String title, String msg) {
		if (!at) {
			return;
		}
		
		if (msg == null) {
			return;
		}
		
		if (dd <= Log.ERROR) {
			Log.e(qx(title), msg);
		}
	}
	
	// error
	public static void n(String title, String msg, Throwable e) {
		if (!at) {
			return;
		}
		
		if (msg == null && e== null) {
			return;
		}
		
		if (dd <= Log.ERROR) {
			Log.e(qx(title), msg, e);
		}
	}
	
	// joins the values, each followed by a space
	private static String at(Object... info) {
		if (info == null || info.length == 0) {
			return "";
		}

		StringBuilder builder = new StringBuilder();
		
		for (Object obj : info) {
			if (obj != null) {
				builder.append(obj.toString());
			} else {
				builder.append(" null ");
			}
			
			builder.append(" ");
		}
		
		return builder.toString();
	}
	
	// prefixes the tag when one is set
	private static String qx(String title) {
		if (TextUtils.isEmpty(n)) {
			return title;
		} else {		
			return at(new Object[]{"[" + n + "]-[" + title + "]"});
		}
	}
	
}
