/*
 * Drives a multi-page phone sign-in screen. onActivityCreated wires listeners to the pager's
 * inputs and buttons, and onClick validates the fields behind the tapped button before calling
 * UserApi through ApiClient's Retrofit instance. The first Next checks whether the phone number is
 * registered, and requestLogin asks for an SMS code with a 90-second per-number throttle.
 * loginByPhone signs in with either a code or a password, and the set-password button submits a
 * new password together with the SMS code. Retrofit callbacks hand their UI work to post. State
 * shared across these steps is the pager page, lastRequestTime, lastRequestKey, isPasswordLogin
 * and tickTimer.
 */
package app.login.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import app.api.result.ApiResult
import app.ralrerel.AppPrefs
import app.device.toolkit.TickTimer
import app.mock.api.ApiClient
import app.model.UserSession
import app.net.api.UserApi
import app.ui.dialog.getAndroidId
import app.ui.dialog.hideKeyboard
import app.ui.dialog.isDigitsOfLength
import app.ui.dialog.isDoubleClick
import api.request.LoginWithVercodeRequest
import api.request.SetPasswordRequest as PasswordLoginRequest
import api.request.PhoneVerifyRequest
import api.request.SecondLoginRequest
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.velrinor.lib.factory.widget.LTextInputLayout
import com.velrinor.lib.factory.widget.LViewPager
import com.velrinor.lib.factory.widget.LViewSwitcher
import com.wenkin.where.R
import fakelocation.callback.MessageListener
import java.util.ArrayList
import java.util.TimeZone
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.login.ui.TermsClickListener2 as AgreementDetailListener
import app.login.ui.EmailOptionClickListener as PagePopupMenuListener
import app.login.ui.PlusPrefixWatcher as PrefixKeepingTextWatcher
import app.login.ui.AreaCodeEditorListener as PlusKeyActionListener
import app.login.ui.BackspaceFocusKeyListener as DeleteKeyListener
import app.login.ui.VerCodeTextWatcher as VercodeTextWatcher
import app.login.ui.PasswordTextWatcher as EmailPwdTextWatcher
import app.login.ui.SetPasswordTextWatcher as EmailSetPwdTextWatcher

/**
 * Phone login in steps on one pager. Page 0 takes area code and phone, page 1 the SMS code, page 2
 * the password, page 3 sets a password and page 4 finishes. It covers code login, password login and forgotten-password reset.
 */
class LoginPhoneFragment : LoginState(), View.OnClickListener {
    /**
     * Pager index of the first page; onBackPressed returns here.
     */
    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Created in onActivityCreated and cancelled in onHiddenChanged and onDestroyView; it is null
     * before the activity is created, hence the safe calls.
     */
    var tickTimer: TickTimer? = null
    /**
     * Cleared by the first Next button and set by the forgot-password button just before
     * requestLogin, so it records which of those two paths last asked for an SMS code.
     */
    @JvmField
    var isPasswordLogin = false
    /** True when the account checked on page 0 has a password (set by PhoneCheckCallback). */
    @JvmField
    var isLoading = false
    var isVerified = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching; the fragment manager adds the view to the container.
        return inflater.inflate(R.layout.fragment_login_phone, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val cbTerms: CheckBox = findView(R.id.a_login_cb_terms)
        val tvTerms: TextView = findView(R.id.a_login_tv_terms)

        tvTerms.setOnClickListener(AgreementDetailListener(this))

        val swtich1: TextView = findView(R.id.a_login_btn_switch)
        val etPhone: AppCompatEditText = findView(R.id.a_login_et_phone)
        val tvAreaCode: EditText = findView(R.id.a_login_tv_area_code)
        val btnNext1: AppCompatButton = findView(R.id.a_login_btn_next_1)

        val etVercode: AppCompatEditText = findView(R.id.a_login_et_vercode)
        val btnNext2: AppCompatButton = findView(R.id.a_login_btn_next_2)
        val btnRequestCode: TextView = findView(R.id.a_login_btn_requestcode)
        val btnFinish: Button = findView(R.id.a_login_btn_finish)

        val lvpContent: LViewPager = findView(R.id.a_login_lvp_content)
        val lvsTitle: LViewSwitcher = findView(R.id.a_login_lvs_title)

        // When value holds exactly one dash, as in "+1-55512345", the split gives ["+1",
        // "55512345"] and prefills area code and phone; with no dash or several dashes both fields
        // keep what the layout gives them.
        if (value != null && value!!.split("-").size == 2) {
            tvAreaCode.setText(value!!.split("-")[0])
            etPhone.setText(value!!.split("-")[1])
        }

        swtich1.setOnClickListener(PagePopupMenuListener(this))

        // The watcher is given the area code field itself, so it works on the same field it
        // watches.
        tvAreaCode.addTextChangedListener(PrefixKeepingTextWatcher(tvAreaCode))

        tvAreaCode.setOnEditorActionListener(PlusKeyActionListener(tvAreaCode,this, etPhone))

        // The phone field's key listener also receives the area code field, and the area code's
        // editor listener receives the phone field, so each input's handler holds the other.
        etPhone.setOnKeyListener(DeleteKeyListener(etPhone, tvAreaCode))

        // The IME listeners of the phone and code fields hold btnNext1 and btnNext2, not the
        // fragment.
        etPhone.setOnEditorActionListener(EditorActionButtonClickListenerTwo(btnNext1))
        etVercode.setOnEditorActionListener(EditorActionButtonClickListenerAlt(btnNext2))
        // Despite their names, btnNextPwd and btnNextSetpwd are the password and set-password edit
        // texts; their IME listeners receive this fragment.
        val btnNextPwd = findView<AppCompatEditText>(R.id.a_login_et_email_pwd)
        btnNextPwd.setOnEditorActionListener(NextButton3ActionListener(this))
        val btnNextSetpwd = findView<AppCompatEditText>(R.id.a_login_et_email_setpwd)
        btnNextSetpwd.setOnEditorActionListener(ImeNextClickListener(this))


        // Every button shares this fragment as click listener; onClick tells them apart by
        // reference identity.
        btnNext1.setOnClickListener(this)
        btnNext2.setOnClickListener(this)
        btnRequestCode.setOnClickListener(this)
        btnFinish.setOnClickListener(this)

        val btnNext3: AppCompatButton = findView(R.id.a_login_btn_next_3)
        btnNext3.setOnClickListener(this)
        val btnForgetPwd: TextView = findView(R.id.a_login_btn_forgetpwd)
        btnForgetPwd.setOnClickListener(this)
        val btnNext4: AppCompatButton = findView(R.id.a_login_btn_next_4)
        btnNext4.setOnClickListener(this)
        val tilEmailSetpwd = findView<TextInputLayout>(R.id.a_login_til_email_setpwd)
        tilEmailSetpwd.setPasswordVisibilityToggleEnabled(true)
        val tilEmailPwd = findView<TextInputLayout>(R.id.a_login_til_email_pwd)
        tilEmailPwd.setPasswordVisibilityToggleEnabled(true)

        // Each of the four text watchers receives this fragment rather than a single view.
        etPhone.addTextChangedListener(PhoneTextWatcher(this))
        etVercode.addTextChangedListener(VercodeTextWatcher(this))
        btnNextPwd.addTextChangedListener(EmailPwdTextWatcher(this))
        btnNextSetpwd.addTextChangedListener(EmailSetPwdTextWatcher(this))

        // A limit of 5 keeps the neighbouring pages of the five-page flow alive, so no page's
        // views are torn down while another is shown.
        lvpContent.setOffscreenPageLimit(5)
        lvpContent.setIsCanScroll(false)
        //标题随页面切换
        lvpContent.addOnPageChangeListener(PagerSwitcherListener(lvsTitle))

        tickTimer = TickTimer()
    }

    /**
     * Each branch re-reads and trims the inputs, clears the relevant TextInputLayout error and
     * stops at the first failed check, so only one message is shown per layout at a time.
     */
    override fun onClick(v: View?) {
        // Taps that isDoubleClick() reports as repeats are dropped before any view lookup.
        if (isDoubleClick()) {
            return
        }
        // Views are looked up again on every click instead of being held in fields.
        val etPhone: AppCompatEditText = findView(R.id.a_login_et_phone)
        val tvAreaCode: EditText = findView(R.id.a_login_tv_area_code)
        val btnNext1: AppCompatButton = findView(R.id.a_login_btn_next_1)
        val etVercode: AppCompatEditText = findView(R.id.a_login_et_vercode)
        val btnNext2: AppCompatButton = findView(R.id.a_login_btn_next_2)
        val btnRequestCode: TextView = findView(R.id.a_login_btn_requestcode)
        val btnFinish: AppCompatButton = findView(R.id.a_login_btn_finish)
        val tilPhone: LTextInputLayout = findView(R.id.a_login_til_phone)
        val tvUsername: TextView = findView(R.id.a_login_et_finish_username)
        val btnNext3: AppCompatButton = findView(R.id.a_login_btn_next_3)
        val etPwd: AppCompatEditText = findView(R.id.a_login_et_email_pwd)
        val til: TextInputLayout = findView(R.id.a_login_til_email_pwd)
        val btnForgetPwd: TextView = findView(R.id.a_login_btn_forgetpwd)
        if (v === btnNext1) {
            isPasswordLogin = false
            //下一步，确定区号区号不为空
            var areaCode = tvAreaCode.text.toString()
            areaCode = areaCode.trim()
            var phone = etPhone.text.toString()
            phone = phone.trim()
            tilPhone.setError(null)
            // Removing "+" before the empty test treats an area code of only "+" as missing: "+"
            // becomes "" and fails, while "+1" becomes "1" and passes.
            if (TextUtils.isEmpty(areaCode.replace("+", ""))) {
                tilPhone.setError(getString(R.string.a_login_warn_input_areacode))
                return
            }
            if (TextUtils.isEmpty(phone)) {
                tilPhone.setError(getString(R.string.a_login_warn_input_phone))
                return
            }
            // Numbers under 8 characters are refused: "5551234" (7) fails and "55512345" (8)
            // passes; there is no upper bound here.
            if (phone.length < 8) {
                tilPhone.setError(getString(R.string.a_login_warn_invalid_phone))
                return
            }
            // The terms box is checked on this path here; for the code and password paths
            // loginByPhone checks the same box.
            val cbTerms: CheckBox = findView(R.id.a_login_cb_terms)
            if (!cbTerms.isChecked) {
                Snackbar.make(findView(R.id.a_login_lvp_content), getString(R.string.a_login_warn_terms), Snackbar.LENGTH_SHORT).show()
                return
            }
            // Clears any earlier SMS code so the next code attempt starts empty.
            etVercode.setText("")

            // Shows the account in the same area-dash-phone form that is sent to the server, e.g.
            // "+1-55512345".
            tvUsername.text = "$areaCode-$phone"

            val pb = findView<ProgressBar>(R.id.progressBar)
            pb.visibility = View.VISIBLE
            // This request uses the Android ID, as every other request does.
            val request = SecondLoginRequest(getAndroidId(context), "phone", "$areaCode-$phone")
            // Common request info is filled in by the shared ApiClient before enqueueing;
            // PhoneLoginResponse receives the trimmed area code, phone and the progress bar.
            val apiClient = ApiClient.Holder.instance
            apiClient.fillRequestInfo(request)
            apiClient.retrofit.create(UserApi::class.java)
                .checkUserExist(request).enqueue(PhoneLoginResponse(this@LoginPhoneFragment, areaCode, phone, pb))

        } else if (v === btnNext2) {
            //验证码登录
            var vercode = etVercode.text.toString()
            // The code must be non-empty and then pass isDigitsOfLength(6); each failure has its
            // own message.
            vercode = vercode.trim()
            findView<TextInputLayout>(R.id.a_login_til_vercode).setError(null)
            if (TextUtils.isEmpty(vercode)) {
                findView<TextInputLayout>(R.id.a_login_til_vercode).setError(getString(R.string.a_login_warn_input_vercode))
                return
            }
            if (!vercode.isDigitsOfLength(6)) {
                findView<TextInputLayout>(R.id.a_login_til_vercode).setError(getString(R.string.a_login_warn_invalid_vercode))
                return
            }
            // Area code and phone are checked again with the same three rules as the first Next
            // before the login call.
            var areaCode = tvAreaCode.text.toString()
            areaCode = areaCode.trim()
            var phone = etPhone.text.toString()
            phone = phone.trim()
            if (TextUtils.isEmpty(areaCode.replace("+", ""))) {
                tilPhone.setError(getString(R.string.a_login_warn_input_areacode))
                return
            }
            if (TextUtils.isEmpty(phone)) {
                tilPhone.setError(getString(R.string.a_login_warn_input_phone))
                return
            }
            if (phone.length < 8) {
                tilPhone.setError(getString(R.string.a_login_warn_invalid_phone))
                return
            }
            //隐藏键盘
            hideKeyboard(activity)
            // A null password makes this a code login; the password branch passes a null code
            // instead.
            loginByPhone(areaCode, phone, vercode, null)

        } else if (v === btnRequestCode) {
            //点击请求发送验证码
            var areaCode = tvAreaCode.text.toString()
            areaCode = areaCode.trim()
            var phone = etPhone.text.toString()
            phone = phone.trim()
            tilPhone.setError(null)
            if (TextUtils.isEmpty(areaCode.replace("+", ""))) {
                tilPhone.setError(getString(R.string.a_login_warn_input_areacode))
                return
            }
            if (TextUtils.isEmpty(phone)) {
                tilPhone.setError(getString(R.string.a_login_warn_input_phone))
                return
            }
            if (phone.length < 8) {
                tilPhone.setError(getString(R.string.a_login_warn_invalid_phone))
                return
            }
            // requestLogin applies the 90-second throttle before any SMS request is sent.
            requestLogin(areaCode, phone)
        } else if (v === btnFinish) {
            // Ends the hosting activity with RESULT_OK; activity!! throws if the fragment is no
            // longer attached.
            activity!!.setResult(Activity.RESULT_OK)
            activity!!.finish()
        }

        //密码登录
        else if (v === btnNext3) {
            var loginPwd = etPwd.text.toString()
            loginPwd = loginPwd.trim()
            til.setError(null)
            if (TextUtils.isEmpty(loginPwd)) {
                til.setError(getString(R.string.a_login_warn_input_pwd))
                return
            }
            // The trimmed password must be 6 to 16 characters; a 5-character and a 17-character
            // password get different messages.
            if (loginPwd.length < 6) {
                til.setError(getString(R.string.a_login_warn_input_setpwd))
                return
            }
            if (loginPwd.length > 16) {
                til.setError(getString(R.string.a_login_warn_input_setpwd_2))
                return
            }

            var areaCode = tvAreaCode.text.toString()
            areaCode = areaCode.trim()
            var phone = etPhone.text.toString()
            phone = phone.trim()
            if (TextUtils.isEmpty(areaCode.replace("+", ""))) {
                tilPhone.setError(getString(R.string.a_login_warn_input_areacode))
                return
            }
            if (TextUtils.isEmpty(phone)) {
                tilPhone.setError(getString(R.string.a_login_warn_input_phone))
                return
            }
            if (phone.length < 8) {
                tilPhone.setError(getString(R.string.a_login_warn_invalid_phone))
                return
            }

            //隐藏键盘
            hideKeyboard(activity)
            // A null code makes this a password login through the same request type as the code
            // login.
            loginByPhone(areaCode, phone, null, loginPwd)
        } else if (v === btnForgetPwd) {
            //点击请求发送验证码
            var areaCode = tvAreaCode.text.toString()
            areaCode = areaCode.trim()
            var phone = etPhone.text.toString()
            phone = phone.trim()
            tilPhone.setError(null)
            if (TextUtils.isEmpty(areaCode.replace("+", ""))) {
                tilPhone.setError(getString(R.string.a_login_warn_input_areacode))
                return
            }
            if (TextUtils.isEmpty(phone)) {
                tilPhone.setError(getString(R.string.a_login_warn_input_phone))
                return
            }
            if (phone.length < 8) {
                tilPhone.setError(getString(R.string.a_login_warn_invalid_phone))
                return
            }
            //设置为密码登录
            isPasswordLogin = true
            // Reuses requestLogin, so the throttle and its jump to page 1 apply to the reset path
            // too.
            requestLogin(areaCode, phone)
        } else if (v === view?.findViewById<View>(R.id.a_login_btn_next_4)) {
            //忘记密码。创建新密码
            var loginPwd: String = findView<AppCompatEditText>(R.id.a_login_et_email_setpwd).text.toString()
            loginPwd = loginPwd.trim()
            findView<TextInputLayout>(R.id.a_login_til_email_setpwd).setError(null)
            if (TextUtils.isEmpty(loginPwd)) {
                findView<TextInputLayout>(R.id.a_login_til_email_setpwd)
                    .setError(getString(R.string.a_login_warn_input_pwd))
                return
            }
            if (loginPwd.length < 6) {
                findView<TextInputLayout>(R.id.a_login_til_email_setpwd)
                    .setError(getString(R.string.a_login_warn_input_setpwd))
                return
            }
            if (loginPwd.length > 16) {
                findView<TextInputLayout>(R.id.a_login_til_email_setpwd)
                    .setError(getString(R.string.a_login_warn_input_setpwd_2))
                return
            }
            // After the new password, the SMS code and then the phone inputs are checked in that
            // order; the first failure stops the submit.
            var vercode = etVercode.text.toString()
            vercode = vercode.trim()
            findView<TextInputLayout>(R.id.a_login_til_vercode).setError(null)
            if (TextUtils.isEmpty(vercode)) {
                findView<TextInputLayout>(R.id.a_login_til_vercode).setError(getString(R.string.a_login_warn_input_vercode))
                return
            }
            if (!vercode.isDigitsOfLength(6)) {
                findView<TextInputLayout>(R.id.a_login_til_vercode).setError(getString(R.string.a_login_warn_invalid_vercode))
                return
            }
            var areaCode = tvAreaCode.text.toString()
            areaCode = areaCode.trim()
            var phone = etPhone.text.toString()
            phone = phone.trim()
            tilPhone.setError(null)
            if (TextUtils.isEmpty(areaCode.replace("+", ""))) {
                tilPhone.setError(getString(R.string.a_login_warn_input_areacode))
                return
            }
            if (TextUtils.isEmpty(phone)) {
                tilPhone.setError(getString(R.string.a_login_warn_input_phone))
                return
            }
            if (phone.length < 8) {
                tilPhone.setError(getString(R.string.a_login_warn_invalid_phone))
                return
            }
            val pb = findView<ProgressBar>(R.id.progressBar)
            pb.visibility = View.VISIBLE
            // PasswordLoginRequest is SetPasswordRequest under an import alias, carrying "phone",
            // the area-dash-phone account, the SMS code and the new password.
            val request = PasswordLoginRequest("phone", "$areaCode-$phone", vercode, loginPwd)
            val apiClient = ApiClient.Holder.instance
            apiClient.fillRequestInfo(request)
            // PasswordLoginResponse receives this fragment and the progress bar shown just above.
            apiClient.retrofit.create(UserApi::class.java)
                .setLoginPwd(request).enqueue(PasswordLoginResponse(this@LoginPhoneFragment, pb))
        }
    }

    /**
     * Returns true when it consumed the back press by moving the pager, false to let the caller
     * handle it.
     */
    override fun onBackPressed(): Boolean {
        val lvpContent: LViewPager = findView(R.id.a_login_lvp_content)
        // Back jumps to page 0 only from pages other than 0 and 3 and when no fake drag is in
        // progress: from page 2 it goes to page 0, while on page 3 the press is not consumed.
        if (lvpContent.currentItem != DEFAULT_STATE && !lvpContent.isFakeDragging() && lvpContent.currentItem != 3) {
            lvpContent.currentItem = DEFAULT_STATE
            return true
        }
        return false
    }

    /**
     * Sends one login request for either a code or a password, checking the terms box first; the
     * result is handled in the anonymous Retrofit callback below.
     */
    fun loginByPhone(areaCode: String, phone: String, vercode: String?, password: String?) {
        val cbTerms: CheckBox = findView(R.id.a_login_cb_terms)
        if (!cbTerms.isChecked) {
            Snackbar.make(findView<View>(R.id.a_login_lvp_content), getString(R.string.a_login_warn_terms), Snackbar.LENGTH_SHORT).show()
            return
        }

        val lvpContent: LViewPager = findView(R.id.a_login_lvp_content)
        val lvsTitle: LViewSwitcher = findView(R.id.a_login_lvs_title)
        val pb = findView<ProgressBar>(R.id.progressBar)
        pb.visibility = View.VISIBLE
        // id stays null if getAndroidId throws; the request is then sent with a null id rather
        // than abandoned.
        var id: String? = null
        try {
            // The Android ID, as every other request sends.
            id = getAndroidId(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The callers in onClick pass exactly one of vercode and password as non-null.
        val request = LoginWithVercodeRequest(id, "phone", "$areaCode-$phone", vercode, password)
        val apiClient = ApiClient.Holder.instance
        apiClient.fillRequestInfo(request)
        apiClient.retrofit.create(UserApi::class.java).login(request)
            .enqueue(object : Callback<ApiResult<UserSession>>{
                // The bar is hidden through post before the result is examined, so it goes away
                // for both success and server-reported errors.
                override fun onResponse(call: Call<ApiResult<UserSession>>?,
                                        response: Response<ApiResult<UserSession>>) {
                    post {
                        pb.visibility = View.GONE
                    }
                    ApiClient.dispatchResponse(response,
                        object : ApiClient.ResultCallback<UserSession?> {
                            override fun onSuccess(resultInfo: ApiResult<UserSession?>, data: UserSession?) {
                                // A success without a session body is turned into a failure
                                // carrying the login-failed message.
                                if (data == null) {
                                    onFailure(resultInfo.code, getString(R.string.a_login_login_faild))
                                    return
                                }
                                // The session is stored under "key_userinfo" before the pager
                                // change is posted.
                                AppPrefs.user.putObject("key_userinfo", data)
                                // Page 3 sets a password, page 4 finishes; the terms row is hidden.
                                post(PagerTermsHideRunnable(this@LoginPhoneFragment, lvpContent))
                            }

                            // Server errors are shown as a long snackbar anchored on the title
                            // switcher.
                            override fun onFailure(code: Int, msg: String) {
                                post {
                                    Snackbar.make(lvsTitle, msg, Snackbar.LENGTH_LONG).show()
                                }
                            }
                        })
                }

                // A transport failure with a null Throwable posts nothing.
                override fun onFailure(call: Call<ApiResult<UserSession>>?, t: Throwable?) {
                    if (t != null) {
                        post(ErrorSnackbarRunnable2(pb, t, this@LoginPhoneFragment, lvsTitle))
                    }
                }
            } )
    }

    @JvmField
    var messageListener: MessageListener? = null

    /**
     * Hiding the fragment cancels any running countdown; showing it again does not restart it
     * here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            tickTimer?.cancel()
        }
    }

    /**
     * The timer is cancelled before super tears the view down.
     */
    override fun onDestroyView() {
        tickTimer?.cancel()
        super.onDestroyView()
    }

    /**
     * Compared against the clock in requestLogin; an SMS failure sets it back to 0, which lets the
     * next request through at once.
     */
    @JvmField
    var lastRequestTime: Long = 0
    /**
     * Area code and phone joined with no separator, e.g. "+1" and "55512345" give "+155512345";
     * requestLogin compares it with the current input.
     */
    @JvmField
    var lastRequestKey: String = ""
    @JvmField
    val minRequestInterval = (1000 * 90).toLong()


    /**
     * Requests an SMS code for the given number unless one was requested within the last 90
     * seconds; the request object is built before the throttle check.
     */
    fun requestLogin(areaCode: String, phone: String) {
        val btnRequestCode: TextView = findView(R.id.a_login_btn_requestcode)
        val lvpContent: LViewPager = findView(R.id.a_login_lvp_content)
        val lvsTitle: LViewSwitcher = findView(R.id.a_login_lvs_title)
        val pb = findView<ProgressBar>(R.id.progressBar)

        // getDisplayName(false, SHORT) gives the short standard-time name of the default zone,
        // even while daylight saving is in effect.
        val request = PhoneVerifyRequest("login", areaCode, phone, TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT))

        request.deviceId = getAndroidId(context)
        //90秒内不重复请求验证码
        if (System.currentTimeMillis() - lastRequestTime < minRequestInterval) {
            if (lastRequestKey == areaCode + phone) {
                lvpContent.currentItem = 1
                return
            } else {
                Snackbar.make(lvsTitle, getString(R.string.a_login_warn_overoperate), Snackbar.LENGTH_LONG).show()
                return
            }
        }
        // The progress bar is shown only once the throttle has let the request through.
        pb.visibility = View.VISIBLE
        val apiClient = ApiClient.Holder.instance
        apiClient.fillRequestInfo(request)
        apiClient.retrofit.create(UserApi::class.java)
            .requestSmsVerCode(request).enqueue(object : Callback<ApiResult<Any>> {
                override fun onFailure(call: Call<ApiResult<Any>>?, t: Throwable?) {
                    if (t != null) {
                        post(ErrorSnackbarRunnable3(pb, this@LoginPhoneFragment, t, lvsTitle))
                    }
                }

                override fun onResponse(call: Call<ApiResult<Any>>?, response: Response<ApiResult<Any>>) {
                    // ProgressHider is posted before the response is dispatched, so the bar is
                    // hidden on both outcomes.
                    post(ProgressHider(pb))
                    ApiClient.dispatchResponse(response, object : ApiClient.ResultCallback<Any?> {
                        override fun onSuccess(resultInfo: ApiResult<Any?>, data: Any?) {
                            // The success work is posted as VerifySuccessTask with the inputs, the
                            // pager and the request button it needs.
                            post(VerifySuccessTask(resultInfo, this@LoginPhoneFragment, lvsTitle, areaCode, phone, lvpContent, btnRequestCode))
                        }

                        override fun onFailure(code: Int, msg: String) {
                            // Resetting the time means a failed request does not hold the
                            // 90-second window.
                            lastRequestTime = 0
                            post(ShowMessageTask(this@LoginPhoneFragment, lvsTitle, msg))
                        }
                    })
                }
            })

    }

}
