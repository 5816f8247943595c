// Stand-in for the Android support library's android.support.design.widget.Snackbar: shows its text
// in a dark bar at the bottom of the nearest content FrameLayout above the given view, one bar at a
// time, and takes it away after the duration.
package android.support.design.widget;

import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class Snackbar {

    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private static final int SHORT_DURATION_MS = 1500;
    private static final int LONG_DURATION_MS = 2750;

    private static Snackbar sShown;

    private final ViewGroup mTargetParent;
    private final TextView mView;
    private int mDuration;
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private Snackbar(ViewGroup parent, CharSequence text) {
        mTargetParent = parent;
        mView = new TextView(parent.getContext());
        mView.setText(text);
        mView.setTextColor(0xFFFFFFFF);
        mView.setBackgroundColor(0xFF323232);
        mView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                parent.getResources().getDisplayMetrics());
        mView.setPadding(pad + pad / 2, pad, pad + pad / 2, pad);
    }

    @NonNull
    public static Snackbar make(@NonNull View view, @NonNull CharSequence text, int duration) {
        ViewGroup parent = findSuitableParent(view);
        if (parent == null) {
            throw new IllegalArgumentException(
                    "No suitable parent found from the given view. Please provide a valid view.");
        }
        Snackbar snackbar = new Snackbar(parent, text);
        snackbar.setDuration(duration);
        return snackbar;
    }

    /**
     * Only FrameLayouts are considered here; the library's Snackbar also stops at a
     * CoordinatorLayout, which this stub never picks.
     */
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        while (view != null) {
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                }
                fallback = (ViewGroup) view;
            }
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return fallback;
    }

    @NonNull
    public Snackbar setDuration(int duration) {
        mDuration = duration;
        return this;
    }

    public void show() {
        if (sShown != null) {
            sShown.dismiss();
        }
        sShown = this;
        mTargetParent.addView(mView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (mDuration != LENGTH_INDEFINITE) {
            mView.postDelayed(mHide, mDuration == LENGTH_LONG ? LONG_DURATION_MS
                    : mDuration == LENGTH_SHORT ? SHORT_DURATION_MS : mDuration);
        }
    }

    /**
     * The bar is removed at once and this method is private; the library's Snackbar animates the
     * bar out and makes dismiss() public.
     */
    private void dismiss() {
        mView.removeCallbacks(mHide);
        if (mView.getParent() != null) {
            mTargetParent.removeView(mView);
        }
        if (sShown == this) {
            sShown = null;
        }
    }
}
