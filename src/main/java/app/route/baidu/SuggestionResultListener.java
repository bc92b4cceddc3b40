/*
 * Turns Baidu suggestion results into Place2 rows for the search dropdown. Suggestions without a
 * coordinate are dropped, then the adapter's items are cleared and refilled. The dropdown opens
 * only when a search bar is set and the activity has not paused suggestions.
 * SuggestionItemClickListener later reads these rows by position.
 */
package app.route.baidu;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.tencent.msdk.webview.JumpShareActivity;
import app.ads.adapter.FilterableAdapter;

import java.util.ArrayList;
import java.util.List;

import app.model.Place2;
import app.ui.search.SearchBar;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class SuggestionResultListener implements OnGetSuggestionResultListener {
    public final FilterableAdapter baseAdapter;
    public final Ref.ObjectRef searchPanel;
    public final JumpShareActivity controller;

    public SuggestionResultListener(
            FilterableAdapter baseAdapter,
            Ref.ObjectRef searchPanel,
            JumpShareActivity controller
    ) {
        this.baseAdapter = baseAdapter;
        this.searchPanel = searchPanel;
        this.controller = controller;
    }

    @Override
    public final void onGetSuggestionResult(SuggestionResult result) {
        FilterableAdapter baseAdapter = this.baseAdapter;
        Ref.ObjectRef searchPanel = this.searchPanel;
        JumpShareActivity controller = this.controller;
        Intrinsics.checkNotNullParameter(baseAdapter, "$baseAdapter");
        Intrinsics.checkNotNullParameter(searchPanel, "$searchPanel");
        Intrinsics.checkNotNullParameter(controller, "this$0");

        final List<SuggestionResult.SuggestionInfo> results = result.getAllSuggestions();
        // A null suggestion list leaves the adapter and dropdown as they were; an empty list still
        // clears the rows.
        if (results != null) {
            final List<Place2> places = new ArrayList<>();
            for (SuggestionResult.SuggestionInfo data : results) {
                final LatLng location = data.pt;
                if (location == null) {
                    continue;
                }

                // Each row takes the suggestion key as its name and an empty country. Its address
                // is city, district and address joined with no separator, so city "A", district
                // "B" and address "C" give "ABC".
                final Place2 item = new Place2(
                        data.key,
                        "",
                        data.city,
                        data.city + data.district + data.address,
                        data.pt.latitude,
                        data.pt.longitude
                );
                places.add(item);
            }

            baseAdapter.clearItems();
            int size = baseAdapter.items.size();
            // The new rows are inserted at the list's current end, as read after clearItems.
            baseAdapter.items.addAll(size, places);
            baseAdapter.notifyDataSetChanged();
            final SearchBar searchBar = (SearchBar) searchPanel.element;
            if (searchBar != null && !controller.suggestionPaused) {
                searchBar.input.showDropDown();
            }
        }
    }
}
