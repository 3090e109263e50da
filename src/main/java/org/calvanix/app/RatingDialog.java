/*
 * Wraps an alert dialog that has a message and two buttons. The positive button reports GOOD and
 * the negative button reports BAD, each passing this dialog as the panel so the listener can close
 * it. The dialog is built once in the constructor and reused by every show.
 */
package org.calvanix.app;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Asks for a rating and reports which button was pressed.
 */
public class RatingDialog implements RatingPanel {
    public interface Listener {
        void onRateResult(RatingPanel ratingPanel, Result result);
    }

    public enum Result {
        GOOD, BAD
    }

    private final AlertDialog dialog;

    public RatingDialog(Context context, final Listener listener) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // RatingDialog.this names the outer object; a plain this here would be the
                        // click listener.
                        listener.onRateResult(RatingDialog.this, Result.GOOD);
                    }
                })
                .setNegativeButton(R.string.rate_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onRateResult(RatingDialog.this, Result.BAD);
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void close() {
        dialog.dismiss();
    }
}
