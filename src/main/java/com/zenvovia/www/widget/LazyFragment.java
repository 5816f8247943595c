package com.zenvovia.www.widget;

import android.support.v4.app.Fragment;

/**
 * A pager page that loads its data only when it is shown: the pager's visibility hint sets
 * isVisible and, each time the page becomes visible, lazyLoad runs. A subclass loads there once
 * its own view is ready (it also calls lazyLoad from onCreateView for a page that was made
 * visible before its view existed).
 */
public abstract class LazyFragment extends Fragment {

    /** Whether the page is the one the pager shows. */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint may be set before onCreateView and again on every return to the page, so
        // lazyLoad can run with no view and more than once.
        isVisible = getUserVisibleHint();
        if (isVisible) {
            lazyLoad();
        }
    }

    /**
     * Runs on each show, not only the first. A subclass has to guard against a missing view and
     * against loading twice.
     */
    protected abstract void lazyLoad();
}
