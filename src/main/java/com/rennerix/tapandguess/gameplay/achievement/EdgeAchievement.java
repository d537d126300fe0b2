/*
 * Hits when the solved level's remaining time, its planned duration minus the time actually taken,
 * is at most one timer interval.
 */
package com.rennerix.tapandguess.gameplay.achievement;

import com.rennerix.tapandguess.gameplay.achievement.base.BaseAchievement;
import com.rennerix.tapandguess.gameplay.game.Game;
import com.rennerix.tapandguess.gameplay.game.GameHistoryRecord;

/**
 * A level solved in its last interval.
 */
public class EdgeAchievement extends BaseAchievement {

    @Override
    public boolean lookup(Game game, int level) {
        GameHistoryRecord record = game.getGameHistory().getRecord(level);
        // With 12,000 ms planned and 1,000 ms intervals, 11,000 ms taken leaves 1,000 and
        // qualifies, while 10,999 ms leaves 1,001 and does not.
        return record.getPlannedDurationMs() - (record.getFinishedAtMs() - record.getStartedAtMs()) <= game.getTimeIntervalDuration();
    }
}
