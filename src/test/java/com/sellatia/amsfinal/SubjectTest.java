/*
 * Adds subjects through Add_Subject with CSVs served by Screens.csv, then checks the stored rows.
 * It also checks that each Home page opens its attendance screen with the subject's label.
 */
package com.sellatia.amsfinal;

import static android.os.Looper.getMainLooper;
import static com.sellatia.amsfinal.Screens.addSubject;
import static com.sellatia.amsfinal.Screens.click;
import static com.sellatia.amsfinal.Screens.csv;
import static com.sellatia.amsfinal.Screens.dialog;
import static com.sellatia.amsfinal.Screens.next;
import static com.sellatia.amsfinal.Screens.rows;
import static com.sellatia.amsfinal.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** Adding a subject, and reaching it from Home's pages. */
@RunWith(RobolectricTestRunner.class)
public class SubjectTest {
    /**
     * Five students across sections a, b and A, with two streams and two semesters.
     */
    static final String CSV = "roll_no,name,stream,year,sem,sec\n"
            + "1,Anu,bc,2,3,a\n2,Bala,bc,2,3,b\n3,Cyril,bc,2,3,A\n4,Dev,bc,2,5,a\n5,Esha,ma,2,3,a\n";

    @Test
    public void addSubjectSavesItWithTheStudentsOfItsSection() {
        Add_Subject screen = addSubject("Maths", "BC3X", "A", csv(CSV));
        // The section is stored lower-cased, "A" as "a", and the counter starts at "0".
        assertEquals(List.of("Maths,BC3X,a,0"), rows("select * from subjects"));
        // Rows of sections a and A are both kept, with the section lower-cased, while Bala of
        // section b is dropped; Dev (semester 5) and Esha (stream ma) are kept too.
        assertEquals(List.of("1,Anu,bc,2,3,a", "3,Cyril,bc,2,3,a", "4,Dev,bc,2,5,a", "5,Esha,ma,2,3,a"),
                rows("select * from students"));
        assertEquals(".Home", next(screen));
    }

    @Test
    public void addSubjectRefusesAnEmptyFieldNoFileOrAnUnreadableFile() {
        // Each case leaves the name, the code or the section empty, or picks no file.
        String[][] wrong = {{"", "BC3X", "a", CSV}, {"Maths", "", "a", CSV}, {"Maths", "BC3X", "", CSV},
                {"Maths", "BC3X", "a", null}};
        for (String[] fields : wrong) {
            Add_Subject screen = addSubject(fields[0], fields[1], fields[2], fields[3] == null ? null : csv(fields[3]));
            assertEquals("Invalid Subject Name or Code or Section or Student Selection!!!", dialog());
            assertNull(next(screen));
        }
        // A file that cannot be opened gets its own message rather than the invalid-input one.
        Add_Subject screen = addSubject("Maths", "BC3X", "a", Uri.fromFile(new File("missing.csv")));
        assertEquals("Could not read the students file", dialog());
        assertNull(next(screen));
        // Across both tables, none of the refused attempts stored a subject or a student.
        assertEquals(List.of(), rows("select subject_code from subjects union all select roll_no from students"));
    }

    /**
     * Idling lets the menu's fragment transaction commit before the new page's list is looked up.
     */
    static ListView page(Home home, int menuItem, int list) {
        shadowOf(home).clickMenuItem(menuItem);
        shadowOf(getMainLooper()).idle();
        return home.findViewById(list);
    }

    static void opens(Home home, ListView list, String screen) {
        // Item 0 is the one subject, so the started intent must carry the label built from its
        // name and code.
        shadowOf(list).performItemClick(0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen, intent.getComponent().getShortClassName());
        assertEquals("Maths (BC3X)", intent.getStringExtra("sub_name"));
    }

    @Test
    public void homeListsSubjectsThatOpenAttendanceAndAddsSubjects() {
        addSubject("Maths", "BC3X", "a", csv(CSV));
        Home home = start(Home.class, null);
        ListView list = home.findViewById(R.id.lst_vw);
        assertEquals(1, list.getCount());
        opens(home, list, ".AttendanceRegister");
        click(home, R.id.btn_addsub);
        assertEquals(".Add_Subject", next(home));
    }

    @Test
    public void homeMenuShowsEachPage() {
        addSubject("Maths", "BC3X", "a", csv(CSV));
        Home home = start(Home.class, null);
        opens(home, page(home, R.id.action_sub_wise, R.id.lst_vw2), ".ViewAttendance");
        opens(home, page(home, R.id.action_date_wise, R.id.lst_vw3), ".ViewDateAttendance");
        // The Efforts By page has no list, so 0 is passed and the result ignored; its view is a
        // single TextView.
        page(home, R.id.action_efforts_by, 0);
        assertTrue(home.getFragmentManager().findFragmentById(R.id.container) instanceof EffortsByFragment);
        assertEquals("Efforts By", ((TextView) home.getFragmentManager().findFragmentById(R.id.container).getView()).getText());
        // Take Attendance brings back the subject list page.
        opens(home, page(home, R.id.action_take_attendance, R.id.lst_vw), ".AttendanceRegister");
    }
}
