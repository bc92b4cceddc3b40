/*
 * Drop-down popup that turns cell mocking on or off for one place (cellInfo) and fetches that
 * place's nearby cells from the server. Opening it through showAsDropDown calls refreshState. That
 * shows the stored cell count, queries when none are stored and the switch is on, then matches the
 * switch to the saved setting. queryCells disables the switch while the request runs, and if the
 * popup is still showing, every outcome enables it again. A non-null result list is written to the
 * place and to saved history entries with the same id, then passed to the listener, which must be
 * a MockCellListenerImpl. The saving happens even if the popup has closed.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.wenkin.where.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.result.ApiResult;
import app.ralrerel.AppPrefs;
import app.device.toolkit.ListUtil;
import app.device.toolkit.StringUtils;
import app.device.widget.BasePopupWindow;
import app.calvitor.ui.CalviTorFragment;
import app.calvitor.ui.MockCellListenerImpl;
import app.mock.api.ApiClient;
import app.mock.location.ToastHelper;
import app.model.CellInfo2;
import app.model.Place2;
import app.net.api.CellApi;
import api.request.LocationRequest;

public class MockCellPopup extends BasePopupWindow {

    public final View content;
    public final Context context;
    public TextView hintView;
    /**
     * Disabled while a query runs; both the switch listener and the cells-row listener check
     * isEnabled so they ignore input during that time.
     */
    public Switch mockSwitch;
    /**
     * The place this popup acts on; when it is null, queries and row taps are skipped.
     */
    public Place2 cellInfo;
    /**
     * Every use casts this to MockCellListenerImpl, so only that implementation works here.
     */
    public MockCellListener listener;

    public MockCellPopup(Context context) {
        super(context, null, android.R.attr.popupMenuStyle);

        this.context = context;
        this.content = View.inflate(context, R.layout.dialog_settings_mock_cell, null);
        setContentView(content);

        // Fixed width of 240 dp; the height follows the content.
        setWidth(AppUtilKt.dpToPx(context, 240.0F));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);

        // Lets the soft keyboard appear and resize the window around the popup.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mockSwitch = (Switch) content.findViewById(R.id.d_settings_mock_cell_switch);
        hintView = (TextView) content.findViewById(R.id.d_settings_mock_cell_tv_hint);
        View cellsRowView = content.findViewById(R.id.d_settings_mock_cell_ll_cells);

        // Clicks on the switch go to a listener that does nothing; the checked-state change is
        // handled by MockCellSwitchListener.
        mockSwitch.setOnClickListener(new NoOpClickListener2(this));
        mockSwitch.setOnCheckedChangeListener(new MockCellSwitchListener(this));
        cellsRowView.setOnClickListener(new CellsRowClickListener(this));

    }

    /**
     * Request nearby cells info using given position.
     *
     * @param lat latitude
     * @param lon longitude
     */
    public final void queryCells(double lat, double lon) {

        // Disabling the switch blocks further toggles and row taps until one of the callbacks
        // below enables it again.
        mockSwitch.setEnabled(false);
        hintView.setText("");
        hintView.setHint(R.string.d_settings_mock_cell_hint_querying);

        // building request
        LocationRequest request = new LocationRequest();
        request.setLatitude(lat);
        request.setLongitude(lon);

        ApiClient apiClient = ApiClient.Holder.INSTANCE;
        // Only the position is set on the request here; the shared ApiClient fills in the rest
        // before the call is made.
        apiClient.fillRequestInfo(request);

        // making call
        apiClient.retrofit.create(CellApi.class)
                .queryNearby(request).enqueue(new Callback<ApiResult<List<CellInfo2>>>() {
            // got an HTTP response
            @Override
            public void onResponse(Call<ApiResult<List<CellInfo2>>> call, Response<ApiResult<List<CellInfo2>>> response) {
                // ApiClient examines the HTTP response and reports back through onSuccess or
                // onError below.
                ApiClient.dispatchResponse(response, new ApiClient.ResultCallback() {
                    @Override
                    public void onSuccess(ApiResult result, Object object) {
                        // The data object is cast to a cell list without a check.
                        List<CellInfo2> cells = (List<CellInfo2>) object;

                        if (cells != null) {
                            // got response object

                            if (isShowing()) {
                                // The place is read again because this runs after an asynchronous
                                // request.
                                if (cellInfo != null) {
                                    cellInfo.setNearbyCells(cells);
                                }
                                // update layout and show up toast
                                hintView.setText("" + cells.size());
                                mockSwitch.setEnabled(true);
                                // The switch turns on only if at least one cell came back; for
                                // example, an empty list leaves it off and shows the no-cells
                                // toast.
                                mockSwitch.setChecked(cells.size() > 0);
                                if (cells.size() == 0) {
                                    ToastHelper.showToastText(context, context.getString(R.string.d_settings_mock_cell_hint_query_no_cells));
                                }
                                // if api result has message, just display
                                if (StringUtils.isNotEmpty(result.getMessage())) {
                                    ToastHelper.showToastView(context, result.getMessage(), Toast.LENGTH_LONG, Gravity.BOTTOM);
                                }
                            }

                            // if got cells, need to save to location prefs
                            if (listener != null && cellInfo != null) {
                                // History entries are matched by id, so every saved place with
                                // this id receives the new cells.
                                String locId = cellInfo.id;
                                MockCellListenerImpl mockCellListener = (MockCellListenerImpl) MockCellPopup.this.listener;
                                // A missing history list becomes an empty one, so the put below
                                // stores an empty list in that case.
                                List<Place2> list = AppPrefs.locationPrefs.getHistoryLocations();
                                if (list == null) {
                                    list = new ArrayList<>();
                                }
                                for (int i = 0; i < list.size(); i++) {
                                    Place2 cacheLocation = list.get(i);
                                    if (locId.equals(cacheLocation.id)) {
                                        cacheLocation.setNearbyCells(cells);
                                    }
                                }
                                // The whole list is written back under the history_location key.
                                AppPrefs.locationPrefs.putObject("history_location", list);

                                // If the updated place is the current mock location, the fragment
                                // applies it again so the new cells take effect.
                                Place2 loc = AppPrefs.locationPrefs.getCurrentMockLocation();
                                if (loc != null && locId.equals(loc.id)) {
                                    CalviTorFragment.applyAddress(mockCellListener.this$0.fragment, loc);
                                }
                                // The fragment's mock location is refreshed whether or not the
                                // current location matched.
                                CalviTorFragment.refreshMockLocation(mockCellListener.this$0.fragment);

                                ((MockCellListenerImpl) listener).onMockToggled(cells.size() > 0);
                            }

                        } else {
                            // got empty data
                            if (isShowing()) {
                                // A null list counts as no result: the switch is turned off and
                                // enabled again, and nothing is saved.
                                mockSwitch.setChecked(false);
                                mockSwitch.setEnabled(true);
                            }
                        }
                    }

                    @Override
                    public void onError(int responseCode, String message) {
                        // Server-reported errors here and request failures below reset the popup
                        // the same way: error hint, toast, switch off and enabled again.
                        if (isShowing()) {
                            hintView.setText("");
                            hintView.setHint(R.string.d_settings_mock_cell_hint_query_error);
                            ToastHelper.showToastText(context, "" + message);
                            mockSwitch.setChecked(false);
                            mockSwitch.setEnabled(true);
                        }
                    }
                });

            }

            // request failed (no response received)
            @Override
            public void onFailure(Call<ApiResult<List<CellInfo2>>> call, Throwable t) {
                if (isShowing()) {
                    hintView.setText("");
                    hintView.setHint(R.string.d_settings_mock_cell_hint_query_error);
                    // If the throwable has no message, string concatenation turns the null into
                    // the text null.
                    ToastHelper.showToastText(context, "" + t.getMessage());
                    mockSwitch.setChecked(false);
                    mockSwitch.setEnabled(true);
                }
            }
        });
    }

    // ------------------------------------------------------------

    @Override
    public void showAsDropDown(View anchor) {
        // The popup is placed below the anchor, offset by the dp20 dimension.
        showAsDropDown(anchor, 0, anchor.getResources().getDimensionPixelSize(R.dimen.dp20));

        // State is refreshed after showing, so isShowing is true for any query it starts.
        refreshState();
    }

    public final void refreshState() {
        // Starts at 0 and is replaced by the stored cell count when the place has cells.
        hintView.setText("0");
        if (cellInfo != null) {
            List<CellInfo2> list = cellInfo.getNearbyCells();
            if (ListUtil.isNotEmpty(list)) {
                hintView.setText("" + list.size());
            } else {
                // The switch is read before it is synced at the end, so this uses its previous
                // state.
                if (mockSwitch.isChecked()) {
                    queryCells(cellInfo.getLatitude(), cellInfo.getLongitude());
                }
            }
        }
        // If a query was just started the switch is disabled, so MockCellSwitchListener ignores
        // this change.
        mockSwitch.setChecked(AppPrefs.settings.isMockCell());
    }

    /**
     * Marker type for the listener field; callers cast it to MockCellListenerImpl.
     */
    public interface MockCellListener {}

}
