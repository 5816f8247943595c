// Stand-in for the Android support library's android.support.v4.app.FragmentActivity: an Activity
// that owns a FragmentManager and hands its own lifecycle and activity results on to its fragments.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;

public class FragmentActivity extends Activity {

    private final FragmentManager mFragments = new FragmentManager(this, null);
    private final SparseArray<Fragment> mRequestFragments = new SparseArray<>();
    private int mNextRequestIndex;

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Only the fragments' state is moved: savedInstanceState is not handed to them, so none
        // are restored after the activity is recreated, unlike the library's FragmentActivity,
        // which rebuilds them from the saved state.
        super.onCreate(savedInstanceState);
        mFragments.moveToState(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragments.moveToState(Fragment.ACTIVITY_CREATED);
        mFragments.executePendingTransactions();
        mFragments.moveToState(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mFragments.executePendingTransactions();
        mFragments.moveToState(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFragments.moveToState(Fragment.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFragments.moveToState(Fragment.ACTIVITY_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragments.moveToState(Fragment.INITIALIZING);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mFragments.dispatchLowMemory();
    }

    /** Tags the request code with the fragment's index (upper 16 bits) so the result finds it. */
    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (requestCode == -1) {
            startActivityForResult(intent, -1);
            return;
        }
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
        int index = mNextRequestIndex;
        mNextRequestIndex = (mNextRequestIndex + 1) % 0xfffe;
        mRequestFragments.put(index, fragment);
        startActivityForResult(intent, ((index + 1) << 16) + (requestCode & 0xffff));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int requestIndex = requestCode >> 16;
        if (requestIndex != 0) {
            requestIndex--;
            Fragment fragment = mRequestFragments.get(requestIndex);
            mRequestFragments.remove(requestIndex);
            if (fragment != null) {
                fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
