// Stand-in for the support library's AlertDialog and Builder: hands on to android.app.AlertDialog.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface.OnClickListener;

/**
 * Unlike the support library's AlertDialog, which is a Dialog itself, this one only wraps the
 * framework dialog and offers just show().
 */
public class AlertDialog {
    final android.app.AlertDialog dialog;

    AlertDialog(android.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setTitle(int title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setMessage(int message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setPositiveButton(int text, OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(int text, OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public Builder setNeutralButton(CharSequence text, OnClickListener listener) {
            builder.setNeutralButton(text, listener);
            return this;
        }

        public Builder setItems(CharSequence[] items, OnClickListener listener) {
            builder.setItems(items, listener);
            return this;
        }

        public AlertDialog create() {
            return new AlertDialog(builder.create());
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
