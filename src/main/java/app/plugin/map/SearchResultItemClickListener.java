/*
 * Handles a tap on a search suggestion. The chosen Place2 is copied into the address field's tag,
 * its name goes into the tag_route_addr tag and the field text, the map moves there, and the route
 * is recomputed. Finally the search bar's drop-down closes.
 */
package app.plugin.map;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.component.plugin.PluginShellActivity;
import com.wenkin.where.R;

import app.ads.adapter.FilterableAdapter;
import app.ui.search.SearchBar;
import app.model.Place2;
import kotlin.jvm.internal.Ref;

public final class SearchResultItemClickListener implements AdapterView.OnItemClickListener {public final FilterableAdapter baseAdapter;
  public final AppCompatTextView editText;
  public final PluginShellActivity activity;
  public final Ref.ObjectRef searchPanel;

  public SearchResultItemClickListener(FilterableAdapter baseAdapter, AppCompatTextView editText, PluginShellActivity activity, Ref.ObjectRef searchPanel) {
    this.baseAdapter = baseAdapter;
    this.editText = editText;
    this.activity = activity;
    this.searchPanel = searchPanel;
  }

  @Override public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
    FilterableAdapter baseAdapter2 = baseAdapter;
    TextView editText2 = editText;
    PluginShellActivity activity = this.activity;
    Ref.ObjectRef searchPanel2 = searchPanel;
                    // The position indexes the adapter's items directly, so the displayed list
                    // must be this adapter's items in the same order.
                    Place2 place = (Place2) baseAdapter2.items.get(position);
                    // A fresh copy of the place is stored, so later changes to the adapter's item
                    // do not touch the field's tag.
                    editText2.setTag(new Place2(place.name, place.country, place.city, place.getAddress(), place.getLatitude(), place.getLongitude()));
                    editText2.setTag(R.id.tag_route_addr, place.name);
                    editText2.setText(place.name);
                    activity.animateCamera(place.getLatitude(), place.getLongitude(), null);
                    // refreshRoute runs after the field and its tags are set, so it sees the new
                    // place.
                    activity.refreshRoute();
                    SearchBar searchBar = (SearchBar) searchPanel2.element;
                    searchBar.dismissDropDown();
  }}
