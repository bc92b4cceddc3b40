package app.core.base.shell.su;

/**
 * The prefix that runs one command as root ("su -c COMMAND"), for commands that must not rely on
 * the shell they are typed into already being a root shell.
 */
public final class SuPrefix {
    public static final String PREFIX = "su -c";

    private SuPrefix() {
    }
}
