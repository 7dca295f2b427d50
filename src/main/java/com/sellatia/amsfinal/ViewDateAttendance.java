/*
 * Reuses ViewAttendance's setup, section spinner, code() and fill(), replacing only the layout and
 * the query. A date picker sets the date text that the query matches.
 */
package com.sellatia.amsfinal;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Shows one subject's attendance on one date: roll, name and status of each row written for the
 * chosen section on that date.
 */
public class ViewDateAttendance extends ViewAttendance {
    Button date;
    TextView tv_datedisp;
    private int year;
    private int month;
    private int day;

    public ViewDateAttendance() {
        // The constructor runs before onCreate, so the superclass's setContentView(layout)
        // inflates this layout. That layout must hold the views both classes look up.
        layout = R.layout.activity_view_date_attendance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_datedisp = findViewById(R.id.txv_date2);
        final Calendar c = Calendar.getInstance();
        // Starts on today. Calendar counts months from 0, as setDate expects: 1 December 2026
        // gives month 11 and shows "1-12-2026 ".
        setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        date = findViewById(R.id.btndate);
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(ViewDateAttendance.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int selectedYear,
                                          int selectedMonth, int selectedDay) {
                        // The date is stored before the query runs, because showAttendance reads
                        // the displayed text; the picker then reopens on this date through year,
                        // month and day.
                        setDate(selectedYear, selectedMonth, selectedDay);
                        showAttendance();
                    }
                }, year, month, day).show();
            }
        });
    }
    /**
     * The date as AttendanceRegister stores it: day-month-year with a trailing space, the month
     * counted from 1.
     */
    void setDate(int selectedYear, int selectedMonth, int selectedDay) {
        year = selectedYear;
        month = selectedMonth;
        day = selectedDay;
        tv_datedisp.setText(day + "-" + (month + 1) + "-" + year + " ");
    }
    @Override
    void showAttendance() {
        // The date must equal the stored text exactly, trailing space included, so "1-12-2026 "
        // does not find a row stored as "01-12-2026 ".
        fill(viewbase.rawQuery("select roll,name,status from attendance where sec=? and date=?",new String[]{code(),tv_datedisp.getText().toString()}),
                "Roll No.","Students Name","Status");
    }
}
