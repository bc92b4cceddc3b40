package app.calvitor.ui;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.wenkin.where.R;

import fakelocation.manager.MockLocationProxy;

/**
 * The route page's pause/resume button: pauses a moving run (the position is held) or resumes a
 * paused one, then labels itself from the proxy's state.
 */
public class PauseSwitchClickListener implements View.OnClickListener {
    public final RouteFragment fragment;

    public PauseSwitchClickListener(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!MockLocationProxy.INSTANCE.isRunning()) {
            fragment.servicePauseView.setVisibility(View.GONE);
            return;
        }
        if (MockLocationProxy.INSTANCE.isPaused()) {
            MockLocationProxy.INSTANCE.resume();
        } else {
            MockLocationProxy.INSTANCE.pause();
            Snackbar.make(view, fragment.getString(R.string.f_route_hint_route_mock_paused), Snackbar.LENGTH_SHORT).show();
        }
        fragment.servicePauseView.setText(fragment.getString(MockLocationProxy.INSTANCE.isPaused()
                ? R.string.f_route_btn_service_switch_resume : R.string.f_route_btn_service_switch_pause));
    }
}
