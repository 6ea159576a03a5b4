/*
 * Walks the app from its launcher screen through each screen it opens. Each turn lets the main
 * looper and the requests run, then records the activity, every dialog not yet seen and its agree
 * button, then the activity's own agree button. It then builds the activity that screen started.
 * The walk ends at the first screen that starts nothing.
 */
package com.drarovik.main.chaosw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarovik.main.chaosw.mvp.view.activity.StartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start (README): starts the server stand-in, launches StartActivity as the
 * launcher does and follows the screens it opens, agreeing where it is asked to; prints each
 * screen's name and visible texts and saves a PNG of it under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    /**
     * Each settle runs about 30 turns of idle plus a 50 ms sleep within this wall-clock span.
     */
    private static final long SETTLE_MS = 1500;
    private final File dir = new File("target/screens");
    /**
     * Numbers the PNGs in the order visited: 01, 02 and so on, with wider numbers past 99.
     */
    private int shot;

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(RunApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws IOException, InterruptedException {
        // This must come first: it points the app's base URL at the server and resets the server's
        // state.
        TestServer.get();
        dir.mkdirs();
        Activity activity = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // getShownDialogs lists every dialog shown so far, including those of earlier screens, so
        // this keeps each one from being recorded or tapped twice.
        List<Dialog> seen = new ArrayList<>();
        while (activity != null) {
            settle();
            show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (!seen.contains(dialog) && dialog.isShowing()) {
                    seen.add(dialog);
                    show(activity.getClass().getSimpleName() + " dialog", dialog.getWindow().getDecorView());
                    agree(dialog.getWindow().getDecorView());
                    // Lets what the tap started, such as a request or a new screen, finish before
                    // the next dialog or the activity's own button.
                    settle();
                }
            }
            agree(activity.getWindow().getDecorView());
            // Takes an intent this activity started and removes it from the shadow's record; null
            // means nothing was started, and that ends the walk.
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null ? null : Robolectric.buildActivity(loadClass(next), next).setup().get();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> loadClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the requests of the screen answer. */
    private static void settle() throws InterruptedException {
        // Runs by the wall clock, not the looper's clock: requests answer on other threads, so the
        // sleeps give them time and each idle runs what they posted.
        long end = System.currentTimeMillis() + SETTLE_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private void show(String name, View root) throws IOException {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + name);
        for (String text : texts) {
            System.out.println("   " + text);
        }
        // createBitmap rejects a zero width or height, which a view that is not laid out has, so
        // each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Spaces become dashes: a third shot named "StartActivity dialog" is saved as
        // 03-StartActivity-dialog.png.
        File png = new File(dir, String.format("%02d-%s.png", ++shot, name.replace(' ', '-')));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   -> " + png.getPath());
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is hidden, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Taps the shown button that agrees ("同意..."), if there is one. */
    private static boolean agree(View view) {
        if (!view.isShown()) {
            return false;
        }
        // Buttons are TextViews too; the first clickable match in depth-first child order is the
        // one tapped.
        if (view instanceof TextView && view.isClickable() && ((TextView) view).getText().toString().startsWith("同意")) {
            view.performClick();
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (agree(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
