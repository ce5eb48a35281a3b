/*
 * Carries the state of one live room as a viewer sees it: lock and mute settings, stream urls, the
 * room's two talkers, gift catalogues, chat message styles, diamond rankings, a wish, and discover
 * fields. Most fields have only getters, so a value can reach them only through code inside the
 * class or through reflection. Setters exist just for canRetry, diamonds, follow, isSub, lock,
 * room, tier, pk and HD. RoomBean, MessageStyle and DiamondsBean are static nested types, while
 * Gifts and wishBean are inner classes that each hold a hidden reference to an enclosing
 * LiverBean.
 */
package com.zenrafen.live.cam.model.bean;

import android.text.TextUtils;

import com.zenrafen.live.cam.utils.GsonUtil;

import java.io.Serializable;
import java.util.List;

public class LiverBean implements Serializable {

    private int current;
    private PkBean pk;
    /**
     * setDiamonds replaces the whole list reference; no element is copied.
     */
    private List<DiamondsBean> diamonds;
    private int HD;
    private int invisible;
    private String invisibleMsg;
    private int isSub;
    private int joinCooldown;
    private int lock;
    private int lockMute;
    /**
     * The lock settings are spread over lockMute, lockInfo, lockBlur, lockMode, lockUuid,
     * lockValue and two message strings; only lock itself has a setter.
     */
    private String lockInfo;
    private int lockBlur;
    private int tier;
    private int lockMode;
    private String lockUuid;
    private int lockValue;
    private String lockMessage;
    private String lockMessage2;
    private wishBean wish;
    private String vip;
    private String vipGroup;
    private int status;
    private int webGameStatus;
    private int slot_status;
    private String slot_url;
    /**
     * Read through canRetry() rather than a get- or is-prefixed getter; setCanRetry is its only
     * writer in this class.
     */
    private boolean canRetry;
    private String reseller;
    private int type;
    private int goal;
    private String goalMessage;
    private String talker_badge1;
    private String talker_badge2;

    public boolean canRetry() {
        return canRetry;
    }

    public String getVip() {
        return vip;
    }

    public int getStatus() {
        return status;
    }

    private int role;
    /**
     * The explicit 0 equals Java's default for int, so getRoomMute and getRoomBrb read 0 until
     * something writes these fields; the class has no setter for either.
     */
    private int roomMute = 0;
    private int roomBrb = 0;

    private String url;

    /**
     * url and url2 are plain Strings with getters only; neither is checked or combined here.
     */
    private String url2;
    private RoomBean room;

    private String image;

    /**
     * Three gift-related lists coexist: gifts is flat, gifts_new groups Gifts into NewGiftBean
     * entries that carry a name and timeout, and message_style lists chat styles.
     */
    private List<Gifts> gifts;
    private List<MessageStyle> message_style;
    private List<NewGiftBean> gifts_new;

    private String discoverMessage;
    private String discoverStatus;
    private long discoverAgoraId;
    private String discoverImage;
    private String discoverUsername;


    public int getTier() {
        return tier;
    }

    /**
     * Returns follow, which is declared further down; a method may refer to a field declared later
     * in the class.
     */
    public List<String> getFollow() {
        return follow;
    }

    public PkBean getPk() {
        return pk;
    }

    public String getVipGroup() {
        return vipGroup;
    }

    public String getLockMessage2() {
        return lockMessage2;
    }

    public String getLockMessage() {
        return lockMessage;
    }

    public int getWebGameStatus() {
        return webGameStatus;
    }

    public int getRoomBrb() {
        return roomBrb;
    }

    public int getRoomMute() {
        return roomMute;
    }

    /**
     * The getter name differs from the field: getShow_slot returns slot_status, so search for both
     * names when renaming either.
     */
    public int getShow_slot() {
        return slot_status;
    }

    public String getSlot_url() {
        return slot_url;
    }

    public String getReseller() {
        return reseller;
    }

    public int getType() {
        return type;
    }

    public int getIsSub() {
        return isSub;
    }

    public int getJoinCooldown() {
        return joinCooldown;
    }

    public wishBean getWish() {
        return wish;
    }

    public int getLock() {
        return lock;
    }

    public int getLockMute() {
        return lockMute;
    }

    public String getLockInfo() {
        return lockInfo;
    }

    public int getLockBlur() {
        return lockBlur;
    }

    public int getLockMode() {
        return lockMode;
    }

    public String getLockUuid() {
        return lockUuid;
    }

    public int getLockValue() {
        return lockValue;
    }

    public int getGoal() {
        return goal;
    }

    public String getGoalMessage() {
        return goalMessage;
    }

    public String getTalker_badge1() {
        return talker_badge1;
    }

    public String getTalker_badge2() {
        return talker_badge2;
    }

    public int getHD() {
        return HD;
    }

    public int getInvisible() {
        return invisible;
    }

    public String getInvisibleMsg() {
        return invisibleMsg;
    }

    public int getRole() {
        return role;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl2() {
        return url2;
    }

    public RoomBean getRoom() {
        return room;
    }

    public String getImage() {
        return image;
    }

    private List<String> follow;

    public List<Gifts> getGifts() {
        return gifts;
    }

    public List<DiamondsBean> getDiamonds() {
        return diamonds;
    }

    public List<MessageStyle> getMessage_style() {
        return message_style;
    }

    public List<NewGiftBean> getGifts_new() {
        return gifts_new;
    }

    public String getDiscoverMessage() {
        return discoverMessage;
    }

    public String getDiscoverStatus() {
        return discoverStatus;
    }

    /**
     * discoverAgoraId is already a long, unlike the String Agora ids in RoomBean that need getUid1
     * and getUid2 to convert them.
     */
    public long getDiscoverAgoraId() {
        return discoverAgoraId;
    }

    public String getDiscoverImage() {
        return discoverImage;
    }

    public String getDiscoverUsername() {
        return discoverUsername;
    }

    public String getDiscoverNickname() {
        return discoverNickname;
    }

    /**
     * discoverAmount is a String, so any numeric use needs parsing by the caller.
     */
    public String getDiscoverAmount() {
        return discoverAmount;
    }

    private String discoverNickname;
    private String discoverAmount;

    public int getCurrent() {
        return current;
    }

    public void setCanRetry(boolean canRetry) {
        this.canRetry = canRetry;
    }

    public void setDiamonds(List<DiamondsBean> diamonds) {
        this.diamonds = diamonds;
    }

    public void setFollow(List<String> follow) {
        this.follow = follow;
    }

    public void setIsSub(int isSub) {
        this.isSub = isSub;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public void setRoom(RoomBean room) {
        this.room = room;
    }

    public void setTier(int tier) {
        this.tier = tier;
    }

    public void setPk(PkBean pk) {
        this.pk = pk;
    }

    public void setHD(int HD) {
        this.HD = HD;
    }

    /**
     * Gifts is an inner class, not static: creating one needs an enclosing instance, as in
     * liverBean.new Gifts(). Java serialization of a Gifts also writes that enclosing LiverBean
     * through the hidden outer reference. NewGiftBean also stores lists of this type.
     */
    public class Gifts implements Serializable {
        private String id;
        private String name;
        /**
         * amount is kept as text, so a price check must parse it, and a non-numeric value fails
         * only in that caller.
         */
        private String amount;
        private String icon;
        private String type;
        private String source;
        private String source_2;
        private int seconds;
        private int isLock;
        private int filter;
        /**
         * getFreeGiftUUID returns this array itself, so a caller that changes an element changes
         * the gift's data.
         */
        private String[] freeGiftUUID;
        private String gamePlatform;
        private String source_little;
        private String tips;
        private String url;
        private int joyGameID;
        /**
         * joyGameID, gamePlatform, freeGiftUUID, tips, source_little and url have getters only.
         */
        public int getJoyGameID(){return joyGameID;}
        public String getGamePlatform(){return gamePlatform;}
        public String[] getFreeGiftUUID() { return freeGiftUUID;}
        public String getTips(){return tips;}
        public String getSource_little(){return source_little;}
        public String getUrl() {
            return url;
        }
        public int getIsLock() {
            return isLock;
        }
        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }

        public String getIcon() {
            return icon;
        }

        public String getType() {
            return type;
        }
        public int getFilter() {
            return filter;
        }

        public String getSource() {
            return source;
        }

        public String getSource_2() {
            return source_2;
        }

        public int getSeconds() {
            return seconds;
        }

        /**
         * Setters exist only for id, name, amount, icon, type, source, source_2, isLock, filter
         * and seconds.
         */
        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setSource(String source) {
            this.source = source;
        }
        /**
         * The parameter is named type, but it writes isLock, not the type field.
         */
        public void setIsLock(int type){this.isLock=type;}

        public void setFilter(int filter) {
            this.filter = filter;
        }

        public void setSource_2(String source_2) {
            this.source_2 = source_2;
        }

        public void setSeconds(int seconds) {
            this.seconds = seconds;
        }
    }

    /**
     * Also an inner class, so each instance carries a reference to an enclosing LiverBean; its
     * three fields have getters only.
     */
    public class wishBean implements Serializable {
        private String desc;
        private int cnt;
        private String giftId;

        public String getDesc() {
            return desc;
        }

        public int getCnt() {
            return cnt;
        }

        public String getGiftId() {
            return giftId;
        }
    }


    /**
     * Static nested, so instances stand alone; the field pairs ending in 1 and 2 describe the
     * first and second talker, in the same layout as LiveBean.
     */
    public static class RoomBean implements Serializable {
        private String agora_uid1;
        private String agora_uid2;
        private String talker_icon1;
        private String talker_icon2;
        private int talker_id1;
        private int talker_id2;
        private String talker_nickname1;
        private String talker_nickname2;
        private String talker_username1;
        private String talker_username2;
        /**
         * The vip strings have getters but no setters, unlike the other talker fields.
         */
        private String talker_vip1;
        private String talker_vip2;

        /**
         * Parses agora_uid1 to long: null or empty gives 0, "1001" gives 1001, and non-numeric
         * text such as "abc" makes Long.parseLong throw NumberFormatException.
         */
        public long getUid1() {
            if (!TextUtils.isEmpty(agora_uid1)) {
                return Long.parseLong(agora_uid1);
            }
            return 0;
        }

        /**
         * Applies the getUid1 rule to agora_uid2; the emptiness check comes first because
         * Long.parseLong rejects null and empty text.
         */
        public long getUid2() {
            if (!TextUtils.isEmpty(agora_uid2)) {
                return Long.parseLong(agora_uid2);
            }
            return 0;
        }

        public String getAgora_uid1() {
            return agora_uid1;
        }

        public String getAgora_uid2() {
            return agora_uid2;
        }

        public String getTalker_icon1() {
            return talker_icon1;
        }

        public String getTalker_icon2() {
            return talker_icon2;
        }

        public int getTalker_id1() {
            return talker_id1;
        }

        public int getTalker_id2() {
            return talker_id2;
        }

        public String getTalker_nickname1() {
            return talker_nickname1;
        }

        public String getTalker_nickname2() {
            return talker_nickname2;
        }

        public String getTalker_username1() {
            return talker_username1;
        }

        public String getTalker_username2() {
            return talker_username2;
        }

        public String getTalker_vip1() {
            return talker_vip1;
        }

        public String getTalker_vip2() {
            return talker_vip2;
        }


        public void setAgora_uid1(String agora_uid1) {
            this.agora_uid1 = agora_uid1;
        }

        public void setAgora_uid2(String agora_uid2) {
            this.agora_uid2 = agora_uid2;
        }

        public void setTalker_icon1(String talker_icon1) {
            this.talker_icon1 = talker_icon1;
        }

        public void setTalker_icon2(String talker_icon2) {
            this.talker_icon2 = talker_icon2;
        }

        public void setTalker_id1(int talker_id1) {
            this.talker_id1 = talker_id1;
        }

        public void setTalker_id2(int talker_id2) {
            this.talker_id2 = talker_id2;
        }

        public void setTalker_nickname1(String talker_nickname1) {
            this.talker_nickname1 = talker_nickname1;
        }

        public void setTalker_nickname2(String talker_nickname2) {
            this.talker_nickname2 = talker_nickname2;
        }

        public void setTalker_username1(String talker_username1) {
            this.talker_username1 = talker_username1;
        }

        public void setTalker_username2(String talker_username2) {
            this.talker_username2 = talker_username2;
        }
    }

    /**
     * A read-only style entry: every field has a getter only, and size is a String, so any numeric
     * font size needs parsing by the caller.
     */
    public static class MessageStyle implements Serializable {
        private String size;
        private String font;
        private String color;
        private String role;
        private int id;

        public String getSize() {
            return size;
        }

        public String getFont() {
            return font;
        }

        public String getColor() {
            return color;
        }

        public String getRole() {
            return role;
        }

        public int getId() {
            return id;
        }

    }

    /**
     * One ranking row with an int uid, a username and an int diamond count; LiverBean.getDiamonds
     * returns the list of these rows.
     */
    public static class DiamondsBean implements Serializable {
        private int uid;
        private String username;
        private int diamonds;

        public int getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public int getDiamonds() {
            return diamonds;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setDiamonds(int diamonds) {
            this.diamonds = diamonds;
        }
    }

    @Override
    public String toString() {
        // Unlike the hand-written toString methods of the message beans, this one passes the whole
        // object to GsonUtil.toJson.
        return GsonUtil.toJson(this);
    }
}
