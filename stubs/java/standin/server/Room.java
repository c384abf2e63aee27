// Stand-in for the game's server: a tournament room (one timed round of stage 1), its players and a
// few stand-in opponents whose winnings grow over the round so that the leaderboard moves.
package standin.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

final class Room {
    static final int MAX_PLAYERS = 49;
    private static final String[] OPPONENTS = {"Alice", "Bruno", "Chen", "Dana", "Emil", "Farah", "Goran", "Hana"};

    static final class Entry {
        final String id, type;
        String name;
        final Player player;  // null for a stand-in opponent
        final long rate;      // opponent's points per 1000 s
        long tk, w;

        Entry(String id, String type, String name, Player player, long tk, long rate) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.player = player;
            this.tk = tk;
            this.rate = rate;
        }

        JSONObject json() {
            return Json.obj("id", id, "t", type, "n", name, "tk", tk, "w", w);
        }
    }

    final String id;
    final long startMillis, start, end, buyin;
    final List<Entry> entries = new ArrayList<>();
    JSONArray ranking; // set when the round is over

    Room(String id, long startMillis, long seconds, long buyin, Random rnd) {
        this.id = id;
        this.startMillis = startMillis;
        this.start = startMillis / 1000;
        this.end = start + seconds;
        this.buyin = buyin;
        int first = rnd.nextInt(OPPONENTS.length);
        for (int i = 0; i < 4; i++)
            entries.add(new Entry(id + "-bot" + i, "a", OPPONENTS[(first + i) % OPPONENTS.length], null,
                    0, 60 + rnd.nextInt(340)));
    }

    Entry entry(Player p) {
        for (Entry e : entries) if (e.player == p) return e;
        return null;
    }

    /** Opponents' winnings and tokens left at time now, then all entries best first. */
    List<Entry> ranked(long now) {
        long elapsed = Math.min(now, end) - start;
        for (Entry e : entries)
            if (e.player == null) {
                e.w = e.rate * elapsed / 1000;
                e.tk = Casino.TOKENS - Casino.TOKENS * elapsed / (end - start); // spent evenly over the round
            }
        List<Entry> list = new ArrayList<>(entries);
        list.sort(Comparator.comparingLong((Entry e) -> -e.w));
        return list;
    }

    /** The ROOMINFO seen by one player: me, everybody, seconds left, my tournament bonus/free-spin rows. */
    JSONObject info(Entry me, long now) {
        JSONArray all = new JSONArray();
        for (Entry e : ranked(now)) all.add(e.json());
        Player p = me.player;
        JSONObject extra = Json.obj("b", Player.rows(p.bonus, 0L), "f", Player.rows(p.free, 0L));
        return Json.obj("p", me.json(), "r", all, "t", Math.max(0, end - now), "e", extra);
    }
}
