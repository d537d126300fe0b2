/*
 * Grants the achievement once the game's running total reaches 1,000,000; the level argument is
 * not used.
 */
package com.rennerix.tapandguess.gameplay.achievement;

import com.rennerix.tapandguess.gameplay.achievement.base.BaseAchievement;
import com.rennerix.tapandguess.gameplay.game.Game;

/**
 * A total of 1,000,000.
 */
public class MillionaireAchievement extends BaseAchievement {

    @Override
    public boolean lookup(Game game, int level) {
        // Inclusive: a total of exactly 1,000,000 already qualifies.
        return game.getTotal() >= 1000000;
    }
}
