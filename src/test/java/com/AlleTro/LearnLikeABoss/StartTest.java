/*
 * Checks app start. A launched main shows the title and the two categories from the service and
 * holds the settings it loaded. The free category opens its quiz. Every tab's screen ends with a
 * banner ad view. On the splash screen without a network, an alert appears, and the splash closes
 * once the alert is dismissed, starting nothing.
 */
package com.AlleTro.LearnLikeABoss;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.AlleTro.LearnLikeABoss.activity.MainActivity;
import com.AlleTro.LearnLikeABoss.activity.SplashActivity;
import com.AlleTro.LearnLikeABoss.util.Settings;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import launcher.AppLauncher;

public class StartTest extends AppTest {

    @Test
    public void startLoadsSettingsAndListsTheCategories() throws Exception {
        MainActivity main = AppLauncher.launch();
        ListView list = AppLauncher.homeList(main);

        assertEquals("LEARN LIKE A BOSS", text(main, R.id.title_name));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("General Knowledge", row(list, 0, R.id.part));
        assertEquals("Science", row(list, 1, R.id.part));
        // These values come from the settings loaded at start: MAX_TIME is 30, and FB_URL is the
        // service URL plus "like.html".
        assertEquals(30, Settings.MAX_TIME);
        assertEquals(Settings.WEBSERVICE_URL + "like.html", Settings.FB_URL);
    }

    @Test
    public void theFreeCategoryOpensTheQuiz() throws Exception {
        MainActivity main = AppLauncher.launch();
        assertRowOpensQuiz(main, AppLauncher.homeList(main), 0, 1, "General Knowledge");
    }

    @Test
    public void theSettingsPutABannerOnEachTab() throws Exception {
        MainActivity main = AppLauncher.launch();
        // The order differs from MainActivity's tab array. Each tab is paired by index with the
        // container id of its screen.
        int[] tabs = { R.id.tab_home, R.id.tab_settings, R.id.tab_score, R.id.tab_global, R.id.tab_more };
        int[] screens = { R.id.fragment_container1, R.id.fragment_container2, R.id.fragment_container3,
                R.id.fragment_container4, R.id.fragment_container5 };
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup screen = (ViewGroup) main.findViewById(screens[i]);
            // The banner must be the last child, so it sits after the screen's own views.
            assertTrue(screen.getChildAt(screen.getChildCount() - 1) instanceof AdView);
        }
    }

    @Test
    public void withoutAConnectionAnAlertShowsAndTheSplashCloses() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // The alert is already showing when setup returns, so no waiting is needed.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.message_network_error), shadowOf(alert).getMessage().toString());
        assertFalse(splash.isFinishing());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
