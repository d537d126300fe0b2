/*
 * Hits once the history's current run of consecutive speed bonuses reaches eight; the level
 * argument plays no part.
 */
package com.rennerix.tapandguess.gameplay.achievement;

import com.rennerix.tapandguess.gameplay.achievement.base.BaseAchievement;
import com.rennerix.tapandguess.gameplay.game.Game;

/**
 * A streak of 8 speed bonuses.
 */
public class FirstCosmicAchievement extends BaseAchievement {

    @Override
    public boolean lookup(Game game, int level) {
        // Reads the streak counter, not the game's total count of bonuses.
        return game.getGameHistory().getSpeedBonusQueue() >= 8;
    }
}
