/*
 * Plain Serializable model of one story item: text, image, URL, dates kept as strings, play,
 * vendor and share counters, prime and promote settings, thumbs up and down, price, hidden flag
 * and owner username and nickname. Every getter and setter passes the field through unchanged. The
 * exception is type, which is stored as an int but exposed as Integer. isChecked is serialized
 * along with the other fields when the object is passed whole.
 */
package com.zenrafen.live.cam.model.bean;

import java.io.Serializable;

public class StoryBean implements Serializable {
    /**
     * This is the only field given an explicit default, false. setChecked and isChecked read and
     * write it.
     */
    private boolean isChecked = false;
    /**
     * The numeric id and the string story_id are two independent fields, and neither is derived
     * from the other.
     */
    private int id;
    private String story;
    /**
     * Dates are kept as raw strings with no parsing here, so their format is whatever the source
     * supplied.
     */
    private String create_date;
    private String prime_date;
    /**
     * Stored as a primitive int even though the accessors use Integer.
     */
    private int type;
    private int play_times;
    private int vendor_times;
    private int prime_type;
    private int prime_status;
    private int prime_time;
    private int thumbdown;
    private int thumbup;
    private String image;
    private int promote;
    private int status;
    private String promote_date;
    private int promote_charge;
    private int price;
    private int share_play;
    private int share_vendor;
    private int share_times;
    private String url;
    private String message;
    private String username;
    private int hidden;
    /**
     * This is a string identifier held apart from the int id.
     */
    private String story_id;
    private int time;
    private String nickname;

    public boolean isChecked() {
        return isChecked;
    }
    public void setChecked(boolean checked) {
        isChecked = checked;
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getStory() {
        return story;
    }
    public void setStory(String story) {
        this.story = story;
    }
    public String getCreate_date() {
        return create_date;
    }
    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }
    public String getPrime_date() {
        return prime_date;
    }
    public void setPrime_date(String prime_date) {
        this.prime_date = prime_date;
    }
    /**
     * Autoboxes the int, so the result is never null and defaults to 0.
     */
    public Integer getType() {
        return type;
    }
    /**
     * Unboxes on assignment, so passing null throws NullPointerException.
     */
    public void setType(Integer type) {
        this.type = type;
    }
    public int getPlay_times() {
        return play_times;
    }
    public void setPlay_times(int play_times) {
        this.play_times = play_times;
    }
    public int getVendor_times() {
        return vendor_times;
    }
    public void setVendor_times(int vendor_times) {
        this.vendor_times = vendor_times;
    }
    public int getPrime_type() {
        return prime_type;
    }
    public void setPrime_type(int prime_type) {
        this.prime_type = prime_type;
    }
    public int getPrime_status() {
        return prime_status;
    }
    public void setPrime_status(int prime_status) {
        this.prime_status = prime_status;
    }
    public int getPrime_time() {
        return prime_time;
    }
    public void setPrime_time(int prime_time) {
        this.prime_time = prime_time;
    }
    public int getThumbdown() {
        return thumbdown;
    }
    public void setThumbdown(int thumbdown) {
        this.thumbdown = thumbdown;
    }
    public int getThumbup() {
        return thumbup;
    }
    public void setThumbup(int thumbup) {
        this.thumbup = thumbup;
    }
    public String getImage() {
        return image;
    }
    public void setImage(String image) {
        this.image = image;
    }
    public int getPromote() {
        return promote;
    }
    public void setPromote(int promote) {
        this.promote = promote;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public String getPromote_date() {
        return promote_date;
    }
    public void setPromote_date(String promote_date) {
        this.promote_date = promote_date;
    }
    public int getPromote_charge() {
        return promote_charge;
    }
    public void setPromote_charge(int promote_charge) {
        this.promote_charge = promote_charge;
    }
    public int getPrice() {
        return price;
    }
    public void setPrice(int price) {
        this.price = price;
    }
    public int getShare_play() {
        return share_play;
    }
    public void setShare_play(int share_play) {
        this.share_play = share_play;
    }
    public int getShare_vendor() {
        return share_vendor;
    }
    public void setShare_vendor(int share_vendor) {
        this.share_vendor = share_vendor;
    }
    public int getShare_times() {
        return share_times;
    }
    public void setShare_times(int share_times) {
        this.share_times = share_times;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public String getUsername() {
        return username;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    /**
     * hidden is a plain int with no boolean conversion; callers compare its value themselves.
     */
    public int getHidden() {
        return hidden;
    }
    public void setHidden(int hidden) {
        this.hidden = hidden;
    }
    public String getStory_id() {
        return story_id;
    }
    public void setStory_id(String story_id) {
        this.story_id = story_id;
    }
    public int getTime() {
        return time;
    }
    public void setTime(int time) {
        this.time = time;
    }
    public String getNickname() {
        return nickname;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
