package app.ui.dialog;

/**
 * Holds the Callback2 interface used when an app entry is saved.
 */
public class MockDialogs {

    /**
     * The per-app mock functions editor: a multi-choice list (0 location, 1 route, 2 wifi, checked
     * as the app has them); OK writes the app back into alone_mock_applist and tells the callback.
     */
    public androidx.appcompat.app.AlertDialog showMockFuncDialog(android.content.Context context, app.model.MockAppInfo appInfo, Callback2 callback) {
        String[] funcs = app.model.MockAppInfo.FUNC_MOCK_ALL;
        boolean[] checked = new boolean[funcs.length];
        for (int i = 0; i < funcs.length; i++) {
            checked[i] = appInfo.getEnabledFuncs().contains(funcs[i]);
        }
        String[] labels = {context.getString(com.wenkin.where.R.string.a_main_tab_location),
                context.getString(com.wenkin.where.R.string.a_main_tab_route),
                context.getString(com.wenkin.where.R.string.drawer_menu_wifi)};
        androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(context)
                .setTitle(appInfo.getName())
                .setMultiChoiceItems(labels, checked, new MockFuncChoiceListener(this, appInfo))
                .setPositiveButton(com.wenkin.where.R.string.d_btn_ok, new SaveMockAppListener(this, callback, appInfo))
                .setNegativeButton(com.wenkin.where.R.string.d_btn_cancel, null)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * Notified once an edited app entry has been written back to the stored list.
     */
    public interface Callback2 {
        void onSaved();
    }

}
