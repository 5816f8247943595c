// Stand-in for the Android support library's android.support.v4.app.FragmentTransaction: a list of
// add/replace/remove/hide/show operations that its FragmentManager runs on commit.
package android.support.v4.app;

import android.support.annotation.IdRes;
import android.support.annotation.Nullable;

import java.util.ArrayList;

public class FragmentTransaction {

    private static final int OP_ADD = 1;
    private static final int OP_REPLACE = 2;
    private static final int OP_REMOVE = 3;
    private static final int OP_HIDE = 4;
    private static final int OP_SHOW = 5;
    private static final int OP_DETACH = 6;
    private static final int OP_ATTACH = 7;

    private final FragmentManager mManager;
    private final ArrayList<Object[]> mOps = new ArrayList<>();
    private boolean mCommitted;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction add(Fragment fragment, @Nullable String tag) {
        return doAddOp(0, fragment, tag, OP_ADD);
    }

    public FragmentTransaction add(@IdRes int containerViewId, Fragment fragment) {
        return doAddOp(containerViewId, fragment, null, OP_ADD);
    }

    public FragmentTransaction add(@IdRes int containerViewId, Fragment fragment, @Nullable String tag) {
        return doAddOp(containerViewId, fragment, tag, OP_ADD);
    }

    /**
     * The support library throws IllegalArgumentException for a zero container id here; this stub
     * accepts it and records no container.
     */
    public FragmentTransaction replace(@IdRes int containerViewId, Fragment fragment) {
        return doAddOp(containerViewId, fragment, null, OP_REPLACE);
    }

    public FragmentTransaction remove(Fragment fragment) {
        mOps.add(new Object[]{OP_REMOVE, fragment});
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        mOps.add(new Object[]{OP_HIDE, fragment});
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        mOps.add(new Object[]{OP_SHOW, fragment});
        return this;
    }

    /** For the pager adapters: takes the fragment's view down, keeping the fragment. */
    FragmentTransaction detach(Fragment fragment) {
        mOps.add(new Object[]{OP_DETACH, fragment});
        return this;
    }

    /**
     * attach and detach are package-private here but public in the support library.
     */
    FragmentTransaction attach(Fragment fragment) {
        mOps.add(new Object[]{OP_ATTACH, fragment});
        return this;
    }

    /**
     * The support library also throws IllegalStateException here for anonymous, non-public or
     * non-static member fragment classes; this stub does not.
     */
    private FragmentTransaction doAddOp(int containerViewId, Fragment fragment, String tag, int op) {
        if (tag != null) {
            if (fragment.mTag != null && !tag.equals(fragment.mTag)) {
                throw new IllegalStateException("Can't change tag of fragment " + fragment);
            }
            fragment.mTag = tag;
        }
        if (containerViewId != 0) {
            if (fragment.mContainerId != 0 && fragment.mContainerId != containerViewId) {
                throw new IllegalStateException("Can't change container ID of fragment " + fragment);
            }
            fragment.mContainerId = containerViewId;
        }
        mOps.add(new Object[]{op, fragment});
        return this;
    }

    /** Runs the operations on the main looper, as the support library does. */
    public int commit() {
        // The state-loss check is skipped: the support library's commit throws
        // IllegalStateException once the host's state has been saved, but this one behaves as
        // commitAllowingStateLoss.
        return commitAllowingStateLoss();
    }

    public int commitAllowingStateLoss() {
        if (mCommitted) {
            throw new IllegalStateException("commit already called");
        }
        mCommitted = true;
        mManager.enqueue(this);
        return -1;
    }

    public void commitNowAllowingStateLoss() {
        if (mCommitted) {
            throw new IllegalStateException("commit already called");
        }
        mCommitted = true;
        mManager.executePendingTransactions();
        run();
    }

    void run() {
        for (Object[] op : mOps) {
            Fragment f = (Fragment) op[1];
            switch ((Integer) op[0]) {
                case OP_REPLACE:
                    for (Fragment old : new ArrayList<>(mManager.mAdded)) {
                        if (old.mContainerId == f.mContainerId && old != f) {
                            mManager.removeFragment(old);
                        }
                    }
                    if (!mManager.mAdded.contains(f)) {
                        mManager.addFragment(f);
                    }
                    break;
                case OP_ADD:
                    mManager.addFragment(f);
                    break;
                case OP_REMOVE:
                    mManager.removeFragment(f);
                    break;
                case OP_HIDE:
                    mManager.showFragment(f, false);
                    break;
                case OP_SHOW:
                    mManager.showFragment(f, true);
                    break;
                case OP_DETACH:
                    f.mDetached = true;
                    mManager.moveFragmentToState(f, mManager.mState);
                    break;
                case OP_ATTACH:
                    f.mDetached = false;
                    mManager.moveFragmentToState(f, mManager.mState);
                    break;
                default:
                    break;
            }
        }
    }
}
