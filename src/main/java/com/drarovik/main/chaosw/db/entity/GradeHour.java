/*
 * Serializable lesson record that extends CourseItenEntity and holds ids, names, teacher, length
 * text, section name, download status, media URL and numeric length and progress. The getters for
 * downloadStatus and url turn null into "", so callers can compare or search the strings without
 * null checks. isM3u8 builds on that URL getter to spot playlist URLs. Most numeric setters come
 * in both primitive long and boxed Long forms.
 */
package com.drarovik.main.chaosw.db.entity;

import com.drarovik.main.chaosw.mvp.model.CourseItenEntity;

import java.io.Serializable;

/**
 *    课时表
 */
public class GradeHour extends CourseItenEntity implements Serializable {

    /**
     * Changing this value makes instances serialized earlier fail to deserialize.
     */
    public static final long serialVersionUID = 536871008L;
    private Long id;             // 主键
    /**用户ID*/
    private Long UserID = 0L;
    /**课时ID*/
    private Long gradeHourID = -1L;    //课时ID
    /**课程ID*/
    private Long gradeID;
    /**课时名*/
    private String gradeHourName;     //课时
    /**课程讲师*/
    private String gradeHourTeacher;
    /**课程时长*/
    private String gradeHourlenght;
    /**是否选中*/
    private boolean isCheck=false;

    /**
     * 章节名
     */
    private String sectionName;

    /**
     * 下载状态，没有下载的则为“”
     */
    private String downloadStatus;
    /**路径*/
    private String url;
    /**课时总时长*/
    private Long lenght = 1L;

    /**课时学习进度*/
    private Long finish = 0L;
    /**
     * Returns the field as it stands, -1 until a lesson id is set.
     */
    @Override
    public Long getGradeHourID() {
        return gradeHourID;
    }

    /**
     * The primitive overload cannot take null; the Long overload further down can.
     */
    public void setGradeHourID(long gradeHourID) {
        this.gradeHourID = gradeHourID;
    }

    @Override
    public Long getGradeID() {
        return gradeID;
    }

    public void setGradeID(long gradeID) {
        this.gradeID = gradeID;
    }

    public String getGradeHourName() {
        return gradeHourName;
    }

    public void setGradeHourName(String gradeHourName) {
        this.gradeHourName = gradeHourName;
    }

    public String getGradeHourTeacher() {
        return gradeHourTeacher;
    }

    public void setGradeHourTeacher(String gradeHourTeacher) {
        this.gradeHourTeacher = gradeHourTeacher;
    }

    public String getGradeHourlenght() {
        return gradeHourlenght;
    }

    public void setGradeHourlenght(String gradeHourlenght) {
        this.gradeHourlenght = gradeHourlenght;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getDownloadStatus() {

        // A null status is reported as "", the same value the field comment gives for items that
        // are not downloaded.
        return downloadStatus==null?"":downloadStatus;
    }

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getUrl() {
        // A null url becomes "", so string operations on the result cannot throw
        // NullPointerException.
        return url==null?"":url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getLenght() {
        return lenght;
    }

    public void setLenght(long lenght) {
        this.lenght = lenght;
    }

    public Long getFinish() {
        return finish;
    }

    public void setFinish(long finish) {
        this.finish = finish;
    }

    /**
     * isCheck is not a constructor argument, so objects built with either constructor start
     * unchecked.
     */
    public boolean getisCheck(){
        return isCheck;
    }
    public void setisCheck(boolean check){
        this.isCheck=check;
    }

    public GradeHour() {
    }

    /**
     * Sets every field except isCheck; passing null for lenght or finish replaces their defaults
     * of 1 and 0 with null.
     */
    public GradeHour(Long id, Long UserID, Long gradeHourID, Long gradeID, String gradeHourName, String gradeHourTeacher, String gradeHourlenght, String sectionName, String downloadStatus, String url, Long lenght, Long finish) {
        this.id = id;
        this.UserID = UserID;
        this.gradeHourID = gradeHourID;
        this.gradeID = gradeID;
        this.gradeHourName = gradeHourName;
        this.gradeHourTeacher = gradeHourTeacher;
        this.gradeHourlenght = gradeHourlenght;
        this.sectionName = sectionName;
        this.downloadStatus = downloadStatus;
        this.url = url;
        this.lenght = lenght;
        this.finish = finish;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserID() {
        return UserID;
    }

    public void setUserID(long userID) {
        UserID = userID;
    }

    public boolean isM3u8() {
        // Matches ".m3u8" anywhere in the URL. For example, "v/a.m3u8?t=1" gives true, and a URL
        // that is not set gives "" and so false.
        return getUrl()==null?false:getUrl().contains(".m3u8");
    }

    /**
     * Boxed overloads accept null, unlike the primitive setters above.
     */
    public void setLenght(Long lenght) {
        this.lenght = lenght;
    }

    public void setFinish(Long finish) {
        this.finish = finish;
    }

    public void setGradeHourID(Long gradeHourID) {
        this.gradeHourID = gradeHourID;
    }

    public void setGradeID(Long gradeID) {
        this.gradeID = gradeID;
    }

    public void setUserID(Long userID) {
        UserID = userID;
    }
}
