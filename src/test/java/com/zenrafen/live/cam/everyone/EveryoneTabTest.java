/*
 * Tests the Everyone tab of MainActivity: the avatar cloud, the camera preview, the gender filter
 * dialog with its cost and buy row, and the swipe that starts matching. The first test works as a
 * user with a balance. The second works as a guest whose gender choice is not saved, so the
 * profile popup appears instead. Results are read from the tab's views, from LocalUserInfo and
 * from the next activity Robolectric recorded.
 */
package com.zenrafen.live.cam.everyone;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.moxun.tagcloudlib.view.TagCloudView;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.module.everyone.EveryoneFragment;
import com.zenrafen.live.cam.module.everyone.activity.RoomActivity;
import com.zenrafen.live.cam.module.settings.activity.BuyTokenActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import io.agora.rtc2.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Everyone tab: avatar cloud, camera preview, gender filter with its cost, buy row. */
public class EveryoneTabTest extends MatchHost {

    @Test
    public void tabShowsOthersPreviewAndTheSavedFilterWithItsCost() throws Exception {
        startApp(1, 500, 1);
        EveryoneFragment tab = main.everyoneFragment;
        // Counts server accounts other than this user, leaving out temporary and admin accounts.
        // The cloud must hold exactly one view per such account.
        int others = 0;
        for (JsonObject a : server.state().accounts()) {
            boolean other = !a.get("uuid2").getAsString().equals(me) && !a.get("isTmpUser").getAsBoolean() && !a.get("admin").getAsBoolean();
            others += other ? 1 : 0;
        }
        assertEquals(others, ((TagCloudView) tab.getView().findViewById(R.id.tagView)).getChildCount());
        FrameLayout preview = tab.getView().findViewById(R.id.surface1);
        assertTrue(preview.getChildAt(preview.getChildCount() - 1) instanceof SurfaceView);
        // The preview's engine runs in the broadcaster role.
        assertEquals(Constants.CLIENT_ROLE_BROADCASTER, tab.rtcEngine.getClientRole());

        click(tab.getView().findViewById(R.id.ll_iconFilter));
        Dialog filter = ShadowDialog.getLatestDialog();
        // The filter dialog shows the current balance of 500.
        assertEquals("500", ((TextView) filter.findViewById(R.id.tv_coin)).getText().toString());
        click(filter.findViewById(R.id.rl_female));
        // Choosing female saves sex status 2, relabels the filter, shows the cost row and sets the
        // ticket price to 60.
        assertEquals(2, LocalUserInfo.getSexStatus());
        assertEquals(main.getString(R.string.txt_female), ((TextView) tab.getView().findViewById(R.id.tv_filter)).getText().toString());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.ll_coin).getVisibility());
        assertEquals("60", ((TextView) tab.getView().findViewById(R.id.tv_ticket)).getText().toString());

        // Reopening the dialog marks only the saved choice: the female check is shown and the both
        // check is hidden.
        click(tab.getView().findViewById(R.id.ll_iconFilter));
        filter = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, filter.findViewById(R.id.iv_female).getVisibility());
        assertEquals(View.GONE, filter.findViewById(R.id.iv_both).getVisibility());
        click(filter.findViewById(R.id.rl_buy));
        assertEquals(BuyTokenActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // a swipe to the left over the preview starts matching, and the slide hint goes
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.iv_silde).getVisibility());
        // Down at x 600 and up at x 300, 50 ms later, is a 300 px swipe to the left. It must open
        // RoomActivity and hide the slide hint.
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600, 500, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 300, 500, 0));
        assertEquals(RoomActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.iv_silde).getVisibility());
    }

    @Test
    public void guestChoosingAGenderIsSentToTheProfilePopup() throws Exception {
        // A guest start with no gender and no balance.
        startApp(null, 0, 0);
        EveryoneFragment tab = main.everyoneFragment;
        click(tab.getView().findViewById(R.id.ll_iconFilter));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_male));
        // The guest's choice is not saved (status stays 0), and the profile popup opens instead.
        assertEquals(0, LocalUserInfo.getSexStatus());
        assertTrue(main.userInfoPop.isShowing());
        main.userInfoPop.dismiss();
        // Even with a status saved directly, the match button shows the popup again and starts no
        // activity.
        LocalUserInfo.saveSexStatus(2);
        click(tab.getView().findViewById(R.id.rl_match));
        assertTrue(main.userInfoPop.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
