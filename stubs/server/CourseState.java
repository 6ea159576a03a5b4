package server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Part of the backend stand-in: the likes given to course reviews in this session, one set per
 * State (a reset of the server starts with none).
 */
final class CourseState {

    private static final Map<State, CourseState> BY_STATE = new WeakHashMap<>();

    /** review id -> ids of the users who like it */
    private final Map<Integer, Set<String>> likes = new HashMap<>();

    static CourseState of(State state) {
        synchronized (BY_STATE) {
            CourseState cs = BY_STATE.get(state);
            if (cs == null) {
                cs = new CourseState();
                BY_STATE.put(state, cs);
            }
            return cs;
        }
    }

    /** Likes the review, or takes the like back; true when the user likes it now. */
    synchronized boolean toggleLike(int reviewId, String userId) {
        Set<String> users = likes.computeIfAbsent(reviewId, k -> new HashSet<>());
        if (users.remove(userId)) {
            return false;
        }
        users.add(userId);
        return true;
    }

    synchronized int likeCount(int reviewId) {
        Set<String> users = likes.get(reviewId);
        return users == null ? 0 : users.size();
    }

    synchronized boolean likes(int reviewId, String userId) {
        Set<String> users = likes.get(reviewId);
        return users != null && userId != null && users.contains(userId);
    }
}
