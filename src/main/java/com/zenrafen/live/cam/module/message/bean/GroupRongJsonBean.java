/*
 * Holds one group chat message as a flat record whose fields cover many message kinds, such as
 * text, gifts, funding, votes and a ranked list, and a given message fills only the fields its
 * kind uses. Values come in through Gson deserialization, as the annotation on groupIcon shows, or
 * through the setters. They go out through the getters and through toString. Two getters,
 * getGender and getType, fill in a default and store it, so reading them changes the object.
 * Nested types hold list entries: vote options that can also cross an Android Parcel, entries for
 * the list field, a wrapper pairing such entries with a sum, and a vote record.
 */
package com.zenrafen.live.cam.module.message.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.zenrafen.live.cam.utils.GsonUtil;
import com.zenrafen.live.cam.utils.RongJsonUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 群聊消息对象
 */
public class GroupRongJsonBean implements Serializable, MultiItemEntity {
    /**
     * Has a getter and a setter but nothing else in this class reads it, so its meaning is set
     * entirely by callers; it starts at 0.
     */
    private int itemStatus;
    private String cut;
    private String desc;
    private int duration;
    private String from;
    private String fromUsername;
    private String funding_id;
    private List<String> funding_users;
    private String gender;
    private String gift;
    private String giftID;
    private String groupId;

    /**
     * Returns the stored list reference, not a copy, so edits by the caller change this message.
     * It is null when the JSON had no "at" key, and the field has no setter in this class.
     */
    public List<String> getAt() {
        return at;
    }

    /**
     * 群名称
     */
    private String groupName;
    /**
     * Gson reads either the "groupAvatar" or the "groupIcon" key into this field and writes it
     * back out only under "groupAvatar". Payloads using either name therefore land in the same
     * place.
     */
    @SerializedName(alternate = {"groupIcon"}, value = "groupAvatar")
    private String groupIcon;
    private String groupType;
    private String host;
    private String image;
    private int isSub;
    private int joined;
    private String like;
    /**
     * Entries are Top3Bean objects; getList and setList share the same list reference.
     */
    private List<Top3Bean> list;
    private String nowMessageUid;
    private String message;
    private String name;
    private String nickname;
    private String room;
    private int sender;
    private int tier;
    private String time;
    private String timestamp;
    private String title;
    private String to;
    private String url;
    private String username;
    private String price;
    private String username2;
    private String amount;
    private String avatar;
    private String vip;
    private String username_newOwner;
    private String type;
    private String expire;
    /**
     * Like giftID, fromUsername, price, expire, count and uuid's neighbours without setters, this
     * value can only be filled by deserialization or reflection, since this class gives it no
     * setter.
     */
    private String messageId;
    //投票字段
    private int voteStatus;
    /**
     * voteId and voteStatus are ints, so a message with no vote data reads them as 0.
     */
    private int voteId;
    /**
     * Vote options in the order received. getOptions hands out the live list, so ticking an option
     * through OptionsBean.setCheck changes this message's copy.
     */
    private List<OptionsBean> options;
    private List<String> at;
    private String uuid;
    private String count;
    private String badge;

    public String getCount() {
        return count;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }

    public String getAmount() {
        return amount;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBadge() {
        return badge;
    }

    public String getCut() {
        return cut;
    }

    public String getDesc() {
        return desc;
    }

    public int getDuration() {
        return duration;
    }

    public String getExpire() {
        return expire;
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

    public List<String> getFunding_users() {
        return funding_users;
    }

    public String getGender() {
        // TextUtils.isEmpty is true for both null and "", and the default is written back into the
        // field. For example, a message parsed without a gender key returns "0" here, and from
        // then on the field itself holds "0", which toString also shows.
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

    public String getGroupIcon() {
        return groupIcon;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupType() {
        return groupType;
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

    public int getItemStatus() {
        return itemStatus;
    }

    public int getJoined() {
        return joined;
    }

    public String getLike() {
        return like;
    }

    public List<Top3Bean> getList() {
        return list;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNowMessageUid() {
        return nowMessageUid;
    }

    public String getRoom() {
        return room;
    }

    public int getSender() {
        return sender;
    }

    public int getTier() {
        return tier;
    }

    public String getTime() {
        return time;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public String getTo() {
        return to;
    }

    public String getType() {
        // Same pattern as getGender: a null or empty type is replaced by RongJsonUtil.rongCodeLt
        // and stored. Callers switching on the type therefore never see null.
        if (TextUtils.isEmpty(type)) {
            type = RongJsonUtil.rongCodeLt;
        }
        return type;
    }

    public String getUrl() {
        return url;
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

    public String getVip() {
        return vip;
    }

    public int getVoteId() {
        return voteId;
    }

    public int getVoteStatus() {
        return voteStatus;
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

    public void setCut(String cut) {
        this.cut = cut;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setFunding_id(String funding_id) {
        this.funding_id = funding_id;
    }

    public void setFunding_users(List<String> funding_users) {
        this.funding_users = funding_users;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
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

    public void setItemStatus(int itemStatus) {
        this.itemStatus = itemStatus;
    }

    public void setJoined(int joined) {
        this.joined = joined;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public void setList(List<Top3Bean> list) {
        this.list = list;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNowMessageUid(String nowMessageUid) {
        this.nowMessageUid = nowMessageUid;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setSender(int sender) {
        this.sender = sender;
    }

    public void setTier(int tier) {
        this.tier = tier;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setusername_newOwner(String username_newOwner) {
        this.username_newOwner = username_newOwner;
    }

    @Override
    public String toString() {
        // The JSON form is built from the current field values. It therefore shows defaults that
        // getGender or getType have already stored, and omits nothing this class declares.
        return GsonUtil.toJson(this);
    }

    @Override
    public int getItemType() {
        // Every instance reports view type 0, so a BaseRecyclerViewAdapterHelper multi-item
        // adapter treats all group messages as one layout type. Telling kinds apart has to rely on
        // other fields such as type.
        return 0;
    }

    /**
     * One vote option with its vote count. It is Serializable and also Parcelable, so it can
     * travel in an Intent or Bundle either way. The isCheck flag rides along in both forms.
     */
    public static class OptionsBean implements MultiItemEntity, Serializable, Parcelable {
        private int option_id;
        private String vote_option;
        private int votes;
        //加个标记记录
        private boolean isCheck;

        public int getOption_id() {
            return option_id;
        }

        public String getVote_option() {
            return vote_option;
        }

        public int getVotes() {
            return votes;
        }

        @Override
        public int getItemType() {
            return 0;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order (int, String, int, byte) is the wire format. The Parcel constructor
            // must read the same order, or every field after a mismatch is read from the wrong
            // bytes.
            dest.writeInt(this.option_id);
            dest.writeString(this.vote_option);
            dest.writeInt(this.votes);
            // A Parcel here carries the boolean as one byte, 1 for true and 0 for false.
            dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        }

        /**
         * This is the only constructor, so a no-arg constructor does not exist for this type.
         * Reading back mirrors writeToParcel, and any non-zero byte counts as checked.
         */
        public OptionsBean(Parcel in) {
            this.option_id = in.readInt();
            this.vote_option = in.readString();
            this.votes = in.readInt();
            this.isCheck = in.readByte() != 0;
        }

        /**
         * Android looks up this static CREATOR field by name to rebuild OptionsBean objects and
         * arrays from a Parcel. Removing or renaming it breaks unparcelling.
         */
        public static final Creator<OptionsBean> CREATOR = new Creator<OptionsBean>() {
            @Override
            public OptionsBean createFromParcel(Parcel source) {
                return new OptionsBean(source);
            }

            @Override
            public OptionsBean[] newArray(int size) {
                return new OptionsBean[size];
            }
        };
    }

    /**
     * One entry of the outer list field, carrying avatar, diamond, isSub, nickname, tier and
     * username. It reports item type 0 like the outer class.
     */
    public static class Top3Bean implements MultiItemEntity, Serializable {
        private String avatar;
        private int diamond;
        private int isSub;
        private String nickname;
        private int tier;
        private String username;

        public String getAvatar() {
            return avatar;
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
            // The text lists username, nickname, avatar, diamond and isSub but leaves out tier, so
            // two entries differing only in tier print the same.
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


    /**
     * Pairs a list of Top3Bean entries with an int sum. It has getters only, so values arrive
     * through deserialization or reflection.
     */
    public static class Top3 {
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
     * The fields have package access, so other classes in this package can read and write them
     * directly as well as through the accessors.
     */
    public static class VoteBean {
        int option_id;
        String userName;
        int voteId;

        public int getOption_id() {
            return option_id;
        }

        public String getUserName() {
            return userName;
        }

        public int getVoteId() {
            return voteId;
        }

        public void setOption_id(int option_id) {
            this.option_id = option_id;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setVoteId(int voteId) {
            this.voteId = voteId;
        }
    }
}
