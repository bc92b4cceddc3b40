/*
 * Click handler that finishes the activity hosting the given fragment, which must still be
 * attached when clicked.
 */
package app.ui.fragment;

import android.view.View;

public class FinishClickListener implements View.OnClickListener {
    public final BackPressInterceptor fragment;

    public FinishClickListener(BackPressInterceptor fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.getActivity().finish();
    }
}
