package com.drarovik.main.chaosw.annotation;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 播放内核: 10001 Ijk, 10002 Exo, 10003 chosen per address (m3u8 and offline on Ijk, others on
 * Exo); see BasePlayerActivity.playing.
 */
@IntDef({10001, 10002, 10003})
@Retention(RetentionPolicy.SOURCE)
public @interface EngineMode {
}
