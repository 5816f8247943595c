/*
 * Shows a short Snackbar message anchored to a given view.
 */
package com.zenvovia.www.utils;

import android.support.design.widget.Snackbar;
import android.view.View;

public class ScackBarUtils {

    public static void showText(View v, String str) {
        // setDuration passes the same short length that make already set.
        Snackbar.make(v, str, Snackbar.LENGTH_SHORT).setDuration(Snackbar.LENGTH_SHORT).show();
    }

}
