package app.ui.dialog;

import android.content.Context;

import app.model.DiyPackage;
import androidx.appcompat.app.AlertDialog;

/**
 * 新建应用对话框
 */
public class AppDialogHolder {
    public final Context context;
    /**
     * The dialog and listener are assigned after construction. Listener may stay null, and callers
     * check it.
     */
    public AlertDialog dialog;
    public Listener listener;

    public AppDialogHolder(Context ctx) {
        context = ctx;
    }

    public interface Listener {
        void onCreated(DiyPackage pkg);

        void onCancel();
    }
}
