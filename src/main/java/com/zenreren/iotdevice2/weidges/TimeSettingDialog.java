/*
 * Shows a title-less dialog with start and end hour and minute fields. When the dialog is shown,
 * it moves focus to the start-hour field and raises the soft keyboard after a short delay. Callers
 * can attach a listener that receives the start-hour text on every change, and can read that text
 * back with getInputText. The field references are looked up in onCreate, which runs on the first
 * show, so the dialog must be shown before setInputCallBack or getInputText is called.
 */
package com.zenreren.iotdevice2.weidges;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;

import java.util.Timer;
import java.util.TimerTask;

public class TimeSettingDialog extends Dialog {
    private AppCompatActivity mActivity;
    private EditText startHour;
    private EditText startMinute;
    private EditText endHour;
    private EditText endMinute;

    private TextView msgText;
    private TextView titleText;


    public TimeSettingDialog(AppCompatActivity context) {
        super(context);
        this.mActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this call comes before
        // setContentView; requesting one later throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(getContext(), R.layout.view_setting_time, null));

        startHour = findViewById(R.id.start_hour);
        startMinute = findViewById(R.id.start_minute);
        endHour = findViewById(R.id.end_hour);
        endMinute = findViewById(R.id.end_minute);


    }

    @Override
    public void show() {
        super.show();
        // By this point onCreate has run, so startHour is set when the delayed focus task is
        // posted.
        ShowKeyBord();
    }

    public void ShowKeyBord() {
        ShowSoftInput();
    }

    private void ShowSoftInput() {
        // The 100 ms delay lets the dialog window attach and take focus before the keyboard is
        // requested; the task runs on the UI thread through the view.
        startHour.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Focusability is set first so that requestFocus can succeed in touch mode.
                startHour.setFocusable(true);
                startHour.setFocusableInTouchMode(true);
                startHour.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) TimeSettingDialog.this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(startHour, 0);

            }
        }, 100);
    }

    public void HideKeyBord() {
        final Timer timer = new Timer();
        // The task runs once on the Timer's own background thread, not the UI thread, and
        // cancelling inside it lets that thread end.
        timer.schedule(new TimerTask() {
            public void run() {
                HideSoftInput();
                timer.cancel();
            }
        }, 100);
    }

    private void HideSoftInput() {
    }


    /**
     * 可选 -- 设置键盘回调
     */
    public void setInputCallBack(final onTextInputListener inputCallBack) {
        // Each call adds another watcher without removing earlier ones, so every listener set this
        // way keeps receiving changes.
        startHour.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged passes the whole new text of the start-hour field, not only the
                // changed part.
                if (inputCallBack != null)
                    inputCallBack.onInput(s.toString());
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

    public String getInputText() {
        return "" + startHour.getText().toString();
    }

    public void setNormalMsg(String msg) {
        if (msgText != null) {
            msgText.setText("" + msg);
        }
    }

    public void setWarningMsg(String msg) {
        if (msgText != null) {
            msgText.setText("" + msg);
        }
    }

    public void setTitleText(String title) {
        if (titleText != null) {
            titleText.setText("" + title);
        }
    }

    public interface onTextInputListener {
        void onInput(String inputText);
    }
}
