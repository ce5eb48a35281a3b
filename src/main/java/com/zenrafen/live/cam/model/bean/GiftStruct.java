/*
 * Models one gift as shown in the gift picker and turns server-side gift data into lists of these
 * objects. getGiftStructs converts the cached flat list from LocalUserInfo.getGiftsNew.
 * getNewGiftName and getNewGiftBoxList turn a list of gift boxes into tab names and per-tab gift
 * lists that line up by index. Both converters pick fields by matching the incoming type string
 * against SVGA, MP4, LOOT and webGame, and store any other type as Diamond. Static helpers convert
 * durations to display times in milliseconds.
 */
package com.zenrafen.live.cam.model.bean;

import android.text.TextUtils;

import com.zenrafen.live.cam.common.LocalUserInfo;
import com.zenrafen.live.cam.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftStruct implements Comparable<GiftStruct> {
    /**
     * Display names for the built-in gifts; BuildDiamond pairs DiamondName with the Diamond type
     * id.
     */
    public static final String DiamondName = "diamond";
    public static final String CoconutName = "coconut";
    public static final String BallName = "ball";
    public static final String BearName = "bear";
    public static final String CarName = "car";
    public static final String PlaneName = "plane";

    /**
     * Type strings compared with TextUtils.equals against incoming data. Of these, the converters
     * in this class branch only on SVGA, MP4, LOOT and webGame.
     */
    public static final String TTS = "tts";
    public static final String MP4 = "mp4";
    public static final String SVGA = "svga";
    public static final String MASK = "mask";
    public static final String TICKETS = "tickets";
    public static final String LUCKYGIFT = "luckyGift";
    public static final String WHEEL = "wheel";
    public static final String LOOT = "loot";
    public static final String webGame = "webGame";
    public static final String new2P = "new2P";

    /**
     * Numeric type ids held as strings; Diamond ("1") is also the fallback type the converters
     * store for any unmatched type.
     */
    public static final String LOOT_BOXS = "8";
    public static final String Diamond = "1";
    public static final String Coconut = "2";
    public static final String Ball = "3";
    public static final String Bear = "4";
    public static final String Car = "5";
    public static final String Plane = "6";

    public static final int DiamondPrice = 1;
    public static final int CoconutPrice = 5;
    public static final int BallPrice = 10;
    public static final int BearPrice = 50;
    public static final int CarPrice = 100;
    public static final int PlanePrice = 500;

    private int amount;
    /**
     * Only the first constructor takes a drawable resource. Every other constructor sets it to 0
     * and takes an icon string instead.
     */
    private int drawable;
    private String type;
    private String giftName;
    private String icon;
    private String id;
    private int time;
    private int filter;
    private int seconds;
    private String[] freeUUID;
    private String url;
    private String source;

    private int joyGameID;//webgame 游戏ID

    /**
     * Selection state for the picker; starts false and changes only through setChecked.
     */
    private boolean isChecked = false;

    private String combo;
    private String source_2;

    private String source_little;

    private int isLock;
    private String tips;
    private String giftMsg;


    /**
     * Returns a new, empty, mutable list on each call.
     */
    public static List<GiftStruct> getGiftList() {
        List<GiftStruct> list = new ArrayList<>();
        return list;
    }

    /**
     * Builds a Diamond gift from a local drawable with an empty id; icon, time and freeUUID stay
     * at their null or zero defaults.
     */
    public static GiftStruct BuildDiamond(int amount, int drawable) {
        return new GiftStruct(amount, drawable, Diamond, DiamondName, "");
    }

    /**
     * Leaves icon, time, filter, freeUUID, url and source at their defaults, so it suits only
     * locally drawn gifts.
     */
    public GiftStruct(int amount, int drawable, String type, String giftName, String id) {
        this.amount = amount;
        this.drawable = drawable;
        this.type = type;
        this.giftName = giftName;
        this.id = id;
    }

    /**
     * Used by the converters for SVGA, MP4, LOOT and fallback gifts; url and filter stay unset.
     */
    public GiftStruct(int amount, String giftName, String icon, String type, String id, int time, String[] freeUUID) {
        this.amount = amount;
        this.drawable = 0;
        this.type = type;
        this.giftName = giftName;
        this.icon = icon;
        this.id = id;
        this.time = time;
        this.freeUUID = freeUUID;
    }

    /**
     * Adds url and is used for webGame gifts, which need a link the other types do not carry.
     */
    public GiftStruct(int amount, String giftName, String icon, String type, String id, int time, String[] freeUUID, String url) {
        this.amount = amount;
        this.drawable = 0;
        this.type = type;
        this.giftName = giftName;
        this.icon = icon;
        this.id = id;
        this.time = time;
        this.freeUUID = freeUUID;
        this.url = url;
    }

    public GiftStruct(int amount, String giftName, String icon, String type, String id, int time, int filter, String[] freeUUID) {
        this.amount = amount;
        this.drawable = 0;
        this.type = type;
        this.giftName = giftName;
        this.icon = icon;
        this.id = id;
        this.time = time;
        this.filter = filter;
        this.freeUUID = freeUUID;
    }

    public GiftStruct(int amount, String giftName, String icon, String type, String id, int time, int filter, String[] freeUUID, String url) {
        this.amount = amount;
        this.drawable = 0;
        this.type = type;
        this.giftName = giftName;
        this.icon = icon;
        this.id = id;
        this.time = time;
        this.filter = filter;
        this.freeUUID = freeUUID;
        this.url = url;
    }

    /**
     * Makes exactly one GiftStruct for each cached GiftAllBean, in the same order. amount and
     * second are unboxed, and the type is kept only for SVGA, webGame, LOOT and MP4. For example,
     * an entry of type "tts" comes out with type "1" (Diamond) and no source. An empty cached list
     * gives an empty result.
     */
    public static List<GiftStruct> getGiftStructs() {
        List<GiftStruct> giftStructs = new ArrayList<>();
        List<GiftAllBean> newGiftList = LocalUserInfo.getGiftsNew();
        for (int i = 0; i < newGiftList.size(); i++) {
            GiftAllBean giftAllBean = newGiftList.get(i);
            if (TextUtils.equals(giftAllBean.getType(), SVGA)) {
                GiftStruct temp = new GiftStruct(giftAllBean.getAmount(), giftAllBean.getName(), giftAllBean.getIcon(), SVGA, giftAllBean.getGiftId(), giftAllBean.getSecond(), giftAllBean.getFreeGiftUUID());
                // source is copied only when it is non-empty, so an SVGA gift without a source
                // keeps source null rather than "".
                if (!TextUtils.isEmpty(giftAllBean.getSource())) {
                    temp.setSource(giftAllBean.getSource());
                }
                giftStructs.add(temp);
            } else if (TextUtils.equals(giftAllBean.getType(), webGame)) {
                giftStructs.add(new GiftStruct(giftAllBean.getAmount(), giftAllBean.getName(), giftAllBean.getIcon(), webGame, giftAllBean.getGiftId(), giftAllBean.getSecond(), giftAllBean.getFreeGiftUUID(), giftAllBean.getUrl()));
            } else if (TextUtils.equals(giftAllBean.getType(), LOOT)) {
                GiftStruct temp = new GiftStruct(giftAllBean.getAmount(), giftAllBean.getName(), giftAllBean.getIcon(), LOOT, giftAllBean.getGiftId(), giftAllBean.getSecond(), giftAllBean.getFreeGiftUUID());
                // For LOOT gifts, source_2 is copied only together with a non-empty source; a LOOT
                // entry with an empty source gets neither value.
                if (!TextUtils.isEmpty(giftAllBean.getSource())) {
                    temp.setSource(giftAllBean.getSource());
                    temp.setSource_2(giftAllBean.getSource_2());
                }
                giftStructs.add(temp);
            } else if (TextUtils.equals(giftAllBean.getType(), MP4)) {
                giftStructs.add(new GiftStruct(giftAllBean.getAmount(), giftAllBean.getName(), giftAllBean.getIcon(), MP4, giftAllBean.getGiftId(), giftAllBean.getSecond(), giftAllBean.getFreeGiftUUID()));
            } else {
                GiftStruct temp = new GiftStruct(giftAllBean.getAmount(), giftAllBean.getName(), giftAllBean.getIcon(), Diamond, giftAllBean.getGiftId(), giftAllBean.getSecond(), giftAllBean.getFreeGiftUUID());
                giftStructs.add(temp);
            }

        }

        return giftStructs;
    }

    /**
     * 获取礼物盒子的名字
     */
    public static List<String> getNewGiftName(List<NewGiftBean> newGiftList) {
        List<String> tabGiftbox = new ArrayList<>();
        for (int j = 0; j < newGiftList.size(); j++) {
            tabGiftbox.add(newGiftList.get(j).getName());
        }
        return tabGiftbox;
    }


    /**
     * 获取礼物盒子的内容 礼物
     */
    public static List<List<GiftStruct>> getNewGiftBoxList(List<NewGiftBean> newGiftList) {
        // Same type mapping as getGiftStructs, with two differences: amount comes as a string and
        // goes through Integer.parseInt, which throws NumberFormatException on null or non-numeric
        // text; and webGame gifts also carry joyGameID.
        List<List<GiftStruct>> listGiftboxData = new ArrayList<>();
        for (int i = 0; i < newGiftList.size(); i++) {
            List<LiverBean.Gifts> giftsTemp = newGiftList.get(i).getGifts();
            List<GiftStruct> giftStructs = new ArrayList<>();
            // A box with a null gift list still gets an empty inner list, which keeps the box
            // indices aligned with getNewGiftName.
            if (giftsTemp != null) {
                for (int j = 0; j < giftsTemp.size(); j++) {
                    LiverBean.Gifts giftAllBean = giftsTemp.get(j);
                    if (TextUtils.equals(giftAllBean.getType(), SVGA)) {
                        GiftStruct temp = new GiftStruct(Integer.parseInt(giftAllBean.getAmount()), giftAllBean.getName(), giftAllBean.getIcon(), SVGA, giftAllBean.getId(), giftAllBean.getSeconds(), giftAllBean.getFreeGiftUUID());
                        if (!TextUtils.isEmpty(giftAllBean.getSource())) {
                            temp.setSource(giftAllBean.getSource());
                        }
                        giftStructs.add(temp);
                    } else if (TextUtils.equals(giftAllBean.getType(), MP4)) {
                        giftStructs.add(new GiftStruct(Integer.parseInt(giftAllBean.getAmount()), giftAllBean.getName(), giftAllBean.getIcon(), MP4, giftAllBean.getId(), giftAllBean.getSeconds(), giftAllBean.getFreeGiftUUID()));
                    } else if (TextUtils.equals(giftAllBean.getType(), webGame)) {
                        GiftStruct giftStruct = new GiftStruct(Integer.parseInt(giftAllBean.getAmount()), giftAllBean.getName(), giftAllBean.getIcon(), webGame, giftAllBean.getId(), giftAllBean.getSeconds(), giftAllBean.getFreeGiftUUID(), giftAllBean.getUrl());
                        giftStruct.setJoyGameID(giftAllBean.getJoyGameID());
                        giftStructs.add(giftStruct);
                    } else if (TextUtils.equals(giftAllBean.getType(), LOOT)) {
                        GiftStruct temp = new GiftStruct(Integer.parseInt(giftAllBean.getAmount()), giftAllBean.getName(), giftAllBean.getIcon(), LOOT, giftAllBean.getId(), giftAllBean.getSeconds(), giftAllBean.getFreeGiftUUID());
                        if (!TextUtils.isEmpty(giftAllBean.getSource())) {
                            temp.setSource(giftAllBean.getSource());
                            temp.setSource_2(giftAllBean.getSource_2());
                        }
                        giftStructs.add(temp);
                    } else {
                        GiftStruct temp = new GiftStruct(Integer.parseInt(giftAllBean.getAmount()), giftAllBean.getName(), giftAllBean.getIcon(), Diamond, giftAllBean.getId(), giftAllBean.getSeconds(), giftAllBean.getFreeGiftUUID());
                        giftStructs.add(temp);
                    }
                }
            }
            listGiftboxData.add(giftStructs);
        }
        return listGiftboxData;
    }

    public String getCombo() {
        return combo;
    }

    public void setCombo(String combo) {
        this.combo = combo;
    }

    public String getSource_2() {
        return source_2;
    }

    public void setSource_2(String source_2) {
        this.source_2 = source_2;
    }

    public int getJoyGameID() {
        return joyGameID;
    }

    public void setJoyGameID(int joyGameID) {
        this.joyGameID = joyGameID;
    }


    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Converts seconds to milliseconds. The multiplication happens in int before widening to long,
     * so 5 gives 5000, but inputs above 2147483 wrap around before the widening.
     */
    public static long getLiveStayTime(int duration) {
        return duration * 1000;
    }

    /**
     * Picks a fixed display time from the value: anything below 500, including negatives, gives
     * ThreeSeconds (3000), so 499 gives 3000 and 500 gives 6000.
     */
    public static long getStayTime(int duration) {
        if (duration < 500) {
            return ThreeSeconds;
        } else {
            return SixSeconds;
        }
    }

    public String getSource_little() {
        return source_little;
    }

    public void setSource_little(String source_little) {
        this.source_little = source_little;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public int getFilter() {
        return filter;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    public String[] getFreeUUID() {
        return freeUUID;
    }

    public void setFreeUUID(String[] freeUUID) {
        this.freeUUID = freeUUID;
    }

    public static final long ThreeSeconds = 3000;
    public static final long SixSeconds = 6000;

    /**
     * Reports every pair as equal, so sorting a list of these leaves it in its original order,
     * because list sorting in Java is stable.
     */
    @Override
    public int compareTo(GiftStruct o) {
        return 0;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public String getType() {
        return type;
    }


    public void setType(String type) {
        this.type = type;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Printed as JSON through GsonUtil.toJson, so field names become the keys.
     */
    @Override
    public String toString() {
        return GsonUtil.toJson(this);
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    public String getGiftMsg() {
        return giftMsg;
    }

    public void setGiftMsg(String giftMsg) {
        this.giftMsg = giftMsg;
    }
}
