/*
 * Updates an app's list of enabled mock functions as rows of its multi-choice dialog are toggled.
 * Rows 0, 1 and 2 map to the keys mock_location, mock_route and mock_wifi.
 */
package app.ui.dialog;

import android.content.DialogInterface;

import java.util.ArrayList;

import app.model.MockAppInfo;

public class MockFuncChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    public final MockAppInfo appInfo;

    public MockFuncChoiceListener(MockDialogs dialogs, MockAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int option, boolean checked) {
        ArrayList<String> enabled = appInfo.getEnabledFuncs();
        // Any option index other than 0, 1 or 2 matches no case and leaves the list unchanged.
        switch (option) {
            case 0: {
                final String filed = "mock_location";
                // Removing before adding stops duplicates. For example, ticking a row whose key is
                // already present still leaves a single mock_location; removing an absent key does
                // nothing.
                enabled.remove(filed);
                if (checked) {
                    enabled.add(filed);
                }
                break;
            }
            case 1: {
                final String filed = "mock_route";
                enabled.remove(filed);
                if (checked) {
                    enabled.add(filed);
                }
                break;
            }
            case 2: {
                final String filed = "mock_wifi";
                enabled.remove(filed);
                if (checked) {
                    enabled.add(filed);
                }
                break;
            }
        }
    }
}
