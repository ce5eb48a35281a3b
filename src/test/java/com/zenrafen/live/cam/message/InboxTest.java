/*
 * Checks the inbox reached from the Messages tab. It lists one row per conversation with the
 * newest first, flags the team account as admin, picks up new conversations on pull to refresh,
 * deletes a row through the swipe menu, and opens a chat on tap. Touch events go to the swipe list
 * by hand after a fixed measure and layout, so its rows exist and the swipe can show the Delete
 * button.
 */
package com.zenrafen.live.cam.message;

import android.view.MotionEvent;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.module.MainActivity;
import com.zenrafen.live.cam.module.message.activity.ChatSingleActivity;
import com.zenrafen.live.cam.module.message.activity.SayHiActivity;
import com.zenrafen.live.cam.module.message.bean.MessageListBean;
import com.zenrafen.live.cam.ui.swipemenulistview.SwipeMenuListView;

import org.junit.Test;

import stubserver.StubClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2: the Messages tab opens the inbox; the inbox lists, refreshes, deletes and opens. */
public class InboxTest extends ChatHost {

    @Test
    public void messagesTabOpensTheInbox() throws Exception {
        MainActivity main = signIn();
        View tab = main.findViewById(R.id.tbMessage);
        assertEquals(View.VISIBLE, tab.getVisibility());
        tab.performClick();
        settle();
        // next builds the activity that the tab click started.
        SayHiActivity inbox = next(main);
        assertNotNull(inbox.findViewById(R.id.sayhilv));
    }

    @Test
    public void inboxListsRefreshesDeletesAndOpens() throws Exception {
        MainActivity main = signIn();
        StubClient anna = peer("anna");
        StubClient support = peer("support");
        say(anna, me(), "hi from anna");
        say(support, me(), "welcome");
        main.findViewById(R.id.tbMessage).performClick();
        settle();
        SayHiActivity inbox = next(main);
        // Two peers wrote, so two rows appear once the list has loaded.
        assertTrue(await(() -> inbox.adapter.getCount() == 2));
        // the newest first; the team account is an admin (server's admin list) while unread
        MessageListBean first = (MessageListBean) inbox.adapter.getItem(0);
        // Support wrote last, so its row sorts first.
        assertEquals("support", first.getTargetId());
        assertEquals("Support Team", first.getConversationTitle());
        assertTrue(first.isAdmin());
        assertEquals(1, first.getUnreadMessageCount());
        assertFalse(((MessageListBean) inbox.adapter.getItem(1)).isAdmin());
        SwipeMenuListView lv = inbox.findViewById(R.id.sayhilv);
        SmartRefreshLayout layout = inbox.findViewById(R.id.layout);
        assertNotNull(text(lv, "Anna"));

        // a new conversation shows after pull to refresh
        StubClient bella = peer("bella");
        say(bella, me(), "hello");
        assertTrue(await(() -> server.im().isOnline(bella.uuid2())));
        settle();
        // Refreshing picks up Bella's new conversation, and it sorts first as the newest.
        layout.autoRefresh();
        assertTrue(await(() -> inbox.adapter.getCount() == 3));
        assertEquals("Bella", ((MessageListBean) inbox.adapter.getItem(0)).getConversationTitle());

        // swipe menu: delete the first row (Bella) for good
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 800);
        // pull to refresh is off only while the swipe lasts
        int y = lv.getChildAt(0).getHeight() / 2;
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, y, 0));
        // Moving left from x 400 to x 100 opens the row's swipe menu, and pull to refresh is
        // switched off while that happens.
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, y, 0));
        assertFalse(layout.isEnabled());
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 100, y, 0));
        assertTrue(layout.isEnabled());
        // The Delete button is looked up only in the first row's swipe menu.
        text(lv.getChildAt(0), inbox.getString(R.string.Delete)).performClick();
        settle();
        assertEquals(2, inbox.adapter.getCount());
        layout.autoRefresh();
        settle();
        // The row stays gone after another refresh, so the delete was not only on screen.
        assertEquals(2, inbox.adapter.getCount());

        // a tap opens the chat with that user
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        // With Bella gone, row 1 is Anna's, since support stays first.
        ChatSingleActivity chat = next(inbox);
        assertEquals(anna.uuid2(), chat.targetUsername);
        anna.close();
        support.close();
        bella.close();
    }
}
