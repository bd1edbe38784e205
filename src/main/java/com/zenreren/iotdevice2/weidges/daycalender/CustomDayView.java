/*
 * Draws one calendar day cell from the day's date and state. It labels today's cell with "今" and a
 * background, shows a marker for dates found in the mark data, and shows a selection background.
 * refreshContent runs these steps in order because renderMarker sets isMarked, which the
 * select-only-marked check then reads. When that check fails, it writes CURRENT_MONTH back into
 * the day's state before the selection is drawn. copy makes a fresh cell from the same layout
 * resource.
 */
package com.zenreren.iotdevice2.weidges.daycalender;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.iotdevice2.R;
import com.zenreren.iotdevice2.weidges.daycalender.component.State;
import com.zenreren.iotdevice2.weidges.daycalender.interfaces.IDayRenderer;

public class CustomDayView extends DayView {

    /**
     * Can only select marked days.
     */
    private Boolean isSelectOnlyMarked = true;
    /**
     * Holds the mark result for the date most recently rendered, so isMarked reflects only the
     * last refreshContent.
     */
    private Boolean isMarked = false;
    private final CalendarDate today = new CalendarDate();
    private TextView dateTv;
    private ImageView marker;
    // selected background view
    private View selectedBackground;
    // today background view
    private View todayBackground;

    public CustomDayView(Context context, int resource) {
        super(context, resource);
        dateTv = (TextView) findViewById(R.id.date);
        marker = (ImageView) findViewById(R.id.maker);
        selectedBackground = findViewById(R.id.selected_background);
        todayBackground = findViewById(R.id.today_background);
    }

    @Override
    public void refreshContent() {
        // today
        renderToday(day.getDate());
        // marker
        renderMarker(day.getDate(), day.getState());
        // Example: with isSelectOnlyMarked true, an unmarked date in SELECT is reset to
        // CURRENT_MONTH, so renderSelect hides the selected background and uses plain white text.
        if (isSelectOnlyMarked && !isMarked() && day.getState() == State.SELECT) {
            day.setState(State.CURRENT_MONTH);
        }
        // select
        renderSelect(day.getState());
        super.refreshContent();
    }

    /**
     * Displays the tag mark.
     *
     * @param date  current date
     * @param state current date status
     */
    private void renderMarker(CalendarDate date, State state) {

        // Mark data is keyed by the date's toString form.
        isMarked = Utils.loadMarkData().containsKey(date.toString());
        if (isMarked) {
            if (state == State.SELECT || date.toString().equals(today.toString())) {
                marker.setVisibility(View.VISIBLE);
            }
            else {
                // Outside selection and today, the marker is still visible, but its enabled flag
                // depends on the stored value: "0" enables it and any other value disables it.
                marker.setVisibility(View.VISIBLE);
                if (Utils.loadMarkData().get(date.toString()).equals("0")) {
                    marker.setEnabled(true);
                }
                else {
                    marker.setEnabled(false);
                }

            }
        } else {
            marker.setVisibility(View.GONE);
        }
    }

    /**
     * Displays the selected status.
     *
     * @param state current date status
     */
    private void renderSelect(State state) {
        if (state == State.SELECT) {
            selectedBackground.setVisibility(View.VISIBLE);
            dateTv.setTextColor(Color.WHITE);
        } else if (state == State.NEXT_MONTH || state == State.PAST_MONTH) {
            // Adjacent-month days use white with alpha 0x55, which dims them against current-month
            // days.
            selectedBackground.setVisibility(View.GONE);
            dateTv.setTextColor(Color.parseColor("#55ffffff"));
        } else {
            selectedBackground.setVisibility(View.GONE);
            dateTv.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Check whether the select date mark.
     *
     * @return isMarked
     */
    public Boolean isMarked() {
        return this.isMarked;
    }

    /**
     * Displays the today.
     *
     * @param date current date
     */
    private void renderToday(CalendarDate date) {
        if (date != null) {
            // Today's cell shows "今" instead of its day number.
            if (date.equals(today)) {
                dateTv.setText("今");
                todayBackground.setVisibility(View.VISIBLE);
            } else {
                dateTv.setText(date.day + "");
                todayBackground.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public IDayRenderer copy() {
        return new CustomDayView(context, layoutResource);
    }

}
