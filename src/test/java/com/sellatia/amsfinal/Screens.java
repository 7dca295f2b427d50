package com.sellatia.amsfinal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ClipDescription;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Drives the app's screens as a user does, and reads what they show and what they store. */
final class Screens {

    static <T extends Activity> T start(Class<T> screen, String subName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (subName != null) intent.putExtra("sub_name", subName);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String next(Activity screen) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    /** The message of the latest alert dialog, then forgets it. */
    static String dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog.reset();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    static void select(Activity screen, int spinnerId, String item) {
        Spinner spinner = screen.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++)
            if (spinner.getItemAtPosition(i).equals(item)) spinner.setSelection(i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a date in the picker that the Date button opens; the month counts from 1. */
    static void pickDate(Activity screen, int day, int month, int year) {
        click(screen, R.id.btndate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows of a screen's table, the texts of each joined by ","; a check box reads "[x]" or "[ ]". */
    static List<String> table(Activity screen) {
        TableLayout table = screen.findViewById(R.id.maintable);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            StringBuilder text = new StringBuilder();
            for (int j = 0; j < row.getChildCount(); j++) {
                TextView cell = (TextView) row.getChildAt(j);
                text.append(j == 0 ? "" : ",").append(cell instanceof CheckBox
                        ? (((CheckBox) cell).isChecked() ? "[x]" : "[ ]") : cell.getText());
            }
            rows.add(text.toString());
        }
        return rows;
    }

    /** The rows that a query finds in the app's database, the columns of each joined by ",". */
    static List<String> rows(String sql, String... args) {
        Cursor cursor = new ExternalDbOpenHelper(RuntimeEnvironment.getApplication(),
                "Attendance_Management_System.sqlite").getReadableDatabase().rawQuery(sql, args);
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < cursor.getColumnCount(); i++)
                row.append(i == 0 ? "" : ",").append(cursor.getString(i));
            rows.add(row.toString());
        }
        cursor.close();
        return rows;
    }

    /** A CSV as the content picker hands it on: a content URI that the app's resolver reads. */
    static Uri csv(String text) {
        Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/" + text.hashCode());
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
        return uri;
    }

    /** Fills Add_Subject, picks a file with Browse (null: none is picked) and presses Done. */
    static Add_Subject addSubject(String name, String code, String sec, Uri file) {
        Add_Subject screen = start(Add_Subject.class, null);
        type(screen, R.id.edt_subname, name);
        type(screen, R.id.edt_subcode, code);
        type(screen, R.id.edt_sec, sec);
        if (file != null) {
            click(screen, R.id.btn_browse);
            Intent request = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
            assertTrue(ClipDescription.compareMimeTypes("text/csv", request.getType()));
            shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(file));
        }
        click(screen, R.id.btn_done);
        return screen;
    }

    /** On AttendanceRegister: picks the date, section and counter, ticks the present rows and confirms. */
    static void takeAttendance(String label, int day, String sec, String ctr, boolean... present) {
        AttendanceRegister screen = start(AttendanceRegister.class, label);
        pickDate(screen, day, 12, 2026);
        select(screen, R.id.spinner, sec);
        select(screen, R.id.spinner2, ctr);
        TableLayout table = screen.findViewById(R.id.maintable);
        for (int i = 0; i < present.length; i++)
            ((CheckBox) ((TableRow) table.getChildAt(i + 2)).getChildAt(2)).setChecked(present[i]);
        click(screen, R.id.btn_done_att);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
