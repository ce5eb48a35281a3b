/*
 * Describes one chat message read from JSON, with sender, a numeric type code kept as a string,
 * text, media and gift fields, plus a nested Extra for attachment data. It implements
 * MultiItemEntity so a list adapter can choose a row layout from getItemType, which maps the type
 * code and the sender flag to a view type number. Many fields have only getters, among them room,
 * url, title, message2, giftID, samePrice, named_pricing, msg_type_id, groupId and extra.
 */
package com.zenrafen.live.cam.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenrafen.live.cam.utils.RongJsonUtil;

import java.io.Serializable;

public class ChatRongJsonBean implements Serializable, MultiItemEntity {

	private String amount;
	private String name;

	private String title;
	private String message2;
	private String url;


	private String room;
	private String username;
	private String nickname;

	// 当前消息对应用户的uid
	private String nowMessageUid;

	public String getNowMessageUid() {
		return nowMessageUid;
	}

	public void setNowMessageUid(String nowMessageUid) {
		this.nowMessageUid = nowMessageUid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	private String avatar;
	private String type;
	private String message;
	private Extra extra;

	/**
	 * timestamp is text while date is a boxed Long that may be null. Neither is derived from the
	 * other here.
	 */
	private String timestamp;

	public int getItemStatus() {
		return itemStatus;
	}

	public void setItemStatus(int itemStatus) {
		this.itemStatus = itemStatus;
	}

	/**
	 * itemStatus is stored on its own and does not affect getItemType.
	 */
	private int itemStatus;
	private int duration;
	private Long date;
	// 发送端  0为本人，1为他人
	private int sender;

	private String named_pricing;

	public String getNamed_pricing() {
		return named_pricing;
	}

	private int msg_type_id;

	public int getMsg_type_id() {
		return msg_type_id;
	}

	public Extra getExtra() {
		return extra;
	}


	/**
	 * type is parsed again for each comparison, so a null or non-numeric type throws
	 * NumberFormatException. The first matching branch wins, and a code that matches no branch
	 * gives -1.
	 */
	@Override
	public int getItemType() {
		// isSelf is 1 when sender is 0 (own message) and 0 otherwise. Own messages get 1, 2, 4, 7
		// or 12 and others 0, 3, 5, 8 or 13.
		int isSelf = 1;
		// Any sender other than 0, not just 1, counts as another user.
		if (sender == 0) {
			isSelf = 1;
		} else {
			isSelf = 0;
		}
		// Plain text returns isSelf itself: 1 for own messages and 0 for others.
		if (Integer.parseInt(type) == RongJsonUtil.rongCodeTextInt) {
			return isSelf;
		} else if ((Integer.parseInt(type) == RongJsonUtil.rongCodeGiftInt) || (Integer.parseInt(type) == RongJsonUtil.rongCodeO)
				|| (Integer.parseInt(type) == RongJsonUtil.rongCodem0) || (Integer.parseInt(type) == RongJsonUtil.rongCodeg0)) {
			// Example: a rongCodeGiftInt message with sender 1 yields 3, and the same message with
			// sender 0 yields 2.
			return isSelf == 0 ? 3 : 2;
		} else if (Integer.parseInt(type) == RongJsonUtil.rongCodeImage) {
			// Image messages give 4 for own and 5 for others.
			return isSelf == 0 ? 5 : 4;
		} else if ((Integer.parseInt(type) == RongJsonUtil.rongCodeVideoTypeOneInt) || (Integer.parseInt(type) == RongJsonUtil.rongCodeR)
				|| (Integer.parseInt(type) == RongJsonUtil.rongCodeVideoTypeTwoInt) || (Integer.parseInt(type) == RongJsonUtil.rongCodeW)
				|| (Integer.parseInt(type) == RongJsonUtil.rongCodeUnlockedVideo) || (Integer.parseInt(type) == RongJsonUtil.rongCodeT)) {
			// These six codes share view types 7 for own and 8 for others.
			return isSelf == 0 ? 8 : 7;
		} else if ((Integer.parseInt(type) == RongJsonUtil.rongCodePaidVideo) || (Integer.parseInt(type) == RongJsonUtil.rongCodePaidCallInt)
				|| (Integer.parseInt(type) == RongJsonUtil.rongCodePaidVideoAlt) || (Integer.parseInt(type) == RongJsonUtil.rongCodeVideoUnavailable)
				|| (Integer.parseInt(type) == RongJsonUtil.rongCodek0) || (Integer.parseInt(type) == RongJsonUtil.rongCoded0)) {
			// These six codes share 12 for own and 13 for others.
			return isSelf == 0 ? 13 : 12;
		} else if (Integer.parseInt(type) == RongJsonUtil.rongCodee0) {
			// The types 16, 17, 57 and 18 from here on ignore sender, so own and other messages
			// get the same view type.
			return 16;
		} else if (Integer.parseInt(type) == RongJsonUtil.rongCodef0) {
			return 17;
		} else if ((Integer.parseInt(type) == RongJsonUtil.rongCodei0) || (Integer.parseInt(type) == Integer.parseInt(RongJsonUtil.rongCodej0))
				) {
			// rongCodej0 is a String constant, so it is parsed before the comparison, unlike the
			// other codes.
			return 57;
		}else if(Integer.parseInt(type) == RongJsonUtil.rongCodeNoticeInt || Integer.parseInt(type) == RongJsonUtil.rongCodeS || Integer.parseInt(type) == RongJsonUtil.rongCodeV || Integer.parseInt(type) == RongJsonUtil.rongCodeLa || Integer.parseInt(type) == RongJsonUtil.rongCodeh0 || Integer.parseInt(type) == RongJsonUtil.rongCodeN){
			// These six codes all map to 18.
			return 18;
		}
		// -1 tells the caller the type code is not recognized.
		return -1;

	}


	public void setDate(Long date) {
		this.date = date;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public Long getDate() {
		return date;
	}

	public int getDuration() {
		return duration;
	}

	public int getSender() {
		return sender;
	}

	public void setSender(int sender) {
		this.sender = sender;
	}


	public String getMessage2() {
		return message2;
	}


	public String getGiftID() {
		return giftID;
	}

	private String giftID;


	public int getSamePrice() {
		return samePrice;
	}

	private int samePrice;


	public String getRoom() {
		return room;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAmount() {
		return amount;
	}


	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getUsername() {
		return this.username;
	}

	private String gender;

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * username2 is separate from username, and each has its own getter and setter.
	 */
	public String getUsername2() {
		return this.username2;
	}

	public void setUsername2(String username) {
		this.username2 = username;
	}

	private String username2;

	private String image;


	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	private String badge;

	public String getBadge() {
		return badge;
	}

	public void setBadge(String badge) {
		this.badge = badge;
	}


	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	private String vip;

	private String like;

	public String getLike() {
		return like;
	}

	public void setLike(String like) {
		this.like = like;
	}

	private String groupId;

	public String getGroupId() {
		return groupId;
	}


	/**
	 * Non-static inner class carrying attachment data: message, story id, photo, video, pid, sub,
	 * price, cover, avatar and host. It offers getters only, and message1 has no accessor at all.
	 */
	public class Extra implements Serializable {
		private String message;
		private String message1;
		private String storyId;
		private String photo;
		private String video;
		private int pid;
		private String sub;
		private int price;
		private String cover;
		private String avatar;
		private String host;


		public String getMessage() {
			return message;
		}

		public String getPhoto() {
			return photo;
		}

		public String getHost() {
			return host;
		}

		public String getVideo() {
			return video;
		}

		public String getAvatar() {
			return avatar;
		}

		public String getCover() {
			return cover;
		}

		public int getPrice() {
			return price;
		}

		public int getPid() {
			return pid;
		}

		public String getStoryId() {
			return storyId;
		}

		public String getSub() {
			return sub;
		}
	}
}
