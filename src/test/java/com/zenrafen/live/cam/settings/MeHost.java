package com.zenrafen.live.cam.settings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrafen.live.cam.AppHost;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.module.MainActivity;
import com.zenrafen.live.cam.module.login.SplashActivity;
import com.zenrafen.live.cam.module.settings.SettingsFragment;
import com.zenrafen.live.cam.utils.ActivityCollection;
import com.zenrafen.live.cam.utils.SharedUitls;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import stubserver.StubClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app as a user would: the splash signs in, MainActivity opens, the Me tab is chosen. */
public abstract class MeHost extends AppHost {
    protected MainActivity main;
    protected org.robolectric.android.controller.ActivityController<MainActivity> mainScreen;
    protected String username;
    protected String uuid2;

    /**
     * The app keeps its screens and preference files in statics, which outlive a test within one
     * Robolectric sandbox: each test starts with this test's application's and leaves none behind.
     */
    @Before
    public void useThisTestsApplication() {
        forgetStatics();
        LocalUserInfo.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void forgetStatics() {
        ActivityCollection.activities.clear();
        SharedUitls.instance = null;
        LocalUserInfo.prefs = null;
    }

    /** A new account (gender 0/1/2, birthday y-m-d or "") signed in through the splash; Me tab shown. */
    protected MainActivity startAs(int gender, String birthday) throws Exception {
        username = "me" + UUID.randomUUID().toString().substring(0, 8);
        StubClient.signUp(username, "secret1", "Nick " + username, gender, birthday).close();
        LocalUserInfo.saveAccount(username, "secret1");
        return startMain();
    }

    /** The splash with what LocalUserInfo holds (nothing: a new guest), then MainActivity on its Me tab. */
    protected MainActivity startMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(await(() -> shadowOf(splash).peekNextStartedActivity() != null));
        mainScreen = controllerOfNext(splash, MainActivity.class);
        main = mainScreen.get();
        uuid2 = LocalUserInfo.getUserInfo().getUuid2();
        if (LocalUserInfo.getLoginType() != 3) {
            assertTrue(await(() -> server.hub().isOnline(uuid2)));
        }
        click(main, R.id.tbMe);
        return main;
    }

    protected SettingsFragment me() {
        return main.settingsFragment;
    }

    protected static void click(Activity activity, int id) throws InterruptedException {
        click(activity.findViewById(id));
    }

    protected static void click(View view) throws InterruptedException {
        assertTrue(view.performClick());
        settle();
    }

    /** The visible texts of the screen, in view order. */
    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView(), new ArrayList<>());
    }

    private static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Starts the next activity started (system requests such as permissions skipped, waiting for the
     * app's background work while none is there), which must be of this class.
     */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) throws InterruptedException {
        return controllerOfNext(from, cls).get();
    }

    private static <T extends Activity> org.robolectric.android.controller.ActivityController<T> controllerOfNext(Activity from, Class<T> cls)
            throws InterruptedException {
        Intent[] started = new Intent[1];
        await(() -> {
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
                if (i.getComponent() != null) {
                    started[0] = i;
                    return true;
                }
            }
            return false;
        });
        Intent intent = started[0];
        assertNotNull(cls.getSimpleName() + " was not started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }
}
