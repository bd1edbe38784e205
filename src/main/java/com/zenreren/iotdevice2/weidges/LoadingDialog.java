package com.zenreren.iotdevice2.weidges;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;

/**
 * Modal loading spinner with an optional line of text below it. An empty text hides the line.
 */
public class LoadingDialog extends Dialog {

    private TextView mTextView;

    /**
     * Cancelable with the back key, but not by touching outside.
     */
    public LoadingDialog(Context context, String text) {
        this(context, text, true, false);
    }

    /**
     * @param cancelable             whether the back key closes the dialog
     * @param canceledOnTouchOutside whether a touch outside the dialog closes it
     */
    public LoadingDialog(Context context, String text, boolean cancelable, boolean canceledOnTouchOutside) {
        super(context);
        // The content is set here, not in onCreate, so setLoadingText works before the first show.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(View.inflate(context, R.layout.view_loading_dialog, null));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mTextView = (TextView) findViewById(R.id.loadingdialog_text);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        setLoadingText(text);
    }

    /**
     * Shows the text under the spinner; null or "" hides the text line.
     */
    public void setLoadingText(String text) {
        if (TextUtils.isEmpty(text)) {
            mTextView.setText("");
            mTextView.setVisibility(View.GONE);
        } else {
            mTextView.setText(text);
            mTextView.setVisibility(View.VISIBLE);
        }
    }
}
