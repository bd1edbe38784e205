package com.zenreren.iotdevice2.weidges;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.AppContext;

/**
 * @ClassName: NumberPswDialog
 * @Description: 数字密钥输入窗口. Like ChartPswDialog, but the key is typed into a PswText, which
 * reports the key once every digit is entered.
 */
public class NumberPswDialog extends Dialog {

    private View CloseClick;
    private TextView msgText, titleText;
    private PswText pswText;
    private PswText.InputCallBack mInputCallBack;
    private final int NORMAL_MSG_TEXT_COLOR = Color.parseColor("#777777");
    private final int WARNING_MSG_TEXT_COLOR = Color.parseColor("#ca2505");

    public NumberPswDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(getContext(), R.layout.view_number_psw_dialog, null));
        pswText = (PswText) findViewById(R.id.numberpsw_pswtext);
        CloseClick = findViewById(R.id.numberpsw_closeclick);
        msgText = (TextView) findViewById(R.id.numberpsw_msgtext);
        titleText = (TextView) findViewById(R.id.numberpsw_title);

        CloseClick.setOnClickListener(CloseClickListener);
        pswText.setInputCallBack(mInputCallBack);

        // 4/5 of the window width, capped at 800 px.
        int width = 4 * AppContext.getInstance().getWindowWidth() / 5;
        if (width > 800)
            width = 800;
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = width;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // Lets the soft keyboard open for the PswText, which is not an EditText.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setCancelable(true);
    }

    private View.OnClickListener CloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismisses first, then empties the boxes, so the next show starts blank.
            NumberPswDialog.this.dismiss();
            clearPsw();
        }
    };

    @Override
    public void show() {
        super.show();
        // show() runs onCreate on first use, so pswText exists here.
        ShowKeyBord();
    }

    private void ShowKeyBord() {
        // Delayed so the window is attached and focusable before focus and the keyboard are
        // requested.
        pswText.postDelayed(new Runnable() {
            @Override
            public void run() {
                pswText.showSoftInput();
            }
        }, 100);
    }

    public void HideKeyBord() {
        if (pswText == null) {
            return;
        }
        pswText.postDelayed(new Runnable() {
            @Override
            public void run() {
                pswText.hideSoftInput();
            }
        }, 100);
    }

    public void clearPsw() {
        if (pswText != null) {
            pswText.clearPsw();
        }
    }

    /**
     * The callback gets the typed key once every digit is entered. It replaces an earlier one and
     * may be set before or after the first show.
     */
    public void setInputCallBack(PswText.InputCallBack inputCallBack) {
        this.mInputCallBack = inputCallBack;
        if (pswText != null) {
            pswText.setInputCallBack(inputCallBack);
        }
    }

    public void setNormalMsg(String msg) {
        // Before the dialog is created, msgText is null and the message is dropped.
        if (msgText != null) {
            msgText.setTextColor(NORMAL_MSG_TEXT_COLOR);
            msgText.setText(msg + "");
        }
    }

    public void setWarningMsg(String msg) {
        if (msgText != null) {
            msgText.setTextColor(WARNING_MSG_TEXT_COLOR);
            msgText.setText(msg + "");
        }
    }

    public void setTitleText(String title) {
        if (titleText != null) {
            titleText.setText(title + "");
        }
    }
}
