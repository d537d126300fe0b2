package com.rennerix.tapandguess.gameplay.achievement;

import com.rennerix.tapandguess.gameplay.achievement.base.BaseAchievement;
import com.rennerix.tapandguess.gameplay.game.Game;

/**
 * A level solved after a wrong answer on it.
 */
public class SaveAchievement extends BaseAchievement {

    @Override
    public boolean lookup(Game game, int level) {
        return game.getGameHistory().getRecord(level).getNumberOfErrors() > 0;
    }
}
