// Stand-in for the Android support library's android.support.v4.content.ContextCompat: the
// framework's own colour lookup and permission check.
package android.support.v4.content;

import android.content.Context;
import android.os.Process;
import android.support.annotation.NonNull;

public class ContextCompat {

    protected ContextCompat() {
    }

    /**
     * Needs API 23, unlike the library.
     */
    public static int getColor(@NonNull Context context, int id) {
        return context.getColor(id);
    }

    public static int checkSelfPermission(@NonNull Context context, @NonNull String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
