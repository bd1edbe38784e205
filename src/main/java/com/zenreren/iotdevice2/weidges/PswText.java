package com.zenreren.iotdevice2.weidges;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

/**
 * Digit-box password input: one box per digit, typed digits are drawn as dots. It takes digits
 * from the soft keyboard and reports the whole key once every box is filled.
 */
public class PswText extends View {

    /**
     * Room keys have six digits (ActivityRoomKeySetting accepts only six).
     */
    private static final int PSW_LENGTH = 6;
    private static final int BORDER_COLOR = Color.parseColor("#c8c9ca");
    private static final int FOCUS_BORDER_COLOR = Color.parseColor("#29b6f6");
    private static final int DOT_COLOR = Color.parseColor("#333333");

    private final StringBuilder mPsw = new StringBuilder();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBox = new RectF();
    private InputCallBack mInputCallBack;

    public PswText(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(density);
        mDotPaint.setStyle(Paint.Style.FILL);
        mDotPaint.setColor(DOT_COLOR);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Called with the typed digits once all boxes are filled.
     */
    public interface InputCallBack {
        void onInputFinish(String psw);
    }

    public void setInputCallBack(InputCallBack inputCallBack) {
        this.mInputCallBack = inputCallBack;
    }

    /**
     * Empties all boxes.
     */
    public void clearPsw() {
        mPsw.setLength(0);
        invalidate();
    }

    /**
     * Focuses the view and opens the soft keyboard for it.
     */
    public void showSoftInput() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Closes the soft keyboard opened for this view.
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        // A non-editor connection turns committed text into key events, handled in onKeyDown.
        return new BaseInputConnection(this, false) {
            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // Some keyboards delete text instead of sending the delete key.
                int count = Math.min(beforeLength, mPsw.length());
                for (int i = 0; i < count; i++) {
                    sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                }
                return true;
            }
        };
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            showSoftInput();
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // Digits beyond the last box are ignored; the user deletes to correct a wrong key.
            if (mPsw.length() < PSW_LENGTH) {
                mPsw.append((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
                invalidate();
                if (mPsw.length() == PSW_LENGTH && mInputCallBack != null) {
                    mInputCallBack.onInputFinish(mPsw.toString());
                }
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (mPsw.length() > 0) {
                mPsw.deleteCharAt(mPsw.length() - 1);
                invalidate();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Square boxes with a quarter-box gap fill the width; the height follows unless it is fixed.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int box = (int) (width / (PSW_LENGTH + (PSW_LENGTH - 1) / 4f));
        int height = resolveSize(box + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float box = Math.min(contentWidth / (PSW_LENGTH + (PSW_LENGTH - 1) / 4f), contentHeight);
        float gap = box / 4f;
        float left = getPaddingLeft() + (contentWidth - box * PSW_LENGTH - gap * (PSW_LENGTH - 1)) / 2f;
        float top = getPaddingTop() + (contentHeight - box) / 2f;
        float half = mBorderPaint.getStrokeWidth() / 2f;
        for (int i = 0; i < PSW_LENGTH; i++) {
            float x = left + i * (box + gap);
            mBox.set(x + half, top + half, x + box - half, top + box - half);
            // The box that takes the next digit is highlighted while the view has focus.
            mBorderPaint.setColor(isFocused() && i == mPsw.length() ? FOCUS_BORDER_COLOR : BORDER_COLOR);
            canvas.drawRect(mBox, mBorderPaint);
            if (i < mPsw.length()) {
                canvas.drawCircle(mBox.centerX(), mBox.centerY(), box / 8f, mDotPaint);
            }
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        invalidate();
    }
}
