/*
 * Text checks: isEmpty delegates to TextUtils.isEmpty. isValidateJanaganana returns false followed
 * by a message for an empty string, and true otherwise, including for null.
 */
package org.vellanor.aarti.utils;

import android.content.Context;
import android.text.TextUtils;

public class Validation {
	
	private static final String tag = "Validation";
	private Context context;
	private int width;

	public Validation(Context context) {
		this.context = context;
	}

	public static boolean isEmpty(String text) {
	    return TextUtils.isEmpty(text);
	}


	public static String isValidateJanaganana(Context c, String str){
		if (str!=null && str.length() == 0) {
			return "falseJanagana No can not be blank";
		}
		return "true";
	}
}
