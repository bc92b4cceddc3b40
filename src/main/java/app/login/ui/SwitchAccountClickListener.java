/*
 * Dialog click listener whose onClick does nothing, for buttons that need no action.
 */
package app.login.ui;

import android.content.DialogInterface;

public final class SwitchAccountClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int i) {
	}
}
