/*
 * Fills the second page of the menu's view switcher with a new ListView of the saved history and
 * switches to that page. Tapping an entry injects that place into the mock engine, stores it as
 * the current mock location and switches back to the first page. The page is rebuilt on every
 * click, so it shows the history as it is at that moment.
 */
package app.location.capture;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velrinor.lib.factory.widget.LViewSwitcher;
import com.wenkin.where.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.model.Place2;
import app.ralrerel.AppPrefs;
import fakelocation.manager.MockLocationManager;

/**
 * Shows the location history on the menu's second page; a tap mocks that place and goes back to
 * the first page (back does too, see KeyEventSwitcherHandler).
 */
public class ShowHistoryClickListener implements View.OnClickListener {
    public final RockerController menu;

    public ShowHistoryClickListener(RockerController menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        final LViewSwitcher lvs = menu.menuView.findViewById(R.id.l_rocker_menu_lvs);
        // The list from an earlier click is removed first, so the page holds only one list.
        ViewGroup page = (ViewGroup) lvs.getChildAt(1);
        page.removeAllViews();
        List<Place2> history = AppPrefs.locationPrefs.getHistoryLocations();
        // The handler reads from this copy, so a tapped position matches the rows built from it. A
        // null history gives an empty list.
        final List<Place2> places = history == null ? new ArrayList<Place2>() : new ArrayList<>(history);
        List<String> names = new ArrayList<>();
        for (Place2 place : places) {
            String latLng = String.format(Locale.US, "%.6f, %.6f", place.getLatitude(), place.getLongitude());
            // A row is the name and coordinates on two lines, or only the coordinates when the
            // name is null or empty, e.g. "39.908700, 116.397500".
            names.add(place.getName() == null || place.getName().isEmpty() ? latLng : place.getName() + "\n" + latLng);
        }
        ListView list = new ListView(menu.context);
        list.setAdapter(new ArrayAdapter<>(menu.context, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Place2 place = places.get(position);
                MockLocationManager.Holder.INSTANCE.injectLocation(place, "loc");
                AppPrefs.locationPrefs.setCurrentMockLocation(place);
                lvs.setDisplayedChild(0);
            }
        });
        page.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lvs.setDisplayedChild(1);
    }
}
