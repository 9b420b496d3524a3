/*
 * Stand-in for the game's servers: the game log server (driver PostLogHttp) and the game's
 * resource host serving the zip that PreloadUtil downloads. Registered by LocalServer.
 */
package localserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class GameRoutes {

    public static void register(LocalServer server) {
        // Game log: records the event and answers with what it recorded
        server.route("/game/log", request -> {
            String deviceId = request.param("deviceId");
            String event = request.param("event");
            if (deviceId == null || deviceId.isEmpty() || event == null || event.isEmpty()) {
                return LocalServer.Answer.status(400);
            }
            LocalServer.log("game log from " + deviceId + ": " + event + " " + request.param("extend"));
            Map<String, Object> answer = new HashMap<>();
            answer.put("code", 200);
            answer.put("deviceId", deviceId);
            answer.put("event", event);
            return LocalServer.Answer.json(answer);
        });
        // The game's resources as one zip, holding the page the engine starts on
        server.route("/res/game.zip", request -> LocalServer.Answer.bytes("application/zip",
                gameZip("http://" + request.host + request.path)));
    }

    private static byte[] gameZip(String from) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry("index.html"));
        zip.write(("<html><body><script src=\"js/main.js\"></script></body></html>")
                .getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.putNextEntry(new ZipEntry("js/"));
        zip.closeEntry();
        zip.putNextEntry(new ZipEntry("js/main.js"));
        zip.write(("// game unpacked from " + from + "\n").getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return out.toByteArray();
    }
}
