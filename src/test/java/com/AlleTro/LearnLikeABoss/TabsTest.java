/*
 * Robolectric tests that drive MainActivity through its tab bar and check what each tab shows.
 * Each test clicks tabs through open(), which runs the main looper so the click's fragment change
 * has taken effect before the test reads frameMainContainer. The tests check three things: that
 * each tab brings up its own fragment, that the settings screen writes to the "Settings"
 * preferences and to Settings.QUIZE_MODE, and that the score list shows one best score per
 * category from DbAdapter.
 */
package com.AlleTro.LearnLikeABoss;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.AlleTro.LearnLikeABoss.activity.MainActivity;
import com.AlleTro.LearnLikeABoss.database.DbAdapter;
import com.AlleTro.LearnLikeABoss.fragments.GlobalFragment;
import com.AlleTro.LearnLikeABoss.fragments.HomeFragment;
import com.AlleTro.LearnLikeABoss.fragments.MoreFragment;
import com.AlleTro.LearnLikeABoss.fragments.ScoreFragment;
import com.AlleTro.LearnLikeABoss.fragments.SettingsFragment;
import com.AlleTro.LearnLikeABoss.util.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TabsTest extends AppTest {

    /**
     * JUnit makes a new test instance for each test method, so every test gets its own fully
     * set-up activity that starts on the home tab.
     */
    private MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    private Fragment open(int tab) {
        main.findViewById(tab).performClick();
        // Without idling the main looper, findFragmentById could still return the fragment of the
        // previous tab.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.frameMainContainer);
    }

    @Test
    public void theTabsSwitchBetweenTheFiveScreens() {
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameMainContainer) instanceof HomeFragment);
        assertTrue(open(R.id.tab_score) instanceof ScoreFragment);
        assertTrue(main.findViewById(R.id.tab_score).isSelected());
        assertTrue(open(R.id.tab_global) instanceof GlobalFragment);
        assertTrue(open(R.id.tab_settings) instanceof SettingsFragment);
        assertTrue(open(R.id.tab_more) instanceof MoreFragment);
        assertTrue(open(R.id.tab_home) instanceof HomeFragment);
        assertTrue(main.findViewById(R.id.tab_home).isSelected());
        // Checks that the highlight moves with the tab rather than piling up on every tab clicked.
        assertFalse(main.findViewById(R.id.tab_score).isSelected());
    }

    @Test
    public void settingsKeepTheModeAndTheMusic() {
        SharedPreferences pref = main.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        // Settings.QUIZE_MODE is static and outlives a single test, so it is set to "Easy" first;
        // the later "Hard" can then only come from the spinner.
        Settings.QUIZE_MODE = "Easy";
        open(R.id.tab_settings);
        Spinner mode = (Spinner) main.findViewById(R.id.spinner_mode);
        ToggleButton music = (ToggleButton) main.findViewById(R.id.toggle_music);

        mode.setSelection(2);
        // The spinner's selection listener is posted to the main looper, so the stored mode
        // changes only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hard", pref.getString("mode", null));
        assertEquals("Hard", Settings.QUIZE_MODE);

        // Music is expected on by default, so the click below turns it off.
        assertTrue(music.isChecked());
        music.performClick();
        assertFalse(pref.getBoolean("music", true));

        // Leaving the settings tab and coming back checks that the screen shows the saved values
        // again.
        open(R.id.tab_home);
        open(R.id.tab_settings);
        assertEquals(2, ((Spinner) main.findViewById(R.id.spinner_mode)).getSelectedItemPosition());
        assertFalse(((ToggleButton) main.findViewById(R.id.toggle_music)).isChecked());
    }

    @Test
    public void myScoresListTheBestScoreOfEachCategory() throws Exception {
        DbAdapter db = new DbAdapter(main).open();
        // General Knowledge gets 7, 9 and then 3, so the list must show the best (9) rather than
        // the first or the latest score.
        db.updateScore("General Knowledge", 7);
        db.updateScore("General Knowledge", 9);
        db.updateScore("Science", 12);
        db.updateScore("General Knowledge", 3);
        db.close();

        open(R.id.tab_score);
        ListView list = (ListView) main.findViewById(R.id.list_score);

        // Four saves across two categories make two rows.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("General Knowledge", row(list, 0, R.id.tv_title));
        assertEquals("9", row(list, 0, R.id.tv_score));
        // The subtitle holds when the score was saved, so only its dd-dd-dddd dd:dd:dd shape is
        // checked.
        assertTrue(row(list, 0, R.id.tv_subtitle).matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("Science", row(list, 1, R.id.tv_title));
        assertEquals("12", row(list, 1, R.id.tv_score));
    }
}
