/*
 * Builds a feedback email when the contact button is clicked. The recipient comes from the
 * button's own label, and the body is a diagnostic block made from app resources, a hash of the
 * installed APK, login and gate state, preferences and Build fields. The intent goes through a
 * chooser so the user picks a mail client. Any exception while building or starting it, such as no
 * client being able to handle the chooser, ends in a toast instead.
 */
package app.activity.listeners;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Button;

import com.tencent.common.app.activity.RenewalActivity;
import com.wenkin.where.R;

import java.io.File;
import java.util.Arrays;

import app.ralrerel.AppPrefs;
import app.device.toolkit.FileHasher;
import app.license.gate.AppGate;
import app.mock.location.ToastHelper;
import app.model.UserSession;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ContactDeveloperListener implements View.OnClickListener {

    public final RenewalActivity activity;

    public ContactDeveloperListener(RenewalActivity renewalActivity) {
        activity = renewalActivity;
    }

    @Override
    public final void onClick(View view) {
        // This guard sits outside the try, so a null activity throws rather than turning into the
        // toast.
        Intrinsics.checkNotNullParameter(activity, "this$0");
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            // Strips the literal "Email: " prefix from the button text, so a label "Email: X"
            // yields the address "X". The last argument false makes the match case-sensitive, so
            // "email: X" would be passed on whole.
            intent.putExtra("android.intent.extra.EMAIL",
                    new String[]{StringsKt.replace(((Button) activity.findViewById(R.id.a_renewal_btn_contact_developer)).getText().toString(), "Email: ", "", false)});
            intent.putExtra("android.intent.extra.SUBJECT", activity.getString(R.string.a_main_feedback_email_title));
            // The App ID line hashes the whole APK file at sourceDir inside this click handler, on
            // the UI thread, so its cost grows with the APK size.
            String stringBuilder = activity.getString(R.string.a_main_feedback_email_content_hint) + "\n...\n\n\n\n\n\n\n" + "- App Name: " + activity.getString(R.string.app_name) + "\n" + "- App Version: " + "1.3.1.9(1575)" + "\n" + "- App Flavor: " + "DIY" + "\n" + "- App ID: " + FileHasher.hashFile(new File(activity.getApplicationInfo().sourceDir)) + "\n" + "- Use Identity: ";
            String identity;
            // A logged-in user with a null session gives the text "null", because stringPlus
            // concatenates null as "null".
            if (AppPrefs.user.isLoggedIn()) {
                UserSession currentUser = AppPrefs.user.getUserInfo();
                identity = Intrinsics.stringPlus("", currentUser == null ? null : currentUser.getLoginName());
            } else {
                identity = "NOT LOGIN";
            }
            // After the identity, the gate result is written as 1 or 0, then package name, run
            // mode, SDK level, maker and model, and the ABI list as Arrays.toString renders it,
            // e.g. "[arm64-v8a, armeabi-v7a]".
            stringBuilder = stringBuilder + identity + " / " + (AppGate.isAllowed() ? 1 : 0) + "\n" + "- Pak Name: " + ((Object) activity.getPackageName()) + "\n" + "- Run Mode: " + AppPrefs.settings.getRunMode() + "\n" + "- SDK Version: " + Build.VERSION.SDK_INT + "\n" + "- Model: " + Build.MANUFACTURER + ' ' + Build.MODEL + "\n" + "- CPU ABI: " + Arrays.toString(Build.SUPPORTED_ABIS);
            intent.putExtra("android.intent.extra.TEXT", stringBuilder);
            intent.setType("text/*");
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.a_main_choose_email_client)));
        } catch (Exception e) {
            ToastHelper.showToastRes(activity.context, R.string.a_main_notfound_email_client);
        }
    }
}
