// Stand-in for the Android support library's android.support.v4.app.FragmentManager: holds the
// fragments of an activity (or of a parent fragment), runs their transactions on the main looper
// and moves them through their lifecycle along with their host.
package android.support.v4.app;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentManager {

    final FragmentActivity mActivity;
    final Fragment mParent;
    final ArrayList<Fragment> mAdded = new ArrayList<>();
    final ArrayList<FragmentTransaction> mPending = new ArrayList<>();
    int mState = Fragment.INITIALIZING;
    boolean mDestroyed;
    private boolean mExecuting;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mExecCommit = new Runnable() {
        @Override
        public void run() {
            executePendingTransactions();
        }
    };

    FragmentManager(FragmentActivity activity, Fragment parent) {
        mActivity = activity;
        mParent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    @Nullable
    public Fragment findFragmentById(int id) {
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            if (mAdded.get(i).mContainerId == id) {
                return mAdded.get(i);
            }
        }
        return null;
    }

    @Nullable
    public Fragment findFragmentByTag(String tag) {
        if (tag == null) {
            return null;
        }
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            if (tag.equals(mAdded.get(i).mTag)) {
                return mAdded.get(i);
            }
        }
        return null;
    }

    /**
     * A nested call returns false and does nothing, and this method is package-private; the
     * library's FragmentManager makes it public and throws IllegalStateException when it is
     * already executing transactions.
     */
    boolean executePendingTransactions() {
        if (mExecuting) {
            return false;
        }
        boolean didSomething = false;
        mExecuting = true;
        try {
            while (!mPending.isEmpty()) {
                mPending.remove(0).run();
                didSomething = true;
            }
        } finally {
            mExecuting = false;
        }
        return didSomething;
    }

    /**
     * A destroyed manager drops the transaction silently here; the library throws
     * IllegalStateException unless the commit allows state loss.
     */
    void enqueue(FragmentTransaction transaction) {
        if (mDestroyed) {
            return;
        }
        mPending.add(transaction);
        mHandler.removeCallbacks(mExecCommit);
        mHandler.post(mExecCommit);
    }

    void addFragment(Fragment f) {
        if (mAdded.contains(f)) {
            throw new IllegalStateException("Fragment already added: " + f);
        }
        mAdded.add(f);
        f.mAdded = true;
        f.mDetached = false;
        moveFragmentToState(f, mState);
    }

    void removeFragment(Fragment f) {
        mAdded.remove(f);
        f.mAdded = false;
        moveFragmentToState(f, Fragment.INITIALIZING);
    }

    void showFragment(Fragment f, boolean show) {
        if (f.mHidden != show) {
            return;
        }
        f.mHidden = !show;
        if (f.mView != null) {
            f.mView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        f.onHiddenChanged(!show);
    }

    /** Brings this manager and every fragment it holds to the host's new state. */
    void moveToState(int newState) {
        mState = newState;
        for (Fragment f : new ArrayList<>(mAdded)) {
            moveFragmentToState(f, newState);
        }
        if (newState == Fragment.INITIALIZING) {
            mDestroyed = true;
            mPending.clear();
            mHandler.removeCallbacks(mExecCommit);
        }
    }

    private ViewGroup findContainer(int id) {
        if (id == 0) {
            return null;
        }
        View v = null;
        if (mParent != null) {
            if (mParent.mView != null) {
                v = mParent.mView.findViewById(id);
            }
        } else {
            v = mActivity.findViewById(id);
        }
        if (!(v instanceof ViewGroup)) {
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(id)
                    + " for fragment " + this);
        }
        return (ViewGroup) v;
    }

    /**
     * The user-visible hint is never read, so a fragment with the hint off is still started and
     * resumed; the library defers that fragment's start until the hint turns on.
     */
    void moveFragmentToState(Fragment f, int newState) {
        if (!f.mAdded && newState > Fragment.INITIALIZING) {
            newState = Fragment.INITIALIZING;
        } else if (f.mDetached && newState > Fragment.CREATED) {
            newState = Fragment.CREATED;
        }
        while (f.mState < newState) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.mActivity = mActivity;
                    f.mParentFragment = mParent;
                    f.onAttach((android.content.Context) mActivity);
                    f.onCreate(null);
                    break;
                case Fragment.CREATED:
                    ViewGroup container = findContainer(f.mContainerId);
                    f.mContainer = container;
                    LayoutInflater inflater = mActivity.getLayoutInflater();
                    f.mView = f.onCreateView(inflater, container, null);
                    if (f.mView != null) {
                        if (container != null) {
                            container.addView(f.mView);
                        }
                        if (f.mHidden) {
                            f.mView.setVisibility(View.GONE);
                        }
                        f.onViewCreated(f.mView, null);
                    }
                    f.onActivityCreated(null);
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.onStart();
                    break;
                case Fragment.STARTED:
                    f.onResume();
                    break;
                default:
                    break;
            }
            f.mState++;
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.moveToState(f.mState);
            }
        }
        while (f.mState > newState) {
            f.mState--;
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.moveToState(f.mState);
            }
            switch (f.mState) {
                case Fragment.STARTED:
                    f.onPause();
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.onStop();
                    break;
                case Fragment.CREATED:
                    f.onDestroyView();
                    if (f.mView != null && f.mContainer != null) {
                        f.mContainer.removeView(f.mView);
                    }
                    f.mView = null;
                    f.mContainer = null;
                    break;
                case Fragment.INITIALIZING:
                    f.onDestroy();
                    f.onDetach();
                    f.mChildFragmentManager = null;
                    f.mActivity = null;
                    f.mParentFragment = null;
                    break;
                default:
                    break;
            }
        }
    }

    void dispatchLowMemory() {
        for (Fragment f : new ArrayList<>(mAdded)) {
            f.onLowMemory();
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.dispatchLowMemory();
            }
        }
    }
}
