/*
 * Tests the game model and the stored statistics directly, with no screen: the first task's
 * picture and slices, the order of pictures and timer intervals over many levels, the score and
 * speed-bonus formulas, and how record keeps only better bests. stat is shared with
 * GameActivityTest and reads one fixpic_stat value, or null when no row has that code.
 */
package com.rennerix.tapandguess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.rennerix.tapandguess.database.DatabaseHelper;
import com.rennerix.tapandguess.gameplay.game.Game;
import com.rennerix.tapandguess.model.FixpicSlice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Returns null rather than failing when the code has no row, which the locale check below
     * relies on.
     */
    static String stat(String code) {
        Cursor c = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(
                "SELECT value FROM fixpic_stat WHERE code = ?", new String[] {code});
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return value;
    }

    @Test
    public void newGameStartsLevelOneWithNineSlicesOfWhichTwoToFourAreThePictures() {
        Game game = new Game();
        assertEquals(1, game.getLevelNumber());
        assertEquals(12, game.getCurrentTaskTimeIntervals());
        assertEquals(1000, game.getCurrentTaskScore());
        int image = game.getCurrentTaskImage().getId();
        assertEquals("image_" + image, game.getCurrentTaskImage().getFilename());

        ArrayList<FixpicSlice> slices = game.getCurrentTaskSlices();
        assertEquals(9, slices.size());
        HashSet<Integer> own = new HashSet<Integer>();
        for (FixpicSlice slice : slices) {
            // Each slice id maps to its picture by (id - 1) / 9 + 1, e.g. slices 10 to 18 to
            // picture 2, as the database seeds them.
            assertEquals(slice.getImageId(), (slice.getId() - 1) / 9 + 1);
            assertEquals("slice_" + slice.getId(), slice.getFilename());
            if (slice.getImageId() == image) own.add(slice.getId());
        }
        // The picture's own slices among the nine number two to four, and they are exactly the ids
        // the task asks the player to find.
        assertTrue(own.size() >= 2 && own.size() <= 4);
        assertEquals(own, new HashSet<Integer>(game.getCurrentTaskIdsToFind()));

        game.moveToNext();
        assertEquals(2, game.getLevelNumber());
        assertNotEquals(image, game.getCurrentTaskImage().getId());
    }

    @Test
    public void onePassShowsEveryPictureOnceAndTheIntervalsShrinkToSix() {
        Game game = new Game();
        HashSet<Integer> seen = new HashSet<Integer>();
        while (game.getLevelNumber() < 25) {
            seen.add(game.getCurrentTaskImage().getId());
            // Intervals drop by one every five levels: 12 at levels 1 to 4, 11 at 5 to 9, down to
            // 8 at levels 20 to 24.
            assertEquals(12 - game.getLevelNumber() / 5, game.getCurrentTaskTimeIntervals());
            game.moveToNext();
        }
        seen.add(game.getCurrentTaskImage().getId());
        // All 25 pictures appear in levels 1 to 25 with no repeat.
        assertEquals(25, seen.size());
        // Fifteen more moves reach level 40, where the intervals stop at 6 instead of 12 - 40 / 5
        // = 4 and the task score is 21,000.
        for (int level = 25; level < 40; level++) game.moveToNext();
        assertEquals(6, game.getCurrentTaskTimeIntervals());
        assertEquals(21000, game.getCurrentTaskScore());
    }

    @Test
    public void scoresGrowLikeFibonacciAndTheSpeedBonusByStreakAndSavedIntervals() {
        Game game = new Game();
        // Scores follow Fibonacci steps in thousands: delta 0 gives 1,000, 2 gives 3,000, 3 gives
        // 5,000 and 4 gives 8,000.
        assertEquals(1000, game.calculateScoreForTimeDelta(0));
        assertEquals(3000, game.calculateScoreForTimeDelta(2));
        assertEquals(5000, game.calculateScoreForTimeDelta(3));
        assertEquals(8000, game.calculateScoreForTimeDelta(4));

        // The same streak of 3 gives a 1,000 bonus at level 1 but 7,000 at level 10.
        game.getGameHistory().setSpeedBonusQueue(3);
        assertEquals(1000, game.calculateSpeedBonus());
        for (int level = 1; level < 10; level++) game.moveToNext();
        assertEquals(7000, game.calculateSpeedBonus());
    }

    @Test
    public void recordKeepsOnlyHigherBestLevelAndScore() {
        // A fresh database holds zero bests and no row for codes never written.
        assertEquals("0", stat("max_level"));
        assertEquals("0", stat("max_score"));
        assertEquals(null, stat("locale"));

        Game game = new Game();
        game.moveToNext();
        game.setTotal(5000);
        // This game's level 2 and total 5,000 beat the stored zeros, so both are written.
        game.record();
        assertEquals("2", stat("max_level"));
        assertEquals("5000", stat("max_score"));

        Game worse = new Game();
        worse.setTotal(4000);
        // A worse game, level 1 and 4,000, leaves both stored bests unchanged.
        worse.record();
        assertEquals("2", stat("max_level"));
        assertEquals("5000", stat("max_score"));
    }
}
