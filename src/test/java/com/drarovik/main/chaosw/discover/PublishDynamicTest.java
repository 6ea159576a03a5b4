/*
 * A Robolectric test that publishes a post on the exam circle, using native graphics so that real
 * bitmaps are encoded and decoded. From the discover tab of the main screen it opens the publish
 * screen and picks a generated photo through the gallery result path. It then checks the
 * compressed copy, removes that copy through the preview screen, picks the photo again, and posts
 * text and picture. Finally it checks the post as the server stored it and the head of the circle
 * list. Screens built by open are kept in opened for tearDown, while the preview screen is
 * destroyed by hand within the test.
 */
package com.drarovik.main.chaosw.discover;

import static com.drarovik.main.chaosw.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.TestServer;
import com.drarovik.main.chaosw.mvp.model.ExamCircleDynamicBean;
import com.drarovik.main.chaosw.mvp.view.activity.MainActivity;
import com.drarovik.main.chaosw.mvp.view.activity.PublicDynamicActivity;
import com.drarovik.main.chaosw.mvp.view.adapter.ImageSelectAdapter;
import com.drarovik.main.chaosw.mvp.view.fragment.DiscoverFragment;
import com.drarovik.main.chaosw.mvp.view.fragment.ExamGroupFragment;
import com.drarovik.main.chaosw.util.FileUtil;
import com.drarovik.main.chaosw.util.imagepicker.ImagePreviewDelActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Publishing a post with a picked photo (real pictures: native graphics). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishDynamicTest {

    /**
     * Controllers destroyed in tearDown; the main screen is added by hand because the test pauses
     * and restarts it itself.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        TestServer.get();
        // Logging in before the main screen opens gives the publish flow a user, whose name is
        // later checked on the stored post.
        TestServer.login();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : opened) {
            // Each tracked screen is taken down through pause, stop and destroy.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void postWithAPickedPhotoHeadsTheCircle() throws IOException {
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class, new Intent());
        opened.add(mainScreen);
        MainActivity main = mainScreen.setup().get();
        ((TabLayout) main.findViewById(R.id.tab)).getTabAt(0).select();
        // The exam-circle page and its list adapter appear only after the looper runs, and posts
        // returns null until then, so the wait checks both.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.waitFor(() -> posts(main) != null && posts(main).getAdapter() != null);
        // The floating button of the exam-circle page starts the publish screen; Robolectric only
        // records that start, so the test builds the screen itself from the intent.
        examGroup(main).getView().findViewById(R.id.ll_fab).performClick();
        Intent publishIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(PublicDynamicActivity.class.getName(), publishIntent.getComponent().getClassName());
        // The main screen is paused and stopped while the publish screen is in front, and it is
        // restarted at the end to show the circle again.
        mainScreen.pause().stop();
        PublicDynamicActivity publish = open(PublicDynamicActivity.class, publishIntent);
        // Camera and storage permissions are granted on the application shadow before the picker
        // is used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView images = publish.findViewById(R.id.rv_images);
        // 发布 has room for its label
        TextView send = publish.findViewById(R.id.sb_public);
        // The content height, which is the view height less its top and bottom padding, must be at
        // least one line height.
        assertTrue(send.getHeight() - send.getPaddingTop() - send.getPaddingBottom() >= send.getLineHeight());
        ImageSelectAdapter picked = (ImageSelectAdapter) images.getAdapter();
        File photo = photo();

        // a picked photo is compressed into the app's picture folder
        pick(publish, photo);
        // The picked entry's path points at the compressed file, not at the source PNG.
        File compressed = new File(picked.getImages().get(0).path);
        assertEquals(new File(FileUtil.getPath()), compressed.getParentFile());
        assertTrue(compressed.getName().endsWith(".jpg"));
        assertTrue(compressed.length() < photo.length());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        try (InputStream in = new FileInputStream(compressed)) {
            BitmapFactory.decodeStream(in, null, size);
        }
        // Only the bounds are decoded; the 1400 px wide source comes out 700 px wide, half its
        // width.
        assertEquals(700, size.outWidth);

        // previewed and removed, then picked again
        item(images, 0).performClick();
        Intent previewIntent = shadowOf(publish).getNextStartedActivityForResult().intent;
        ActivityController<ImagePreviewDelActivity> previewScreen = Robolectric.buildActivity(ImagePreviewDelActivity.class, previewIntent);
        // The preview is built outside open because the test destroys it by hand before its result
        // is delivered.
        ImagePreviewDelActivity preview = previewScreen.setup().get();
        assertEquals("1/1", text(preview.findViewById(R.id.tv_top_name)));
        preview.findViewById(R.id.tv_back_right).performClick();
        // The delete control opens a confirmation dialog, and its positive button removes the
        // photo and finishes the preview.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertTrue(preview.isFinishing());
        previewScreen.pause().stop().destroy();
        // The preview's result intent is handed back to the publish screen with RESULT_OK, which
        // empties the picked list as the next check shows.
        shadowOf(publish).receiveResult(previewIntent, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        assertEquals(0, picked.getImages().size());
        pick(publish, photo);
        // Picking again produces a new compressed file, so its path is read again for the later
        // size comparison with the server.
        compressed = new File(picked.getImages().get(0).path);

        ((EditText) publish.findViewById(R.id.et_content)).setText("今天做完了一套真题");
        publish.findViewById(R.id.sb_public).performClick();
        // Publishing ends by finishing the screen, and only after that is the latest toast
        // compared.
        TestServer.waitFor(publish::isFinishing);
        assertEquals("发布成功，请耐心等待审核", ShadowToast.getTextOfLatestToast());
        // The newest public post is read through ExamCircleTest's helper and must carry the typed
        // text and the logged-in user's name.
        ExamCircleDynamicBean posted = ExamCircleTest.publicPosts().get(0);
        assertEquals("今天做完了一套真题", posted.getContent());
        assertEquals("张三", posted.getUser_name());
        // The stored image is fetched over HTTP, and a byte count equal to the compressed file's
        // length shows that the compressed copy was uploaded, not the original.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(posted.getImg()).build())
                .execute().body().bytes();
        assertEquals(compressed.length(), served.length);

        // back on the circle, the new post heads the list
        mainScreen.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The wait ends once the first row's content equals the text that was just posted.
        TestServer.waitFor(() -> "今天做完了一套真题".equals(firstContent(posts(main))));
    }

    /** Picks the photo from the gallery as the add cell offers it, and waits for its compression. */
    private static void pick(PublicDynamicActivity publish, File photo) {
        RecyclerView images = publish.findViewById(R.id.rv_images);
        item(images, 0).performClick();
        // The add cell opens a dialog of sources; its tv_phone choice starts a GET_CONTENT
        // request, which the next line checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_phone).performClick();
        Intent gallery = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The gallery result carries a file URI for the photo; the wait below ends at exactly one
        // image, so pick expects that none is picked beforehand.
        shadowOf(publish).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        TestServer.waitFor(() -> ((ImageSelectAdapter) images.getAdapter()).getImages().size() == 1);
    }

    /** A 1400 x 1000 photo of noise, as a camera would leave it: far over Luban's 100 KB. */
    private static File photo() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(1400, 1000, Bitmap.Config.ARGB_8888);
        // Seed 7 makes the same noise on every run; random pixels compress poorly, so the PNG
        // stays large.
        Random random = new Random(7);
        int[] row = new int[1400];
        for (int y = 0; y < 1000; y++) {
            for (int x = 0; x < row.length; x++) {
                // Each pixel is opaque: alpha 0xFF is combined with a random colour value between
                // 0 and 0xFFFFFE.
                row[x] = 0xFF000000 | random.nextInt(0xFFFFFF);
            }
            // setPixels is called once for each row, reusing the same 1400-element buffer.
            bitmap.setPixels(row, 0, row.length, 0, y, row.length, 1);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_0001.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 does not shrink the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Looks inside the DiscoverFragment's child pages for an ExamGroupFragment that has a view; it
     * returns null while none is ready, which posts and the test's waits rely on.
     */
    private static ExamGroupFragment examGroup(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiscoverFragment) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (page instanceof ExamGroupFragment && page.getView() != null) {
                        return (ExamGroupFragment) page;
                    }
                }
            }
        }
        return null;
    }

    private static RecyclerView posts(MainActivity main) {
        ExamGroupFragment circle = examGroup(main);
        return circle == null ? null : circle.getView().findViewById(R.id.rv_content);
    }

    private static String firstContent(RecyclerView list) {
        View first = item(list, 0).findViewById(R.id.tv_content);
        // Returns null when the first row has no tv_content view, so the wait in the test keeps
        // polling.
        return first == null ? null : text(first);
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    private static View item(RecyclerView list, int position) {
        // The list is measured at exactly 1080 by 1920 and then laid out, so rows exist for the
        // positions that fit; any other position yields a null holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
