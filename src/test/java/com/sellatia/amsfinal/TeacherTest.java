/*
 * Robolectric tests for the teacher registration and login screens, driven through the Screens
 * helpers that start a screen, type into fields, click buttons and read the next screen, a shown
 * dialog or database rows. register and login each open a fresh screen, fill both fields and press
 * the button, so every test starts from empty inputs. Results are checked in the register table,
 * in the "id" entry of the "test" preferences file, in toasts and in which screen opens next.
 */
package com.sellatia.amsfinal;

import static com.sellatia.amsfinal.Screens.click;
import static com.sellatia.amsfinal.Screens.dialog;
import static com.sellatia.amsfinal.Screens.next;
import static com.sellatia.amsfinal.Screens.rows;
import static com.sellatia.amsfinal.Screens.start;
import static com.sellatia.amsfinal.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TeacherTest {
    /**
     * Exact dialog text that both refusal tests expect after a rejected registration or login.
     */
    static final String INVALID = "Invalid User Name or Password !!!";

    /**
     * Returns the screen after the press so callers can check whether it is finishing.
     */
    static Teacher_Registration register(String name, String password) {
        Teacher_Registration screen = start(Teacher_Registration.class, null);
        type(screen, R.id.edt_rname, name);
        type(screen, R.id.edt_rpwd, password);
        click(screen, R.id.btn_reg);
        return screen;
    }

    static Teacher_Login login(String name, String password) {
        Teacher_Login screen = start(Teacher_Login.class, null);
        type(screen, R.id.edt_tname, name);
        type(screen, R.id.edt_tpwd, password);
        click(screen, R.id.btn_login);
        return screen;
    }

    /**
     * Reads what a successful login stored; the empty default means no login was remembered.
     */
    static String loggedIn() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE).getString("id", "");
    }

    @Test
    public void registrationStoresTheTeacher() {
        Teacher_Registration screen = register("Asha", "pw1");
        assertEquals(List.of("Asha"), rows("select Name from register"));
        // The like query finds no Code containing the typed password, so the password is not
        // stored as plain text.
        assertEquals(List.of(), rows("select Name from register where Code like '%pw1%'"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void registrationRefusesAnEmptyOrSpacedName() {
        // Each pair breaks one rule: empty name, empty password, or a name with a leading space.
        for (String[] wrong : new String[][] {{"", "pw1"}, {"Asha", ""}, {" Asha", "pw1"}}) {
            Teacher_Registration screen = register(wrong[0], wrong[1]);
            assertEquals(INVALID, dialog());
            assertFalse(screen.isFinishing());
        }
        // After all three refused attempts nothing may have been stored.
        assertEquals(List.of(), rows("select * from register"));
    }

    @Test
    public void loginOpensHomeAndIsRemembered() {
        register("Asha", "pw1");
        register("Ravi", "pw1");
        for (String name : List.of("Asha", "Ravi")) {
            Teacher_Login screen = login(name, "pw1");
            assertEquals(".Home", next(screen));
            assertTrue(ShadowToast.showedToast("Welcome " + name));
        }
        // Checked once after the loop, so this toast must have appeared during at least one of the
        // two logins.
        assertTrue(ShadowToast.showedToast("Login Successful"));
        // The remembered value is the same fixed "li" after two different teachers log in, so it
        // does not depend on the name.
        assertEquals("li", loggedIn());
    }

    @Test
    public void loginRefusesAWrongPasswordOrName() {
        register("Asha", "pw1");
        for (String[] wrong : new String[][] {{"Asha", "pw2"}, {"Ravi", "pw1"}}) {
            Teacher_Login screen = login(wrong[0], wrong[1]);
            assertEquals(INVALID, dialog());
            // A refused login must not open any next screen.
            assertNull(next(screen));
        }
        assertEquals("", loggedIn());
    }

    @Test
    public void touchingAScreenWithNoFocusedViewKeepsItOpen() {
        for (AppCompatActivity screen : List.of(start(Teacher_Registration.class, null),
                start(Teacher_Login.class, null), start(Add_Subject.class, null))) {
            assertNull(screen.getCurrentFocus());
            // A down event at time 0 and point 0,0 must still be reported as handled even with no
            // focused view.
            assertTrue(screen.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
        }
    }

    @Test
    public void showPasswordRevealsItAndUpGoesBack() {
        // Each row holds the show checkbox and password field ids of the screen at the same index
        // in screens.
        int[][] ids = {{R.id.chk_show, R.id.edt_rpwd}, {R.id.chkshow2, R.id.edt_tpwd}};
        AppCompatActivity[] screens = {start(Teacher_Registration.class, null), start(Teacher_Login.class, null)};
        for (int i = 0; i < 2; i++) {
            CheckBox show = screens[i].findViewById(ids[i][0]);
            EditText password = screens[i].findViewById(ids[i][1]);
            show.setChecked(true);
            // Checked shows the password as typed; unchecked masks it again.
            assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
            show.setChecked(false);
            assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
            // Up leads to the parent that the manifest names; Robolectric has no task to go back in.
            assertEquals(".Log_or_Reg", screens[i].getSupportParentActivityIntent().getComponent().getShortClassName());
            // Pressing home in the action bar must be handled by the screen.
            assertTrue(shadowOf(screens[i]).clickMenuItem(android.R.id.home));
        }
    }
}
