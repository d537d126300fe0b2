/*
 * Hits when the level was solved in less than one timer interval, measured between its start and
 * finish timestamps.
 */
package com.rennerix.tapandguess.gameplay.achievement;

import com.rennerix.tapandguess.gameplay.achievement.base.BaseAchievement;
import com.rennerix.tapandguess.gameplay.game.Game;
import com.rennerix.tapandguess.gameplay.game.GameHistoryRecord;

/**
 * A level solved within its first interval.
 */
public class LightningAchievement extends BaseAchievement {

    @Override
    public boolean lookup(Game game, int level) {
        GameHistoryRecord record = game.getGameHistory().getRecord(level);
        // Strict bound: with 1,000 ms intervals, 999 ms qualifies but 1,000 ms does not.
        return record.getFinishedAtMs() - record.getStartedAtMs() < game.getTimeIntervalDuration();
    }
}
