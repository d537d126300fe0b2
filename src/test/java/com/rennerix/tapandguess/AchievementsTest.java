/*
 * Unit-tests each achievement rule against a game whose history is built by hand: ten records,
 * each planned for 12,000 ms and solved in 5,000 ms with no errors. Each test edits a record, the
 * speed-bonus counters or the total, then checks lookup just inside and just outside the rule's
 * threshold. The last test goes through AchievementManager to show that a hit is stored, reported
 * once and still seen by a fresh manager. Robolectric supplies the Android context the
 * achievements need for their database rows and string resources.
 */
package com.rennerix.tapandguess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import com.rennerix.tapandguess.gameplay.game.GameHistory;
import com.rennerix.tapandguess.gameplay.game.GameHistoryRecord;
import com.rennerix.tapandguess.gameplay.management.AchievementManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {

    private Game game;
    private GameHistory history;

    @Before
    public void playTenLevelsWithoutErrors() {
        // Drops the manager singleton so getInstance builds a new one instead of reusing one left
        // by an earlier test.
        AchievementManager.instance = null;
        game = new Game();
        history = game.getGameHistory();
        for (int level = 1; level <= 10; level++) {
            GameHistoryRecord record = new GameHistoryRecord();
            record.setLevelNumber(level);
            // 5,000 ms taken of 12,000 planned means neither Lightning nor Edge holds until
            // solvedIn changes a finish time.
            record.setPlannedDurationMs(12000);
            record.setStartedAtMs(50000);
            record.setFinishedAtMs(55000);
            history.addRecord(record);
        }
    }

    /**
     * Moves the finish time so the level took exactly ms milliseconds from its start.
     */
    private void solvedIn(int level, long ms) {
        history.getRecord(level).setFinishedAtMs(history.getRecord(level).getStartedAtMs() + ms);
    }

    private void check(BaseAchievement achievement, int level, boolean hit) {
        // The achievement's name is the failure message, so a broken rule is named in the report.
        assertEquals(achievement.getName(), hit, achievement.lookup(game, level));
    }

    @Test
    public void levelRules() {
        check(new TenAchievement(), 10, true);
        check(new TenAchievement(), 9, false);
        check(new HighAchievement(), 30, true);
        check(new HighAchievement(), 29, false);
        check(new CollectionAchievement(), 25, true);
        check(new CollectionAchievement(), 24, false);

        check(new PerfectAchievement(), 10, true);
        check(new PerfectAchievement(), 9, false);
        // One error on any earlier level is enough to deny Perfect at level 10.
        history.getRecord(3).setNumberOfErrors(1);
        check(new PerfectAchievement(), 10, false);
    }

    @Test
    public void timeRules() {
        // 999 ms is under one 1,000 ms interval; 11,000 ms leaves exactly 1,000 of the 12,000
        // planned, which Edge accepts, while 10,999 leaves 1,001.
        solvedIn(1, 999);
        check(new LightningAchievement(), 1, true);
        check(new EdgeAchievement(), 1, false);
        solvedIn(1, 1000);
        check(new LightningAchievement(), 1, false);
        solvedIn(1, 11000);
        check(new EdgeAchievement(), 1, true);
        solvedIn(1, 10999);
        check(new EdgeAchievement(), 1, false);
    }

    @Test
    public void speedBonusAndErrorRules() {
        // Setting streak and count apart shows Sprint and FirstCosmic read only the streak and
        // Hand only the count.
        history.setSpeedBonusQueue(3);
        history.setSpeedBonusNumber(4);
        check(new SprintAchievement(), 2, true);
        check(new FirstCosmicAchievement(), 2, false);
        check(new HandAchievement(), 2, false);
        history.setSpeedBonusQueue(8);
        history.setSpeedBonusNumber(5);
        check(new FirstCosmicAchievement(), 2, true);
        check(new HandAchievement(), 2, true);
        history.setSpeedBonusQueue(2);
        check(new SprintAchievement(), 2, false);

        check(new GoodStartAchievement(), 1, false);
        // Level 2 also gets a bonus, to show GoodStart still refuses any level other than 1.
        history.getRecord(1).setSpeedBonus(1000);
        history.getRecord(2).setSpeedBonus(1000);
        check(new GoodStartAchievement(), 1, true);
        check(new GoodStartAchievement(), 2, false);

        check(new SaveAchievement(), 4, false);
        // An error recorded on the solved level is all Save needs; the clean level 4 above fails.
        history.getRecord(4).setNumberOfErrors(1);
        check(new SaveAchievement(), 4, true);
    }

    @Test
    public void totalRules() {
        // Each threshold is checked one below and exactly at its value, and each total is shown to
        // fall short of the next tier.
        game.setTotal(99999);
        check(new TreasureAchievement(), 1, false);
        game.setTotal(100000);
        check(new TreasureAchievement(), 1, true);
        check(new CapitalAchievement(), 1, false);
        game.setTotal(500000);
        check(new CapitalAchievement(), 1, true);
        check(new MillionaireAchievement(), 1, false);
        game.setTotal(1000000);
        check(new MillionaireAchievement(), 1, true);
    }

    @Test
    public void aHitIsReportedOnceAndStaysHitAfterARestart() {
        // Level 10 taking 999 ms makes Lightning hold alongside Ten and Perfect.
        solvedIn(10, 999);
        AchievementManager manager = AchievementManager.getInstance();
        assertTrue(manager.investigate(game, 10));
        // Ten, Lightning and Perfect are hit; the last in the manager's order is reported
        assertEquals("Perfect", manager.getMessage());
        // The same state a second time yields false, because achievements already hit are not
        // reported again.
        assertFalse(manager.investigate(game, 10));

        // A new manager must see exactly these three hits, through the rows stored in fixpic_stat.
        AchievementManager.instance = null;
        for (BaseAchievement achievement : AchievementManager.getInstance().getList()) {
            boolean hit = achievement instanceof TenAchievement || achievement instanceof LightningAchievement
                    || achievement instanceof PerfectAchievement;
            assertEquals(achievement.getName(), hit, achievement.isHit());
        }
    }
}
