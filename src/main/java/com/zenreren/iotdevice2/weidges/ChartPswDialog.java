/*
 * Pops up a centered password entry dialog whose views are looked up in onCreate, which runs when
 * the dialog is first shown. show then focuses the input field and opens the soft keyboard after a
 * short delay. The clear, confirm and close controls go through private listeners that call
 * optional outside listeners or reset the field, and callers read the entry with getInputText.
 * Methods that use pswText directly, such as setInputCallBack, setHintText, clearPsw and
 * getInputText, need onCreate to have run first, while the message and title setters do nothing
 * until then.
 */
package com.zenreren.iotdevice2.weidges;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.base.AppContext;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @ClassName: ChartPswDialog
 * @Description: 密码输入板弹出窗口
 */
public class ChartPswDialog extends Dialog {

    private View CloseClick;
    private TextView msgText,titleText;
    public EditText pswText;
    private Button cancelBt, confirmBt;
    private final int NORMAL_MSG_TEXT_COLOR = Color.parseColor("#c8c9ca");
    private final int WARNING_MSG_TEXT_COLOR = Color.parseColor("#ca2505");
    private View.OnClickListener onClearClickListener, onConfirmClickListener;
    /**
     * Used for the window manager and decor view lookups in the screen size helpers.
     */
    private AppCompatActivity mActivity;

    public ChartPswDialog(AppCompatActivity mActivity) {
        super(mActivity);
        this.mActivity = mActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before any content is set, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(getContext(), R.layout.view_psw_dialog,null));
        pswText = (EditText) findViewById(R.id.pswdialog_pswinputtext);
        CloseClick = findViewById(R.id.pswdialog_closeclick);
        msgText = (TextView) findViewById(R.id.pswdialog_pswmsgtext);
        titleText = (TextView) findViewById(R.id.pswdialog_title);
        cancelBt = (Button) findViewById(R.id.pswdialog_clear);
        confirmBt = (Button) findViewById(R.id.pswdialog_confirm);

        CloseClick.setOnClickListener(CloseClickListener);

        // Multiplying before dividing keeps integer precision. A 1080-pixel window gives 864,
        // which is then capped to 800, while 720 gives 576.
        int width = 4 * AppContext.getInstance().getWindowWidth()/ 5;
        if (width > 800)
            width = 800;
        Window dialogWindow = getWindow();
        // Replaces the default dialog background with a fully transparent one, so only the
        // inflated layout is visible.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = width;                   // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;// 高度
        lp.gravity = Gravity.CENTER;       // 居中
        dialogWindow.setAttributes(lp);
        setCancelable(true);
        cancelBt.setOnClickListener(clearClickListener);
        confirmBt.setOnClickListener(confirmClickListener);
    }

    /**
     * The outside listener runs before the field is cleared, so it can still read the typed text
     * through getInputText.
     */
    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onClearClickListener != null)
                onClearClickListener.onClick(v);
            clearPsw();
        }
    };

    public void clearPsw() {
        pswText.setText("");
    }

    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onConfirmClickListener != null)
                onConfirmClickListener.onClick(v);
        }
    };

    /**
     * Closing both dismisses the dialog and empties the field, so the next show starts blank.
     */
    private View.OnClickListener CloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ChartPswDialog.this.dismiss();
            clearPsw();
        }
    };

    @Override
    public void setOnDismissListener(final OnDismissListener listener) {
        // Wraps the given listener so that passing null is accepted and simply does nothing on
        // dismiss.
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss(dialog);
                }
            }
        });
    }

    @Override
    public void show() {
        // super.show must come first so that onCreate has set pswText before the delayed focus
        // request uses it.
        super.show();
        ShowKeyBord();
    }

    public void ShowKeyBord() {
        ShowSoftInput();
    }

    public void HideKeyBord() {
        // The Timer runs the task once on its own background thread after 100 ms, and cancel then
        // ends that thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                HideSoftInput();
                timer.cancel();
            }
        }, 100);
    }

    private void ShowSoftInput() {
        // postDelayed runs the block on the UI thread 100 ms after show returns. Both focusable
        // flags are set before requestFocus so the field can take focus and the keyboard can
        // attach to it.
        pswText.postDelayed(new Runnable() {
            @Override
            public void run() {
                pswText.setFocusable(true);
                pswText.setFocusableInTouchMode(true);
                pswText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // 弹出软键盘
                imm.showSoftInput(pswText, 0);
            }
        }, 100);
    }

    private void HideSoftInput() {
    }

    /**
     * Returns how much taller the real display is than the usable one. A real height of 1920
     * against 1794 usable gives 126, and any case where the real height is not larger gives 0.
     */
    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        //这个方法获取可能不是真实屏幕的高度
        int usableHeight = metrics.heightPixels;
        //获取当前屏幕的真实高度
        mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if(realHeight > usableHeight){
            return realHeight - usableHeight;
        }else{
            return 0;
        }
    }

    /**
     * Compares the decor view height with the bottom of the visible frame. For example, 1920
     * against a visible bottom of 1200 leaves 720, and any non-zero gap counts as the keyboard
     * showing.
     */
    private boolean isSoftShowing() {
        //获取当前窗口根视图的高度
        int screenHeight = mActivity.getWindow().getDecorView().getHeight();

        //获取当前窗口可视的大小区域
        Rect rect = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int softHeight = screenHeight - rect.bottom;
        //判断高度大小
        return softHeight != 0;
    }

    //将会用来监听输入框的变化
    public interface onPswInputListener {
        public void onInput(String string);
    }

    /**
     * Each call adds another watcher without removing earlier ones. Every change passes the
     * field's full current text, not just the changed part.
     */
    public void setInputCallBack(final onPswInputListener inputCallBack) {
        pswText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (inputCallBack != null) {
                    inputCallBack.onInput(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    public void setOnClearClickListener(View.OnClickListener onClearClickListener) {
        this.onClearClickListener = onClearClickListener;
    }

    public void setOnConfirmClickListener(View.OnClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public String getInputText() {
        return pswText.getText().toString() + "";
    }

    /**
     * The null check makes calls before onCreate do nothing instead of failing.
     */
    public void setNormalMsg(String msg) {
        if (msgText != null) {
            msgText.setTextColor(NORMAL_MSG_TEXT_COLOR);
            msgText.setText(msg + "");
        }
    }

    /**
     * Same as setNormalMsg but in the warning color.
     */
    public void setWarningMsg(String msg) {
        if (msgText != null) {
            msgText.setTextColor(WARNING_MSG_TEXT_COLOR);
            msgText.setText(msg + "");
        }
    }

    public void setHintText(String Hint) {
        pswText.setHint(Hint+"");
    }

    public void setTitleText(String title){
        if (titleText != null) {
            titleText.setText(title + "");
        }
    }
}
