/*
 * Response handler for loadPage that moves both outcomes onto the UI thread: a list goes to
 * PageResultTask and an error text to PageLoadFailure.
 */
package app.calvitor.ui;

import java.util.List;

import app.api.result.ApiResult;
import app.mock.api.ApiClient;
import app.model.DiyPackage;

public class PageLoadCallback extends ApiClient.ResponseCallback {

    public final DiyPackageFragment fragment;

    public PageLoadCallback(DiyPackageFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(ApiResult result, final Object data) {
        // A null data value is passed on, and PageResultTask treats it as the end of data.
        final List<DiyPackage> list = (List<DiyPackage>) data;
        fragment.runOnUiThread(new PageResultTask(this, list));
    }

    @Override
    public void onFailure(int status, String errorText) {
        fragment.runOnUiThread(new PageLoadFailure(this, errorText));
    }
}
