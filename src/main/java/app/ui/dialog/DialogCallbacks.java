package app.ui.dialog;

public class DialogCallbacks {
    /**
     * Has no methods. RenameClickListener casts it to a concrete type to reach the route.
     */
    public interface RenameCallback {
    }
}
