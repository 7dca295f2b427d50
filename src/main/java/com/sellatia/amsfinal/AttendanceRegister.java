/*
 * Records one class session's attendance for a subject. The "sub_name" extra holds a label with
 * the subject code in parentheses, and the stream, semester and code are parsed from it. The
 * chosen section loads matching students into a table of roll, name and checkbox rows. On Done,
 * the counter value is first added to the subject's running count in subjects, and then one
 * attendance row per student is inserted with the session status, the cumulative total and a
 * percentage of the updated count. The table always begins with a header row and a divider row, so
 * every loop over students starts at child 2. The date picker keeps year, month and day in fields,
 * and the date text built from them is saved with each row.
 */
package com.sellatia.amsfinal;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AttendanceRegister extends AppCompatActivity {
    /**
     * Id passed to showDialog and matched in onCreateDialog to build the date picker.
     */
    static final int DATE_DIALOG_ID = 999;
    Button date,submit_att;
    TextView tv_datedisp,tv_subname,tv_roll,tv_name;
    Spinner spin_sec,spin_ctr;
    CheckBox cb;
    TableRow tr;
    TableLayout tl;
    /**
     * Selected date parts; month is zero-based as Calendar gives it, so it is displayed as month +
     * 1.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Number of students loaded by the last section query; addData builds exactly this many rows.
     */
    int k=0;

    /**
     * Writable handle to the database file, opened in onCreate and used by every query and insert
     * here.
     */
    public static SQLiteDatabase attbase;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_register);
        tv_subname=findViewById(R.id.txv_subname);
        submit_att=findViewById(R.id.btn_done_att);
        tl = findViewById(R.id.maintable);
        attbase = new ExternalDbOpenHelper(this,"Attendance_Management_System.sqlite").getWritableDatabase();
        // Every later parse cuts this label between its first "(" and its last ")", so the subject
        // code must sit there.
        tv_subname.setText(getIntent().getExtras().getString("sub_name"));
        setCurrentDateOnView();
        addListenerOnButton();
        addItemsOnSecSpinner();
        addItemsOnNumSpinner();
        // Headers go in before any student rows, so the table starts with its two fixed rows.
        addHeaders();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        spin_sec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String spinitem=parent.getSelectedItem().toString();
                String subcode=tv_subname.getText().toString();
                // This cut keeps the "(" but drops the ")", so for a label ending "(XY3..)"
                // subcode is "(XY3..", strm is "xy" from characters 1 and 2 after lowercasing, and
                // sem is "3" from character 3.
                subcode=subcode.substring(subcode.indexOf("("),subcode.lastIndexOf(")"));
                String strm=subcode.substring(1,3);
                strm=strm.toLowerCase();
                String sem=subcode.substring(3,4);
                // Students must match section, semester and stream together; distinct drops
                // repeated roll and name pairs.
                Cursor cur2=attbase.rawQuery("select distinct roll_no,name from students where students.sec =? and students.sem=? and students.stream=?",new String[]{spinitem,sem,strm});
                cur2.moveToFirst();
                String roll[]=new String[cur2.getCount()];
                String name[]=new String[cur2.getCount()];
                // k is set before addData, which loops on k rather than on the array lengths.
                k=cur2.getCount();
                for(int i=0;i<cur2.getCount();i++)
                {
                    roll[i]=cur2.getString(0);
                    name[i]=cur2.getString(1);
                    cur2.moveToNext();
                }
                cur2.close();
                addData(roll,name);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        submit_att.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 of each spinner is a placeholder label; submitting with either one still
                // selected only shows this error.
                if(spin_sec.getSelectedItem().toString().compareTo("sec")==0||spin_ctr.getSelectedItem().toString().compareTo("ctr")==0)
                {
                    AlertDialog.Builder adb=new AlertDialog.Builder(AttendanceRegister.this);
                    adb.setIcon(R.mipmap.ic_launcher);
                    adb.setTitle("Error");
                    adb.setMessage("Check for Section or Counter options");
                    adb.setPositiveButton("OK",null);
                    AlertDialog ad=adb.create();
                    ad.show();
                }
                else{
                    AlertDialog.Builder adb=new AlertDialog.Builder(AttendanceRegister.this);
                    adb.setTitle("Confirm to Submit");
                    int count=0;
                    // Rows 0 and 1 are the header and the divider, so counting starts at 2, and
                    // child 2 of each student row is its checkbox.
                    for(int i=2;i<tl.getChildCount();i++)
                    {
                        TableRow row=(TableRow)tl.getChildAt(i);
                        CheckBox btn=(CheckBox)row.getChildAt(2);
                        if(btn.isChecked()) count++;
                    }
                    // The total subtracts the two fixed rows from the child count.
                    adb.setMessage("Total Students = "+(tl.getChildCount()-2)+"\nTotal Present = "+count);
                    adb.setPositiveButton("Done", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //IF all conditions are set then do here
                            String subcode=tv_subname.getText().toString();
                            String ctr=spin_ctr.getSelectedItem().toString();
                            String csubatt;String cst;
                            String sub_sec=spin_sec.getSelectedItem().toString();
                            // Here the "(" is skipped as well, so subcode is the bare code inside
                            // the parentheses, matched against subjects.subject_code.
                            subcode=subcode.substring(subcode.indexOf("(")+1,subcode.lastIndexOf(")"));
                            Cursor cur4=attbase.rawQuery("select count from subjects where subjects.subject_code=? and subjects.sec=?",new String[]{subcode,sub_sec});
                            if(cur4!=null && cur4.getCount()>0) {
                                cur4.moveToFirst();
                                csubatt=cur4.getString(0);
                                if(csubatt!="") {
                                    // The session's counter is added to the stored count, e.g. a
                                    // count of 8 and a counter of 2 give 10.
                                    int n1 = Integer.parseInt(csubatt);
                                    int n2 = Integer.parseInt(ctr);
                                    int N = n1 + n2;
                                    csubatt = Integer.toString(N);
                                }
                            }
                            else {
                                csubatt=ctr;
                                // With no subjects row for this section there is no count to add
                                // to, so nothing is written and the section must be added first.
                                AlertDialog.Builder err=new AlertDialog.Builder(AttendanceRegister.this);
                                err.setIcon(R.mipmap.ic_warning_black_96dp);
                                err.setTitle("Error");
                                err.setMessage("Add the subject for section "+sub_sec+" first");
                                err.setPositiveButton("OK",null);
                                err.create().show();
                                cur4.close();
                                return;
                            }
                            cur4.close();
                            // The count is written before the loop, so each percentage below
                            // divides by a total that includes this session.
                            String sql="update subjects set count=? where subject_code=? and sec=?";
                            attbase.execSQL(sql,new Object[]{csubatt,subcode,sub_sec});
                            for(int i=2;i<tl.getChildCount();i++)
                            {
                                    TableRow row=(TableRow)tl.getChildAt(i);
                                    CheckBox btn=(CheckBox)row.getChildAt(2);
                                    String rolln=((TextView)row.getChildAt(0)).getText().toString();
                                    String namen=((TextView)row.getChildAt(1)).getText().toString();
                                String sec=spin_sec.getSelectedItem().toString();
                                ctr=spin_ctr.getSelectedItem().toString();
                                String code=tv_subname.getText().toString();
                                code=code.substring(code.indexOf("(")+1,code.lastIndexOf(")"));
                                    // attendance.sec holds the code and the section joined, e.g.
                                    // code XY301 and section a give "XY301a".
                                    code=code+sec;
                                    String date=tv_datedisp.getText().toString();
                                String per;
                                if(btn.isChecked()) {
                                    // For a present student, the cumstatus of the last matching
                                    // row (read with moveToLast) gets the counter added; a student
                                    // with no earlier rows starts at the counter value.
                                    Cursor cur3=attbase.rawQuery("select cumstatus from attendance where roll=? and attendance.sec=?",new String[]{rolln,code});
                                if(cur3!=null&&cur3.getCount()>0) {
                                    cur3.moveToLast();
                                    cst = cur3.getString(0);
                                    if (cst != "") {
                                        int n1 = Integer.parseInt(cst);
                                        int n2 = Integer.parseInt(ctr);
                                        int N = n1 + n2;
                                        cst = Integer.toString(N);
                                    }
                                }
                                else {
                                    cst=ctr;
                                }
                                    String scd=tv_subname.getText().toString();
                                    scd=scd.substring(scd.indexOf("(")+1,scd.lastIndexOf(")"));
                                    // The count is read back after the update, so it already holds
                                    // this session's counter.
                                    Cursor tot=attbase.rawQuery("select count from subjects where subjects.subject_code=? and subjects.sec=?",new String[]{scd,sec});
                                    tot.moveToFirst();
                                    double agg=Double.parseDouble(tot.getString(0));
                                    double ptg=(Double.parseDouble(cst)/agg)*100;
                                    // E.g. a cumstatus of 8 against a count of 10 gives 80.0;
                                    // multiplying by 100, rounding and dividing by 100 keeps two
                                    // decimals, so 66.666... becomes 66.67.
                                    per = Double.toString(Math.round(ptg * 100.0) / 100.0);
                                    cur3.close();
                                    tot.close();
                                        sql="insert into attendance (date,roll,name,sec,status,cumstatus,per) values(?,?,?,?,?,?,?)";
                                        // status stores this session's counter, and cst and per
                                        // store the running totals.
                                        attbase.execSQL(sql,new Object[]{date,rolln,namen,code,ctr,cst,per});
                                    }
                                else{
                                    // An absent student gets status "0"; cumstatus and per stay
                                    // "0" unless an earlier attendance row exists.
                                    cst = ctr = "0";per=ctr;
                                String scd=tv_subname.getText().toString();
                                scd=scd.substring(scd.indexOf("(")+1,scd.lastIndexOf(")"));
                                // With earlier rows, the last cumstatus is carried over unchanged
                                // and divided by the new count, so 6 against 10 gives 60.0 and an
                                // absence lowers the percentage.
                                Cursor cur3=attbase.rawQuery("select cumstatus from attendance where roll=? and attendance.sec=?",new String[]{rolln,code});
                                if(cur3!=null&&cur3.getCount()>0) {
                                    cur3.moveToLast();
                                    cst = cur3.getString(0);

                                    Cursor tot=attbase.rawQuery("select count from subjects where subjects.subject_code=? and subjects.sec=?",new String[]{scd,sec});
                                    tot.moveToFirst();
                                    double agg=Double.parseDouble(tot.getString(0));
                                    double ptg=(Double.parseDouble(cst)/agg)*100;
                                    per = Double.toString(Math.round(ptg * 100.0) / 100.0);
                                    tot.close();
                                }
                                cur3.close();
                                String sql1="insert into attendance (date,roll,name,sec,status,cumstatus,per) values(?,?,?,?,?,?,?)";
                                            attbase.execSQL(sql1,new Object[]{date,rolln,namen,code,ctr,cst,per});
                                        }
                            }
                            // The screen closes only after every student row has been inserted.
                            finish();
                        }
                    });
                    // Cancel only dismisses the dialog; nothing has been written at that point.
                    adb.setNegativeButton("Cancel", null);
                    AlertDialog ad=adb.create();
                    ad.show();
                }
            }
        });
    }
    public void setCurrentDateOnView() {
        tv_datedisp = findViewById(R.id.txv_date2);
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        // E.g. day 5 and month index 2 show "5-3-", then the year and a trailing space; this text,
        // space included, is what gets saved as the attendance date.
        tv_datedisp.setText(new StringBuilder().append(day).append("-").append((month + 1)).append("-").append(year).append(" "));
    }
    public void addListenerOnButton() {
        date = findViewById(R.id.btndate);
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showDialog hands this id to onCreateDialog, which builds the picker.
                showDialog(DATE_DIALOG_ID);
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                // The picker opens on the date held in the fields; any other id gets no dialog.
                return new DatePickerDialog(this, datePickerListener,
                        year, month, day);
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener datePickerListener
            = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            // The fields are updated too, so the picker and the saved date text agree.
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            tv_datedisp.setText(new StringBuilder().append(day).append("-").append((month + 1)).append("-").append(year).append(" "));
        }
    };
    public void addItemsOnSecSpinner() {
        spin_sec = findViewById(R.id.spinner);
        List<String> list = new ArrayList<String>();
        // "sec" is the placeholder; the real sections are lowercase, matching the lowercased
        // section Add_Subject stores with each subject and student.
        list.add("sec");
        list.add("a");
        list.add("b");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_sec.setAdapter(dataAdapter);
    }
    public void addItemsOnNumSpinner() {
        spin_ctr = findViewById(R.id.spinner2);
        List<String> list = new ArrayList<String>();
        // "ctr" is the placeholder, followed by 0 to 7; the chosen value is parsed as an int and
        // added to both the subject count and present students' totals.
        list.add("ctr");
        list.add("0");
        list.add("1");
        list.add("2");
        list.add("3");
        list.add("4");
        list.add("5");
        list.add("6");
        list.add("7");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_ctr.setAdapter(dataAdapter);
    }
    public void addHeaders()
    {
        // The header columns follow the same order as the student rows: roll, name, check.
        tr=new TableRow(this);
        tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT));
        TextView RollNo=new TextView(this);
        RollNo.setText("Roll No.");
        RollNo.setTextColor(Color.BLACK);
        RollNo.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        RollNo.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT));
        RollNo.setPadding(5,5,5,0);
        tr.addView(RollNo);
        TextView SName=new TextView(this);
        SName.setText("Students Name");
        SName.setTextColor(Color.BLACK);
        SName.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT));
        SName.setPadding(5,5,5,0);
        SName.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
        tr.addView(SName);
        TextView check=new TextView(this);
        check.setText("Check Out");
        check.setTextColor(Color.BLACK);
        check.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT));
        check.setPadding(5,5,5,0);
        check.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
        tr.addView(check);
        tl.addView(tr,new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.WRAP_CONTENT));

        // The divider is the second fixed row, which is why row loops skip two children.
        tr=new TableRow(this);
        tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT));
        TextView divider=new TextView(this);
        divider.setText("--------");
        divider.setTextColor(Color.GREEN);
        divider.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT));
        divider.setPadding(5,0,0,0);
        divider.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tr.addView(divider);
        TextView divider2=new TextView(this);
        divider2.setText("-------------");
        divider2.setTextColor(Color.GREEN);
        divider2.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT));
        divider2.setPadding(5,0,0,0);
        divider2.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tr.addView(divider2);
        TextView divider3=new TextView(this);
        divider3.setText("---------");
        divider3.setTextColor(Color.GREEN);
        divider3.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.WRAP_CONTENT));
        divider3.setPadding(5,0,0,0);
        divider3.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tr.addView(divider3);
        tl.addView(tr,new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,TableLayout.LayoutParams.WRAP_CONTENT));
    }
    public void addData(String[] roll,String[] name){
        // Clearing the table and re-adding the headers makes a new section replace the student
        // rows instead of appending to them.
        tl.removeAllViewsInLayout();
        addHeaders();
        // Loops on k, so roll and name need at least k entries, as the section query guarantees.
        for(int i=0;i<k;i++) {
            tr = new TableRow(this);
            tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            tv_roll = new TextView(this);
            tv_roll.setText(roll[i]);
            tv_roll.setTextColor(Color.RED);
            tv_roll.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tv_roll.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            tv_roll.setPadding(5, 5, 5, 5);
            tr.addView(tv_roll);
            tv_name = new TextView(this);
            tv_name.setText(name[i]);
            tv_name.setTextColor(Color.GREEN);
            tv_name.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            tv_name.setPadding(5, 5, 5, 5);
            tv_name.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tr.addView(tv_name);
            // The checkbox is the third child of the row, the one that submit and the menu read by
            // index 2.
            cb = new CheckBox(this);
            cb.setPadding(5, 5, 5, 5);
            tr.addView(cb);
            tl.addView(tr, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

        }

    }
    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation just closes this screen, and any checks not yet submitted are lost.
        finish();
        return true;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_att,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.action_select_all)
        {
            // Starts after the two fixed rows and checks every student box.
            for(int i=2;i<tl.getChildCount();i++)
            {
                TableRow row=(TableRow)tl.getChildAt(i);
                CheckBox btn=(CheckBox)row.getChildAt(2);
                if(!btn.isChecked()) btn.setChecked(true);
            }
        }
        if(item.getItemId()==R.id.action_unselect_all)
        {
            // Starts after the two fixed rows and clears every student box.
            for(int i=2;i<tl.getChildCount();i++)
            {
                TableRow row=(TableRow)tl.getChildAt(i);
                CheckBox btn=(CheckBox)row.getChildAt(2);
                if(btn.isChecked()) btn.setChecked(false);
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
