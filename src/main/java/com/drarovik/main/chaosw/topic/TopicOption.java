package com.drarovik.main.chaosw.topic;

import java.io.Serializable;

/**
 * 题目选项: one option of a choice question, with its correct and selected state.
 */
public class TopicOption implements Serializable, Comparable<TopicOption> {

    private String id;
    private String content;
    /**
     * Position of the option, from 1; gives its letter.
     */
    private int orderno;
    private boolean correct;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOrderno(int orderno) {
        this.orderno = orderno;
    }

    /**
     * The option letter: orderno 1 is "A", 2 is "B"; empty when orderno is out of range.
     */
    public String getOpt() {
        // There are only 26 letters, so 0 or 27 gives an empty string; 3 gives "C".
        if (orderno < 1 || orderno > 26) return "";
        return String.valueOf((char) ('A' + orderno - 1));
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Options are the same when their ids are.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TopicOption)) return false;
        String otherId = ((TopicOption) o).id;
        // hashCode uses the same id, so options behave in hash sets and maps.
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    /**
     * By orderno, then id, so that it is 0 exactly for equal options.
     */
    @Override
    public int compareTo(TopicOption o) {
        // Compared rather than subtracted, so extreme orderno values cannot overflow.
        if (orderno != o.orderno) return orderno < o.orderno ? -1 : 1;
        // A null id sorts before any non-null id.
        if (id == null) return o.id == null ? 0 : -1;
        return o.id == null ? 1 : id.compareTo(o.id);
    }
}
