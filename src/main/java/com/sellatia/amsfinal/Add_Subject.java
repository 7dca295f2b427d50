package com.sellatia.amsfinal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Screen that creates a subject and imports the students of its section from a CSV file picked by
 * the user.
 */
public class Add_Subject extends AppCompatActivity implements View.OnClickListener {
    Button b;
    EditText etsubname,etsubcode,etsec;
    TextView textFile;
    Uri fileUri;
    private static final int PICKFILE_REQUEST_CODE = 1;
    public static SQLiteDatabase dbas;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__subject);
        etsubname=findViewById(R.id.edt_subname);
        etsubcode=findViewById(R.id.edt_subcode);
        etsec=findViewById(R.id.edt_sec);
        b=findViewById(R.id.btn_done);
        b.setOnClickListener(this);
        Button buttonPick = findViewById(R.id.btn_browse);
        textFile = findViewById(R.id.txv_browse);
        buttonPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                startActivityForResult(intent,PICKFILE_REQUEST_CODE);
            }
        });
        dbas = new ExternalDbOpenHelper(this,"Attendance_Management_System.sqlite").getWritableDatabase();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PICKFILE_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // The picked file is kept to be read on Done; its path is shown in the label and
                    // also kept under key "id" in the "file_path" preferences.
                    fileUri = data.getData();
                    String FilePath = data.getData().getPath();
                    textFile.setText(FilePath);
                    SharedPreferences pref=getSharedPreferences("file_path",MODE_PRIVATE);
                    SharedPreferences.Editor ed=pref.edit();
                    ed.putString("id", FilePath);        /** Storing the value in SharedPreference */
                    ed.commit();                                     /** Saving the values stored in SharedPreferences */
                }
                break;
        }
    }
    @Override
    public void onClick(View v) {
        String sname=etsubname.getText().toString();
        String scode=etsubcode.getText().toString();
        String ssec=etsec.getText().toString();
        ssec=ssec.toLowerCase();
        // If the label still shows its initial prompt text, no file was picked, so saving is
        // refused just as for an empty field.
        if(sname.equalsIgnoreCase("")||scode.equalsIgnoreCase("")||ssec.equalsIgnoreCase("")||textFile.getText().toString().compareTo("Browse Students for the stream")==0)
        {
            AlertDialog.Builder adb=new AlertDialog.Builder(this);
            adb.setIcon(R.mipmap.ic_warning_black_96dp);
            adb.setTitle("Error");
            adb.setMessage("Invalid Subject Name or Code or Section or Student Selection!!!");
            adb.setPositiveButton("OK",null);
            AlertDialog ad=adb.create();
            ad.show();
        }
        else{
            String zero="0";
            String sql="insert into subjects(subject_name,subject_code,sec,count) values(?,?,?,?)";
            // The subject and its students are saved together or, if the file can't be read, not at all.
            dbas.beginTransaction();
            // Every new subject starts with count "0"; AttendanceRegister adds each session's
            // counter to this value.
            dbas.execSQL(sql, new Object[]{sname, scode, ssec, zero});
            String csvSplitBy=",";
            int ch=0;
            try {
                // The picked file is read through the content resolver, as pickers hand on content URIs.
                BufferedReader br = new BufferedReader(new InputStreamReader(getContentResolver().openInputStream(fileUri)));
                String line;
                while ((line = br.readLine()) != null) {
                    // the first line of the CSV is a header and is skipped
                    if(ch!=0) {
                        String[] fields = line.split(csvSplitBy);
                        // Only rows whose sixth column matches the section, ignoring case, are
                        // inserted, so a blank or short line is skipped; columns 0 to 5 map to
                        // roll_no, name, stream, year, sem and sec, which is kept in lowercase as the
                        // section spinners list it.
                        if(fields.length>5 && fields[5].equalsIgnoreCase(ssec)) {
                            sql = "insert into students(roll_no,name,stream,year,sem,sec) values(?,?,?,?,?,?)";
                            dbas.execSQL(sql, new Object[]{fields[0], fields[1], fields[2], fields[3], fields[4], ssec});
                        }
                    }
                    // Set after the first pass, so only line one is treated as the header.
                    ch=1;
                }
                br.close();
                dbas.setTransactionSuccessful();
            }
            catch(Exception e)
            {
                AlertDialog.Builder adb=new AlertDialog.Builder(this);
                adb.setIcon(R.mipmap.ic_warning_black_96dp);
                adb.setTitle("Error");
                adb.setMessage("Could not read the students file");
                adb.setPositiveButton("OK",null);
                AlertDialog ad=adb.create();
                ad.show();
                return;
            }
            finally {
                dbas.endTransaction();
            }
            Intent IN=new Intent(Add_Subject.this,Home.class);
            startActivity(IN);
            finish();
        }
}
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Touching outside an input field hides the soft keyboard.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
        return true;
    }
}
