package com.brivotor.lib.util;

import com.brivotor.lib.A5Lib;

public class CommUtils {
	/**
	 * The id of the string resource called name in the package, 0 when there is none.
	 */
	public static int getResString(String packageName, String name) {
		return getResId(packageName, name, "string");
	}

	/**
	 * The id of the array resource called name in the package, 0 when there is none.
	 */
	public static int getResArray(String packageName, String name) {
		return getResId(packageName, name, "array");
	}

	// Looked up in the resources of the activity last given to A5Lib.onCreate.
	private static int getResId(String packageName, String name, String type) {
		return A5Lib.activity.getResources().getIdentifier(name, type, packageName);
	}
}
