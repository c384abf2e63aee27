// Stand-in for the game's server: one player's state, kept in memory, and its PROFILE message.
package standin.server;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

final class Player {
    static final long[] BASE_PRIZE = {1000, 3000, 6000, 15000, 40000, 100000};
    static final long[] PRIZE_FREE = {0, 5, 10, 15, 20, 30};
    /** PROFILE key of each quest flag, by quest number; quest 1 (unlock) uses stageUnlock instead. */
    static final String[] QUEST_KEYS = {"is_transfer", null, "is_rated", "is_money_bought",
            "is_send_gift", "is_collect_gift", "is_invite_other"};

    final String id;          // facebook id for facebook players, device id otherwise
    final boolean facebook;
    // a new player's balance (hundredths of a coin) and level; -Dstandin.balance, -Dstandin.level
    long balance = Long.getLong("standin.balance", 1_000_000);
    long exp, level = Long.getLong("standin.level", 1), levelUpBonus;
    long freeBonusAt, stageFreeBonus; // time bonus: ready when now >= freeBonusAt
    long[] wheel;                     // the 12 wheel values of a pending tq, else null
    long savvyAt, savvyLast;          // savvy gift: collectable when now >= savvyAt
    long stageUnlock = 1;
    final long[] quests = new long[7];
    final long[] boosts = {0, 2, 2, 2, 2};                  // count per boost level 1..4
    final Map<Long, long[]> bonus = new TreeMap<>();        // key -> {has_bonus, bet, multiplier, boost}
    final Map<Long, long[]> free = new TreeMap<>();         // key -> {times_left, line, bet, boost}
    final Map<String, long[]> friends = new HashMap<>();    // friend id -> {tt, tc, ft, fc}
    final JSONArray history = new JSONArray();
    final Set<GameServer.Sock> socks = new LinkedHashSet<>();
    Room room;
    long saleDay = -1, saleCoins, saleFree;

    Player(String id, boolean facebook) {
        this.id = id;
        this.facebook = facebook;
    }

    long levelExp() {
        return 1000 * level;
    }

    /** Adds experience; at most one level per call, crediting the level-up bonus. */
    void addExp(long e) {
        exp += e;
        if (exp >= levelExp()) {
            exp -= levelExp();
            level++;
            levelUpBonus = 100 * level;
            balance += levelUpBonus * 100;
            exp = Math.min(exp, levelExp() - 1);
        }
    }

    void done(int quest) {
        if (quest >= 0 && quest < quests.length && quests[quest] == 0) quests[quest] = 1;
    }

    /** My relation to a friend: {tt I last sent, tc they collected it, ft they last sent, fc I collected it}. */
    long[] friend(String friendId) {
        return friends.computeIfAbsent(friendId, k -> new long[] {0, 1, 0, 1});
    }

    static JSONArray rows(Map<Long, long[]> table, Long only) {
        JSONArray a = new JSONArray();
        for (Map.Entry<Long, long[]> e : table.entrySet()) {
            if (only != null && !only.equals(e.getKey())) continue;
            long[] v = e.getValue();
            a.add(Json.arr(e.getKey(), v[0], v[1], v[2], v[3]));
        }
        return a;
    }

    JSONObject profile(long now) {
        JSONArray boostInfo = new JSONArray();
        for (int i = 1; i < boosts.length; i++) boostInfo.add(Json.arr(i, boosts[i]));
        JSONArray prices = new JSONArray(), frees = new JSONArray();
        for (int i = 0; i < BASE_PRIZE.length; i++) {
            prices.add(BASE_PRIZE[i]);
            frees.add(PRIZE_FREE[i]);
        }
        JSONArray buyin = new JSONArray();
        buyin.add(Json.arr(1, Casino.BUYIN));
        JSONObject p = Json.obj("balance", balance, "slot_exp", exp, "slot_level", level,
                "slot_level_exp", levelExp(), "level_up_bonus", levelUpBonus,
                "savvy", Math.max(0, savvyAt - now), "freeBonus", Math.max(0, freeBonusAt - now),
                "stageFreeBonus", stageFreeBonus, "n", now, "b", rows(bonus, null), "f", rows(free, null),
                "boost_info", boostInfo, "stage_unlock", stageUnlock, "base_prize", prices,
                "prize_free", frees, "ver", Long.getLong("standin.ver", 7), "buyin", buyin);
        for (int i = 0; i < QUEST_KEYS.length; i++)
            if (QUEST_KEYS[i] != null) p.put(QUEST_KEYS[i], quests[i]);
        return p;
    }

    void push(JSONObject message) {
        String text = message.toJSONString();
        for (GameServer.Sock s : socks.toArray(new GameServer.Sock[0])) s.sendText(text);
    }
}
