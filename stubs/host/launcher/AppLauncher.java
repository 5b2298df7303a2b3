/*
 * The start of the app. Its host, an Android device, is stood in for by Robolectric, and this
 * launcher does the host's part and no more: it starts the quiz web service replacement at the
 * URL setting, registers the app's music with Robolectric's media player, launches the manifest's
 * launcher activity, SplashActivity, lets it load, follows it to MainActivity and prints what the
 * home screen shows. Run it with: mvn -q test -Dtest=AppLauncher
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.view.View;
import android.widget.TextView;

import com.AlleTro.LearnLikeABoss.R;
import com.AlleTro.LearnLikeABoss.activity.MainActivity;
import com.AlleTro.LearnLikeABoss.activity.SplashActivity;
import com.AlleTro.LearnLikeABoss.util.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;

import quizservice.QuizWebService;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        QuizWebService service = new QuizWebService(Settings.WEBSERVICE_URL);
        try {
            registerMusic();
            MainActivity main = launch();
            ListView list = homeList(main);
            System.out.println(((TextView) main.findViewById(R.id.title_name)).getText());
            ListAdapter rows = list.getAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                View row = rows.getView(i, null, list);
                System.out.println("  " + ((TextView) row.findViewById(R.id.part)).getText());
            }
        } finally {
            service.stop();
        }
    }

    /**
     * Registers the app's music with the media player, as a device holds it. The app loops it;
     * Robolectric's player piles up one more playback event each time a loop comes round, which
     * stalls a quiz with a one-second sound, so it is registered as lasting a whole quiz (300 s).
     */
    public static void registerMusic() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.music1),
                new ShadowMediaPlayer.MediaInfo(300000, 0));
    }

    /** Starts SplashActivity as the device's launcher does and follows it to MainActivity. */
    public static MainActivity launch() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = waitFor(() -> shadowOf(splash).getNextStartedActivity());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** The home screen's category list, once it is filled. */
    public static ListView homeList(MainActivity main) throws Exception {
        return waitFor(() -> {
            ListView home = (ListView) main.findViewById(R.id.list_home);
            return home != null && home.getAdapter() != null ? home : null;
        });
    }

    /**
     * Runs the main looper, as a device does, until condition gives something other than null or
     * false (background tasks post their results to it); fails after ten seconds.
     */
    public static <T> T waitFor(Callable<T> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = condition.call();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Nothing came within ten seconds");
    }
}
