// Stand-in for the Alibaba Baichuan SDK's AlibcLogin (Taobao sign-in): a plain stand-in. A
// sign-in answers with the account that a run or test handed over with setAccount, or with an
// error when none was.
package com.alibaba.baichuan.trade.biz.login;

import android.os.Handler;
import android.os.Looper;

import com.ali.auth.third.core.model.Session;

public class AlibcLogin {

    /** Error code of a sign-in with no account to answer with. */
    public static final int NO_ACCOUNT = -1;

    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private static Session account;

    private Session session = new Session();

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    /** The Taobao account a sign-in answers with; null for none. */
    public static void setAccount(String openId, String nick, String avatarUrl) {
        if (openId == null) {
            account = null;
            return;
        }
        account = new Session();
        account.openId = openId;
        account.nick = nick;
        account.avatarUrl = avatarUrl;
    }

    public Session getSession() {
        return session;
    }

    public void showLogin(final AlibcLoginCallback callback) {
        final Session signedIn = account;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (signedIn == null) {
                    callback.onFailure(NO_ACCOUNT, "no account signed in");
                    return;
                }
                session = signedIn;
                callback.onSuccess(0);
            }
        });
    }

    public void logout(final AlibcLoginCallback callback) {
        session = new Session();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(0);
            }
        });
    }
}
