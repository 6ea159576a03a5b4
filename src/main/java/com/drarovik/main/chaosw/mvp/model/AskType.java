package com.drarovik.main.chaosw.mvp.model;

/**
 * 提问类型: the value sent to the server and the text shown for it.
 */
public class AskType {

    /**
     * Plain public fields; either is null when the response omits it.
     */
    public String actual_value;
    public String show_value;
}
