package com.rennerix.tapandguess.gameplay.game;

import java.util.HashMap;

/**
 * There is a necessity to keep some history of a game played in current session.
 * To get historical score more quickly
 * To provide a short report after game session
 * To keep track of errors made
 * To report a history of levels played and their score badges received
 */
public class GameHistory {

    private int speedBonusNumber;  // NOTE how many speed bonuses user received at the moment
    /**
     * This stays 0 until it is set, and while it is 0, Game.calculateSpeedBonus yields a flat
     * 1000.
     */
    private int speedBonusQueue;   // NOTE multiplier used for the speed bonus

    // records keyed by level number
    private HashMap<Integer, GameHistoryRecord> log;

    public GameHistory()
    {
        speedBonusNumber = 0;
        speedBonusQueue = 0;
        log = new HashMap<Integer, GameHistoryRecord>();
    }

    /**
     * Add new record into game history by forcing previous record under the same level to became obsolete
     * @param record record to add
     */
    public void addRecord(GameHistoryRecord record)
    {
        // The key is the record's level number, so that number must be set before adding. Records
        // left at the default 0 overwrite each other.
        this.log.put(record.getLevelNumber(), record);
    }

    /**
     * Return record under a specific level number
     * @param levelNumber level number
     * @return record, or null if there is none
     */
    public GameHistoryRecord getRecord(int levelNumber)
    {
        return this.log.get(levelNumber);
    }

    // Getters - setters

    public int getSpeedBonusQueue() {
        return speedBonusQueue;
    }

    public void setSpeedBonusQueue(int speedBonusQueue) {
        this.speedBonusQueue = speedBonusQueue;
    }

    public int getSpeedBonusNumber() {
        return speedBonusNumber;
    }

    public void setSpeedBonusNumber(int speedBonusNumber) {
        this.speedBonusNumber = speedBonusNumber;
    }
}
