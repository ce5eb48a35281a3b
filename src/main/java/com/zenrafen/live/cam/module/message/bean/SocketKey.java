/*
 * Collects the string names of socket events and commands: connection events such as login, online
 * check and push, room join and quit, chat and private message channels, and many command names
 * with a cmd- prefix. SocketPush.DataBean.getType falls back to ONE_ON_ONE when its type is null.
 */
package com.zenrafen.live.cam.module.message.bean;

public class SocketKey {
    /**
     * A final String field set from a literal is a compile-time constant, so the compiler copies
     * its value into every class that uses it; changing one means recompiling those users.
     */
    public static final String EVENT_EMIT       = "cmd";
    public static final String EVENT_LOGIN      = "authentication";
    public static final String EVENT_ONLINE     = "isOnline";
    public static final String EVENT_PUSH       = "apns";
    public static final String EVENT_VIDEREDEEM = "cmd-video-redeem";

    public static final String JOIN_ROOM       = "join"; /*加入群聊 创建群id*/
    public static final String QUIT_ROOM       = "quit"; /*退出群聊 创建群id*/
    public static final String ON_CHATROOM     = "chat_room"; /*群聊接受*/
    public static final String ON_MESSAGE      = "private_message"; /*私人接收*/

    public static final String DISCOVERCALL_EMPTY_TYPE       = "empty_type";
    public static final String DISCOVERCALL_FINISH_TYPE       = "finish_type";

    public static final String CMD_LOGOUT          = "cmd-logout"; /*退群发送*/
    public static final String CMD_SYSTEM_ALERT    = "cmd-system-alert"; /*退群和系统接收*/
    public static final String CMD_DAILY_REWARDS    = "cmd-daily-rewards"; /*退群和签到接收*/
    public static final String CMD_INVITE_BROADCAST    = "cmd-invite-broadcast"; /*退群和邀请成功广播*/


    public static final String DISCOVER_CALL = "discovery-call"; /*发现页呼叫*/
    public static final String DISCOVER_ANSWER = "discovery-answer"; /*主播页应答*/
    public static final String CMD_DISOVER_ALERT = "cmd-discover-alert"; /*开播人数提示*/
    public static final String DISCOVER_CALL_SELF = "discovery-call-self"; /*发现页呼叫回收*/
    public static final String CMD_DISOVER_REDEEM  = "cmd-discover-redeem"; /*主播页的呼叫提示*/
    public static final String CMD_INVITE_ROOM  = "cmd-invite-room"; /*发现 广播邀请*/

    public static final String ONE_ON_ONE = "one-on-one";
    public static final String listen_2p_invite = "listen-2p-invite";

    /**
     * This field and several below are static but not final, so they are not compile-time
     * constants. They cannot serve as switch case labels, and any assignment to one changes the
     * value that every reader sees.
     */
    public static String group = "group"; /*群聊接受*/
    public static String cmd_add_bouncer = "cmd-add-bouncer"; /*群聊加人*/
    public static final String system = "system"; /*系统接收*/
    public static String cmd_email_verify = "cmd-email-verify"; /*email验证*/
    public static String cmd_update_ustatus = "cmd-update-ustatus"; /*输入框广播*/

    public static String cmd_pk = "pk";       /*pk*/
    public static String pp_call = "ppc-icon";       /*点对点*/
    public static String PPANSWER = "pp-answer";  /*点对点应答*/

    public static final String STORY_LIKE = "story-like"; /*story点赞*/

    public static final String VIDEO_CHECK = "videoCheck"; /*视频面试*/
    public static final String UACTIVITY_VIDEO = "uactivity-video"; /*主播端视频通话邀请*/
    public static final String cmd_check_2p_status = "cmd-check-2p-status";/*2P查询状态*/

}
