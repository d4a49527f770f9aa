/*
 * Walks the app from its launcher screen to the main screen, one screen per round. Each round lets
 * replies settle, prints the screen's visible texts and saves a PNG of it. It then waits for the
 * screen to start another and starts that recorded Intent as a fresh activity. The walk stops on
 * NewMainActivity, after ten screens, or when a screen starts nothing during the wait.
 */
package com.belriza.kpn.gengmeidai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belriza.kpn.gengmeidai.activity.SplashActivity;
import com.belriza.kpn.gengmeidai.activity.home.NewMainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): launches SplashActivity (the manifest's launcher) against the server
 * replacement and follows it screen by screen, printing each screen's visible texts and saving a PNG
 * of each under target/screens. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        Activity activity = start(SplashActivity.class);
        int step = 0;
        // The cap of ten screens ends the walk even if screens keep opening one another.
        while (activity != null && step < 10) {
            settle();
            // The pre-increment numbers screens from 1, so the first saved file is
            // "1-SplashActivity.png".
            show(activity, ++step);
            if (activity instanceof NewMainActivity) {
                break; // the main screen: the start path ends here
            }
            Intent next = waitForNext(activity);
            if (next == null) {
                break;
            }
            // The recorded Intent itself is passed on, so its extras reach the next screen.
            activity = start(classOf(next), next);
        }
    }

    /** Waits for the screen to start another, pressing its way on where the screen asks a person to. */
    private Intent waitForNext(Activity activity) {
        // There are 40 rounds, each running settle (about 1250 ms of looper time), so a screen
        // gets about 50 s of looper time to move on before the walk gives up.
        for (int i = 0; i < 40; i++) {
            Intent next = next(activity);
            if (next != null) {
                return next;
            }
            // The click happens once, halfway, so screens that move on by themselves on a timer do
            // so before anything is pressed.
            if (i == 20) {
                proceed(activity);
            }
            settle();
        }
        return null;
    }

    private void proceed(Activity activity) {
        View enter = findClickable(activity.getWindow().getDecorView());
        if (enter != null) {
            enter.performClick();
        }
    }

    /** The last clickable view on screen: on the guide, its way into the app. */
    private View findClickable(View view) {
        View found = null;
        // Only views with an id count, so clickable containers without one are never chosen.
        if (view.isShown() && view.isClickable() && view.getId() != View.NO_ID) {
            found = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // A hit in a child replaces the parent, and later children replace earlier ones,
                // so the result is the last match in depth-first order. For example, with children
                // A then B both matching, B wins.
                View child = findClickable(group.getChildAt(i));
                if (child != null) {
                    found = child;
                }
            }
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> classOf(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private void show(Activity activity, int step) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== screen " + step + ": " + activity.getClass().getName());
        System.out.println("   " + texts);
        // Before layout the decor view can report 0, and createBitmap rejects a zero size, so
        // 480x800 is used then.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, step + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file.getPath());
    }

    private void collectTexts(View view, List<String> texts) {
        // isShown also checks ancestors, so a hidden subtree is skipped without visiting its
        // children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts that are empty or only whitespace are dropped, and kept texts are stored
            // trimmed.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
