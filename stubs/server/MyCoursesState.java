package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Part of the backend stand-in: the agreements of the courses bought in this session (signed or
 * not, relearn applications) and the class records the users deleted, one set per State (a reset of
 * the server starts with none). Public for the tests, which read it.
 */
public final class MyCoursesState {

    /** Relearn application: none, under review, approved, refused (the app's is_relearn). */
    public static final int RELEARN_NONE = 0;
    public static final int RELEARN_REVIEW = 1;
    public static final int RELEARN_APPROVED = 2;
    public static final int RELEARN_REFUSED = 3;

    /** The agreement of one bought course (the app's agreement_log_id is its id). */
    public static final class AgreementLog {
        public int id;
        public String userId;
        /** the course bought: its id in the seed's "courses" */
        public String courseId;
        public boolean signed;
        public String realname;
        public String idCard;
        /** seconds since the epoch */
        public long signTime;
        public int relearn = RELEARN_NONE;
        /** the exam date the relearn application names, seconds since the epoch */
        public String examTime;
        /** the exam result picture sent with it */
        public byte[] examResult;
    }

    private static final Map<State, MyCoursesState> BY_STATE = new WeakHashMap<>();

    public final List<AgreementLog> agreements = new ArrayList<>();
    /** userId -> class id -> the play-log entry that was newest when the record was deleted */
    final Map<String, Map<Integer, PlayLogState.Entry>> deletedRecords = new HashMap<>();
    private int nextAgreementId = 1;

    public static MyCoursesState of(State state) {
        synchronized (BY_STATE) {
            MyCoursesState ms = BY_STATE.get(state);
            if (ms == null) {
                ms = new MyCoursesState();
                BY_STATE.put(state, ms);
            }
            return ms;
        }
    }

    /** The user's agreement for the course, made the first time it is asked for. */
    synchronized AgreementLog agreementFor(String userId, String courseId) {
        for (AgreementLog log : agreements) {
            if (log.userId.equals(userId) && log.courseId.equals(courseId)) {
                return log;
            }
        }
        AgreementLog log = new AgreementLog();
        log.id = nextAgreementId++;
        log.userId = userId;
        log.courseId = courseId;
        agreements.add(log);
        return log;
    }

    /** The user's agreement of that id, or null. */
    public synchronized AgreementLog agreement(String userId, int id) {
        for (AgreementLog log : agreements) {
            if (log.id == id && log.userId.equals(userId)) {
                return log;
            }
        }
        return null;
    }
}
