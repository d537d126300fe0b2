package com.rennerix.tapandguess.gameplay.achievement.base;

import android.content.Context;
import android.database.Cursor;

import com.rennerix.tapandguess.TapAndGuessApplication;
import com.rennerix.tapandguess.database.DatabaseHelper;
import com.rennerix.tapandguess.gameplay.game.Game;

/**
 * An achievement is hit once for good: its fixpic_stat row, stored under the class's simple name,
 * survives the game. Its name and description are the strings <SimpleName>_name and
 * <SimpleName>_description.
 */
public abstract class BaseAchievement {

    private boolean hit;

    public BaseAchievement() {
        refresh();
    }

    /**
     * The rule of this achievement, checked right after a level is solved.
     * @param game current game
     * @param level the level just solved
     * @return true if the rule holds
     */
    public abstract boolean lookup(Game game, int level);

    public boolean isHit() {
        return hit;
    }

    /**
     * Marks the achievement hit and stores that.
     */
    public void record() {
        hit = true;
        DatabaseHelper.getInstance().putStat(getClass().getSimpleName(), "1");
    }

    /**
     * Reloads the hit state from the database.
     */
    public void refresh() {
        Cursor c = DatabaseHelper.getInstance().getReadableDatabase().query(
                "fixpic_stat", null, " code = ? ", new String[] {getClass().getSimpleName()}, null, null, null);
        hit = c.getCount() > 0;
        c.close();
    }

    public String getName() {
        return getString("_name");
    }

    public String getDescription() {
        return getString("_description");
    }

    private String getString(String suffix) {
        Context context = TapAndGuessApplication.getContext();
        return context.getString(context.getResources().getIdentifier(
                getClass().getSimpleName() + suffix, "string", context.getPackageName()));
    }
}
