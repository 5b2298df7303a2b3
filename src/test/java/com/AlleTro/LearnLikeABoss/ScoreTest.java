/*
 * Checks ScoreActivity's scoring under the static Settings flags, the submit form's validation and
 * its round trip to the quiz web service, and sharing a screenshot. score() builds the screen from
 * an intent of 10 questions with a chosen number of right answers and seconds taken. assertScore
 * sets the three flags, builds a fresh screen and compares the time bonus, difficulty bonus and
 * final score lines.
 */
package com.AlleTro.LearnLikeABoss;

import static launcher.AppLauncher.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.AlleTro.LearnLikeABoss.activity.ScoreActivity;
import com.AlleTro.LearnLikeABoss.util.JsonParsor;
import com.AlleTro.LearnLikeABoss.util.Settings;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import launcher.AppLauncher;
import quizservice.QuizWebService;

public class ScoreTest extends AppTest {

    private static ScoreActivity score(int right, int seconds) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreActivity.class)
                .putExtra("questions", 10).putExtra("right_answers", right).putExtra("total_time", "00:40")
                .putExtra("time_taken_nonf", seconds).putExtra("category", "General Knowledge");
        return Robolectric.buildActivity(ScoreActivity.class, intent).setup().get();
    }

    /**
     * The flags are static, so each call sets all three before the screen is built, keeping one
     * case from leaking into the next.
     */
    private static void assertScore(String speed, String negative, String mode, int right, int seconds,
            String timeBonus, String modeBonus, String result) {
        Settings.SPEED_BONUS = speed;
        Settings.NEGATIVE = negative;
        Settings.QUIZE_MODE = mode;
        ScoreActivity score = score(right, seconds);
        assertEquals("Time Bonus : " + timeBonus, text(score, R.id.time_bonus));
        assertEquals("Difficulty Bonus : " + modeBonus, text(score, R.id.difficulty_bonus));
        assertEquals("Final Score :" + result, text(score, R.id.final_score));
    }

    @Test
    public void theScoreFollowsTheBonusSettings() {
        // MAX_TIME is fixed at 30 so the speed figures below stay the same.
        Settings.MAX_TIME = 30;
        Settings.AD_MOB_INTER = "No";
        // no bonus: the right answers, times 1.5 in Medium and 2 in Hard
        assertScore("no", "no", "Easy", 7, 40, "0.0", "0.0", "7.0");
        assertScore("no", "no", "Medium", 7, 40, "0.0", "3.5", "10.5");
        assertScore("no", "no", "Hard", 7, 40, "0.0", "7.0", "14.0");
        // speed: 300 s of quiz time over the seconds taken multiplies the points, 3 for 100 s, 1.5 for 200 s
        assertScore("yes", "no", "Easy", 7, 100, "14.0", "0.0", "21.0");
        // 300 / 200 = 1.5 gives 10.5, a time bonus of 3.5. Medium's 1.5 then gives 15.75, a
        // difficulty bonus of 5.25.
        assertScore("yes", "no", "Medium", 7, 200, "3.5", "5.25", "15.75");
        // negative marking takes a point for each wrong answer, and no points score 0
        assertScore("no", "yes", "Hard", 7, 40, "0.0", "4.0", "8.0");
        // 5 right less 5 wrong leaves 0. The speed multiple of 300 / 40 = 7.5 and Hard's doubling
        // still give 0.
        assertScore("yes", "yes", "Hard", 5, 40, "0.0", "0.0", "0.0");
    }

    @Test
    public void submittingNeedsNameAndEmailThenReachesTheHighScores() throws Exception {
        AppLauncher.launch();
        // CAT_ID files the submitted score under category 1, which is the list read back at the
        // end.
        Settings.CAT_ID = 1;
        ScoreActivity score = score(8, 40);
        // Opening the form hides the result lines.
        score.findViewById(R.id.submit_score).performClick();
        assertEquals(View.VISIBLE, score.findViewById(R.id.form_incl).getVisibility());
        assertEquals(View.GONE, score.findViewById(R.id.score_linear).getVisibility());

        score.findViewById(R.id.submit).performClick();
        assertEquals("Please enter Name and Email.", ShadowToast.getTextOfLatestToast());
        ((EditText) score.findViewById(R.id.name)).setText("Dee");
        score.findViewById(R.id.submit).performClick();
        // A count of 2 proves the second tap showed its own toast, instead of the first toast
        // still being the latest.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Please enter Name and Email.", ShadowToast.getTextOfLatestToast());

        ((EditText) score.findViewById(R.id.email)).setText("dee@example.com");
        // a submission that fails says so and keeps the form
        service.stop();
        score.findViewById(R.id.submit).performClick();
        waitFor(() -> "Score not submitted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, score.findViewById(R.id.form_incl).getVisibility());
        service = new QuizWebService(Settings.WEBSERVICE_URL);
        score.findViewById(R.id.submit).performClick();
        waitFor(() -> "Score Submited".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, score.findViewById(R.id.form_incl).getVisibility());
        assertEquals(View.VISIBLE, score.findViewById(R.id.score_linear).getVisibility());
        assertEquals(View.GONE, score.findViewById(R.id.submit_score).getVisibility());
        // The top score of category 1 must be Dee's. split(":")[1] takes the number after "Final
        // Score :" to compare values.
        JSONObject best = new JsonParsor().getJSONFromUrl(Settings.URL_HIGHSCORES_CAT + 1)
                .getJSONArray("10Highscores").getJSONObject(0);
        assertEquals("Dee", best.getString("name"));
        assertEquals(Float.parseFloat(text(score, R.id.final_score).split(":")[1]), best.getDouble("score"), 0);
    }

    @Test
    public void sharingCapturesTheScoreScreenAndOpensAChooser() throws Exception {
        AppLauncher.launch();
        ScoreActivity score = score(8, 40);
        score.findViewById(R.id.share_score).performClick();

        // Sharing writes the screenshot as trickytrivia.png in external storage. Bytes 1 to 3 of
        // any PNG file spell "PNG".
        byte[] png = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "trickytrivia.png").toPath());
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
        // The chooser wraps an image send intent whose text is the share text followed by the
        // share URL.
        Intent chooser = shadowOf(score).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertEquals(Settings.SCORE_SHARE_TXT + " " + Settings.SCORE_SHARE_URL, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("I just scored in Learn Like A Boss!", Settings.SCORE_SHARE_TXT);
    }
}
