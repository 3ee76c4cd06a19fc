package com.rennetia.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Jobs 50–55: log in, WeChat sign-in and phone binding, register, recover a password, log out. */
public class AccountTest extends AppHost {

    /** From the start, the Mine tab's login button, logged out. */
    static UserLoginActivity loginScreen() {
        // While logged out, btn_recharge is the login button; logOut checks that its label reads
        // 登录.
        MineTest.mine().findViewById(R.id.btn_recharge).performClick();
        return follow(UserLoginActivity.class);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Each step: the values typed into the fields before tapping submit, then the toast expected. */
    static void checks(Activity a, int submit, int[] fields, String[][] steps) {
        for (String[] step : steps) {
            submit(a, submit, fields, step);
            // The expected toast comes after the field values: step[fields.length], e.g. step[2]
            // with two fields.
            assertEquals(step[fields.length], toast());
        }
    }

    /** Types the values into the fields and taps submit. */
    static void submit(Activity a, int submit, int[] fields, String... values) {
        // Needs at least fields.length values; any further ones, such as the toast in checks, are
        // ignored.
        for (int i = 0; i < fields.length; i++) type(a, fields[i], values[i]);
        a.findViewById(submit).performClick();
    }

    static String phone() {
        // 13 plus nine zero-padded digits gives 11 digits, e.g. nextInt 42 yields 13000000042, so
        // each run uses a fresh number.
        return "13" + String.format("%09d", new java.util.Random().nextInt(1000000000));
    }

    static String toast() {
        // Only the latest toast is read; a step that shows none leaves the earlier toast in place.
        return ShadowToast.getTextOfLatestToast();
    }

    static void awaitToast(String text) {
        await(() -> text.equals(toast()));
    }

    /** The next screen the activity started for a result (plain startActivity is listed too, with code -1). */
    static ShadowActivity.IntentForResult startedForResult(Activity from) {
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // Each poll takes the next started entry, so plain starts with code -1 are used up and
        // skipped.
        await(() -> (next[0] = shadowOf(from).getNextStartedActivityForResult()) != null && next[0].requestCode >= 0);
        return next[0];
    }

    /** The screen the activity started for a result, set up. */
    static <T extends Activity> T forResult(Activity from, Class<T> type, ShadowActivity.IntentForResult[] started) {
        started[0] = startedForResult(from);
        assertEquals(type.getName(), started[0].intent.getComponent().getClassName());
        // Built from the recorded intent, so the new screen sees the extras its caller set.
        return Robolectric.buildActivity(type, started[0].intent).setup().get();
    }

    /** The WeChat profile the sign-in SDK hands to UserLoginActivity.onComplete. */
    static Map<String, String> weChatProfile(String unionId) {
        Map<String, String> map = new HashMap<>();
        // Each test passes its own unionid, so a binding made in one test does not carry into
        // another.
        map.put("unionid", unionId);
        map.put("nickname", "微信用户");
        map.put("headimgurl", "http://127.0.0.1/wx.png");
        return map;
    }

    /** Job 50: empty fields are refused, then account and password log in. */
    @Test
    public void logInWithAccountAndPassword() throws Exception {
        String phone = newUser("阿花", "abc123");
        UserLoginActivity login = loginScreen();
        int[] fields = {R.id.account_input, R.id.password_input};
        // Account is checked before password; each step fills both fields again.
        checks(login, R.id.login_btn, fields, new String[][] {{"", "", "请输入账号"}, {phone, "", "请输入密码"}});
        // a WeChat sign-in between two refused password logins: its loading layer is another dialog
        submit(login, R.id.login_btn, fields, phone, "wrong1");
        awaitToast("密码错误");
        login.onComplete(SHARE_MEDIA.WEIXIN, 0, weChatProfile("wx-between-50"));
        // Takes the bind screen's launch off the queue; the test stays on the login screen.
        startedForResult(login);
        submit(login, R.id.login_btn, fields, "13000000000", "wrong1");
        awaitToast("账号不存在");
        // After a refused login the loading dialog must be hidden, even with the WeChat dialog
        // shown in between.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        submit(login, R.id.login_btn, fields, phone, "abc123");
        awaitToast("登录成功");
        // A successful login closes the login screen.
        assertTrue(login.isFinishing());
        assertTrue(ApiManager.getInstance().isLoggedIn());
    }

    /** Job 51: the sign-in stand-in refuses; a WeChat profile not yet bound registers a new phone (job 53), then logs in. */
    @Test
    public void weChatLoginNotBoundRegistersPhoneAndLogsIn() throws Exception {
        UserLoginActivity login = loginScreen();
        login.findViewById(R.id.weixin_login_btn).performClick();
        // Here the button's authorisation fails; the onComplete call below supplies the profile
        // directly.
        assertEquals("微信授权失败", toast());
        // What the sign-in SDK calls with the WeChat profile once the user has authorised.
        login.onComplete(SHARE_MEDIA.WEIXIN, 0, weChatProfile("wx-new-51"));
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        PersonalInfoSetActivity bind = forResult(login, PersonalInfoSetActivity.class, started);
        // The same started intent is used below to hand the result back.
        assertEquals(10000, started[0].requestCode);
        assertEquals("bind_phone", bind.getIntent().getStringExtra("type"));
        String phone = phone();
        submit(bind, R.id.submit, new int[] {R.id.et_bond_number}, phone);
        // The get-code button turns off once the request is sent; waiting keeps the SMS from being
        // read too early.
        await(() -> !bind.submitButton.isEnabled());
        assertEquals(android.view.View.GONE, bind.findViewById(R.id.rl_second_input).getVisibility());
        submit(bind, R.id.tv_right_action, new int[] {R.id.et_code, R.id.et_second_input, R.id.et_third_input},
            sms(phone), "wx1234", "wx1234");
        await(bind::isFinishing);

        // Robolectric does not deliver activity results itself, so the bind screen's result is
        // handed to login here.
        shadowOf(login).receiveResult(started[0].intent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        awaitToast("登录成功");
        assertEquals(phone, ApiManager.getInstance().getUserInfoField("phone"));
        // The new password then works for a plain account login.
        login(phone, "wx1234");
    }

    /** Job 53, existing account: the code binds the WeChat profile to it, then it logs in by WeChat. */
    @Test
    public void bindExistingPhoneLogsIn() throws Exception {
        String phone = newUser("老用户", "123456");
        UserLoginActivity login = loginScreen();
        login.onComplete(SHARE_MEDIA.WEIXIN, 0, weChatProfile("wx-old-53"));
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        PersonalInfoSetActivity bind = forResult(login, PersonalInfoSetActivity.class, started);
        submit(bind, R.id.submit, new int[] {R.id.et_bond_number}, phone);
        // hasUserId turns true for a phone that already has an account; only the code is then
        // asked for.
        await(() -> bind.hasUserId);
        submit(bind, R.id.tv_right_action, new int[] {R.id.et_code}, sms(phone));
        await(bind::isFinishing);

        // The result code is given as RESULT_OK directly.
        shadowOf(login).receiveResult(started[0].intent, Activity.RESULT_OK, shadowOf(bind).getResultIntent());
        awaitToast("登录成功");
        assertEquals("老用户", ApiManager.getInstance().getUserInfoField("nickName"));
    }

    /** Job 53 checks, in order, for a new phone. */
    @Test
    public void bindPhoneChecksInOrder() {
        UserLoginActivity login = loginScreen();
        login.onComplete(SHARE_MEDIA.WEIXIN, 0, weChatProfile("wx-checks-53"));
        PersonalInfoSetActivity bind = forResult(login, PersonalInfoSetActivity.class, new ShadowActivity.IntentForResult[1]);
        int[] fields = {R.id.et_bond_number, R.id.et_code, R.id.et_second_input, R.id.et_third_input};
        checks(bind, R.id.submit, new int[] {R.id.et_bond_number}, new String[][] {{"1234", "请输入正确的手机号"}});
        String phone = phone();
        // Before any code is requested, a valid phone still gets 请先获取验证码.
        checks(bind, R.id.tv_right_action, fields, new String[][] {{"1234", "", "", "", "请输入正确的手机号"},
            {phone, "", "", "", "请先获取验证码"}});
        bind.findViewById(R.id.submit).performClick();
        await(() -> !bind.submitButton.isEnabled());
        String code = sms(phone);
        // Each step fills one more field, so the toasts follow the order of the checks.
        checks(bind, R.id.tv_right_action, fields, new String[][] {{phone, "", "", "", "请输入验证码"},
            {phone, code, "", "", "请输入密码"}, {phone, code, "12345", "", "密码不能少于6位"},
            {phone, code, "123456", "", "请再次输入密码"}, {phone, code, "123456", "654321", "两次输入的密码不一致"}});
        // a refused step sends nothing, so it leaves no loading dialog up
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // the server checks the code
        submit(bind, R.id.tv_right_action, fields, phone, "x", "123456", "123456");
        awaitToast("验证码错误");
    }

    /** Job 52: get a code (countdown), register with it, and the login screen logs in with the new account. */
    @Test
    public void registerThenLogsIn() throws Exception {
        UserLoginActivity login = loginScreen();
        login.findViewById(R.id.account_regist_btn).performClick();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        UserRegistActivity regist = forResult(login, UserRegistActivity.class, started);
        // Request code for registering, used again when the result is handed back below.
        assertEquals(256, started[0].requestCode);
        submit(regist, R.id.send_code, new int[] {R.id.et_account}, phone());
        TextView send = regist.findViewById(R.id.send_code);
        await(() -> !send.isEnabled() && send.getText().toString().endsWith("秒后重新获取"));
        // the reply tells the app no code: only the SMS to the phone has it
        assertEquals("", org.robolectric.util.ReflectionHelpers.getField(regist, "verifyCode"));
        // Registration refuses to proceed until this box is ticked (see registerChecksInOrder).
        regist.findViewById(R.id.cb_agreement).performClick();
        submit(regist, R.id.btn_regist, new int[] {R.id.et_password, R.id.et_confirm_password, R.id.et_nick_name, R.id.et_verify_code},
            "reg123", "reg123", "新人", code(regist));
        awaitToast("注册成功");
        assertEquals(Activity.RESULT_OK, shadowOf(regist).getResultCode());

        shadowOf(login).receiveResult(started[0].intent, Activity.RESULT_OK, shadowOf(regist).getResultIntent());
        awaitToast("登录成功");
        assertEquals("新人", ApiManager.getInstance().getUserInfoField("nickName"));
    }

    /** The code the SMS to the typed phone tells the user. */
    static String code(UserRegistActivity regist) {
        return sms(((EditText) regist.findViewById(R.id.et_account)).getText().toString());
    }

    /** Job 52 checks, in order, and the get-code phone check. */
    @Test
    public void registerChecksInOrder() {
        // Built directly, without the login screen, since only its checks are tested.
        UserRegistActivity regist = Robolectric.buildActivity(UserRegistActivity.class).setup().get();
        checks(regist, R.id.send_code, new int[] {R.id.et_account}, new String[][] {{"12", "请输入正确的手机号"}});
        String phone = phone();
        submit(regist, R.id.send_code, new int[] {R.id.et_account}, phone);
        await(() -> !regist.sendCodeButton.isEnabled());
        // A mail address passes the account check, so the later checks are reached.
        String code = code(regist), mail = "ab@cd.cn";
        int[] fields = {R.id.et_account, R.id.et_password, R.id.et_confirm_password, R.id.et_nick_name, R.id.et_verify_code, R.id.et_refferee};
        checks(regist, R.id.btn_regist, fields, new String[][] {{"", "", "", "", "", "", "请输入账号"},
            {"abc", "", "", "", "", "", "请输入正确的手机号或邮箱"}, {mail, "12345", "", "", "", "", "密码不能少于6位"},
            {mail, "123456", "", "", "", "", "请确认密码"}, {mail, "123456", "123457", "", "", "", "两次输入的密码不一致"},
            {mail, "123456", "123456", "", "", "", "请输入昵称"}, {mail, "123456", "123456", "n", "", "", "请输入验证码"},
            {mail, "123456", "123456", "n", code, "", "请先阅读并同意用户协议"}});
        regist.findViewById(R.id.cb_agreement).performClick();
        // With the box ticked, a four-character referee fails; an empty one passes, as the next
        // step relies on.
        checks(regist, R.id.btn_regist, new int[] {R.id.et_refferee}, new String[][] {{"1234", "推荐人格式错误"}});
        // the server checks the code
        submit(regist, R.id.btn_regist, new int[] {R.id.et_account, R.id.et_verify_code, R.id.et_refferee}, phone, "x", "");
        awaitToast("验证码错误");
    }

    /** Job 54: with the code sent to the phone, a new password is set, and it logs in. */
    @Test
    public void recoverPasswordThenLogIn() throws Exception {
        String phone = newUser("忘记密码", "old123");
        UserLoginActivity login = loginScreen();
        login.findViewById(R.id.password_find_btn).performClick();
        UserFindPwActivity find = follow(UserFindPwActivity.class);
        submit(find, R.id.act_user_find_pw_code_btn, new int[] {R.id.act_user_find_pw_mobile_edt}, phone);
        await(() -> !find.getCodeButton.isEnabled());
        // The code the server sends by SMS for this phone (the app does not keep it).
        String code = sms(phone);
        submit(find, R.id.act_user_find_pw_submit_btn, new int[] {R.id.act_user_find_pw_code_edt, R.id.act_user_find_pw_password_edt,
            R.id.act_user_find_pw_check_password_edt}, code, "new123", "new123");
        awaitToast("密码重置成功");
        assertTrue(find.isFinishing());
        login(phone, "new123");
    }

    /** Job 54 checks, in order. */
    @Test
    public void recoverPasswordChecksInOrder() {
        UserFindPwActivity find = Robolectric.buildActivity(UserFindPwActivity.class).setup().get();
        // No fields typed: step[0] is the toast, and the empty mobile field gives the phone error.
        checks(find, R.id.act_user_find_pw_code_btn, new int[0], new String[][] {{"请输入正确的手机号"}});
        // Every step below is refused before a request, so this number needs no account.
        String p = "13800000001";
        checks(find, R.id.act_user_find_pw_submit_btn, new int[] {R.id.act_user_find_pw_mobile_edt, R.id.act_user_find_pw_code_edt,
                R.id.act_user_find_pw_password_edt, R.id.act_user_find_pw_check_password_edt},
            new String[][] {{"", "", "", "", "请输入正确的手机号"}, {p, "", "", "", "请输入验证码"}, {p, "1", "", "", "请输入新密码"},
                {p, "1", "12345", "", "密码不能少于6位"}, {p, "1", "123456", "", "请输入确认密码"},
                {p, "1", "123456", "1234567", "两次输入的密码不一致"}});
    }

    /** A saved account keeps the password only as the digest the login screen sends. */
    @Test
    public void savedAccountKeepsNoPlainPassword() throws Exception {
        com.rennetia.net.LoginInfo info = new com.rennetia.net.LoginInfo();
        info.account = "13800000001";
        info.password = "123456";
        com.rennetia.net.PrefsStore.saveAccount(org.robolectric.RuntimeEnvironment.getApplication(), info);
        // Mode 0 is MODE_PRIVATE; the key must match the one PrefsStore writes.
        String stored = org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("MsgNotify", 0).getString("password", null);
        // The stored value must equal hash(hash(...)) of the literal below, never the plain
        // 123456.
        assertEquals(com.util.HashUtil.hash(com.util.HashUtil.hash("jw134#%pqNLVfn123456")), stored);
    }

    /** Job 55: settings' log-out, confirmed, logs out and the Mine tab offers login again. */
    @Test
    public void logOut() throws Exception {
        login("13800000002", "123456");
        MainActivity main = MineTest.mine();
        // settings sizes the image cache on opening, so it opens once the tab's pictures are cached
        await(() -> com.util.AppUtils.getImageCacheFile(main).exists());
        main.findViewById(R.id.setup_view).performClick();
        SystemSettingActivity settings = follow(SystemSettingActivity.class);
        settings.findViewById(R.id.act_setting_text_exist).performClick();
        // The log-out confirmation is the alert's negative button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(settings::isFinishing);
        assertFalse(ApiManager.getInstance().isLoggedIn());
        // The tab's button label goes back to 登录 once logged out.
        assertEquals("登录", ((TextView) main.findViewById(R.id.btn_recharge)).getText().toString());
    }
}
