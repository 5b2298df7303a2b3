/*
 * Checks that the second home category, while premium is unset, leads to PurchaseActivity. An
 * unpaid store answer keeps it locked, and a paid answer unlocks it so the same row opens the
 * Science quiz.
 */
package com.AlleTro.LearnLikeABoss;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.AlleTro.LearnLikeABoss.activity.MainActivity;
import com.AlleTro.LearnLikeABoss.activity.PurchaseActivity;
import com.android.vending.billing.Store;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import launcher.AppLauncher;

public class PurchaseTest extends AppTest {

    /**
     * The store's answer is set through a static call, so it is put back to unpaid after each test
     * and a paid answer cannot carry into later tests.
     */
    @After
    public void answerUnpaid() {
        Store.answerPaid(false);
    }

    @Test
    public void onlyAPaidPurchaseOpensTheOtherCategories() throws Exception {
        MainActivity main = AppLauncher.launch();
        ListView home = AppLauncher.homeList(main);

        shadowOf(home).performItemClick(1);
        Intent purchase = shadowOf(main).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), purchase.getComponent().getClassName());
        // Builds the purchase screen from the intent main started, as the system would.
        PurchaseActivity unpaid = Robolectric.buildActivity(PurchaseActivity.class, purchase).setup().get();
        unpaid.findViewById(R.id.buy).performClick();
        assertEquals(main.getString(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast());
        assertFalse(unpaid.isFinishing());
        assertFalse(main.getSharedPreferences("Settings", Context.MODE_PRIVATE).getBoolean("premium", false));

        // The second tap on the same screen gets a paid answer, which saves premium and finishes
        // the screen.
        Store.answerPaid(true);
        unpaid.findViewById(R.id.buy).performClick();
        assertTrue(unpaid.isFinishing());

        // With premium saved, row 1 opens the quiz of category id 2, "Science".
        assertRowOpensQuiz(main, home, 1, 2, "Science");
    }
}
