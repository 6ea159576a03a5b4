package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Part of the backend stand-in: what answering recorded in this session, one set per State (a reset
 * of the server starts with none): the practice records with their results, the wrong answers, the
 * collected questions and the error reports. Public, with plain public lists, for the other areas
 * (records, learning, bank, mine) and the tests, which read it.
 */
public final class AnswerState {

    /** A practice record, as paper/submit, chapter/submit or assess/submit left it. */
    public static final class Record {
        public int id;
        public String userId;
        /** "paper", "knowledge" (chapter practice) or "assess" (smart evaluation) */
        public String kind;
        /** the paper or evaluation paper ("0": a phase evaluation over knowledge points) */
        public String paperId;
        public int paperType;
        /** the knowledge point of a chapter practice */
        public String knowId;
        public String subjectId;
        public String examId;
        public String name;
        public String isOrg;
        /** the score the answers earned, and the full score of all the questions */
        public double score;
        public double totalScore;
        public int rightNum;
        public int errorNum;
        public int doneNum;
        /** the questions of the practice, answered or not */
        public int num;
        /** seconds */
        public long useTime;
        /** 1 submitted, 0 saved to be continued (下次继续) */
        public int status;
        public String createTime;
        /** one per question of the practice, in its order */
        public final List<Answer> answers = new ArrayList<>();
    }

    /** One question of a record and how it was answered. */
    public static final class Answer {
        public String itemId;
        /** "" when not answered */
        public String answer = "";
        public double score;
        public boolean correct;

        public boolean answered() {
            return !answer.isEmpty();
        }
    }

    /** A question the user answered wrong (错题). */
    public static final class WrongItem {
        /** the error_id wrong_item/remove takes */
        public int id;
        public String userId;
        public String itemId;
        public String subjectId;
        public int type;
        /** how often it was answered wrong */
        public int times;
        public String lastAnswer;
        public String time;
    }

    /** A collected question (收藏). */
    public static final class Favorite {
        public String userId;
        public String itemId;
        public String subjectId;
        public int type;
        public int itemPid;
        public int sourceType;
        public String sourceId;
        public String examId;
        public String isOrg;
        public String time;
    }

    /** An error report on a question (试题纠错). */
    public static final class Report {
        public int id;
        public String userId;
        public String itemId;
        public int errorType;
        /** "" when the user wrote nothing */
        public String content;
        /** the pictures sent: file name and size */
        public final List<String> images = new ArrayList<>();
        public boolean processed;
        public String time;
    }

    private static final Map<State, AnswerState> BY_STATE = new WeakHashMap<>();

    public final List<Record> records = new ArrayList<>();
    public final List<WrongItem> wrongItems = new ArrayList<>();
    public final List<Favorite> favorites = new ArrayList<>();
    public final List<Report> reports = new ArrayList<>();
    private int nextId = 1;

    public static AnswerState of(State state) {
        synchronized (BY_STATE) {
            AnswerState as = BY_STATE.get(state);
            if (as == null) {
                as = new AnswerState();
                BY_STATE.put(state, as);
            }
            return as;
        }
    }

    synchronized int nextId() {
        return nextId++;
    }

    /** The user's record of that id, or null. */
    public synchronized Record record(String userId, int id) {
        for (Record r : records) {
            if (r.id == id && r.userId.equals(userId)) {
                return r;
            }
        }
        return null;
    }

    public synchronized WrongItem wrong(String userId, String itemId) {
        for (WrongItem w : wrongItems) {
            if (w.userId.equals(userId) && w.itemId.equals(itemId)) {
                return w;
            }
        }
        return null;
    }

    public synchronized boolean isFavorite(String userId, String itemId) {
        for (Favorite f : favorites) {
            if (f.userId.equals(userId) && f.itemId.equals(itemId)) {
                return true;
            }
        }
        return false;
    }
}
