package server;

import static server.CourseApi.page;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Part of the backend stand-in: the discover tab. The agency's logo, the news channels and their
 * news, paged; the exam circle: public posts and the user's own, paged, newest first; likes of
 * posts and comments (toggled per user); a post with a page of its comments; commenting; posting
 * (text, the place, one picture, kept and served back) and deleting one's own posts.
 */
final class DiscoverApi {

    static final int PAGE_SIZE = 5;
    static final int REVIEW_PAGE_SIZE = 10;
    private static final String POST = "post";
    private static final String REVIEW = "review";

    static void register(StubServer s) {
        s.on("version/getAgencyImg", call -> call.state().object("agency").get("agency_icon"));
        s.on("circle/column", call -> call.state().array("discover_channels"));
        s.on("circle/news", DiscoverApi::news);
        s.on("circle/postList", call -> posts(call, false));
        s.on("circle/userPost", call -> posts(call, true));
        s.on("circle/postDetail", DiscoverApi::detail);
        s.on("circle/upvote", DiscoverApi::upvote);
        s.on("circle/delPost", DiscoverApi::delete);
        s.on("circle/addReview", DiscoverApi::addReview);
        s.on("circle/addPost", DiscoverApi::addPost);
        // pictures uploaded with posts
        s.onRaw("upload/circle/", (path, query) -> {
            byte[] image = DiscoverState.of(s.state).images.get(path.substring("upload/circle/".length()));
            return image == null ? new StubServer.Raw(404, "text/plain", new byte[0])
                    : new StubServer.Raw(200, isPng(image) ? "image/png" : "image/jpeg", image);
        });
    }

    /** One page of the news of a channel, newest first. */
    private static Object news(StubServer.Call call) throws StubServer.ApiError {
        String column = call.param("column_id");
        List<JsonElement> items = new ArrayList<>();
        for (JsonElement e : call.state().array("discover_news")) {
            if (column.equals(e.getAsJsonObject().get("column_id").getAsString())) {
                items.add(e);
            }
        }
        items.sort((a, b) -> b.getAsJsonObject().get("create_time").getAsString()
                .compareTo(a.getAsJsonObject().get("create_time").getAsString()));
        return page(items, call.intParam("page", 1), PAGE_SIZE);
    }

    /** One page of the posts, newest first: everyone's, or the user's own. */
    private static Object posts(StubServer.Call call, boolean own) throws StubServer.ApiError {
        String userId = own ? call.user().id : userId(call);
        DiscoverState ds = DiscoverState.of(call.state());
        List<JsonElement> items = new ArrayList<>();
        synchronized (ds) {
            for (DiscoverState.Post p : ds.posts) {
                if (!own || p.userId.equals(userId)) {
                    items.add(post(p, userId));
                }
            }
        }
        return page(items, call.intParam("page", 1), PAGE_SIZE);
    }

    /** The post, with one page of its comments (newest first). */
    private static Object detail(StubServer.Call call) throws StubServer.ApiError {
        DiscoverState ds = DiscoverState.of(call.state());
        String userId = userId(call);
        synchronized (ds) {
            DiscoverState.Post p = existing(ds, call.intParam("id", 0));
            List<JsonElement> reviews = new ArrayList<>();
            for (DiscoverState.Review r : p.reviews) {
                reviews.add(review(r, userId));
            }
            JsonObject result = post(p, userId);
            result.add("review", page(reviews, call.intParam("page", 1), REVIEW_PAGE_SIZE));
            return result;
        }
    }

    /** Likes a post or a comment ("type" as the lists give it), or takes the like back. */
    private static Object upvote(StubServer.Call call) throws StubServer.ApiError {
        String userId = call.user().id;
        DiscoverState ds = DiscoverState.of(call.state());
        int id = call.intParam("id", 0);
        boolean liked;
        int count;
        if (REVIEW.equals(call.param("type"))) {
            DiscoverState.Review r = ds.review(id);
            if (r == null) {
                throw new StubServer.ApiError(400, "评论不存在");
            }
            liked = DiscoverState.toggle(r.likers, userId);
            count = r.diggBase + r.likers.size();
        } else {
            DiscoverState.Post p = existing(ds, id);
            liked = DiscoverState.toggle(p.likers, userId);
            count = p.diggBase + p.likers.size();
        }
        JsonObject result = new JsonObject();
        result.addProperty("is_digg", liked ? 1 : 0);
        result.addProperty("digg_num", count);
        return result;
    }

    /** Deletes a post of the user's own; another user's post is refused. */
    private static Object delete(StubServer.Call call) throws StubServer.ApiError {
        String userId = call.user().id;
        DiscoverState ds = DiscoverState.of(call.state());
        synchronized (ds) {
            DiscoverState.Post p = existing(ds, call.intParam("id", 0));
            if (!p.userId.equals(userId)) {
                throw new StubServer.ApiError(403, "只能删除自己的动态");
            }
            ds.posts.remove(p);
        }
        return null;
    }

    private static Object addReview(StubServer.Call call) throws StubServer.ApiError {
        State.User user = call.user();
        String content = call.param("content");
        DiscoverState ds = DiscoverState.of(call.state());
        synchronized (ds) {
            DiscoverState.Post p = existing(ds, call.intParam("id", 0));
            DiscoverState.Review r = new DiscoverState.Review();
            r.id = ds.nextId();
            r.userId = user.id;
            r.userName = displayName(user);
            r.avatar = user.head_pic;
            r.content = content;
            r.createTime = now();
            p.reviews.add(0, r);
        }
        return null;
    }

    /** A new post of the user's: "content", the place ("area", optional) and one picture ("file"). */
    private static Object addPost(StubServer.Call call) throws StubServer.ApiError {
        State.User user = call.user();
        String content = call.param("content");
        DiscoverState ds = DiscoverState.of(call.state());
        synchronized (ds) {
            DiscoverState.Post p = new DiscoverState.Post();
            p.id = ds.nextId();
            p.userId = user.id;
            p.userName = displayName(user);
            p.avatar = user.head_pic;
            p.area = call.opt("area", "");
            p.content = content;
            p.createTime = now();
            byte[] image = call.files.get("file");
            if (image != null && image.length > 0) {
                String name = "post-" + p.id + (isPng(image) ? ".png" : ".jpg");
                ds.images.put(name, image);
                p.img = "{base}upload/circle/" + name;
            } else {
                p.img = "";
            }
            ds.posts.add(0, p);
        }
        return null;
    }

    private static DiscoverState.Post existing(DiscoverState ds, int id) throws StubServer.ApiError {
        DiscoverState.Post p = ds.post(id);
        if (p == null) {
            throw new StubServer.ApiError(400, "动态不存在或已删除");
        }
        return p;
    }

    private static JsonObject post(DiscoverState.Post p, String userId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("type", POST);
        o.addProperty("user_name", p.userName);
        o.addProperty("avatar", p.avatar);
        o.addProperty("area", p.area);
        o.addProperty("img", p.img);
        o.addProperty("content", p.content);
        o.addProperty("create_time", p.createTime);
        o.addProperty("is_digg", userId != null && p.likers.contains(userId) ? 1 : 0);
        o.addProperty("digg_num", p.diggBase + p.likers.size());
        o.addProperty("review_num", p.reviews.size());
        return o;
    }

    private static JsonObject review(DiscoverState.Review r, String userId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", r.id);
        o.addProperty("type", REVIEW);
        o.addProperty("user_name", r.userName);
        o.addProperty("avatar", r.avatar);
        o.addProperty("content", r.content);
        o.addProperty("create_time", r.createTime);
        o.addProperty("is_digg", userId != null && r.likers.contains(userId) ? 1 : 0);
        o.addProperty("digg_num", r.diggBase + r.likers.size());
        return o;
    }

    /** The user of the call's token, if one was sent. */
    private static String userId(StubServer.Call call) {
        return call.user == null ? null : call.user.id;
    }

    private static String displayName(State.User user) {
        return user.real_name == null || user.real_name.isEmpty() ? user.user_name : user.real_name;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    private static boolean isPng(byte[] data) {
        return data.length > 4 && (data[0] & 0xFF) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
    }
}
