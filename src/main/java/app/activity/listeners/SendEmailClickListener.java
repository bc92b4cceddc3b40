package app.activity.listeners;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.tencent.common.app.activity.SettingsActivity;
import com.wenkin.where.R;

import app.mock.location.ToastHelper;

/**
 * Opens a mail client to send feedback.
 */
public final class SendEmailClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.SettingsFragment owner;

    public SendEmailClickListener(SettingsActivity.SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceClick(Preference it) {
        try {
            // SENDTO with a mailto URI limits the choices to email apps.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:feedback@mail.example"));
            if (intent.resolveActivity(owner.getActivity().getPackageManager()) == null) {
                ToastHelper.showToastRes(owner.getActivity(), R.string.a_main_notfound_email_client);
                return true;
            }
            owner.startActivity(Intent.createChooser(intent, owner.getString(R.string.a_main_choose_email_client)));
        } catch (Exception e) {
            // Any other failure to launch shows a toast
            // instead.
            ToastHelper.showToastRes(owner.getActivity(), R.string.a_main_notfound_email_client);
        }

        return true;
    }
}
