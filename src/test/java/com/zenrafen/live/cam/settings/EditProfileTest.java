/*
 * Tests of the profile editor reached from the Me tab's avatar. The editor takes name, gender,
 * birthday and a picked photo. pickDate drives the birthday dialog by setting each NumberPicker
 * and firing its change listener itself, and wheels finds the pickers by walking the dialog's view
 * tree. One test saves every field plus an uploaded photo and checks the stub server's account and
 * the Me tab. One checks that a gender and birthday already set stay locked. One checks the two
 * save-time refusals, and that neither lets anything reach the server.
 */
package com.zenrafen.live.cam.settings;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.module.settings.activity.EditProfileActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode gives real Bitmap pixels, so compress writes genuine PNG bytes for the
 * picked photo.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditProfileTest extends MeHost {

    private EditProfileActivity openEdit() throws Exception {
        click(main, R.id.civHead);
        return next(main, EditProfileActivity.class);
    }

    /** Turns the birthday wheels (year, month, day) as a finger would, then OK. */
    private static void pickDate(EditProfileActivity edit, int year, int month, int day) throws Exception {
        click(edit, R.id.etBirthday);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The pickers come back in view-tree order, and values is matched to them by index, so the
        // dialog must lay them out as year, month, day.
        List<NumberPicker> wheels = wheels(picker.getWindow().getDecorView(), new ArrayList<>());
        int[] values = {year, month, day};
        for (int i = 0; i < 3; i++) {
            // The previous value is kept so the listener receives the old and new values, as it
            // would from a finger turn.
            int old = wheels.get(i).getValue();
            wheels.get(i).setValue(values[i]);
            // NumberPicker.setValue does not notify listeners, so the dialog's own listener is
            // called directly to update its date state.
            shadowOf(wheels.get(i)).getOnValueChangeListener().onValueChange(wheels.get(i), old, values[i]);
        }
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Depth-first and in view order. A NumberPicker is itself a ViewGroup, but it is tested first,
     * so its inner children are never searched.
     */
    private static List<NumberPicker> wheels(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void savesNameGenderBirthdayAndPickedPhotoAndTheMeTabShowsThem() throws Exception {
        // Gender 0 and an empty birthday leave both fields unset, so both can be edited here,
        // unlike the locked case below.
        startAs(0, "");
        EditProfileActivity edit = openEdit();
        ((EditText) edit.findViewById(R.id.etname)).setText("Renamed");
        click(edit, R.id.ll_female);
        pickDate(edit, 1994, 7, 21);
        assertEquals("1994-07-21", text(edit, R.id.etBirthday));

        // a photo picked from the gallery goes to the upload store through the AWS SDK
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        click(edit, R.id.chooseimagerel);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_phone));
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result is delivered as a gallery would deliver it, with a file URI to the PNG in the
        // cache dir; handling it starts the upload.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        String url = edit.uploadedImageUrl;
        // The storage key is whatever follows the storage prefix, and await polls the stub store
        // for it because the upload runs in the background.
        String key = url.substring("http://storage.example/voicecall/".length());
        assertTrue(await(() -> server.state().uploaded(key) != null));

        // Save, confirm the new picture
        click(edit, R.id.tvDone);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        // The editor finishes only after the save succeeds, so waiting for isFinishing orders the
        // account checks after the save.
        assertTrue(await(edit::isFinishing));
        JsonObject account = server.state().account(uuid2);
        assertEquals("Renamed", account.get("nickname").getAsString());
        // The female choice is stored as gender 2.
        assertEquals(2, account.get("gender").getAsInt());
        assertEquals("1994-07-21", account.get("birthday").getAsString());
        assertEquals(url, account.get("avatar").getAsString());

        // back on the main screen, the Me tab shows the new name and, once the server confirms it, the new picture
        mainScreen.pause().resume();
        assertTrue(await(() -> url.equals(me().avatarUrl)));
        assertEquals("Renamed", text(main, R.id.tvNickName));
    }

    @Test
    public void genderAndBirthdayOnceSetCannotBeChanged() throws Exception {
        startAs(1, "1990-01-02");
        EditProfileActivity edit = openEdit();
        // performClick is called directly rather than through click, which would assert that a
        // listener handled it; either way the gender must stay 1.
        edit.findViewById(R.id.ll_female).performClick();
        assertEquals(1, edit.gender);
        // With no click listener on the birthday field, the picker can never open.
        assertFalse(edit.findViewById(R.id.etBirthday).hasOnClickListeners());
        assertEquals("1990-01-02", text(edit, R.id.etBirthday));
    }

    @Test
    public void saveRefusesAnEmptyNicknameAndAnUnder18Birthday() throws Exception {
        startAs(0, "");
        EditProfileActivity edit = openEdit();
        ((EditText) edit.findViewById(R.id.etname)).setText("");
        click(edit, R.id.tvDone);
        assertEquals(edit.getString(R.string.nameempty), dialogText());
        // The message dialog must be closed before the next attempt, or the latest dialog would
        // still be this one.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));

        ((EditText) edit.findViewById(R.id.etname)).setText("Young");
        // This birthday is one day short of the 18th birthday, the first day isAdult rejects.
        LocalDate minor = LocalDate.now().minusYears(18).plusDays(1);
        pickDate(edit, minor.getYear(), minor.getMonthValue(), minor.getDayOfMonth());
        click(edit, R.id.tvDone);
        assertEquals(edit.getString(R.string.minor_warning), dialogText());
        // The editor still being open, with the server nickname unchanged, shows the rename was
        // not saved either.
        assertFalse(edit.isFinishing());
        assertEquals("Nick " + username, server.state().account(uuid2).get("nickname").getAsString());
    }

    /**
     * Reads the message of the most recent dialog, which must use the app's layout with tvMessage.
     */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(R.id.tvMessage)).getText().toString();
    }
}
