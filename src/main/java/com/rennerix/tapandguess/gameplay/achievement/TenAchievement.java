/*
 * Hits when the level just solved is 10 or higher; nothing is read from the game.
 */
package com.rennerix.tapandguess.gameplay.achievement;

import com.rennerix.tapandguess.gameplay.achievement.base.BaseAchievement;
import com.rennerix.tapandguess.gameplay.game.Game;

/**
 * Level 10 reached.
 */
public class TenAchievement extends BaseAchievement {

    @Override
    public boolean lookup(Game game, int level) {
        return level >= 10;
    }
}
