/*
 * A node of a nested section tree that can be serialised. id, title, pid and list carry the tree
 * annotations TreeNodeId, TreeNodeLabel, TreeNodePid and TreeNodeChildren. Children are more
 * SectionBean objects in list, so serialising one node writes its whole subtree. The remaining
 * fields are counters and flags with plain accessors.
 */
package com.drarovik.main.chaosw.mvp.model;

import com.drarovik.main.chaosw.widget.tree.TreeNodeChildren;
import com.drarovik.main.chaosw.widget.tree.TreeNodeId;
import com.drarovik.main.chaosw.widget.tree.TreeNodeLabel;
import com.drarovik.main.chaosw.widget.tree.TreeNodePid;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SectionBean implements Serializable {


    @TreeNodeId
    private int id;
    @TreeNodeLabel
    private String title;
    private int is_free;
    private int item_num;
    @TreeNodePid
    private int pid;
    private int childnum;
    private int done_num;
    private int error_num;
    private int right_num;
    private int done;
    private String mastered;
    @TreeNodeChildren
    private List<SectionBean> list;

    /**
     * Mind the argument order: the second argument is the parent id and the third is the title.
     * For example SectionBean(5, 2, "Ch1") gives id 5, pid 2 and title "Ch1".
     */
    public SectionBean(int id, int pid, String title) {
        this.id = id;
        this.title = title;
        this.pid = pid;
    }

    public SectionBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Turns the stored int into a boolean: only 1 counts as free, so 0, 2 or -1 all give false.
     */
    public boolean getIs_free() {
        return is_free == 1;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public int getItem_num() {
        return item_num;
    }

    public void setItem_num(int item_num) {
        this.item_num = item_num;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getChildnum() {
        return childnum;
    }

    public void setChildnum(int childnum) {
        this.childnum = childnum;
    }

    public int getDone_num() {
        return done_num;
    }

    public void setDone_num(int done_num) {
        this.done_num = done_num;
    }

    public int getError_num() {
        return error_num;
    }

    public void setError_num(int error_num) {
        this.error_num = error_num;
    }

    public int getRight_num() {
        return right_num;
    }

    public void setRight_num(int right_num) {
        this.right_num = right_num;
    }

    public int getDone() {
        return done;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public String getMastered() {
        return mastered;
    }

    public void setMastered(String mastered) {
        this.mastered = mastered;
    }

    /**
     * Lazily creates an empty list and stores it, so callers can add children without a null
     * check. After setList(null), the next call makes a fresh empty list.
     */
    public List<SectionBean> getList() {
        if(list== null){
            list= new ArrayList<>();
        }
        return list;
    }

    public void setList(List<SectionBean> list) {
        this.list = list;
    }
    /**
     * This public field has no accessor and sits outside the annotated tree fields.
     */
    public String is_org;
}
