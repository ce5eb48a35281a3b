package com.zenrafen.live.cam.ui.rongmsg;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The chat list of the call screen: a ListView of LiveChatAdapter rows.
 */
public class RyChatListView extends ListView {

    public RyChatListView(Context context) {
        super(context);
    }

    public RyChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RyChatListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
