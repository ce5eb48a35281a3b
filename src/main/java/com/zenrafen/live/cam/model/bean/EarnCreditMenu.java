/*
 * Holds integer values for a set of named actions, each with a matching _token value, plus a
 * status value and a review pair. Every accessor is a plain read or write of one field, with no
 * derived values and no checks between fields.
 */
package com.zenrafen.live.cam.model.bean;

import com.zenrafen.live.cam.utils.GsonUtil;

public class EarnCreditMenu {

    /**
     * These six action values are ints, so each reads 0 until set, and a missing value looks the
     * same as an explicit 0.
     */
    private int invite;
    private int post_twitter;
    private int post_twitter2;
    private int post_facebook;
    private int like_facebook;
    private int follow_twitter;

    /**
     * Each of these token partners matches an action field above by name: invite goes with
     * invite_token, and post_twitter2 goes with post_twitter_token2. In that second pair the
     * suffix sits in a different place, so check the exact name before adding or renaming a field.
     */
    private int invite_token;
    private int post_twitter_token;
    private int post_twitter_token2;
    private int post_facebook_token;
    private int like_facebook_token;
    private int follow_twitter_token;

    /**
     * status has no token partner and, like every field here, starts at 0.
     */
    private int status;

    /**
     * This review pair follows the same value-and-token pattern as the six pairs above, but is
     * declared apart from them.
     */
    private int review;
    private int review_token;

    /**
     * The getters and setters below do nothing beyond reading and writing the field. Any int,
     * including a negative one, is stored and returned unchanged.
     */
    public int getFollow_twitter() {
        return follow_twitter;
    }

    public int getFollow_twitter_token() {
        return follow_twitter_token;
    }


    public int getInvite() {
        return invite;
    }

    public int getInvite_token() {
        return invite_token;
    }

    public int getLike_facebook() {
        return like_facebook;
    }

    public int getLike_facebook_token() {
        return like_facebook_token;
    }

    public int getPost_facebook() {
        return post_facebook;
    }

    public int getPost_facebook_token() {
        return post_facebook_token;
    }

    public int getPost_twitter() {
        return post_twitter;
    }

    public int getPost_twitter2() {
        return post_twitter2;
    }

    public int getPost_twitter_token() {
        return post_twitter_token;
    }

    public int getPost_twitter_token2() {
        return post_twitter_token2;
    }

    public int getReview() {
        return review;
    }

    public int getReview_token() {
        return review_token;
    }

    public int getStatus() {
        return status;
    }

    public void setFollow_twitter(int follow_twitter) {
        this.follow_twitter = follow_twitter;
    }

    public void setFollow_twitter_token(int follow_twitter_token) {
        this.follow_twitter_token = follow_twitter_token;
    }

    public void setInvite(int invite) {
        this.invite = invite;
    }

    public void setInvite_token(int invite_token) {
        this.invite_token = invite_token;
    }

    public void setLike_facebook(int like_facebook) {
        this.like_facebook = like_facebook;
    }

    public void setLike_facebook_token(int like_facebook_token) {
        this.like_facebook_token = like_facebook_token;
    }

    public void setPost_facebook(int post_facebook) {
        this.post_facebook = post_facebook;
    }

    public void setPost_facebook_token(int post_facebook_token) {
        this.post_facebook_token = post_facebook_token;
    }

    public void setPost_twitter(int post_twitter) {
        this.post_twitter = post_twitter;
    }

    public void setPost_twitter2(int post_twitter2) {
        this.post_twitter2 = post_twitter2;
    }

    public void setPost_twitter_token(int post_twitter_token) {
        this.post_twitter_token = post_twitter_token;
    }

    public void setPost_twitter_token2(int post_twitter_token2) {
        this.post_twitter_token2 = post_twitter_token2;
    }

    public void setReview(int review) {
        this.review = review;
    }

    public void setReview_token(int review_token) {
        this.review_token = review_token;
    }

    @Override
    public String toString() {
        // The text comes from GsonUtil.toJson applied to this object, not from a hand-written
        // field list, so new fields need no change here.
        return GsonUtil.toJson(this);
    }
}
