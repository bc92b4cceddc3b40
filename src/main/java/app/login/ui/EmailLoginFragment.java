/*
 * Runs a multi-step email sign-in screen built on a pager of steps and a title switcher that
 * follows the current page. Every step button goes to onClick. It validates the email, code or
 * password fields, then calls checkUserExist, requestVerifyCode, doRegister (a login with either a
 * code or a password) or setLoginPwd. Each network call shows the progress bar, builds a UserApi
 * from the shared ApiClient after prepare, and hands its result to separate callback and Runnable
 * classes that post back through the fragment. State shared with those classes includes
 * lastRequestTime and lastRequestedEmail for the code-request throttle, isRegister, and
 * vercodeTimer, which is created in onActivityCreated and cancelled when the view is destroyed or
 * hidden. Views are looked up from getView on every call, so these methods need the view to exist.
 */
package app.login.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.velrinor.lib.factory.widget.LViewPager;
import com.velrinor.lib.factory.widget.LViewSwitcher;
import com.wenkin.where.R;

import java.util.TimeZone;

import api.request.EmailVerifyRequest;
import api.request.LoginWithVercodeRequest;
import api.request.SecondLoginRequest;
import api.request.SetPasswordRequest;
import app.api.result.ApiResult;
import app.device.toolkit.TickTimer;
import app.mock.api.ApiClient;
import app.model.UserSession;
import app.net.api.UserApi;
import app.ui.dialog.AppUtilKt;
import fakelocation.callback.MessageListener;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public final class EmailLoginFragment extends LoginState implements View.OnClickListener {
    /**
     * Email of the last code request. requestVerifyCode compares it with the requested email to
     * decide whether a throttled repeat just reopens page 1. It starts empty and is not written
     * anywhere in this class.
     */
    public String lastRequestedEmail = "";

    /**
     * Null until onActivityCreated creates it, which is why onDestroyView and onHiddenChanged
     * check for null before cancelling.
     */
    public TickTimer vercodeTimer;
    public MessageListener presenter;

    public static final int STATE_IDLE = 0;
    /**
     * Minimum gap between code requests: 60000 ms, which is 60 s, measured from lastRequestTime.
     */
    public final long requestIntervalMillis = 60000L;

    /**
     * Set to false by the first-step button and to true by the forgotten-password button just
     * before a code is requested. Nothing in this class reads it.
     */
    public boolean isRegister;
    public boolean isLoading;

    /**
     * Wall-clock milliseconds of the last code request. It starts at 0, so the first request is
     * never throttled. requestVerifyCode only reads it, and VerifyCodeCallback.onError resets it
     * to 0.
     */
    public long lastRequestTime;

    public EmailLoginFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login_email, container, false);
        return v;
    }

    @Override
    public void onDestroyView() {
        // Stops the code countdown before the view is torn down. The timer is still null if
        // onActivityCreated never ran.
        if (vercodeTimer!=null){
            vercodeTimer.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Sends a login for the email with either a code or a password. The callers in onClick pass
     * the other one as null: a code login has a null password and a password login has a null
     * verCode. It stops with a snackbar if the terms box is unchecked. Otherwise it shows the
     * progress bar and enqueues UserApi.login. Any HTTP response hides the spinner and goes to
     * LoginCallback, and a failure with a throwable posts ShowErrorRunnable.
     */
    public final void doRegister(String email, String verCode, String password){
        View view = getView();
        CheckBox cb_terms = view.findViewById(R.id.a_login_cb_terms);
        // Checked here because the code and password buttons in onClick never look at the terms
        // box themselves.
        if (!cb_terms.isChecked()){
            View vv = getView();
            Snackbar.make(vv==null?null:vv.findViewById(R.id.a_login_lvp_content),getString(R.string.a_login_warn_terms),Snackbar.LENGTH_SHORT).show();
            return;
        }

        View view2 = getView();
        Intrinsics.checkNotNull(view2);
        LViewPager lvp_content = view2.findViewById(R.id.a_login_lvp_content);
        View view3 = getView();
        Intrinsics.checkNotNull(view3);
        LViewSwitcher lvs_title = view3.findViewById(R.id.a_login_lvs_title);

        View view4 = getView();
        Intrinsics.checkNotNull(view4);
        final ProgressBar progressBar = view4.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        // One request type serves both login modes, told apart only by which of verCode and
        // password is null.
        LoginWithVercodeRequest request = new LoginWithVercodeRequest(
                AppUtilKt.getAndroidId(context),
                "email",
                email,
                verCode,
                password);
        ApiClient apiClient = ApiClient.Instance.INSTANCE;
        // The request is passed to prepare before the Retrofit service is created and the call is
        // made; every request in this class follows that order.
        apiClient.prepare(request);
        Retrofit rrrr = apiClient.retrofit;
        UserApi userService = rrrr.create(UserApi.class);
        Call<ApiResult<UserSession>> result = userService.login(request);
        result.enqueue(new Callback<ApiResult<UserSession>>() {
            @Override
            public void onResponse(Call<ApiResult<UserSession>> call, Response<ApiResult<UserSession>> response) {
                EmailLoginFragment eee = EmailLoginFragment.this;
                // The spinner is hidden on every HTTP response, successful or not, before the body
                // is dispatched.
                eee.post(new HideSpinnerRunnable(progressBar));

                // dispatchResponse passes the result to LoginCallback's onSuccess or onError,
                // which get the pager and title switcher to act on.
                ApiClient.dispatchResponse(response, new LoginCallback(EmailLoginFragment.this, lvp_content,lvs_title));
            }

            @Override
            public void onFailure(Call<ApiResult<UserSession>> call, Throwable t) {
                // Only a non-null throwable leads to ShowErrorRunnable, which is given the
                // progress bar together with the error.
                if (t != null) {
                    EmailLoginFragment eee = EmailLoginFragment.this;
                    eee.post(new ShowErrorRunnable(progressBar, t, eee, lvs_title));
                }
            }
        });
    }

    /**
     * Asks the server to email a login code, unless a request went out less than
     * requestIntervalMillis ago. Inside that window, a repeat for lastRequestedEmail only switches
     * the pager to page 1, and any other email gets an over-operation snackbar; neither sends
     * anything. For example, lastRequestTime 100000 and now 130000 give a gap of 30000 < 60000, so
     * the request is throttled. At now 160000 the gap is 60000, which is not less than the limit,
     * so the request goes out.
     */
    public final void requestVerifyCode(String email){
        View view = getView();
        Intrinsics.checkNotNull(view);
        TextView tv_requestcode = (TextView) view.findViewById(R.id.a_login_btn_requestcode);

        View view2 = getView();
        Intrinsics.checkNotNull(view2);
        LViewPager lvp_content = view2.findViewById(R.id.a_login_lvp_content);

        View view3 = getView();
        Intrinsics.checkNotNull(view3);
        LViewSwitcher lvs_title = view3.findViewById(R.id.a_login_lvs_title);

        View view4 = getView();
        Intrinsics.checkNotNull(view4);
        final ProgressBar progressBar = view4.findViewById(R.id.progressBar);

        // Short, non-daylight name of the device's default time zone, sent along with the request.
        String timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        // The purpose argument is "login" for every caller, including the forgotten-password
        // button.
        EmailVerifyRequest request = new EmailVerifyRequest("login", email, timeZone);
        request.deviceId = AppUtilKt.getAndroidId(context);
        long now = System.currentTimeMillis();
        // This method reads lastRequestTime and lastRequestedEmail but never writes them.
        if (now - lastRequestTime < requestIntervalMillis){
            boolean isSameAccount = lastRequestedEmail.equals(email);
            if (isSameAccount){
                lvp_content.setCurrentItem(1);
            }else{
                Snackbar.make(lvs_title,getString(R.string.a_login_warn_overoperate),Snackbar.LENGTH_LONG).show();
            }
            return;
        }
        // The progress bar appears only after the throttle check passes, so a throttled tap leaves
        // it untouched.
        progressBar.setVisibility(View.VISIBLE);
        ApiClient apiClient = ApiClient.Instance.INSTANCE;
        apiClient.prepare(request);
        Retrofit rrrr = apiClient.retrofit;
        UserApi accountService = rrrr.create(UserApi.class);
        Call<ApiResult<Object>> result = accountService.requestEmailVerCode(request);
        result.enqueue(new Callback<ApiResult<Object>>() {
            @Override
            public void onResponse(Call<ApiResult<Object>> call, Response<ApiResult<Object>> response) {
                EmailLoginFragment eee = EmailLoginFragment.this;
                eee.post(new HideProgressRunnable2(progressBar));
                // VerifyCodeCallback receives the email and the request-code view, so the result
                // handling can act on that exact request.
                ApiClient.dispatchResponse(response, new VerifyCodeCallback(EmailLoginFragment.this, lvs_title, email, lvp_content, tv_requestcode));
            }

            @Override
            public void onFailure(Call<ApiResult<Object>> call, Throwable reason) {
                if (reason != null) {
                    EmailLoginFragment eee = EmailLoginFragment.this;
                    eee.post(new ErrorSnackbarRunnable(progressBar, reason, eee, lvs_title));
                }
            }
        });

    }

    /**
     * Wires every step once the view exists. Editor actions on the email and code fields are tied
     * to their next buttons. All step buttons share this fragment as click listener. Text watchers
     * and password-visibility toggles are attached, and the email field is prefilled from value.
     * The pager gets an offscreen limit of 5, setIsCanScroll(false) and a listener that updates
     * the title switcher. vercodeTimer is created last.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View view = getView();
        Intrinsics.checkNotNull(view);
        CheckBox cb_terms = view.findViewById(R.id.a_login_cb_terms);

        View view2 = getView();
        Intrinsics.checkNotNull(view2);
        TextView tv_terms = view2.findViewById(R.id.a_login_tv_terms);
        tv_terms.setOnClickListener( new TermsClickListener(this));

        View view3 = getView();
        Intrinsics.checkNotNull(view3);
        TextView btn_switch = view3.findViewById(R.id.a_login_btn_switch);

        View view4 = getView();
        Intrinsics.checkNotNull(view4);
        AppCompatEditText et_email = (AppCompatEditText) view4.findViewById(R.id.a_login_et_email);

        View view5 = getView();
        Intrinsics.checkNotNull(view5);
        AppCompatButton btn_next1 = (AppCompatButton) view5.findViewById(R.id.a_login_btn_next_1);

        View view6 = getView();
        Intrinsics.checkNotNull(view6);
        AppCompatEditText et_vercode = (AppCompatEditText) view6.findViewById(R.id.a_login_et_vercode);

        View view7 = getView();
        Intrinsics.checkNotNull(view7);
        AppCompatButton btn_next2 = (AppCompatButton) view7.findViewById(R.id.a_login_btn_next_2);

        View view8 = getView();
        Intrinsics.checkNotNull(view8);
        TextView btn_requestcode = view8.findViewById(R.id.a_login_btn_requestcode);

        View view9 = getView();
        Intrinsics.checkNotNull(view9);
        AppCompatButton btn_finish = view9.findViewById(R.id.a_login_btn_finish);

        View view10 = getView();
        Intrinsics.checkNotNull(view10);
        LViewPager lvp_content = view10.findViewById(R.id.a_login_lvp_content);

        View view11 = getView();
        Intrinsics.checkNotNull(view11);
        LViewSwitcher lvs_title = view11.findViewById(R.id.a_login_lvs_title);

        et_email.setText(value);

        // 切换登录模式
        btn_switch.setOnClickListener(new PhoneLoginClickListener(this));

        // 登录1
        et_email.setOnEditorActionListener(new EnterKeySubmitListener(btn_next1));
        // 登录2 验证码
        et_vercode.setOnEditorActionListener(new EditorActionButtonClickListener(btn_next2));
        // 登录3 密码
        view.<AppCompatEditText>findViewById(R.id.a_login_et_email_pwd).setOnEditorActionListener(new NextButton3EditorListener(this));

        // 登录4 设置密码
        view.<AppCompatEditText>findViewById(R.id.a_login_et_email_setpwd).setOnEditorActionListener(new NextButton4EditorListener(this));

        // onClick tells these buttons apart by comparing the clicked view with each looked-up
        // button.
        btn_next1.setOnClickListener(this);
        btn_next2.setOnClickListener(this);
        btn_requestcode.setOnClickListener(this);
        btn_finish.setOnClickListener(this);

        view.<AppCompatButton>findViewById(R.id.a_login_btn_next_3).setOnClickListener(this);

        view.<TextView>findViewById(R.id.a_login_btn_forgetpwd).setOnClickListener(this);

        view.<AppCompatButton>findViewById(R.id.a_login_btn_next_4).setOnClickListener(this);


        view.<TextInputLayout>findViewById(R.id.a_login_til_email_setpwd).setPasswordVisibilityToggleEnabled(true);
        view.<TextInputLayout>findViewById(R.id.a_login_til_email_pwd).setPasswordVisibilityToggleEnabled(true);

        et_email.addTextChangedListener(new EmailTextWatcher(this));
        et_vercode.addTextChangedListener(new VerCodeTextWatcher(this));
        view.<AppCompatEditText>findViewById(R.id.a_login_et_email_pwd).addTextChangedListener(new PasswordTextWatcher(this));
        view.<AppCompatEditText>findViewById(R.id.a_login_et_email_setpwd).addTextChangedListener(new SetPasswordTextWatcher(this));
        lvp_content.setOffscreenPageLimit(5);
        lvp_content.setIsCanScroll(false);
        lvp_content.addOnPageChangeListener(new SwitcherPageListener(lvs_title));
        vercodeTimer = new TickTimer();
    }

    /**
     * Single handler for all step buttons. A double click is dropped before anything else.
     * Branches trim their inputs and return right after setting an error message on the first
     * failed check. Only input that passes every check reaches hideKeyboard or a network call.
     */
    @Override
    public void onClick(View v) {
        if (AppUtilKt.isDoubleClick()){
            return;
        }
        View view = getView();
        Intrinsics.checkNotNull(view);
        AppCompatEditText et_email = (AppCompatEditText) view.findViewById(R.id.a_login_et_email);

        View view2 = getView();
        Intrinsics.checkNotNull(view2);
        AppCompatButton btn_next1 = (AppCompatButton) view2.findViewById(R.id.a_login_btn_next_1);

        View view3 = getView();
        Intrinsics.checkNotNull(view3);
        AppCompatEditText et_vercode = (AppCompatEditText) view3.findViewById(R.id.a_login_et_vercode);

        View view4 = getView();
        Intrinsics.checkNotNull(view4);
        AppCompatButton btn_next2 = (AppCompatButton) view4.findViewById(R.id.a_login_btn_next_2);

        String email;
        String password;

        View view5 = getView();
        Intrinsics.checkNotNull(view5);
        TextView btn_requestcode = view5.findViewById(R.id.a_login_btn_requestcode);

        View view6 = getView();
        Intrinsics.checkNotNull(view6);
        AppCompatButton btn_finish = view6.findViewById(R.id.a_login_btn_finish);

        View view7 = getView();
        Intrinsics.checkNotNull(view7);
        TextInputLayout til_email = (TextInputLayout) view7.findViewById(R.id.a_login_til_email);

        View view8 = getView();
        Intrinsics.checkNotNull(view8);
        TextView et_finish_username = view8.findViewById(R.id.a_login_et_finish_username);


        View view9 = getView();
        Intrinsics.checkNotNull(view9);
        AppCompatButton btn_next3 = view9.findViewById(R.id.a_login_btn_next_3);

        View view10 = getView();
        Intrinsics.checkNotNull(view10);
        AppCompatEditText et_email_pwd = (AppCompatEditText)view10.findViewById(R.id.a_login_et_email_pwd);

        View view11 = getView();
        Intrinsics.checkNotNull(view11);
        TextInputLayout til_email_pwd = (TextInputLayout) view11.findViewById(R.id.a_login_til_email_pwd);

        View view12 = getView();
        Intrinsics.checkNotNull(view12);
        TextView btn_forgetpwd = view12.findViewById(R.id.a_login_btn_forgetpwd);

        // First step: checks the email and the terms box, clears the code field, copies the email
        // onto the finish page, then calls checkUserExist. EmailCodeCallback gets the email and
        // progress bar to handle the Boolean answer.
        if (Intrinsics.areEqual(v, btn_next1)) {
            // 登录第一步是否并且接受条款
            isRegister = false;
            email = StringsKt.trim(String.valueOf(et_email.getText())).toString();
            til_email.setError(null);
            if (TextUtils.isEmpty(email)) {
                til_email.setError(getString(R.string.a_login_warn_input_email));
                return;
            } else if (!AppUtilKt.isEmail(email)) {
                til_email.setError(getString(R.string.a_login_warn_invalid_email));
                return;
            }

            View view13 = this.getView();
            boolean isChecked = view13.<CheckBox>findViewById(R.id.a_login_cb_terms).isChecked();
            if (!isChecked) {
                View vv = getView();
                Snackbar.make(vv==null?null:vv.findViewById(R.id.a_login_lvp_content),getString(R.string.a_login_warn_terms),Snackbar.LENGTH_SHORT).show();
                return;
            }

            et_vercode.setText("");
            et_finish_username.setText(email);

            View view14 = getView();
            Intrinsics.checkNotNull(view14);
            final ProgressBar progressBar = view14.findViewById(R.id.progressBar);
            progressBar.setVisibility(View.VISIBLE);
            SecondLoginRequest request = new SecondLoginRequest(AppUtilKt.getAndroidId(context),"email",email);
            ApiClient apiClient = ApiClient.Instance.INSTANCE;
            apiClient.prepare(request);
            Retrofit rrrr = apiClient.retrofit;
            UserApi accountService = rrrr.create(UserApi.class);
            Call<ApiResult<Boolean>> result = accountService.checkUserExist(request);
            result.enqueue(new EmailCodeCallback(this, email, progressBar));
        } else if (Intrinsics.areEqual(v, btn_next2)) {
            // Code login: the code must pass isDigitsOfLength(ver, 6). The email is then re-read
            // from the first-step field and checked again before doRegister runs with a null
            // password.
            String ver = StringsKt.trim(String.valueOf(et_vercode.getText())).toString();
            View view15 = getView();
            view15.<TextInputLayout>findViewById(R.id.a_login_til_vercode).setError(null);
            if (TextUtils.isEmpty(ver)) {
                View view16 = getView();
                view16.<TextInputLayout>findViewById(R.id.a_login_til_vercode).setError(getString(R.string.a_login_warn_input_vercode));
                return;
            } else if (!AppUtilKt.isDigitsOfLength(ver, 6)) {
                View view16 = getView();
                view16.<TextInputLayout>findViewById(R.id.a_login_til_vercode).setError(getString(R.string.a_login_warn_invalid_vercode));
                return;
            }

            email = StringsKt.trim(String.valueOf(et_email.getText())).toString();
            if (TextUtils.isEmpty(email)) {
                View view16 = getView();
                til_email.setError(getString(R.string.a_login_warn_input_email));
                return;
            } else if (!AppUtilKt.isEmail(email)) {
                til_email.setError(getString(R.string.a_login_warn_invalid_email));
                return;
            }

            AppUtilKt.hideKeyboard(getActivity());
            doRegister(email, ver, null);

        } else if (Intrinsics.areEqual(v, btn_requestcode)) {
            // Request-code button: a valid email goes to requestVerifyCode, which applies the
            // 60-second throttle.
            email = StringsKt.trim(String.valueOf(et_email.getText())).toString();
            til_email.setError(null);
            if (TextUtils.isEmpty(email)) {
                til_email.setError(getString(R.string.a_login_warn_input_email));
                return;
            } else if (!AppUtilKt.isEmail(email)) {
                til_email.setError(getString(R.string.a_login_warn_invalid_email));
                return;
            }
            requestVerifyCode(email);

        } else if (Intrinsics.areEqual(v, btn_finish)) {
            Activity activity = this.getActivity();
            Intrinsics.checkNotNull(activity);
            // -1 is Activity.RESULT_OK, set for the caller before the activity finishes.
            activity.setResult(-1);
            activity = this.getActivity();
            Intrinsics.checkNotNull(activity);
            activity.finish();

        } else if (Intrinsics.areEqual(v, btn_next3)) {
            // 密码登录
            password = StringsKt.trim(String.valueOf(et_email_pwd.getText())).toString();
            // Password login: the trimmed password must be 6 to 16 characters. For example, 5
            // characters give a_login_warn_input_setpwd and 17 give a_login_warn_input_setpwd_2.
            // Because of the trim, " abc12 " counts as 5.
            til_email_pwd.setError(null);
            if (TextUtils.isEmpty(password)){
                til_email_pwd.setError(getString(R.string.a_login_warn_input_pwd));
                return;
            }else if (password.length()<6){
                til_email_pwd.setError(getString(R.string.a_login_warn_input_setpwd));
                return;
            }else if (password.length()>16){
                til_email_pwd.setError(getString(R.string.a_login_warn_input_setpwd_2));
                return;
            }

            email = StringsKt.trim(String.valueOf(et_email.getText())).toString();
            if (TextUtils.isEmpty(email)) {
                til_email.setError(getString(R.string.a_login_warn_input_email));
                return;
            } else if (!AppUtilKt.isEmail(email)) {
                til_email.setError(getString(R.string.a_login_warn_invalid_email));
                return;
            }
            AppUtilKt.hideKeyboard(getActivity());
            // A null code makes doRegister send a password login.
            doRegister(email, null, password);
        } else if (Intrinsics.areEqual(v, btn_forgetpwd)) {
            // 忘记密码
            email = StringsKt.trim(String.valueOf(et_email.getText())).toString();
            // Forgotten password: after the usual email checks, isRegister becomes true and a code
            // is requested through the same throttled path as the request-code button.
            til_email.setError(null);
            if (TextUtils.isEmpty(email)) {
                til_email.setError(getString(R.string.a_login_warn_input_email));
                return;
            } else if (!AppUtilKt.isEmail(email)) {
                til_email.setError(getString(R.string.a_login_warn_invalid_email));
                return;
            }
            isRegister = true;
            requestVerifyCode(email);
        }else if (Intrinsics.areEqual(v, view.findViewById(R.id.a_login_btn_next_4))) {
            // 登录第4步
            String newPwd = StringsKt.trim(String.valueOf(((AppCompatEditText)view.findViewById(R.id.a_login_et_email_setpwd)).getText())).toString();
            // Set-password step: checks run in order on the new password (same 6 to 16 rule), then
            // the six-digit code from the code step, then the email. Only then is setLoginPwd
            // called, with AccountCheckCallback receiving the result and the progress bar.
            view.<TextInputLayout>findViewById(R.id.a_login_til_email_setpwd).setError(null);
            if (TextUtils.isEmpty(newPwd)) {
                view.<TextInputLayout>findViewById(R.id.a_login_til_email_setpwd).setError(getString(R.string.a_login_warn_input_pwd));
                return;
            } else if (newPwd.length()< 6) {
                view.<TextInputLayout>findViewById(R.id.a_login_til_email_setpwd).setError(getString(R.string.a_login_warn_input_setpwd));
                return;
            } else if (newPwd.length()> 16) {
                view.<TextInputLayout>findViewById(R.id.a_login_til_email_setpwd).setError(getString(R.string.a_login_warn_input_setpwd_2));
                return;
            }

            String vercode = StringsKt.trim(String.valueOf(et_vercode.getText())).toString();
            if (TextUtils.isEmpty(vercode)) {
                view.<TextInputLayout>findViewById(R.id.a_login_til_vercode).setError(getString(R.string.a_login_warn_input_vercode));
                return;
            } else if (!AppUtilKt.isDigitsOfLength(vercode,6)) {
                view.<TextInputLayout>findViewById(R.id.a_login_til_vercode).setError(getString(R.string.a_login_warn_invalid_vercode));
                return;
            }

            email = StringsKt.trim(String.valueOf(et_email.getText())).toString();
            if (TextUtils.isEmpty(email)) {
                til_email.setError(getString(R.string.a_login_warn_input_email));
                return;
            } else if (!AppUtilKt.isEmail(email)) {
                til_email.setError(getString(R.string.a_login_warn_invalid_email));
                return;
            }
            View view13 = getView();
            Intrinsics.checkNotNull(view13);
            final ProgressBar progressBar = view13.findViewById(R.id.progressBar);
            progressBar.setVisibility(View.VISIBLE);

            // Unlike the login and code requests in this class, this request carries no device id.
            SetPasswordRequest request = new SetPasswordRequest("email", email, vercode, newPwd);
            ApiClient apiClient = ApiClient.Instance.INSTANCE;
            apiClient.prepare(request);
            Retrofit rrrr = apiClient.retrofit;
            UserApi accountApi = rrrr.create(UserApi.class);
            Call<ApiResult<Boolean>> result = accountApi.setLoginPwd(request);
            result.enqueue(new AccountCheckCallback(this, progressBar));
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment stops the countdown; showing it again does not restart the timer
        // here.
        if (hidden && vercodeTimer != null){
            vercodeTimer.cancel();
        }
    }

    /**
     * Returns true when the back press is consumed. On any page other than 0 and 3, and when the pager
     * is not fake-dragging, back returns to page 0. Otherwise it returns false so the host handles back.
     */
    @Override
    public boolean onBackPressed() {
        boolean mDontEscape = true;
        View v = getView();
        Intrinsics.checkNotNull(v);
        LViewPager view_pager = (LViewPager) v.findViewById(R.id.a_login_lvp_content);
        if (!(view_pager.getCurrentItem() == 0?true:false) && !view_pager.isFakeDragging() && view_pager.getCurrentItem() != 3){
            view_pager.setCurrentItem(0);
            mDontEscape = true;
        }else{
            mDontEscape = false;
        }
        return mDontEscape;
    }

}
