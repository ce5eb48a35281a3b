/*
 * Collects many small nested classes. Each is a plain holder whose public fields come from its
 * constructor, and several are empty and carry no data at all. Their fields hold strings, ints and
 * booleans, as well as SocketBean, ChatRongJsonBean, Android Bitmap and TextView, File, and a
 * Message from io.rong.imlib. Only Upload and FollowStatus contain logic beyond assigning fields:
 * Upload remaps one type value, and FollowStatus chooses where its username and nickname come
 * from.
 */
package com.zenrafen.live.cam.model.bean;

import android.graphics.Bitmap;
import android.widget.TextView;

import io.rong.imlib.model.Message;

import java.io.File;

public class EventType {

    static public class Upload {
        public File file;
        public String type;
        public boolean isShare = false;

        /**
         * For example, Upload(f, "-1") stores type "1" with isShare true, while Upload(f, "2")
         * stores "2" with isShare false. A null type is stored as null, because "-1".equals(null)
         * is false.
         */
        public Upload( File file,String type) {
            this.file = file;
            // "-1" marks a shared upload of type "1"
            if ("-1".equals(type)){
                this.type = "1";
                isShare = true;
            }else this.type = type;
        }

    }


    /**
     * Carries a Bitmap together with a path string and a URL string. None of them is checked, so
     * each may be null.
     */
    static public class SetUpdateInfo {
        public Bitmap img;
        public String imagePath;
        public String imgurl;

        public SetUpdateInfo(Bitmap img, String imagePath, String imgurl) {
            this.img = img;
            this.imagePath = imagePath;
            this.imgurl = imgurl;
        }
    }


    static public class StartVideo {
        public String url;

        public StartVideo(String url) {
            this.url = url;
        }
    }

    static public class Sex {
        public int sex;

        public Sex(int sex) {
            this.sex = sex;
        }

    }

    /**
     * MatchSuccsess, PayTimeout, MatchSkip, NoCash, RoomStart, RoomEnd and CashChange all have the
     * same shape, one SocketBean field. Code that needs to tell them apart must use the class, not
     * the contents.
     */
    static public class MatchSuccsess {
        public SocketBean socketBean;
        public MatchSuccsess(SocketBean socketBean) {
            this.socketBean = socketBean;
        }
    }

    static public class PayTimeout{
        public SocketBean socketBean;
        public PayTimeout(SocketBean socketBean) {
            this.socketBean = socketBean;
        }
    }

    static public class MatchSkip {
        public SocketBean socketBean;

        public MatchSkip(SocketBean socketBean) {
            this.socketBean = socketBean;
        }
    }

    static public class NoCash {
        public SocketBean socketBean;

        public NoCash(SocketBean socketBean) {
            this.socketBean = socketBean;
        }
    }

    static public class RoomStart {
        public SocketBean socketBean;

        public RoomStart(SocketBean socketBean) {
            this.socketBean = socketBean;
        }
    }

    static public class RoomEnd{
        public SocketBean socketBean;

        public RoomEnd(SocketBean socketBean) {
            this.socketBean = socketBean;
        }
    }

    static public class CashChange {
        public SocketBean socketBean;

        public CashChange(SocketBean socketBean) {
            this.socketBean = socketBean;
        }
    }

    /**
     * Like InitChatRoom below, this class has both a public roomNo field and a getter that returns
     * it, so reading either gives the same value.
     */
    static public class JoinChatRoom {
        public String roomNo;

        public JoinChatRoom(String roomNo) {
            this.roomNo = roomNo;
        }

        public String getRoomNo() {
            return roomNo;
        }
    }

    static public class InitChatRoom {
        public String roomNo;

        public InitChatRoom(String roomNo) {
            this.roomNo = roomNo;
        }

        public String getRoomNo() {
            return roomNo;
        }
    }


    static public class CloseRoom {


    }
    /**
     * The int passed to the one-argument constructor is stored in isBackLive.
     */
    static public class CloseChatRoom {
        public int isBackLive ;

        public CloseChatRoom(int liveType) {
            this.isBackLive = liveType;
        }
        /**
         * Leaves isBackLive at the int default of 0.
         */
        public CloseChatRoom() {
        }
    }

    static public class CloseChatPart {


    }

    static public class RongConnected {


    }

    static public class ConnectSocket {

    }

    /**
     * The three long values are set together by the constructor. They are primitives, so none can
     * be null.
     */
    static public class CheckLiveSuccess {
        public CheckLiveSuccess(long uid, long trueUid1, long trueUid2) {
            this.uid = uid;
            this.trueUid1 = trueUid1;
            this.trueUid2 = trueUid2;
        }

        public long uid;
        public long trueUid1;
        public long trueUid2;
    }

    static public class RefreshBlock {
        public RefreshBlock(String selfname, String username) {
            this.selfname = selfname;
            this.username = username;
        }

        public String selfname ;
        public String username ;
    }

    static public class ReLoadSayHi {

    }

    static public class ReLoadSecret {
        public int type ;

        public ReLoadSecret(int type) {
            this.type = type;
        }
    }

    static public class updateMessageList {
        public boolean isUpdate;

        public updateMessageList(boolean isUpdate) {
            this.isUpdate = isUpdate;
        }
    }

    static public class BackGroundChange {
    }

    static public class IsBackGroundListener {
        public boolean isBackGround;

        public IsBackGroundListener(boolean isBackGround) {
            this.isBackGround = isBackGround;
        }
    }

    /**
     * The constructor sets only messageGreen. storyId stays null and position stays 0 until code
     * assigns these public fields directly.
     */
    static public class PayPreminuVideo {
        public PayPreminuVideo(ChatRongJsonBean messageGreen) {
            this.messageGreen = messageGreen;
        }

        public ChatRongJsonBean messageGreen;
        public String storyId;
        public int position;
    }

    /**
     * Has the same fields and constructor as PayPreminuVideo above, so storyId and position here
     * also start as null and 0.
     */
    static public class PayPPRVideo {
        public PayPPRVideo(ChatRongJsonBean messageGreen) {
            this.messageGreen = messageGreen;
        }

        public ChatRongJsonBean messageGreen;
        public String storyId;
        public int position;
    }

    static public class SaveMessageUidList {

    }

    static public class UpdateRelationship {
        public String username;
        public UpdateRelationship(String username) {
            this.username = username;
        }
    }

    static public class OnRecallMessage {
        public Message message;
        public OnRecallMessage(Message message) {
            this.message = message;
        }
    }

    static public class LiveRoomMute {
        public boolean isMute;

        public LiveRoomMute(boolean isMute) {
            this.isMute = isMute;
        }
    }


    static public class showGift {

    }

    static public class ReceiveMessGift {
        public ChatRongJsonBean giftmsg;
        public TextView leftmsg;


        public ReceiveMessGift(ChatRongJsonBean giftmsg, TextView leftmsg) {
            this.giftmsg = giftmsg;
            this.leftmsg = leftmsg;
        }
    }
    /**
     * All five values are strings, amount included, so numbers arrive as text. giftUUID refers to
     * the array that was passed in, so later writes into that array show up here.
     */
    static public class SendMessGift {

        public String amount;
        public String type;
        public String giftID;
        public String isType;
        public String[] giftUUID;

        public SendMessGift(String amount, String type, String giftID,String isType ,String[] giftUUID) {
            this.amount = amount;
            this.type = type;
            this.giftID = giftID;
            this.isType = isType;
            this.giftUUID = giftUUID;
        }
    }

    static public class SendGift {
        public String amount;

        public SendGift(String amount) {
            this.amount = amount;
        }
    }

    static public class Preview {
        public int index;

        public Preview(int index) {
            this.index = index;
        }
    }

    static public class SendVideoMsg {
        public Bitmap bitmap;
        public String videoUrl;
        public String type;
        public int videoTime;
        public String diamonds;
        public String content;

        /**
         * The parameters come in the order videoUrl, type, bitmap, videoTime, diamonds, content.
         * content and diamonds are both strings, so swapping them at a call site still compiles.
         */
        public SendVideoMsg(String videoUrl, String type, Bitmap bitmap,  int videoTime,String diamonds,String content) {
            this.videoUrl = videoUrl;
            this.type = type;
            this.bitmap = bitmap;
            this.videoTime = videoTime;
            this.content = content;
            this.diamonds = diamonds;
        }
    }

    static public class SendVideoTip {
        public String msg;
        public String amount;
        public String videoHost;
        public SendVideoTip(String msg, String amount,String videoHost) {
            this.msg = msg;
            this.amount = amount;
            this.videoHost = videoHost;
        }
    }


    /**
     * Unlike PayPreminuVideo, this constructor sets all five fields, and type and position are
     * ints.
     */
    static public class PayVideo {
        public ChatRongJsonBean messageGreen ;
        public String videoUrl ;
        public String videoShareHost ;
        public int type ;
        public int position ;

        public PayVideo(ChatRongJsonBean messageGreen, String videoUrl, String videoShareHost, int type , int position) {
            this.messageGreen = messageGreen;
            this.videoUrl = videoUrl;
            this.videoShareHost = videoShareHost;
            this.type = type;
            this.position = position;
        }
    }

    static public class StoryPlay {
        public String storyId;
        public int lockStatue;
        public StoryPlay(String storyId, int lockStatue) {
            this.storyId = storyId;
            this.lockStatue = lockStatue;
        }
    }

    /**
     * Several classes from here to the end are empty and carry nothing but their class.
     */
    static public class ComePPCall{

    }

    static public class RefreshCamera{

    }

    static public class ToMessage {
    }

    static public class ToEveryOne {
    }

    static public class ChangeUserAuthor {
    }
    static public class MainBuyToken {
    }

    static public class ChangeWork {
        public int type ;
        public ChangeWork(int type) {
            this.type = type;
        }
    }

    static public class FollowStatus {

        /**
         * In this name-only form, user stays null, so getNickname returns "" and getUsername
         * returns the username given here.
         */
        public FollowStatus(String username, boolean isFollow) {
            this.username = username;
            this.isFollow = isFollow;
        }

        /**
         * user must not be null: user.username is read here, and a null user throws
         * NullPointerException. getUsername later reads user.username again, so a change made to
         * the user afterwards shows through getUsername but not through the username field.
         */
        public FollowStatus(SimpleUserBean user, boolean isFollow) {
            this.user = user;
            this.isFollow = isFollow;
            this.username = user.username ;
        }

        /**
         * username and user are package-private, so code outside the package reads them through
         * the getters below.
         */
        String username;
        SimpleUserBean user;
        public boolean isFollow;

        /**
         * For example, new FollowStatus("a", true).getNickname() gives "". With a user whose
         * nickname is "b" it gives "b", and if the user's nickname is null it returns null.
         */
        public String getNickname() {
            return user == null ? "" : user.nickname;
        }

        /**
         * Uses the user's username whenever a user is set, and falls back to the username field
         * otherwise.
         */
        public String getUsername() {
            return user == null ? username : user.username;
        }

    }


    static public class ReFreshList {
    }

    static public class RefreshUserName {
    }

    static public class MainPreview {
        public int index;

        public MainPreview(int index) {
            this.index = index;
        }
    }

    static public class ShowOrHidePPCall {
        public ShowOrHidePPCall(boolean isshow) {
            this.isshow = isshow;
        }

        public boolean isshow;
    }

    static public class FinishMain {
    }


    static public class Disconnect {
    }

    static public class UpdateInfo {
    }

    static public class RefreshBlockActivty {
        public String uuid;

        public RefreshBlockActivty(String uuid) {
            this.uuid = uuid;
        }
    }

    static public class updateSettingUI {
    }
}
