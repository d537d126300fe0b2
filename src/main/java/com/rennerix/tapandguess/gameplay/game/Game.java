package com.rennerix.tapandguess.gameplay.game;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rennerix.tapandguess.database.DatabaseHelper;
import com.rennerix.tapandguess.model.FixpicImage;
import com.rennerix.tapandguess.model.FixpicSlice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Log of current status and overall history of playing session - scores, timings, achievements received.
 */
public class Game {

    private long total; // NOTE total score since game start

    // sequence of picture ids to guess
    private ArrayList<Integer> sequence;

    // shows level position in current sequence (not the same as level id in history !)
    private int position = 0;

    // current level number
    private int levelNumber = 1;

    // current task image data object
    private FixpicImage currentTaskImage;

    // ids of the correct slices to find in current task
    private ArrayList<Integer> currentTaskIdsToFind;

    // current task slices list (including correct slices)
    private ArrayList<FixpicSlice> currentTaskSlices;

    // available intervals in current task
    private int currentTaskTimeIntervals;

    // how much score user can receive if guesses right on current task
    private long currentTaskScore;

    // how many intervals are allowed to get a 'speed bonus'
    private int speedBonusIntervals;

    // how long is one time interval, in ms
    private long timeIntervalDuration;

    // store history logs that application might need (such as speed bonus queue -> speed across several levels combined)
    private GameHistory gameHistory;

    // NOTE kind of constants

    private final int minTaskIntervals = 6;
    private final int maxTaskIntervals = 12;

    /**
     * Builds a shuffled order of every image id and prepares level 1. The fixpic_image table must
     * hold at least one row, because prepareCurrentTaskStuff reads sequence.get(position) straight
     * away.
     */
    public Game()
    {
        // One interval lasts 1000 ms, so the 12 intervals of the first levels span 12000 ms.
        timeIntervalDuration = 1000L;
        speedBonusIntervals = 2;

        gameHistory = new GameHistory();

        // initiate sequence of puzzles
        sequence = new ArrayList<Integer>();

        // request first sequence of puzzle images to guess
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor c = db.query(
                "fixpic_image", // The table to query
                null,                   // The columns to return
                null,                            // The columns for the WHERE clause
                null,                        // The values for the WHERE clause
                null,                            // don't group the rows
                null,                             // don't filter by row groups
                null                             // The sort order
        );

        while (c.moveToNext())
        {
            this.sequence.add(c.getInt(c.getColumnIndex("id")));
        }

        c.close();
        // The order is shuffled once per game. moveToNext wraps the position back to 0, so the
        // images repeat in this same order every sequence.size() levels.
        Collections.shuffle(sequence);

        total = 0;
        position = 0;
        levelNumber = 1;

        prepareCurrentTaskStuff();
    }

    /**
     * Wire related components to be in position for current level.
     */
    public void moveToNext()
    {
        // iterate over sequence position
        if (position == sequence.size() - 1) {
            // reset to zero
            position = 0;
        } else {
            position++;
        }

        // increment level number
        levelNumber++;

        // This must run after levelNumber is raised, because the interval count and the task score
        // depend on it.
        prepareCurrentTaskStuff();
    }

    /**
     * Sets up the task for the current position and level: the interval count, the score, the
     * image, and up to 9 shuffled slices, of which 2 to 4 belong to the image.
     */
    public void prepareCurrentTaskStuff()
    {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        // One interval is lost every 5 levels. Levels 1-4 give 12, level 5 gives 11, level 10
        // gives 10 and level 30 gives 6.
        this.currentTaskTimeIntervals = (int) (maxTaskIntervals - Math.floor(levelNumber / 5.0));

        // From level 30 on, the floor of 6 holds. The score gap below then stops growing at 6,
        // which is worth 21000.
        this.currentTaskTimeIntervals = Math.max(
                this.currentTaskTimeIntervals,
                this.minTaskIntervals
        );

        // NOTE when currentTaskTimeIntervals = 12 -> it 0 seconds are left
        // NOTE when currentTaskTimeIntervals = 7 -> it 5 seconds are left
        this.currentTaskScore = this.calculateScoreForTimeDelta(maxTaskIntervals - this.currentTaskTimeIntervals);

        // The result of moveToFirst is not checked, so a row with this id must exist.
        Cursor c = db.query(
                "fixpic_image", // The table to query
                null,           // The columns to return
                " id = ? ",     // The columns for the WHERE clause
                new String[]{String.valueOf(sequence.get(position))}, // The values for the WHERE clause
                null,           // don't group the rows
                null,           // don't filter by row groups
                null            // The sort order
        );

        c.moveToFirst();
        this.currentTaskImage = new FixpicImage(c);
        c.close();

        // ----------------------------------------
        // Prepare slices
        // ----------------------------------------

        // TODO Move this into separate pure function (with no side effects), too long here

        this.currentTaskSlices = new ArrayList<FixpicSlice>();
        this.currentTaskIdsToFind = new ArrayList<Integer>();

        Random r = new Random();
        int slices = r.nextInt(3) + 2;  // [0...2] + 2 -> [2...4]

        // The filter, the random order and the limit go into the table argument, which query()
        // places right after FROM. If the image has fewer slices than asked for, all of them are
        // taken.
        String imageSlicesQuery = "fixpic_slice" +
                " where image_id = " + currentTaskImage.getId() +
                " Order BY RANDOM() LIMIT " + slices;

        Cursor fixpicSlices = db.query(
                imageSlicesQuery,           // The table to query
                new String[] { "*" },    // The columns to return
                null,                            // The columns for the WHERE clause
                null,                        // The values for the WHERE clause
                null,                            // don't group the rows
                null,                             // don't filter by row groups
                null                             // The sort order
        );

        // With no matching slices, both lists stay empty and the task holds only slices of other
        // images.
        if( fixpicSlices.getCount() > 0 ) {

            while (fixpicSlices.moveToNext()) {

                // Save ids for coloring
                this.currentTaskIdsToFind.add(
                        fixpicSlices.getInt(fixpicSlices.getColumnIndex("id"))
                );

                FixpicSlice slice = new FixpicSlice(fixpicSlices);

                this.currentTaskSlices.add(slice);

            }
        }

        fixpicSlices.close();

        // need other 9 random slices, used to fill the task up to 9 slices
        String otherSlicesQuery = "fixpic_slice" +
                " where image_id != " + currentTaskImage.getId() +
                " Order BY RANDOM() LIMIT 9";

        Cursor anotherSlices = db.query(
                otherSlicesQuery,                 // The table to query
                new String[] { "*" },   // The columns to return
                null,                          // The columns for the WHERE clause
                null,       // The values for the WHERE clause
                null,                          // don't group the rows
                null,                           // don't filter by row groups
                null                           // The sort order
        );

        // Filling happens only when all 9 rows came back. Nine rows cover any count of correct
        // slices, even none, so moveToNext never runs past the end. With fewer rows, the task
        // keeps just its correct slices.
        if( anotherSlices.getCount() == 9 ) {

            while( this.currentTaskSlices.size() < 9 ) {

                anotherSlices.moveToNext();

                FixpicSlice slice = new FixpicSlice( anotherSlices );

                this.currentTaskSlices.add(slice);

            }
        }

        anotherSlices.close();

        // This mixes the correct slices among the others; currentTaskIdsToFind still identifies
        // them.
        Collections.shuffle( this.currentTaskSlices );
    }

    /**
     * @param intervalsGap - number of intervals saved
     * @return calculated value
     *
     * Grows like a Fibonacci series: 1000, 2000, 3000 for gaps up to 2, then the sum of the two previous values.
     */
    public long calculateScoreForTimeDelta(int intervalsGap)
    {
        if (intervalsGap <= 2) {
            return (1000 * intervalsGap) + 1000;
        } else {
            // Gap 3 gives 3000 + 2000 = 5000, gap 4 gives 8000 and gap 6 gives 21000. The number
            // of calls grows exponentially with the gap, which prepareCurrentTaskStuff keeps
            // between 0 and 6.
            return this.calculateScoreForTimeDelta(intervalsGap - 1) + this.calculateScoreForTimeDelta(intervalsGap - 2);
        }

    }

    /**
     * Actualize last visited level and max score achieved to DB Settings Statistics
     */
    public void record()
    {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();

        // Both stat rows must exist and hold a number as text; otherwise getString or
        // Long.parseLong throws.
        Cursor readMaxLevel = db.query("fixpic_stat", null, " code = ? ", new String[]{"max_level"}, null, null, null);
        readMaxLevel.moveToFirst();
        long maxLevelValueInDatabase = Long.parseLong(readMaxLevel.getString(readMaxLevel.getColumnIndex("value")));
        readMaxLevel.close();

        Cursor readMaxScore = db.query("fixpic_stat", null, " code = ? ", new String[]{"max_score"}, null, null, null);
        readMaxScore.moveToFirst();
        long maxScoreValueInDatabase = Long.parseLong(readMaxScore.getString(readMaxScore.getColumnIndex("value")));
        readMaxScore.close();

        // A stored value is only replaced by a strictly higher one; an equal or lower result
        // leaves it unchanged.
        if (maxLevelValueInDatabase < this.getLevelNumber()) {
            ContentValues values = new ContentValues();
            values.put("value", String.valueOf(this.getLevelNumber()));

            db.update("fixpic_stat", values, "code = ?", new String[]{"max_level"});
        }

        if (maxScoreValueInDatabase < this.getTotal()) {
            ContentValues values = new ContentValues();
            values.put("value", String.valueOf(this.getTotal()));

            db.update("fixpic_stat", values, "code = ?", new String[]{"max_score"});
        }
    }

    // NOTE Don't reset 'speedBonusQueue', since it should act as value to increase speedBonus based on performance on the nearly levels
    public int calculateSpeedBonus()
    {
        // how many intervals left after level complete attempt
        int freeIntervals = maxTaskIntervals - this.currentTaskTimeIntervals;

        // how many point the speedBonus = free intervals x bonus multiplier * 1000 + 1000
        // so if there 4 intervals left and bonus multiplier is "2" (normal) -> 2*4*1000 + 1000 = 9000 extra points
        int speedBonus =  (this.getGameHistory().getSpeedBonusQueue() * freeIntervals) * 1000 + 1000;

        // freeIntervals comes from the level-based interval count and is 0 at levels 1-4, so the
        // bonus there is always 1000. At level 10 with a multiplier of 3, it is 3 * 2 * 1000 +
        // 1000 = 7000.
        return speedBonus;
    }

    public FixpicImage getCurrentTaskImage() {
        return currentTaskImage;
    }

    /**
     * Like getCurrentTaskIdsToFind, this returns the live list, so changes made by callers alter
     * the current task.
     */
    public ArrayList<FixpicSlice> getCurrentTaskSlices() {
        return currentTaskSlices;
    }

    public ArrayList<Integer> getCurrentTaskIdsToFind() {
        return currentTaskIdsToFind;
    }

    public void setCurrentTaskIdsToFind(ArrayList<Integer> currentTaskIdsToFind) {
        this.currentTaskIdsToFind = currentTaskIdsToFind;
    }

    public int getSpeedBonusIntervals() {
        return speedBonusIntervals;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public long getTimeIntervalDuration() {
        return timeIntervalDuration;
    }

    public int getCurrentTaskTimeIntervals() {
        return currentTaskTimeIntervals;
    }

    /**
     * Callers keep the running total up to date; record() compares it with the stored best score.
     */
    public void setTotal(long total) {
        this.total = total;
    }

    public long getTotal() {
        return total;
    }

    public long getCurrentTaskScore() {
        return currentTaskScore;
    }

    public GameHistory getGameHistory() {
        return gameHistory;
    }
}
