// Stand-in for the app's backend and TikTok's video host: a small HTTP server on this machine.
//   GET /video?url=<TikTok link>  -> {"id":"<id>","url":"http://<host>/<id>.mp4"} when <id>.mp4 is in the folder
//                                   (the id is the digits after /video/ in the link), else 404
//   GET /<name>                    -> the file <name> from the folder, with its length
// Run: java stubs/backend/BackendServer.java <folder> <port>
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    private static final Pattern VIDEO_ID = Pattern.compile("/video/(\\d+)");

    public static void main(String[] args) throws IOException {
        File folder = new File(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[1])), 0);
        server.createContext("/video", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String link = query != null && query.startsWith("url=")
                    ? URLDecoder.decode(query.substring(4), StandardCharsets.UTF_8) : "";
            Matcher matcher = VIDEO_ID.matcher(link);
            if (matcher.find() && new File(folder, matcher.group(1) + ".mp4").isFile()) {
                String id = matcher.group(1);
                String address = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + id + ".mp4";
                send(exchange, 200, ("{\"id\":\"" + id + "\",\"url\":\"" + address + "\"}").getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "{\"error\":\"video not found\"}".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/", exchange -> {
            File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
            if (file.isFile()) {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, new byte[0]);
            }
        });
        server.start();
        System.out.println("backend on http://localhost:" + args[1] + " serving " + folder.getAbsolutePath());
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
