/*
 * Checks a teacher's name and password against the register table and, on success, records the
 * login and opens Home. onClick passes the password and name to ExternalDbOpenHelper.hash and
 * finds register rows whose Code equals the result. It accepts the login only when the first Name
 * returned equals the typed name exactly. Success writes "li" under "id" in the "test"
 * preferences, and Splash_Screen reads that value to skip the login screens on later launches.
 */
package com.sellatia.amsfinal;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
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

public class Teacher_Login extends AppCompatActivity implements View.OnClickListener {

    EditText ename,epwd;
    Button go;
    CheckBox cb2;
    /**
     * Static handle that is replaced each time onCreate runs; onClick relies on onCreate having
     * opened it.
     */
    public static SQLiteDatabase dbase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher__login);

        ename = findViewById(R.id.edt_tname);
        epwd =findViewById(R.id.edt_tpwd);
        go = findViewById(R.id.btn_login);
        cb2= findViewById(R.id.chkshow2);
        go.setOnClickListener(this);

        dbase=new ExternalDbOpenHelper(this,"Attendance_Management_System.sqlite").getWritableDatabase();

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Unchecked masks the password field; checked shows it as plain text.
                if(!isChecked) {

                    epwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                else {
                    epwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        String name=ename.getText().toString();
        String pwd=epwd.getText().toString();
        // The stored hash is salted with the name, so only this teacher's row can match.
        Cursor CS = dbase.rawQuery("select distinct(Name) from register where register.Code =?",new String[]{ExternalDbOpenHelper.hash(pwd, name)});
        // No row means no stored Code matched the value computed from the typed password and name.
        if(CS!=null && CS.getCount()>0)
        {
            CS.moveToFirst();
            String cname = CS.getString(0);
            // compareTo is case-sensitive, so only a Name identical to the typed text, character
            // for character, is accepted.
            if(name.compareTo(cname)==0)
            {
                SharedPreferences pref = getSharedPreferences("test", MODE_PRIVATE);
                SharedPreferences.Editor ed = pref.edit();
                ed.putString("id","li");
                // commit writes synchronously, so the flag is stored before Home starts and this
                // screen finishes.
                ed.commit();

                Toast.makeText(this,"Login Successful",Toast.LENGTH_SHORT).show();
                Toast.makeText(this,"Welcome "+name,Toast.LENGTH_SHORT).show();
                Intent IN=new Intent(this,Home.class);
                startActivity(IN);
                // Finishing removes the login screen, so pressing back from Home does not return
                // to it.
                finish();
            }
            else
            {
                // A wrong name and a wrong password show the same message, here and in the branch
                // below.
                AlertDialog.Builder adb = new AlertDialog.Builder(this);
                adb.setTitle("Error");
                adb.setIcon(R.mipmap.ic_warning_black_96dp);
                adb.setMessage("Invalid User Name or Password !!!");
                adb.setPositiveButton("OK",null);
                AlertDialog ad=adb.create();
                ad.show();
            }
        }
        else
        {
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setTitle("Error");
            adb.setIcon(R.mipmap.ic_warning_black_96dp);
            adb.setMessage("Invalid User Name or Password !!!");
            adb.setPositiveButton("OK",null);
            AlertDialog ad=adb.create();
            ad.show();
        }
        CS.close();
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Touches that reach the activity rather than a child view close the soft keyboard;
        // returning true marks the event as handled.
        InputMethodManager imm =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Hide the soft keyboard
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        return true;
    }
}
