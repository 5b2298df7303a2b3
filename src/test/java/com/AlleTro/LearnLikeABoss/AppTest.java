package com.AlleTro.LearnLikeABoss;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.AlleTro.LearnLikeABoss.activity.MainActivity;
import com.AlleTro.LearnLikeABoss.activity.QuestionsActivity;
import com.AlleTro.LearnLikeABoss.util.Settings;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import launcher.AppLauncher;
import quizservice.QuizWebService;

/** Runs each test on Robolectric, with the quiz web service replacement and the app's music. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static QuizWebService service;

    @BeforeClass
    public static void startService() throws Exception {
        service = new QuizWebService(Settings.WEBSERVICE_URL);
    }

    @AfterClass
    public static void stopService() {
        service.stop();
    }

    @Before
    public void registerMusic() {
        AppLauncher.registerMusic();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the home list's row and checks that it opens the quiz of that category. */
    static void assertRowOpensQuiz(MainActivity main, ListView home, int row, int id, String category) {
        shadowOf(home).performItemClick(row);
        Intent quiz = shadowOf(main).getNextStartedActivity();
        assertEquals(QuestionsActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals(id, quiz.getIntExtra("id", 0));
        assertEquals(category, quiz.getStringExtra("category"));
    }

    /** The text of a view in the list's row, as the list's adapter shows it. */
    static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
