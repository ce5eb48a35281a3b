/*
 * Builds the JSON strings sent as RongCloud message bodies and parses received ones into
 * RongJsonBean. Each build method fills a new JSONObject with a fixed set of keys and returns its
 * text; several keys differ from the parameter names, so senders and receivers must agree on the
 * key, not on the argument. The public static fields are message type, event and flag values that
 * callers compare with received fields. Many of them hold the same text, so equal values from
 * different groups can't be told apart by value alone.
 */
package com.zenrafen.live.cam.utils;

import com.zenrafen.live.cam.model.bean.RongJsonBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于创建融云的jsonBody
 */
public abstract class RongJsonUtil {

    /**
     * The msgType fields hold numeric message types as strings, so they must be compared as
     * strings with equals, not as ints.
     */
    public static String msgType17 = "17";
    public static String msgType20 = "20";
    public static String msgType23 = "23";
    public static String msgType60 = "60";
    public static String msgType97 = "97";
    public static String msgType98 = "98";
    public static String msgType99 = "99";
    public static String msgType100 = "100";
    public static String msgType120 = "120";
    /**
     * Each event field holds the int named in its name and is compared as an int.
     */
    public static int event1 = 1;
    public static int event2 = 2;
    public static int event3 = 3;
    public static int event4 = 4;
    public static int event5 = 5;
    public static int event6 = 6;
    public static int event7 = 7;
    public static int event8 = 8;
    public static int event9 = 9;
    public static int event10 = 10;
    public static int event11 = 11;
    public static int event12 = 12;
    public static int event13 = 13;
    public static int event14 = 14;
    public static int event15 = 15;
    public static int event16 = 16;

    public static int event17 = 17;
    public static int code100001 = 100001;
    public static int event18 = 18;
    /**
     * From here the int event fields interleave with string flag, type and msgType fields that
     * hold numbers as text; flag1, type1 and msgType1 all hold "1".
     */
    public static String flag1 = "1";
    public static int event21 = 21;
    public static String flag2 = "2";
    public static int event22 = 22;
    public static String flagMinus1 = "-1";
    public static int event24 = 24;
    public static String type1 = "1";
    public static int event26 = 26;
    public static String type2 = "2";
    public static int event27 = 27;
    public static String type3 = "3";
    public static int event41 = 41;
    public static String type4 = "4";
    public static int event43 = 43;
    public static String type5 = "5";
    public static int event57 = 57;
    public static String type7 = "7";
    public static String msgType71 = "71";
    public static String type8 = "8";
    public static int event1430 = 1430;
    public static String type9 = "9";
    public static int event1431 = 1431;
    public static String type10 = "10";
    public static int event1432 = 1432;
    public static String type11 = "11";
    public static String msgType21 = "21";
    public static String type12 = "12";
    public static int event45 = 45;
    public static String type110 = "110";
    public static String msgType55 = "55";
    /**
     * typeSelf is the only non-numeric value among these fields.
     */
    public static String typeSelf = "self";
    public static String msgType56 = "56";

    public static String type15 = "15";
    public static String msgType59 = "59";
    public static String type16 = "16";
    public static String msgType72 = "72";
    public static String msgType0 = "0";
    public static String msgType1 = "1";
    public static String msgType3 = "3";
    public static String msgType7 = "7";
    public static String msgType8 = "8";
    public static String msgType9 = "9";
    public static String msgType16 = "16";

    // Live room (RongJsonBean): word types like "waringMsg"; the view types are ListView types 0..3.
    public static String typeText = "textMsg";
    /**
     * typeGift and TYPE_GIFT_NOTICE both hold "giftMsg", and typeFollow and TYPE_FOLLOW_NOTICE
     * both hold "followMsg", so either name matches the same messages.
     */
    public static String typeGift = "giftMsg";
    public static String typeGiftNotice = "giftNoticeMsg";
    public static String typeFollow = "followMsg";
    public static String chatFlag = "1";
    public static String noticeFlag = "2";
    /**
     * TYPE_DEFAULT and TYPE_DEFAULT_ITEM hold the same "0"; CODE_OWN_ITEM is an int 3, while the
     * other TYPE_ view values here are strings.
     */
    public static String TYPE_DEFAULT = "0";
    public static String TYPE_DEFAULT_ITEM = "0";
    public static String TYPE_NOTICE = "1";
    public static String TYPE_OWN_ITEM = "2";
    public static int CODE_OWN_ITEM = 3;
    /**
     * The notice types from here on are word strings, not numbers.
     */
    public static String TYPE_ENTER_NOTICE = "enterMsg";
    public static String TYPE_FOLLOW_NOTICE = "followMsg";
    public static String TYPE_SHARE_NOTICE = "shareMsg";
    public static String TYPE_SYSTEM_NOTICE = "systemMsg";
    public static String TYPE_GIFT_NOTICE = "giftMsg";
    public static String TYPE_LIKE_NOTICE = "likeMsg";
    public static String TYPE_TIP_NOTICE = "tipMsg";

    // Private chat (ChatRongJsonBean): numeric codes, grouped as ChatRongJsonBean.getItemType groups them.
    public static int rongCodeTextInt = 1;
    /**
     * Several codes come as an int field and a String field with the same number, such as
     * rongCodeTextInt 1 and rongCodeText "1" (rongCodeLt is also "1"). Use the int form where the
     * code is held as an int and the String form where it is held as text.
     */
    public static String rongCodeText = "1";
    public static String rongCodeLt = "1";
    public static int rongCodeGiftInt = 2;
    public static String rongCodeGift = "2";
    public static int rongCodeO = 3;
    public static int rongCodem0 = 4;
    public static int rongCodeg0 = 5;
    public static int rongCodeImage = 6;
    public static int rongCodeVideoTypeOneInt = 7;
    public static String rongCodeVideoTypeOne = "7";
    public static int rongCodeVideoTypeTwoInt = 8;
    public static String rongCodeVideoTypeTwo = "8";
    public static int rongCodeUnlockedVideo = 9;
    public static int rongCodeR = 10;
    public static int rongCodeW = 11;
    public static int rongCodeT = 12;
    public static int rongCodePaidVideo = 13;
    /**
     * rongCodeServerVideo and rongCodeServerVideoAlt are the text forms of 13 and 14, the same
     * numbers as rongCodePaidVideo and rongCodePaidVideoAlt.
     */
    public static String rongCodeServerVideo = "13";
    public static int rongCodePaidVideoAlt = 14;
    public static String rongCodeServerVideoAlt = "14";
    public static int rongCodeVideoUnavailable = 15;
    public static int rongCodek0 = 16;
    public static int rongCoded0 = 17;
    public static int rongCodePaidCallInt = 18;
    public static String rongCodePaidCall = "18";
    public static int rongCodee0 = 19;
    public static int rongCodef0 = 20;
    public static int rongCodei0 = 21;
    /**
     * rongCodej0 is held only as text, "22"; no int field here holds 22.
     */
    public static String rongCodej0 = "22";
    public static int rongCodeNoticeInt = 23;
    /**
     * rongCodeNotice and rongCodeNoProfileSync both hold "23", so a "23" code matches both.
     */
    public static String rongCodeNotice = "23";
    public static String rongCodeNoProfileSync = "23";
    public static int rongCodeS = 24;
    public static int rongCodeV = 25;
    public static int rongCodeLa = 26;
    public static int rongCodeh0 = 27;
    public static int rongCodeN = 28;
    public static int rongCodeM = 29;
    public static int rongCodeX = 30;
    public static int rongCodeLb0 = 31;
    public static int rongCodeLc0 = 32;
    public static int rongCodeLd0 = 33;
    /**
     * These three hold "1", "2" and "18", the same text as rongCodeText, rongCodeGift and
     * rongCodePaidCall.
     */
    public static String primaryMessageType = "1";
    public static String secondaryMessageType = "2";
    public static String tertiaryMessageType = "18";


    /**
     * 封装礼物消息
     *
     * @param name    用户昵称
     * @param uuid1   直播主题ID
     * @param host    主播UID
     * @param room    房间号
     * @param time    直播开始时间
     * @param mess    消息内容
     * @param type    消息类型
     * @param amount  现流量
     * @param avatar  头像
     * @param combo   礼物数量
     * @param uuid    直播回合数
     * @param uid     用户ID
     * @return rongCloud 个体消息json
     */
    public static String buildGiftJson(String name, String uuid1, String host, String room, String time,
                                       String mess, String type, String amount, String avatar,
                                       String combo, String uuid, String uid) {

        // Each put adds one key; a null argument leaves its key out, since org.json's put removes
        // the mapping for a null value.
        JSONObject rongCloudJson = new JSONObject();
        try {
            rongCloudJson.put("name", name);
            // uuid1 goes under "uuid2" and uuid under "uuid", so the two ids must be passed in
            // that order.
            rongCloudJson.put("uuid2", uuid1);
            rongCloudJson.put("room", room);
            rongCloudJson.put("time", time);
            rongCloudJson.put("host", host);
            rongCloudJson.put("mess", mess);
            rongCloudJson.put("type", type);
            rongCloudJson.put("amount", amount);
            rongCloudJson.put("avatar", avatar);
            rongCloudJson.put("combo", combo);
            rongCloudJson.put("uuid", uuid);
            rongCloudJson.put("uid", uid);
        } catch (JSONException e) {
            // On an exception the object built so far is returned as text, so the result can lack
            // the keys after the failing put.
            e.printStackTrace();
        }
        return rongCloudJson.toString();
    }

    /**
     * 封装系统消息
     *
     * @param name 系统昵称
     * @param uuid 会话ID
     * @param room 房间号
     * @param mess 系统消息
     * @param type 消息类型
     * @param uType 系统消息类型
     * @param uid  成员ID
     * @return rongCloud json
     */
    public static String buildSystemJson(String name, String uuid, String room, String mess,
                                         String type, String uType, String uid) {
        // Uses the same keys as buildGiftJson for name, "uuid2", room, mess and type, plus
        // "uType", and has no time, host, amount, avatar or combo keys.
        JSONObject rongCloudJson = new JSONObject();
        try {
            rongCloudJson.put("name", name);
            rongCloudJson.put("uuid2", uuid);
            rongCloudJson.put("room", room);
            rongCloudJson.put("mess", mess);
            rongCloudJson.put("type", type);
            rongCloudJson.put("uType", uType);
            rongCloudJson.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rongCloudJson.toString();
    }

    /**
     * 封装聊天消息
     *
     * @param uid        uid
     * @param read       英文翻译
     * @param message    内容
     * @param type       消息类型
     * @param username   发送者用户名
     * @param nickname   昵称
     * @param gender     性别
     * @param avatar     头像
     * @param message_id 用户id
     * @param timestamp  创建时间
     * @return 拼接json
     */
    public static String buildChatJson(String uid, String read, String message, String type, String
            username, String nickname, String gender, String avatar, String message_id, String
                                               timestamp, String giftID, String isType) {
        JSONObject rongCloudJson = new JSONObject();
        try {
            rongCloudJson.put("uid", uid);
            // The keys cross the parameter names: read is stored under "message", message under
            // "message2" and message_id under "read2". For example, read "hi" and message "hello"
            // give "message":"hi" and "message2":"hello".
            rongCloudJson.put("message", read);
            rongCloudJson.put("message2", message);
            rongCloudJson.put("type", type);
            rongCloudJson.put("username", username);
            rongCloudJson.put("nickname", nickname);
            rongCloudJson.put("gender", gender);
            rongCloudJson.put("avatar", avatar);
            rongCloudJson.put("read2", message_id);
            rongCloudJson.put("timestamp", timestamp);
            // giftID and isType are keys that no other builder in this class writes.
            rongCloudJson.put("giftID", giftID);
            rongCloudJson.put("isType", isType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rongCloudJson.toString();
    }

    /**
     * 封装私信消息
     *
     * @param from        发送用户UID
     * @param read        英文翻译
     * @param type        消息类型
     * @param from_id     发送者用户ID
     * @param from_name   发送者用户名
     * @param from_gender 发送者性别
     * @param from_avator 发送者头像
     * @param to_id       接收者用户ID
     * @param to_name     接收者用户名
     * @param to_avator   接收者头像
     * @param message_id  私信ID
     * @param timestamp   创建时间
     * @return rongCloud json
     */
    public static String buildPrivateChatJson(String from, String read, String
            type, String from_id, String from_name, String from_gender, String from_avator, String
                                                      to_id, String to_name, String to_avator, String message_id, String timestamp) {
        JSONObject rongCloudJson = new JSONObject();
        try {
            // Sender fields use the plain keys and receiver fields the "to_" keys: from_id goes
            // under "username", from_name under "nickname" and to_id under "to_username", with
            // message_id under "read2" as in buildChatJson.
            rongCloudJson.put("uid", from);
            rongCloudJson.put("message", read);
            rongCloudJson.put("type", type);
            rongCloudJson.put("username", from_id);
            rongCloudJson.put("nickname", from_name);
            rongCloudJson.put("gender", from_gender);
            rongCloudJson.put("avatar", from_avator);
            rongCloudJson.put("to_username", to_id);
            rongCloudJson.put("to_nickname", to_name);
            rongCloudJson.put("to_avatar", to_avator);
            rongCloudJson.put("read2", message_id);
            rongCloudJson.put("timestamp", timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rongCloudJson.toString();
    }

    /**
     * 封装私聊声音消息
     *
     * @param uid        uid
     * @param message    声音URL
     * @param type       消息类型
     * @param username   发送者用户名
     * @param nickname   昵称
     * @param gender     性别
     * @param avatar     头像
     * @param to_id      发送者ID
     * @param to_name    接收者用户名
     * @param to_avator  接收者头像
     * @param message_id 声音ID
     * @param timestamp  创建时间
     * @param duration   声音长度
     * @return 拼接json
     */
    public static String buildVoiceJson(String uid, String message, String type, String
            username, String nickname, String gender, String avatar, String to_id, String
                                                to_name, String to_avator, String message_id, String timestamp, int duration) {
        // Has the same keys as buildPrivateChatJson, with the voice URL under "message", plus
        // "duration".
        JSONObject rongCloudJson = new JSONObject();
        try {
            rongCloudJson.put("uid", uid);
            rongCloudJson.put("message", message);
            rongCloudJson.put("type", type);
            rongCloudJson.put("username", username);
            rongCloudJson.put("nickname", nickname);
            rongCloudJson.put("gender", gender);
            rongCloudJson.put("avatar", avatar);
            rongCloudJson.put("to_username", to_id);
            rongCloudJson.put("to_nickname", to_name);
            rongCloudJson.put("to_avatar", to_avator);
            rongCloudJson.put("read2", message_id);
            rongCloudJson.put("timestamp", timestamp);
            // duration is put as an int, so it appears as a JSON number, such as "duration":5,
            // while every other value is a string.
            rongCloudJson.put("duration", duration);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rongCloudJson.toString();
    }

    /**
     * 封装带数量的消息
     *
     * @param uid       uid
     * @param message   内容
     * @param type      消息类型
     * @param username  发送者用户名
     * @param nickname  昵称
     * @param gender    性别
     * @param avatar    头像
     * @param amount    数量
     * @param timestamp 创建时间
     * @return 拼接json
     */
    public static String buildAmountJson(String uid, String message, String type, String
            username, String nickname, String gender, String avatar, String amount, String timestamp) {
        // Has the sender keys of buildChatJson with "message" holding message itself, plus
        // "amount"; there are no "to_" or "read2" keys.
        JSONObject rongCloudJson = new JSONObject();
        try {
            rongCloudJson.put("uid", uid);
            rongCloudJson.put("message", message);
            rongCloudJson.put("type", type);
            rongCloudJson.put("username", username);
            rongCloudJson.put("nickname", nickname);
            rongCloudJson.put("gender", gender);
            rongCloudJson.put("avatar", avatar);
            rongCloudJson.put("amount", amount);
            rongCloudJson.put("timestamp", timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rongCloudJson.toString();
    }

    /**
     * 封装系统通知消息
     *
     * @param name 昵称
     * @param uuid 会话ID
     * @param type 消息类型
     * @param mess 消息内容
     * @param room 房间号
     * @param uid  用户ID
     * @return rongCloud json
     */
    public static String buildNoticeJson(String name, String uuid, String type, String mess, String room,
                                         String uid) {
        // Writes six keys, name, "uuid2", type, mess, room and uid, with uuid stored under
        // "uuid2".
        JSONObject rongCloudJson = new JSONObject();
        try {
            rongCloudJson.put("name", name);
            rongCloudJson.put("uuid2", uuid);
            rongCloudJson.put("type", type);
            rongCloudJson.put("mess", mess);
            rongCloudJson.put("room", room);
            rongCloudJson.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rongCloudJson.toString();
    }

    /**
     * 封装关注消息，与 buildNoticeJson 同样的键
     */
    public static String buildFollowJson(String name, String uuid, String type, String mess, String room,
                                         String uid) {
        // Delegating keeps follow and notice messages in one key layout, so a change to
        // buildNoticeJson changes both.
        return buildNoticeJson(name, uuid, type, mess, room, uid);
    }

    public static RongJsonBean parseRongBean(String json) {
        // Reads a received body into a RongJsonBean through GsonUtil; how missing or malformed
        // keys are handled is up to GsonUtil.
        return GsonUtil.fromJson(json, RongJsonBean.class);
    }
}
