/*
 * Two-button confirmation dialog with a title line, sized to the screen and centred. Callers set
 * the title and the button listeners, then show it. The views are built in onCreate, which runs on
 * the first show, so a title set earlier is only stored and is applied later by the show listener.
 * Either button runs its caller listener, if one is set, and then dismisses the dialog.
 */
package com.zenreren.iotdevice2.weidges;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.AppContext;

/*-----------------------------------
	自定义警告对话框
-----------------------------------*/
public class AppAlertDialog extends Dialog {
    private Context context;
    private TextView titleText;
    private Button cancelBt, confirmBt;
    /**
     * Last title set; it is kept because the title view does not exist until onCreate has run.
     */
    private String TitleStr;
    private View.OnClickListener onClearClickListener;
    private View.OnClickListener onConfirmClickListener;
    /**
     * Applied in onCreate, so the value takes effect when the dialog is first built.
     */
    private Boolean cancelable = true;

    public AppAlertDialog(Context context, Boolean cancelable) {
        super(context);
        this.context = context;
        this.cancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before content is added, so this call stays ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(getContext(), R.layout.view_app_alertdialog, null));

        titleText = (TextView) findViewById(R.id.dialog_title);
        cancelBt = (Button) findViewById(R.id.dialog_clear);
        confirmBt = (Button) findViewById(R.id.dialog_confirm);


        int windowWidth = AppContext.getInstance().getWindowWidth();
        // The dialog width is five sevenths of the window width in integer math, capped at 800
        // pixels. A width of 1080 gives 771, while 1440 gives 1028, which is cut to 800.
        int i = windowWidth * 5 / 7;
        if (i > 800)
            i = 800;
        //设置dialog的大小及位置
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));//设置dialog的背景为透明
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = i;//这样设置可以保证dialog在屏幕可见区域
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        setCancelable(cancelable);

        cancelBt.setOnClickListener(cancelClickListener);
        confirmBt.setOnClickListener(confirmClickListener);
        setOnShowListener(showListener);
    }

    private OnShowListener showListener = new OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            // Applies a title stored before the views existed, now that onCreate has created them.
            if (TitleStr != null)
                setTitleText(TitleStr);
        }
    };

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onClearClickListener != null)
                onClearClickListener.onClick(v);
            // Dismiss runs after the caller's listener, or alone when none is set, so every button
            // press closes the dialog.
            dismiss();
        }
    };

    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onConfirmClickListener != null)
                onConfirmClickListener.onClick(v);
            dismiss();
        }
    };

    public void setOnClearClickListener(View.OnClickListener onClearClickListener) {
        this.onClearClickListener = onClearClickListener;
    }

    public void setOnConfirmClickListener(View.OnClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    @Override
    public void setOnDismissListener(final OnDismissListener listener) {
        // Wraps the given listener so that a null listener is skipped instead of being called.
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null)
                    listener.onDismiss(dialog);
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    public void setTitleText(String title) {
        TitleStr = title;
        // Before onCreate this view is null, so only TitleStr is stored, and the show listener
        // applies it later.
        if (titleText != null)
            titleText.setText("" + TitleStr);
    }

    /**
     * Stores the title and shows the dialog; on a first show, the show listener applies the title
     * once the views exist.
     */
    public void Show(String title) {
        setTitleText(title);
        show();
    }
}
