package app.calvitor.ui;

import android.view.View;

public class ServiceButtonClickListener implements View.OnClickListener {
    public final AppListFragment service;

    public ServiceButtonClickListener(AppListFragment service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, the click does nothing. Otherwise the listener gets the fragment's
        // current selection.
        if (service.selectionListener != null) {
            service.selectionListener.onSelectionChanged(service.selectedApps);
        }
    }
}
