// Stand-in for the Alibaba Baichuan SDK's AlibcLoginCallback: the answer to a Taobao sign-in.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int loginResult);

    void onFailure(int code, String msg);
}
