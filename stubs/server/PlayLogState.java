package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Part of the backend stand-in: where each user stopped in each lesson (play/playLog), one set per
 * State (a reset of the server starts with none). Public for other areas and the tests
 * (PlayerState.watched reads it).
 */
public final class PlayLogState {

    /** The user's progress in one lesson. */
    public static final class Entry {
        public String userId;
        public String lessonId;
        public int classId;
        /** the course type the app sent ("" when it had none) */
        public String type;
        /** seconds watched */
        public int pos;
        /** watched to (less than 10 s before) the end once */
        public boolean finished;
    }

    private static final Map<State, PlayLogState> BY_STATE = new WeakHashMap<>();

    /** Oldest first: a lesson reported again moves to the end. */
    final List<Entry> entries = new ArrayList<>();

    public static PlayLogState of(State state) {
        synchronized (BY_STATE) {
            PlayLogState ps = BY_STATE.get(state);
            if (ps == null) {
                ps = new PlayLogState();
                BY_STATE.put(state, ps);
            }
            return ps;
        }
    }

    /** Keeps the new report in place of the user's earlier one for that lesson; finished stays. */
    synchronized void record(Entry entry) {
        Entry old = find(entry.userId, entry.lessonId);
        if (old != null) {
            entries.remove(old);
            entry.finished |= old.finished;
        }
        entries.add(entry);
    }

    /** Seconds the user has watched of the lesson, 0 when never reported. */
    synchronized int position(String userId, String lessonId) {
        Entry e = find(userId, lessonId);
        return e == null ? 0 : e.pos;
    }

    private Entry find(String userId, String lessonId) {
        for (Entry e : entries) {
            if (e.userId.equals(userId) && e.lessonId.equals(lessonId)) {
                return e;
            }
        }
        return null;
    }
}
