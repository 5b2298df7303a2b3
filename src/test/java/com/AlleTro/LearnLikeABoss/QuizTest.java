/*
 * Exercises QuestionsActivity against the quiz web service. It covers a full ten-question run to
 * the score screen, the 30-second question timer, stopping and leaving, a short Hard quiz with
 * negative marking, a message reply shown as an alert, and a start without a network. Quizzes
 * start either from the home list or through quiz(), which saves the mode preference first.
 * Questions arrive asynchronously, so loaded waits for the question layout to show. Timers are
 * driven by idling the main looper for set durations.
 */
package com.AlleTro.LearnLikeABoss;

import static launcher.AppLauncher.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.AlleTro.LearnLikeABoss.activity.MainActivity;
import com.AlleTro.LearnLikeABoss.activity.QuestionsActivity;
import com.AlleTro.LearnLikeABoss.activity.ScoreActivity;
import com.AlleTro.LearnLikeABoss.database.DbAdapter;
import com.AlleTro.LearnLikeABoss.util.Settings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import launcher.AppLauncher;

public class QuizTest extends AppTest {

    /**
     * Saves the mode into the "Settings" preferences before the activity is built. setup then
     * takes the quiz through create, start and resume for category id, always titled "General
     * Knowledge".
     */
    private static ActivityController<QuestionsActivity> quiz(int id, String mode) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putString("mode", mode).commit();
        Intent intent = new Intent(app, QuestionsActivity.class).putExtra("id", id).putExtra("category", "General Knowledge");
        return Robolectric.buildActivity(QuestionsActivity.class, intent).setup();
    }

    private static QuestionsActivity loaded(ActivityController<QuestionsActivity> controller) throws Exception {
        QuestionsActivity quiz = controller.get();
        // Blocks until question_layout is visible, which is when a question is on screen.
        waitFor(() -> quiz.findViewById(R.id.question_layout).getVisibility() == View.VISIBLE);
        return quiz;
    }

    /**
     * Maps option 1 to 4 to its answer image and returns the drawable resource that image was made
     * from, so correct and wrong marks can be checked.
     */
    private static int image(QuestionsActivity quiz, int option) {
        int[] images = { R.id.image_answer1, R.id.image_answer2, R.id.image_answer3, R.id.image_answer4 };
        return shadowOf(((ImageView) quiz.findViewById(images[option - 1])).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aQuizFromTheHomeListRunsTenQuestionsToTheScore() throws Exception {
        MainActivity main = AppLauncher.launch();
        ListView home = AppLauncher.homeList(main);
        shadowOf(home).performItemClick(0);
        QuestionsActivity quiz = loaded(Robolectric.buildActivity(QuestionsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup());
        // jObject is a static field of QuestionsActivity, so the test reads questions and answers
        // from the same response the screen shows.
        JSONArray questions = QuestionsActivity.jObject.getJSONArray("10Questions");

        for (int i = 0; i < 10; i++) {
            JSONObject question = questions.getJSONObject(i);
            assertEquals((i + 1) + "/10", text(quiz, R.id.question_count));
            assertEquals(question.getString("question"), text(quiz, R.id.question));
            // The option views have ids 1 to 4, the same ids the answer clicks use.
            assertEquals(question.getJSONArray("options").getString(3), text(quiz, 4));
            ImageView qimage = (ImageView) quiz.findViewById(R.id.qimage);
            if (question.getString("qimage").equals("FALSE")) {
                assertEquals(View.GONE, qimage.getVisibility());
            } else {
                assertEquals(View.VISIBLE, qimage.getVisibility());
                // A question image loads asynchronously, so the test waits until the view has a
                // drawable.
                waitFor(() -> qimage.getDrawable());
            }
            // seven right answers, then three wrong ones
            int answer = question.getInt("answer");
            // answer % 4 + 1 is the next option, wrapping around, and never equals answer: 2 gives
            // 3 and 4 gives 1.
            int chosen = i < 7 ? answer : answer % 4 + 1;
            quiz.findViewById(chosen).performClick();
            // The right answer is marked correct whatever was chosen. A wrong choice also gets the
            // wrong mark.
            assertEquals(R.drawable.correct_answer, image(quiz, answer));
            if (chosen != answer) {
                assertEquals(R.drawable.wrong_answer, image(quiz, chosen));
            }
            // One second lets the delayed move to the next question, or to the score screen after
            // the tenth, run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        Intent result = shadowOf(quiz).getNextStartedActivity();
        assertEquals(ScoreActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(7, result.getIntExtra("right_answers", 0));
        // total_time carries the quiz clock as it reads at the end.
        assertEquals(text(quiz, R.id.timer_txt), result.getStringExtra("total_time"));
        ScoreActivity score = Robolectric.buildActivity(ScoreActivity.class, result).setup().get();
        assertEquals("Wrong Answers : 3", text(score, R.id.wrong_answers));
        // speed bonus: the 300 s of quiz time over the seconds taken multiplies the 7 points
        float points = 7 * (300f / result.getIntExtra("time_taken_nonf", 0));
        assertEquals("Final Score :" + points, text(score, R.id.final_score));
        // The score screen also stores the result locally. In the first row, column 1 is the
        // category and column 2 the points.
        Cursor stored = new DbAdapter(score).open().fetchScores();
        assertTrue(stored.moveToFirst());
        assertEquals("General Knowledge", stored.getString(1));
        assertEquals(points, stored.getFloat(2), 0);
        stored.close();
    }

    @Test
    public void thirtySecondsWithoutAnAnswerMoveOn() throws Exception {
        QuestionsActivity quiz = loaded(quiz(1, "Medium"));
        assertEquals("1/10", text(quiz, R.id.question_count));
        // After 29 s the first question is still shown; the 30th second moves on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals("1/10", text(quiz, R.id.question_count));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2/10", text(quiz, R.id.question_count));
        // The quiz clock keeps running across questions, and the pattern accepts either 00:30 or
        // 00:31.
        assertTrue(text(quiz, R.id.timer_txt).matches("00:3[01]"));
        // an answer in the timer's last second moves on once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(29500));
        quiz.findViewById(1).performClick();
        // Two seconds cover both the answer's delayed move and the timer's expiry, and the count
        // reaching only 3/10 shows a single move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("3/10", text(quiz, R.id.question_count));
    }

    @Test
    public void aStoppedQuizGoesOnWhenItIsBackAndALeftOneStaysEnded() throws Exception {
        ActivityController<QuestionsActivity> controller = quiz(1, "Medium");
        QuestionsActivity quiz = loaded(controller);
        // A full stop and restart, as when the app goes to the background and comes back, must
        // keep the clock, speech and music running.
        controller.pause().stop().restart().resume();
        String time = text(quiz, R.id.timer_txt);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("2/10", text(quiz, R.id.question_count));
        assertNotEquals(time, text(quiz, R.id.timer_txt));
        assertFalse(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(quiz, "mediaPlayer")).isPlaying());

        quiz.findViewById(1).performClick();
        // userLeaving before the teardown marks a user-initiated exit. After destroy, 31 s pass
        // without a next question or a score screen.
        controller.userLeaving().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("2/10", text(quiz, R.id.question_count));
        assertNull(shadowOf(quiz).getNextStartedActivity());
    }

    @Test
    public void aQuizOfFewerQuestionsEndsAfterTheLast() throws Exception {
        // Settings values are static fields, so this run uses no speed bonus, negative marking and
        // AD_MOB_INTER set to "No".
        Settings.SPEED_BONUS = "no";
        Settings.NEGATIVE = "yes";
        Settings.AD_MOB_INTER = "No";
        // Category 1 in Hard has three questions, so the count reads out of 3 and the quiz ends
        // after the third.
        QuestionsActivity quiz = loaded(quiz(1, "Hard"));
        JSONArray questions = QuestionsActivity.jObject.getJSONArray("10Questions");
        for (int i = 0; i < 3; i++) {
            assertEquals((i + 1) + "/3", text(quiz, R.id.question_count));
            int answer = questions.getJSONObject(i).getInt("answer");
            quiz.findViewById(i < 2 ? answer : answer % 4 + 1).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        Intent result = shadowOf(quiz).getNextStartedActivity();
        // The "questions" extra carries the real count, 3, for the score screen to use.
        assertEquals(3, result.getIntExtra("questions", 0));
        ScoreActivity score = Robolectric.buildActivity(ScoreActivity.class, result).setup().get();
        // negative marking: two right less one wrong, doubled in Hard
        assertEquals("Final Score :2.0", text(score, R.id.final_score));
    }

    @Test
    public void aMessageReplyShowsAnAlertAndClosesTheQuiz() throws Exception {
        // Category 2 in Hard gets a message instead of questions, so the test does not wait on the
        // question layout.
        QuestionsActivity quiz = quiz(2, "Hard").get();
        AlertDialog alert = waitFor(() -> ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("This category has no Hard questions yet.", shadowOf(alert).getMessage().toString());
        // Tapping OK dismisses the alert. Idling delivers what the dismissal posts, after which
        // the quiz is finishing.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void withoutAConnectionTheQuizSaysNotConnected() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network is what the device reports with no connection. The quiz then only
        // shows a "Not Connected" toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        quiz(1, "Easy");
        assertEquals("Not Connected", ShadowToast.getTextOfLatestToast());
    }
}
