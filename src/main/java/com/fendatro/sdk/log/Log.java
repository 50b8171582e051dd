/*
 * Wraps android.util.Log with a global on/off switch and caller details. Each call reads its
 * caller's file, method and line from a new Throwable's stack trace into shared static fields, and
 * createLog then prefixes the message with them. Logging is on by default, and init turns it off
 * only when the asset Log.ini holds exactly "false". In both e methods and in i(text), messages
 * over LOG_MAXLENGTH characters are trimmed and sent in chunks under the default tag, without the
 * caller prefix.
 */
package com.fendatro.sdk.log;

import android.app.Application;
import android.text.TextUtils;

import java.io.InputStream;

public class Log {
	/**
	 * Starts true, so calls made before init, or when init is never called, are logged.
	 */
	private static boolean Debug = true;
	static String className;// 类名
	static String methodName;// 方法名
	static int lineNumber;// 行数
	private static String tag = "fendatro";
	/**
	 * Limit per message; longer text is split into pieces of this many characters.
	 */
	private static int LOG_MAXLENGTH = 4000;

	public static void init(Application application) {
		Debug = initLog(application);
	}

	/**
	 * try to open Log.ini
	 * 
	 * @return logging stays on unless "Log.ini" exists and contains exactly
	 *         "false"
	 */
	private static boolean initLog(Application application) {
		String filestring = "";
		try {
			InputStream instream = application.getAssets().open("Log.ini");
			int size = instream.available();
			byte[] buffer = new byte[size];
			instream.read(buffer);
			instream.close();
			filestring = new String(buffer, "UTF-8");

		} catch (Exception e) {
			// The failure message goes through i with the switch still at its current value.
			i(e.getMessage());
			filestring = "";
		}
		// A missing or empty file keeps logging on; only the exact text "false" disables it, so
		// "false" followed by a newline, or " false", leaves it on.
		if (TextUtils.isEmpty(filestring))
			return true;
		else
			return !filestring.equals("false");
	}

	private static boolean isDebuggable() {
		return Debug;
	}

	private static String createLog(String log) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("methodName : " + methodName).append("(" + className).append(":").append(lineNumber)
				.append(")---").append("\t" + log);
		return buffer.toString();
	}

	private static void getMethodNames(StackTraceElement[] sElements) {
		// Element 0 is the Log method that built the Throwable, so element 1 is the code that
		// called it.
		className = sElements[1].getFileName();
		methodName = sElements[1].getMethodName();
		lineNumber = sElements[1].getLineNumber();
	}

	public static void e(String text) {
		if (!isDebuggable() || TextUtils.isEmpty(text))
			return;
		getMethodNames(new Throwable().getStackTrace());
		if (text.length() > LOG_MAXLENGTH) {
			text = text.trim();
			int index = 0;
			// For 9000 characters the chunks are 0–4000, 4000–8000 and 8000–9000; each is trimmed
			// again before output.
			while (index < text.length()) {
				String sub;
				if (text.length() <= index + LOG_MAXLENGTH) {
					sub = text.substring(index);
				} else {
					sub = text.substring(index, index + LOG_MAXLENGTH);
				}

				index += LOG_MAXLENGTH;
				android.util.Log.e(tag, sub.trim());
			}
		} else {
			android.util.Log.e(tag, createLog(text));
		}
	}

	public static void e(String tag1, String text) {
		if (!isDebuggable())
			return;
		getMethodNames(new Throwable().getStackTrace());

		if (text.length() > LOG_MAXLENGTH) {
			text = text.trim();
			int index = 0;
			while (index < text.length()) {
				String sub;
				if (text.length() <= index + LOG_MAXLENGTH) {
					sub = text.substring(index);
				} else {
					sub = text.substring(index, index + LOG_MAXLENGTH);
				}

				index += LOG_MAXLENGTH;
				// Chunks go to the default tag even when tag1 is given; tag1 is used only on the
				// short path.
				android.util.Log.e(tag, sub.trim());
			}
		} else {
			if (!TextUtils.isEmpty(tag1)) {
				android.util.Log.e(tag1, createLog(text));
			} else {
				android.util.Log.e(tag, createLog(text));
			}
		}
	}

	public static void i(String text) {
		if (!isDebuggable())
			return;
		getMethodNames(new Throwable().getStackTrace());

		if (text.length() > LOG_MAXLENGTH) {
			text = text.trim();
			int index = 0;
			while (index < text.length()) {
				String sub;
				if (text.length() <= index + LOG_MAXLENGTH) {
					sub = text.substring(index);
				} else {
					sub = text.substring(index, index + LOG_MAXLENGTH);
				}

				index += LOG_MAXLENGTH;
				android.util.Log.i(tag, sub.trim());
			}
		} else {

			android.util.Log.i(tag, createLog(text));
		}
	}

	public static void i(String tag1, String text) {
		if (!isDebuggable())
			return;
		getMethodNames(new Throwable().getStackTrace());
		// This overload has no chunking, so long text goes to android.util.Log whole.
		if (!TextUtils.isEmpty(tag1)) {
			android.util.Log.i(tag1, createLog(text));
		} else {
			android.util.Log.i(tag, createLog(text));
		}
	}

	public static void d(String text) {
		if (!isDebuggable())
			return;
		getMethodNames(new Throwable().getStackTrace());
		android.util.Log.d(tag, createLog(text));
	}

	public static void v(String text) {
		if (!isDebuggable())
			return;
		getMethodNames(new Throwable().getStackTrace());
		android.util.Log.v(tag, createLog(text));
	}

	public static void w(String text) {
		if (!isDebuggable())
			return;
		getMethodNames(new Throwable().getStackTrace());
		android.util.Log.w(tag, createLog(text));
	}

	public static void wtf(String text) {
		if (!isDebuggable())
			return;
		getMethodNames(new Throwable().getStackTrace());
		android.util.Log.wtf(tag, createLog(text));
	}

}
