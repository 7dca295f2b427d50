/*
 * Each page is a fragment placed in R.id.container by show(), which swaps out whatever page was
 * there before. Both the first page and every menu choice go through that one method.
 */
package com.sellatia.amsfinal;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The main screen: shows one of the four pages, starting on the subject list; the options menu
 * switches between them.
 */
public class Home extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // A new page is added only on a fresh start, because after a recreation the fragment
        // manager puts back the page that was showing.
        if(savedInstanceState==null)
            show(new SubSelectorFragment());
    }

    void show(Fragment page) {
        // replace removes the fragment the container holds before adding the new one; commit
        // schedules the change rather than running it at once.
        getFragmentManager().beginTransaction().replace(R.id.container,page).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.action_take_attendance)
            show(new SubSelectorFragment());
        if(item.getItemId()==R.id.action_sub_wise)
            show(new SubWiseAttendanceFragment());
        if(item.getItemId()==R.id.action_date_wise)
            show(new DateWiseAttendanceFragment());
        if(item.getItemId()==R.id.action_efforts_by)
            show(new EffortsByFragment());
        // The item checks are separate ifs, and any item none of them matches still reaches the
        // superclass.
        return super.onOptionsItemSelected(item);
    }
}
