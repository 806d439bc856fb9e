/*
 * Receives the WeChat SDK's callbacks: the intent that creates the activity and any later one both
 * go to IWXAPI.handleIntent, which calls back onReq or onResp. Only a SendAuth response with
 * ERR_OK writes its code into the shared QuanStatic.code, and every callback ends in finish, so
 * the activity shows nothing of its own.
 */
package com.lanlanix.meetos.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanlanix.meetos.util.QuanStatic;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调: 登录授权成功时记下 code, LoginActivity 在 onResume 中用它登录
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent returns this newest one rather than the one
        // that first created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            QuanStatic.code = ((SendAuth.Resp) resp).code;
        }
        finish();
    }
}
