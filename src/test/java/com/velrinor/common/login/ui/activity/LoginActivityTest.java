package com.velrinor.common.login.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.tencent.common.app.activity.MainActivity;
import com.wenkin.where.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ralrerel.AppPrefs;
import app.test.Screens;
import app.test.TestPrefs;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String EMAIL = "new@x.example";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        TestPrefs.clear();
        server = new BackendServer().start(0);
        System.setProperty("where.api.baseUrl", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("where.api.baseUrl");
    }

    /** The app ignores a click within 500 ms of the one before. */
    private static void click(View view) {
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    @Test
    public void registerByEmailCodeAndSetAPassword() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.a_main_tv_username).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        View root = login.emailFragment.getView();

        ((EditText) root.findViewById(R.id.a_login_et_email)).setText(EMAIL);
        ((CheckBox) root.findViewById(R.id.a_login_cb_terms)).setChecked(true);
        click(root.findViewById(R.id.a_login_btn_next_1));
        // a new account: confirm registering it, which requests the code
        assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && Screens.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), login.getString(R.string.login_user_not_exist_hint))));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(() -> server.issuedCode(EMAIL) != null));

        ((EditText) root.findViewById(R.id.a_login_et_vercode)).setText(server.issuedCode(EMAIL));
        click(root.findViewById(R.id.a_login_btn_next_2));
        assertTrue(Screens.waitFor(() -> AppPrefs.user.getUserInfo() != null));

        ((EditText) root.findViewById(R.id.a_login_et_email_setpwd)).setText("secret12");
        click(root.findViewById(R.id.a_login_btn_next_4));
        assertTrue(Screens.waitFor(() -> root.findViewById(R.id.a_login_btn_finish).isShown()));
        click(root.findViewById(R.id.a_login_btn_finish));
        assertTrue(Screens.waitFor(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(EMAIL, AppPrefs.user.getUserInfo().getLoginName());
    }

    @Test
    public void invalidEmailIsRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View root = login.emailFragment.getView();
        ((EditText) root.findViewById(R.id.a_login_et_email)).setText("not-an-email");
        ((CheckBox) root.findViewById(R.id.a_login_cb_terms)).setChecked(true);
        click(root.findViewById(R.id.a_login_btn_next_1));
        com.google.android.material.textfield.TextInputLayout til = root.findViewById(R.id.a_login_til_email);
        assertTrue(Screens.waitFor(() -> til.getError() != null
                && login.getString(R.string.a_login_warn_invalid_email).contentEquals(til.getError())));
    }
}
