package com.zenrafen.live.cam;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrafen.live.cam.module.login.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric plays the host. It creates the Application from the manifest, starts the
 * launcher activity, then each activity that one starts in turn, saving a screenshot of each screen
 * to target/screens/ and printing its class and the texts it shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppHost {

    @Test
    public void startsTheLauncherAndFollowsEachScreen() throws Exception {
        List<String> shown = run(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SplashActivity.class), 6);
        // a new user is signed in as a guest and lands on the main screen
        assertEquals("com.zenrafen.live.cam.module.MainActivity", shown.get(shown.size() - 1));
    }

    /** Starts the activity of the intent and each one it starts in turn; returns their class names. */
    static List<String> run(Intent intent, int maxScreens) throws Exception {
        List<String> shown = new ArrayList<>();
        File dir = new File("target/screens");
        dir.mkdirs();
        while (intent != null && intent.getComponent() != null && shown.size() < maxScreens) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            shown.add(cls.getName());
            View root = activity.getWindow().getDecorView();
            System.out.println("== screen " + shown.size() + ": " + cls.getName());
            System.out.println("   texts: " + texts(root, new ArrayList<>()));
            save(root, new File(dir, shown.size() + "-" + cls.getSimpleName() + ".png"));
            intent = shadowOf(activity).getNextStartedActivity();
        }
        if (intent != null && intent.getComponent() == null) System.out.println("== hands on to the system: " + intent);
        return shown;
    }

    static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
        return out;
    }

    static void save(View root, File file) throws Exception {
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
