package com.sellatia.amsfinal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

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

    /**
     * What register.Code holds for a password: its PBKDF2 hash, salted with the teacher's name, so
     * equal passwords of two teachers are stored differently and a log-in finds only its own row.
     */
    public static String hash(String password, String name) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), ("register:" + name).getBytes("UTF-8"), 10000, 256);
            return Base64.encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
