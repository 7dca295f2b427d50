/*
 * Lists subjects as "name (code)" and opens ViewAttendance for the tapped one, passing its label
 * under "sub_name". onCreateView opens the SQLite file into a static handle, reads each distinct
 * code and then looks up that code's name, and binds the labels to the list that this fragment
 * listens to.
 */
package com.sellatia.amsfinal;

import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

public class SubWiseAttendanceFragment extends Fragment implements AdapterView.OnItemClickListener{

    ListView lv;
    Button b;
    public static String code[];
    /**
     * Shared by all instances and overwritten each time the view is created.
     */
    public static SQLiteDatabase subattbase;


    public SubWiseAttendanceFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_sub_attendance, container, false);

        lv = rootView.findViewById(R.id.lst_vw2);
        lv.setOnItemClickListener(this);

        subattbase=new ExternalDbOpenHelper(getActivity(),"Attendance_Management_System.sqlite").getWritableDatabase();


        Cursor subcode = subattbase.rawQuery("select distinct subject_code from subjects",null);
        subcode.moveToFirst();
        // The count sets the label array size; zero subjects leaves the loop unrun and the list
        // empty.
        int len = subcode.getCount();

        final String name[]= new String[len];
        for(int i=0;i<len;i++)
        {
            Cursor cur = subattbase.rawQuery("select subject_name from subjects where subjects.subject_code=?",new String[]{subcode.getString(0)});
            cur.moveToFirst();
            // Only the first name row for a code is used, so a duplicated code still gives one
            // label, such as "Chemistry (CH2)".
            name[i]=cur.getString(0)+" ("+subcode.getString(0)+")";
            cur.close();
            subcode.moveToNext();
        }
        subcode.close();
        ArrayAdapter<String> ad = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,name);
        lv.setAdapter(ad);

        Cursor cur=subattbase.rawQuery("select roll_no,name from students",null);
        cur.moveToFirst();
        cur.close();

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The displayed label is read back from the adapter at the tapped position.
        String subject =(String)lv.getItemAtPosition(position);
        Bundle ble = new Bundle();
        ble.putString("sub_name",subject);

        Intent IN=new Intent(getActivity(),ViewAttendance.class);
        IN.putExtras(ble);
        startActivity(IN);
    }

}
