/*
 * Clicks views on the start, score and other-apps screens and reads the intent each click starts
 * from the Robolectric shadow, without launching the next screen. It also checks the score
 * screen's best values and achievement rows. scoreScreen is static so LanguageTest can reuse it;
 * it resets the shared AchievementManager.instance and polls until background work has filled the
 * screen.
 */
package com.rennerix.tapandguess;

import static com.rennerix.tapandguess.GameActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennerix.tapandguess.activity.GameActivity;
import com.rennerix.tapandguess.activity.OtherActivity;
import com.rennerix.tapandguess.activity.ScoreActivity;
import com.rennerix.tapandguess.activity.StartActivity;
import com.rennerix.tapandguess.database.DatabaseHelper;
import com.rennerix.tapandguess.gameplay.achievement.TenAchievement;
import com.rennerix.tapandguess.gameplay.management.AchievementManager;
import com.selneza.tapandguess.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static String opened(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    /** Opens the score screen and waits for its worker threads. */
    static ScoreActivity scoreScreen() throws Exception {
        // Static state survives from one test to the next, so the shared achievement manager is
        // cleared before the screen is built.
        AchievementManager.instance = null;
        ScoreActivity score = Robolectric.buildActivity(ScoreActivity.class).setup().visible().get();
        ListView list = score.findViewById(R.id.aList);
        TextView maxScore = score.findViewById(R.id.maxScore);
        // Polls at most 500 times with 10 ms sleeps, about 5 seconds, running idle() each time
        // until the list has an adapter and the max score has text. After the limit it returns
        // anyway and leaves the checks to fail.
        for (int i = 0; i < 500 && (list.getAdapter() == null || maxScore.length() == 0); i++) {
            Thread.sleep(10);
            idle();
        }
        return score;
    }

    @Test
    public void eachStartButtonOpensItsScreen() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(GameActivity.class.getName(), opened(start, R.id.startButton));
        assertEquals(ScoreActivity.class.getName(), opened(start, R.id.highScoreButton));
        assertEquals(OtherActivity.class.getName(), opened(start, R.id.moreGamesButton));
    }

    @Test
    public void scoreScreenShowsTheBestAndEveryAchievementAndGoesBack() throws Exception {
        // Stats are stored as strings and read back by the score screen.
        DatabaseHelper.getInstance().putStat("max_level", "7");
        DatabaseHelper.getInstance().putStat("max_score", "1234567");
        new TenAchievement().record();

        ScoreActivity score = scoreScreen();
        assertEquals("max level 7", ((TextView) score.findViewById(R.id.maxLevel)).getText().toString());
        // English grouping turns 1234567 into "1,234,567".
        assertEquals("max score 1,234,567", ((TextView) score.findViewById(R.id.maxScore)).getText().toString());

        ListView list = score.findViewById(R.id.aList);
        // The list is expected to show all 14 achievements, whether or not they are unlocked.
        assertEquals(14, list.getAdapter().getCount());
        for (int i = 0; i < 14; i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView name = row.findViewById(R.id.aName);
            ImageView lock = row.findViewById(R.id.unlocked);
            // Only "Ten", recorded above, is unlocked: its name and description use lightyellow
            // and its lock is invisible. Every other row is medgrey with the lock shown.
            boolean hit = name.getText().toString().equals("Ten");
            int color = score.getResources().getColor(hit ? R.color.lightyellow : R.color.medgrey);
            assertEquals(color, name.getCurrentTextColor());
            assertEquals(color, ((TextView) row.findViewById(R.id.aDesc)).getCurrentTextColor());
            assertEquals(hit ? View.INVISIBLE : View.VISIBLE, lock.getVisibility());
        }

        assertEquals(StartActivity.class.getName(), opened(score, R.id.backButton));
    }

    @Test
    public void eachOtherAppOpensItsMarketPageOrElseItsWebPage() {
        OtherActivity other = Robolectric.buildActivity(OtherActivity.class).setup().get();
        // Each inner array holds the two views for one app, in the same order as apps, and both
        // are expected to open that app's market link.
        int[][] views = {
                {R.id.otherBrain, R.id.otherBrainButton}, {R.id.otherConnect, R.id.otherConnectButton},
                {R.id.otherGuess, R.id.otherGuessButton}, {R.id.otherOneToFifty, R.id.otherOneToFiftyButton},
                {R.id.otherPaths, R.id.otherPathsButton}};
        String[] apps = {"brainstorming", "connectall", "game", "onetofifty", "dots"};
        for (int i = 0; i < apps.length; i++) {
            for (int view : views[i]) {
                assertEquals("market://details?id=com.rennerix." + apps[i], opened(other, view));
            }
        }

        // A browser is registered only for the web URL, and checkActivities(true) makes
        // Robolectric refuse intents that no activity handles. The market link therefore can't
        // open, and the click is expected to fall back to this web page.
        String web = "http://play.google.com/store/apps/details?id=com.rennerix.dots";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(other.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(web, opened(other, R.id.otherPathsButton));
    }
}
