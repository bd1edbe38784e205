package com.zenreren.cpbase.authentication.activities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpbase.authentication.utils.ToastUtil;
import com.zenreren.cpbase.authentication.view.ProDialog;

/**
 * Base of the login screens: {@link #setContentView(int)} puts the page under a title bar (centre
 * title, back action on the left), {@link #initContentView(int)} sets it bare; plus toasts, keyboard
 * hiding, tablet detection and the shared progress dialog.
 */
public abstract class BaseActivity extends Activity {

    private static final int TITLE_BAR_COLOR = Color.rgb(0x2B, 0x8B, 0xE6);
    private static final int TITLE_BAR_HEIGHT_DP = 48;

    protected ProDialog proDialog;

    private TextView tvCenterTitle;
    private TextView tvLeft;

    /**
     * Sets the page layout below a title bar whose back action finishes the page.
     */
    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        FrameLayout bar = new FrameLayout(this);
        bar.setBackgroundColor(TITLE_BAR_COLOR);
        tvLeft = new TextView(this);
        tvLeft.setText(R.string.authentication_back);
        tvLeft.setTextColor(Color.WHITE);
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvLeft.setGravity(Gravity.CENTER_VERTICAL);
        tvLeft.setPadding(dp(16), 0, dp(16), 0);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        bar.addView(tvLeft, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        tvCenterTitle = new TextView(this);
        tvCenterTitle.setTextColor(Color.WHITE);
        tvCenterTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        bar.addView(tvCenterTitle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(TITLE_BAR_HEIGHT_DP)));

        View content = LayoutInflater.from(this).inflate(layoutResID, root, false);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);
    }

    /**
     * Sets the page layout as it is, without the title bar.
     */
    public void initContentView(int layoutId) {
        super.setContentView(layoutId);
    }

    /**
     * Sets the title-bar text.
     */
    public void setCenterTitle(int resId) {
        if (tvCenterTitle != null) {
            tvCenterTitle.setText(resId);
        }
    }

    /**
     * Replaces the action of the title-bar back button.
     */
    public void setLeftEvent(View.OnClickListener listener) {
        if (tvLeft != null) {
            tvLeft.setOnClickListener(listener);
        }
    }

    /**
     * Short toast of a string resource.
     */
    public void toast(int resId) {
        ToastUtil.show(this, resId, Toast.LENGTH_SHORT);
    }

    /**
     * Short toast of a text.
     */
    public void toast(String msg) {
        ToastUtil.show(this, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Whether the device has a large (tablet) screen.
     */
    public boolean isTabletDevice(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Screen width in pixels.
     */
    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Hides the soft keyboard of the focused view.
     */
    public void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
