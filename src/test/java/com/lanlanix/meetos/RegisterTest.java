/*
 * Drives the register, forgotten-password and privacy screens by typing into fields and clicking,
 * then checks each result through the latest toast, the started activity, the local user table,
 * QuanStatic.token and the backend's store and SMS codes. On both forms one button first requests
 * the SMS code and later submits. Its label view shows the countdown, "重新发送", or the submit text,
 * depending on the state. The validation tests fill the fields one at a time, so each click trips
 * exactly the next rule in the order the screens check them.
 */
package com.lanlanix.meetos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanlanix.meetos.activity.ForgetPasswordActivity_;
import com.lanlanix.meetos.activity.IndexActivity_;
import com.lanlanix.meetos.activity.PrivacyProtocolActivity_;
import com.lanlanix.meetos.activity.RegisterActivity_;
import com.lanlanix.meetos.entity.UserEntity;
import com.lanlanix.meetos.util.QuanStatic;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Register, forgotten password, privacy text. */
public class RegisterTest extends AppTestBase {

    @Test
    public void registerWithTheSmsCode() throws Exception {
        String phone = "13800000011";
        RegisterActivity_ reg = start(RegisterActivity_.class, null);
        type(reg, R.id.etARegPhone, phone);
        reg.findViewById(R.id.outAReg).performClick();
        waitFor(() -> "短信已发送".equals(latestToast()));
        settle(1000);
        // One second after the code is sent, the label shows a two-digit count starting with 5,
        // for example "59秒后重新发送".
        assertTrue(text(reg, R.id.tvARegGetAuthSms).matches("5\\d秒后重新发送"));
        type(reg, R.id.etARegVcode, backend.smsCode(phone));
        type(reg, R.id.etARegPassword, "secret1");
        type(reg, R.id.etARegTruePassword, "secret1");
        // With every field filled, the label turns to the submit text instead of the countdown.
        assertEquals("提交注册", text(reg, R.id.tvARegGetAuthSms));
        reg.findViewById(R.id.outAReg).performClick();
        // A non-empty static token shows the registration finished and signed the user in.
        waitFor(() -> !QuanStatic.token.isEmpty());
        assertEquals(IndexActivity_.class.getName(), nextStarted(reg).getComponent().getClassName());
        assertEquals(phone, backend.store().userByToken(QuanStatic.token).phone);
        List<UserEntity> rows = QuanStatic.dataHelper.getDao(UserEntity.class).queryForAll();
        // The local user table must hold exactly one row, matching the phone and the new token.
        assertEquals(1, rows.size());
        assertEquals(phone, rows.get(0).getPhone());
        assertEquals(QuanStatic.token, rows.get(0).getToken());
    }

    @Test
    public void registerChecksItsInputAndShowsTheRefusal() {
        RegisterActivity_ reg = start(RegisterActivity_.class, null);
        reg.findViewById(R.id.jumpPrivacyProtocol).performClick();
        assertEquals(PrivacyProtocolActivity_.class.getName(), nextStarted(reg).getComponent().getClassName());
        reg.findViewById(R.id.outAReg).performClick();
        assertEquals("电话号码不能为空", latestToast());
        type(reg, R.id.etARegPhone, "1380000001");
        reg.findViewById(R.id.outAReg).performClick();
        assertEquals("电话号码长度不正确", latestToast());
        type(reg, R.id.etARegPhone, "13800000012");
        reg.findViewById(R.id.outAReg).performClick();
        waitFor(() -> "短信已发送".equals(latestToast()));
        settle(1000);
        reg.findViewById(R.id.outAReg).performClick();
        assertEquals("验证码不能为空", latestToast());
        type(reg, R.id.etARegVcode, "123");
        reg.findViewById(R.id.outAReg).performClick();
        assertEquals("验证码长度不正确", latestToast());
        // Picks a six-digit code that differs from the one sent: if the real code is 000000 it
        // types 111111, otherwise 000000.
        type(reg, R.id.etARegVcode, backend.smsCode("13800000012").equals("000000") ? "111111" : "000000");
        // Five characters is below the six-character minimum; the confirmation field is still
        // empty, so the mismatch rule fires next.
        type(reg, R.id.etARegPassword, "12345");
        reg.findViewById(R.id.outAReg).performClick();
        assertEquals("密码长度不能少于6位", latestToast());
        type(reg, R.id.etARegPassword, "secret1");
        reg.findViewById(R.id.outAReg).performClick();
        assertEquals("两次输入的密码不一致", latestToast());
        type(reg, R.id.etARegTruePassword, "secret1");
        reg.findViewById(R.id.outAReg).performClick();
        waitFor(() -> "验证码错误".equals(latestToast()));
        // A refused code must neither open a screen nor create the user on the backend.
        assertNull(nextStarted(reg));
        assertNull(backend.store().user("13800000012"));
    }

    /** Rule: a refused code request answered after a countdown tick leaves the button able to send again. */
    @Test
    public void aRefusedCodeRequestLetsTheNextOneSend() {
        // The phone is already registered, so the code request is refused.
        backend.register("13800000013", "secret1");
        RegisterActivity_ reg = start(RegisterActivity_.class, null);
        type(reg, R.id.etARegPhone, "13800000013");
        reg.findViewById(R.id.outAReg).performClick();
        // One second of main-looper time passes, so a countdown tick happens before the refusal
        // arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        waitFor(() -> "该手机号已注册".equals(latestToast()));
        type(reg, R.id.etARegPhone, "13800000014");
        reg.findViewById(R.id.outAReg).performClick();
        waitFor(() -> "短信已发送".equals(latestToast()));
        assertNotNull(backend.smsCode("13800000014"));
    }

    /** The forgotten password, and its rules: a short or unconfirmed password is not sent; the countdown stops with the screen. */
    @Test
    public void forgottenPasswordIsReset() {
        String phone = "13800000021";
        backend.register(phone, "oldpw12");
        // The controller is kept so the screen can be paused, stopped and destroyed at the end.
        ActivityController<ForgetPasswordActivity_> screen = Robolectric.buildActivity(ForgetPasswordActivity_.class).setup();
        ForgetPasswordActivity_ forget = screen.get();
        type(forget, R.id.etAFtpwdPhone, phone);
        forget.findViewById(R.id.outAFtpwd).performClick();
        waitFor(() -> "短信已发送".equals(latestToast()));
        type(forget, R.id.etAFtpwdVcode, backend.smsCode(phone));
        type(forget, R.id.etAFtpwdPassword, "newpw");
        forget.findViewById(R.id.outAFtpwd).performClick();
        assertEquals("密码长度不能少于6位", latestToast());
        type(forget, R.id.etAFtpwdPassword, "newpw12");
        type(forget, R.id.etAFtpwdTruePassword, "newpw13");
        forget.findViewById(R.id.outAFtpwd).performClick();
        assertEquals("两次输入的密码不一致", latestToast());
        // After the refused attempts the old password still logs in, so nothing was sent.
        settle(1000);
        assertEquals("success", login(phone, "oldpw12"));
        type(forget, R.id.etAFtpwdTruePassword, "newpw12");
        assertEquals("修改密码", text(forget, R.id.tvAFtpwdGetAuthSms));
        forget.findViewById(R.id.outAFtpwd).performClick();
        waitFor(() -> !QuanStatic.token.isEmpty());
        assertEquals(IndexActivity_.class.getName(), nextStarted(forget).getComponent().getClassName());
        assertEquals(phone, backend.store().userByToken(QuanStatic.token).phone);
        assertEquals("success", login(phone, "newpw12"));
        assertEquals("error", login(phone, "oldpw12"));

        // With the code field empty, the label no longer shows the submit text and shows the
        // countdown again.
        type(forget, R.id.etAFtpwdVcode, "");
        settle(1000);
        // After the screen is destroyed, the countdown label must stay frozen across two more
        // seconds.
        screen.pause().stop().destroy();
        String countdown = text(forget, R.id.tvAFtpwdGetAuthSms);
        assertTrue(countdown.endsWith("秒后重新发送"));
        settle(2000);
        assertEquals(countdown, text(forget, R.id.tvAFtpwdGetAuthSms));
    }

    @Test
    public void forgottenPasswordChecksItsInputAndShowsTheRefusal() {
        ForgetPasswordActivity_ forget = start(ForgetPasswordActivity_.class, null);
        forget.findViewById(R.id.outAFtpwd).performClick();
        assertEquals("电话号码不能为空", latestToast());
        type(forget, R.id.etAFtpwdPhone, "138000000");
        forget.findViewById(R.id.outAFtpwd).performClick();
        assertEquals("电话号码长度不正确", latestToast());
        type(forget, R.id.etAFtpwdPhone, "13800000022");
        forget.findViewById(R.id.outAFtpwd).performClick();
        waitFor(() -> "该手机号未注册".equals(latestToast()));
        // A refused request for an unregistered phone leaves the label at "重新发送", and no code is
        // stored for the phone.
        assertEquals("重新发送", text(forget, R.id.tvAFtpwdGetAuthSms));
        assertNull(backend.smsCode("13800000022"));
    }

    @Test
    public void privacyTextIsShown() {
        PrivacyProtocolActivity_ privacy = start(PrivacyProtocolActivity_.class, null);
        // The expected text is the backend's privacy file decoded as UTF-8.
        String expected = new String(backend.store().file(Store.PRIVACY_PATH), StandardCharsets.UTF_8);
        waitFor(() -> text(privacy, R.id.value).equals(expected));
    }

    /**
     * Returns the login call's state field; the tests see "success" for the current password and
     * "error" for a replaced one.
     */
    private static String login(String phone, String password) {
        return backend.call("users_mobPhoneLogin", "phone=" + phone + "&password=" + password + "&platform=0")
                .getString("state");
    }
}
