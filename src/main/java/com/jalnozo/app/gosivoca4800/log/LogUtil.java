/*
 * Static logging helpers whose short forms pass the class's full name as the tag to the
 * tag-and-message overloads. Those overloads have empty bodies, so the log calls write nothing.
 * The collection forms call toString on each element and hand the result to d, so a null element
 * throws NullPointerException. DebugingTest only prints a fixed banner to standard output.
 */
package com.jalnozo.app.gosivoca4800.log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class LogUtil {
	public static final boolean DEBUG = false;
	private final static String TAG = LogUtil.class.getName();

    public static void w(final String message) {
        w(TAG, message);
	}

	public static void e(final String message) {
		e(TAG, message, null);
	}

	public static void d(final String message) {
		d(TAG, message);
	}

	/**
	 * A Collection argument binds to this overload rather than the Iterable one because Collection
	 * is the more specific type; both loop the same way.
	 */
	public static void d(final Collection<?> objects) {
        Iterator<?> iterator = objects.iterator();
		while (iterator.hasNext()) {
			Object obj = iterator.next();
			d(obj.toString());
		}

	}

	public static void d(final Iterable<?> objects) {
        Iterator<?> iterator = objects.iterator();
		while (iterator.hasNext()) {
			Object obj = iterator.next();
			d(obj.toString());
		}

	}

	public static void i(final String message) {
		i(TAG, message);
	}

	public static void d(final String tag, final String message) {
	}

	public static void e(final String tag, final String message) {
	}

	public static void e(final String tag, final String message, final Throwable throwable) {
	}

	public static void i(final String tag, final String message) {
	}

	public static void w(final String tag, final String message) {
	}



	public static void DebugingTest(ArrayList testList) {
		System.out.println("============ Debugging Parse Data =============");
	}
}
