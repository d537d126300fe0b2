/*
 * Holds the statistics of one level in a play session: start and finish times in milliseconds,
 * error count, planned duration, score and speed bonus figures. GameHistory files each record
 * under its level number, so a later record for the same level replaces the earlier one.
 */
package com.rennerix.tapandguess.gameplay.game;

/**
 * Keep track of all level stat (including score) for this current session, but only level number notation is essential.
 */
public class GameHistoryRecord {

    /**
     * Key used by GameHistory.addRecord; if never set it is 0, so unset records all collide under
     * level 0.
     */
    private int levelNumber;
    /**
     * Both timestamps stay 0 until their setters are called.
     */
    private long startedAtMs = 0;
    private long finishedAtMs = 0;
    private int numberOfErrors= 0;
    private long plannedDurationMs = 0;
    private long score = 0;
    private long speedBonus = 0;
    private long speedBonusSequence = 0;  // how many speed bonus multiplied (N x speed bonus)

    /**
     * Every value is filled through the setters after construction; nothing is required up front.
     */
    public GameHistoryRecord(){}

    public long getSpeedBonusSequence() {
        return speedBonusSequence;
    }

    public void setSpeedBonusSequence(long speedBonusSequence) {
        this.speedBonusSequence = speedBonusSequence;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public long getSpeedBonus() {
        return speedBonus;
    }

    public void setSpeedBonus(long speedBonus) {
        this.speedBonus = speedBonus;
    }

    public long getPlannedDurationMs() {
        return plannedDurationMs;
    }

    public void setPlannedDurationMs(long plannedDurationMs) {
        this.plannedDurationMs = plannedDurationMs;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public long getStartedAtMs() {
        return startedAtMs;
    }

    public void setStartedAtMs(long startedAtMs) {
        this.startedAtMs = startedAtMs;
    }

    public long getFinishedAtMs() {
        return finishedAtMs;
    }

    public void setFinishedAtMs(long finishedAtMs) {
        this.finishedAtMs = finishedAtMs;
    }

    public int getNumberOfErrors() {
        return numberOfErrors;
    }

    public void setNumberOfErrors(int numberOfErrors) {
        this.numberOfErrors = numberOfErrors;
    }
}
