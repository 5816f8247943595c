// Stand-in for the Umeng social SDK's PlatformConfig: the platform keys. Nothing configures a key
// here, so every platform's key stays empty.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {

    public static final Map<SHARE_MEDIA, Platform> configs = new EnumMap<>(SHARE_MEDIA.class);

    static {
        configs.put(SHARE_MEDIA.SINA, new SinaWeibo());
    }

    public interface Platform {
    }

    public static class SinaWeibo implements Platform {
        public String appKey = null;
    }
}
