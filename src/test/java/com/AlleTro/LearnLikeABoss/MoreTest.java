/*
 * Drives the More tab of a freshly set-up MainActivity. The about and like pages are loaded but
 * hidden until their buttons show them, and back hides them again. The share, rate and purchase
 * buttons each start the expected intent. A back press with no page shown finishes the activity.
 */
package com.AlleTro.LearnLikeABoss;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.AlleTro.LearnLikeABoss.activity.MainActivity;
import com.AlleTro.LearnLikeABoss.activity.PurchaseActivity;
import com.AlleTro.LearnLikeABoss.util.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

public class MoreTest extends AppTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own activity.
     */
    private MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * Sends a full down-and-up back press, then idles the looper so whatever it posts runs before
     * the asserts.
     */
    private void back() {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the next started intent, which is null for buttons that only show a page.
     */
    private Intent press(int button) {
        main.findViewById(button).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void moreOpensItsPagesAndStartsShareRateAndPurchase() throws Exception {
        main.findViewById(R.id.tab_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView about = (WebView) main.findViewById(R.id.webview_aboutus);
        WebView like = (WebView) main.findViewById(R.id.webview_likeus);
        // The about page is loaded as soon as the tab opens, even while it is hidden.
        assertEquals(Settings.URL_ABOUT, shadowOf(about).getLastLoadedUrl());
        assertEquals(View.GONE, about.getVisibility());

        press(R.id.button_aboutus);
        assertEquals(View.VISIBLE, about.getVisibility());
        back();
        assertEquals(View.GONE, about.getVisibility());
        press(R.id.button_likeus);
        assertEquals(View.VISIBLE, like.getVisibility());
        back();
        assertEquals(View.GONE, like.getVisibility());
        assertFalse(main.isFinishing());

        // The share button starts a chooser, and its EXTRA_INTENT holds the actual send intent.
        Intent share = press(R.id.button_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.AlleTro.LearnLikeABoss"));
        File logo = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The attached stream is a file holding the same bytes as the asset logo.png.
        assertArrayEquals(Files.readAllBytes(new File("src/main/assets/logo.png").toPath()),
                Files.readAllBytes(logo.toPath()));

        assertEquals(Uri.parse("market://details?id=com.AlleTro.LearnLikeABoss"), press(R.id.button_rateus).getData());
        assertEquals(PurchaseActivity.class.getName(), press(R.id.button_purchase).getComponent().getClassName());

        // With no page left to hide, back finishes main, and the next started intent targets
        // MainActivity.
        back();
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
