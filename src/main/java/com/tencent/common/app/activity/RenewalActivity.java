/*
 * Shows the renewal screen. On creation it wires the click listeners, hides each feature row whose
 * remote flag is off, and closes itself when the "pro" flag is off; otherwise it requests the
 * goods list from the server into a recycler adapter. Each resume first repaints the account area
 * from the locally stored session and then asks the server for a fresh user record; network
 * results are handed to runnables posted to the UI thread. A Google purchase result arriving
 * through onActivityResult is wrapped with its data and signature and posted to the order API.
 */
package com.tencent.common.app.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.velrinor.lib.ads.widget.AdTextView;
import com.velrinor.lib.factory.widget.LRecyclerView;
import com.wenkin.where.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.LocationRecordBase;
import app.model.UserSession;
import api.request.PurchaseResult;
import api.request.EmptyRequest;
import api.request.SyncRequest;
import app.ui.dialog.OrderCodeDialog;
import app.ads.adapter.HeaderFooterAdapter;
import app.device.toolkit.ViewServiceUtil;
import app.device.toolkit.FileHasher;
import app.api.result.ApiResult;
import app.activity.listeners.AdLoadListener;
import app.activity.listeners.GoodsAdapter;
import app.activity.listeners.GoodsClickListener;
import app.activity.listeners.GooglePayCallback;
import app.activity.listeners.TryProClickListener;
import app.activity.listeners.PayButtonListener;
import app.activity.listeners.FaqOpenListener;
import app.activity.listeners.ReloadGoodsListener;
import app.activity.listeners.ContactDeveloperListener;
import app.activity.listeners.PaymentNoticeListener;
import app.activity.listeners.PurchaseClickListener;
import app.activity.listeners.PurchaseClickListener2;
import app.activity.listeners.FaqAnchorOpenListener;
import app.activity.listeners.ShowOwnerErrorRunnable;
import app.activity.listeners.SaveUserRunnable;
import app.activity.listeners.ShowMessageRunnable;
import app.activity.listeners.SetGoodsRunnable;
import app.activity.listeners.ReloadFailedRunnable;
import app.activity.listeners.ReloadErrorRunnable;
import app.base.AppBase;
import app.billing.BillingConnection;
import app.config.remote.RemoteConfig;
import app.ralrerel.AppPrefs;
import app.license.gate.AppGate;
import app.mock.api.ApiClient;
import app.mock.location.ToastHelper;
import app.net.api.RenewalGoodsApi;
import app.net.api.OrderApi;
import app.net.api.UserApi;

/**
 * Holds the screen state that callbacks and listeners reach through the activity reference: the
 * goods adapter, the selected index and the billing connection.
 */
public final class RenewalActivity extends AppBase {
    /**
     * Created in onCreate and also read by getSelectedGoods, so getSelectedGoods depends on
     * onCreate having run first.
     */
    public HeaderFooterAdapter<LocationRecordBase> goodsAdapter;
    /**
     * Index into goodsAdapter used by getSelectedGoods; the constructor sets it to -1, meaning no
     * item is chosen yet.
     */
    public int selectedPosition;
    /**
     * Billing connection built with this activity in onCreate, after the content view is set.
     */
    public BillingConnection presenter;
    /**
     * Request code matched in onActivityResult to recognise the Google payment result; the
     * constructor fixes it at 1001.
     */
    public final int googlePayRequestCode;
    /**
     * Fallback for a missing RESPONSE_CODE extra, assigned 0 in the static block.
     */
    public static final int DEFAULT_CODE;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int responseCode;
        String responseData;
        String responseDataSign;
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes fall through untouched. Only a resultCode of -1
        // (Activity.RESULT_OK) with non-null data goes on to the purchase path; anything else
        // shows an error snackbar.
        if (requestCode == this.googlePayRequestCode)
            if ( resultCode != -1  || data == null ) {
                // A duration of -1 is Snackbar.LENGTH_SHORT; the snackbar is anchored to the
                // window's decor view.
                Snackbar.make(
                        this.getWindow().getDecorView(),
                        R.string.a_renewal_google_pay_err,
                        -1
                ).show();
            } else {
                // Because DEFAULT_CODE is 0, an Intent without a RESPONSE_CODE extra reads as 0
                // and passes the check below. Any non-zero code returns silently, with no message
                // to the user.
                responseCode = data.getIntExtra("RESPONSE_CODE", DEFAULT_CODE);
                if (responseCode != 0)
                    return;

                // The raw purchase JSON and its signature are sent to the server unchanged, and
                // the purchase data is also handed to the callback.
                responseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                responseDataSign = data.getStringExtra("INAPP_DATA_SIGNATURE");

                PurchaseResult googlePurchaseData;
                googlePurchaseData = new PurchaseResult();
                googlePurchaseData.setResponseCode(responseCode);
                googlePurchaseData.setPurchaseData(responseData);
                googlePurchaseData.setDataSignature(responseDataSign);
                ApiClient client = ApiClient.Instance.INSTANCE;
                // fillRequestInfo must run before the request is sent, so the object carries the
                // client's shared request fields.
                client.fillRequestInfo(googlePurchaseData);

                // The call is enqueued asynchronously, and GooglePayCallback receives true, this
                // activity and the purchase data so it can act on the server reply.
                client.retrofit
                        .create(OrderApi.class)
                        .pushPayFinishData(googlePurchaseData)
                        .enqueue(new GooglePayCallback(true, this, responseData));
            }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or those lookups return null and
        // the casts fail.
        this.setContentView(R.layout.activity_renewal);
        this.presenter = new BillingConnection(this);

        // Ads
        ((AdTextView)this.findViewById(R.id.a_renewal_adtv)).setOnAdLoadListener(new AdLoadListener(this));

        ((AdTextView) this.findViewById(R.id.a_renewal_adtv))
                .setShowder("com.example.fakelocation.renewal");
        AppBase appContext = this.appContext;

        // The adapter gets both this activity and appContext, and its item clicks go to
        // GoodsClickListener, which holds this activity.
        this.goodsAdapter = new GoodsAdapter(this, appContext);
        // Stable ids let the recycler view keep item views matched to rows when the list is
        // replaced.
        this.goodsAdapter.setHasStableIds(true);

        this.goodsAdapter.itemClickListener = new GoodsClickListener(this);

        ((LRecyclerView)this.findViewById(R.id.a_renewal_lrv_goods)).setLayoutManager(new LRecyclerView.WrapContentLinearLayoutManager(this.appContext));

        ((LRecyclerView)this.findViewById(R.id.a_renewal_lrv_goods)).setAdapter(this.goodsAdapter);

        // Reload goods
        ((TextView)this.findViewById(R.id.a_renewal_btn_reload_goods)).setOnClickListener(new ReloadGoodsListener(this));
        ((Button)this.findViewById(R.id.a_renewal_btn_trypro)).setOnClickListener(new TryProClickListener(this));
        ((Button)this.findViewById(R.id.a_renewal_btn_contact_developer)).setOnClickListener(new ContactDeveloperListener(this));
        ((ImageView)this.findViewById(R.id.a_renewal_btn_pay_ali_hint)).setOnClickListener(PaymentNoticeListener.INSTANCE);
        ((LinearLayout)this.findViewById(R.id.a_renewal_faq)).setOnClickListener(new FaqAnchorOpenListener(this));
        ((LinearLayout)this.findViewById(R.id.a_renewal_faq_pay)).setOnClickListener(new FaqOpenListener(this));


        // Each check below hides one ability row when its remote flag is off. Rows are only hidden
        // and never shown again here, so they rely on being visible by default in the layout.
        if (!RemoteConfig.isFuncEnabled("mock_cells")){
            ((LinearLayout)findViewById(R.id.l_pro_abilty_item_cells)).setVisibility(View.GONE);
        }

        if (!RemoteConfig.isFuncEnabled("rocker")){
            ((LinearLayout)findViewById(R.id.l_pro_abilty_item_joystick)).setVisibility(View.GONE);
        }

        // The route row stays visible if either route flag is on; it is hidden only when both are
        // off.
        if (!(RemoteConfig.isFuncEnabled("mock_route") || RemoteConfig.isFuncEnabled("mock_route_noroot"))){
            ((LinearLayout)findViewById(R.id.l_pro_abilty_item_route)).setVisibility(View.GONE);
        }

        if (!RemoteConfig.isFuncEnabled("mock_steps")){
            ((LinearLayout)findViewById(R.id.l_pro_abilty_item_steps)).setVisibility(View.GONE);
        }

        if (!RemoteConfig.isFuncEnabled("mock_wifi")){
            ((LinearLayout)findViewById(R.id.l_pro_abilty_item_wifi)).setVisibility(View.GONE);
        }

        if (!RemoteConfig.isFuncEnabled("mock_gps_signal")){
            ((LinearLayout)findViewById(R.id.l_pro_abilty_item_gpssignal)).setVisibility(View.GONE);
        }

        if (!RemoteConfig.isFuncEnabled("mock_sim")){
            ((LinearLayout)findViewById(R.id.l_pro_abilty_item_mock_sim)).setVisibility(View.GONE);
        }

        if (!RemoteConfig.isFuncEnabled("cap_loc")){
            ((LinearLayout)findViewById(R.id.l_pro_abilty_item_loccap)).setVisibility(View.GONE);
        }

        if (!RemoteConfig.isFuncEnabled("mock_alone")){
            ((LinearLayout)findViewById(R.id.l_pro_abilty_item_alone)).setVisibility(View.GONE);
        }

        if (!RemoteConfig.isFuncEnabled("antidetect")){
            ((LinearLayout)findViewById(R.id.l_pro_abilty_item_antidetection)).setVisibility(View.GONE);
        }

        if (!RemoteConfig.isFuncEnabled("hideroot")){
            ((LinearLayout)findViewById(R.id.l_pro_abilty_item_hideroot)).setVisibility(View.GONE);
        }

        if (!RemoteConfig.isFuncEnabled("diypackage")){
            ((LinearLayout)findViewById(R.id.l_pro_abilty_item_diypackage)).setVisibility(View.GONE);
        }

        // Leave when pro is disabled, else load the goods
        if (!RemoteConfig.isFuncEnabled("pro"))
            this.finish();
        else {
            // Passing the reload button lets loadGoods disable it while the request is in flight
            // and restore it afterwards.
            TextView reloadButton = (TextView)this.findViewById(R.id.a_renewal_btn_reload_goods);
            this.loadGoods(reloadButton);
        }

    }

    /**
     * Repaints the account area from the locally stored session without any network call, so
     * onResume can show something at once before the server reply arrives.
     */
    public final void refreshAccountInfo() {
        UserSession session = AppPrefs.user.getUserInfo();

        // A null session means no user is logged in. That branch clears the expiry text, hides the
        // tag and turns the trial button into a login prompt.
        if (session != null) {
            ((TextView)this.findViewById(R.id.a_renewal_tv_username)).setText(session.getLoginName());
            // Type 0 shows the enabled trial button and hides the expiry row and tag; every other
            // type shows the expiry date instead.
            if (session.type == 0) {
                ((Button)this.findViewById(R.id.a_renewal_btn_trypro)).setVisibility(View.VISIBLE);
                ((Button)this.findViewById(R.id.a_renewal_btn_trypro)).setEnabled(true);

                ((Button)this.findViewById(R.id.a_renewal_btn_trypro)).setText(R.string.a_renewal_btn_trypro_text);
                ((TextView)this.findViewById(R.id.a_renewal_tv_proindate)).setVisibility(View.GONE);
                ((TextView)this.findViewById(R.id.a_renewal_tv_pro_tag)).setVisibility(View.GONE);
            } else {
                ((Button)this.findViewById(R.id.a_renewal_btn_trypro)).setVisibility(View.GONE);
                ((TextView)this.findViewById(R.id.a_renewal_tv_proindate)).setVisibility(View.VISIBLE);

                // Expiry counts as reached when the current time equals or passes proindate, so a
                // proindate equal to the current millisecond already reads as expired. The flag
                // chooses both the suffix text and the tag colour: the normal font colour when
                // expired, colorPrimary when still valid.
                boolean isEnd = System.currentTimeMillis() >= session.proindate;
                ((TextView)this.findViewById(R.id.a_renewal_tv_proindate)).setText(this.getString(R.string.a_renenwal_acount_pro_expires) + new SimpleDateFormat("  yyyy-MM-dd ").format(session.proindate) + this.getString(isEnd ? R.string.a_renenwal_acount_pro_expires_expired : R.string.a_renenwal_acount_pro_expires_unexpired));

                ((TextView)this.findViewById(R.id.a_renewal_tv_pro_tag)).setVisibility(View.VISIBLE);
                ((TextView)this.findViewById(R.id.a_renewal_tv_pro_tag)).setBackgroundResource(
                        isEnd ? R.color.font_color_normal : R.color.colorPrimary
                );

            }
        } else {
            ((TextView)this.findViewById(R.id.a_renewal_tv_proindate)).setText("");
            ((TextView)this.findViewById(R.id.a_renewal_tv_proindate)).setVisibility(View.GONE);

            ((TextView)this.findViewById(R.id.a_renewal_tv_pro_tag)).setVisibility(View.GONE);
            ((TextView)this.findViewById(R.id.a_renewal_tv_username)).setText(this.getString(R.string.a_renenwal_hint_acount_not_login));

            ((Button)this.findViewById(R.id.a_renewal_btn_trypro)).setVisibility(View.VISIBLE);
            ((Button)this.findViewById(R.id.a_renewal_btn_trypro)).setEnabled(true);
            ((Button)this.findViewById(R.id.a_renewal_btn_trypro)).setText(this.getString(R.string.a_renewal_btn_trypro_text_login));
        }

    }

    /**
     * Disables the given view and shows the loading text, then fetches the goods list
     * asynchronously. Both the failure and the response paths re-enable the view before posting
     * their UI work.
     */
    public final void loadGoods(View ui) {
        ViewServiceUtil.setViewEnabled(ui, false);
        ((TextView)this.findViewById(R.id.a_renewal_btn_reload_goods)).setText(R.string.a_renewal_btn_reload_goods_loading);

        EmptyRequest request;
        request = new EmptyRequest();
        ApiClient client = ApiClient.Instance.INSTANCE;
        // Fills the shared request fields into the empty request body before the call is built.
        client.fillRequestInfo(request);
        client.retrofit.create(RenewalGoodsApi.class)
                .getRenewalGoodsList(request)
                .enqueue(new Callback<ApiResult<List<LocationRecordBase>>>() {

                    @Override
                    public void onFailure(Call<ApiResult<List<LocationRecordBase>>> call, Throwable t) {
                        // A transport failure such as no network hands the throwable to
                        // ReloadErrorRunnable on the UI thread.
                        ViewServiceUtil.setViewEnabled(ui, true);
                        RenewalActivity.this.runOnUiThread(new ReloadErrorRunnable(RenewalActivity.this, ui, t));
                    }

                    @Override
                    public void onResponse(Call<ApiResult<List<LocationRecordBase>>> call, Response<ApiResult<List<LocationRecordBase>>> response) {
                        ViewServiceUtil.setViewEnabled(ui, true);
                        // dispatchResponse splits the HTTP response into onSuccess with the
                        // decoded result or onError with a status and message.
                        ApiClient.dispatchResponse(response, new ApiClient.ResultCallback() {

                            @Override
                            public void onSuccess(ApiResult resultInfo, final Object result) {
                                // The result is cast to a raw List and passed to SetGoodsRunnable,
                                // which runs on the UI thread.
                                List list = (List) result;
                                RenewalActivity.this.runOnUiThread(new SetGoodsRunnable(RenewalActivity.this, list));
                            }

                            @Override
                            public void onError(int status, String msg) {
                                // A server-side error message goes to ReloadFailedRunnable,
                                // together with the view, on the UI thread.
                                RenewalActivity.this.runOnUiThread(new ReloadFailedRunnable(RenewalActivity.this, ui, msg));
                            }
                        });
                    }
                });
        ((carbon.widget.LinearLayout) this.findViewById(R.id.a_renewal_btn_pay_ali)).setOnClickListener(new PurchaseClickListener(this));
        ((carbon.widget.LinearLayout) this.findViewById(R.id.a_renewal_btn_pay_paypal)).setOnClickListener(new PurchaseClickListener2(this));
        ((carbon.widget.LinearLayout) this.findViewById(R.id.a_renewal_btn_pay_google)).setOnClickListener(new PayButtonListener(this));

    }

    /**
     * Fetches the current user record with scene "renewal". It does nothing when no user is logged
     * in, so a logged-out screen makes no request.
     */
    public final void requestRenewalScene() {
        if (!AppPrefs.user.isLoggedIn())
            return;
        SyncRequest request;
        request = new SyncRequest();
        request.setScene("renewal");
        ApiClient client = ApiClient.Instance.INSTANCE;
        // Fills the shared request fields before the request is sent.
        client.fillRequestInfo(request);
        client.retrofit
                .create(UserApi.class)
                .getUser(request)
                .enqueue(new Callback<ApiResult<UserSession>>() {

                    @Override
                    public void onFailure(Call<ApiResult<UserSession>> call, Throwable t) {
                        // Network failures reach ShowOwnerErrorRunnable; a server error message
                        // goes to ShowMessageRunnable instead.
                        RenewalActivity.this.runOnUiThread(new ShowOwnerErrorRunnable(RenewalActivity.this, t));
                    }

                    @Override
                    public void onResponse(Call<ApiResult<UserSession>> call, Response<ApiResult<UserSession>> response) {
                        ApiClient.dispatchResponse(response, new ApiClient.ResultCallback() {

                            @Override
                            public void onSuccess(ApiResult resultInfo, final Object result) {
                                // On success the returned user is handed, with this activity, to
                                // SaveUserRunnable on the UI thread.
                                UserSession user;
                                user = (UserSession) result;
                                RenewalActivity.this.runOnUiThread(new SaveUserRunnable(user, RenewalActivity.this));
                            }

                            @Override
                            public void onError(int status, String msg) {
                                RenewalActivity.this.runOnUiThread(new ShowMessageRunnable(RenewalActivity.this, msg));
                            }
                        });
                    }
                });
    }

    /**
     * selectedPosition starts at -1, so before any click this returns null ("please select").
     */
    public final LocationRecordBase getSelectedGoods() {
        // Reads the adapter set in onCreate, so calling this before onCreate would throw on the
        // null adapter.
        HeaderFooterAdapter<LocationRecordBase> adapter = this.goodsAdapter;
        return adapter.getItem(this.selectedPosition);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the renewal menu; returning true makes it shown.
        this.getMenuInflater().inflate(R.menu.a_renewal, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // Opens the order-code dialog with an empty initial string.
            case R.id.action_renwal_submit_order:
                (new OrderCodeDialog()).show(this.appContext, "");
                break;
            // Refresh repeats what onResume and onCreate do: it fetches the user record and
            // reloads the goods through the reload button.
            case R.id.action_refresh:
                this.requestRenewalScene();
                TextView reloadButton = (TextView)this.findViewById(R.id.a_renewal_btn_reload_goods);
                this.loadGoods(reloadButton);
                break;
            case R.id.action_contact_developer:
                // Builds a feedback email whose body carries diagnostics: app name, a hash of the
                // installed package file, identity, gate flag, package name, run mode, SDK level,
                // device model and ABIs.
                try {
                    Intent email = new Intent("android.intent.action.SEND");
                    email.putExtra("android.intent.extra.EMAIL", new String[]{"feedback@contact.example"});
                    email.putExtra("android.intent.extra.SUBJECT", this.getString(R.string.a_main_feedback_email_title));
                    StringBuilder body = new StringBuilder();
                    body.append(this.getString(R.string.a_main_feedback_email_content_hint)).append("\n...\n\n\n\n\n\n\n- App Name: ").append(this.getString(R.string.app_name)).append("\n- App Version: 1.3.1.9(1575)\n- App Flavor: DIY\n- App ID: ").append(FileHasher.hashFile(new File(this.getApplicationInfo().sourceDir))).append("\n- Use Identity: ");
                    String identity;
                    if (AppPrefs.user.isLoggedIn()) {
                        UserSession session = AppPrefs.user.getUserInfo();
                        // When logged in but no session is stored, string concatenation with null
                        // yields the text "null" rather than throwing.
                        identity = "" + (session == null ? null : session.getLoginName());
                    } else {
                        identity = "NOT LOGIN";
                    }
                    // The identity is followed by "1" or "0" from AppGate.isAllowed();
                    // StringBuilder appends the char ' ' between manufacturer and model, and
                    // Arrays.toString lists the ABIs in brackets.
                    email.putExtra("android.intent.extra.TEXT", body.append(identity).append(" / ").append(AppGate.isAllowed() ? "1" : "0").append("\n- Pak Name: ").append(this.getPackageName()).append("\n- Run Mode: ").append(AppPrefs.settings.getRunMode()).append("\n- SDK Version: ").append(Build.VERSION.SDK_INT).append("\n- Model: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append("\n- CPU ABI: ").append(Arrays.toString(Build.SUPPORTED_ABIS)).toString());
                    email.setType("text/*");
                    String feedbackTitle = this.getString(R.string.a_main_choose_email_client);
                    // startActivity throws ActivityNotFoundException when nothing can handle the
                    // chooser, and the catch turns that into a toast.
                    this.startActivity(Intent.createChooser(email, (CharSequence)feedbackTitle));
                } catch (Exception e) {
                    // Any exception in building or sending the email, including from the file
                    // hashing, ends in this one toast.
                    ToastHelper.showToastRes(this.appContext, R.string.a_main_notfound_email_client);
                }
                break;
            default:
                // Unknown items go to the superclass; every handled item falls through to return
                // true.
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The local repaint runs before the server request, so the screen shows stored data until
        // the fresh record arrives.
        this.refreshAccountInfo();
        this.requestRenewalScene();
    }

    /**
     * Sets the instance defaults that onActivityResult and getSelectedGoods depend on.
     */
    public RenewalActivity() {
        this.googlePayRequestCode = 1001;
        this.selectedPosition = -1;
    }

    static {
        // Static initialiser for the fallback response code read in onActivityResult.
        DEFAULT_CODE = 0;
    }
}
