/*
 * Filterable adapter behind the search suggestions. PoiSearchResultListener fills its items, and
 * each Place2 is shown on a stock one-line list row.
 */
package app.plugin.map;

import android.view.View;
import android.widget.TextView;

import com.tencent.component.plugin.IPluginShellActivity;

import app.ads.adapter.FilterableAdapter;
import app.base.AppBase;
import app.model.Place2;

public final class SuggestionAdapter extends FilterableAdapter {public final IPluginShellActivity activity;

  public SuggestionAdapter(IPluginShellActivity activity, AppBase context) {
    super(context);
    this.activity = activity;
  }

  @Override public View createItemView() {
    // Rows are inflated without a parent, from the platform's simple one-line layout.
    View inflate = View.inflate(activity.context, android.R.layout.simple_list_item_1, null);
    return inflate;
  }

  @Override public void bindItemView(ViewHolder viewHolder, Object obj) {
    Place2 place = (Place2) obj;
    TextView textView = (TextView) viewHolder.itemView.findViewById(android.R.id.text1);
    // A place in city "Hangzhou" named "West Lake" shows as "Hangzhou - West Lake".
    textView.setText(place.city + " - " + place.name);
  }}
