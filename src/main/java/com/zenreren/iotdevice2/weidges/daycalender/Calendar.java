package com.zenreren.iotdevice2.weidges.daycalender;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.zenreren.iotdevice2.weidges.daycalender.component.CalendarAttr;
import com.zenreren.iotdevice2.weidges.daycalender.component.State;
import com.zenreren.iotdevice2.weidges.daycalender.interfaces.IDayRenderer;
import com.zenreren.iotdevice2.weidges.daycalender.interfaces.OnAdapterSelectListener;
import com.zenreren.iotdevice2.weidges.daycalender.interfaces.OnSelectDateListener;

/**
 * One month as a grid of 6 rows by 7 columns, each cell drawn by the day renderer. The grid
 * starts with the last days of the month before and ends with the first days of the month after.
 * Tapping a day of the month selects it and reports it; tapping a day of another month reports
 * the month offset (-1 or 1) instead. Day marks come from Utils.
 */
public class Calendar extends View {

    private CalendarAttr mAttr = new CalendarAttr();
    private IDayRenderer mRenderer;
    private OnSelectDateListener mOnSelectDateListener;
    private OnAdapterSelectListener mOnAdapterSelectListener;
    /**
     * A date inside the shown month.
     */
    private CalendarDate mSeedDate = new CalendarDate();
    private CalendarDate mSelectedDate;
    private final Day[][] mDays = new Day[Const.TOTAL_ROW][Const.TOTAL_COL];
    private int mCellWidth = 0;
    private int mCellHeight = 0;
    private final int mTouchSlop;
    private float mDownX, mDownY;

    public Calendar(Context context) {
        this(context, null);
    }

    public Calendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        buildDays();
    }

    /**
     * Sets the first day of the week and re-renders.
     */
    public void setCalendarAttr(CalendarAttr attr) {
        this.mAttr = attr == null ? new CalendarAttr() : attr;
        update();
    }

    public void setDayRenderer(IDayRenderer renderer) {
        this.mRenderer = renderer;
        applyCellSizeToRenderer();
        invalidate();
    }

    /**
     * Asked to clear and then refresh the selection around each tap; with several calendars (e.g.
     * pages of a MonthPager) this lets only one keep a selected day. Without it, the calendar does
     * both on itself.
     */
    public void setOnAdapterSelectListener(OnAdapterSelectListener listener) {
        this.mOnAdapterSelectListener = listener;
    }

    public void setOnSelectDateListener(OnSelectDateListener listener) {
        this.mOnSelectDateListener = listener;
    }

    /**
     * Shows the month that contains date.
     */
    public void showDate(CalendarDate date) {
        if (date != null) {
            mSeedDate = new CalendarDate(date.year, date.month, date.day);
        }
        update();
    }

    /**
     * Rebuilds the cells (selection included) and redraws them with the current marks.
     */
    public void update() {
        buildDays();
        invalidate();
    }

    /**
     * Clears the selected day.
     */
    public void cancelSelectState() {
        mSelectedDate = null;
        for (Day[] row : mDays) {
            for (Day day : row) {
                if (day.getState() == State.SELECT) {
                    day.setState(State.CURRENT_MONTH);
                }
            }
        }
        invalidate();
    }

    /**
     * Recomputes the cell size from the current size, or from the screen width when the view has
     * not been laid out yet, and lays the view out again.
     */
    public void setCellSize() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        computeCellSize(width, getHeight());
        requestLayout();
        invalidate();
    }

    /**
     * Fills the grid for the month of the seed date. Column 0 is Sunday or Monday, as the
     * CalendarAttr says.
     */
    private void buildDays() {
        int year = mSeedDate.year;
        int month = mSeedDate.month;
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int firstWeekday = c.get(java.util.Calendar.DAY_OF_WEEK); // SUNDAY = 1 ... SATURDAY = 7
        int startCol = mAttr.getWeekArrayType() == CalendarAttr.WeekArrayType.Monday
                ? (firstWeekday + 5) % 7
                : firstWeekday - 1;
        int monthDays = CalendarDate.getMonthDays(year, month);
        CalendarDate past = new CalendarDate(year, month, 1).modifyMonth(-1);
        CalendarDate next = new CalendarDate(year, month, 1).modifyMonth(1);
        int pastDays = CalendarDate.getMonthDays(past.year, past.month);

        for (int cell = 0; cell < Const.TOTAL_ROW * Const.TOTAL_COL; cell++) {
            int row = cell / Const.TOTAL_COL;
            int col = cell % Const.TOTAL_COL;
            int dayOfMonth = cell - startCol + 1;
            CalendarDate date;
            State state;
            if (dayOfMonth < 1) {
                date = new CalendarDate(past.year, past.month, pastDays + dayOfMonth);
                state = State.PAST_MONTH;
            } else if (dayOfMonth > monthDays) {
                date = new CalendarDate(next.year, next.month, dayOfMonth - monthDays);
                state = State.NEXT_MONTH;
            } else {
                date = new CalendarDate(year, month, dayOfMonth);
                state = date.equals(mSelectedDate) ? State.SELECT : State.CURRENT_MONTH;
            }
            mDays[row][col] = new Day(state, date, row, col);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getResources().getDisplayMetrics().widthPixels
                : MeasureSpec.getSize(widthMeasureSpec);
        // Square cells unless the height is fixed.
        int cell = (width - getPaddingLeft() - getPaddingRight()) / Const.TOTAL_COL;
        int height = resolveSize(cell * Const.TOTAL_ROW + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeCellSize(w, h);
    }

    /**
     * A seventh of the content width by a sixth of the content height; square cells when the
     * height is not known yet.
     */
    private void computeCellSize(int width, int height) {
        mCellWidth = Math.max(0, (width - getPaddingLeft() - getPaddingRight()) / Const.TOTAL_COL);
        int contentHeight = height - getPaddingTop() - getPaddingBottom();
        mCellHeight = contentHeight > 0 ? contentHeight / Const.TOTAL_ROW : mCellWidth;
        applyCellSizeToRenderer();
    }

    /**
     * A View renderer (a DayView) sizes itself from its layout params.
     */
    private void applyCellSizeToRenderer() {
        if (mRenderer instanceof View && mCellWidth > 0 && mCellHeight > 0) {
            ((View) mRenderer).setLayoutParams(new ViewGroup.LayoutParams(mCellWidth, mCellHeight));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mRenderer == null || mCellWidth <= 0 || mCellHeight <= 0) {
            return;
        }
        int saveId = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        for (Day[] row : mDays) {
            for (Day day : row) {
                mRenderer.drawDay(canvas, day);
            }
        }
        canvas.restoreToCount(saveId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - mDownX) < mTouchSlop
                        && Math.abs(event.getY() - mDownY) < mTouchSlop
                        && mCellWidth > 0 && mCellHeight > 0) {
                    float x = event.getX() - getPaddingLeft();
                    float y = event.getY() - getPaddingTop();
                    if (x >= 0 && y >= 0) {
                        int col = (int) (x / mCellWidth);
                        int row = (int) (y / mCellHeight);
                        if (row < Const.TOTAL_ROW && col < Const.TOTAL_COL) {
                            onClickDay(mDays[row][col]);
                        }
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void onClickDay(Day day) {
        if (day.getState() == State.PAST_MONTH || day.getState() == State.NEXT_MONTH) {
            if (mOnSelectDateListener != null) {
                mOnSelectDateListener.onSelectOtherMonth(day.getState() == State.PAST_MONTH ? -1 : 1);
            }
            return;
        }
        if (mOnAdapterSelectListener != null) {
            mOnAdapterSelectListener.cancelSelectState();
        } else {
            cancelSelectState();
        }
        mSelectedDate = day.getDate();
        if (mOnAdapterSelectListener != null) {
            mOnAdapterSelectListener.updateSelectState();
        } else {
            update();
        }
        if (mOnSelectDateListener != null) {
            mOnSelectDateListener.onSelectDate(day.getDate());
        }
    }
}
