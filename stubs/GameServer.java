/*
 * GameServer: a stand-in for the heads-up poker game's remote server, written from the calls the
 * client in src/main makes (endpoints as in shared/JOBS.md, table steps as in
 * shared/STEPS.md), for running and testing the client here. It is not the real server.
 *
 * JDK only, in-memory state; every start() has its own fresh state.
 *   java stubs/GameServer.java PORT
 *   HttpServer server = stubs.GameServer.start(0); int port = server.getAddress().getPort(); ... server.stop(0);
 * Every URL is http://HOST/heads_up_poker/new/NAME.php, GET with URL-encoded (UTF-8) query parameters;
 * every answer is compact JSON (application/json; charset=utf-8). It listens on the loopback address.
 *
 * Table: heads-up hold'em, blinds 20/40, 1500 chips a seat (3000 in all). The first seat deals the
 * first hand, then the button alternates. The dealer posts the small blind and acts first preflop;
 * the other seat acts first on flop, turn and river. A bet or raise is capped at what the other seat
 * can match. Both blinds are capped at the smaller stack (a short player posts what it has), so bets
 * can always be matched. When nobody can act any more the board is run out (type 2). The winner of
 * a table gets the prize (twice the buy-in), one win and 10 rating points.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GameServer {

    static final String PREFIX = "/heads_up_poker/new/";
    static final int SEAT_CHIPS = 1500;
    static final int ALL_CHIPS = 2 * SEAT_CHIPS;
    static final int SMALL_BLIND = 20;
    static final int START_COINS = 100;
    static final int RATING_FOR_WIN = 10;
    static final int[] SUITS = {1, 100, 10000, 1000000};     // clubs, diamonds, hearts, spades
    static final String[] HAND_NAMES = {"high card", "pair", "two pairs", "three of a kind",
            "straight", "flush", "full house", "four of a kind", "straight flush"};
    static final String[] BOARD_KEYS = {"card_f1", "card_f2", "card_f3", "card_t", "card_r"};
    static final String[] HOLE_KEYS = {"card_player_first_1", "card_player_first_2",
            "card_player_second_1", "card_player_second_2"};
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public static void main(String[] args) {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("GameServer listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts a server with fresh state; port 0 = any free port. Stop it with server.stop(0). */
    public static HttpServer start(int port) {
        return start(port, new Random());
    }

    /** The same with a seeded shuffle, so that a test can repeat the deals. */
    public static HttpServer start(int port, long seed) {
        return start(port, new Random(seed));
    }

    private static HttpServer start(int port, Random random) {
        GameServer game = new GameServer(random);
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", game::handle);
            ThreadPoolExecutor pool = new ThreadPoolExecutor(4, 4, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> {
                Thread thread = new Thread(r, "game-server");
                thread.setDaemon(true);
                return thread;
            });
            pool.allowCoreThreadTimeOut(true);
            server.setExecutor(pool);
            server.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---------------------------------------------------------------- state

    static class Player {
        int id, wins, rating, coins = START_COINS;
        String name = "player", email = "", password = "", gender = "0";
    }

    static class Message {
        int id, to, from;   // from 0 = system
        String title, text;
        boolean read;
    }

    /** One table step with the 29 keys the client reads; index 0 = first seat, 1 = second seat. */
    static class Step {
        int idRec, type, bank, hand, allIn;
        int position;   // streets dealt: 0 preflop, 1 flop, 2 turn, 3 river
        String date = "";
        int[] stack = new int[2];
        int[] bet = new int[2];
        int[] dealer = new int[2];
        int[] flag = new int[2];    // 1 = this seat is to act
        int[] moves = new int[2];
        int[] hole = new int[4];    // first 1, first 2, second 1, second 2
        int[] board = new int[5];   // flop 1..3, turn, river

        Step copy() {
            Step s = new Step();
            s.type = type;
            s.position = position;
            s.bank = bank;
            s.hand = hand;
            s.allIn = allIn;
            s.stack = stack.clone();
            s.bet = bet.clone();
            s.dealer = dealer.clone();
            s.flag = flag.clone();
            s.moves = moves.clone();
            s.hole = hole.clone();
            s.board = board.clone();
            return s;
        }

        Map<String, Object> toJson() {
            Map<String, Object> m = result("id_rec", idRec);
            m.put("date_create", date);
            m.put("type_action", type);
            m.put("level_tournament", 1);
            m.put("small_blind", SMALL_BLIND);
            m.put("time_level", 0);
            m.put("number_game_tournament", hand);
            m.put("position_tournament", position);
            m.put("bank", bank);
            m.put("all_in", allIn);
            putPair(m, "stack_", stack);
            putPair(m, "bet_", bet);
            putPair(m, "dieler_", dealer);
            putPair(m, "step_", flag);
            putPair(m, "number_step_", moves);
            for (int i = 0; i < 5; i++) {
                m.put(BOARD_KEYS[i], board[i]);
            }
            for (int i = 0; i < 4; i++) {
                m.put(HOLE_KEYS[i], hole[i]);
            }
            return m;
        }

        static void putPair(Map<String, Object> m, String prefix, int[] pair) {
            m.put(prefix + "first", pair[0]);
            m.put(prefix + "second", pair[1]);
        }
    }

    static class Table {
        int id, buyIn, prize;
        String name, password;
        int status;                         // 0 waiting, 1 running, 2 ended
        int[] seat = new int[2];            // player ids, 0 = free
        int[] seatStatus = new int[2];      // 1 seated, 2 lost
        List<Step> steps = new ArrayList<>();
        List<Map<String, Object>> log = new ArrayList<>();
        Map<Integer, String> unreadChat = new HashMap<>();  // author id -> newest text not yet read
        int dealer, street, hand;           // seat of the button, streets dealt, hands played
        boolean[] acted = new boolean[2];   // who has acted in this betting round

        int seatOf(int playerId) {
            if (playerId == 0) return -1;
            return seat[0] == playerId ? 0 : seat[1] == playerId ? 1 : -1;
        }

        Step last() {
            return steps.get(steps.size() - 1);
        }
    }

    final Random random;
    final Map<Integer, Player> players = new LinkedHashMap<>();
    final Map<String, Integer> devices = new HashMap<>();
    final Map<Integer, Table> tables = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    int nextPlayerId = 1, nextTableId = 1, nextMessageId = 1;

    GameServer(Random random) {
        this.random = random;
    }

    // ---------------------------------------------------------------- http and json

    void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String json;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> q = parseQuery(exchange.getRequestURI().getRawQuery());
            String name = path.startsWith(PREFIX) && path.endsWith(".php")
                    ? path.substring(PREFIX.length(), path.length() - 4) : "";
            synchronized (this) {
                Map<String, Object> answer = dispatch(name, q);
                code = answer == null ? 404 : 200;
                json = toJson(answer == null ? result("success", 0) : answer);
            }
        } catch (RuntimeException e) {
            code = 500;
            json = toJson(result("success", 0));
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    Map<String, Object> dispatch(String name, Map<String, String> q) {
        switch (name) {
            case "start_game": return playerFields(deviceOwner(q));
            case "rename_player": return renamePlayer(q);
            case "login_player": return loginPlayer(q);
            case "get_top_players": return topPlayers();
            case "send_message": return sendMessage(q);
            case "view_player_messages": return viewMessages(q);
            case "read_message": return readMessage(q, false);
            case "delete_message": return readMessage(q, true);
            case "read_notification": return readNotification(q);
            case "create_tournament": return createTournament(q);
            case "tournaments": return tournaments(q);
            case "register_in_tournament": return register(q);
            case "exit_tournament": return exitTournament(q);
            case "read_server": return readServer(q);
            case "step_player": return stepPlayer(q);
            case "get_actions": return getActions(q);
            case "send_message_to_action": return sendMessageToAction(q);
            case "read_popup_message": return readPopupMessage(q);
            default: return null;
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return q;
    }

    static String text(Map<String, String> q, String key) {
        return q.getOrDefault(key, "");
    }

    static int number(Map<String, String> q, String key, int fallback) {
        try {
            return Integer.parseInt(text(q, key).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static Map<String, Object> result(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    static String toJson(Object value) {
        if (value instanceof Map) {
            StringJoiner out = new StringJoiner(",", "{", "}");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.add(quote(String.valueOf(e.getKey())) + ":" + toJson(e.getValue()));
            }
            return out.toString();
        }
        if (value instanceof List) {
            StringJoiner out = new StringJoiner(",", "[", "]");
            for (Object item : (List<?>) value) {
                out.add(toJson(item));
            }
            return out.toString();
        }
        return value instanceof Number ? value.toString() : quote(String.valueOf(value));
    }

    static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c == '\n') sb.append("\\n");
            else if (c == '\r') sb.append("\\r");
            else if (c == '\t') sb.append("\\t");
            else if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }

    // ---------------------------------------------------------------- players and messages

    /** The player of id_device_player; an unknown device gets a new player. */
    Player deviceOwner(Map<String, String> q) {
        String device = text(q, "id_device_player");
        if (!devices.containsKey(device)) {
            Player p = new Player();
            p.id = nextPlayerId++;
            players.put(p.id, p);
            devices.put(device, p.id);
        }
        return players.get(devices.get(device));
    }

    String nameOf(int playerId) {
        Player p = players.get(playerId);
        return p == null ? "player" : p.name;
    }

    int countMessages(int playerId, boolean unreadOnly) {
        int n = 0;
        for (Message m : messages) {
            if (m.to == playerId && !(unreadOnly && m.read)) n++;
        }
        return n;
    }

    Map<String, Object> playerFields(Player p) {
        Map<String, Object> m = result("success", 1);
        m.put("id_player", String.valueOf(p.id));
        m.put("name_player", p.name);
        m.put("email_player", p.email);
        m.put("password_player", p.password);
        m.put("gender_player", p.gender);
        m.put("wins_player", String.valueOf(p.wins));
        m.put("play_coins_player", String.valueOf(p.coins));
        m.put("rating_player", String.valueOf(p.rating));
        m.put("total_message_player", String.valueOf(countMessages(p.id, false)));
        m.put("new_message_player", String.valueOf(countMessages(p.id, true)));
        return m;
    }

    Map<String, Object> renamePlayer(Map<String, String> q) {
        Player me = deviceOwner(q);
        String email = text(q, "email_player").trim();
        for (Player other : players.values()) {
            if (other != me && !email.isEmpty() && email.equalsIgnoreCase(other.email)) return result("success", 2);
        }
        me.name = text(q, "name_player");
        me.email = email;
        me.password = text(q, "password_player");
        me.gender = q.getOrDefault("gender_player", me.gender);
        Map<String, Object> m = result("success", 1);
        m.put("name_player", me.name);
        m.put("email_player", me.email);
        m.put("password_player", me.password);
        m.put("gender_player", me.gender);
        return m;
    }

    Map<String, Object> loginPlayer(Map<String, String> q) {
        String email = text(q, "email_player").trim();
        String device = text(q, "id_device_player");
        for (Player p : players.values()) {
            if (!email.isEmpty() && email.equalsIgnoreCase(p.email) && text(q, "password_player").equals(p.password)) {
                if (Integer.valueOf(p.id).equals(devices.get(device))) return result("success", 2);
                devices.put(device, p.id);
                return playerFields(p);
            }
        }
        return result("success", 0);
    }

    Map<String, Object> topPlayers() {
        List<Player> sorted = new ArrayList<>(players.values());
        sorted.sort((a, b) -> a.rating != b.rating ? Integer.compare(b.rating, a.rating)
                : a.wins != b.wins ? Integer.compare(b.wins, a.wins) : Integer.compare(a.id, b.id));
        List<Object> list = new ArrayList<>();
        for (Player p : sorted.subList(0, Math.min(10, sorted.size()))) {
            Map<String, Object> row = result("id_player", String.valueOf(p.id));
            row.put("name_player", p.name);
            row.put("wins_player", String.valueOf(p.wins));
            row.put("rating_player", String.valueOf(p.rating));
            list.add(row);
        }
        Map<String, Object> m = result("success", 1);
        m.put("response1", list);
        return m;
    }

    void addMessage(int to, int from, String title, String text) {
        Message m = new Message();
        m.id = nextMessageId++;
        m.to = to;
        m.from = from;
        m.title = title;
        m.text = text;
        messages.add(m);
    }

    Map<String, Object> sendMessage(Map<String, String> q) {
        Player me = deviceOwner(q);
        int to = number(q, "id_player_to_player_message", 0);
        String body = text(q, "text_player_message");
        if (!players.containsKey(to) || body.isEmpty()) return result("success", 0);
        addMessage(to, me.id, "message", body);
        return result("success", 1);
    }

    Map<String, Object> viewMessages(Map<String, String> q) {
        Player me = deviceOwner(q);
        List<Object> list = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message msg = messages.get(i);
            if (msg.to != me.id) continue;
            Map<String, Object> row = result("id_rec_player_message", String.valueOf(msg.id));
            row.put("id_player_to_player_message", String.valueOf(msg.to));
            row.put("id_player_from_player_message", String.valueOf(msg.from));
            row.put("title_player_message", msg.title);
            row.put("text_player_message", msg.text);
            row.put("read_player_message", msg.read ? "1" : "0");
            row.put("from_name_player", msg.from == 0 ? "system" : nameOf(msg.from));
            list.add(row);
        }
        Map<String, Object> m = result("success", 1);
        m.put("response1", list);
        return m;
    }

    /** read_message and delete_message, only on the device player's own messages. */
    Map<String, Object> readMessage(Map<String, String> q, boolean delete) {
        Player me = deviceOwner(q);
        int id = number(q, "id_rec_player_message", 0);
        for (Message msg : messages) {
            if (msg.id == id && msg.to == me.id) {
                if (delete) {
                    messages.remove(msg);
                } else {
                    msg.read = true;
                }
                return result("success", 1);
            }
        }
        return result("success", 0);
    }

    Map<String, Object> readNotification(Map<String, String> q) {
        int playerId = number(q, "id_player", 0);
        int waiting = 0;
        for (Table t : tables.values()) {
            if (t.status == 0 && t.seat[0] != 0 && t.seat[0] != playerId) waiting++;
        }
        Map<String, Object> m = result("success_read", 1);
        m.put("register_player_in_tournament", String.valueOf(waiting));
        m.put("new_message_player", String.valueOf(countMessages(playerId, true)));
        return m;
    }

    // ---------------------------------------------------------------- tables

    /** The table, waiting or running, where the player sits; null if none. */
    Table openTableOf(int playerId) {
        for (Table t : tables.values()) {
            if (t.status != 2 && t.seatOf(playerId) >= 0) return t;
        }
        return null;
    }

    Map<String, Object> createTournament(Map<String, String> q) {
        Player me = deviceOwner(q);
        int buyIn = number(q, "buy_in", -1);
        if (buyIn < 0) return result("success", 0);
        Table t = new Table();
        t.id = nextTableId++;
        t.name = me.name;
        t.buyIn = buyIn;
        t.password = text(q, "password");
        t.prize = 2 * buyIn;
        tables.put(t.id, t);
        Map<String, Object> m = result("success", 1);
        m.put("id_tournament", String.valueOf(t.id));
        return m;
    }

    Map<String, Object> tournaments(Map<String, String> q) {
        int playerId = number(q, "id_player", 0);
        Table mine = openTableOf(playerId);
        if (mine != null) {
            Map<String, Object> m = result("success", 2);
            m.put("id_tournament", String.valueOf(mine.id));
            return m;
        }
        List<Object> list = new ArrayList<>();
        for (Table t : tables.values()) {
            if (t.status != 0 || t.seat[1] != 0) continue;
            Map<String, Object> row = result("id_tournament", String.valueOf(t.id));
            row.put("name_tournament", t.name);
            row.put("buy_in_tournament", String.valueOf(t.buyIn));
            row.put("password_tournament", t.password);
            row.put("id_player_first_tournament", String.valueOf(t.seat[0]));
            row.put("prize_tournament", String.valueOf(t.prize));
            list.add(row);
        }
        Player p = players.get(playerId);
        Map<String, Object> m = result("success", 1);
        m.put("response1", list);
        m.put("play_coins_player", String.valueOf(p == null ? 0 : p.coins));
        return m;
    }

    static Map<String, Object> refuse(String message) {
        Map<String, Object> m = result("success_start_tournament", 0);
        m.put("message", message);
        return m;
    }

    Map<String, Object> register(Map<String, String> q) {
        Player p = players.get(number(q, "id_player", 0));
        Table t = tables.get(number(q, "id_tournament", 0));
        if (p == null || t == null) return refuse("no such table...");
        if (t.status != 2 && t.seatOf(p.id) >= 0) return result("success_start_tournament", 1);
        if (t.status != 0 || t.seat[1] != 0) return refuse("the table is full...");
        if (openTableOf(p.id) != null) return refuse("you already play at another table...");
        if (!t.password.isEmpty() && !t.password.equals(text(q, "password"))) return refuse("wrong password...");
        if (p.coins < t.buyIn) return refuse("not enough playcoins...");
        p.coins -= t.buyIn;
        int seat = t.seat[0] == 0 ? 0 : 1;
        t.seat[seat] = p.id;
        t.seatStatus[seat] = 1;
        if (seat == 1) {
            t.status = 1;
            newHand(t);
        }
        return result("success_start_tournament", 1);
    }

    Map<String, Object> exitTournament(Map<String, String> q) {
        int playerId = number(q, "id_player", 0);
        Table t = tables.get(number(q, "id_tournament", 0));
        int seat = t == null ? -1 : t.seatOf(playerId);
        if (seat < 0) return result("success_exit_tournament", 0);
        if (t.status == 0) {
            t.seat[seat] = 0;
            t.seatStatus[seat] = 0;
            players.get(playerId).coins += t.buyIn;
        } else if (t.status == 1) {
            log(t, nameOf(playerId) + ": leaves the table");
            endTable(t, 1 - seat);
        }
        return result("success_exit_tournament", 1);
    }

    Map<String, Object> readServer(Map<String, String> q) {
        Table t = tables.get(number(q, "id_tournament", 0));
        if (t == null) return result("success", 0);
        int idRec = number(q, "id_rec", 0);
        int playerId = number(q, "id_player", 0);
        List<Object> list = new ArrayList<>();
        for (Step s : t.steps) {
            if (s.idRec > idRec) list.add(s.toJson());
        }
        // The end (status 2) is told only once every step is fetched: the client stores the
        // statuses before it queues the steps (STEPS.md section 3).
        boolean ended = t.status == 2 && list.isEmpty();
        Map<String, Object> m = result("success", 1);
        m.put("id_player_first_tournament", t.seat[0]);
        m.put("id_player_second_tournament", t.seat[1]);
        m.put("status_first", ended ? t.seatStatus[0] : Math.min(t.seatStatus[0], 1));
        m.put("status_second", ended ? t.seatStatus[1] : Math.min(t.seatStatus[1], 1));
        m.put("status_tournament", ended ? 2 : Math.min(t.status, 1));
        Player opponent = players.get(t.seat[0] == playerId ? t.seat[1] : t.seat[0]);
        m.put("name_player", opponent == null ? "" : opponent.name);
        m.put("gender_player", opponent == null ? "0" : opponent.gender);
        m.put("rating_player", String.valueOf(opponent == null ? 0 : opponent.rating));
        m.put("wins_player", String.valueOf(opponent == null ? 0 : opponent.wins));
        m.put("response1", list);
        return m;
    }

    Map<String, Object> stepPlayer(Map<String, String> q) {
        Table t = tables.get(number(q, "id_tournament", 0));
        if (t == null || t.status != 1) return result("success", 0);
        int seat = t.seatOf(number(q, "id_player", 0));
        int amount = number(q, "step", Integer.MIN_VALUE);
        boolean stale = q.containsKey("id_rec") && number(q, "id_rec", -1) != t.last().idRec;
        if (seat < 0 || t.last().flag[seat] != 1 || amount == Integer.MIN_VALUE || stale) return result("success", 0);
        act(t, seat, amount);
        return result("success", 1);
    }

    Map<String, Object> getActions(Map<String, String> q) {
        Table t = tables.get(number(q, "id_tournament_action", 0));
        if (t == null) return result("success", 0);
        Map<String, Object> m = result("success", 1);
        m.put("actions", t.log);
        return m;
    }

    Map<String, Object> sendMessageToAction(Map<String, String> q) {
        Player me = deviceOwner(q);
        Table t = tables.get(number(q, "id_tournament_action", 0));
        String body = text(q, "text_action");
        if (t == null || t.seatOf(me.id) < 0 || body.isEmpty()) return result("success", 0);
        log(t, me.name + ": " + body);
        t.unreadChat.put(me.id, body);
        return result("success", 1);
    }

    Map<String, Object> readPopupMessage(Map<String, String> q) {
        Table t = tables.get(number(q, "id_tournament", 0));
        String body = t == null ? null : t.unreadChat.remove(number(q, "id_player", 0));
        if (body == null) return result("success_read", 0);
        Map<String, Object> m = result("success_read", 1);
        m.put("text_popup_message", body);
        return m;
    }

    // ---------------------------------------------------------------- the game

    void log(Table t, String text, int... cards) {
        Map<String, Object> m = result("text_action", text);
        for (int i = 0; i < 5; i++) {
            m.put("card" + (i + 1), String.valueOf(i < cards.length ? cards[i] : 0));
        }
        t.log.add(m);
    }

    void logStreet(Table t, int street) {
        String[] names = {"", "flop", "turn", "river"};
        log(t, names[street], Arrays.copyOf(t.last().board, street + 2));
    }

    void add(Table t, Step s, int type) {
        s.idRec = t.steps.size() + 1;
        s.type = type;
        s.date = LocalDateTime.now().format(DATE);
        t.steps.add(s);
    }

    /** Type 0 opens the table, type 1 each later hand: button, fresh deal, blinds. */
    void newHand(Table t) {
        boolean opening = t.steps.isEmpty();
        Step s = new Step();
        s.stack = opening ? new int[] {SEAT_CHIPS, SEAT_CHIPS} : t.last().stack.clone();
        t.dealer = opening ? 0 : 1 - t.dealer;
        t.hand++;
        t.street = 0;
        t.acted = new boolean[2];
        List<Integer> deck = new ArrayList<>();
        for (int suit : SUITS) {
            for (int rank = 1; rank <= 13; rank++) {
                deck.add(rank * suit);
            }
        }
        Collections.shuffle(deck, random);
        for (int i = 0; i < 9; i++) {
            if (i < 4) s.hole[i] = deck.get(i);
            else s.board[i - 4] = deck.get(i);
        }
        int d = t.dealer;
        int o = 1 - d;
        int cap = Math.min(s.stack[d], s.stack[o]);
        int small = Math.min(SMALL_BLIND, cap);
        int big = Math.min(2 * SMALL_BLIND, cap);
        s.stack[d] -= small;
        s.bet[d] = small;
        s.stack[o] -= big;
        s.bet[o] = big;
        s.dealer[d] = 1;
        s.hand = t.hand;
        boolean nobodyActs = small == big && (s.stack[d] == 0 || s.stack[o] == 0);
        if (!nobodyActs) s.flag[d] = 1;
        add(t, s, opening ? 0 : 1);
        log(t, "hand " + t.hand);
        log(t, nameOf(t.seat[d]) + ": small blind " + small);
        log(t, nameOf(t.seat[o]) + ": big blind " + big);
        if (nobodyActs) closeRound(t, t.last().copy(), false);
    }

    /** A move of the seat to act: -1 fold, 0 check, else the chips it adds now. */
    void act(Table t, int seat, int amount) {
        int other = 1 - seat;
        Step s = t.last().copy();
        s.flag = new int[2];
        s.moves[seat]++;
        String name = nameOf(t.seat[seat]);
        int myBet = s.bet[seat];
        int otherBet = s.bet[other];
        if (amount < 0 || (amount == 0 && myBet < otherBet)) {
            int won = s.bet[0] + s.bet[1] + s.bank;
            s.stack[other] += won;
            s.bet = new int[2];
            s.bank = 0;
            add(t, s, 101);
            log(t, name + ": fold");
            log(t, nameOf(t.seat[other]) + " wins " + won);
            newHand(t);
            return;
        }
        t.acted[seat] = true;
        if (amount == 0) {
            log(t, name + ": check");
            if (t.acted[other]) {
                closeRound(t, s, true);
            } else {
                s.flag[other] = 1;
                add(t, s, 102);
            }
            return;
        }
        int newBet = myBet + Math.min(amount, s.stack[seat]);
        newBet = Math.min(newBet, otherBet + s.stack[other]);                   // what the other can match
        newBet = Math.max(newBet, Math.min(otherBet, myBet + s.stack[seat]));   // too little counts as a call
        int added = newBet - myBet;
        s.stack[seat] -= added;
        s.bet[seat] = newBet;
        String word = s.stack[seat] == 0 ? "all-in" : newBet == otherBet ? "call"
                : (myBet > 0 || otherBet > 0) ? "raise" : "bet";
        log(t, name + ": " + word + " " + added);
        if (newBet == otherBet && (t.acted[other] || s.stack[other] == 0 || s.stack[seat] == 0)) {
            closeRound(t, s, false);
        } else {
            s.flag[other] = 1;
            add(t, s, 103);
        }
    }

    /** s (not yet added) closes the betting round: next street (105/106/107), or run-out and showdown. */
    void closeRound(Table t, Step s, boolean checked) {
        s.bank += s.bet[0] + s.bet[1];
        s.bet = new int[2];
        s.flag = new int[2];
        boolean allIn = s.stack[0] == 0 || s.stack[1] == 0;
        if (t.street == 3 && checked) {
            add(t, s, 102);
            add(t, s.copy(), 6);
            showdown(t);
        } else if (t.street == 3 || allIn) {
            s.position = 3;
            s.allIn = allIn ? 1 : 0;
            add(t, s, 2);
            while (t.street < 3) {
                logStreet(t, ++t.street);
            }
            showdown(t);
        } else {
            t.street++;
            t.acted = new boolean[2];
            s.position = t.street;
            s.flag[1 - t.dealer] = 1;
            add(t, s, 104 + t.street);
            logStreet(t, t.street);
        }
    }

    /** Type 3 (first seat), 4 (second seat) or 5 (split) takes the bank; then the end or the next hand. */
    void showdown(Table t) {
        Step s = t.last().copy();
        long first = bestHand(t, 0);
        long second = bestHand(t, 1);
        int bank = s.bank;
        s.bank = 0;
        s.allIn = 0;
        int type = first > second ? 3 : second > first ? 4 : 5;
        if (type == 5) {
            s.stack[0] += bank / 2;
            s.stack[1] += bank - bank / 2;
            log(t, "split " + bank);
        } else {
            s.stack[type - 3] += bank;
            log(t, nameOf(t.seat[type - 3]) + " wins " + bank);
        }
        add(t, s, type);
        if (s.stack[0] == ALL_CHIPS || s.stack[1] == ALL_CHIPS) {
            endTable(t, s.stack[0] == ALL_CHIPS ? 0 : 1);
        } else {
            newHand(t);
        }
    }

    void endTable(Table t, int winnerSeat) {
        t.status = 2;
        t.seatStatus[1 - winnerSeat] = 2;
        Player winner = players.get(t.seat[winnerSeat]);
        Player loser = players.get(t.seat[1 - winnerSeat]);
        winner.coins += t.prize;
        winner.wins++;
        winner.rating += RATING_FOR_WIN;
        log(t, winner.name + " wins the table");
        addMessage(winner.id, 0, "you win", "You won table " + t.id + " against " + loser.name
                + ": +" + t.prize + " play coins.");
        addMessage(loser.id, 0, "you lose", "You lost table " + t.id + " against " + winner.name + ".");
    }

    // ---------------------------------------------------------------- hand ranking

    static int suitOf(int card) {
        return card >= 1000000 ? 3 : card >= 10000 ? 2 : card >= 100 ? 1 : 0;
    }

    static int rankOf(int card) {
        int rank = card / SUITS[suitOf(card)];
        return rank == 1 ? 14 : rank;
    }

    /** The category (0 high card .. 8 straight flush) in the top bits, then the ranks that break ties. */
    static long score5(int[] cards) {
        int[] count = new int[15];
        Integer[] ranks = new Integer[5];
        boolean flush = true;
        for (int i = 0; i < 5; i++) {
            ranks[i] = rankOf(cards[i]);
            count[ranks[i]]++;
            flush &= suitOf(cards[i]) == suitOf(cards[0]);
        }
        Arrays.sort(ranks, (a, b) -> count[a] != count[b] ? count[b] - count[a] : b - a);
        boolean distinct = count[ranks[0]] == 1;
        boolean wheel = distinct && ranks[0] == 14 && ranks[1] == 5;
        boolean straight = distinct && (ranks[0] - ranks[4] == 4 || wheel);
        int top = count[ranks[0]];
        int category = straight && flush ? 8 : top == 4 ? 7 : top == 3 && count[ranks[3]] == 2 ? 6
                : flush ? 5 : straight ? 4 : top == 3 ? 3 : top == 2 && count[ranks[2]] == 2 ? 2 : top == 2 ? 1 : 0;
        long score = category;
        for (int i = 0; i < 5; i++) {
            int rank = !straight ? ranks[i] : i > 0 ? 0 : wheel ? 5 : ranks[0];
            score = (score << 4) | rank;
        }
        return score;
    }

    /** The best five of the seat's seven cards, logged as its showdown hand. */
    long bestHand(Table t, int seat) {
        Step s = t.last();
        int[] seven = {s.hole[2 * seat], s.hole[2 * seat + 1], s.board[0], s.board[1], s.board[2], s.board[3], s.board[4]};
        long best = -1;
        int[] bestFive = null;
        for (int skipA = 0; skipA < 7; skipA++) {
            for (int skipB = skipA + 1; skipB < 7; skipB++) {
                int[] five = new int[5];
                int n = 0;
                for (int i = 0; i < 7; i++) {
                    if (i != skipA && i != skipB) five[n++] = seven[i];
                }
                long score = score5(five);
                if (score > best) {
                    best = score;
                    bestFive = five;
                }
            }
        }
        log(t, nameOf(t.seat[seat]) + ": " + HAND_NAMES[(int) (best >> 20)], bestFive);
        return best;
    }
}
