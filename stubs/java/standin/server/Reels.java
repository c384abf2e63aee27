// Stand-in for the game's server: draws the 5x3 reels at random and scores them with the client's
// own tables (ColorLineActor.line_orders for the bet lines, StageConfiguration.payouts for the pays).
package standin.server;

import com.gallatia.casino.info.StageConfiguration;
import com.gallatia.casino.slot.actor.ColorLineActor;

import java.util.Random;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

final class Reels {
    static final int SCATTER = 10, BONUS = 11, WILD = 12;
    /** Relative weight of symbols 1..13 (index 0 unused): low-paying 6..9 are the most common and bonus
     *  (11) is raised so bonus games show up; pays back roughly 0.9..1.2 of the bets with free spins.
     *  -Dstandin.weights=w1,...,w13 sets other weights. */
    static final int[] WEIGHTS = weights(System.getProperty("standin.weights", "3,4,5,6,8,10,11,12,13,3,8,6,2"));
    private static final int TOTAL;

    static {
        int t = 0;
        for (int w : WEIGHTS) t += w;
        TOTAL = t;
    }

    static final class Result {
        final int[][] r = new int[5][3];
        long gross;                   // hundredths of a coin
        long freeSpins;               // 0 = none triggered
        long bonusLine, bonusMult;    // 0 = no bonus game
        final JSONArray wins = new JSONArray();

        JSONObject toJson() {
            JSONObject o = new JSONObject();
            JSONArray reels = new JSONArray();
            for (int[] reel : r) {
                JSONArray col = new JSONArray();
                for (int v : reel) col.add((long) v);
                reels.add(col);
            }
            o.put("r", reels);
            o.put("gross", gross);
            if (!wins.isEmpty()) o.put("wi", wins);
            if (freeSpins > 0) o.put("s", freeSpins);
            if (bonusLine > 0) o.put("b", Json.arr(bonusLine, bonusMult));
            return o;
        }
    }

    private static int[] weights(String list) {
        String[] w = list.split(",");
        int[] weights = new int[14];
        for (int i = 0; i < 13; i++) weights[i + 1] = Integer.parseInt(w[i].trim());
        return weights;
    }

    static int draw(Random rnd) {
        int x = rnd.nextInt(TOTAL);
        int s = 1;
        while (x >= WEIGHTS[s]) x -= WEIGHTS[s++];
        return s;
    }

    /** bet is per line in hundredths; boostMult is 1..5. */
    static Result spin(Random rnd, int stage, int lines, long bet, long boostMult) {
        Result res = new Result();
        for (int[] reel : res.r)
            for (int j = 0; j < reel.length; j++) reel[j] = draw(rnd);
        score(res, stage, lines, bet, boostMult);
        return res;
    }

    static void score(Result res, int stage, int lines, long bet, long boostMult) {
        long[][] pay = StageConfiguration.payouts[stage];
        int bestBonus = 0;
        int[] c = new int[5];
        for (int line = 1; line <= lines; line++) {
            int[] order = ColorLineActor.line_orders[line - 1];
            for (int i = 0; i < 5; i++) c[i] = res.r[i][order[i]];
            int wilds = 0;
            while (wilds < 5 && c[wilds] == WILD) wilds++;
            long best = pays(pay[WILD], wilds);
            int count = wilds;
            if (wilds < 5 && c[wilds] <= 9) {
                int sym = c[wilds], n = wilds;
                while (n < 5 && (c[n] == sym || c[n] == WILD)) n++;
                long p = pays(pay[sym], n);
                if (p > best) {
                    best = p;
                    count = n;
                }
            }
            if (best > 0) {
                res.gross += best * bet * boostMult;
                res.wins.add(Json.arr(line, count));
            }
            int b = 0;
            while (b < 5 && c[b] == BONUS) b++;
            if (b >= 3 && b > bestBonus) {
                bestBonus = b;
                res.bonusLine = line;
                res.bonusMult = pay[BONUS][5 - b];
            }
        }
        int scatters = 0;
        for (int[] reel : res.r)
            for (int v : reel) if (v == SCATTER) scatters++;
        if (scatters >= 3) res.freeSpins = pay[SCATTER][5 - Math.min(scatters, 5)];
    }

    /** Pay of an n-of-a-kind from a payouts row listing 5,4,3(,2)-of-a-kind. */
    static long pays(long[] row, int n) {
        int idx = 5 - n;
        return n >= 2 && idx < row.length ? row[idx] : 0;
    }
}
