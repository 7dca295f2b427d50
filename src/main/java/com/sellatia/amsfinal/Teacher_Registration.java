/*
 * Registers a teacher by storing, in the register table, the name together with a hash computed
 * from the password and the name. Teacher_Login later queries that table. onCreate opens the
 * SQLite file and wires the register button and the show-password checkbox. onClick validates the
 * two fields, inserts the row and closes the screen.
 */
package com.sellatia.amsfinal;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

public class Teacher_Registration extends AppCompatActivity implements View.OnClickListener{

    EditText rname,rpwd;
    Button  reg;
    CheckBox cb1;
    /**
     * Static handle that onCreate must set before onClick inserts through it.
     */
    public static SQLiteDatabase dtbase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher__registration);
        rname = findViewById(R.id.edt_rname);
        rpwd = findViewById(R.id.edt_rpwd);
        reg = findViewById(R.id.btn_reg);
        cb1 = findViewById(R.id.chk_show);
        reg.setOnClickListener(this);

        dtbase=new ExternalDbOpenHelper(this,"Attendance_Management_System.sqlite").getWritableDatabase();

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Unchecked hides the typed password; checked reveals it.
                if(!isChecked)
                {
                   rpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                else

                    rpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        });

    }

    @Override
    public void onClick(View v) {

        String name=rname.getText().toString();
        String pwd=rpwd.getText().toString();

        // Rejects an empty name, an empty password or a name starting with a space. The empty
        // checks come first, so charAt(0) is never called on an empty name; " x" fails while "x "
        // passes.
        if(name.equalsIgnoreCase("") || pwd.equalsIgnoreCase("") || name.charAt(0)==' ')
        {
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setIcon(R.mipmap.ic_warning_black_96dp);
            adb.setTitle("Error");
            adb.setMessage("Invalid User Name or Password !!!");
            adb.setPositiveButton("OK",null);
            AlertDialog ad=adb.create();
            ad.show();
        }
        else {

            String sql = "insert into register (Code,Name) values(?,?)";
            // Code gets hash(pwd, name) and Name gets the plain name, matching the lookup and name
            // comparison that Teacher_Login performs.
            dtbase.execSQL(sql, new Object[]{ExternalDbOpenHelper.hash(pwd, name), name});

            // Saved to "testreg", not to the "test" file that Splash_Screen reads, so registering
            // does not count as being logged in.
            SharedPreferences pref = getSharedPreferences("testreg",MODE_PRIVATE);
            SharedPreferences.Editor ed = pref.edit();
            ed.putString("id","reg");
            ed.commit();

            Toast.makeText(this, "Regisraion Sccessful", Toast.LENGTH_LONG).show();
            // Ends this screen once the row is stored; the long toast stays visible after the
            // screen closes.
            finish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // As in Teacher_Login, touches outside the fields close the keyboard and are consumed.
        InputMethodManager imm =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Hide the soft keyboard
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        return true;
    }
}
