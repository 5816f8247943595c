// Stand-in for the Umeng social SDK's UMImage: the image of a share, an address or a file path.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
