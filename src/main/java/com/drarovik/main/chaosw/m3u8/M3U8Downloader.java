package com.drarovik.main.chaosw.m3u8;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.drarovik.main.chaosw.db.GradeHourDaoHelper;
import com.drarovik.main.chaosw.db.entity.GradeHour;
import com.drarovik.main.chaosw.event.EventBusMess;
import com.drarovik.main.chaosw.util.FileUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * m3u8视频下载：一次下载一个课时，其余排队。
 * <p>
 * Each lesson gets the folder md5(playlist URL) under the configured save dir: its segments (and
 * keys / init sections) numbered in playlist order, plus local.m3u8 pointing at them, written only
 * when everything is on disk. For a GradeHour in the task's ancillaryObject the row and an
 * EventBusMess (code 1) report the state: "0" queued or downloading (finish / length in files),
 * "1" done (finish = length = bytes on disk), "-1" paused or failed.
 */
public class M3U8Downloader {

    private static final String TAG = "M3U8Downloader";
    /** 本地播放列表的文件名 */
    private static final String LOCAL_PLAYLIST = "local.m3u8";
    /**
     * Timeouts are in milliseconds: 10 s to connect and 20 s without data on a read.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 20 * 1000;
    /** 下载中进度的最短通知间隔 */
    private static final long REPORT_INTERVAL = 1000;
    /** A master playlist may point at another master, but not endlessly. */
    private static final int MAX_PLAYLIST_DEPTH = 3;
    /**
     * This captures quoted URI values in tags, e.g. the k.key in
     * #EXT-X-KEY:METHOD=AES-128,URI="k.key".
     */
    private static final Pattern URI_ATTRIBUTE = Pattern.compile("URI=\"([^\"]*)\"");
    /**
     * A suffix like ".ts" passes, but one holding "?" or "/" or longer than 8 characters does not.
     */
    private static final Pattern SAFE_SUFFIX = Pattern.compile("\\.[A-Za-z0-9]{1,8}");

    private static M3U8Downloader instance;

    /**
     * The queue is guarded by this, like current and worker.
     */
    private final LinkedList<M3U8Task> queue = new LinkedList<>();
    /** 正在下载的任务, guarded by this */
    private M3U8Task current;
    /** Set by pause for the running task; the worker stops at its next read. */
    private volatile boolean stopCurrent;
    /**
     * This is non-null exactly while a worker thread runs. The worker clears it under the lock in
     * the same step as finding the queue empty.
     */
    private Thread worker;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private M3U8Downloader() {
    }

    public static synchronized M3U8Downloader getInstance() {
        if (instance == null) {
            instance = new M3U8Downloader();
        }
        return instance;
    }

    /**
     * 下载或暂停：a URL already queued or running is paused; any other one is queued, and a paused
     * or failed lesson resumes with the files it already has. A lesson still stopping from a pause
     * is queued again.
     */
    public void download(M3U8Task task) {
        String url = task.getUrl();
        boolean active;
        synchronized (this) {
            // A running URL counts as active only while not stopping. A lesson still stopping from
            // a pause is queued again so that it resumes afterwards.
            active = (isRunning(url) && !stopCurrent) || indexInQueue(url) >= 0;
        }
        if (active) {
            pause(url);
            return;
        }
        // "0" is reported before queueing, so this stale progress cannot arrive after the worker's
        // own first report.
        reportState(task, "0");
        synchronized (this) {
            queue.add(task);
            // Because the worker clears this field in the same locked step where it sees the queue
            // empty, a task added here is never left without a thread.
            if (worker == null) {
                worker = new Thread(this::work, "m3u8-download");
                worker.start();
            }
        }
        log("queued " + url);
    }

    /**
     * 暂停: a queued lesson leaves the queue at once, the running one stops at its next read;
     * either way its state becomes "-1".
     */
    public void pause(String url) {
        M3U8Task removed = null;
        synchronized (this) {
            // Both at once only when a stopping lesson was queued again; then the new turn is
            // dropped.
            int index = indexInQueue(url);
            if (index >= 0) removed = queue.remove(index);
            // The worker sees this through checkStop and resets it when it takes the next task.
            if (isRunning(url)) stopCurrent = true;
        }
        // The queue is already updated, so a listener asking isEmptyDownloadQueue sees it.
        if (removed != null) reportState(removed, "-1");
    }

    /**
     * 暂停并删除课时文件夹 in the background; the listener hears onStart, then onSuccess or onFail,
     * on the main thread.
     */
    public void cancelAndDelete(String url, OnDeleteTaskListener listener) {
        // Pausing first lets the worker begin stopping while the folder path is worked out.
        pause(url);
        String dir = lessonDir(url).getAbsolutePath();
        // onStart is posted before the thread starts, and the looper runs posts in order, so it
        // always comes before onSuccess or onFail.
        if (listener != null) mainHandler.post(listener::onStart);
        new Thread(() -> {
            // After 10 s the deletion goes ahead even if the worker has not left the URL.
            awaitStopped(url);
            boolean deleted = FileUtil.deleteFile(dir);
            log("deleted " + dir + ": " + deleted);
            if (listener != null) mainHandler.post(deleted ? listener::onSuccess : listener::onFail);
        }, "m3u8-delete").start();
    }

    /**
     * 本地播放列表的路径 (it exists once the lesson is done)
     */
    public String getM3U8Path(String url) {
        return new File(lessonDir(url), LOCAL_PLAYLIST).getAbsolutePath();
    }

    /**
     * 没有排队或正在下载的任务
     */
    public synchronized boolean isEmptyDownloadQueue() {
        return current == null && queue.isEmpty();
    }

    private boolean isRunning(String url) {
        // Tasks are matched by URL, so two tasks with one URL count as one lesson.
        return current != null && current.getUrl().equals(url);
    }

    private int indexInQueue(String url) {
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).getUrl().equals(url)) return i;
        }
        return -1;
    }

    /** Waits (at most 10s) until the worker has left that URL, so nothing is written after deleting. */
    private synchronized void awaitStopped(String url) {
        // The loop only waits while left > 0, since wait(0) would wait without any timeout.
        long deadline = System.currentTimeMillis() + 10 * 1000;
        try {
            long left;
            while (isRunning(url) && (left = deadline - System.currentTimeMillis()) > 0) {
                // This is woken by notifyAll in work when the running slot is freed; the loop
                // rechecks after any wakeup.
                wait(left);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** 下载线程: takes the queue in order and ends when it is empty. */
    private void work() {
        while (true) {
            M3U8Task task;
            synchronized (this) {
                task = queue.poll();
                // Taking the task and marking it current in one locked step leaves no moment when
                // it is in neither place.
                current = task;
                // This is reset so a pause meant for the previous task cannot stop this one.
                stopCurrent = false;
                if (task == null) {
                    worker = null;
                    return;
                }
            }
            Job job = new Job(task);
            String state;
            try {
                job.run();
                state = "1";
            } catch (Exception e) {
                log((stopCurrent ? "paused " : "failed ") + task.getUrl() + ": " + e);
                state = "-1";
            }
            // The running slot is freed before the last report, so whoever hears it and asks
            // isEmptyDownloadQueue gets the truth.
            synchronized (this) {
                current = null;
                // This wakes awaitStopped.
                notifyAll();
            }
            try {
                // After success these are byte counts. After failure they are the file counts
                // reached, or the row's own values if the run failed before counting.
                report(job.gradeHour, job.done, job.total, state);
            } catch (RuntimeException e) {
                log("report failed: " + e);
            }
        }
    }

    /** One run of a lesson; done and total are what gets reported. */
    private class Job {
        final M3U8Task task;
        final GradeHour gradeHour;
        long done;
        long total;
        long lastReport;

        Job(M3U8Task task) {
            this.task = task;
            this.gradeHour = task.ancillaryObject instanceof GradeHour ? (GradeHour) task.ancillaryObject : null;
            if (gradeHour != null) {
                // A null finish or lenght counts as 0.
                done = gradeHour.getFinish() == null ? 0 : gradeHour.getFinish();
                total = gradeHour.getLenght() == null ? 0 : gradeHour.getLenght();
            }
        }

        void run() throws IOException {
            File dir = lessonDir(task.getUrl());
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);

            // playlist[0] is the URL after redirects; relative URIs are resolved against it.
            String[] playlist = fetchText(task.getUrl());
            // At most 3 variant playlists are followed. A master reached at depth 3, or one
            // without a variant, fails.
            for (int depth = 0; isMasterPlaylist(playlist[1]); depth++) {
                String variant = firstVariant(playlist[1]);
                if (variant == null || depth >= MAX_PLAYLIST_DEPTH) {
                    throw new IOException("no media playlist in " + playlist[0]);
                }
                playlist = fetchText(resolve(playlist[0], variant));
            }
            // Insertion order keeps the playlist order, so files download in play order.
            Map<String, String> files = new LinkedHashMap<>();
            String local = localPlaylist(playlist[0], playlist[1], files);

            // During the run progress is counted in files. For example, 45 of 120 files already on
            // disk are reported as 45/120 at once.
            total = files.size();
            done = 0;
            for (String name : files.values()) {
                if (new File(dir, name).isFile()) done++;
            }
            report(gradeHour, done, total, "0");
            lastReport = System.currentTimeMillis();

            for (Map.Entry<String, String> file : files.entrySet()) {
                File target = new File(dir, file.getValue());
                // Only complete files carry the final name, so any file found here can be skipped.
                if (target.isFile()) continue;
                fetchToFile(file.getKey(), target);
                done++;
                // Reports are sent at most once a second. Files finished within the last second
                // show up in the next report or in the final one.
                if (System.currentTimeMillis() - lastReport >= REPORT_INTERVAL) {
                    report(gradeHour, done, total, "0");
                    lastReport = System.currentTimeMillis();
                }
            }
            // When every remaining file was already on disk, no read checked for a pause. This
            // check keeps a paused lesson from being written as done.
            checkStop();

            // Writing to .tmp and then renaming means local.m3u8 only ever exists complete, and it
            // marks the lesson as done.
            File tmp = new File(dir, LOCAL_PLAYLIST + ".tmp");
            try (OutputStream out = new FileOutputStream(tmp)) {
                out.write(local.getBytes(StandardCharsets.UTF_8));
            }
            if (!tmp.renameTo(new File(dir, LOCAL_PLAYLIST))) throw new IOException("cannot write playlist");

            // The final counts switch from files to bytes, so the row ends with finish = length =
            // size on disk.
            long bytes = 0;
            for (String name : files.values()) {
                bytes += new File(dir, name).length();
            }
            done = bytes;
            total = bytes;
            log("done " + task.getUrl() + " (" + files.size() + " files, " + bytes + " bytes)");
        }
    }

    private void checkStop() throws IOException {
        if (stopCurrent) throw new IOException("paused");
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        conn.setRequestMethod("GET");
        // Only 200 is accepted; any other status, 206 included, is a failure.
        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new IOException("HTTP " + code + " for " + url);
        }
        return conn;
    }

    /** 读取播放列表: {URL after redirects, text} */
    private String[] fetchText(String url) throws IOException {
        checkStop();
        HttpURLConnection conn = open(url);
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // getContentLength is -1 when unknown, and copy then skips the length check.
            copy(in, out, conn.getContentLength());
            // getURL after the response gives the URL after redirects. The body is decoded as
            // UTF-8.
            return new String[]{conn.getURL().toString(), new String(out.toByteArray(), StandardCharsets.UTF_8)};
        } finally {
            conn.disconnect();
        }
    }

    /** 下载一个文件, through a .tmp file so a file with the final name is always complete. */
    private void fetchToFile(String url, File target) throws IOException {
        checkStop();
        // A .tmp left by a stopped run is overwritten when the file is fetched again.
        File tmp = new File(target.getPath() + ".tmp");
        HttpURLConnection conn = open(url);
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
            copy(in, out, conn.getContentLength());
        } finally {
            conn.disconnect();
        }
        // The rename happens only after the full body arrives. On a failure or pause only the .tmp
        // remains.
        if (!tmp.renameTo(target)) throw new IOException("cannot rename " + tmp);
    }

    /** Copies the body, stopping on pause and failing when it is shorter than announced. */
    private void copy(InputStream in, OutputStream out, long expected) throws IOException {
        byte[] buf = new byte[8 * 1024];
        long count = 0;
        int len;
        while ((len = in.read(buf)) != -1) {
            // This checks once per read, so a pause takes effect after at most one read, up to
            // READ_TIMEOUT when the stream stalls.
            checkStop();
            out.write(buf, 0, len);
            count += len;
        }
        // For example, a header of 1000 with 900 bytes read throws. An expected value of -1 skips
        // the check.
        if (expected >= 0 && count != expected) {
            throw new IOException("got " + count + " of " + expected + " bytes");
        }
    }

    static boolean isMasterPlaylist(String text) {
        // Any occurrence of the tag marks the playlist as a master.
        return text.contains("#EXT-X-STREAM-INF");
    }

    /** 主播放列表中第一个码流的地址 */
    static String firstVariant(String text) {
        boolean afterStreamInf = false;
        // Lines may end in \n, \r\n or \r.
        for (String raw : text.split("\r?\n|\r")) {
            String line = raw.trim();
            if (line.startsWith("#EXT-X-STREAM-INF")) {
                afterStreamInf = true;
            } else if (afterStreamInf && !line.isEmpty() && !line.startsWith("#")) {
                return line;
            }
        }
        return null;
    }

    /**
     * 生成本地播放列表: every segment line and every URI="..." attribute (keys, init sections) is
     * resolved against the playlist URL, put in files (absolute URL to local name) and replaced by
     * its local name. A playlist without #EXT-X-ENDLIST gets one, as the copy is complete.
     */
    static String localPlaylist(String playlistUrl, String text, Map<String, String> files) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String raw : text.split("\r?\n|\r")) {
            String line = raw.trim();
            if (!line.isEmpty()) lines.add(line);
        }
        // A playlist must start with #EXTM3U once blank lines are dropped.
        if (lines.isEmpty() || !lines.get(0).startsWith("#EXTM3U")) {
            throw new IOException("not a playlist: " + playlistUrl);
        }
        StringBuilder local = new StringBuilder();
        boolean segments = false;
        boolean endList = false;
        for (String line : lines) {
            if (line.startsWith("#")) {
                endList |= line.startsWith("#EXT-X-ENDLIST");
                Matcher m = URI_ATTRIBUTE.matcher(line);
                // This uses the StringBuffer overload, because that is the form of
                // appendReplacement Java 8 has.
                StringBuffer tag = new StringBuffer();
                while (m.find()) {
                    // Keys and init sections alike default to ".key" when their URL has no usable
                    // suffix.
                    String name = localName(resolve(playlistUrl, m.group(1)), ".key", files);
                    // quoteReplacement keeps any $ or \ in the text literal.
                    m.appendReplacement(tag, Matcher.quoteReplacement("URI=\"" + name + "\""));
                }
                m.appendTail(tag);
                local.append(tag).append('\n');
            } else {
                segments = true;
                local.append(localName(resolve(playlistUrl, line), ".ts", files)).append('\n');
            }
        }
        if (!segments) throw new IOException("no segments in " + playlistUrl);
        // Without this tag a player would treat the copy as live and keep reloading it.
        if (!endList) local.append("#EXT-X-ENDLIST\n");
        return local.toString();
    }

    /** The n-th file is named n plus the URL's suffix (or the default one); a repeated URL keeps its name. */
    private static String localName(String url, String defaultSuffix, Map<String, String> files) {
        // A repeated URL reuses its name, so a key shared by all segments is fetched once.
        String name = files.get(url);
        if (name == null) {
            String suffix = FileUtil.getUrlSuffix(url);
            if (!SAFE_SUFFIX.matcher(suffix).matches()) suffix = defaultSuffix;
            // Numbering runs across segments and keys together, e.g. "0.key", "1.ts", "2.ts".
            name = files.size() + suffix;
            files.put(url, name);
        }
        return name;
    }

    /** 相对地址按播放列表地址解析 */
    static String resolve(String base, String uri) throws IOException {
        // An absolute uri is kept as is. A relative one replaces the last path part, so
        // a/b/list.m3u8 with seg.ts gives a/b/seg.ts.
        return new URL(new URL(base), uri).toString();
    }

    private File lessonDir(String url) {
        // The folder name comes from the task URL, not the one reached after redirects or
        // variants. The same task therefore always resumes in the same folder.
        return new File(M3U8DownloaderConfig.build().getSaveDir(), md5(url));
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte gives two lowercase hex digits, 32 characters in all.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /** A state change outside a run (queued or taken out of the queue): the row's progress stays. */
    private void reportState(M3U8Task task, String state) {
        GradeHour gradeHour = task.ancillaryObject instanceof GradeHour ? (GradeHour) task.ancillaryObject : null;
        if (gradeHour != null) {
            // Only the status changes; the stored progress stays.
            GradeHourDaoHelper.updateGradeHourStae(gradeHour.getGradeHourID(), state);
        }
        // Progress is taken from the entity object, not from the row.
        post(gradeHour, gradeHour == null || gradeHour.getFinish() == null ? 0 : gradeHour.getFinish(), gradeHour == null || gradeHour.getLenght() == null ? 0 : gradeHour.getLenght(), state);
    }

    /** 更新课时表并发送进度 */
    private void report(GradeHour gradeHour, long done, long total, String state) {
        if (gradeHour != null) {
            // These are two separate updates, and the event is posted only after both.
            GradeHourDaoHelper.updateGradeHourLength(total, gradeHour.getGradeHourID());
            GradeHourDaoHelper.updateGradeHourFinish(done, gradeHour.getGradeHourID(), gradeHour.getUserID(), state);
        }
        post(gradeHour, done, total, state);
    }

    private void post(GradeHour gradeHour, long done, long total, String state) {
        EventBusMess mess = new EventBusMess();
        mess.code = 1;
        // Id is 0 when the task carries no GradeHour.
        mess.Id = gradeHour == null ? 0L : gradeHour.getGradeHourID();
        mess.progress = done;
        mess.total = total;
        mess.state = state;
        EventBus.getDefault().post(mess);
    }

    private void log(String msg) {
        // Logging happens only in debug mode.
        if (M3U8DownloaderConfig.build().isDebugMode()) Log.d(TAG, msg);
    }
}
