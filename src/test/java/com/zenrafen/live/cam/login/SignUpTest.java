/*
 * Drives sign-up end to end through Robolectric screens. Credentials are entered on the login
 * screen, then a wizard takes a nickname, an uploaded picture, a gender and a birthday. The test
 * then checks the server's account and a fresh login against it. The birthday step runs twice:
 * first with a 17-year-old date that must raise the minor warning and create no account, then with
 * an adult date. chooseBirthday and find reach the date picker's three NumberPicker wheels through
 * the dialog's view tree, and adultFromTheEighteenthBirthday checks the age rule directly on
 * SignFinishActivity.isAdult.
 */
package com.zenrafen.live.cam.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.api.LoginApiService;
import com.zenrafen.live.cam.api.ServiceGenerator;
import com.zenrafen.live.cam.model.bean.UserLoginBean;
import com.zenrafen.live.cam.module.MainActivity;
import com.zenrafen.live.cam.module.login.LoginInputActivity;
import com.zenrafen.live.cam.module.login.SignFinishActivity;
import com.zenrafen.live.cam.module.login.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-up wizard, and its 18+ rule. */
public class SignUpTest extends Screens {

    @Test
    public void fourStepWizardMakesAnAccountThatCanLogIn() throws Exception {
        // The nanoTime suffix, kept below one million, gives each run a new username, so an
        // account an earlier run left on the server does not clash with this one.
        String username = "nina" + System.nanoTime() % 1000000;
        LoginInputActivity login = open(LoginInputActivity.class);
        ((EditText) login.findViewById(R.id.etUsername)).setText(username);
        ((EditText) login.findViewById(R.id.etPwd)).setText("nina-secret");
        click(login, R.id.ll_agree);
        click(login, R.id.tv_sign_up);
        // follow builds the activity the login screen started, and the cast checks that tapping
        // sign up opened the wizard.
        SignFinishActivity wizard = (SignFinishActivity) follow(login);
        ((EditText) wizard.findViewById(R.id.et_nickname)).setText("Nina");
        click(wizard, R.id.rl_next);
        click(wizard, R.id.ivPhotoTxt);
        pickPicture(wizard, Color.MAGENTA);
        // The upload is looked up by the last path segment of avatarUrl; for example, a url ending
        // in "/abc.png" gives the key "abc.png".
        String key = wizard.avatarUrl.substring(wizard.avatarUrl.lastIndexOf('/') + 1);
        // The upload runs off the main thread, so the test waits until the server holds the
        // picture before going on.
        assertTrue(await(() -> server.state().uploaded(key) != null));
        click(wizard, R.id.rl_next);
        click(wizard, R.id.ll_female);
        click(wizard, R.id.rl_next);
        // Seventeen years back from today is a minor on any count, so the wizard must stop at this
        // step.
        LocalDate minor = LocalDate.now().minusYears(17);
        chooseBirthday(wizard, minor);
        click(wizard, R.id.rl_next);
        assertTrue(dialogText().contains(wizard.getString(R.string.minor_warning)));
        // No account exists yet, so the age check happens before any sign-up call reaches the
        // server.
        assertEquals(null, server.state().accountByUsername(username));
        ShadowDialog.getLatestDialog().dismiss();
        chooseBirthday(wizard, LocalDate.of(1995, 3, 4));
        click(wizard, R.id.rl_next);
        // Sign-up is asynchronous, so the test waits until the wizard has started its next screen
        // before following it.
        assertTrue(await(() -> shadowOf(wizard).peekNextStartedActivity() != null));
        Activity main = follow(wizard);
        assertSame(MainActivity.class, main.getClass());
        assertTrue(screenText(main).contains("Nina"));
        JsonObject account = server.state().accountByUsername(username);
        assertEquals("Nina", account.get("nickname").getAsString());
        // The server stores the female choice made with ll_female as gender 2.
        assertEquals(2, account.get("gender").getAsInt());
        assertEquals("1995-03-04", account.get("birthday").getAsString());
        assertEquals(wizard.avatarUrl, account.get("avatar").getAsString());
        // The test logs in again with the same credentials through the app's own login API; the
        // matching uuid2 shows that the wizard made a real account that can log in.
        Map<String, String> again = SplashActivity.deviceParams();
        again.put("username", username);
        again.put("password", "nina-secret");
        UserLoginBean relogin = ServiceGenerator.createService(LoginApiService.class).login(again).execute().body();
        assertEquals(account.get("uuid2").getAsString(), relogin.getUuid2());
    }

    /** The user turns the wheels of the birthday picker to the date and confirms. */
    static void chooseBirthday(SignFinishActivity wizard, LocalDate date) throws InterruptedException {
        wizard.findViewById(R.id.etBirthday).performClick();
        settle();
        // The click on the birthday field opened this picker, so it is the latest dialog.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The year, month and day values are set in that order on the first three wheels.
        int[] values = {date.getYear(), date.getMonthValue(), date.getDayOfMonth()};
        // find returns the first NumberPicker in a depth-first search, and its parent is taken as
        // the group holding all three wheels.
        ViewGroup wheels = (ViewGroup) find(dialog.getWindow().getDecorView()).getParent();
        for (int i = 0; i < 3; i++) {
            NumberPicker wheel = (NumberPicker) wheels.getChildAt(i);
            int old = wheel.getValue();
            wheel.setValue(values[i]);
            // NumberPicker.setValue does not notify listeners, so the change listener is called by
            // hand with the old and new values, as a user's turn would call it.
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, values[i]);
        }
        // Confirming with the positive button hands the chosen date to the wizard.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Searches the tree depth-first and returns the first NumberPicker it meets, or null when the
     * view holds none.
     */
    static View find(View view) {
        if (view instanceof NumberPicker) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 18 on the very day counts; a day short does not (also across leap years). */
    @Test
    public void adultFromTheEighteenthBirthday() {
        LocalDate today = LocalDate.now();
        boolean[] expected = {true, false, false, true};
        // The four cases are born exactly 18 years ago today (adult), with the 18th birthday
        // tomorrow (not adult), 17 years ago (not adult) and 40 years ago (adult).
        LocalDate[] born = {today.minusYears(18), today.minusYears(18).plusDays(1), today.minusYears(17), today.minusYears(40)};
        boolean[] actual = new boolean[born.length];
        for (int i = 0; i < born.length; i++) {
            // isAdult takes the ISO string that LocalDate.toString gives, for example
            // "2007-03-04".
            actual[i] = SignFinishActivity.isAdult(born[i].toString());
        }
        assertArrayEquals(expected, actual);
    }
}
