/*
 * Stand-in for the billing SDK's access-log server (log.example): POST
 * /charging/log/accessGameLog takes a log packed by cn.cmgame.sdk.util.LogEncoder (the log's name
 * on the first line, then the log in Base64), decodes it and keeps it as "name: text".
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GameLogService implements HttpHandler {
    public static final GameLogService INSTANCE = new GameLogService();

    private final List<String> logs = new CopyOnWriteArrayList<>();

    private GameLogService() {
    }

    /** The logs received so far, oldest first. */
    public List<String> logs() {
        return logs;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())
                || !exchange.getRequestURI().getPath().equals("/charging/log/accessGameLog")) {
            StandInServer.reply(exchange, 404, "not found");
            return;
        }
        String body = new String(StandInServer.body(exchange), StandardCharsets.UTF_8);
        int newline = body.indexOf('\n');
        if (newline <= 0) {
            StandInServer.reply(exchange, 400, "no log name");
            return;
        }
        try {
            String text = new String(Base64.getDecoder().decode(body.substring(newline + 1).trim()),
                    StandardCharsets.UTF_8);
            logs.add(body.substring(0, newline) + ": " + text);
            StandInServer.reply(exchange, 200, "OK");
        } catch (IllegalArgumentException e) {
            StandInServer.reply(exchange, 400, "bad log");
        }
    }
}
