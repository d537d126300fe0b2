package com.rennerix.tapandguess.gameplay.achievement;

import com.rennerix.tapandguess.gameplay.achievement.base.BaseAchievement;
import com.rennerix.tapandguess.gameplay.game.Game;

/**
 * Level 25 reached: all 25 pictures seen in one game.
 */
public class CollectionAchievement extends BaseAchievement {

    @Override
    public boolean lookup(Game game, int level) {
        return level >= 25;
    }
}
