/*
 * Each test starts from Maths (code BC3X) added for section a with SubjectTest's students. It then
 * drives the attendance screens through Screens and checks both the tables they show and the rows
 * they store. Attendance is taken on days in December 2026.
 */
package com.sellatia.amsfinal;

import static com.sellatia.amsfinal.Screens.addSubject;
import static com.sellatia.amsfinal.Screens.click;
import static com.sellatia.amsfinal.Screens.csv;
import static com.sellatia.amsfinal.Screens.dialog;
import static com.sellatia.amsfinal.Screens.pickDate;
import static com.sellatia.amsfinal.Screens.rows;
import static com.sellatia.amsfinal.Screens.select;
import static com.sellatia.amsfinal.Screens.start;
import static com.sellatia.amsfinal.Screens.table;
import static com.sellatia.amsfinal.Screens.takeAttendance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.List;

/** Taking attendance, and both views of it. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {
    /**
     * code() reads the text between the brackets, BC3X, and appends the section, so section a is
     * stored as BC3Xa.
     */
    static final String LABEL = "Maths (BC3X)";

    @Before
    public void addMaths() {
        addSubject("Maths", "BC3X", "a", csv(SubjectTest.CSV));
    }

    @Test
    public void sectionListsItsStudentsAndTheMenuSetsAllBoxes() {
        AttendanceRegister screen = start(AttendanceRegister.class, LABEL);
        assertEquals(LABEL, ((TextView) screen.findViewById(R.id.txv_subname)).getText().toString());
        Calendar today = Calendar.getInstance();
        // The date box starts on today, written day-month-year with the month counted from 1 and a
        // trailing space.
        assertEquals(today.get(Calendar.DAY_OF_MONTH) + "-" + (today.get(Calendar.MONTH) + 1) + "-"
                + today.get(Calendar.YEAR) + " ", ((TextView) screen.findViewById(R.id.txv_date2)).getText().toString());
        select(screen, R.id.spinner, "a");
        List<String> head = List.of("Roll No.,Students Name,Check Out", "--------,-------------,---------");
        // The first two rows are the header and its underline. Of the CSV, only rolls 1 and 3 are
        // listed for section a, each with an unticked check box.
        assertEquals(List.of(head.get(0), head.get(1), "1,Anu,[ ]", "3,Cyril,[ ]"), table(screen));
        shadowOf(screen).clickMenuItem(R.id.action_select_all);
        assertEquals(List.of(head.get(0), head.get(1), "1,Anu,[x]", "3,Cyril,[x]"), table(screen));
        shadowOf(screen).clickMenuItem(R.id.action_unselect_all);
        assertEquals(List.of(head.get(0), head.get(1), "1,Anu,[ ]", "3,Cyril,[ ]"), table(screen));
    }

    @Test
    public void doneNeedsASectionAndACounter() {
        AttendanceRegister screen = start(AttendanceRegister.class, LABEL);
        select(screen, R.id.spinner2, "2");
        click(screen, R.id.btn_done_att);
        // A counter is chosen but the section is still its placeholder, so Done is refused.
        assertEquals("Check for Section or Counter options", dialog());
        select(screen, R.id.spinner, "a");
        select(screen, R.id.spinner2, "ctr");
        click(screen, R.id.btn_done_att);
        // "ctr" is the counter spinner's placeholder, so it is refused too.
        assertEquals("Check for Section or Counter options", dialog());
        select(screen, R.id.spinner2, "2");
        click(screen, R.id.btn_done_att);
        // With both chosen, Done only reports the totals; nothing is stored until that dialog is
        // confirmed.
        assertEquals("Total Students = 2\nTotal Present = 0", dialog());
        assertEquals(List.of("0"), rows("select count from subjects"));
        assertEquals(List.of(), rows("select * from attendance"));
    }

    @Test
    public void doneRefusesASectionTheSubjectWasNotAddedFor() {
        addSubject("Physics", "BC3Y", "b", csv(SubjectTest.CSV));
        AttendanceRegister screen = start(AttendanceRegister.class, LABEL);
        select(screen, R.id.spinner, "b");
        select(screen, R.id.spinner2, "2");
        shadowOf(screen).clickMenuItem(R.id.action_select_all);
        click(screen, R.id.btn_done_att);
        // Confirming is what tries to store, and section b was added only for Physics (BC3Y), so
        // the screen refuses and stays open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Add the subject for section b first", dialog());
        assertFalse(screen.isFinishing());
        // Neither subject's count moves and no attendance row is written.
        assertEquals(List.of("0", "0"), rows("select count from subjects"));
        assertEquals(List.of(), rows("select * from attendance"));
    }

    @Test
    public void doneAddsTheCounterAndBuildsEachStudentsTotals() {
        takeAttendance(LABEL, 1, "a", "2", true, false);
        assertEquals(List.of("2"), rows("select count from subjects"));
        takeAttendance(LABEL, 2, "a", "3", true, true);
        takeAttendance(LABEL, 3, "a", "1", false, true);
        assertEquals(List.of("6"), rows("select count from subjects"));
        // Worked totals for status, cumstatus and per: on day 1 the counter is 2 and only Anu is
        // present, giving Anu 2 of 2, or 100.0, and Cyril 0. On day 2 the counter is 3 and both
        // are present, giving Anu 5 of 5 and Cyril 3 of 5, or 60.0. On day 3 the counter is 1 and
        // only Cyril is present, giving Anu 5 of 6, or 83.33, and Cyril 4 of 6, or 66.67. The
        // subject's count runs 2, 5, 6.
        assertEquals(List.of(
                "1-12-2026 ,1,Anu,BC3Xa,2,2,100.0", "1-12-2026 ,3,Cyril,BC3Xa,0,0,0",
                "2-12-2026 ,1,Anu,BC3Xa,3,5,100.0", "2-12-2026 ,3,Cyril,BC3Xa,3,3,60.0",
                "3-12-2026 ,1,Anu,BC3Xa,0,5,83.33", "3-12-2026 ,3,Cyril,BC3Xa,1,4,66.67"),
                rows("select * from attendance"));
    }

    @Test
    public void viewAttendanceShowsEachStudentsLatestTotals() {
        takeAttendance(LABEL, 1, "a", "2", true, false);
        takeAttendance(LABEL, 2, "a", "3", true, true);
        ViewAttendance screen = start(ViewAttendance.class, LABEL);
        select(screen, R.id.spinner, "a");
        // Only each roll's last written row counts, so day 2's totals are shown.
        assertEquals(List.of("Roll No.,Students Name,Total,Percentage", "1,Anu,5,100.0", "3,Cyril,3,60.0"),
                table(screen));
        select(screen, R.id.spinner, "b");
        // Section b has no rows, leaving the header alone.
        assertEquals(1, table(screen).size());
    }

    @Test
    public void viewDateAttendanceShowsThatDatesRows() {
        takeAttendance(LABEL, 1, "a", "2", true, false);
        takeAttendance(LABEL, 2, "a", "3", true, true);
        ViewDateAttendance screen = start(ViewDateAttendance.class, LABEL);
        select(screen, R.id.spinner, "a");
        pickDate(screen, 1, 12, 2026);
        // Status holds the day's counter for a present student and 0 for an absent one.
        assertEquals(List.of("Roll No.,Students Name,Status", "1,Anu,2", "3,Cyril,0"), table(screen));
        pickDate(screen, 2, 12, 2026);
        assertEquals(List.of("Roll No.,Students Name,Status", "1,Anu,3", "3,Cyril,3"), table(screen));
    }

    @Test
    public void upClosesEachAttendanceScreen() {
        for (Class<? extends Activity> screen : List.of(AttendanceRegister.class, ViewAttendance.class, ViewDateAttendance.class)) {
            // Every screen gets the label, since ViewAttendance reads sub_name from the intent in
            // onCreate.
            Activity shown = start(screen, LABEL);
            shadowOf(shown).clickMenuItem(android.R.id.home);
            assertTrue(shown.isFinishing());
        }
    }
}
