/*
 * Builds the main screen for choosing and running a mocked location: it shows the current mock
 * place, a history list of saved places, a search bar and a start/stop service button. Places come
 * in from a map picker, a capture dialog or an import dialog, and each one goes through
 * applyAddress. applyAddress stores the place as the current mock location, puts it in the history
 * list and refreshes the header views. toggleMock reads that stored place and starts the mock
 * service on a background thread, and onResume asks in the background whether the service is
 * running before it relabels the button. The views are found in onActivityCreated, so every other
 * method here needs that to have run first.
 */
package app.calvitor.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import carbon.widget.ImageView;

import fakelocation.manager.MockLocationManager;
import com.velrinor.lib.ads.widget.AdHtmlView;
import com.velrinor.lib.factory.utils.LResultActivity;
import com.velrinor.lib.factory.widget.LRecyclerView;
import com.tencent.component.plugin.IPluginShellActivity;
import com.tencent.msdk.notice.AlertMsgActivity;
import com.wenkin.where.R;

import java.util.List;

import app.ads.adapter.HeaderFooterAdapter;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import app.config.remote.RemoteConfig;
import app.mock.wifi.MockWifiSelector;
import app.ralrerel.AppPrefs;
import app.device.toolkit.ListUtil;
import app.launch.IntentLauncher;
import app.license.gate.AppGate;
import app.location.capture.RockerController;
import app.mock.location.ToastHelper;
import app.model.Place2;
import app.route.select.MapPickerActivity;
import app.security.IntegrityChecker;
import app.ui.dialog.AddressImportDialog;
import app.ui.dialog.AppUtilKt;
import app.ui.dialog.LocationCaptureDialog;
import app.ui.dialog.ParseCodeClickListener;
import app.ui.dialog.RestartCaptureClick;
import app.ui.search.SearchBar;
import fakelocation.manager.MockLocationProxy;

/**
 * Many fields are public because the static helpers and the separate listener classes take this
 * fragment as an argument and reach into its views directly.
 */
public class CalviTorFragment extends BaseActionFragment {

    public static final int DEFAULT_INDEX = 0;
    public TextView currentCountry;
    public TextView addressText;
    public TextView latLongText;
    public ProgressBar serviceProgress;
    public TextView serviceSwitchText;
    public View serviceSwitch;
    public ImageView cellButton;
    public SwitchCompat rockerSwitch;
    public LRecyclerView historyList;
    /**
     * Holds the history rows on screen; applyAddress inserts into its items directly, while
     * LoadSortedListTask reloads the whole list.
     */
    public HeaderFooterAdapter<Place2> historyAdapter;
    public SearchBar searchBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_calvitor, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        currentCountry = findView(R.id.f_calvitor_tv_current_country);
        addressText = findView(R.id.f_calvitor_tv_current_address);
        latLongText = findView(R.id.f_calvitor_tv_current_latlong);
        rockerSwitch = findView(R.id.f_calvitor_sv_rocker);
        // This view is fetched with findViewOrNull but gets a click listener on the next lines
        // with no null check, so the layout must contain it.
        serviceSwitch = findViewOrNull(R.id.f_calvitor_btn_service_switch);
        serviceProgress = findView(R.id.f_calvitor_pb_service_switch);
        serviceSwitchText = findView(R.id.f_calvitor_tv_service_switch);
        TextView textView = findView(R.id.f_calvitor_tv_cell);
        cellButton = findView(R.id.f_calvitor_btn_cell);

        // Each listener is a separate class given this fragment, so the handlers can call back
        // into toggleMock, applyAddress and the view fields.
        serviceSwitch.setOnClickListener(new MockToggleClickListener(this));
        // The switch is set before its listener is attached, so restoring the anchored state does
        // not fire RockerSwitchListener.
        rockerSwitch.setChecked(RockerController.Holder.instance.isAnchored());
        rockerSwitch.setOnCheckedChangeListener(new RockerSwitchListener(this));
        findViewOrNull(R.id.f_calvitor_ll_target_address).setOnClickListener(
            new SettingsClickListener(this)
        );
        textView.setOnTouchListener(new TouchForwardListener(this));
        cellButton.setOnClickListener(new MockCellClickListener(this));
        historyList = findView(R.id.f_calvitor_lrv_loc_history);
        historyAdapter = new LocHistoryAdapter(this, context);
        historyAdapter.itemClickListener = new LocationItemListener(this);
        historyList.setAdapter(historyAdapter);
        historyList.setLayoutManager(new LinearLayoutManager(context));

        android.widget.ImageView searchBtn = findView(R.id.f_calvitor_btn_search);
        searchBar = new SearchBar(getActivity());
        // The search bar attaches to the search button's grandparent, so moving the button to
        // another level of the layout changes where the bar appears.
        searchBar.container = (ViewGroup) searchBtn.getParent().getParent();
        // Only the bottom margin is set, to 6 dp converted to pixels for this screen's density.
        searchBar.margins.set(0, 0, 0, AppUtilKt.dpToPx(context, 6.0F));
        searchBar.input.setHint(getString(R.string.f_calvitor_search_hint));
        searchBar.queryListener = new LocationQueryListener(this);
        searchBtn.setOnClickListener(new LocationAddClickListener(this));

        final View suggestView = findViewOrNull(R.id.f_calvitor_ll_suggest);
        AdHtmlView suggestAdTv = findView(R.id.f_calvitor_ll_suggest_adtv);
        // The ad view's load listener is given suggestView, the container around the ad, so that
        // container's visibility follows the ad's load result.
        suggestAdTv.setOnAdLoadListener(new VisibilityToggle(this, suggestView));
        suggestAdTv.setKeepDatas(true);
        suggestAdTv.setShowder("com.example.fakelocation:fragment:mockloc");

        System.currentTimeMillis();
        // The header is filled at once from stored prefs, while the history list loads
        // asynchronously in LoadSortedListTask.
        refreshCurrentAddress();
        new LoadSortedListTask(this).execute();
    }

    @Override
    public void onActionClick(final View itemView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // The order of these strings decides the which values below: 0 opens the map picker, 1
        // opens location capture, 2 opens address import.
        String[] items = new String[]{getString(R.string.f_calvitor_add_location_from_select),
            getString(R.string.f_calvitor_add_location_from_capture),
            getString(R.string.f_calvitor_add_location_from_import)
        };

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // A null place means the picker opens with no default address.
                        launchAddressPicker(CalviTorFragment.this, null);
                        break;
                    case 1:
                        LocationCaptureDialog captureDialog = new LocationCaptureDialog(context);
                        final LocationCaptureDialog.CaptureCallback callback = new LocationCaptureDialog.CaptureCallback() {
                            @Override
                            public void success(Place2 place) {
                                applyAddress(CalviTorFragment.this, place);
                            }

                            @Override
                            public void onOrc(boolean start) {
                            }

                            @Override
                            public void error() {
                                // The error snackbar is anchored on the capture dialog's gpsState
                                // view, so it appears inside the dialog and not on the fragment.
                                AppUtilKt.showSnackbar(captureDialog.gpsState, getString(R.string.location_capture_hint_err_locperm_denied), 0).show();
                            }
                        };

                        // When the remote flag cap_loc is off, choosing capture does nothing and
                        // no dialog appears.
                        if (RemoteConfig.isFuncEnabled("cap_loc")) {
                            captureDialog.listener = callback;
                            if (!captureDialog.dialog.isShowing()) {
                                captureDialog.dialog.show();
                                // -1 is DialogInterface.BUTTON_POSITIVE; the button can only be
                                // fetched after show(), which is why show() runs first, and its
                                // listener is replaced so a click restarts capture.
                                captureDialog.startButton = captureDialog.dialog.getButton(-1);
                                captureDialog.startButton.setEnabled(true);
                                captureDialog.startButton.setOnClickListener(new RestartCaptureClick(captureDialog));
                            }
                        }
                        break;
                    case 2:
                        // 倒入地址
                        AddressImportDialog importDialog = new AddressImportDialog(
                            getActivity(),
                            new AddressImportDialog.AddressHolder() {
                                @Override
                                public CalviTorFragment getFragment() {
                                    return CalviTorFragment.this;
                                }
                            }
                        );
                        if (!importDialog.alertDialog.isShowing()) {
                            importDialog.alertDialog.show();
                            // The positive button's listener is replaced after show(), so
                            // ParseCodeClickListener runs on a click.
                            importDialog.alertDialog.getButton(-1).setOnClickListener(new ParseCodeClickListener(importDialog));
                        }
                        break;
                }
            }
        };

        AlertDialog.Builder params = builder;
        params.setItems(items, listener);
        builder.show();
    }

    /**
     * The picker activity is chosen from the stored default map type, and the chosen place comes
     * back later through SelectedAddressResultHandler, not as a return value.
     */
    public static void launchAddressPicker(CalviTorFragment fragment, final Place2 address) {
        Intent intent;
        LResultActivity.ResultCallback resultHandler;
        String mapName;
        try {
            // A stored map type outside the maps_names array throws here, and the catch falls back
            // to the first name in the array.
            mapName = fragment.getResources().getStringArray(R.array.maps_names)[AppPrefs.settings.getDefaultMapType()];
        } catch (Exception e) {
            mapName = fragment.getResources().getStringArray(R.array.maps_names)[0];
        }
        // Two specific map names pick their own picker activities, and any other name uses
        // MapPickerActivity; all three branches pass the same defaultAddress extra and result
        // handler.
        if(mapName.equals(fragment.getResources().getString(R.string.maps_name_baidu))) {
            intent = new Intent(fragment.context, AlertMsgActivity.class);
            intent.putExtra("defaultAddress", address);
            resultHandler = new SelectedAddressResultHandler(fragment);
        } else if (mapName.equals(fragment.getResources().getString(R.string.maps_name_ali))) {
            intent = new Intent(fragment.context, IPluginShellActivity.class);
            intent.putExtra("defaultAddress", address);
            resultHandler = new SelectedAddressResultHandler(fragment);
        } else {
            intent = new Intent(fragment.context, MapPickerActivity.class);
            intent.putExtra("defaultAddress", address);
            resultHandler = new SelectedAddressResultHandler(fragment);
        }
        LResultActivity.startForResult(fragment.context, intent, resultHandler); // 此后的操作在resultHandler的回调中进行的
    }

    /**
     * The place is stored as the current mock location even when it is null, which clears it; then
     * the header is refreshed either way.
     */
    public static void applyAddress(CalviTorFragment fragment, final Place2 address) {
        AppPrefs.locationPrefs.setCurrentMockLocation(address);
        if (address != null) {
            int index = -1;
            // The adapter is changed only when the prefs report that the place was added, so the
            // list on screen and the stored history stay in step.
            if (AppPrefs.locationPrefs.addHistoryLocation(-1, address)) {
                HeaderFooterAdapter<Place2> adapter = fragment.historyAdapter;
                List<Place2> items = adapter.items;
                // index of the first unpinned entry, or 0 if there is none
                for (int i = 0; i < items.size(); i++) {
                    // A stickTime above zero marks a pinned row. With rows [pinned, pinned,
                    // unpinned] the loop stops at i = 2, sets index to 1, and the increment makes
                    // it 2, so the new place sits right under the pinned rows. With no unpinned
                    // row, index stays -1 and becomes 0, the top.
                    if (items.get(i).getStickTime() <= 0L) {
                        index = i - 1;
                        break;
                    }
                }
                index++;
                adapter.addItem(index, address);
            }

            // WifiMockTask runs only for a non-null place and gets that place passed in directly.
            new WifiMockTask(fragment, address).execute();
        }
        fragment.refreshCurrentAddress();
    }

    /** Hands the current place to the engine while it mocks, and shows it. */
    public static void refreshMockLocation(CalviTorFragment fragment) {
        MockLocationManager manager = MockLocationManager.Holder.INSTANCE;
        if (manager.isMocking()) {
            manager.injectLocation(MockWifiSelector.withCurrentWifi(AppPrefs.locationPrefs.getCurrentMockLocation()), "loc");
        }
        fragment.refreshCurrentAddress();
    }

    public static void loadHistory(CalviTorFragment fragment) {
        new LoadSortedListTask(fragment).execute();
    }

    /** Reloads the history list (as loadHistory). */
    public static void refreshList(CalviTorFragment fragment) {
        loadHistory(fragment);
    }

    // Starts the mock service for the current location; change skips the altitude prompt.
    public final void toggleMock(final boolean change) {
        // The checks run in this order: access gate, a stored place, the integrity and package
        // name check, the altitude prompt, and then the mode dispatch. Each of them returns early
        // without touching the button state.
        if (!AppGate.isAllowed()) {
            AppUtilKt.showProHint(getView(), -2);
            return;
        }
        final View itemView = serviceSwitch;
        final Place2 address = AppPrefs.locationPrefs.getCurrentMockLocation();
        if (address == null) {
            AppUtilKt.showSnackbar(itemView, getString(R.string.f_calvitor_hint_please_select_location), 0).show();
            return;
        }
        try {
            // The method returns quietly unless IntegrityChecker.verify() returns 0 and the
            // activity's package name matches this exact string. If the check throws instead, the
            // whole process exits.
            if (IntegrityChecker.verify() != 0
                    || !"com.wenkin.where".equals(getActivity().getPackageName())) {
                return;
            }
        } catch (Throwable t) {
            Runtime.getRuntime().exit(0);
        }

        // 判断是否允许高度不为0的启动方式
        if (!change && address.getAltitude() != 0f && !AppGate.isAllowed()) {
            // alertDialog
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getString(R.string.f_calvitor_d_lomit_altitude_title));
            builder.setMessage(getString(R.string.f_calvitor_d_lomit_altitude_msg));
            builder.setPositiveButton(getString(R.string.f_calvitor_d_lomit_altitude_btn_continue),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            toggleMock(true);
                        }
                    });

            // 升级按钮
            builder.setNegativeButton(getString(R.string.f_calvitor_d_lomit_altitude_btn_unlockpro),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IntentLauncher.launch(AppGate.getAppContext(), "renewal");
                        }
                    });
            builder.show();

            return;
        }

        // The button is disabled and the spinner shown before the work thread starts. Every branch
        // that starts no thread undoes both, so the button cannot stay locked.
        serviceSwitch.setEnabled(false);
        serviceProgress.setVisibility(View.VISIBLE);

        // getMockMode must be a valid ordinal of Mode. A stored value outside that range throws
        // ArrayIndexOutOfBoundsException before the switch runs.
        MockLocationManager.Mode mode = MockLocationManager.Mode.values()[AppPrefs.settings.getMockMode()];
        switch (mode.ordinal()) {
            case 0:
                // Mode 0 needs the remote flag mock_loc. If the flag is off, the UI is restored
                // and nothing else happens, with no message shown.
                if (RemoteConfig.isFuncEnabled("mock_loc")) {
                    new Thread(new ServiceStartTask(this, serviceSwitch, AppPrefs.locationPrefs.getCurrentMockLocation())).start();
                } else {
                    serviceProgress.setVisibility(View.GONE);
                    serviceSwitch.setEnabled(true);
                }
                break;
            case 1:
                if (RemoteConfig.isFuncEnabled("mock_loc_noroot")) {
                    // Without fine location permission, the UI is restored and the permission is
                    // requested with request code 1000. The user has to tap the button again once
                    // it is granted, because nothing here resumes the start.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        serviceProgress.setVisibility(View.GONE);
                        serviceSwitch.setEnabled(true);
                        String[] PERMISSION_STORAGE = {
                                Manifest.permission.ACCESS_FINE_LOCATION
                        };
                        ActivityCompat.requestPermissions(getActivity(), PERMISSION_STORAGE, 1000);
                        ToastHelper.showToastText(context, getString(R.string.a_baidu_select_location_hint_permission));
                    } else {
                        new Thread(new PermissionCheckRunnable(this, serviceSwitch, AppPrefs.locationPrefs.getCurrentMockLocation())).start();
                    }
                } else {
                    serviceProgress.setVisibility(View.GONE);
                    serviceSwitch.setEnabled(true);
                }
                break;
            default:
                serviceProgress.setVisibility(View.GONE);
                serviceSwitch.setEnabled(true);
                AppUtilKt.showSnackbar(itemView, getString(R.string.f_calvitor_hint_unknown_mode), 0).show();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // The search bar is dismissed before the view goes away, so its UI does not outlive this
        // fragment's views.
        if (searchBar != null && searchBar.isShowing()) {
            searchBar.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The rocker switch state is read again on every resume, so changes made elsewhere while
        // the fragment was paused show up here.
        rockerSwitch.setChecked(RockerController.Holder.instance.isAnchored());

        AsyncTask<String , Integer , Boolean> serviceRunning = new AsyncTask<String, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(String... strings) {
                // The service counts as running when the mock provider is enabled and
                // MockLocationProxy is not running; this value drives the button label.
                return MockLocationManager.Holder.INSTANCE.isProviderEnabled() && !MockLocationProxy.INSTANCE.isRunning();
            }

            @Override
            protected void onPostExecute(Boolean isRun) {
                super.onPostExecute(isRun);
                // The task can finish after the fragment has been detached, and isAdded() prevents
                // touching views or resources in that case.
                if (isAdded()) {
                    serviceSwitchText.setText(isRun ? context.getString(R.string.f_calvitor_btn_service_switch_stop) : context.getString(R.string.f_calvitor_btn_service_switch_start));
                    if (!AppGate.isAllowed()) {
                        AppUtilKt.showProHint(getView(), -2);
                    } else {
                        // The status snackbar appears only when the service is running, so a
                        // stopped service gets a label change but no snackbar.
                        if (isRun) {
                            AppUtilKt.showSnackbar(serviceSwitchText, isRun ? context.getString(R.string.f_calvitor_service_status_runing) : context.getString(R.string.f_calvitor_service_status_norun), -1).show();
                        }
                        Place2 address = AppPrefs.locationPrefs.getCurrentMockLocation();
                        // The cell icon is highlighted only when access is allowed, cell mocking
                        // is on, a place is stored and it has nearby cells; otherwise it gets the
                        // hint color.
                        boolean cell = AppGate.isAllowed() && AppPrefs.settings.isMockCell() && address != null && ListUtil.isNotEmpty(address.getNearbyCells());
                        // 基站显示设置
                        cellButton.setTint(cell ? getResources().getColor(R.color.colorPrimary) : getResources().getColor(R.color.font_color_hint));
                    }
                }
            }
        };

        // A disabled switch means toggleMock is in the middle of a start, and the status check is
        // skipped then so it does not relabel the button mid-start.
        if (serviceSwitch.isEnabled()) {
            serviceRunning.execute();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public boolean onBackPressed() {
        // Returning true tells the host that the back press was used to close the search bar and
        // should go no further.
        if (searchBar != null && searchBar.isShowing()) {
            searchBar.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onActionDone() {

    }

    /**
     * This reads the stored current place each time, so it is safe to call after any change to the
     * prefs.
     */
    public final void refreshCurrentAddress() {
        final Place2 currentAddress = AppPrefs.locationPrefs.getCurrentMockLocation();
        if (currentAddress != null) {
            // Null city or country fields would show as the text "null" in this header.
            currentCountry.setText((currentAddress.city + " • " + currentAddress.country));
            // The place's name is shown when it has one, and the full address when the name is
            // empty.
            addressText.setText(TextUtils.isEmpty(currentAddress.name) ? currentAddress.getAddress() : currentAddress.getName());
            // Both coordinates are cast to float before joining, so fewer digits print than the
            // doubles hold; a place at 39.9, 116.4 shows as "39.9,116.4".
            String latLng = (float) currentAddress.getLatitude() + "," + (float) currentAddress.getLongitude();

            latLongText.setText(latLng);

            boolean cell = AppPrefs.settings.isMockCell() && ListUtil.isNotEmpty(currentAddress.getNearbyCells());

            cellButton.setTint(cell ? getResources().getColor(R.color.colorPrimary) : getResources().getColor(R.color.font_color_hint));
        } else {
            // With no stored place, placeholder text fills the header. The cell icon keeps
            // whatever tint it had before.
            currentCountry.setText("NONE • NONE");
            addressText.setText("NONE");
            latLongText.setText("0.00,0.00");
        }
    }
}
