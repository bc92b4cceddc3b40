/*
 * Applies a tapped search suggestion to the text field this listener was built with. The chosen
 * Place2 is copied into the field's plain tag, and its name goes into both the text and the
 * tag_route_addr tag. Then the map moves to the place, the route is replanned, and the search bar
 * closes. A tapped suggestion thus ends in the same moveMapTo and planRoute calls as a coordinate
 * typed into SearchQueryListener.
 */
package app.route.baidu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.msdk.webview.JumpShareActivity;
import com.wenkin.where.R;

import app.ads.adapter.FilterableAdapter;
import app.model.Place2;
import app.ui.search.SearchBar;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
    public final FilterableAdapter baseAdapter;
    public final AppCompatTextView editText;
    public final JumpShareActivity activity;
    public final Ref.ObjectRef searchPanel;

    public SuggestionItemClickListener(
            FilterableAdapter baseAdapter,
            AppCompatTextView editText,
            JumpShareActivity activity,
            Ref.ObjectRef searchPanel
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
        Ref.ObjectRef searchPanel = this.searchPanel;
        Intrinsics.checkNotNullParameter(baseAdapter, "$baseAdapter");
        Intrinsics.checkNotNullParameter(editText, "$editText");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(searchPanel, "$searchPanel");

        // position indexes the adapter's items directly, so the list must still hold the rows that
        // were shown when the tap happened.
        final Place2 place = (Place2) baseAdapter.items.get(position);
        // The plain tag gets a new Place2 built from the chosen one's name, country, city, address
        // and coordinates, apart from the adapter's item.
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
        editText.setTag(R.id.tag_route_addr, text);
        editText.setText(text);
        activity.moveMapTo(
                place.getLatitude(),
                place.getLongitude(),
                null
        );
        activity.planRoute();

        // searchPanel.element must be set, or the click fails here after the field is already
        // filled.
        Intrinsics.checkNotNull(searchPanel.element);
        ((SearchBar) searchPanel.element).dismiss();
    }
}
