/*
 * A static logger over android.util.Log that can be switched on and off. The at, dd, n and qx
 * calls pass a message on only when at() has turned logging on and the minimum level allows the
 * message's level. Each entry point first returns if logging is off, then drops a null message,
 * then compares minLevel with its own level. Tags come from tag(), which wraps the title with
 * tagPrefix when the prefix is not empty.
 */
package com.bykv.vk.openvk.component.video.api.d;

import android.text.TextUtils;
import android.util.Log;

public class n {

	// whether logging is enabled
	private static boolean enabled = false;
	
	// minimum log level
	private static int minLevel = Log.INFO;
	
	// tag prefix
	private static String tagPrefix = "";

	// sets the minimum log level
	public static void at(int level) {
		minLevel = level;
	}
	
	// enables logging at debug level
	public static void at() {
		enabled = true;
		// Lowering the threshold to DEBUG lets every level through.
		at(Log.DEBUG);
	}

	// returns whether logging is enabled
	public static boolean dd() {
		return enabled;
	}
	
	// debug
	public static void at(String msg) {
		if (!enabled) {
			return;
		}
		
		at("Logger", msg);
	}
	
	// debug
	public static void at(String title, String msg) {
		if (!enabled) {
			return;
		}
		
		if (msg == null) {
			return;
		}

		if (minLevel <= Log.DEBUG) {
			Log.d(tag(title), msg);
		}
	}
	
	// debug
	public static void at(String title, String msg, Throwable e) {
		if (!enabled) {
			return;
		}
		
		// The call is skipped only when both are null, so a throwable with no message is still
		// logged.
		if (msg == null && e== null) {
			return;
		}

		if (minLevel <= Log.DEBUG) {
			Log.d(tag(title), msg, e);
		}
	}
	
	// verbose output, gated by debug level
	public static void at(String title, Object... msg) {
		if (!enabled) {
			return;
		}
		
		if (msg == null) {
			return;
		}
		
		if (minLevel <= Log.DEBUG) {
			Log.v(tag(title), join(msg));
		}
	}
	
	// info
	public static void dd(String msg) {
		if (!enabled) {
			return;
		}
		
		dd("Logger", msg);
	}
	
	// info
	public static void dd(String title, String msg) {
		if (!enabled) {
			return;
		}
		
		if (msg == null) {
			return;
		}
		
		if (minLevel <= Log.INFO) {
			Log.i(tag(title), msg);
		}
	}
	
	// info
	public static void dd(String title, String msg, Throwable e) {
		if (!enabled) {
			return;
		}
		
		if (msg == null && e== null) {
			return;
		}
		
		if (minLevel <= Log.INFO) {
			Log.i(tag(title), msg, e);
		}
	}
	
	// verbose output, gated by info level
	public static void dd(String title, Object... msg) {
		if (!enabled) {
			return;
		}
		
		if (msg == null) {
			return;
		}
		
		if (minLevel <= Log.INFO) {
			Log.v(tag(title), join(msg));
		}
	}
	
	// warn
	public static void n(String title, String msg) {
		if (!enabled) {
			return;
		}
		
		if (msg == null) {
			return;
		}
		
		if (minLevel <= Log.WARN) {
			Log.w(tag(title), msg);
		}
	}
	
	// error
	public static void n(String msg) {
		if (!enabled) {
			return;
		}
		
		qx("Logger", msg);
	}
	
	// error
	public static void qx(String title, String msg) {
		if (!enabled) {
			return;
		}
		
		if (msg == null) {
			return;
		}
		
		if (minLevel <= Log.ERROR) {
			Log.e(tag(title), msg);
		}
	}
	
	// error
	public static void n(String title, String msg, Throwable e) {
		if (!enabled) {
			return;
		}
		
		if (msg == null && e== null) {
			return;
		}
		
		if (minLevel <= Log.ERROR) {
			Log.e(tag(title), msg, e);
		}
	}
	
	// joins the values, each followed by a space
	private static String join(Object... info) {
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
	private static String tag(String title) {
		if (TextUtils.isEmpty(tagPrefix)) {
			return title;
		} else {		
			// With prefix "sdk" and title "Net" this gives "[sdk]-[Net] ", keeping the trailing
			// space that join adds.
			return join(new Object[]{"[" + tagPrefix + "]-[" + title + "]"});
		}
	}
	
}
