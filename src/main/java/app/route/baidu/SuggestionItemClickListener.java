package app.route.baidu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.msdk.webview.JumpShareActivity;
import com.tencent.msdk.webview.JumpShareActivity$5;
import com.wenkin.where.R;

import app.ads.adapter.FilterableAdapter;
import app.model.Place2;
import app.ui.search.SearchBar;
import util.collections.AppUtils;
import util.collections.SearchPanel;

/**
 * Handles picking a suggestion: it fills the field, moves the map, replans and closes the search
 * bar.
 */
public final class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
    public final JumpShareActivity$5 baseAdapter;
    public final AppCompatTextView editText;
    public final JumpShareActivity activity;
    public final SearchPanel searchPanel;

    public SuggestionItemClickListener(
            JumpShareActivity$5 baseAdapter,
            AppCompatTextView editText,
            JumpShareActivity activity,
            SearchPanel searchPanel
    ) {
        this.baseAdapter = baseAdapter;
        this.editText = editText;
        this.activity = activity;
        this.searchPanel = searchPanel;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        FilterableAdapter baseAdapter = this.baseAdapter;
        TextView editText = this.editText;
        JumpShareActivity activity = this.activity;
        SearchPanel searchPanel = this.searchPanel;
        AppUtils.checkNotNullParameter(baseAdapter, "$baseAdapter");
        AppUtils.checkNotNullParameter(editText, "$editText");
        AppUtils.checkNotNullParameter(activity, "this$0");
        AppUtils.checkNotNullParameter(searchPanel, "$searchPanel");

        // position indexes the adapter's items, so the items must still match the list that was
        // shown.
        final Place2 place = (Place2) baseAdapter.items.get(position);
        // The tag holds a new Place2 built from the picked one, so later changes to the adapter
        // item do not reach it.
        editText.setTag(
                new Place2(
                        place.name,
                        place.country,
                        place.city,
                        place.getAddress(),
                        place.getLatitude(),
                        place.getLongitude()
                )
        );
        final CharSequence text = place.name;
        // The name goes to a second tag and to the visible text. Planning can read the name
        // without parsing the field.
        editText.setTag(R.id.tag_route_addr, text);
        editText.setText(text);
        JumpShareActivity.moveMapTo$default(
                activity,
                place.getLatitude(),
                place.getLongitude(),
                null,
                4
        );
        // The route is replanned after the map move is requested.
        activity.planRoute();

        // searchPanel.searchBar must be set, or the click fails here after the field is already
        // filled.
        AppUtils.checkNotNull(searchPanel.searchBar);
        ((SearchBar) searchPanel.searchBar).dismiss();
    }
}
