// Stand-in for the outside com.android.pc library (no package served): see README.
package com.android.pc.utilsplus;

import android.content.Context;
import android.widget.Toast;

public class MessageUtils {
	public static void showMessage(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
