package com.AlleTro.LearnLikeABoss;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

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

    /** The text of a view in the list's row, as the list's adapter shows it. */
    static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
