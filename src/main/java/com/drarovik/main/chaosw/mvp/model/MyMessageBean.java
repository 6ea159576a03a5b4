package com.drarovik.main.chaosw.mvp.model;

import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * 我的消息: one message; handed to the message-detail screen.
 */
public class MyMessageBean implements Serializable {

    private int id;
    /**
     * Message kind, e.g. "item_feedback"; sent back with id to mark it read or delete it.
     */
    private String type;
    private String type_name;
    private String title;
    private String content;
    private String publish_time;
    /**
     * 1: read.
     */
    private int is_read;
    /**
     * Picked for deletion in the list.
     */
    private boolean check;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getType_name() {
        return type_name;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public int getIs_read() {
        return is_read;
    }

    /**
     * This lets the list mark a message read locally without a reload.
     */
    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * This message as an element of the delete request, e.g. {"id":3,"type":"system"}.
     */
    public String toJson1() {
        // JsonObject escapes quotes in type, and a null type is written as "type":null.
        JsonObject object = new JsonObject();
        object.addProperty("id", id);
        object.addProperty("type", type);
        return object.toString();
    }
}
