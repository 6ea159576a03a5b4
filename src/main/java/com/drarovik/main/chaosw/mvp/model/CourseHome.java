/*
 * Home-page course payload: banners, packages, subjects for the filter, and one page of classes.
 * The JSON keys package and class are Java keywords, so the fields carry an X suffix and
 * @SerializedName maps them back. The nested types hold the subject filter entries and the paged
 * class list, and none of the fields has a setter.
 */
package com.drarovik.main.chaosw.mvp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 首页课程: banners, course packages, subjects and one page of classes.
 */
public class CourseHome {

    private List<BannerBean> banner;
    /**
     * Gson reads the key "package" into this field; dropping or renaming the annotation breaks the
     * mapping.
     */
    @SerializedName("package")
    private List<PackageCoursBean> packageX;
    private List<SubjectBean> subject;
    /**
     * The same holds for "class": without the annotation Gson would look for a key named "classX".
     */
    @SerializedName("class")
    private ClassBean classX;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<PackageCoursBean> getPackageX() {
        return packageX;
    }

    public List<SubjectBean> getSubject() {
        return subject;
    }

    public ClassBean getClassX() {
        return classX;
    }

    /**
     * A subject for the class filter.
     */
    public static class SubjectBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * One page of recommended classes.
     */
    public static class ClassBean {

        private List<ListBean> list;
        /**
         * Total pages of classes, for loading the next page.
         */
        private int page_total;

        public List<ListBean> getList() {
            return list;
        }

        public int getPage_total() {
            return page_total;
        }

        /**
         * One recommended class card.
         */
        public static class ListBean {

            private int id;
            private String name;
            private String img;
            /**
             * Price arrives and is returned as text, not a number.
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
    }
}
