/*
 * Tracks one non-cancelable progress dialog in a static field shared across callers:
 * showLoadingDialog builds and shows it, and cancelLoading dismisses it and clears the field.
 */
package com.weldelin.mystudypark.Payment;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog {
    static ProgressDialog progressDialog;

    public static void showLoadingDialog(Context context, String message) {
        // A call while a dialog is showing keeps the old dialog and its message.
        if(progressDialog != null && progressDialog.isShowing()) {
            return;
        } else if( context != null ) {
            progressDialog = new  ProgressDialog(context);
            progressDialog.setMessage( message );
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    public static void cancelLoading() {
        if( progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        // Cleared even when nothing was showing, so the static field drops the dialog and its
        // Context.
        progressDialog = null;
    }
}
