/*
 * Runnable that moves a PaymentDialog into its post-payment state: its confirm button is
 * relabelled "Completed" and the dialog becomes cancelable. When needRemark is set, it first
 * launches an LOverrideActivity host whose onCreate shows a reminder to paste the order code into
 * the payment remark. Closing that reminder finishes the host activity. The new confirm handler
 * uses the button's tag as a one-shot flag: with needRemark, the first click asks the user to
 * confirm the order code was attached, and a later click completes. Completing dismisses the
 * payment dialog and then shows the order code in a Snackbar on the listener's view, or a toast
 * asking the user to refresh later.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.activity.listeners.SnackbarActionListener;
import app.activity.listeners.ViewReference;
import app.mock.location.ToastHelper;
import com.google.android.material.snackbar.Snackbar;
import com.velrinor.lib.factory.utils.LOverrideActivity;
import com.tencent.common.app.activity.RenewalActivity;
import com.wenkin.where.R;

public class PaymentTipTask implements Runnable {
    public final PaymentDialog state;

    @Override
    public void run() {
        PaymentDialog ASDialog = this.state;
        if (ASDialog.needRemark) {
            // The reminder needs an Activity to host it; only onCreate acts, and the other
            // lifecycle hooks are left empty.
            LOverrideActivity.start(ASDialog.context, new LOverrideActivity.Callback() {
                @Override
                public void onStart(Activity activity) {
                }

                @Override
                public void onResume(Activity activity) {
                }

                @Override
                public void onPause(Activity activity) {
                }

                @Override
                public void onStop(Activity activity) {
                }

                @Override
                public void onDestroy(Activity activity) {
                }

                @Override
                public void onActivityResult(Activity activity, int code, int i2, Intent intent) {
                }

                @Override
                public void onRestart(Activity activity) {
                }

                @Override
                public void onCreate(Activity activity, Bundle savedInstanceState) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    String title = activity.getResources().getString(R.string.app_name) + " Tips";
                    AlertDialog.Builder dialogParams = builder;
                    dialogParams.setTitle(title);
                    dialogParams.setMessage("To ensure successful recharge, please remember to paste the Order Code in the remarks column below the amount column");
                    AlertDialog.Builder param1 = dialogParams;
                    DialogInterface.OnClickListener onClickListener0 = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    };
                    param1.setPositiveButton("Okay, I know", onClickListener0);
                    // Finishing the host activity when the reminder is dismissed removes it;
                    // because the reminder is not cancelable, dismissal comes through its button.
                    DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            activity.finish();
                        }
                    };
                    dialogParams.setOnDismissListener(onDismissListener);
                    dialogParams.setCancelable(false);
                    builder.show();
                }
            });
        }
        this.state.confirmButton.setText("Completed");
        this.state.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object confirm = PaymentTipTask.this.state.confirmButton.getTag();
                PaymentDialog ASDialog0 = PaymentTipTask.this.state;
                // Completion runs at once when no remark is needed, or when an earlier click has
                // already set the tag; otherwise the code below sets the tag and asks for
                // confirmation, so with needRemark the second click completes.
                if (!ASDialog0.needRemark || confirm != null) {
                    ASDialog0.dialog.dismiss();
                    PaymentDialog ASDialog2 = PaymentTipTask.this.state;
                    PaymentDialog.OrderListener listener = ASDialog2.listener;
                    if (listener != null) {
                        String orderCode = ASDialog2.orderCodeView.getText().toString();
                        // The listener is cast to ViewReference, so any other OrderListener
                        // implementation throws ClassCastException here.
                        View enableView = ((ViewReference) listener).view;
                        int i2 = RenewalActivity.DEFAULT_CODE;
                        // -2 is Snackbar.LENGTH_INDEFINITE, so the snackbar stays until it is
                        // dismissed, here through its OK action.
                        Snackbar snackbarMake = Snackbar.make(enableView, orderCode, -2);
                        snackbarMake.setAction("OK", new SnackbarActionListener(snackbarMake));
                        View snackbarView = snackbarMake.getView();
                        ((TextView) snackbarView.findViewById(R.id.snackbar_text)).setMaxLines(10);
                        snackbarMake.show();
                        return;
                    }
                    // Without a listener the order code is not shown; the user is instead told to
                    // refresh after the payment has been processed.
                    ToastHelper.showToastView(ASDialog2.context, "After the system receives the payment success information, it will immediately renew for you, please manually refresh the page after 10s to check the renewal status", 1, 80);
                    return;
                }
                // Any non-null tag serves as the flag, since the condition above only checks that
                // a tag is present.
                ASDialog0.confirmButton.setTag("Confirm the order code has been noted");
                AlertDialog.Builder builder = new AlertDialog.Builder(PaymentTipTask.this.state.context);
                AlertDialog.Builder dialogParams = builder;
                dialogParams.setTitle("Payment completed");
                dialogParams.setMessage("Please confirm again, did you include the [Order Code] when you just paid?\n\nIf it is attached, please click the \"OK\" button to complete the payment; if you forget to attach it, please click the \"Forgot to enter Order Code\" button to submit the order code");
                AlertDialog.Builder param1 = dialogParams;
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                };
                // OK only closes this prompt; the next click on "Completed" then takes the
                // completion branch because the tag is set.
                param1.setPositiveButton("OK", onClickListener);
                AlertDialog.Builder param2 = dialogParams;
                DialogInterface.OnClickListener onCfgClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String input = PaymentTipTask.this.state.orderCodeView.getText().toString();
                        // Passes the current order code to OrderCodeDialog, which prefills it only
                        // if it contains "L00".
                        new OrderCodeDialog().show(PaymentTipTask.this.state.context, input);
                    }
                };
                param2.setNegativeButton("Forgot to enter Order Code", onCfgClickListener);
                dialogParams.setCancelable(false);
                builder.show();
            }
        });
        // The payment dialog becomes cancelable only at this stage, after its button has been
        // rewired.
        this.state.dialog.setCancelable(true);
    }

    public PaymentTipTask(PaymentDialog ASDialog) {
        this.state = ASDialog;
    }
}
