/*
 * Hits only when the level just solved is level 1 and its history record carries a positive speed
 * bonus.
 */
package com.rennerix.tapandguess.gameplay.achievement;

import com.rennerix.tapandguess.gameplay.achievement.base.BaseAchievement;
import com.rennerix.tapandguess.gameplay.game.Game;

/**
 * Level 1 solved with a speed bonus.
 */
public class GoodStartAchievement extends BaseAchievement {

    @Override
    public boolean lookup(Game game, int level) {
        // The level test comes first, so records of later levels are never read.
        return level == 1 && game.getGameHistory().getRecord(level).getSpeedBonus() > 0;
    }
}
