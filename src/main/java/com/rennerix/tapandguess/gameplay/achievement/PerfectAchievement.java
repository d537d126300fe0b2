package com.rennerix.tapandguess.gameplay.achievement;

import com.rennerix.tapandguess.gameplay.achievement.base.BaseAchievement;
import com.rennerix.tapandguess.gameplay.game.Game;

/**
 * Level 10 reached with no wrong answer in any level of this game.
 */
public class PerfectAchievement extends BaseAchievement {

    @Override
    public boolean lookup(Game game, int level) {
        if (level < 10) {
            return false;
        }
        for (int i = 1; i <= level; i++) {
            if (game.getGameHistory().getRecord(i).getNumberOfErrors() > 0) {
                return false;
            }
        }
        return true;
    }
}
