/*
 * Builds one gift-recipient value from a login record, a socket message or a live-room record, and
 * carries it between Android components as either a Parcelable or a Serializable. Each factory
 * fills only the fields its source provides, and the rest keep their defaults: uid 0, diamonds 0,
 * followStatus -1 and type 0. The three getGift* overrides expose nickname, icon and username to
 * the base type that NewGiftDialog declares. The Parcel constructor and writeToParcel must handle
 * the same seven fields in the same order, and CREATOR sends unparceling through that constructor.
 */
package com.zenrafen.live.cam.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zenrafen.live.cam.common.dialog.NewGiftDialog;

import java.io.Serializable;
import java.util.List;

/**
 * Gift-target user built from several sources. The parcel carries username, nickname, icon, uid,
 * diamonds, followStatus and type.
 */
public class SimpleUserBean extends NewGiftDialog.BaseGiftUser implements Serializable, Parcelable {

    public String username;
    public String nickname;
    public String icon;
    public long uid;
    public int diamonds;
    /**
     * Keeps -1 unless a factory sets it; only create(UserLoginBean, long) changes it, to 1.
     */
    public int followStatus = -1;
    /**
     * Only the LiverBean factory sets this, to 0, 1 or 2 depending on which branch matched; every
     * other path leaves 0.
     */
    public int type = 0;

    public SimpleUserBean() {
    }

    /**
     * uid comes from the caller instead of the bean, followStatus is forced to 1 and type stays 0.
     */
    public static SimpleUserBean create(UserLoginBean bean, long uid) {
        SimpleUserBean simpleUserBean = new SimpleUserBean();
        simpleUserBean.username = bean.getUuid2();
        simpleUserBean.nickname = bean.getNickname();
        simpleUserBean.icon = bean.getImageUrl();
        simpleUserBean.uid = uid;
        simpleUserBean.diamonds = bean.getDiamonds();
        simpleUserBean.followStatus = 1;
        return simpleUserBean;
    }

    /**
     * The username is the message's recipient field, because getUuid2 returns 'to'.
     * getSocketDataBean() is dereferenced twice, so the message must carry a data payload. The uid
     * and diamonds stay 0 and followStatus stays -1.
     */
    public static SimpleUserBean parseFromRoomBean(SocketBean socketBean) {
        SimpleUserBean simpleUserBean = new SimpleUserBean();
        simpleUserBean.username = socketBean.getUuid2();
        simpleUserBean.nickname = socketBean.getSocketDataBean().getNickname();
        simpleUserBean.icon = socketBean.getSocketDataBean().getAvatar();
        return simpleUserBean;
    }

    @Override
    public String getGiftNickName() {
        return nickname;
    }

    @Override
    public String getGiftUserIcon() {
        return icon;
    }

    @Override
    public String getGiftUserName() {
        return username;
    }

    /**
     * Tries the first talker slot, the second talker slot, the pk opponent and then a discover
     * match, and the first hit wins; null comes back when none match. An agoraId of 0 never
     * matches the first three. The discover branch ignores agoraId and fires whenever the discover
     * status is "2" and the discover agora id is nonzero. Example: uid1=5, uid2=7, agoraId=7 gives
     * the second slot with uid 7 and type 0.
     */
    public static SimpleUserBean create(LiverBean bean, long agoraId) {
        LiverBean.RoomBean room = bean.getRoom();
        List<LiverBean.DiamondsBean> list = bean.getDiamonds();
        SimpleUserBean simpleUserBean = null;
        if (room.getUid1() == agoraId && agoraId != 0) {
            simpleUserBean = new SimpleUserBean();
            simpleUserBean.username = room.getTalker_username1();
            simpleUserBean.nickname = room.getTalker_nickname1();
            simpleUserBean.icon = room.getTalker_icon1();
            simpleUserBean.uid = room.getUid1();
            simpleUserBean.type = 0;
        } else if (room.getUid2() == agoraId && agoraId != 0) {
            simpleUserBean = new SimpleUserBean();
            simpleUserBean.username = room.getTalker_username2();
            simpleUserBean.nickname = room.getTalker_nickname2();
            simpleUserBean.icon = room.getTalker_icon2();
            simpleUserBean.uid = room.getUid2();
            simpleUserBean.type = 0;
        } else if (bean.getPk().getAgoraId() == agoraId && agoraId != 0) {
            // pk 匹配
            simpleUserBean = new SimpleUserBean();
            // The pk branch runs only after both talker slots have failed to match.
            simpleUserBean.username = bean.getPk().getUsername();
            simpleUserBean.nickname = bean.getPk().getNickname();
            simpleUserBean.icon = bean.getPk().getAvatar();
            simpleUserBean.uid = bean.getPk().getAgoraId();
            // Type 1 marks a pk match, 0 a talker slot and 2 a discover match.
            simpleUserBean.type = 1;
        } else if (TextUtils.equals(bean.getDiscoverStatus(), "2") && bean.getDiscoverAgoraId() != 0) {
            // Discover match
            simpleUserBean = new SimpleUserBean();
            simpleUserBean.username = "";
            simpleUserBean.username = bean.getDiscoverUsername();
            simpleUserBean.nickname = bean.getDiscoverNickname();
            simpleUserBean.icon = bean.getDiscoverImage();
            simpleUserBean.uid = bean.getDiscoverAgoraId();
            // The uid here is the discover agora id, which can differ from the agoraId argument.
            simpleUserBean.type = 2;
        }
        // Takes diamonds from the first list entry whose username equals the chosen user's, and
        // leaves 0 when no entry matches. When a user was chosen, the list and each entry's
        // username up to the match must be non-null, because getUsername().equals is called on
        // them.
        if (simpleUserBean != null) {
            for (LiverBean.DiamondsBean diamondsBean : list) {
                if (diamondsBean.getUsername().equals(simpleUserBean.username)) {
                    simpleUserBean.diamonds = diamondsBean.getDiamonds();
                    break;
                }
            }
        }
        return simpleUserBean;
    }

    /**
     * Leaves uid and diamonds at 0, followStatus at -1 and type at 0.
     */
    public SimpleUserBean(String username, String nickname, String icon) {
        this.username = username;
        this.nickname = nickname;
        this.icon = icon;
    }

    /**
     * The read order must mirror writeToParcel exactly: moving a single read shifts every value
     * after it, for example an int read where a long was written.
     */
    public SimpleUserBean(Parcel in) {
        username = in.readString();
        nickname = in.readString();
        icon = in.readString();
        uid = in.readLong();
        diamonds = in.readInt();
        followStatus = in.readInt();
        type = in.readInt();
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshaled by this Parcelable object instance.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written. May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the parcel layout that the Parcel constructor reads back.
        dest.writeString(username);
        dest.writeString(nickname);
        dest.writeString(icon);
        dest.writeLong(uid);
        dest.writeInt(diamonds);
        dest.writeInt(followStatus);
        dest.writeInt(type);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<SimpleUserBean> CREATOR = new Creator<SimpleUserBean>() {
        @Override
        public SimpleUserBean createFromParcel(Parcel in) {
            return new SimpleUserBean(in);
        }

        @Override
        public SimpleUserBean[] newArray(int size) {
            return new SimpleUserBean[size];
        }
    };
}
