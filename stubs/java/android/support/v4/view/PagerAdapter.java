// Stand-in for the Android support library's android.support.v4.view.PagerAdapter: the page source
// of a ViewPager; notifyDataSetChanged() makes the pager check its pages again.
package android.support.v4.view;

import android.database.DataSetObserver;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    private DataSetObserver mViewPagerObserver;

    public abstract int getCount();

    public void startUpdate(@NonNull ViewGroup container) {
    }

    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

    public void finishUpdate(@NonNull ViewGroup container) {
    }

    public abstract boolean isViewFromObject(@NonNull View view, @NonNull Object object);

    public int getItemPosition(@NonNull Object object) {
        return POSITION_UNCHANGED;
    }

    /**
     * Only the pager's observer hears this; the support library also notifies observers added with
     * registerDataSetObserver, which this stub lacks.
     */
    public void notifyDataSetChanged() {
        if (mViewPagerObserver != null) {
            mViewPagerObserver.onChanged();
        }
    }

    void setViewPagerObserver(DataSetObserver observer) {
        mViewPagerObserver = observer;
    }

    @Nullable
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
