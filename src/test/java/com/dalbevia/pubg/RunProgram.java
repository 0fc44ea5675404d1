/*
 * Drives the app under Robolectric from the guide screen to the main screen, with no assertions.
 * run starts the local server and sets up StartActivity, then jumps its pager to the last page. It
 * replays the Intent that StartActivity started into a new MainActivity. settle interleaves real
 * sleeps with virtual looper time, so server replies on other threads can post back to the main
 * thread. collect and shoot then read the visible view tree depth-first and render it to a PNG.
 */
package com.dalbevia.pubg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbevia.pubg.activity.MainActivity;
import com.dalbevia.pubg.activity.StartActivity;
import com.dalbevia.pubg.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not a test of record: starts the local server, launches the app as its
 * users do (StartActivity with U9Application), walks on to the main screen, prints the texts it shows and
 * writes a screenshot to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class RunProgram {

    @Test
    public void run() throws Exception {
        LocalServer.start();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ViewPager guide = (ViewPager) start.findViewById(R.id.start_viewpager);
        // Count minus one selects the last guide page; for example, a three-page adapter gives
        // item 2.
        guide.setCurrentItem(guide.getAdapter().getCount() - 1);
        settle(4000);
        // The shadow hands back the recorded Intent instead of launching it, so it is built by
        // hand below with its extras kept.
        Intent next = shadowOf(start).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle(6000);

        StringBuilder texts = new StringBuilder();
        collect(main.getWindow().getDecorView(), texts);
        System.out.println("Main screen shows:" + texts);
        File png = new File("target/main-screen.png");
        shoot(main, png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** Lets the main thread run while replies arrive from the server on other threads. */
    private static void settle(long millis) throws InterruptedException {
        // Each round sleeps 100 ms of real time and then advances the looper by the same 100 ms,
        // so 4000 gives 40 rounds.
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden view prunes its whole subtree, so its children are never printed even when they
        // are visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private static void shoot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The size comes from the decor view's last layout; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
