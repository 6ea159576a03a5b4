package com.drarovik.main.chaosw.event;

/**
 * 下一题: a question was answered and the pager may move on.
 */
public class TopicEvent {
}
