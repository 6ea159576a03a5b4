package com.drarovik.main.chaosw.mvp.model;

import java.io.Serializable;

/**
 * 资讯栏目: a news channel; handed to its list fragment in the arguments Bundle.
 */
public class NewsChannelBean implements Serializable {

    /**
     * This is kept as text. Any field added here must be Serializable to survive the arguments
     * Bundle.
     */
    private String column_id;
    private String name;

    public String getColumn_id() {
        return column_id;
    }

    public String getName() {
        return name;
    }
}
