/*
 * Holds the logged-in user as plain fields with getters. It is Serializable, so the whole object,
 * nested agency icon included, can be written out and read back with Java serialization. Only real
 * name, mobile, email, head picture and the first-evaluation flag have setters. Id, token, user
 * name and the agency fields have no setters, so this class never changes them after they are
 * filled.
 */
package com.drarovik.main.chaosw.mvp.model;

import java.io.Serializable;

/**
 * 登录用户: the user the server returns on login or register, kept by UserDaoHelper.
 */
public class LoginBean implements Serializable {

    private String id;
    private String token;
    private String user_name;
    private String real_name;
    private String mobile;
    private String email;
    private String head_pic;
    private String agency_id;
    private String agency_name;
    private String agency_contact;
    private boolean first_evaluation;
    /**
     * Its type must stay Serializable, or serializing a LoginBean that holds one throws
     * NotSerializableException.
     */
    private AgencyIconBean agency_icon;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getAgency_id() {
        return agency_id;
    }

    public String getAgency_name() {
        return agency_name;
    }

    public String getAgency_contact() {
        return agency_contact;
    }

    /**
     * Read through getFirst_evaluation, not isFirst_evaluation; it is false when never set, as for
     * any boolean field.
     */
    public boolean getFirst_evaluation() {
        return first_evaluation;
    }

    public void setFirst_evaluation(boolean first_evaluation) {
        this.first_evaluation = first_evaluation;
    }

    public AgencyIconBean getAgency_icon() {
        return agency_icon;
    }

    /**
     * 机构图标: the agency's logo shown on the video player and its service line.
     */
    public static class AgencyIconBean implements Serializable {
        private String agency_video_logo;
        /**
         * A separate field from the outer agency_contact, and nothing here copies one into the
         * other.
         */
        private String agency_contact;

        public String getAgency_video_logo() {
            return agency_video_logo;
        }

        public String getAgency_contact() {
            return agency_contact;
        }
    }
}
