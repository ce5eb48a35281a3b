/*
 * Models one JSON message as a flat set of optional fields that a message may fill in any mix,
 * exposed mostly through plain getters and setters. The SerializedName annotations let several
 * incoming keys fill one field. getItemType turns the type string into an adapter view type.
 * Before doing so it calls getType, which replaces a null or empty type with
 * RongJsonUtil.TYPE_DEFAULT in place. The nested Top3, Extra and Top3Bean classes hold a ranking
 * block, an extras block and one ranked entry, and toString renders the whole bean through
 * GsonUtil.
 */
package com.zenrafen.live.cam.model.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.zenrafen.live.cam.utils.GsonUtil;
import com.zenrafen.live.cam.utils.RongJsonUtil;

import java.io.Serializable;
import java.util.List;

public class RongJsonBean implements Serializable, MultiItemEntity {

    /**
     * Primitive fields such as this long keep 0 (or false) when their key is absent, so a real
     * zero cannot be told apart from a missing value; reference fields stay null instead.
     */
    private long agora_uid;
    private String amount;
    /**
     * When reading, any of the four keys funding_users, at, promote or fans fills this list; when
     * writing, the key is always funding_users. If a payload carries more than one of them, the
     * last one read wins.
     */
    @SerializedName(alternate = {"at", "promote", "fans"}, value = "funding_users")
    private List<String> at;
    private LiveWatchingBean audience;
    private String avatar;
    private String badge;
    private String colorAmount;
    private String colorGame;
    private String colorGift;
    private String colorName;
    private String colorTxt;
    private String combo;
    private String compress;
    private String count;
    /**
     * current_goal, goal and target_goal are separate ints, so each reads 0 when absent, and no
     * code here keeps them consistent with one another.
     */
    private int current_goal;
    private String cut;
    /**
     * Boxed so that a missing key leaves null; unboxing getDate into a long without a null check
     * throws NullPointerException.
     */
    private Long date;
    private String desc;
    /**
     * Read from either ttsDuration or duration, and written back under ttsDuration.
     */
    @SerializedName(alternate = "duration", value = "ttsDuration")
    private int duration;
    private String email;
    private Extra extra;
    private String from;
    private String fromUsername;
    private String funding_id;
    private String game;
    private String gameId;
    private String gender;
    private String gift;
    private String giftID;
    /**
     * Separate from giftID above: each field is filled only from its own exactly cased key, and
     * nothing in this class copies one into the other.
     */
    private String giftId;
    private String giftName;
    private String giftType;
    private List<LiverBean.Gifts> gifts;
    private int goal;
    private String groupData2;
    private String groupIcon;
    private String groupId;
    private String groupName;
    private int h1_diamond;
    private String h1_name;
    private int h2_diamond;
    private String h2_name;
    private int hands;
    private String host;
    private String image;
    private boolean isLoadAllOldMsg;
    private int isSub;
    private int joined;
    private List<String> kicks;
    private String language;
    /**
     * Holds the same Top3Bean type as top3.list but is stored apart from it; setList writes only
     * this field.
     */
    private List<Top3Bean> list;
    private String mess;
    private String message;
    private String message1;
    private String message2;
    private int messageId;
    private int message_style;
    private int mode;
    private String msg_audience;
    /**
     * These string arrays stay null, not empty, when their key is absent, so callers must
     * null-check before reading length or indexing.
     */
    private String[] msg_draw;
    private String[] msg_loose;
    private String[] msg_win;
    private String[] msgs;
    private int mute;
    private String name;
    private String named_pricing;
    private String nick;
    private String nickname;
    private int owner_diamonds;
    private String partyType;
    private String read2;
    private String requestUsername;
    private String role;
    private String room;
    private String room1;
    private String room2;
    private int score1;
    private int score2;
    private int sender;
    private int share;
    private int state;
    private int status;
    private String stream;
    private String structType;
    private int sum;
    private String svga;
    private int target_goal;
    private int tier;
    /**
     * Declared as Object, so its runtime type depends on how the value arrived; check it with
     * instanceof before casting what getTime returns.
     */
    private Object time;
    private String timestamp;
    /**
     * Read from tips or tips_win, and written back as tips.
     */
    @SerializedName(alternate = "tips_win", value = "tips")
    private String tips;
    private String title;
    private String to;
    private String to_avatar;
    private String to_nickname;
    private String to_username;
    private int tokens;
    private Top3 top3;
    /**
     * May be null right after the bean is built; getType and getItemType replace null or empty
     * with TYPE_DEFAULT in place, so reading through them also changes the stored value.
     */
    private String type;
    private String uType;
    private String uid;
    private String url;
    private String url2;
    private String user;
    private String user1;
    private List<String> userList;
    private String username;
    private String username2;
    private String username_newOwner;
    private String uuid;
    private String uuid2;
    private String vip;
    private String vipGroup;
    /**
     * Read through getWatchers, whose name differs from this field's; this class has no setter for
     * it.
     */
    private List<WatchersBean> watcher;

    public long getAgora_uid() {
        return agora_uid;
    }

    public String getAmount() {
        return amount;
    }

    public List<String> getAt() {
        return at;
    }

    public LiveWatchingBean getAudience() {
        return audience;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBadge() {
        return badge;
    }

    public String getColorAmount() {
        return colorAmount;
    }

    public String getColorGame() {
        return colorGame;
    }

    public String getColorGift() {
        return colorGift;
    }

    public String getColorName() {
        return colorName;
    }

    public String getColorTxt() {
        return colorTxt;
    }

    public String getCombo() {
        return combo;
    }

    public String getCompress() {
        return compress;
    }

    public String getCount() {
        return count;
    }

    public int getCurrent_goal() {
        return current_goal;
    }

    public String getCut() {
        return cut;
    }

    public Long getDate() {
        return date;
    }

    public String getDesc() {
        return desc;
    }

    public int getDuration() {
        return duration;
    }

    public String getEmail() {
        return email;
    }

    public Extra getExtra() {
        return extra;
    }

    public String getFrom() {
        return from;
    }

    public String getFromUsername() {
        return fromUsername;
    }

    public String getFunding_id() {
        return funding_id;
    }

    public String getGame() {
        return game;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGender() {
        // Stores "0" back into the field when gender is null or empty, so from the first call on
        // the field itself holds "0" and toString output shows it.
        if (TextUtils.isEmpty(gender)) {
            gender = "0";
        }
        return gender;
    }

    public String getGift() {
        return gift;
    }

    public String getGiftID() {
        return giftID;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftType() {
        return giftType;
    }

    public List<LiverBean.Gifts> getGifts() {
        return gifts;
    }

    public int getGoal() {
        return goal;
    }

    public String getGroupData2() {
        return groupData2;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getH1_diamond() {
        return h1_diamond;
    }

    public String getH1_name() {
        return h1_name;
    }

    public int getH2_diamond() {
        return h2_diamond;
    }

    public String getH2_name() {
        return h2_name;
    }

    public int getHands() {
        return hands;
    }

    public String getHost() {
        return host;
    }

    public String getImage() {
        return image;
    }

    public int getIsSub() {
        return isSub;
    }

    /**
     * Maps the message type to an adapter view type. It calls getType first, so a null or empty
     * type falls back to TYPE_DEFAULT and gets the default layout. Every constant
     * compared here and passed to Integer.parseInt must be a decimal integer string, or this
     * throws NumberFormatException.
     */
    @Override
    public int getItemType() {
        // Called for its side effect of writing TYPE_DEFAULT into a null or empty type, which
        // keeps the equals calls below from running on null.
        getType();
        // Own-item messages keep their numeric type as the view type, whether type matches
        // TYPE_OWN_ITEM or the string form of CODE_OWN_ITEM.
        if (type.equals(RongJsonUtil.TYPE_OWN_ITEM)) {
            return Integer.parseInt(type);
        } else if (type.equals(String.valueOf(RongJsonUtil.CODE_OWN_ITEM))) {
            return Integer.parseInt(type);
        } else {
            // these message types share the notice layout
            if (type.equals(RongJsonUtil.TYPE_ENTER_NOTICE)
                    || type.equals(RongJsonUtil.TYPE_FOLLOW_NOTICE)
                    || type.equals(RongJsonUtil.TYPE_SHARE_NOTICE)
                    || type.equals(RongJsonUtil.TYPE_SYSTEM_NOTICE)
                    || type.equals(RongJsonUtil.TYPE_NOTICE)
                    || type.equals("waringMsg")
                    || type.equals(RongJsonUtil.TYPE_GIFT_NOTICE)
                    || type.equals(RongJsonUtil.TYPE_LIKE_NOTICE)
                    || type.equals(RongJsonUtil.TYPE_TIP_NOTICE)) {
                // All nine listed types, including the literal "waringMsg", collapse to the single
                // view type parsed from TYPE_NOTICE.
                return Integer.parseInt(RongJsonUtil.TYPE_NOTICE);
            }

            // Every other type string lands here, and gets the view type parsed from
            // TYPE_DEFAULT_ITEM. That is a different constant from the TYPE_DEFAULT that getType
            // fills in.
            return Integer.parseInt(RongJsonUtil.TYPE_DEFAULT_ITEM);
        }
    }

    public int getJoined() {
        return joined;
    }

    public List<String> getKicks() {
        return kicks;
    }

    public String getLanguage() {
        return language;
    }

    public List<Top3Bean> getList() {
        return list;
    }

    public String getMess() {
        return mess;
    }

    public String getMessage() {
        return message;
    }

    public String getMessage1() {
        return message1;
    }

    public String getMessage2() {
        return message2;
    }

    public int getMessageId() {
        return messageId;
    }

    public int getMode() {
        return mode;
    }

    public String getMsg_audience() {
        return msg_audience;
    }

    public String[] getMsg_draw() {
        return msg_draw;
    }

    public String[] getMsg_loose() {
        return msg_loose;
    }

    public String[] getMsg_win() {
        return msg_win;
    }

    public String[] getMsgs() {
        return msgs;
    }

    public int getMute() {
        return mute;
    }

    public String getName() {
        return name;
    }

    public String getNamed_pricing() {
        return named_pricing;
    }

    public String getNick() {
        return nick;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOwner_diamonds() {
        return owner_diamonds;
    }

    public String getPartyType() {
        return partyType;
    }

    public String getRead2() {
        return read2;
    }

    public String getRequestUsername() {
        return requestUsername;
    }

    public String getRole() {
        return role;
    }

    public String getRoom() {
        return room;
    }

    public String getRoom1() {
        return room1;
    }

    public String getRoom2() {
        return room2;
    }

    public int getScore1() {
        return score1;
    }

    public int getScore2() {
        return score2;
    }

    public int getSender() {
        return sender;
    }

    public int getShare() {
        return share;
    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return status;
    }

    public String getStream() {
        return stream;
    }

    public String getStructType() {
        // Unlike getGender and getType, this substitutes "" only in the returned value and leaves
        // a null or empty field unchanged.
        if (TextUtils.isEmpty(structType)) {
            return "";
        }
        return structType;
    }

    public int getSum() {
        return sum;
    }

    public String getSvga() {
        return svga;
    }

    public int getTarget_goal() {
        return target_goal;
    }

    public int getTier() {
        return tier;
    }

    public Object getTime() {
        return time;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    public String getTo() {
        return to;
    }

    public String getTo_avatar() {
        return to_avatar;
    }

    public String getTo_nickname() {
        return to_nickname;
    }

    public String getTo_username() {
        return to_username;
    }

    public int getTokens() {
        return tokens;
    }

    public Top3 getTop3() {
        return top3;
    }

    public String getType() {
        // Writing the default back means later getType, getItemType and toString calls all see the
        // same value; setType(null) empties it again until the next read.
        if (TextUtils.isEmpty(type)) {
            type = RongJsonUtil.TYPE_DEFAULT;
        }
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl2() {
        return url2;
    }

    public String getUser() {
        return user;
    }

    public String getUser1() {
        return user1;
    }

    public List<String> getUserList() {
        return userList;
    }

    public String getUsername() {
        return username;
    }

    public String getUsername2() {
        return username2;
    }

    public String getUsername_newOwner() {
        return username_newOwner;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUuid2() {
        return uuid2;
    }

    public String getVip() {
        return vip;
    }

    public String getVipGroup() {
        return vipGroup;
    }

    public List<WatchersBean> getWatchers() {
        return watcher;
    }

    public String getuType() {
        return uType;
    }

    public boolean isLoadAllOldMsg() {
        return isLoadAllOldMsg;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setColorAmount(String colorAmount) {
        this.colorAmount = colorAmount;
    }

    public void setColorGame(String colorGame) {
        this.colorGame = colorGame;
    }

    public void setColorGift(String colorGift) {
        this.colorGift = colorGift;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public void setColorTxt(String colorTxt) {
        this.colorTxt = colorTxt;
    }

    public void setCombo(String combo) {
        this.combo = combo;
    }

    public void setCut(String cut) {
        this.cut = cut;
    }

    public void setDate(String date) {
        // Parses the text as a decimal long, so "12345" is stored as 12345L; null, empty or
        // non-numeric text throws NumberFormatException and leaves date unchanged.
        this.date = Long.valueOf(date);
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public void setGiftID(String giftID) {
        this.giftID = giftID;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsSub(int isSub) {
        this.isSub = isSub;
    }

    public void setJoined(int joined) {
        this.joined = joined;
    }

    public void setList(List<Top3Bean> list) {
        this.list = list;
    }

    public void setLoadAllOldMsg(boolean isLoadAllOldMsg) {
        this.isLoadAllOldMsg = isLoadAllOldMsg;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessage2(String message2) {
        this.message2 = message2;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRead2(String read2) {
        this.read2 = read2;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setSender(int sender) {
        this.sender = sender;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public void setTier(int tier) {
        this.tier = tier;
    }

    public void setTime(Object time) {
        this.time = time;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Accepts null or empty; the next getType or getItemType call then turns either into
     * TYPE_DEFAULT.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setUser1(String user1) {
        this.user1 = user1;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUsername2(String username2) {
        this.username2 = username2;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setUuid2(String uuid2) {
        this.uuid2 = uuid2;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    @Override
    public String toString() {
        // Delegates to GsonUtil.toJson, so the text follows that helper's handling of every field.
        // Because getType and getGender write defaults into their fields, calling them before
        // toString can change what it prints.
        return GsonUtil.toJson(this);
    }

    /**
     * Ranking block held in the outer field top3. It pairs a list of Top3Bean entries with a sum,
     * the same shapes as the outer list and sum fields, but stored independently of them.
     */
    public static class Top3 implements Serializable {

        private List<Top3Bean> list;
        private int sum;

        public List<Top3Bean> getList() {
            return list;
        }

        public int getSum() {
            return sum;
        }
    }

    /**
     * A non-static inner class, so each instance is tied to the RongJsonBean that encloses it;
     * message1 is kept but has no getter here.
     */
    public class Extra implements Serializable {
        private String avatar;
        private String cover;
        private String host;
        private String message;
        private String message1;
        private String photo;
        private int price;
        private String storyId;
        private String sub;
        private String video;

        public String getAvatar() {
            return avatar;
        }

        public String getCover() {
            return cover;
        }

        public String getHost() {
            return host;
        }

        public String getMessage() {
            return message;
        }

        public String getPhoto() {
            return photo;
        }

        public int getPrice() {
            return price;
        }

        public String getStoryId() {
            return storyId;
        }

        public String getSub() {
            return sub;
        }

        public String getVideo() {
            return video;
        }
    }

    /**
     * One ranked entry; it implements MultiItemEntity so it can sit in a multi-type adapter list,
     * and every entry reports view type 0, so all share one layout.
     */
    public static class Top3Bean implements MultiItemEntity, Serializable {
        private String avatar;
        private String badge;
        private int diamond;
        private int isSub;
        private String nickname;
        private int tier;
        private String username;
        private String vip;

        public String getAvatar() {
            return avatar;
        }

        public String getBadge() {
            return badge;
        }

        public int getDiamond() {
            return diamond;
        }

        public int getIsSub() {
            return isSub;
        }

        public String getNickname() {
            return nickname;
        }

        public int getTier() {
            return tier;
        }

        public String getUsername() {
            return username;
        }

        public String getVip() {
            return vip;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setDiamond(int diamond) {
            this.diamond = diamond;
        }

        public void setIsSub(int isSub) {
            this.isSub = isSub;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setTier(int tier) {
            this.tier = tier;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        @Override
        public String toString() {
            // Prints only username, nickname, avatar, diamond and isSub, so entries that differ
            // only in badge, tier or vip print the same.
            return "Top3Bean{" +
                    "username='" + username + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", diamond=" + diamond +
                    ", isSub=" + isSub +
                    '}';
        }

        @Override
        public int getItemType() {
            return 0;
        }
    }
}
