package com.rennerix.tapandguess.gameplay.management;

import com.rennerix.tapandguess.gameplay.achievement.CapitalAchievement;
import com.rennerix.tapandguess.gameplay.achievement.CollectionAchievement;
import com.rennerix.tapandguess.gameplay.achievement.EdgeAchievement;
import com.rennerix.tapandguess.gameplay.achievement.FirstCosmicAchievement;
import com.rennerix.tapandguess.gameplay.achievement.GoodStartAchievement;
import com.rennerix.tapandguess.gameplay.achievement.HandAchievement;
import com.rennerix.tapandguess.gameplay.achievement.HighAchievement;
import com.rennerix.tapandguess.gameplay.achievement.LightningAchievement;
import com.rennerix.tapandguess.gameplay.achievement.MillionaireAchievement;
import com.rennerix.tapandguess.gameplay.achievement.PerfectAchievement;
import com.rennerix.tapandguess.gameplay.achievement.SaveAchievement;
import com.rennerix.tapandguess.gameplay.achievement.SprintAchievement;
import com.rennerix.tapandguess.gameplay.achievement.TenAchievement;
import com.rennerix.tapandguess.gameplay.achievement.TreasureAchievement;
import com.rennerix.tapandguess.gameplay.achievement.base.BaseAchievement;
import com.rennerix.tapandguess.gameplay.game.Game;

import java.util.ArrayList;

/**
 * Keeps the list of achievements and checks the game for newly reached ones.
 */

public class AchievementManager {

    // Singleton
    public static AchievementManager instance;

    private String message; // name of the most recently reached achievement
    private ArrayList<BaseAchievement> list; // reference to normal code-implemented achievements list

    public static AchievementManager getInstance() {
        // The manager is created lazily on the first call, which builds every achievement once.
        // The public field can also be read directly and is null before that call.
        if (instance == null) instance = new AchievementManager();
        return instance;
    }

    private AchievementManager()
    {
        // List order decides which name getMessage reports when several achievements are reached
        // in one investigate call.
        list = new ArrayList<BaseAchievement>();
        list.add(new TenAchievement());
        list.add(new HighAchievement());
        list.add(new CollectionAchievement());
        list.add(new LightningAchievement());
        list.add(new FirstCosmicAchievement());
        list.add(new HandAchievement());
        list.add(new SprintAchievement());
        list.add(new GoodStartAchievement());
        list.add(new SaveAchievement());
        list.add(new TreasureAchievement());
        list.add(new CapitalAchievement());
        list.add(new MillionaireAchievement());
        list.add(new EdgeAchievement());
        list.add(new PerfectAchievement());
    }

    /**
     * This method is mean to carry out lookup and reflect over total history in checking for new Achievements
     * @param game current game object
     * @param level level number to check
     * @return true if at least one new achievement was reached
     */
    public boolean investigate(Game game, int level)
    {
        boolean result = false;

        for( BaseAchievement a : list )
        {
            // isHit is checked first, so lookup runs only for achievements that are not yet hit.
            if (!a.isHit() && a.lookup(game, level)) {
                a.record();
                result = true;
                // Later hits in the same pass overwrite this, so only the last name in list order
                // remains.
                this.message = a.getName();
            }
        }

        return result;
    }

    /**
     * Return the title of most recently achieved achievement
     * @return achievement name
     */
    public String getMessage()
    {
        // This is null until some achievement has been reached since the manager was created.
        return message;
    }

    // refreshes each achievement before returning the list
    public ArrayList<BaseAchievement> getList() {
        for( BaseAchievement a : list )
        {
            // The list handed out is the manager's own, not a copy.
            a.refresh();
        }
        return list;
    }

}
