package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Part of the backend stand-in: the exam circle of one State (a reset of the server starts from
 * the seed's posts again): posts newest first, their comments newest first, the likes given, and
 * the pictures uploaded with posts.
 */
final class DiscoverState {

    private static final Map<State, DiscoverState> BY_STATE = new WeakHashMap<>();

    /** A comment of a post. */
    static final class Review {
        int id;
        String userId;
        String userName;
        String avatar;
        String content;
        String createTime;
        /** likes given by users the server stand-in does not know */
        int diggBase;
        final Set<String> likers = new HashSet<>();
    }

    /** A post. */
    static final class Post {
        int id;
        String userId;
        String userName;
        String avatar;
        String area;
        String img;
        String content;
        String createTime;
        int diggBase;
        final Set<String> likers = new HashSet<>();
        final List<Review> reviews = new ArrayList<>();
    }

    final List<Post> posts = new ArrayList<>();
    /** uploaded pictures by file name */
    final Map<String, byte[]> images = new HashMap<>();
    private int nextId = 1;

    static DiscoverState of(State state) {
        synchronized (BY_STATE) {
            DiscoverState ds = BY_STATE.get(state);
            if (ds == null) {
                ds = new DiscoverState(state);
                BY_STATE.put(state, ds);
            }
            return ds;
        }
    }

    private DiscoverState(State state) {
        for (JsonElement e : state.array("discover_posts")) {
            JsonObject p = e.getAsJsonObject();
            Post post = new Post();
            post.id = p.get("id").getAsInt();
            post.userId = p.get("user_id").getAsString();
            post.userName = p.get("user_name").getAsString();
            post.avatar = p.get("avatar").getAsString();
            post.area = p.get("area").getAsString();
            post.img = p.get("img").getAsString();
            post.content = p.get("content").getAsString();
            post.createTime = p.get("create_time").getAsString();
            post.diggBase = p.get("digg_num").getAsInt();
            for (JsonElement r : p.getAsJsonArray("reviews")) {
                JsonObject o = r.getAsJsonObject();
                Review review = new Review();
                review.id = o.get("id").getAsInt();
                review.userId = o.get("user_id").getAsString();
                review.userName = o.get("user_name").getAsString();
                review.avatar = o.get("avatar").getAsString();
                review.content = o.get("content").getAsString();
                review.createTime = o.get("create_time").getAsString();
                review.diggBase = o.get("digg_num").getAsInt();
                post.reviews.add(review);
                nextId = Math.max(nextId, review.id + 1);
            }
            posts.add(post);
            nextId = Math.max(nextId, post.id + 1);
        }
    }

    synchronized int nextId() {
        return nextId++;
    }

    synchronized Post post(int id) {
        for (Post p : posts) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    synchronized Review review(int id) {
        for (Post p : posts) {
            for (Review r : p.reviews) {
                if (r.id == id) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Likes it, or takes the like back; true when the user likes it now. */
    static boolean toggle(Set<String> likers, String userId) {
        synchronized (likers) {
            if (likers.remove(userId)) {
                return false;
            }
            likers.add(userId);
            return true;
        }
    }
}
