/*
 * Handles each change of the route search text. Text of two comma-separated numbers, with either
 * an ASCII or a full-width comma, is taken as a coordinate: it fills the address field, moves the
 * map there and plans the route. Any other text, including a coordinate that fails the checks,
 * goes to Baidu's suggestion search as a keyword. The query is always reported as handled.
 */
package app.route.baidu;

import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import android.widget.TextView;

import com.tencent.msdk.webview.JumpShareActivity;
import com.wenkin.where.R;

import java.util.List;

import app.device.toolkit.StringUtils;
import app.ui.search.SearchBar;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SearchQueryListener implements SearchBar.OnQueryChangeListener {
    public final JumpShareActivity activity;
    public final SuggestionSearch suggestionSearch;
    public final TextView addressField;

    public SearchQueryListener(JumpShareActivity activity, SuggestionSearch suggestionSearch, TextView addressField) {
        this.activity = activity;
        this.suggestionSearch = suggestionSearch;
        this.addressField = addressField;
    }

    @Override
    public final boolean onQueryChanged(String input) {
        JumpShareActivity activity = this.activity;
        SuggestionSearch suggestionSearch = this.suggestionSearch;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(suggestionSearch, "$mSuggestionSearch");

        Intrinsics.checkNotNullExpressionValue(input, "input");
        // 输入为 "纬度,经度" 时填入输入框并定位到该坐标
        if (StringsKt.contains(input, ",", false)
                || StringsKt.contains(input, "，", false)
        ) {
            // The full-width comma is turned into an ASCII one first, so one split handles both:
            // "39.9，116.4" becomes "39.9,116.4" and splits into two parts.
            final List<String> coordinate = StringsKt.split(
                    StringsKt.replace(input, "，", ",", false),
                    new String[]{","},
                    false,
                    0
            );
            // Exactly two parts are needed: "1,2,3" splits into three and falls through to a
            // keyword search of the whole text.
            if (coordinate.size() == 2) {
                final double langitude = StringUtils.parseDouble(coordinate.get(0));
                final double longitude = StringUtils.parseDouble(coordinate.get(1));
                // A part that parses to 0.0 also sends the text to the suggestion search, so a
                // zero latitude or longitude cannot be entered this way.
                if (langitude != 0.0
                        && longitude != 0.0
                ) {
                    // The field takes the typed coordinate, which planRoute reads from it.
                    addressField.setText(input);
                    addressField.setTag(R.id.tag_route_addr, input);
                    activity.moveMapTo(
                            langitude,
                            longitude,
                            null
                    );

                    activity.planRoute();
                    return true;
                }
            }
        }

        suggestionSearch.requestSuggestion(
                new SuggestionSearchOption().city("全国").keyword(input)
        );
        return true;
    }
}
