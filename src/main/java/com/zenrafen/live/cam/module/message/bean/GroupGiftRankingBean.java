/*
 * Holds a gift ranking response: status and success codes plus a list of ranked users. Each
 * ListBean reports its row kind through MultiItemEntity so that a multi-item list adapter can
 * choose a layout per row. status has a getter but no setter here, unlike success and list.
 */
package com.zenrafen.live.cam.module.message.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class GroupGiftRankingBean {

    private int status;
    private int success;
    private List<ListBean> list;

    public int getStatus() {
        return status;
    }

    public int getSuccess() {
        return success;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements MultiItemEntity {
        public static final int TOP_NOMAL = 0;
        public static final int TOP_Header = 1;

        private int type;
        private String image;
        private String nickname;
        private String username;
        private int iffollow;
        private int cnt;

        public int getType() {
            return type;
        }

        public String getImage() {
            return image;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUsername() {
            return username;
        }

        public int getIffollow() {
            return iffollow;
        }

        public int getCnt() {
            return cnt;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setIffollow(int iffollow) {
            this.iffollow = iffollow;
        }

        public void setCnt(int cnt) {
            this.cnt = cnt;
        }


        @Override
        public int getItemType() {
            // The comparison uses the literal 1, which equals TOP_Header; any other type,
            // including the default 0 or, for example, 2, yields TOP_NOMAL.
            if (getType() == 1) {
                return TOP_Header;
            } else {
                return TOP_NOMAL;

            }

        }
    }
}
