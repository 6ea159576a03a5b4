package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the backend stand-in: a lesson's download address (of a lesson the user may play), the
 * play progress the players report, and the lesson media as files (media/NAME.m3u8 with its
 * segments media/NAME-I.ts, or media/NAME.mp4), with byte ranges for the resumable download of a
 * plain file. A lesson's "missing_segments" in the seed are segments of its playlist the server
 * has lost: they are not found.
 */
final class DownloadApi {

    /** segments in every lesson playlist, and their length in seconds */
    static final int SEGMENTS = 3;
    static final int SEGMENT_SECONDS = 4;
    /** two transport-stream packets */
    static final int SEGMENT_BYTES = 2 * 188;
    static final int MP4_BYTES = 32 * 1024;

    private static final Pattern SEGMENT = Pattern.compile("(.+)-(\\d+)\\.ts");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    static void register(StubServer s) {
        // The address of a lesson to keep on the phone, and where the user stopped in it.
        s.on("play/get_down_url", call -> {
            State.User user = call.user();
            String lessonId = call.param("lesson_id");
            JsonObject lesson = lesson(call.state(), lessonId);
            if (!PlayerApi.mayPlay(call.state(), user, lesson)) {
                throw new StubServer.ApiError(400, "该课时需购买课程后观看");
            }
            // a live lesson's replay too
            String url = PlayerApi.playUrl(lesson);
            if (url.isEmpty()) {
                throw new StubServer.ApiError(404, "该课时暂无视频");
            }
            JsonObject data = new JsonObject();
            data.addProperty("video_url", url);
            data.addProperty("already_time", PlayLogState.of(call.state()).position(user.id, lessonId));
            return data;
        });
        // Progress in seconds; refresh 1 means less than 10 s were left, i.e. the lesson is done.
        s.on("play/playLog", call -> {
            State.User user = call.user();
            String lessonId = String.valueOf(call.intParam("lessonId", 0));
            JsonObject lesson = lesson(call.state(), lessonId);
            PlayLogState.Entry entry = new PlayLogState.Entry();
            entry.userId = user.id;
            entry.lessonId = lessonId;
            // a player without the course (a live lesson's replay) sends none: the lesson's own
            entry.classId = call.intParam("class_id", 0);
            if (entry.classId == 0) {
                entry.classId = intOf(lesson, "class_id");
            }
            entry.type = call.opt("type", "");
            int allTime = intOf(lesson, "all_time");
            entry.pos = Math.max(0, call.intParam("pos", 0));
            if (allTime > 0) {
                entry.pos = Math.min(entry.pos, allTime);
            }
            entry.finished = call.intParam("refresh", 0) == 1;
            PlayLogState.of(call.state()).record(entry);
            return new JsonObject();
        });
        s.onRaw("media/", (path, query, headers) -> media(s.state, path.substring("media/".length()), headers));
    }

    /** The lesson of that id (the seed's "lessons", or a live lesson: PlayerApi.lesson). */
    private static JsonObject lesson(State state, String id) throws StubServer.ApiError {
        JsonObject lesson = PlayerApi.lesson(state, id);
        if (lesson == null) {
            throw new StubServer.ApiError(404, "课时不存在");
        }
        return lesson;
    }

    private static int intOf(JsonObject o, String name) {
        JsonElement v = o.get(name);
        try {
            return v == null || v.isJsonNull() ? 0 : (int) v.getAsDouble();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A lesson file; unknown names and lost segments are not found. */
    private static StubServer.Raw media(State state, String name, Headers headers) {
        if (name.endsWith(".m3u8") && name.length() > ".m3u8".length()) {
            return new StubServer.Raw(200, "application/vnd.apple.mpegurl", playlist(name))
                    .header("Accept-Ranges", "bytes");
        }
        Matcher segment = SEGMENT.matcher(name);
        if (segment.matches() && Integer.parseInt(segment.group(2)) < SEGMENTS
                && !lost(state, segment.group(1), Integer.parseInt(segment.group(2)))) {
            return ranged(headers, "video/mp2t", bytes(name, SEGMENT_BYTES, (byte) 0x47, 188));
        }
        if (name.endsWith(".mp4") && name.length() > ".mp4".length()) {
            return ranged(headers, "video/mp4", bytes(name, MP4_BYTES, (byte) 0, 0));
        }
        return new StubServer.Raw(404, "text/plain", new byte[0]);
    }

    /** Whether the lesson whose video_url is media/PLAYLIST.m3u8 lists that segment as missing. */
    private static boolean lost(State state, String playlist, int index) {
        JsonArray lessons = state.array("lessons");
        if (lessons == null) {
            return false;
        }
        for (JsonElement e : lessons) {
            JsonObject lesson = e.getAsJsonObject();
            JsonElement url = lesson.get("video_url");
            JsonElement missing = lesson.get("missing_segments");
            if (url != null && url.isJsonPrimitive() && missing != null && missing.isJsonArray()
                    && url.getAsString().endsWith("media/" + playlist + ".m3u8")) {
                for (JsonElement i : missing.getAsJsonArray()) {
                    if (i.getAsInt() == index) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** A finished playlist of SEGMENTS segments, named relative to it. */
    private static byte[] playlist(String name) {
        String base = name.substring(name.lastIndexOf('/') + 1, name.length() - ".m3u8".length());
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n")
                .append("#EXT-X-TARGETDURATION:").append(SEGMENT_SECONDS).append('\n')
                .append("#EXT-X-MEDIA-SEQUENCE:0\n");
        for (int i = 0; i < SEGMENTS; i++) {
            m3u8.append("#EXTINF:").append(SEGMENT_SECONDS).append(".0,\n")
                    .append(base).append('-').append(i).append(".ts\n");
        }
        m3u8.append("#EXT-X-ENDLIST\n");
        return m3u8.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The same bytes for the same name every time (a download resumed with a range fits the part
     * it already has); with a sync byte every packetSize bytes when packetSize > 0.
     */
    private static byte[] bytes(String name, int length, byte sync, int packetSize) {
        byte[] b = new byte[length];
        int seed = name.hashCode();
        for (int i = 0; i < length; i++) {
            seed = seed * 1103515245 + 12345;
            b[i] = packetSize > 0 && i % packetSize == 0 ? sync : (byte) (seed >>> 16);
        }
        return b;
    }

    /** The whole file, or the one range "Range: bytes=a-b" (a-, -n) asks for. */
    static StubServer.Raw ranged(Headers headers, String type, byte[] file) {
        String range = headers == null ? null : headers.getFirst("Range");
        if (range == null) {
            return new StubServer.Raw(200, type, file).header("Accept-Ranges", "bytes");
        }
        Matcher m = RANGE.matcher(range.trim());
        long length = file.length;
        long start;
        long end;
        // A header that does not parse, names a unit other than bytes or lists several ranges gets
        // 416 here. HTTP has a server ignore an invalid or other-unit Range and send the whole
        // file with 200. A server may also serve several ranges.
        if (!m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
            return unsatisfiable(length);
        }
        if (m.group(1).isEmpty()) {
            // the last n bytes
            start = Math.max(0, length - Long.parseLong(m.group(2)));
            end = length - 1;
        } else {
            start = Long.parseLong(m.group(1));
            // an end past the file (or none) means up to its last byte
            end = m.group(2).isEmpty() ? length - 1 : Math.min(Long.parseLong(m.group(2)), length - 1);
        }
        // A range that ends before it starts, as bytes=5-3, gets 416 here, while HTTP has such a
        // header ignored and the whole file sent with 200.
        if (start >= length || start > end) {
            return unsatisfiable(length);
        }
        return new StubServer.Raw(206, type, Arrays.copyOfRange(file, (int) start, (int) end + 1))
                .header("Accept-Ranges", "bytes")
                .header("Content-Range", "bytes " + start + "-" + end + "/" + length);
    }

    private static StubServer.Raw unsatisfiable(long length) {
        return new StubServer.Raw(416, "text/plain", new byte[0]).header("Content-Range", "bytes */" + length);
    }
}
