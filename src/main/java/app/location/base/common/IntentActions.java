package app.location.base.common;

/**
 * Actions of the app's own implicit intents. Each screen started this way declares the action in
 * its intent filter, together with the category the caller adds (e.g. "login").
 */
public final class IntentActions {
    /** Opens the login screen (LoginActivity); callers add the category "login". */
    public static final String LOGIN_ACTION = "com.wenkin.where.action.LOGIN";

    private IntentActions() {
    }
}
