/*
 * Checks the login, registration and forgotten-password screens against the local test server,
 * reading the results from toasts, alert-dialog messages, the login state and shared preferences.
 * login opens a fresh login screen, fills both fields and submits, then returns the screen so a
 * test can wait for it to finish. set fills any text field, and message reads the latest alert
 * dialog's text. SMS codes are read straight from the server.
 */
package com.garrovia.unity.unitynet.ld.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garrovia.unity.unitynet.AppTestBase;
import com.garrovia.unity.unitynet.R;
import com.garrovia.unity.unitynet.activity.login.Activity_forget_Password;
import com.garrovia.unity.unitynet.activity.login.Activity_register;
import com.garrovia.unity.unitynet.activity.personal.MyAddressActivity;
import com.garrovia.unity.unitynet.ld.activity.jifenshangchen.ShangPinXiangQinActivity;
import com.garrovia.unity.unitynet.ld.util.LoginUtil;
import com.garrovia.unity.unitynet.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestBase {

    @Test
    public void screensThatNeedTheUserOpenLoginAndWorkAfterIt() {
        // Product 1's detail opens while logged out; the wait on its name shows that the data
        // loaded.
        ShangPinXiangQinActivity detail = start(ShangPinXiangQinActivity.class, new Intent().putExtra("id", "1"));
        waitFor(() -> ((TextView) detail.findViewById(R.id.spxq_name)).getText().toString().equals("纯棉四件套"));
        // Saving a favourite while logged out opens login.
        click(detail, R.id.spxq_shoucang);
        next(detail, LoginActivity.class);
        // The address list, opened with code "1", also needs a logged-in user.
        MyAddressActivity addresses = start(MyAddressActivity.class, new Intent().putExtra("code", "1"));
        next(addresses, LoginActivity.class);
        LoginActivity login = login(DEMO_TEL, DEMO_PASSWORD);
        // The login screen finishes itself on success.
        waitFor(login::isFinishing);
        assertTrue(LoginUtil.shifouLogin());
        // The detail screen opened before login now saves the favourite.
        click(detail, R.id.spxq_shoucang);
        waitFor(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading());
    }

    @Test
    public void emptyFieldShortPasswordAndWrongPasswordAreRefused() {
        // An empty password is refused in an alert before anything is sent.
        login(DEMO_TEL, "");
        assertEquals("用户名或密码不能为空！", message());
        // Five characters is below the 6 to 16 range.
        login(DEMO_TEL, "12345");
        assertEquals("密码长度为6~16", message());
        // The wrong-password alert comes back from the server, so the test waits for it; the
        // screen stays open and the user stays logged out.
        LoginActivity wrong = login(DEMO_TEL, "654321");
        waitFor(() -> "账户名或密码错误！".equals(message()));
        assertFalse(loading());
        assertFalse(wrong.isFinishing());
        assertFalse(LoginUtil.shifouLogin());
    }

    /** A new user registers (not activated), then logs in; an empty field or a taken phone is refused. */
    @Test
    public void registerThenLogInAsTheNewUser() {
        // Opened with no intent extras.
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.login_register);
        Activity_register register = next(login, Activity_register.class);
        click(register, R.id.register_submit_butt);
        assertEquals("用户名或密码不能为空！", message());
        set(register, R.id.register_tel, DEMO_TEL);
        set(register, R.id.register_pwd, "abcdef");
        click(register, R.id.register_submit_butt);
        // DEMO_TEL is already registered on the server.
        waitFor(() -> "该手机号已注册".equals(message()));
        set(register, R.id.register_tel, "13700000000");
        click(register, R.id.register_submit_butt);
        // The register screen finishes itself on success.
        waitFor(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        waitFor(login("13700000000", "abcdef")::isFinishing);
        // After login, the new user is stored as not activated in the preferences.
        assertEquals("未激活", SharedPreferencesUtil.getInstance().get("jihuo"));
    }

    @Test
    public void forgotPasswordResetsOnlyWithTheSmsCode() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.login_forger_text);
        Activity_forget_Password forget = next(login, Activity_forget_Password.class);
        set(forget, R.id.fayment_tel, DEMO_TEL);
        // Tapping send disables the button and starts a 60-second countdown on it.
        click(forget, R.id.registered_two_yanzheng);
        Button send = (Button) forget.findViewById(R.id.registered_two_yanzheng);
        assertFalse(send.isEnabled());
        assertEquals("60秒", send.getText().toString());
        // The server keeps the last code it sent to each number.
        waitFor(() -> server.lastSmsCode(DEMO_TEL) != null);
        String code = server.lastSmsCode(DEMO_TEL);
        set(forget, R.id.oudpwd, "654321");
        set(forget, R.id.newpwd, "654321");
        set(forget, R.id.activity_edtext1, code.equals("000000") ? "111111" : "000000");
        click(forget, R.id.forger_submit_butt);
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        set(forget, R.id.activity_edtext1, code);
        click(forget, R.id.forger_submit_butt);
        // The reset is done once it has started the next screen, which is login.
        waitFor(() -> Shadows.shadowOf(forget).peekNextStartedActivity() != null);
        next(forget, LoginActivity.class);
        // Advances the main looper's clock by the 60 seconds of the countdown, so the button comes
        // back enabled as 重新发送.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(send.isEnabled());
        assertEquals("重新发送", send.getText().toString());
        // The old password is refused now, and the new one works.
        login(DEMO_TEL, DEMO_PASSWORD);
        waitFor(() -> "账户名或密码错误！".equals(message()));
        waitFor(login(DEMO_TEL, "654321")::isFinishing);
    }

    /** A 182 number gets a code; a code changed while the reset is answered is refused without showing the real one. */
    @Test
    public void forgotPasswordTakesAnyMobilePrefixAndNeverShowsTheCode() {
        Activity_forget_Password forget = start(Activity_forget_Password.class, null);
        set(forget, R.id.fayment_tel, "18212345678");
        click(forget, R.id.registered_two_yanzheng);
        waitFor(() -> server.lastSmsCode("18212345678") != null);
        String code = server.lastSmsCode("18212345678");
        set(forget, R.id.oudpwd, "654321");
        set(forget, R.id.newpwd, "654321");
        set(forget, R.id.activity_edtext1, code);
        // performClick is called directly and the code field is changed at once, while the reset
        // request is still under way.
        forget.findViewById(R.id.forger_submit_butt).performClick();
        set(forget, R.id.activity_edtext1, code.equals("000000") ? "111111" : "000000");
        // Waits for any toast that starts with the refusal.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码不正确"));
        // The exact match shows nothing was added to the refusal, such as the real code.
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens a fresh login screen each call, fills the phone and password fields and submits.
     */
    private static LoginActivity login(String tel, String password) {
        LoginActivity login = start(LoginActivity.class, null);
        set(login, R.id.activity_edtext1, tel);
        set(login, R.id.activity_edtext2, password);
        click(login, R.id.login_submit_butt);
        return login;
    }

    private static void set(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * String.valueOf turns a null message into "null", so comparisons with it fail instead of
     * throwing.
     */
    private static String message() {
        return String.valueOf(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
