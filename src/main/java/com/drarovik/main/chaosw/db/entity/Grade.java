package com.drarovik.main.chaosw.db.entity;

/**
 *    课程表（已下载课时所属的课程）
 */
public class Grade {

    /**用户ID, 0 means the current user*/
    private Long userID = 0L;
    /**课程ID*/
    private Long gradeID;
    /**课程名*/
    private String gradeTitle;
    /**课程封面图片*/
    private byte[] picture;
    /**是否选中, only for the list, not stored*/
    private boolean isCheck = false;

    public Grade() {
    }

    public Long getUserID() {
        return userID;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    /**
     * This is null until setGradeID is called.
     */
    public Long getGradeID() {
        return gradeID;
    }

    /**
     * Takes a primitive, so int, long, Integer and Long ids all fit.
     */
    public void setGradeID(long gradeID) {
        // A Long passed here is unboxed, so a null one throws.
        this.gradeID = gradeID;
    }

    public String getGradeTitle() {
        return gradeTitle;
    }

    public void setGradeTitle(String gradeTitle) {
        this.gradeTitle = gradeTitle;
    }

    public byte[] getPicture() {
        return picture;
    }

    public void setPicture(byte[] picture) {
        this.picture = picture;
    }

    public boolean getisCheck() {
        return isCheck;
    }

    public void setisCheck(boolean check) {
        this.isCheck = check;
    }
}
