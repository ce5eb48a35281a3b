/*
 * Exercises the private chat screen from a signed-in account, with the other users played by
 * StubClient sessions on the same server. Each test signs in and has a peer write first through
 * say, so the conversation exists. It then opens the chat through the inbox with openChat and
 * checks four things: the adapter's messages, the local database rows, the IM payloads the peers
 * receive, and the server's push records. likeLast posts a like on the last shown message as an
 * EventBus expansion event. unread reads a conversation's unread count from the IM client after
 * draining the main looper.
 */
package com.zenrafen.live.cam.message;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrafen.live.cam.R;
import com.zenrafen.live.cam.model.greendaobean.ChatListInfo;
import com.zenrafen.live.cam.module.MainActivity;
import com.zenrafen.live.cam.module.message.activity.ChatSingleActivity;
import com.zenrafen.live.cam.utils.GreenDaoUtil;
import com.zenrafen.live.cam.utils.RongJsonUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import stubserver.ChatApi;
import stubserver.StubClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The private chat; then the rules it rests on (history pages, team view, block). */
public class ChatTest extends ChatHost {

    @Test
    public void chatShowsTheUserSendsReceivesAndPushes() throws Exception {
        MainActivity main = signIn();
        StubClient anna = peer("anna");
        // The peer writes before the chat is opened, so openChat finds a row for Anna in the
        // inbox.
        say(anna, me(), "hi, I am Anna");
        ChatSingleActivity chat = openChat(main, anna.uuid2());
        // profile from getUserInfo_3, kept in the chat list table; relation from checkIfFollow_new
        assertTrue(await(() -> text(chat.findViewById(R.id.titleBar), "Anna") != null));
        // The chat list row is written only once the profile has loaded, so the test waits for it
        // before reading.
        assertTrue(await(() -> GreenDaoUtil.queryChatListInfo(anna.uuid2(), me()) != null));
        ChatListInfo row = GreenDaoUtil.queryChatListInfo(anna.uuid2(), me());
        assertEquals("Anna", row.getName());
        assertEquals(server.state().account(anna.uuid2()).get("avatar").getAsString(), row.getAvatar());
        // R.id.view is the banner the block test expects to see, and it stays hidden here because
        // nobody is blocked.
        assertEquals(View.GONE, chat.findViewById(R.id.view).getVisibility());
        assertTrue(await(() -> chat.findViewById(R.id.sendgiftalter).getVisibility() == View.GONE));
        // history and read state
        assertEquals("hi, I am Anna", last(chat).getMessage());
        // Sender 1 marks a message from the other user; the user's own messages carry 0, as
        // checked below.
        assertEquals(1, last(chat).getSender());
        // Opening the chat marks the conversation read, so the IM client's unread count drops to
        // 0.
        assertEquals(0, unread(anna.uuid2()));

        EditText input = chat.findViewById(R.id.msget);
        input.setText("hello Anna");
        // The send action is fired the way the keyboard's send key would fire it.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // nextPayload skips any frame the user did not send, so this is the message just typed.
        JsonObject got = nextPayload(anna);
        assertEquals("hello Anna", got.get("message").getAsString());
        assertEquals(me(), got.get("username").getAsString());
        // The test waits for both the message to show and the input to be cleared after sending.
        assertTrue(await(() -> "hello Anna".equals(last(chat).getMessage()) && input.length() == 0));
        assertEquals(0, last(chat).getSender());
        // the push call reached the server; both have written, so they are friends now
        ChatApi api = ChatApi.of(server.state());
        assertTrue(await(() -> !api.pushes(anna.uuid2()).isEmpty()));
        assertEquals("hello Anna", api.pushes(anna.uuid2()).get(0).get("message").getAsString());
        assertTrue(api.friends(me(), anna.uuid2()));
        // The locally stored relation "2" matches the friendship the server now records.
        assertEquals("2", GreenDaoUtil.queryRelations(me(), anna.uuid2()).get(0).getRelation());

        say(anna, me(), "how are you?");
        // A message that arrives while the chat is open is appended at the end.
        assertTrue(await(() -> "how are you?".equals(last(chat).getMessage())));
        anna.close();
    }

    @Test
    public void historyComesInPagesOfTwenty() throws Exception {
        MainActivity main = signIn();
        StubClient bella = peer("bella");
        // Twenty-five messages are five more than one page of twenty.
        for (int i = 1; i <= 25; i++) {
            say(bella, me(), "message " + i);
        }
        // Waiting until all 25 are in the IM client makes the contents of the first page certain.
        assertTrue(await(() -> unread(bella.uuid2()) == 25));
        ChatSingleActivity chat = openChat(main, bella.uuid2());
        assertTrue(await(() -> shown(chat).size() == 20));
        // The first page holds the 20 newest messages, so with 25 it starts at message 25 - 20 + 1
        // = 6.
        assertEquals("message 6", shown(chat).get(0).getMessage());
        assertEquals("message 25", last(chat).getMessage());
        SmartRefreshLayout refresh = chat.findViewById(R.id.layout);
        refresh.autoRefresh();
        // The pull loads the older page, messages 1 to 5, in front of the shown ones.
        assertTrue(await(() -> shown(chat).size() == 25));
        assertEquals("message 1", shown(chat).get(0).getMessage());
        // the short page ends the history: no more pulls
        assertFalse(refresh.autoRefresh());
        // the newer page stays tracked: a like on its last message still marks it
        likeLast(chat, bella.uuid2());
        assertEquals("2", last(chat).getLike());
        bella.close();
    }

    @Test
    public void teamAccountIsReadOnlyAndBlockShowsTheBanner() throws Exception {
        MainActivity main = signIn();
        StubClient support = peer("support");
        say(support, me(), "Welcome!");
        // The team account's target id is the name "support" itself, not a uuid2.
        ChatSingleActivity team = openChat(main, "support");
        assertTrue(await(() -> text(team.findViewById(R.id.titleBar), "Example Crew") != null));
        // The input bar is hidden, so the user cannot write to the team account.
        assertEquals(View.GONE, team.findViewById(R.id.bottom_linear).getVisibility());
        team.finish();

        StubClient diego = peer("diego");
        say(diego, me(), "hey");
        // Diego blocks the user through the server's block call before the chat is opened.
        diego.call("POST", "v20/block", params("uuid2", diego.uuid2(), "uid", diego.uuid2(), "userId", me(), "type", "1"));
        ChatSingleActivity chat = openChat(main, diego.uuid2());
        assertTrue(await(() -> chat.findViewById(R.id.view).getVisibility() == View.VISIBLE));
        // the server pushes nothing from a blocked user
        EditText input = chat.findViewById(R.id.msget);
        input.setText("are you there?");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The IM message still reaches Diego; only the push is held back.
        assertNotNull(nextPayload(diego));
        // settle lets the app's push call finish before the test checks that none was recorded.
        settle();
        assertTrue(ChatApi.of(server.state()).pushes(diego.uuid2()).isEmpty());
        support.close();
        diego.close();
    }

    @Test
    public void receivedMessagesAreFilteredByTargetRecallAndExpansion() throws Exception {
        MainActivity main = signIn();
        StubClient anna = peer("anna");
        StubClient carlos = peer("carlos");
        say(anna, me(), "first");
        ChatSingleActivity chat = openChat(main, anna.uuid2());
        assertTrue(await(() -> shown(chat).size() == 1));
        // another user's message stays out of this chat
        say(carlos, me(), "not for this chat");
        // settle gives Carlos's message time to reach the app, so an unchanged count shows it was
        // kept out of this chat.
        settle();
        assertEquals(1, shown(chat).size());
        // a like on a shown message (expansion) marks it, adds nothing
        likeLast(chat, anna.uuid2());
        assertEquals("2", last(chat).getLike());
        // a recall notice is not a message
        io.rong.imlib.model.Message recall = io.rong.imlib.model.Message.obtain(anna.uuid2(), Conversation.ConversationType.PRIVATE,
                new io.rong.message.RecallNotificationMessage());
        // The recall notice comes through the same bus event the app uses for new messages, and
        // the count must stay at 1.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.zenrafen.live.cam.module.message.bean.EventMessageListRefresh(false, recall, Conversation.ConversationType.PRIVATE));
        assertEquals(1, shown(chat).size());
        // a filtered type (29) from the user is dropped
        anna.sendIm("PRIVATE", me(), RongJsonUtil.buildPrivateChatJson("x", "hidden", "29", anna.uuid2(), "Anna", "2", "", me(), "", "", "0", "" + System.currentTimeMillis()));
        say(anna, me(), "second");
        assertTrue(await(() -> "second".equals(last(chat).getMessage())));
        // Once "second" shows, a count of 2 shows the type-29 frame was not added.
        assertEquals(2, shown(chat).size());
        anna.close();
        carlos.close();
    }

    /** The user likes the last shown message: the like arrives as the message's expansion. */
    static void likeLast(ChatSingleActivity chat, String userId) {
        // The content is null because only the uid is needed to identify the liked message.
        io.rong.imlib.model.Message liked = io.rong.imlib.model.Message.obtain(userId, Conversation.ConversationType.PRIVATE, null);
        // The uid of the last shown message ties the like to that message.
        liked.setUId(last(chat).getNowMessageUid());
        java.util.Map<String, String> like = new java.util.HashMap<>();
        like.put("like", "1");
        // The map {"like": "1"} is posted as the message's expansion on the bus the chat listens
        // to.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.zenrafen.live.cam.module.message.bean.EventMessageListRefresh(liked, true, like));
    }

    /** The unread count of the conversation with the user in the app's IM client. */
    static int unread(String userId) {
        // The callback fills this list, and an error leaves it empty.
        List<Conversation> got = new ArrayList<>();
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                got.addAll(list);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        }, Conversation.ConversationType.PRIVATE);
        // Draining the main looper lets the callback run before the list is read; the method
        // returns -1 when there is no conversation with that user.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Conversation c : got) {
            if (c.getTargetId().equals(userId)) {
                return c.getUnreadMessageCount();
            }
        }
        return -1;
    }
}
