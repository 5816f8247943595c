// Stand-in for the Android support library's android.support.v4.app.ActivityCompat: hands the
// permission request to the framework Activity.
package android.support.v4.app;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

    protected ActivityCompat() {
    }

    public static void requestPermissions(@NonNull Activity activity, @NonNull String[] permissions,
            int requestCode) {
        // The framework is called directly with no API-level check, unlike the library.
        activity.requestPermissions(permissions, requestCode);
    }
}
