package com.drarovik.main.chaosw.topic;

import java.io.Serializable;

/**
 * 考点统计: the questions of one knowledge point and how many were answered right.
 */
public class SiteBean implements Serializable {

    private String name;
    private int item_num;
    private int correct;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getItem_num() {
        return item_num;
    }

    public void setItem_num(int item_num) {
        this.item_num = item_num;
    }

    public int getCorrect() {
        return correct;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    /** 正确率, e.g. "75%". */
    public String getAccuracy() {
        return percent() + "%";
    }

    /** 掌握程度 by the share answered right. */
    public String getMasteryDegree() {
        int p = percent();
        // A share of 80% and up is 已掌握, 60–79% is 基本掌握, and below that is 未掌握. The share is
        // rounded first, so 79.5% counts as 80.
        return p >= 80 ? "已掌握" : p >= 60 ? "基本掌握" : "未掌握";
    }

    private int percent() {
        // The result is rounded, e.g. 2 of 3 gives 66.67, shown as 67. With no questions it is 0
        // instead of a division by zero.
        return item_num == 0 ? 0 : Math.round(correct * 100f / item_num);
    }

    /** Points are the same when their names are. */
    @Override
    public boolean equals(Object o) {
        // Only the name counts here; item_num and correct are ignored, and hashCode agrees.
        if (this == o) return true;
        if (!(o instanceof SiteBean)) return false;
        String other = ((SiteBean) o).name;
        return name == null ? other == null : name.equals(other);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
