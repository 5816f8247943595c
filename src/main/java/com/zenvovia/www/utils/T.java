/*
 * Shows short toast messages with a custom view: a bg_toast background with centered white text.
 * One static Toast is reused, so each call swaps in a new view and replaces the previous message,
 * and hideToast cancels that shared instance. With an Activity context the work is posted through
 * runOnUiThread, so callers on any thread can use it. Other contexts build and show the toast on
 * the calling thread. The Activity path uses 14sp text with 100/20 margins, and the other path
 * uses 15sp text with no layout params.
 */
package com.zenvovia.www.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvovia.www.R;

/**
 * Toast提示信息类
 */

public class T {

    /**
     * Created with the context of the first call that needs it and kept for every later call.
     */
    private static Toast toast;

    public static void hideToast() {
        if (null != toast) {
            toast.cancel();
        }
    }

    public static void showMessage(final Context context, int resId) {
        // Resolves the string resource, then delegates to the String overload.
        showMessage(context, context.getString(resId));
    }

    public static void showMessage(final Context context, final String text) {
        if(context instanceof Activity){
            Activity mActivity=(Activity)context;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (toast == null) {
                        // Created inside the runnable, so on the Activity path construction
                        // happens on the UI thread.
                        toast = new Toast(context);
                        toast.setDuration(Toast.LENGTH_SHORT);
                    }
                    LinearLayout mLinearLayout = new LinearLayout(context);
                    mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    mLinearLayout.setBackgroundResource(R.drawable.bg_toast);
                    mLinearLayout.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mParams.setMargins(100, 20, 100, 20);

                    TextView mTextView = new TextView(context);
                    mTextView.setGravity(Gravity.CENTER);
                    mTextView.setTextColor(context.getResources().getColor(android.R.color.white));
                    mTextView.setTextSize(14);
                    mTextView.setLayoutParams(mParams);
                    mLinearLayout.addView(mTextView);

                    mTextView.setText(text);
                    // A fresh layout replaces the shared toast's view on every call, so the last
                    // message shown wins.
                    toast.setView(mLinearLayout);
                    toast.show();
                }
            });
        }else{
            if (toast == null) {
                toast = new Toast(context);
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            LinearLayout mLinearLayout = new LinearLayout(context);
            mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            mLinearLayout.setBackgroundResource(R.drawable.bg_toast);
            mLinearLayout.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mParams.setMargins(100, 20, 100, 20);

            TextView mTextView = new TextView(context);
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setTextColor(context.getResources().getColor(android.R.color.white));
            mTextView.setTextSize(15);
            mLinearLayout.addView(mTextView);

            mTextView.setText(text);
            toast.setView(mLinearLayout);
            toast.show();
        }
    }
}
