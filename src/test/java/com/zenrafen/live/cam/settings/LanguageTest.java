/*
 * Tests of the language list. choose fills the ListView's rows through the shadow and clicks one,
 * returning whether the click was handled. The first test signs in, picks row 2, and checks that
 * the locale is saved and applied. The app must then restart at the splash with a cleared task and
 * sign the same user in again. The second builds the screen on its own and walks rows 1 to 14.
 * Each row saves its own locale and starts the splash, is the only checked row on a fresh screen,
 * and when chosen again only closes the screen.
 */
package com.zenrafen.live.cam.settings;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.module.MainActivity;
import com.zenrafen.live.cam.module.login.SplashActivity;
import com.zenrafen.live.cam.module.settings.activity.LanguageChoiceActivity;
import com.zenrafen.live.cam.utils.LocaleUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LanguageTest extends MeHost {

    private static boolean choose(LanguageChoiceActivity screen, int row) {
        ListView list = screen.findViewById(R.id.languageList);
        // populateItems creates the row views, which performItemClick and getChildAt need.
        shadowOf(list).populateItems();
        return shadowOf(list).performItemClick(row);
    }

    @Test
    public void aChosenLanguageIsSavedAppliedAndTheAppRestartsAtTheSplash() throws Exception {
        startAs(1, "1990-10-10");
        click(main, R.id.itemLanguage);
        LanguageChoiceActivity screen = next(main, LanguageChoiceActivity.class);
        assertTrue(choose(screen, 2)); // French
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(Locale.FRANCE, LocaleUtils.getSavedLocale(app));
        // The locale must be applied to the application's configuration as well as saved.
        assertEquals(Locale.FRANCE, app.getResources().getConfiguration().getLocales().get(0));
        assertTrue(screen.isFinishing());

        // the splash, started afresh, signs the same user in again and the main screen comes up in French
        SplashActivity splash = next(screen, SplashActivity.class);
        // CLEAR_TASK drops the old screens, so the splash starts a fresh task.
        assertTrue((splash.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(await(() -> shadowOf(splash).peekNextStartedActivity() != null));
        MainActivity again = next(splash, MainActivity.class);
        assertEquals(Locale.FRANCE, again.getResources().getConfiguration().getLocales().get(0));
        // The same uuid2 shows the splash signed in with the saved account rather than as a new
        // guest.
        assertEquals(uuid2, com.zenrafen.live.cam.common.LocalUserInfo.getUserInfo().getUuid2());
    }

    @Test
    public void eachRowSavesItsOwnLocaleIsCheckedAndChoosingTheSavedOneOnlyCloses() {
        // nothing saved reads as English: choosing English only closes
        LanguageChoiceActivity first = Robolectric.buildActivity(LanguageChoiceActivity.class).setup().get();
        assertTrue(choose(first, 0));
        assertTrue(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());
        // Row 0 was handled above, and this loop covers the other 14 of the 15 rows.
        for (int row = 1; row < 15; row++) {
            LanguageChoiceActivity screen = Robolectric.buildActivity(LanguageChoiceActivity.class).setup().get();
            // The expected locale comes from the screen's own mapping, taken before the click, so
            // the check follows the list's order.
            Locale expected = screen.toLocale(screen.languages.get(row));
            assertTrue(choose(screen, row));
            assertEquals(screen.languages.get(row), expected, LocaleUtils.getSavedLocale(screen));
            assertEquals(SplashActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

            // A fresh screen reads the saved locale: only the chosen row's check view is visible,
            // and every other row's is GONE.
            LanguageChoiceActivity again = Robolectric.buildActivity(LanguageChoiceActivity.class).setup().get();
            ListView list = again.findViewById(R.id.languageList);
            shadowOf(list).populateItems();
            for (int i = 0; i < 15; i++) {
                assertEquals(again.languages.get(i), i == row ? View.VISIBLE : View.GONE,
                        list.getChildAt(i).findViewById(R.id.iv_text).getVisibility());
            }
            // Choosing the row already saved only closes the screen and starts nothing, as with
            // English above.
            assertTrue(choose(again, row));
            assertTrue(again.isFinishing());
            assertNull(shadowOf(again).getNextStartedActivity());
        }
    }
}
