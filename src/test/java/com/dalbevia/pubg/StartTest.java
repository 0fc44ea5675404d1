package com.dalbevia.pubg;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalbevia.pubg.activity.MainActivity;
import com.dalbevia.pubg.activity.StartActivity;
import com.dalbevia.pubg.server.LocalServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The program starts: application, launcher, guide on the first run, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Test
    public void startReachesMainWithFourTabs() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(View.VISIBLE, start.findViewById(R.id.start_guide_layout).getVisibility());
        ViewPager pager = (ViewPager) start.findViewById(R.id.start_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        Intent next = shadowOf(start).getNextStartedActivity();
        assertNotNull("the guide goes on by itself", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.home_zixun_layout, R.id.home_saishi_layout, R.id.home_huikan_layout,
                R.id.home_discovery_layout}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.full_layout));
    }
}
