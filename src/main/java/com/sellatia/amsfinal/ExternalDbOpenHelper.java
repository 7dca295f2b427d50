package com.sellatia.amsfinal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database and, when it is new, creates the tables that the screens read and
 * write. Every column holds text.
 */
public class ExternalDbOpenHelper extends SQLiteOpenHelper {

    public ExternalDbOpenHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table register (Code text, Name text)");
        db.execSQL("create table subjects (subject_name text, subject_code text, sec text, count text)");
        db.execSQL("create table students (roll_no text, name text, stream text, year text, sem text, sec text)");
        db.execSQL("create table attendance (date text, roll text, name text, sec text, status text, cumstatus text, per text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
