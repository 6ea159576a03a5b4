package com.drarovik.main.chaosw.mvp.model;

/**
 * 课程套餐: a course package as listed on the home page and the package list.
 */
public class PackageCoursBean {

    /**
     * This id is an int, while question-bank products use text ids.
     */
    private int id;
    private String name;
    private String img;
    /**
     * The price is text, unlike rating_int and member_num, so parse it before any arithmetic.
     */
    private String price;
    private String teachers;
    private int rating_int;
    private int member_num;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }

    public String getTeachers() {
        return teachers;
    }

    public int getRating_int() {
        return rating_int;
    }

    public int getMember_num() {
        return member_num;
    }
}
