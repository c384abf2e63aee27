/*
 * Holds the slot-machine state as static fields: the current stage, the number of lines, the bet
 * step and the tournament flag, plus per-stage bonus and free-spin info, jackpot counters and the
 * last spin result. Bet and line changes are limited by Profile.getLevel, Profile.getBalance and
 * StageConfiguration.stage_max_line for the current stage, and setStage resets both to their
 * maxima. Jackpots are derived from a time in seconds by reseeding SimpleRand with day-plus-stage
 * values, then advanced by addJackPots. SpinResult decodes a JSON spin reply into a 5x3 grid with
 * win, free-spin and bonus data, and marks itself reusable until resetAutoSpinAndResultReusing
 * clears that flag.
 */
package com.gallatia.casino.info;

import com.gallatia.util.SimpleRand;
import com.gallatia.util.network.decode_json;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;

public class SlotMachineModel {
    public static boolean isAutoSpinOn = false;
    private static boolean is_tour_game = false;

    // 关卡数据
    private static int stage;
    private static int line = 9;
    private static int bet = 100;
    public static int[] bets = { 10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 7500, 10000, 15000, 20000, 25000, 30000, 50000, 100000 };
    /**
     * Index into bets; the starting value 3 selects 100, which matches the initial bet.
     */
    private static int bet_order = 3;
    /**
     * Parallel to bets (17 entries each): entry k is the lowest player level allowed to use
     * bets[k].
     */
    private static final int[] bet_orders = { 1, 1, 1, 1, 1, 1, 1, 3, 6, 9, 12, 15, 16, 19, 22, 25, 28 };
    public static int boost = 0;

    /**
     * Sized max_stage + 1 so stages 1..max_stage index directly; the jackpot loops never touch
     * slot 0.
     */
    public static long[] jackpot = new long[StageConfiguration.max_stage + 1];
    public static long[] jackpot_next = new long[StageConfiguration.max_stage + 1];

    private static HashMap<Long, BonusInfoModel> bonus_info = new HashMap<Long, BonusInfoModel>();
    private static HashMap<Long, FreeSpinInfoModel> freespin_info = new HashMap<Long, FreeSpinInfoModel>();
    static BonusInfoModel default_bonus_info = new BonusInfoModel();
    static FreeSpinInfoModel default_freespin_info = new FreeSpinInfoModel();

    public static void clearBonusInfo() {
        bonus_info.clear();
    }

    public static void clearFreeSpinInfo() {
        freespin_info.clear();
    }

    /**
     * In a tournament every stage reads key 0. A missing key returns the one shared default
     * instance, so changes to it show up for every stage that has no entry.
     */
    public static BonusInfoModel getBonusInfo(long stage) {
        if (is_tour_game) {
            stage = 0;
        }
        return bonus_info.get(stage) == null ? default_bonus_info : bonus_info.get(stage);
    }

    public static FreeSpinInfoModel getFreeSpinInfo(long stage) {
        if (is_tour_game) {
            stage = 0;
        }
        return freespin_info.get(stage) == null ? default_freespin_info : freespin_info.get(stage);
    }

    /**
     * Passing null removes the entry, so getFreeSpinInfo falls back to the default again.
     */
    public static void setFreeSpinInfo(long stage, FreeSpinInfoModel model) {
        if (model == null) {
            freespin_info.remove(stage);
        } else {
            freespin_info.put(stage, model);
        }
    }

    public static void setBonusInfo(long stage, BonusInfoModel model) {
        if (model == null) {
            bonus_info.remove(stage);
        } else {
            bonus_info.put(stage, model);
        }
    }

    /**
     * Returns the first bet index whose required level equals level exactly. For example, level 3
     * gives 7, level 6 gives 8, and level 2 matches nothing and gives 0.
     */
    public static int getNewBetIndex(int level) {
        int i = 0;
        for (int lev : bet_orders) {
            if (lev == level) {
                return i;
            }
            ++i;
        }
        return 0;
    }

    public static void resetAutoSpinAndResultReusing() {
        isAutoSpinOn = false;
        spinResult.can_be_reuse = false;
    }

    public static int lowestBet() {
        return bets[0];
    }

    /**
     * Returns the index just before the first entry that needs more than level. For example, level
     * 5 stops at index 8 (which needs 6) and returns 7, so the bet is at most 2000. Level 28 or
     * higher runs off the end and returns 16.
     */
    public static int getMaxBetOrderByLevel(int level) {
        int o = 0;
        for (int order: bet_orders) {
            if (level < order) {
                return o - 1;
            }
            ++o;
        }
        return o - 1;
    }

    public static boolean is_tour_game() {
        return is_tour_game;
    }

    public static void set_tournament(boolean is) {
        is_tour_game = is;
    }

    public static int getBoost() {
        return boost;
    }

    public static int getStage() {
        return stage;
    }

    /**
     * setMax runs on every stage change, so switching stage always resets line and bet to the
     * maxima for the new stage and level.
     */
    public static void setStage(int _stage) {
        stage = _stage;
        setMax();
    }

    public static int getBet() {
        return bet;
    }

    /**
     * Integer arithmetic on longs, cast to int. For example, bet 100 with multiplier 25 gives 2500
     * / 10 = 250.
     */
    public static int getBetForBonus() {
        BonusInfoModel m = getBonusInfo(getStage());
        return (int) (m.bet * m.multiplier / 10);
    }

    private static void setBetByOrder() {
        bet = bets[bet_order];
    }

    /**
     * Steps down to index 0 through downBet, then climbs until the bet first reaches _bet or hits
     * the level cap. This rounds up to the next step: asking for 150 at level 1 ends at 200.
     */
    public static void setBetTo(long _bet) {
        while (bet_order > 0) {
            downBet();
        }
        while (bet < _bet && bet_order < getMaxBetOrderByLevel(Profile.getLevel())) {
            ++bet_order;
            setBetByOrder();
        }
    }

    /**
     * Past the level cap the bet wraps to the lowest step. It also drops to index 0 if the bet
     * times the lines exceeds the balance. For example, with 9 lines and a balance of 1500,
     * stepping from 100 to 200 costs 1800, so the bet becomes 10.
     */
    public static int addBet() {
        int max_bet_order = getMaxBetOrderByLevel(Profile.getLevel());
        ++bet_order;
        if (bet_order > max_bet_order) {
            bet_order = 0;
        }
        if (bets[bet_order] * line > Profile.getBalance()) {
            bet_order = 0;
        }
        setBetByOrder();
        return bet;
    }

    /**
     * Clamps at index 0 rather than wrapping, unlike addBet.
     */
    public static int downBet() {
        --bet_order;
        if (bet_order < 0) {
            bet_order = 0;
        }
        setBetByOrder();
        return bet;
    }

    public static void setBetTen() {
        bet_order = 3;
        setBetByOrder();
    }

    // -----------------bet---------------------

    // -----------------line---------------------

    public static int getLine() {
        return line;
    }

    /**
     * Wraps back to 1 after the current stage's maximum; downLine instead clamps at 1.
     */
    public static int addLine() {
        ++line;
        if (line > StageConfiguration.stage_max_line[stage]) {
            line = 1;
        }
        return line;
    }

    public static int downLine() {
        --line;
        if (line < 1) {
            line = 1;
        }
        return line;
    }

    /**
     * Only the upper bound is enforced; the value is capped at the stage maximum and then narrowed
     * to int.
     */
    public static void setLine(long _line) {
        line = (int) (_line > StageConfiguration.stage_max_line[stage] ? StageConfiguration.stage_max_line[stage] : _line);
    }

    // -----------------line---------------------

    // -----------------max---------------------

    public static void setMax() {
        line = StageConfiguration.stage_max_line[stage];
        bet_order = getMaxBetOrderByLevel(Profile.getLevel());
        setBetByOrder();
    }

    // -----------------max---------------------

    // ---------------jackpot---------------------

    public static void setJackpots(long time) {
        long day = time;
        SimpleRand sr = new SimpleRand();
        for (int i = 1; i <= StageConfiguration.max_stage; ++i) {
            setJackpotStage(sr, day, i);
        }
    }

    /**
     * The pool grows 1700 per second, which is 146,880,000 per day. Walking back from yesterday,
     * each day whose seed gives nextBool false adds a full day's growth. The first day that gives
     * true adds only the growth after its trigger second, nextInt(86400).
     */
    private static void setJackpotStage(SimpleRand sr, long time, int stage) {
        int day = (int) (time / (60 * 60 * 24));
        int now = (int) (time % (60 * 60 * 24));
        long yesterday = day - 1;
        long jackpot = 0;
        sr.setSeed(stage + yesterday);
        while (!sr.nextBool()) {
            sr.setSeed(stage + --yesterday);
            jackpot += 60 * 60 * 24 * 17 * 100;
        }
        // Reseeding before each second draw makes both the trigger flag and the trigger second the
        // first draw from that day's seed.
        sr.setSeed(stage + yesterday);
        jackpot += 60 * 60 * 24 * 17 * 100 - sr.nextInt(60 * 60 * 24) * 100 * 17;
        sr.setSeed(day + stage);
        int todayJack = sr.nextInt(60 * 60 * 24);
        sr.setSeed(day + stage);
        // If today triggers and the trigger second is still ahead, jackpot_next is the value at
        // that second. If it has passed, the pool restarted then, so the current value is (now -
        // todayJack) * 1700.
        if (sr.nextBool()) {
            if (todayJack > now)  {
                jackpot_next[stage] = jackpot + todayJack * 100 * 17;
                jackpot += now * 100 * 17;
            } else {
                jackpot_next[stage] = 60 * 60 * 24 * 17 * 100 - todayJack * 100 * 17 + tomorrowJackpot(sr, day, stage);
                jackpot = (now - todayJack) * 100 * 17;
            }
        } else {
            // No trigger today, so the target is the current base plus the whole of today plus the
            // growth until the next trigger.
            jackpot_next[stage] = 60 * 60 * 24 * 17 * 100 + jackpot + tomorrowJackpot(sr, day, stage);
            jackpot += now * 100 * 17;
        }
        SlotMachineModel.jackpot[stage] = jackpot;
    }

    /**
     * Counts full days forward from tomorrow until a seed gives true, then adds growth up to that
     * day's trigger second.
     */
    private static long tomorrowJackpot(SimpleRand sr, int day, int stage) {
        long jack = 0;
        int tomorrow = day + 1;
        sr.setSeed(tomorrow + stage);
        while (!sr.nextBool()) {
            sr.setSeed(++tomorrow + stage);
            jack += 60 * 60 * 24 * 17 * 100;
        }
        sr.setSeed(tomorrow + stage);
        jack += sr.nextInt(60 * 60 * 24) * 100 * 17;
        return jack;
    }

    /**
     * Advances each stage by 1700 per elapsed second and sets the pool to 0 once it passes
     * jackpot_next. jackpot_next itself is not recomputed here.
     */
    public static void addJackPots(int time2add) {
        for (int i = 1; i <= StageConfiguration.max_stage; ++i) {
            jackpot[i] += time2add * 100 * 17;
            if (jackpot[i] > jackpot_next[i]) {
                jackpot[i] = 0;
            }
        }
    }

    public static class FreeSpinInfoModel {
        public long times_left;
        public long bet;
        public long line;
        public long boost_mutiplier;
    }

    public static class BonusInfoModel {
        public boolean has_bonus;
        public long bet;
        public long multiplier;
        public long boost_multiplier;
    }

    /*
     * {"r":[[5,4,10],[11,6,2],[9,12,11],[9,11,10],[11,10,5]],"gross":0}
     */
    public static SpinResult spinResult = new SpinResult();

    public static class SpinResult implements decode_json {
        /**
         * Set to true by decode and fake; resetAutoSpinAndResultReusing clears it.
         */
        public boolean can_be_reuse = false;

        /**
         * Filled with five inner arrays of three, in the same order as the "r" field of the reply.
         */
        public long[][] results = new long[5][3];

        public long balanceDiff;

        public ArrayList<Long> winInfo = new ArrayList<Long>();

        public boolean isFreeSpin;
        public long freeSpinTimes;

        public boolean isBonusGame;
        public long bonusLine;
        public long bonusMultiple;

        public boolean isBadLuck() {
            return !isBonusGame && !isFreeSpin && winInfo.isEmpty();
        }

        @Override
        public Object decode(Object json) {
            // Requires "r" and "gross". "s", "b" as [line, multiple] and "wi" as a list of pairs
            // are optional. The casts to Long follow json-simple, which parses integers as Long.
            Map jo = (Map) json;
            JSONArray ja = (JSONArray) jo.get("r");
            for (int i = 0; i < 5; ++i) {
                for (int j = 0; j < 3; ++j) {
                    results[i][j] = (Long) ((JSONArray) ja.get(i)).get(j);
                }
            }
            balanceDiff = (Long) jo.get("gross");
            // When "s" or "b" is absent, freeSpinTimes and the bonus fields keep their previous
            // values; only the flags change.
            isFreeSpin = jo.containsKey("s");
            if (isFreeSpin) {
                freeSpinTimes = (Long) jo.get("s");
            }
            isBonusGame = jo.containsKey("b");
            if (isBonusGame) {
                JSONArray jaa = (JSONArray) jo.get("b");
                bonusLine = (Long) jaa.get(0);
                bonusMultiple = (Long) jaa.get(1);
            }
            // Cleared before refilling so wins from the previous spin do not remain. Each "wi"
            // entry adds its first two elements, so the list is always flat pairs.
            winInfo.clear();
            JSONArray jaaa = (JSONArray) jo.get("wi");
            if (jaaa != null) {
                for (Object e: jaaa.toArray()) {
                    winInfo.add((Long) ((JSONArray) e).get(0));
                    winInfo.add((Long) ((JSONArray) e).get(1));
                }
            }
            can_be_reuse = true;
            return this;
        }

        @Override
        public String toString() {
            return "SpinResult : r = " + showR() + "," + "winInfo : " + winInfo + " ," + "balanceDiff : " + balanceDiff + " ,"
                    + "isFreeSpin : " + isFreeSpin + " ," + "freeSpinTimes : " + freeSpinTimes + " ," + "isBonusGame : " + isBonusGame + " ,"
                    + "bonusLine : " + bonusLine + " ," + "bonusMultiple : " + bonusMultiple;
        }

        /**
         * Prints the grid row by row as one flat sequence.
         */
        private String showR() {
            String r = "{ ";
            for (long[] rr: results) {
                for (long rrr: rr) {
                    r = r + rrr + " ";
                }
            }
            return r + "}";
        }

        /**
         * Fills the grid with a shuffle of exactly 15 values, one per cell, with no winnings and
         * both flags off.
         */
        public void fake() {
            ArrayList<Integer> r = new ArrayList<>();
            r.add(1);
            r.add(2);
            r.add(3);
            r.add(4);
            r.add(5);
            r.add(6);
            r.add(7);
            r.add(8);
            r.add(9);
            r.add(10);
            r.add(10);
            r.add(11);
            r.add(11);
            r.add(13);
            r.add(13);
            Collections.shuffle(r);
            for (int i = 0; i < 5; ++i) {
                for (int j = 0; j < 3; ++j) {
                  results[i][j] = r.remove(0);
                }
            }
            balanceDiff = 0;
            isFreeSpin = false;
            isBonusGame = false;
            winInfo.clear();
            can_be_reuse = true;
        }

        /**
         * Static, so every SpinResult returns this same list from getWinline, and each call
         * overwrites the previous result.
         */
        private static ArrayList<Long> tempArrayList = new ArrayList<Long>();

        /**
         * Keeps the first element of each pair, minus 1. For example, winInfo [3, 500, 7, 200]
         * gives [2, 6].
         */
        public ArrayList<Long> getWinline() {
            tempArrayList.clear();
            for (int i = 0; i < winInfo.size(); ++i) {
                if (i % 2 == 0) {
                    tempArrayList.add(winInfo.get(i) - 1);
                }
            }
            return tempArrayList;
        }
    }

}
