/*
 * Turns a chart x value, counted in days with 1 as the first of January 2016, into an axis label
 * for an MPAndroidChart bar or line chart. getFormattedValue truncates the value, takes the year
 * from fixed thresholds in determineYear and the month from determineMonth, which walks month
 * lengths from getDaysForMonth. Above 180 visible x units the label is month and year; otherwise
 * determineDayOfMonth subtracts earlier months to give an ordinal day and month.
 */
package com.zenreren.iotdevice2.beans;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class DayAxisValueFormatter implements IAxisValueFormatter
{

    /**
     * Read on every call for its current visible x range, so the label style follows the chart's
     * view.
     */
    private BarLineChartBase<?> chart;

    protected String[] mMonths = new String[]{
            "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
    };

    public DayAxisValueFormatter(BarLineChartBase<?> chart)
    {
        this.chart = chart;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis)
    {

        int days = (int) value;

        int year = determineYear(days);

        int month = determineMonth(days);

        String monthName = mMonths[month % mMonths.length];
        String yearName = String.valueOf(year);

        //如果可见范围>180，
        if (chart.getVisibleXRange() > 30 * 6) {

            return monthName + " " + yearName;

        } else {//可见范围<=180

            // The second argument counts months from January 2016: value 400 gives year 2017 and
            // month 1, hence 13; those 13 month lengths sum to 397, so the day is 3, labelled "3rd
            // Feb".
            int dayOfMonth = determineDayOfMonth(days,
                    month + 12 * (year - 2016));

            String appendix = "th";
            // Days 1, 21 and 31 take st, 2 and 22 nd, 3 and 23 rd; all others, including 11 to 13,
            // keep th.
            switch (dayOfMonth) {
                case 1:
                    appendix = "st";
                    break;
                case 2:
                    appendix = "nd";
                    break;
                case 3:
                    appendix = "rd";
                    break;
                case 21:
                    appendix = "st";
                    break;
                case 22:
                    appendix = "nd";
                    break;
                case 23:
                    appendix = "rd";
                    break;
                case 31:
                    appendix = "st";
                    break;
            }

            // Value 0 ends here: month 0 has no earlier months to subtract, so the day is 0 and
            // the label is empty.
            if (dayOfMonth == 0) {
                return "";
            }
            return dayOfMonth + appendix + " " + monthName;
        }
    }

    private int getDaysForMonth(int month, int year)
    {

        // month is 0-based

        if (month == 1) {
            // February has 29 days when the year is divisible by 4 before 1582 (years below 1
            // shifted by one), by the Gregorian rule after 1582, and 28 in 1582.
            boolean is29Feb = false;

            if (year < 1582)
                is29Feb = (year < 1 ? year + 1 : year) % 4 == 0;
            else if (year > 1582)
                is29Feb = year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);

            return is29Feb ? 29 : 28;
        }

        if (month == 3 || month == 5 || month == 8 || month == 10)
            return 30;
        else
            return 31;
    }

    private int determineMonth(int dayOfYear) {
        // Starting at -1 lets the first pass pick January; a value of 0 or less skips the loop and
        // max clamps to 0.
        int month = -1;
        int days = 0;
        while (days < dayOfYear) {
            month = month + 1;
            if (month >= 12)
                month = 0;
            int year = determineYear(days);
            days += getDaysForMonth(month, year);
        }
        return Math.max(month, 0);
    }

    private int determineDayOfMonth(int days, int month)
    {
        int count = 0;
        int daysForMonths = 0;
        while (count < month) {

            int year = determineYear(daysForMonths);
            daysForMonths += getDaysForMonth(count % 12, year);
            count++;
        }
        return days - daysForMonths;
    }

    /**
     * Up to 366 is 2016; 730, 1094 and 1458 bound 2017 to 2019; anything larger is 2020.
     */
    private int determineYear(int days) {

        if (days <= 366)
            return 2016;
        else if (days <= 730)
            return 2017;
        else if (days <= 1094)
            return 2018;
        else if (days <= 1458)
            return 2019;
        else
            return 2020;
    }
}
