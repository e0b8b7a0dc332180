/*
 * Builds and shows an AlertDialog around a view the caller supplies, in one call. The title is set
 * only when it is non-empty, and the positive button goes to the caller's listener. An optional
 * negative button has an empty listener, so pressing it only dismisses the dialog.
 */
package com.norsato.android.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import beauty.camera.selfie.R;

public class DialogHelper {

    public static void showDialog(Activity activity, View view, String dialogTitle,
                                  String positiveButton, boolean cancelable, boolean showNegative,
                                  DialogInterface.OnClickListener clickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(dialogTitle))
            builder.setTitle(dialogTitle);

        builder.setView(view);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(positiveButton, clickListener);
        if(showNegative)
            builder.setNegativeButton(R.string.negative_dialog_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        // show() creates and displays the dialog at once, and the dialog is not returned to the
        // caller.
        builder.show();
    }
}
