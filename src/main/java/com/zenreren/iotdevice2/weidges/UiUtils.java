/*
 * Builds app dialogs in two styles: a custom AppAlertDialog whose confirm button, clear button and
 * title are wired from the caller's arguments, and a support AlertDialog themed with the app
 * style. NewAlertDialog and showAppDialog both delegate to newAppDialog. The first adapts
 * DialogInterface listeners, and the second also shows the result. showSysDialog only builds and
 * returns its dialog, leaving the show call to the caller.
 */
package com.zenreren.iotdevice2.weidges;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.zenreren.iotdevice2.R;

public class UiUtils {
    public static Dialog NewAlertDialog(@NonNull final Context playContext, String msg, String title, Boolean cancelable, final String okTxt, final String cancelTxt
            , final DialogInterface.OnClickListener okClick, final DialogInterface.OnClickListener cancelClick) {
        // The adapted listeners are called with a null dialog and 0 as the button index, so they
        // cannot rely on either argument.
        return newAppDialog(playContext, title, cancelable, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (okClick != null)
                    okClick.onClick(null, 0);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelClick != null)
                    cancelClick.onClick(null, 0);
            }
        });

    }

    public static Dialog showAppDialog(@NonNull final Context playContext, String title, Boolean cancelable
            , final View.OnClickListener okClick, final View.OnClickListener cancelClick) {

        Dialog dialog = newAppDialog(playContext, title, cancelable, okClick, cancelClick);
        // The dialog is shown before it is returned, so callers get one that is already visible.
        dialog.show();
        return dialog;
    }

    public static Dialog newAppDialog(@NonNull final Context playContext, String title, Boolean cancelable
            , final View.OnClickListener okClick, final View.OnClickListener cancelClick) {
        // The casts below hold because the object was just created as an AppAlertDialog; each
        // wired listener receives a null view.
        final Dialog dialog = new AppAlertDialog(playContext, cancelable);
        ((AppAlertDialog) dialog).setOnClearClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelClick != null)
                    cancelClick.onClick(null);
            }
        });
        ((AppAlertDialog) dialog).setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (okClick != null)
                    okClick.onClick(null);
            }
        });
        ((AppAlertDialog) dialog).setTitleText(title);
        return dialog;
    }

    public static AlertDialog showSysDialog(@NonNull final Context playContext, String title, String msg, Boolean cancelable, final String okTxt, final String cancelTxt
            , final DialogInterface.OnClickListener okClick, final DialogInterface.OnClickListener cancelClick) {
        // Null button texts become empty strings before they reach the builder; the wrappers
        // forward the real dialog and button index and skip null callbacks.
        return NewAlertDialogBuild(playContext).setTitle(title)
                .setCancelable(cancelable).setMessage(msg)
                .setPositiveButton(okTxt == null ? "" : okTxt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (okClick != null)
                            okClick.onClick(dialogInterface, i);
                    }
                }).setNegativeButton(cancelTxt == null ? "" : cancelTxt
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (cancelClick != null)
                                    cancelClick.onClick(dialogInterface, i);
                            }
                        }).create();
    }

    public static AlertDialog.Builder NewAlertDialogBuild(@NonNull Context playContext) {
        // Every builder from here uses the appalertdialog style resource, so all system dialogs
        // built through this class share that theme.
        final AlertDialog.Builder builder = new AlertDialog.Builder(playContext, R.style.appalertdialog);
        return builder;
    }

}
