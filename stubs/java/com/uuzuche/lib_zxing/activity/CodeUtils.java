// Stand-in for lib_zxing's CodeUtils (com.uuzuche:lib_zxing): the scan screen's layout argument,
// the torch switch (a device: the stand-in keeps what was asked) and the decode callback.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

public class CodeUtils {

    public static final String LAYOUT_ID = "layout_id";

    /**
     * Whether the app last asked for the camera light on; there is no torch to switch.
     */
    public static boolean lightEnabled;

    public static void setFragmentArgs(CaptureFragment captureFragment, int layoutId) {
        if (captureFragment == null || layoutId == -1) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(LAYOUT_ID, layoutId);
        captureFragment.setArguments(bundle);
    }

    public static void isLightEnable(boolean isEnable) {
        lightEnabled = isEnable;
    }

    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }
}
