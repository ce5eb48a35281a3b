/*
 * Tests MessageUtils and RongJsonUtil directly on hand-built Rong messages, with no screen
 * involved. It covers how payloads are built and parsed, which types are filtered out or expire,
 * and how inbox rows take their titles and flags. The last test uses greenDAO, where relation rows
 * and chat-list rows are replaced rather than duplicated. The helpers message and typed build
 * every input, and the values fixed in typed are the ones the assertions read back.
 */
package com.zenrafen.live.cam.message;

import com.zenrafen.live.cam.common.App;
import com.zenrafen.live.cam.model.bean.ChatRongJsonBean;
import com.zenrafen.live.cam.model.greendaobean.ChatListInfo;
import com.zenrafen.live.cam.module.MainActivity;
import com.zenrafen.live.cam.module.message.activity.ChatSingleActivity;
import com.zenrafen.live.cam.module.message.bean.MessageListBean;
import com.zenrafen.live.cam.utils.GreenDaoUtil;
import com.zenrafen.live.cam.utils.MessageUtils;
import com.zenrafen.live.cam.utils.RongJsonUtil;

import org.json.JSONObject;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.Deflater;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;
import stubserver.StubClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The rules the chat jobs rest on: payloads built and parsed, filtering, inbox rows, greenDAO rows. */
public class MessageRulesTest extends ChatHost {
    final MessageUtils utils = MessageUtils.getInstance();

    /**
     * Wraps the JSON in a TextMessage from "peer". The uid is derived from the send time, so a
     * test can predict it ("uid-" + time).
     */
    static Message message(String json, Message.MessageDirection direction, long sentTime) {
        Message m = Message.obtain("peer", Conversation.ConversationType.PRIVATE, TextMessage.obtain(json));
        m.setMessageDirection(direction);
        m.setSentTime(sentTime);
        m.setUId("uid-" + sentTime);
        return m;
    }

    /**
     * Only the type, the sender and the timestamp vary. The text "text", the names "Nick" and "Me"
     * and the images "a.png" and "m.png" are fixed, and later assertions rely on them.
     */
    static String typed(String type, String from, long timestamp) {
        return RongJsonUtil.buildPrivateChatJson("u", "text", type, from, "Nick", "2", "a.png", "me", "Me", "m.png", "0", "" + timestamp);
    }

    @Test
    public void payloadsAreBuiltAndParsedByTheirKeys() throws Exception {
        long now = System.currentTimeMillis();
        // A received message from "peer" parses with sender 1 and item type 0; the sent message
        // below gives sender 0 and item type 1.
        ChatRongJsonBean in = utils.parseChatBean(message(typed("1", "peer", 5), Message.MessageDirection.RECEIVE, now), 0);
        assertEquals("text", in.getMessage());
        assertEquals("peer", in.getUsername());
        assertEquals(1, in.getSender());
        assertEquals(0, in.getItemType());
        // the send time replaces the payload's timestamp; the IM uid is kept
        assertEquals(String.valueOf(now), in.getTimestamp());
        assertEquals("uid-" + now, in.getNowMessageUid());
        ChatRongJsonBean out = utils.parseChatBean(message(typed("1", "me", 5), Message.MessageDirection.SEND, now), 0);
        assertEquals(0, out.getSender());
        assertEquals(1, out.getItemType());

        // gift payload: read goes under "message", message under "message2", message_id under "read2"
        JSONObject gift = new JSONObject(RongJsonUtil.buildChatJson("u", "c1_x_10", "m2", "2", "me", "Me", "2", "a", "7", "9", "3", "1"));
        assertEquals("c1_x_10", gift.getString("message"));
        assertEquals("m2", gift.getString("message2"));
        assertEquals("7", gift.getString("read2"));
        // The duration is stored as a JSON number, so it equals the boxed int 12.
        assertEquals(12, new JSONObject(RongJsonUtil.buildVoiceJson("u", "v.mp4", "13", "me", "Me", "2", "a", "p", "P", "b", "0", "1", 12)).get("duration"));

        // a stored extra wins over the text; non-text content and unreadable text give nothing
        Message withExtra = message(typed("1", "peer", 5), Message.MessageDirection.RECEIVE, now);
        // The extra is a type-2 payload whose text is swapped for "c9_x_30"; the parsed message
        // comes from it, not from the content.
        withExtra.setExtra(typed("2", "peer", 5).replace("\"text\"", "\"c9_x_30\""));
        assertEquals("c9_x_30", utils.parseChatBean(withExtra, 0).getMessage());
        // A recall notification is not text content, so parsing gives null.
        assertNull(utils.parseChatBean(Message.obtain("peer", Conversation.ConversationType.PRIVATE, new RecallNotificationMessage()), 0));
        assertNull(utils.parseChatBean(message("not json", Message.MessageDirection.RECEIVE, now), 0));

        // a compressed payload is inflated first
        Deflater deflater = new Deflater();
        deflater.setInput(typed("1", "peer", 5).getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        packed.write(buffer, 0, deflater.deflate(buffer));
        String compressed = new JSONObject().put("compress", Base64.getEncoder().encodeToString(packed.toByteArray())).toString();
        assertEquals("peer", utils.decodeExtra(compressed, "peer").getString("username"));
    }

    @Test
    public void hiddenAndExpiredTypesAreDropped() {
        long now = System.currentTimeMillis();
        // The type is passed as the assertion message, so a failure names the type that was kept.
        for (String hidden : new String[]{"29", "12", "25", "30", "31"}) {
            assertNull(hidden, utils.parseChatBean(message(typed(hidden, "peer", 5), Message.MessageDirection.RECEIVE, now), 0));
        }
        // type 24 is dropped only when the user sent it
        String self = com.zenrafen.live.cam.common.LocalUserInfo.getUserInfo().getUuid2();
        assertNotNull(utils.parseChatBean(message(typed("24", "peer", 5), Message.MessageDirection.RECEIVE, now), 0));
        assertNull(utils.parseChatBean(message(typed("24", self, 5), Message.MessageDirection.SEND, now), 0));
        // short-lived types expire five whole seconds after they were sent
        for (String shortLived : new String[]{"10", "11", "18", "32", "33"}) {
            // At 4000 ms old a short-lived message is kept; at 5000 ms it is dropped, so exactly
            // five seconds already counts as expired.
            assertNotNull(shortLived, utils.parseChatBean(message(typed(shortLived, "peer", 5), Message.MessageDirection.RECEIVE, now - 4000), 0));
            assertNull(shortLived, utils.parseChatBean(message(typed(shortLived, "peer", 5), Message.MessageDirection.RECEIVE, now - 5000), 0));
        }
        // A non-numeric type is not dropped quietly: parseChatBean throws NumberFormatException.
        try {
            utils.parseChatBean(message(typed("gift", "peer", 5), Message.MessageDirection.RECEIVE, now), 0);
            fail("a type that is not a number");
        } catch (NumberFormatException expected) {
            // the parser requires numeric types
        }
    }

    @Test
    public void inboxRowsTakeThePeerSideAndTheFlags() {
        Message received = message(typed("1", "peer", 5), Message.MessageDirection.RECEIVE, 100);
        // The conversation has 2 unread messages. For a received last message, the title and
        // portrait come from the sender fields, "Nick" and "a.png".
        MessageListBean in = utils.buildConversationBean(new Conversation(Conversation.ConversationType.PRIVATE, "peer", received, 2), typed("1", "peer", 5), null, 1);
        assertEquals("Nick", in.getConversationTitle());
        assertEquals("a.png", in.getPortraitUrl());
        assertEquals(2, in.getUnreadMessageCount());
        Message sent = message(typed("1", "me", 5), Message.MessageDirection.SEND, 100);
        // For a sent last message, the row takes the other set of names instead: "Me" and "m.png".
        MessageListBean out = utils.buildConversationBean(new Conversation(Conversation.ConversationType.PRIVATE, "peer", sent, 0), typed("1", "me", 5), null, 1);
        assertEquals("Me", out.getConversationTitle());
        assertEquals("m.png", out.getPortraitUrl());
        assertEquals("-33", out.getVip());

        // A conversation with App.systemEmail as its target is flagged as a system row.
        assertTrue(utils.buildConversationBean(new Conversation(Conversation.ConversationType.PRIVATE, App.systemEmail, received, 0), typed("1", "x", 5), null, 1).isSystem());
        MainActivity.adminUserIds.add("admin-1");
        // The admin flag needs the id in adminUserIds and also unread messages: the same admin id
        // gives true with 1 unread and false with 0.
        assertTrue(utils.buildConversationBean(new Conversation(Conversation.ConversationType.PRIVATE, "admin-1", received, 1), typed("1", "x", 5), null, 1).isAdmin());
        assertFalse(utils.buildConversationBean(new Conversation(Conversation.ConversationType.PRIVATE, "admin-1", received, 0), typed("1", "x", 5), null, 1).isAdmin());
        // adminUserIds is static, so the id is removed to keep it from leaking into other tests.
        MainActivity.adminUserIds.remove("admin-1");
        // A last-message payload that cannot be parsed gives no row at all.
        assertNull(utils.buildConversationBean(new Conversation(Conversation.ConversationType.PRIVATE, "peer", received, 0), "{broken", null, 1));
    }

    @Test
    public void relationAndChatListRowsAreReplacedNotDuplicated() throws Exception {
        MainActivity main = signIn();
        // A second save for the same user and target replaces the first, leaving one row with
        // relation "2"; target "y" keeps its own row.
        GreenDaoUtil.saveRelation(me(), "x", "1");
        GreenDaoUtil.saveRelation(me(), "x", "2");
        GreenDaoUtil.saveRelation(me(), "y", "1");
        assertEquals(1, GreenDaoUtil.queryRelations(me(), "x").size());
        assertEquals("2", GreenDaoUtil.queryRelations(me(), "x").get(0).getRelation());
        // Deleting by user, target and relation "2" removes the only row for "x" and leaves "y"
        // alone.
        GreenDaoUtil.deleteRelation(me(), "x", "2");
        assertTrue(GreenDaoUtil.queryRelations(me(), "x").isEmpty());
        assertEquals(1, GreenDaoUtil.queryRelations(me(), "y").size());

        // a chat list row whose name and avatar both went stale is brought up to date on open
        StubClient emma = peer("emma");
        // A null id lets greenDAO assign one. The name and avatar are stale on purpose, so the
        // update on open can be seen.
        GreenDaoUtil.chatListInfoDao.insert(new ChatListInfo(null, emma.uuid2(), me(), "Old name", "old.png", 0, "", ""));
        say(emma, me(), "hi");
        ChatSingleActivity chat = openChat(main, emma.uuid2());
        assertTrue(await(() -> "Emma".equals(GreenDaoUtil.queryChatListInfo(emma.uuid2(), me()).getName())));
        assertEquals(server.state().account(emma.uuid2()).get("avatar").getAsString(), GreenDaoUtil.queryChatListInfo(emma.uuid2(), me()).getAvatar());
        // After the refresh there is still one row for Emma, so the update changed the row instead
        // of inserting a new one.
        assertEquals(1, GreenDaoUtil.chatListInfoDao.queryBuilder().where(com.greendao.gen.ChatListInfoDao.Properties.TId.eq(emma.uuid2())).list().size());
        chat.finish();
        emma.close();
    }
}
