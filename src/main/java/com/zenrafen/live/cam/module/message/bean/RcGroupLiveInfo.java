/*
 * Wraps a reply that carries integer status and success codes plus an InfoBean describing one
 * participant: id, diamond count, role, image, position, username, nickname and session id. The
 * field names match the keys in the sample above, so the nested object maps onto info. info stays
 * null until it is set, so callers must check getInfo before reading from it.
 */
package com.zenrafen.live.cam.module.message.bean;

public class RcGroupLiveInfo {

    /**
     * info : {"id":"460","diamonds":20,"role":1,"image":"ico.jpg","position":0,"username":"...","nickname":"...","sessionId":"peach_460_53604"}
     * status : 1
     * success : 1
     */

    private InfoBean info;
    private int status;
    private int success;

    public InfoBean getInfo() {
        return info;
    }

    public int getStatus() {
        return status;
    }

    public int getSuccess() {
        return success;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    /**
     * Static, so it can be created without an enclosing RcGroupLiveInfo instance. The types follow
     * the sample: id and sessionId are strings ("460" is quoted there), while diamonds, role and
     * position are ints, so 20 diamonds reads back as the int 20.
     */
    public static class InfoBean {
        /**
         * id : 460
         * diamonds : 20
         * role : 1
         * image : ico.jpg
         * position : 0
         * sessionId : peach_460_53604
         */

        private String id;
        private int diamonds;
        private int role;
        private String image;
        private int position;
        private String username;
        private String nickname;
        private String sessionId;

        public int getDiamonds() {
            return diamonds;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getNickname() {
            return nickname;
        }

        public int getPosition() {
            return position;
        }

        public int getRole() {
            return role;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getUsername() {
            return username;
        }

        public void setDiamonds(int diamonds) {
            this.diamonds = diamonds;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
