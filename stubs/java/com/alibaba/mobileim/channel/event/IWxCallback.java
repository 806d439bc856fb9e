// Stand-in for the instant-messaging SDK (not served by any registry this project reaches):
// result callback of login.
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {

    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}
