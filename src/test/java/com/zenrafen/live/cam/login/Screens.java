package com.zenrafen.live.cam.login;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrafen.live.cam.AppHost;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.utils.ParamUtil;
import com.zenrafen.live.cam.api.LoginApiService;
import com.zenrafen.live.cam.api.ServiceGenerator;
import com.zenrafen.live.cam.model.bean.UserLoginBean;
import com.zenrafen.live.cam.module.login.SplashActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** What the start and login tests share: starting screens as the host does and reading them. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class Screens extends AppHost {

    /** Each test is a fresh install: the store and device ids kept in statics by an earlier test give way to this one's. */
    @Before
    public void freshDevice() {
        LocalUserInfo.prefs = null;
        LocalUserInfo.init(RuntimeEnvironment.getApplication());
        ParamUtil.setUid("");
        ParamUtil.setSessionId("");
        ((App) RuntimeEnvironment.getApplication()).initDeviceIds();
    }

    public static <T extends Activity> T open(Class<T> cls) throws InterruptedException {
        T activity = Robolectric.buildActivity(cls).setup().get();
        settle();
        return activity;
    }

    /** Starts the activity the given one started last, as the system would. */
    public static Activity follow(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity next = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return next;
    }

    /** Runs the screen the activity started for result and hands its answer back, as the system would. */
    public static void answerForResult(Activity from) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        Class<? extends Activity> cls = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(cls, started.intent).setup().get();
        shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settle();
    }

    /**
     * With the app's picture dialog showing, chooses the gallery and picks a new picture file
     * (the system picker's part); returns the file.
     */
    public static File pickPicture(Activity activity, int colour) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_phone).performClick();
        settle();
        File file = new File(activity.getCacheDir(), "picked" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Files.write(file.toPath(), png.toByteArray());
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle();
        return file;
    }

    /** The activities the given one started, by class name (the last intent of each). */
    public static Map<String, Intent> started(Activity from) {
        Map<String, Intent> found = new HashMap<>();
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (i.getComponent() != null) {
                found.put(i.getComponent().getClassName(), i);
            }
        }
        return found;
    }

    /** Signs an account up through the app's own API client; returns the reply. */
    public static UserLoginBean signUp(String username, String password, String nickname) throws IOException {
        Map<String, String> map = SplashActivity.deviceParams();
        map.put("username", username);
        map.put("password", password);
        map.put("nickname", nickname);
        map.put("gender", "1");
        map.put("birthday", "1990-05-06");
        map.put("avatar", "");
        return ServiceGenerator.createService(LoginApiService.class).signUp(map).execute().body();
    }

    public static void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        settle();
    }

    /** The texts of the dialog shown last ("" when none is showing). */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView(), new ArrayList<>()).toString();
    }

    public static String screenText(Activity activity) {
        return texts(activity.getWindow().getDecorView(), new ArrayList<>()).toString();
    }

    static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
