// Stand-in for the Alibaba auth SDK's Session: the signed-in Taobao account; empty when signed out.
package com.ali.auth.third.core.model;

public class Session {
    public String openId;
    public String nick;
    public String avatarUrl;
}
