package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * Part of the backend stand-in: what the app asks for at start (agreement text, exam list,
 * version check, notices).
 */
final class StartApi {

    static void register(StubServer s) {
        // without a config in the seed the server refuses the request
        s.on("agreement/getSystemConfig", call -> {
            if (!call.state().seed.has("system_config")) {
                throw new StubServer.ApiError(404, "暂无配置");
            }
            return call.state().object("system_config");
        });
        s.on("exam/getExams", call -> call.state().array("exams"));
        // The newest version is offered only to an older app.
        s.on("version/check", call -> {
            JsonObject latest = call.state().object("version");
            int current = call.intParam("version_code", 0);
            return current < latest.get("version").getAsInt() ? latest : null;
        });
        // Notices of the agency, for the platform that asks.
        s.on("user/bullet", call -> {
            String agent = call.param("agent");
            JsonArray list = new JsonArray();
            for (JsonElement e : call.state().array("bullets")) {
                if (agent.equals(e.getAsJsonObject().get("agent").getAsString())) {
                    list.add(e);
                }
            }
            return list;
        });
        // pages the app opens in its web view
        s.onRaw("page/", (path, query) -> {
            JsonElement page = s.state.object("pages").get(path.substring("page/".length()));
            return page == null ? new StubServer.Raw(404, "text/plain", new byte[0])
                    : new StubServer.Raw(200, "text/html; charset=utf-8",
                    page.getAsString().replace("{base}", s.baseUrl()).getBytes(StandardCharsets.UTF_8));
        });
        // pictures (notices, covers, logos): a plain square in a colour made from the name
        s.onRaw("img/", (path, query) -> new StubServer.Raw(200, "image/png", picture(path)));
        // the newest version's installer
        s.onRaw("app/", (path, query) -> new StubServer.Raw(200, "application/vnd.android.package-archive",
                ("APK " + s.state.object("version").get("version").getAsString()).getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] picture(String name) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(name.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
