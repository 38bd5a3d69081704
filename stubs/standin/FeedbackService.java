/*
 * Stand-in for the feedback server at stats.example that app.feedback posts to.
 * POST ?s1/feedback: inflates the zlib body, checks the CSV record (appid,channel,uid,mac,type,
 * version,device,message in Base64,imsi) and that the message decodes to 6..250 characters, keeps the
 * feedback, and answers JSON {"status":...}, zlib-compressed as the client inflates it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.DataFormatException;

import org.json.JSONObject;

public final class FeedbackService implements HttpHandler {
    public static final FeedbackService INSTANCE = new FeedbackService();

    /** One kept feedback: who sent it, its type and its decoded message. */
    public static final class Entry {
        public final String appId;
        public final String uid;
        public final String type;
        public final String message;

        Entry(String appId, String uid, String type, String message) {
            this.appId = appId;
            this.uid = uid;
            this.type = type;
            this.message = message;
        }
    }

    public final List<Entry> feedbacks = new CopyOnWriteArrayList<>();

    private FeedbackService() {
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        if (!exchange.getRequestMethod().equals("POST") || !query.startsWith("s1/feedback")) {
            StandInServer.reply(exchange, 404, "unknown request ?" + query);
            return;
        }
        JSONObject answer;
        try {
            answer = keep(TrackerService.inflate(StandInServer.body(exchange)));
        } catch (DataFormatException e) {
            answer = TrackerService.status("error", "body is not zlib data");
        }
        StandInServer.reply(exchange, 200, TrackerService.deflate(answer.toString().getBytes(StandardCharsets.UTF_8)));
    }

    private JSONObject keep(String record) {
        String[] f = record.split(",", -1);
        if (f.length != 9 || f[0].isEmpty() || f[2].isEmpty()) {
            return TrackerService.status("error", "bad record");
        }
        String message;
        try {
            message = new String(Base64.getDecoder().decode(f[7]), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return TrackerService.status("error", "message is not Base64");
        }
        if (message.length() < 6 || message.length() > 250) {
            return TrackerService.status("error", "message length");
        }
        feedbacks.add(new Entry(f[0], f[2], f[4], message));
        return TrackerService.status("ok", null);
    }
}
