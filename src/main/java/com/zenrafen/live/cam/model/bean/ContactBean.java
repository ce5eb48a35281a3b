/*
 * Serializable contact with a display name, first and last names taken from it, a growing list of
 * phone numbers and a selection flag.
 */
package com.zenrafen.live.cam.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 联系人
 */

public class ContactBean implements Serializable {

    private String displayName;
    private String firstName;
    private String lastName;
    /**
     * The list starts empty so addPhoneNum works at once. If setPhoneNumList stores null, later
     * adds, size checks and getPhoneNum calls throw NullPointerException.
     */
    private List<String> phoneNumList = new ArrayList<>();

    private boolean isChecked = false;

    public void addPhoneNum(String phoneNum) {
        this.phoneNumList.add(phoneNum);
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * An index past the end returns an empty string instead of throwing, but a negative index
     * still reaches List.get and throws.
     */
    public String getPhoneNum(int index) {
        if (index >= phoneNumSize()) {
            return "";
        } else {
            return this.phoneNumList.get(index);
        }
    }

    public List<String> getPhoneNumList() {
        return phoneNumList;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public int phoneNumSize() {
        return this.phoneNumList.size();
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Trims, splits on single spaces and takes the first and last pieces. For example, Ann Lee
     * Smith gives Ann and Smith, and a one-word name sets both to that word. A null name is stored
     * first and then throws NullPointerException.
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
        String[] ss = displayName.trim().split(" ");
        if (ss.length > 0) {
            firstName = ss[0];
            lastName = ss[ss.length - 1];
        }
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPhoneNumList(List<String> phoneNumList) {
        this.phoneNumList = phoneNumList;
    }
}
