/*
 * Robolectric tests that drive the login screen against the test backend held by AppTestBase, then
 * check both the screens and the shared static state in QuanStatic. They cover a phone login
 * started from the index's prompt, the login form's input checks, a WeChat answer delivered
 * through WXEntryActivity, and a WeChat login with no network. Login work finishes in the
 * background, so each test waits with waitFor before asserting on the token, the local UserEntity
 * table or the next started intent. The test backend also records the user's phone or openid, so a
 * token can be traced back to the account it belongs to.
 */
package com.lanlanix.meetos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.mobileim.IMStore;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.lanlanix.meetos.activity.IndexActivity;
import com.lanlanix.meetos.activity.IndexActivity_;
import com.lanlanix.meetos.activity.LoginActivity_;
import com.lanlanix.meetos.entity.UserEntity;
import com.lanlanix.meetos.entity.Yuanfk;
import com.lanlanix.meetos.util.QuanStatic;
import com.lanlanix.meetos.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Phone login and WeChat login. */
public class LoginTest extends AppTestBase {

    /** From the index's login prompt: the index that comes back signs the user in to the IM and loads its first page. */
    @Test
    public void phoneLoginStoresTheUserAndReloadsTheIndex() throws Exception {
        // Two accounts: me logs in later, and other supplies a card and an IM message that the
        // reloaded index should show.
        UserEntity me = register("13800000002", "secret1");
        UserEntity other = register("13800000005", "secret1");
        backend.sendCard(other.getToken(), backend.store().labelCode("风景") + ",", "t2登录后", 30.0, 120.0);
        IMStore.send(other.getEncoded(), me.getEncoded(), YWMessageChannel.createTextMessage("你好"));
        // setup() runs create, start and resume, so the index begins its first load while logged
        // out.
        ActivityController<IndexActivity_> indexScreen = Robolectric.buildActivity(IndexActivity_.class, new Intent()).setup();
        screens.add(indexScreen);
        IndexActivity_ index = indexScreen.get();
        // Tapping before the first load is done would reach a half-built index, so the test waits
        // for the value 5 in the static yuanfksMold list.
        waitFor(() -> IndexActivity.yuanfksMold.contains(5));
        // While logged out, sendYFK brings up a MaterialDialog; its positive button starts the
        // login screen.
        index.findViewById(R.id.sendYFK).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        LoginActivity_ login = start(LoginActivity_.class, nextStarted(index));
        indexScreen.pause().stop();
        type(login, R.id.etALogPhone, "13800000002");
        type(login, R.id.etALogPwd, "secret1");
        login.findViewById(R.id.jumpLogin).performClick();
        // The token is filled only when the backend answers, so an empty token means the login has
        // not finished yet.
        waitFor(() -> !QuanStatic.token.isEmpty());
        Intent back = nextStarted(login);
        assertEquals(IndexActivity_.class.getName(), back.getComponent().getClassName());
        assertEquals(me.getEncoded(), QuanStatic.user.getEncoded());
        // The backend resolves the new token to the typed phone, which proves the token was issued
        // for this account.
        assertEquals("13800000002", backend.store().userByToken(QuanStatic.token).phone);
        List<UserEntity> rows = QuanStatic.dataHelper.getDao(UserEntity.class).queryForAll();
        // Exactly one local row: a login stores a single user and its token.
        assertEquals(1, rows.size());
        assertEquals(QuanStatic.token, rows.get(0).getToken());

        // singleTask: the index that is there gets the intent
        indexScreen.newIntent(back).restart().resume();
        String card = backend.store().cardsOf(other.getEncoded()).get(0).encoded;
        // yuanfks can hold items that are not Yuanfk, so the instanceof check guards the cast.
        waitFor(() -> IndexActivity.yuanfks.stream().anyMatch(y -> y instanceof Yuanfk && card.equals(((Yuanfk) y).getEncoded())));
        // The pager is built from yuanfks, so both counts must match after the reload.
        assertEquals(IndexActivity.yuanfks.size(), index.enchantedViewPager.getAdapter().getCount());
        waitFor(() -> index.findViewById(R.id.read).getVisibility() == View.VISIBLE);
    }

    /**
     * The checks run in order: empty phone, a 10-digit phone (one digit short of 11), then empty
     * password, each stopping the login with its own toast.
     */
    @Test
    public void loginChecksItsInputAndShowsTheRefusal() {
        backend.register("13800000003", "secret1");
        LoginActivity_ login = start(LoginActivity_.class, null);
        login.findViewById(R.id.jumpLogin).performClick();
        assertEquals("电话号码不能为空", latestToast());
        type(login, R.id.etALogPhone, "1380000000");
        login.findViewById(R.id.jumpLogin).performClick();
        assertEquals("电话号码不正确", latestToast());
        type(login, R.id.etALogPhone, "13800000003");
        login.findViewById(R.id.jumpLogin).performClick();
        assertEquals("密码不能为空", latestToast());
        // Before a password is typed, the arrow shows login_right.
        assertEquals(R.mipmap.login_right, arrow(login));
        type(login, R.id.etALogPwd, "wrong12");
        // Typing the password alone, with no click, switches the arrow to login_right_white.
        assertEquals(R.mipmap.login_right_white, arrow(login));
        login.findViewById(R.id.jumpLogin).performClick();
        // The wrong-password refusal comes back from the backend, so it is awaited instead of read
        // at once.
        waitFor(() -> "密码错误".equals(latestToast()));
        assertNull(nextStarted(login));
        // A refused login starts no screen and leaves the token empty.
        assertEquals("", QuanStatic.token);
    }

    @Test
    public void wechatLoginWithTheAnswersCode() throws Exception {
        ActivityController<LoginActivity_> controller = Robolectric.buildActivity(LoginActivity_.class).setup();
        LoginActivity_ login = controller.get();
        // No WeChat app is present under Robolectric, so the tap only shows the install prompt.
        login.findViewById(R.id.outWexLogin).performClick();
        assertEquals("请先安装微信", latestToast());

        // Pausing login mirrors WeChat covering it while the user authorizes.
        controller.pause();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-13800000004";
        resp.state = "wechat_sdk_demo";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdkVersion = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        // Starts WXEntryActivity with the SendAuth response bundle and message extras; the entry
        // screen must store the code and finish itself.
        Intent answer = new Intent(login, WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, sdkVersion, "com.tencent.mm"));
        WXEntryActivity entry = start(WXEntryActivity.class, answer);
        assertEquals("wx-13800000004", QuanStatic.code);
        assertTrue(entry.isFinishing());

        controller.resume();
        // After 1900 ms the token is still empty, so the login has not completed by then; the test
        // then waits for it to finish.
        settle(1900);
        assertEquals("", QuanStatic.token);
        waitFor(() -> !QuanStatic.token.isEmpty());
        assertEquals(IndexActivity_.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("wx-13800000004", backend.store().userByToken(QuanStatic.token).openid);
        assertEquals(QuanStatic.token, QuanStatic.dataHelper.getDao(UserEntity.class).queryForAll().get(0).getToken());
    }

    /** A WeChat login that cannot reach the server says so and closes its progress dialog. */
    @Test
    public void wechatLoginWithoutNetworkClosesItsDialog() {
        // With the backend unreachable, the call can only end in the timeout toast.
        offline();
        // Presets the state the login screen reads on start, so starting it goes straight to the
        // WeChat server call.
        QuanStatic.code = "wx-13800000006";
        QuanStatic.isClickWexLoginBtn = 1;
        start(LoginActivity_.class, null);
        waitFor(() -> "连接超时".equals(latestToast()));
        // The progress dialog must be dismissed after the failure, not left open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Reads back the resource id that the arrow's drawable was built from, through the Robolectric
     * shadow, so it can be compared with mipmap ids.
     */
    private static int arrow(Activity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.imgALogRight)).getDrawable()).getCreatedFromResId();
    }
}
