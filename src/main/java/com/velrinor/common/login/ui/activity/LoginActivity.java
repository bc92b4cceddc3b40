package com.velrinor.common.login.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.velrinor.lib.factory.widget.LFragmentContainer;
import com.wenkin.where.R;

import app.login.ui.EmailLoginFragment;
import app.login.ui.LoginPhoneFragment;
import app.model.UserSession;
import app.ui.fragment.BackPressInterceptor;
import login.presenter.EmailLoginCallback;
import login.presenter.PhoneLoginCallback;

/**
 * The login screen: hosts the email and the phone login fragments in a_login_lfc_content and shows
 * one at a time; each fragment's switch button asks for the other one. The finish page of either
 * fragment ends this activity with RESULT_OK once the session is saved.
 * <p>
 * Started by name ("login") or by the implicit intent IntentActions.LOGIN_ACTION with the category
 * "login"; the extra "defaultUserInfo" (a UserSession) pre-fills the account and picks its fragment.
 */
public class LoginActivity extends AppCompatActivity {
    /** The extra holding the account to pre-fill. */
    public static final String EXTRA_DEFAULT_USER = "defaultUserInfo";
    /** Index in the container of the fragment shown first: 0 email, 1 phone. */
    public static final int INITIAL_INDEX = 0;

    public EmailLoginFragment emailFragment;
    public LoginPhoneFragment phoneFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragments are made anew each time rather than restored.
        super.onCreate(null);
        setContentView(R.layout.activity_login);

        emailFragment = new EmailLoginFragment();
        phoneFragment = new LoginPhoneFragment();
        // The email fragment's switch button sends "phone", the phone fragment's sends "email".
        emailFragment.presenter = new PhoneLoginCallback(this);
        phoneFragment.messageListener = new EmailLoginCallback(this);

        int index = INITIAL_INDEX;
        UserSession user = getIntent() == null ? null : getIntent().<UserSession>getParcelableExtra(EXTRA_DEFAULT_USER);
        if (user != null && user.getLoginName() != null) {
            if ("phone".equals(user.getLoginType())) {
                phoneFragment.value = user.getLoginName();
                index = 1;
            } else {
                emailFragment.value = user.getLoginName();
                index = 0;
            }
        }

        LFragmentContainer container = findViewById(R.id.a_login_lfc_content);
        container.addFragment(emailFragment);
        container.addFragment(phoneFragment);
        container.setVisibleFragmentIndex(index);
    }

    /** The fragment now shown, or null. */
    public BackPressInterceptor getVisibleFragment() {
        LFragmentContainer container = findViewById(R.id.a_login_lfc_content);
        if (container == null || container.visibleIndex < 0 || container.visibleIndex >= container.fragments.size()) {
            return null;
        }
        Fragment fragment = container.fragments.get(container.visibleIndex);
        return fragment instanceof BackPressInterceptor ? (BackPressInterceptor) fragment : null;
    }

    @Override
    public void onBackPressed() {
        // A step page goes back to the first page; otherwise the screen closes.
        BackPressInterceptor fragment = getVisibleFragment();
        if (fragment != null && fragment.getView() != null && fragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
