/*
 * Checks the global high-score tab against the quiz web service replacement. It submits three
 * scores, opens the tab and reads the list of each category's best score. It then taps a row to
 * open that category's best ten and goes back. Each list fills in asynchronously, so waitFor polls
 * until the list's adapter is set.
 */
package com.AlleTro.LearnLikeABoss;

import static launcher.AppLauncher.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.AlleTro.LearnLikeABoss.activity.MainActivity;
import com.AlleTro.LearnLikeABoss.fragments.GlobalDetailFragment;
import com.AlleTro.LearnLikeABoss.fragments.GlobalFragment;
import com.AlleTro.LearnLikeABoss.util.Settings;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;
import org.junit.Test;

import java.net.URLEncoder;

import launcher.AppLauncher;

public class GlobalTest extends AppTest {

    /** Submits a score as the score screen does. */
    private static void submit(int category, String name, float score) throws Exception {
        // Category and score go as strings inside a JSON object, which is URL-encoded onto the
        // submit URL.
        String values = new JSONObject().put("name", name).put("email", name + "@example.com")
                .put("category", category + "").put("score", score + "").toString();
        new DefaultHttpClient().execute(new HttpPost(Settings.SCORE_SUBMIT_URL + URLEncoder.encode(values, "utf-8")));
    }

    @Test
    public void globalListsEachCategoryBestAndARowOpensItsBestTen() throws Exception {
        // Two scores go in category 1 and one in category 2, so the global list should hold one
        // best row per category: Bob's 20.5 and Cy's 5.
        submit(1, "Ann", 12);
        submit(1, "Bob", 20.5f);
        submit(2, "Cy", 5);
        MainActivity main = AppLauncher.launch();
        main.findViewById(R.id.tab_global).performClick();
        ListView global = waitFor(() -> {
            ListView list = (ListView) main.findViewById(R.id.list_global);
            return list != null && list.getAdapter() != null ? list : null;
        });

        assertEquals(2, global.getAdapter().getCount());
        assertEquals("Bob", row(global, 0, R.id.tv_title));
        assertEquals("General Knowledge", row(global, 0, R.id.tv_subtitle));
        // The row shows 20.5 as "20", without the fraction.
        assertEquals("20", row(global, 0, R.id.tv_score));
        assertEquals("Cy", row(global, 1, R.id.tv_title));
        assertEquals("Science", row(global, 1, R.id.tv_subtitle));

        shadowOf(global).performItemClick(0);
        ListView best = waitFor(() -> {
            ListView list = (ListView) main.findViewById(R.id.list_global);
            // The detail screen's list reuses the id list_global, so the new list is told apart
            // from the old one by identity.
            return list != global && list.getAdapter() != null ? list : null;
        });
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameMainContainer) instanceof GlobalDetailFragment);
        assertEquals("General Knowledge", text(main, R.id.title_name));
        assertEquals(2, best.getAdapter().getCount());
        assertEquals("Bob", row(best, 0, R.id.tv_title));
        // Ann's 12 follows Bob's 20.5, so the best ten are in descending order.
        assertEquals("Ann", row(best, 1, R.id.tv_title));
        assertEquals("12", row(best, 1, R.id.tv_score));

        main.findViewById(R.id.text_back).performClick();
        // The back link's pop is pending until the main looper idles. Only then is GlobalFragment
        // back in the container.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameMainContainer) instanceof GlobalFragment);
    }
}
