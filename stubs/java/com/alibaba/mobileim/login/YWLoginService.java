// Stand-in for the instant-messaging SDK (not served by any registry this project reaches):
// login; any id signs in.
package com.alibaba.mobileim.login;

import com.alibaba.mobileim.IMStore;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;

public class YWLoginService {

    public void login(YWLoginParam param, IWxCallback callback) {
        IMStore.signIn(param.getUserId());
        callback.onSuccess();
    }
}
