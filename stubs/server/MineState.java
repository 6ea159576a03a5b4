package server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Part of the backend stand-in: what users did in the mine area in this session (messages read and
 * deleted, avatars uploaded), one set per State (a reset of the server starts with none).
 */
final class MineState {

    private static final Map<State, MineState> BY_STATE = new WeakHashMap<>();

    /** "userId#type#id" of the messages each user has read */
    private final Set<String> read = new HashSet<>();
    /** "userId#type#id" of the messages each user has deleted */
    private final Set<String> deleted = new HashSet<>();
    /** uploaded pictures by file name, served under avatar/ */
    final Map<String, byte[]> avatars = new HashMap<>();
    private int nextAvatar = 1;

    static MineState of(State state) {
        synchronized (BY_STATE) {
            MineState ms = BY_STATE.get(state);
            if (ms == null) {
                ms = new MineState();
                BY_STATE.put(state, ms);
            }
            return ms;
        }
    }

    private static String key(String userId, String type, int id) {
        return userId + "#" + type + "#" + id;
    }

    synchronized void markRead(String userId, String type, int id) {
        read.add(key(userId, type, id));
    }

    synchronized boolean isRead(String userId, String type, int id) {
        return read.contains(key(userId, type, id));
    }

    synchronized void delete(String userId, String type, int id) {
        deleted.add(key(userId, type, id));
    }

    synchronized boolean isDeleted(String userId, String type, int id) {
        return deleted.contains(key(userId, type, id));
    }

    /** Keeps a picture; its file name, made from the user and a running number. */
    synchronized String addAvatar(String userId, String extension, byte[] data) {
        String name = userId + "-" + nextAvatar++ + extension;
        avatars.put(name, data);
        return name;
    }
}
