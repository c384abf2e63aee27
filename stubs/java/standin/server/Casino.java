// Stand-in for the game's server: the game rules. Every reply is computed from the request and the
// in-memory state of the players and tournament rooms. All public entry points lock this object.
package standin.server;

import com.gallatia.casino.info.Profile;
import com.gallatia.casino.info.Quest;
import com.gallatia.casino.info.StageConfiguration;
import com.gallatia.casino.slot.tounament.TournamentInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

final class Casino {
    static final long BUYIN = 100, TOKENS = 100, GIFT = 100 * 100, SAVVY_GIFT = 500 * 100;
    final long freeBonusWait = Long.getLong("standin.freebonus", 60);
    final long roundSeconds = Long.getLong("standin.round", 480);
    final Random rnd = new Random();
    private final Map<String, Player> players = new HashMap<>();
    private final List<Room> rooms = new ArrayList<>();
    private final Map<String, Room> finished = new HashMap<>();
    private int roomSeq;

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private Player player(boolean facebook, String id) {
        return players.computeIfAbsent((facebook ? "f:" : "a:") + id, k -> new Player(id, facebook));
    }

    /** The player named by u/uf/ut: keyed on uf for facebook players, on u otherwise. */
    private Player player(JSONObject c) {
        String uf = Json.str(c, "uf"), u = Json.str(c, "u");
        if ("facebook".equalsIgnoreCase(Json.str(c, "ut")) && !uf.isEmpty()) return player(true, uf);
        return u.isEmpty() ? null : player(false, u);
    }

    private static JSONObject error(String api, String why) {
        return Json.envelope(api, Json.obj("error", why), null);
    }

    // ---------------------------------------------------------------- HTTP apis

    synchronized JSONObject http(String api, JSONObject c) {
        long now = now();
        settle(now);
        Player p = player(c);
        if (p == null) return error(api, "missing u/uf");
        switch (api) {
            case "s": return "b".equals(Json.str(c, "t")) ? bonusResult(p, c, now) : spin(p, c, now);
            case "t": return timeBonus(p, now);
            case "tq": return wheelQuery(p, now);
            case "tw": return wheelSpin(p, now);
            case "cq": return claimQuest(p, (int) Json.num(c, "n", -1), now);
            case "gq":
                int n = (int) Json.num(c, "n", -1);
                if (n != 1) p.done(n);
                return Json.envelope("gq", p.profile(now), null);
            case "p": return purchase(p, (int) Json.num(c, "o", -1), now);
            case "o": return Json.envelope("o", p.profile(now), null);
            case "fg": return friendInfo(p, Json.str(c, "g"), now);
            case "sg": return sendGift(p, Json.str(c, "g"), now);
            case "cg": return collectGift(p, Json.str(c, "g"), now);
            case "sag": return savvyGift(p, now);
            case "his":
                JSONArray h = new JSONArray();
                h.addAll(p.history);
                return Json.envelope("his", Json.obj("h", h), null);
            case "dts": return details(c);
            default: return error("unknown_api", "unknown api " + api);
        }
    }

    private JSONObject spin(Player p, JSONObject c, long now) {
        int stage = (int) Json.num(c, "s", 0);
        if (stage < 1 || stage > StageConfiguration.max_stage) return error("s", "bad stage");
        int max = StageConfiguration.stage_max_line[stage];
        long[] f = p.free.get((long) stage);
        int lines;
        long bet, boost;
        if (f != null && f[0] > 0) {
            f[0]--;
            lines = (int) Math.min(f[1], max);
            bet = f[2];
            boost = f[3];
        } else {
            lines = (int) Json.num(c, "l", 0);
            bet = Json.num(c, "b", 0);
            if (lines < 1 || lines > max || bet <= 0) return error("s", "bad bet");
            if (p.balance < bet * lines) return Json.envelope("s", Json.obj("error", "not enough money"), p.profile(now));
            p.balance -= bet * lines;
            boost = useBoost(p, Json.num(c, "bs", 0));
            p.addExp(bet * lines / 100 + 1);
        }
        Reels.Result r = Reels.spin(rnd, stage, lines, bet, boost);
        p.balance += r.gross;
        award(p, stage, r, lines, bet, boost);
        return Json.envelope("s", r.toJson(), p.profile(now));
    }

    /** Uses one boost of level bs if the player has one; returns the win multiplier 1..5. */
    private static long useBoost(Player p, long bs) {
        if (bs < 1 || bs > 4 || p.boosts[(int) bs] <= 0) return 1;
        p.boosts[(int) bs]--;
        return bs + 1;
    }

    /** Records the free spins and bonus game a spin triggered, under key (stage, or 0 in a tournament). */
    private static void award(Player p, long key, Reels.Result r, int lines, long bet, long boost) {
        if (r.freeSpins > 0) {
            long[] f = p.free.get(key);
            if (f != null && f[0] > 0) f[0] += r.freeSpins;
            else p.free.put(key, new long[] {r.freeSpins, lines, bet, boost});
        }
        if (r.bonusLine > 0) p.bonus.put(key, new long[] {1, bet, r.bonusMult, boost});
    }

    private JSONObject bonusResult(Player p, JSONObject c, long now) {
        long[] b = p.bonus.get(Json.num(c, "s", 0));
        long credit = 0;
        if (b != null && b[0] != 0) {
            credit = Math.max(0, Json.num(c, "r", 0)) * 100 * b[3];
            p.balance += credit;
            b[0] = 0;
        }
        return Json.envelope("s", Json.obj("gross", credit), p.profile(now));
    }

    private JSONObject timeBonus(Player p, long now) {
        if (p.freeBonusAt <= now && p.stageFreeBonus < 4) {
            p.balance += (p.stageFreeBonus + 1) * 500 * 100;
            p.stageFreeBonus++;
            p.freeBonusAt = now + freeBonusWait;
        }
        return Json.envelope("t", p.profile(now), null);
    }

    private JSONObject wheelQuery(Player p, long now) {
        if (p.freeBonusAt > now) return error("tq", "time bonus not ready");
        if (p.wheel == null) {
            p.wheel = new long[12];
            for (int i = 0; i < 12; i++) p.wheel[i] = 50L * (1 + rnd.nextInt(20));
        }
        JSONObject c = p.profile(now);
        c.put("w", Json.arr(p.wheel));
        return Json.envelope("tq", c, null);
    }

    private JSONObject wheelSpin(Player p, long now) {
        if (p.wheel == null || p.freeBonusAt > now) return Json.envelope("tw", p.profile(now), Json.obj("error", "no wheel"));
        long d = 1 + rnd.nextInt(12);
        p.balance += p.wheel[(int) d - 1] * 100;
        p.wheel = null;
        p.stageFreeBonus = 0;
        p.freeBonusAt = now + freeBonusWait;
        return Json.envelope("tw", p.profile(now), Json.obj("d", d));
    }

    private JSONObject claimQuest(Player p, int n, long now) {
        if (n == 1) {
            long unlocked = 0;
            for (int lv : Profile.level_new_machine) if (p.level >= lv) unlocked++;
            long claimed = Math.max(1, p.stageUnlock);
            if (claimed + 1 <= unlocked) {
                p.balance += Quest.rewards[1] * claimed * 100;
                p.stageUnlock = claimed + 1;
            }
        } else if (n >= 0 && n < p.quests.length && p.quests[n] == 1) {
            p.balance += Quest.rewards[n] * 100L;
            p.quests[n] = 2;
        }
        return Json.envelope("cq", p.profile(now), null);
    }

    private JSONObject purchase(Player p, int o, long now) {
        if (o >= 0 && o < 6) {
            p.balance += Player.BASE_PRIZE[o] * (100 + Player.PRIZE_FREE[o]) / 100 * 100;
        } else if (o >= 6 && o < 22) {
            p.boosts[(o - 6) / 4 + 1] += ((o - 6) % 4 + 1) * 5;
        } else if (o == 22) {
            sale(p, now);
            p.balance += p.saleCoins * (100 + p.saleFree) / 100 * 100;
        } else {
            return Json.envelope("p", p.profile(now), Json.obj("error", "unknown order"));
        }
        p.done(3);
        p.push(Json.envelope("playerInfoUpdated", p.profile(now), null));
        return Json.envelope("p", p.profile(now), null);
    }

    /** Today's daily sale for this player (rolled once per UTC day). */
    private JSONObject sale(Player p, long now) {
        if (p.saleDay != now / 86400) {
            p.saleDay = now / 86400;
            p.saleCoins = 5000L * (1 + rnd.nextInt(4));
            p.saleFree = 50L + 25 * rnd.nextInt(3);
        }
        return Json.obj("t", (p.saleDay + 1) * 86400 - now, "p", p.saleCoins / 25, "m", p.saleCoins, "f", p.saleFree);
    }

    private JSONObject friendInfo(Player p, String g, long now) {
        if (g.isEmpty()) return error("fg", "missing g");
        Player f = player(true, g);
        long[] rel = p.friend(g);
        return Json.envelope("fg", Json.obj("b", f.balance, "l", f.level, "tt", rel[0], "tc", rel[1],
                "ft", rel[2], "fc", rel[3], "n", now), null);
    }

    private JSONObject sendGift(Player p, String g, long now) {
        if (g.isEmpty()) return error("sg", "missing g");
        long[] rel = p.friend(g);
        if (now / 86400 > rel[0] / 86400) {
            rel[0] = now;
            rel[1] = 0;
            long[] back = player(true, g).friend(p.id);
            back[2] = now;
            back[3] = 0;
            p.done(4);
        }
        return Json.envelope("sg", Json.obj("tt", rel[0], "n", now), p.profile(now));
    }

    private JSONObject collectGift(Player p, String g, long now) {
        if (g.isEmpty()) return error("cg", "missing g");
        long[] rel = p.friend(g);
        if (rel[3] == 0) {
            p.balance += GIFT;
            rel[3] = 1;
            player(true, g).friend(p.id)[1] = 1;
            p.done(5);
        }
        return Json.envelope("cg", Json.obj("ft", rel[2], "fc", rel[3]), p.profile(now));
    }

    private JSONObject savvyGift(Player p, long now) {
        if (p.savvyAt <= now) {
            p.balance += SAVVY_GIFT;
            p.savvyLast = now;
            p.savvyAt = (now / 86400 + 1) * 86400;
            p.done(5);
        }
        JSONObject c = p.profile(now);
        c.put("st", p.savvyLast);
        return Json.envelope("sag", c, null);
    }

    private JSONObject details(JSONObject c) {
        Room room = finished.get(Json.str(c, "m"));
        long t = Json.num(c, "t", -1);
        if (room == null)
            for (Room r : finished.values()) if (r.startMillis * 1000 == t) room = r;
        return Json.envelope("dts", Json.obj("d", room == null ? new JSONArray() : room.ranking), null);
    }

    // ---------------------------------------------------------------- websocket apis

    synchronized void websocket(GameServer.Sock sock, JSONObject msg) {
        long now = now();
        settle(now);
        Object content = msg.get("c");
        JSONObject c = content instanceof JSONObject ? (JSONObject) content : new JSONObject();
        String api = Json.str(msg, "a");
        if (api.equals("l")) {
            login(sock, c, now);
            return;
        }
        Player p = player(c);
        if (p == null) p = sock.player;
        switch (api) {
            case "er":
                if (p == null) sock.send(Json.envelope("enter_room_failed", Json.obj("r", "not logged in"), null));
                else enterRoom(sock, p, Json.str(c, "n"), now);
                break;
            case "tour_spin":
                tourSpin(sock, p, c, now);
                break;
            case "tour_bonus":
                tourBonus(sock, p, c, now);
                break;
            default: // hb and anything else: no reply
        }
    }

    private void login(GameServer.Sock sock, JSONObject c, long now) {
        Player p = player(c);
        if (p == null) {
            sock.send(Json.envelope("login_failed", null, null));
            return;
        }
        attach(sock, p);
        if (p.facebook) p.done(0);
        sock.send(Json.envelope("login_success", p.profile(now), null));
        sock.send(Json.envelope("dailysale", sale(p, now), null));
    }

    synchronized void attach(GameServer.Sock sock, Player p) {
        if (sock.player != null) sock.player.socks.remove(sock);
        sock.player = p;
        if (p != null) p.socks.add(sock);
    }

    private void enterRoom(GameServer.Sock sock, Player p, String name, long now) {
        Room room = p.room;
        if (room == null) {
            if (p.balance < BUYIN * 100) {
                sock.send(Json.envelope("enter_room_failed", Json.obj("r", "not enough money"), null));
                return;
            }
            p.balance -= BUYIN * 100;
            for (Room r : rooms)
                if (r.end - now > 60 && r.entries.size() < Room.MAX_PLAYERS) room = r;
            if (room == null) {
                room = new Room("room-" + (++roomSeq), System.currentTimeMillis(), roundSeconds, BUYIN, rnd);
                rooms.add(room);
            }
            room.entries.add(new Room.Entry(p.id, p.facebook ? "f" : "a", "", p, TOKENS, 0));
            p.room = room;
            p.bonus.remove(0L);
            p.free.remove(0L);
        }
        Room.Entry me = room.entry(p);
        if (!name.isEmpty() || me.name.isEmpty()) me.name = name.isEmpty() ? "Guest" : name;
        sock.send(Json.envelope("enter_room_success", room.info(me, now), p.profile(now)));
        roomChanged(room, p, now);
    }

    private void tourSpin(GameServer.Sock sock, Player p, JSONObject c, long now) {
        Room.Entry me = p == null || p.room == null ? null : p.room.entry(p);
        long[] f = me == null ? null : p.free.get(0L);
        boolean free = f != null && f[0] > 0;
        if (me == null || (!free && me.tk <= 0)) {
            sock.send(error("tour_spin_failed", me == null ? "not in a running tournament" : "no tokens left"));
            return;
        }
        int max = StageConfiguration.stage_max_line[1];
        int lines;
        long bet, boost;
        if (free) {
            f[0]--;
            lines = (int) Math.min(f[1], max);
            bet = f[2];
            boost = f[3];
        } else {
            lines = (int) Math.max(1, Math.min(Math.min(Json.num(c, "l", max), max), me.tk));
            bet = Json.num(c, "b", 100) > 0 ? Json.num(c, "b", 100) : 100;
            me.tk -= lines;
            boost = useBoost(p, Json.num(c, "bs", 0));
        }
        Reels.Result r = Reels.spin(rnd, 1, lines, bet, boost);
        me.w += r.gross / 100;
        award(p, 0, r, lines, bet, boost);
        JSONObject reply = p.room.info(me, now);
        reply.put("s", r.toJson());
        sock.send(Json.envelope("tour_spin", reply, p.profile(now)));
        roomChanged(p.room, p, now);
    }

    private void tourBonus(GameServer.Sock sock, Player p, JSONObject c, long now) {
        Room.Entry me = p == null || p.room == null ? null : p.room.entry(p);
        if (me == null) {
            sock.send(error("tour_bonus_failed", "not in a running tournament"));
            return;
        }
        long[] b = p.bonus.get(0L);
        if (b != null && b[0] != 0) {
            me.w += Math.max(0, Json.num(c, "r", 0)) * b[3];
            b[0] = 0;
        }
        sock.send(Json.envelope("tour_bonus", p.room.info(me, now), p.profile(now)));
        roomChanged(p.room, p, now);
    }

    /** Pushes room_changed to the room's players other than except. */
    private static void roomChanged(Room room, Player except, long now) {
        for (Room.Entry e : room.entries)
            if (e.player != null && e.player != except && !e.player.socks.isEmpty())
                e.player.push(Json.envelope("room_changed", room.info(e, now), null));
    }

    /** Ends every round whose time is up: ranks, prizes, history, room_game_over pushes. */
    private void settle(long now) {
        for (Room room : rooms.toArray(new Room[0])) {
            if (room.end > now) continue;
            rooms.remove(room);
            List<Room.Entry> ranked = room.ranked(now);
            room.ranking = new JSONArray();
            for (int i = 0; i < ranked.size(); i++) {
                Room.Entry e = ranked.get(i);
                long rank = i + 1;
                long prize = i < TournamentInfo.prize_pool.length ? TournamentInfo.prize_pool[i] * room.buyin / 1000 : 0;
                room.ranking.add(Json.obj("id", e.id, "prize", prize, "score", e.w, "r", rank, "name", e.name,
                        "id_type", e.type));
                Player p = e.player;
                if (p == null) continue;
                p.balance += prize * 100;
                p.history.add(Json.obj("rank", rank, "r", room.startMillis * 1000, "total", (long) ranked.size(),
                        "score", e.w, "prize", prize, "stage", 1L, "addr", room.id));
                if (p.room == room) {
                    p.room = null;
                    p.bonus.remove(0L);
                    p.free.remove(0L);
                }
                p.push(Json.envelope("room_game_over", Json.obj("r", rank, "p", prize, "i", true), p.profile(now)));
            }
            finished.put(room.id, room);
        }
    }

    /** Called about once a second: ends rounds, and every tenth call refreshes the leaderboards. */
    synchronized void tick(boolean refresh) {
        long now = now();
        settle(now);
        if (refresh) for (Room room : rooms) roomChanged(room, null, now);
    }
}
