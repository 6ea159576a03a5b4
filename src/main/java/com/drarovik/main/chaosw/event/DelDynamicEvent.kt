/*
 * Wraps the dynamic that was deleted and is posted on EventBus after a successful delete.
 */
package com.drarovik.main.chaosw.event

import com.drarovik.main.chaosw.mvp.model.ExamCircleDynamicBean

class DelDynamicEvent(var t: ExamCircleDynamicBean)
