package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Part of the backend stand-in: what users wrote in the lesson player in this session, one set per
 * State (a reset of the server starts with none): notes, questions with their pictures and the
 * teachers' answers, and course reviews. Where they stopped in each lesson is PlayLogState's
 * (watched(...) reads it). Public for other areas and for the tests, which read it.
 */
public final class PlayerState {

    /** A note written at a position of a lesson. */
    public static final class Note {
        public int id;
        public String userId;
        public int classId;
        public int lessonId;
        public String content;
        /** seconds into the lesson */
        public int pos;
        public String createTime;
    }

    /** A picture sent with a question; served at "askanswer/img/" + name. */
    public static final class Image {
        public String name;
        public byte[] bytes;
    }

    /** A teacher's answer to a question. */
    public static final class Answer {
        public String content;
        public String createTime;
    }

    /** A question about a lesson. */
    public static final class Question {
        public int id;
        public String userId;
        public int classId;
        public int lessonId;
        /** the ask type's actual_value, "" when none was chosen */
        public String type;
        public String content;
        public final List<Image> images = new ArrayList<>();
        public final List<Answer> answers = new ArrayList<>();
        public String createTime;
    }

    /** A user's review of a class (one each). */
    public static final class Review {
        public String userId;
        public int classId;
        public int lessonId;
        public int courseRating;
        public int teacherRating;
        public String content;
        public String createTime;
    }

    private static final Map<State, PlayerState> BY_STATE = new WeakHashMap<>();

    public final List<Note> notes = new ArrayList<>();
    public final List<Question> questions = new ArrayList<>();
    public final List<Review> reviews = new ArrayList<>();
    private final State state;
    private int nextId = 1;

    private PlayerState(State state) {
        this.state = state;
    }

    public static PlayerState of(State state) {
        synchronized (BY_STATE) {
            PlayerState ps = BY_STATE.get(state);
            if (ps == null) {
                ps = new PlayerState(state);
                BY_STATE.put(state, ps);
            }
            return ps;
        }
    }

    /** The lessons the user has watched (play/playLog), oldest first. */
    public List<PlayLogState.Entry> watched(String userId) {
        PlayLogState log = PlayLogState.of(state);
        List<PlayLogState.Entry> list = new ArrayList<>();
        synchronized (log) {
            for (PlayLogState.Entry e : log.entries) {
                if (e.userId.equals(userId)) {
                    list.add(e);
                }
            }
        }
        return list;
    }

    /** The teacher's answer, as the school's back office gives it. */
    public synchronized void reply(Question question, String content) {
        Answer a = new Answer();
        a.content = content;
        a.createTime = PlayerApi.now();
        question.answers.add(a);
    }

    synchronized int newId() {
        return nextId++;
    }

    public synchronized Note note(String userId, int id) {
        for (Note n : notes) {
            if (n.id == id && n.userId.equals(userId)) {
                return n;
            }
        }
        return null;
    }

    public synchronized Review review(String userId, int classId) {
        for (Review r : reviews) {
            if (r.userId.equals(userId) && r.classId == classId) {
                return r;
            }
        }
        return null;
    }

    synchronized Image image(String name) {
        for (Question q : questions) {
            for (Image i : q.images) {
                if (i.name.equals(name)) {
                    return i;
                }
            }
        }
        return null;
    }
}
