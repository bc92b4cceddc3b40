/*
 * Runs the login and registration flows end to end against a backend server started for each test,
 * checking pages, field errors, dialogs and the stored user session. A test opens LoginActivity
 * either directly or, through openLoginController, from the main screen's account entry, then
 * fills fields and presses buttons through click(), which waits out the app's 500 ms click guard.
 * Answers come from the server asynchronously, so checks go through Screens.waitFor and the
 * helpers onPage, shows, hasError and confirm, which poll for the expected page, text, error or
 * dialog. setUp clears the test preferences and starts the server; tearDown stops it.
 */
package com.velrinor.common.login.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.textfield.TextInputLayout;
import com.tencent.common.app.activity.MainActivity;
import com.velrinor.lib.factory.widget.LViewPager;
import com.wenkin.where.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import app.location.base.common.IntentActions;
import app.model.UserSession;
import app.ralrerel.AppPrefs;
import app.test.Accounts;
import app.test.BackendUser;
import app.test.Screens;
import app.test.TestPrefs;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The login name the asserts expect to read back from the stored session after an email login.
     */
    private static final String EMAIL = "new@x.example";
    /**
     * The tests type only 13800000000, so a stored login name equal to this value shows the
     * program adds the prefix itself.
     */
    private static final String PHONE = "+86-13800000000";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        TestPrefs.clear();
        // A fresh server for each test, so codes and accounts from one test are not seen by the
        // next.
        server = BackendUser.serve();
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp.
        BackendUser.stop(server);
    }

    /** The app ignores a click within 500 ms of the one before. */
    private static void click(View view) {
        try {
            // Sleeps 550 ms of real time, just past the guard window, before every click including
            // the first, so each click costs the test at least that long.
            Thread.sleep(550);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of letting the click go through early.
            throw new AssertionError(e);
        }
        view.performClick();
    }

    private static LoginActivity openLogin() {
        return openLoginController().get();
    }

    /** Opened from the main screen's account entry, as the program joins it. */
    private static ActivityController<LoginActivity> openLoginController() {
        // The username view on the main screen is the account entry that starts the login screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.a_main_tv_username).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Checks the recorded intent targets LoginActivity before building it, so extras the main
        // screen adds reach the login screen.
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // The controller is returned so a test can drive later lifecycle steps, such as destroying
        // the screen mid-request.
        return Robolectric.buildActivity(LoginActivity.class, started).setup();
    }

    /** Waits for the shown alert dialog with this message and clicks its positive button. */
    private static void confirm(LoginActivity login, int message) {
        // Polls until the newest dialog is a showing AlertDialog whose window shows the message;
        // only then is the positive button clicked, since clicking earlier could hit an older
        // dialog or none.
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && Screens.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), login.getString(message))));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    private static boolean onPage(View root, int page) {
        // Pages as the tests use them: 0 entering the address, 1 entering the code, 2 the password
        // login, 3 setting a password, 4 the finish page.
        return Screens.waitFor(() -> ((LViewPager) root.findViewById(R.id.a_login_lvp_content)).getCurrentItem() == page);
    }

    private static boolean shows(LoginActivity login, int text) {
        return Screens.waitFor(() -> Screens.shows(login.getWindow().getDecorView(), login.getString(text)));
    }

    private static boolean hasError(View root, int field, String error) {
        TextInputLayout til = root.findViewById(field);
        // getError returns a CharSequence, so contentEquals compares its text with the expected
        // message.
        return Screens.waitFor(() -> til.getError() != null && error.contentEquals(til.getError()));
    }

    private static void type(View root, int field, String text) {
        ((EditText) root.findViewById(field)).setText(text);
    }

    /** A call to the backend stand-in, to set up an account as another device would have. */
    private JSONObject post(String path, String json) throws Exception {
        // Lets a test create accounts on the server before the screen opens.
        return Accounts.post(server, path, json);
    }

    @Test
    public void registerByEmailCodeAndSetAPassword() {
        LoginActivity login = openLogin();
        View root = login.emailFragment.getView();

        ((EditText) root.findViewById(R.id.a_login_et_email)).setText(EMAIL);
        ((CheckBox) root.findViewById(R.id.a_login_cb_terms)).setChecked(true);
        // Terms are checked first; without them the next button only shows the terms warning.
        click(root.findViewById(R.id.a_login_btn_next_1));
        // a new account: confirm registering it, which requests the code
        confirm(login, R.string.login_user_not_exist_hint);
        // The code is only issued after the dialog is confirmed, so this waits for the server to
        // record it.
        assertTrue(Screens.waitFor(() -> server.issuedCode(EMAIL) != null));

        ((EditText) root.findViewById(R.id.a_login_et_vercode)).setText(server.issuedCode(EMAIL));
        // Submitting the code logs the new account in: the session is stored before any password
        // is set.
        click(root.findViewById(R.id.a_login_btn_next_2));
        assertTrue(Screens.waitFor(() -> AppPrefs.user.getUserInfo() != null));

        ((EditText) root.findViewById(R.id.a_login_et_email_setpwd)).setText("secret12");
        // A password of 8 characters passes the length checks that validationMessages shows
        // failing.
        click(root.findViewById(R.id.a_login_btn_next_4));
        assertTrue(Screens.waitFor(() -> root.findViewById(R.id.a_login_btn_finish).isShown()));
        click(root.findViewById(R.id.a_login_btn_finish));
        // Finishing the screen returns RESULT_OK and keeps the email as the stored login name.
        assertTrue(Screens.waitFor(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(EMAIL, AppPrefs.user.getUserInfo().getLoginName());
    }

    @Test
    public void theAccountCheckAnsweredAfterTheScreenClosedIsDropped() throws Exception {
        // The account and its password are created through the server, so the next button meets an
        // existing account.
        post("user/requestEmailVercode", "{\"emailAddress\":\"" + EMAIL + "\"}");
        post("user/setLoginPwd", "{\"loginType\":\"email\",\"loginName\":\"" + EMAIL + "\",\"vercode\":\""
                + server.issuedCode(EMAIL) + "\",\"loginPwd\":\"secret12\"}");
        ActivityController<LoginActivity> controller = openLoginController();
        View root = controller.get().emailFragment.getView();
        type(root, R.id.a_login_et_email, EMAIL);
        ((CheckBox) root.findViewById(R.id.a_login_cb_terms)).setChecked(true);
        ProgressBar bar = root.findViewById(R.id.progressBar);
        click(root.findViewById(R.id.a_login_btn_next_1));
        // The screen is destroyed right after the click, before the server's answer has been
        // handled.
        controller.pause().stop().destroy();
        // the answer (an existing account) still hides the spinner, and nothing throws for the gone view
        assertTrue(Screens.waitFor(() -> bar.getVisibility() == View.GONE));
    }

    @Test
    public void invalidEmailIsRefused() {
        // Opened directly, not through the main screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View root = login.emailFragment.getView();
        ((EditText) root.findViewById(R.id.a_login_et_email)).setText("not-an-email");
        ((CheckBox) root.findViewById(R.id.a_login_cb_terms)).setChecked(true);
        click(root.findViewById(R.id.a_login_btn_next_1));
        // The invalid address is reported as an error on the email field's TextInputLayout.
        assertTrue(hasError(root, R.id.a_login_til_email, login.getString(R.string.a_login_warn_invalid_email)));
    }

    @Test
    public void logInByPasswordWithEmailThenRegisterAnotherAddress() throws Exception {
        post("user/requestEmailVercode", "{\"emailAddress\":\"" + EMAIL + "\"}");
        post("user/setLoginPwd", "{\"loginType\":\"email\",\"loginName\":\"" + EMAIL + "\",\"vercode\":\""
                + server.issuedCode(EMAIL) + "\",\"loginPwd\":\"secret12\"}");
        LoginActivity login = openLogin();
        View root = login.emailFragment.getView();
        type(root, R.id.a_login_et_email, EMAIL);
        ((CheckBox) root.findViewById(R.id.a_login_cb_terms)).setChecked(true);
        click(root.findViewById(R.id.a_login_btn_next_1));
        // an account with a password: the password page, and no code is requested
        assertTrue(onPage(root, 2));
        // An existing account with a password goes to page 2, and no code is issued for it.
        assertNull(server.issuedCode(EMAIL));

        // A wrong password shows the login-failure message and stores no session.
        type(root, R.id.a_login_et_email_pwd, "wrong123");
        click(root.findViewById(R.id.a_login_btn_next_3));
        assertTrue(Screens.waitFor(() -> Screens.shows(login.getWindow().getDecorView(), "登录失败, 请稍后再试")));
        assertNull(AppPrefs.user.getUserInfo());

        type(root, R.id.a_login_et_email_pwd, "secret12");
        click(root.findViewById(R.id.a_login_btn_next_3));
        // The right password skips the set-password page and goes straight to the finish page.
        assertTrue(onPage(root, 4));
        assertEquals(EMAIL, AppPrefs.user.getUserInfo().getLoginName());

        // back on the first page, a new address that registers by code still gets the set-password page
        login.onBackPressed();
        // Back from the finish page returns to the address page.
        assertTrue(onPage(root, 0));
        type(root, R.id.a_login_et_email, "second@x.example");
        click(root.findViewById(R.id.a_login_btn_next_1));
        confirm(login, R.string.login_user_not_exist_hint);
        // Even after a login on this same screen, the new address goes to the code page and then
        // to the set-password page.
        assertTrue(onPage(root, 1));
        type(root, R.id.a_login_et_vercode, server.issuedCode("second@x.example"));
        click(root.findViewById(R.id.a_login_btn_next_2));
        assertTrue(onPage(root, 3));
    }

    @Test
    public void emailCodeRequestsAreThrottledFor60Seconds() {
        // Terms are checked before typing, then the first address asks for its code.
        LoginActivity login = openLogin();
        View root = login.emailFragment.getView();
        ((CheckBox) root.findViewById(R.id.a_login_cb_terms)).setChecked(true);
        type(root, R.id.a_login_et_email, EMAIL);
        click(root.findViewById(R.id.a_login_btn_next_1));
        confirm(login, R.string.login_user_not_exist_hint);
        assertTrue(onPage(root, 1));
        String code = server.issuedCode(EMAIL);
        assertNotNull(code);
        // After a code is requested, the request button stays disabled.
        assertFalse(root.findViewById(R.id.a_login_btn_requestcode).isEnabled());

        // within 60 s another address gets no code
        login.onBackPressed();
        assertTrue(onPage(root, 0));
        type(root, R.id.a_login_et_email, "other@x.example");
        click(root.findViewById(R.id.a_login_btn_next_1));
        confirm(login, R.string.login_user_not_exist_hint);
        // A second address within the window gets the over-operation warning and no code is issued
        // for it.
        assertTrue(shows(login, R.string.a_login_warn_overoperate));
        assertNull(server.issuedCode("other@x.example"));

        // and the same address goes back to the code page, its code unchanged
        type(root, R.id.a_login_et_email, EMAIL);
        click(root.findViewById(R.id.a_login_btn_next_1));
        confirm(login, R.string.login_user_not_exist_hint);
        assertTrue(onPage(root, 1));
        // The first address returns to the code page, and the server still holds the code it
        // issued first, not a new one.
        assertEquals(code, server.issuedCode(EMAIL));
    }

    @Test
    public void validationMessages() {
        // Every field is filled with a bad value to trigger its warning; the terms box is never
        // checked.
        LoginActivity login = openLogin();
        View root = login.emailFragment.getView();
        type(root, R.id.a_login_et_email, EMAIL);
        click(root.findViewById(R.id.a_login_btn_next_1));
        // The terms box is unchecked, so the terms warning is shown.
        assertTrue(shows(login, R.string.a_login_warn_terms));

        // A 5-digit code is refused with the invalid-code error.
        type(root, R.id.a_login_et_vercode, "12345");
        click(root.findViewById(R.id.a_login_btn_next_2));
        assertTrue(hasError(root, R.id.a_login_til_vercode, login.getString(R.string.a_login_warn_invalid_vercode)));

        // A 5-character password gets one message and a 17-character one gets another, so too
        // short and too long are reported apart.
        type(root, R.id.a_login_et_email_setpwd, "12345");
        click(root.findViewById(R.id.a_login_btn_next_4));
        assertTrue(hasError(root, R.id.a_login_til_email_setpwd, login.getString(R.string.a_login_warn_input_setpwd)));
        type(root, R.id.a_login_et_email_setpwd, "12345678901234567");
        click(root.findViewById(R.id.a_login_btn_next_4));
        assertTrue(hasError(root, R.id.a_login_til_email_setpwd, login.getString(R.string.a_login_warn_input_setpwd_2)));
        // No step here logs anyone in.
        assertNull(AppPrefs.user.getUserInfo());
    }

    /** Switches the login screen to the phone fragment with its switch button and enters the number. */
    private static View phone(LoginActivity login) {
        // The switch button swaps fragments: the phone fragment shows and the email fragment
        // hides.
        click(login.emailFragment.getView().findViewById(R.id.a_login_btn_switch));
        assertTrue(Screens.waitFor(() -> !login.phoneFragment.isHidden() && login.emailFragment.isHidden()));
        View root = login.phoneFragment.getView();
        EditText number = root.findViewById(R.id.a_login_et_phone);
        // a backspace on the one digit left deletes it, and the focus stays in the number field
        number.setText("1");
        // The cursor is put after the single digit so the backspace has a character to delete.
        number.setSelection(1);
        number.requestFocus();
        // A down then an up event, as a real key press sends them.
        number.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        number.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertEquals("", number.getText().toString());
        assertTrue(number.hasFocus());
        // The number is typed without the prefix the stored login name carries.
        type(root, R.id.a_login_et_phone, "13800000000");
        ((CheckBox) root.findViewById(R.id.a_login_cb_terms)).setChecked(true);
        // Pressing next here means the caller meets either the new-account dialog or the password
        // page.
        click(root.findViewById(R.id.a_login_btn_next_1));
        return root;
    }

    @Test
    public void registerByPhoneCodeThenLogInByPassword() {
        LoginActivity login = openLogin();
        // phone() has already pressed next, so the new-account dialog is waiting.
        View root = phone(login);
        confirm(login, R.string.login_user_not_exist_hint);
        assertTrue(onPage(root, 1));
        type(root, R.id.a_login_et_vercode, server.issuedCode(PHONE));
        click(root.findViewById(R.id.a_login_btn_next_2));
        // a new account: the set-password page, the terms row gone
        assertTrue(onPage(root, 3));
        // On the set-password page the terms row is gone, and the phone account is already logged
        // in.
        assertEquals(View.GONE, root.findViewById(R.id.a_login_ll_terms).getVisibility());
        assertEquals(PHONE, AppPrefs.user.getUserInfo().getLoginName());
        type(root, R.id.a_login_et_email_setpwd, "secret12");
        click(root.findViewById(R.id.a_login_btn_next_4));
        assertTrue(onPage(root, 4));
        click(root.findViewById(R.id.a_login_btn_finish));
        assertTrue(Screens.waitFor(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        // logged out, the same number logs in by password straight to the finish page
        AppPrefs.user.putObject("key_userinfo", null);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View root2 = phone(again);
        // The same number now has a password, so it goes to page 2 without a code.
        assertTrue(onPage(root2, 2));
        type(root2, R.id.a_login_et_email_pwd, "secret12");
        click(root2.findViewById(R.id.a_login_btn_next_3));
        assertTrue(onPage(root2, 4));
        assertEquals(PHONE, AppPrefs.user.getUserInfo().getLoginName());
    }

    @Test
    public void aSessionTheServerRefusesLogsOutAndOpensLogin() {
        // A session with a token the server does not know, stored before the main screen starts.
        UserSession stale = new UserSession();
        stale.setLoginType("email");
        stale.setLoginName(EMAIL);
        stale.setToken("unknown-token");
        AppPrefs.user.putObject("key_userinfo", stale);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen clears the refused session and shows the not-logged-in label.
        assertTrue(Screens.waitFor(() -> AppPrefs.user.getUserInfo() == null));
        assertEquals(main.getString(R.string.a_renenwal_hint_acount_not_login),
                ((TextView) main.findViewById(R.id.a_main_tv_username)).getText().toString());

        Intent started;
        // Skips other recorded starts until one with the login action; a null ends the loop and
        // fails the assert below.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (started != null && !IntentActions.LOGIN_ACTION.equals(started.getAction()));
        assertNotNull(started);
        // The intent is resolved by its action, and it must resolve to LoginActivity.
        ResolveInfo target = main.getPackageManager().resolveActivity(started, 0);
        assertEquals(LoginActivity.class.getName(), target.activityInfo.name);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        // The login screen opens with the refused session's email already filled in.
        assertEquals(EMAIL, ((EditText) login.emailFragment.getView().findViewById(R.id.a_login_et_email)).getText().toString());
    }
}
