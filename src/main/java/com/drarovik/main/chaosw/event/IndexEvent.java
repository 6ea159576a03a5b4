package com.drarovik.main.chaosw.event;

/**
 * 答题卡选题: the position of the question picked on the answer sheet.
 */
public class IndexEvent {

    /**
     * The value is final, so a posted event cannot change under its receivers.
     */
    private final int index;

    public IndexEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
