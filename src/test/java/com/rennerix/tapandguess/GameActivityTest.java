/*
 * Drives the game screen through Robolectric, starting from the start screen's button: the help
 * dialog is confirmed, then taps on the nine-slice grid and manual timer ticks play the levels.
 * Helpers read private fields by reflection and find the grid positions that belong to the picture
 * shown by matching the main image's resource name against each slice's image id. Tests cover a
 * fast solve, a wrong tap, the timer running out, both buttons of the end-of-game dialog and
 * pausing mid-game; stored bests are checked through GameTest.stat.
 */
package com.rennerix.tapandguess;

import static com.rennerix.tapandguess.GameTest.stat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennerix.tapandguess.activity.GameActivity;
import com.rennerix.tapandguess.activity.StartActivity;
import com.rennerix.tapandguess.adapter.TaskVariantsAdapter;
import com.rennerix.tapandguess.gameplay.game.Game;
import com.rennerix.tapandguess.gameplay.management.AchievementManager;
import com.rennerix.tapandguess.view.TimerView;
import com.selneza.tapandguess.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class GameActivityTest {

    private ActivityController<GameActivity> controller;
    private GameActivity activity;
    private GridView grid;

    /**
     * Only fields declared on the object's own class are found, not inherited ones.
     */
    static Object field(Object object, String name) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    /**
     * Runs everything queued on the main looper, so work posted by a tap or a dialog button has
     * happened before the next assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses a button of the most recently shown dialog, then lets queued work run.
     */
    static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Before
    public void startFromTheStartScreenAndConfirmTheHelp() {
        // Resets the achievement singleton so each test starts with a manager built anew.
        AchievementManager.instance = null;
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.startButton).performClick();
        // The game screen is built from the very intent the start button launched, so whatever it
        // carries reaches the activity.
        Intent intent = shadowOf(start).getNextStartedActivity();
        controller = Robolectric.buildActivity(GameActivity.class, intent).setup().visible();
        activity = controller.get();
        // The help dialog is open at start and is confirmed before the grid is used.
        assertEquals(activity.getString(R.string.description_help),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        click(AlertDialog.BUTTON_POSITIVE);
        grid = activity.findViewById(R.id.gridview);
    }

    private Game game() throws Exception {
        return (Game) field(activity, "game");
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the timer bar's remaining parts straight from its private field.
     */
    private int parts() throws Exception {
        return (Integer) field(activity.findViewById(R.id.timerView), "currentNumberOfParts");
    }

    /**
     * Simulates a tap through the grid's item-click path, with the position and the id the adapter
     * gives.
     */
    private void tap(int position) {
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
    }

    /** Positions of the slices cut from the picture shown. */
    private ArrayList<Integer> rightPositions() throws Exception {
        // The picture shown is identified by the resource entry name of the main image's drawable,
        // which must equal image_ followed by the game's current picture id.
        int resId = shadowOf(((ImageView) activity.findViewById(R.id.mainImage)).getDrawable()).getCreatedFromResId();
        String shown = activity.getResources().getResourceEntryName(resId);
        assertEquals("image_" + game().getCurrentTaskImage().getId(), shown);
        ArrayList<Integer> right = new ArrayList<Integer>();
        TaskVariantsAdapter adapter = (TaskVariantsAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A slice is right when its image id names the same drawable as the one shown.
            if (("image_" + adapter.getItem(i).getImageId()).equals(shown)) right.add(i);
        }
        return right;
    }

    private int wrongPosition() throws Exception {
        // Returns the first position not holding a slice of the picture, re-reading the right
        // positions on each pass.
        for (int i = 0; ; i++) {
            if (!rightPositions().contains(i)) return i;
        }
    }

    private void solve() throws Exception {
        // Taps every right slice, then idles the looper before anything is checked.
        for (int position : rightPositions()) tap(position);
        idle();
    }

    @Test
    public void okStartsLevelOneAndAFastSolveEarnsTheBonusAndDrawsLevelTwo() throws Exception {
        assertEquals("1", text(R.id.levelNumber));
        assertEquals("*0", text(R.id.scoreText));
        assertEquals(9, grid.getChildCount());
        // Level 1 starts with 12 timer parts, all of them active.
        assertEquals(12, field(activity.findViewById(R.id.timerView), "maxNumberOfParts"));
        assertEquals(12, parts());
        int firstPicture = game().getCurrentTaskImage().getId();

        solve();

        assertEquals("2", text(R.id.levelNumber));
        // task score 1000 and speed bonus 1000
        assertEquals("*2,000", text(R.id.scoreText));
        // Good start is reported because level 1 was solved with a speed bonus.
        assertEquals("+ «Good start»", text(R.id.gameStatusBarText));
        // The next level draws a different picture.
        assertNotEquals(firstPicture, game().getCurrentTaskImage().getId());
        assertEquals(1, game().getGameHistory().getSpeedBonusQueue());
        assertEquals(9, grid.getChildCount());
        // Called only for its assertion that the main image now shows level 2's picture.
        rightPositions();
    }

    @Test
    public void aWrongTapCostsAPartCountsAnErrorAndASlowSolveEarnsNoBonus() throws Exception {
        // A wrong tap takes one part off the timer and records an error on level 1.
        tap(wrongPosition());
        assertEquals(11, parts());
        assertEquals(1, game().getGameHistory().getRecord(1).getNumberOfErrors());
        // Two manual ticks take two more parts, leaving 9 of 12.
        activity.onGameTimerTick();
        activity.onGameTimerTick();
        assertEquals(9, parts());

        solve();

        // This slower solve scores only the task's 1,000 with no speed bonus, the streak is 0, and
        // Save is reported since level 1 had an error.
        assertEquals("*1,000", text(R.id.scoreText));
        assertEquals(0, game().getGameHistory().getSpeedBonusQueue());
        assertEquals("+ «Save»", text(R.id.gameStatusBarText));
    }

    @Test
    public void whenThePartsRunOutTheGameEndsAndATapOffersANewGame() throws Exception {
        solve();
        // Level 2's right positions are taken before time runs out, to check how each cell is
        // drawn afterwards.
        ArrayList<Integer> right = rightPositions();
        // Twelve ticks use up all of level 2's parts and end the game.
        for (int tick = 0; tick < 12; tick++) activity.onGameTimerTick();

        // Right slices end on a dark green background and all the others are faded to 20% opacity.
        int darkgreen = activity.getResources().getColor(R.color.darkgreen);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View slice = grid.getChildAt(i);
            if (right.contains(i)) {
                assertEquals(darkgreen, ((ColorDrawable) slice.getBackground()).getColor());
            } else {
                assertEquals(0.2f, slice.getAlpha(), 0.001f);
            }
        }
        // The bests from this game, level 2 and 2,000, are stored when it ends.
        assertEquals("2", stat("max_level"));
        assertEquals("2000", stat("max_score"));

        // Any tap after the end asks whether to start a new game; yes resets level, score and
        // timer.
        tap(0);
        assertEquals(activity.getString(R.string.game_activity_start_new_dialog_question),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("1", text(R.id.levelNumber));
        assertEquals("*0", text(R.id.scoreText));
        assertEquals(12, parts());

        // A wrong tap in the new game costs a part again, so input is live once more.
        tap(wrongPosition());
        assertEquals(11, parts());
    }

    @Test
    public void afterTheGameGoingBackOpensTheStartScreen() throws Exception {
        // Ends the game at level 1 without any solve.
        for (int tick = 0; tick < 12; tick++) activity.onGameTimerTick();
        tap(0);
        // Declining a new game opens the start screen and finishes this one.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingARunningGameAndComingBackEndsIt() throws Exception {
        solve();
        // Pausing and resuming mid-game ends the game: the bests are stored at once and the next
        // tap brings up the new-game question.
        controller.pause().resume();
        assertEquals("2", stat("max_level"));
        tap(wrongPosition());
        assertEquals(activity.getString(R.string.game_activity_start_new_dialog_question),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
