/*
 * Hits once the game has earned at least five speed bonuses in total, whether or not they came in
 * a row.
 */
package com.rennerix.tapandguess.gameplay.achievement;

import com.rennerix.tapandguess.gameplay.achievement.base.BaseAchievement;
import com.rennerix.tapandguess.gameplay.game.Game;

/**
 * 5 speed bonuses in one game.
 */
public class HandAchievement extends BaseAchievement {

    @Override
    public boolean lookup(Game game, int level) {
        return game.getGameHistory().getSpeedBonusNumber() >= 5;
    }
}
