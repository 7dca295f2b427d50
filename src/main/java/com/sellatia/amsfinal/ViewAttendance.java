package com.sellatia.amsfinal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * Shows one subject's attendance: for the chosen section, each student's latest cumulative total
 * and percentage.
 */
public class ViewAttendance extends AppCompatActivity {
    int layout = R.layout.activity_view_attendance;
    TextView tv_subname;
    Spinner spin_sec;
    TableLayout tl;

    public static SQLiteDatabase viewbase;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        tv_subname=findViewById(R.id.txv_subname);
        tl = findViewById(R.id.maintable);
        viewbase = new ExternalDbOpenHelper(this,"Attendance_Management_System.sqlite").getWritableDatabase();
        tv_subname.setText(getIntent().getExtras().getString("sub_name"));
        // The same sections as AttendanceRegister offers, "sec" first as its placeholder.
        spin_sec = findViewById(R.id.spinner);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, new String[]{"sec","a","b"});
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_sec.setAdapter(dataAdapter);
        spin_sec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showAttendance();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    /**
     * attendance.sec as AttendanceRegister writes it: the code between the label's brackets
     * followed by the chosen section.
     */
    String code() {
        String subcode=tv_subname.getText().toString();
        return subcode.substring(subcode.indexOf("(")+1,subcode.lastIndexOf(")"))+spin_sec.getSelectedItem();
    }
    /**
     * A student's latest row is the last one written for its roll.
     */
    void showAttendance() {
        fill(viewbase.rawQuery("select roll,name,cumstatus,per from attendance where rowid in (select max(rowid) from attendance where sec=? group by roll)",new String[]{code()}),
                "Roll No.","Students Name","Total","Percentage");
    }
    /**
     * Clears the table, then adds a bold header row and one row for each row of the cursor.
     */
    void fill(Cursor cur,String... headers) {
        tl.removeAllViews();
        addRow(headers,Typeface.BOLD);
        while(cur.moveToNext()) {
            String[] cells=new String[cur.getColumnCount()];
            for(int i=0;i<cells.length;i++)
                cells[i]=cur.getString(i);
            addRow(cells,Typeface.NORMAL);
        }
        cur.close();
    }
    void addRow(String[] cells,int style) {
        TableRow tr=new TableRow(this);
        for(String cell:cells) {
            TextView tv=new TextView(this);
            tv.setText(cell);
            tv.setTextColor(Color.BLACK);
            tv.setTypeface(Typeface.DEFAULT,style);
            tv.setPadding(5,5,5,5);
            tr.addView(tv);
        }
        tl.addView(tr);
    }
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
