/*
 * Stand-in for the vendor's servers, for runs and tests on this machine only; not the real
 * services. It answers:
 *   /activation/*            the activation server: refuses every request, always
 *   /highscore/submit.php    the highscore server: keeps the score it is sent (app, name, score)
 *   /highscore/topFive.php   the app's five best, one a line, best first
 *   /adSystem/mobileAd.php   the ad server: a blank PNG as wide as width2, and a Url header
 * Run: java stubs/StandInServer.java [port]   (8080 when none is given)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.imageio.ImageIO;

public class StandInServer {

    // every request, "path?query body", in the order received
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    // every score kept: app, name, score
    static final List<String[]> scores = new ArrayList<>();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StandInServer::answer);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getAddress().getPort();
        System.out.println("Stand-in server on http://localhost:" + port);
    }

    static synchronized void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(exchange.getRequestURI() + " " + body);
        String[] lines = body.split("\n");
        byte[] answer;
        if (path.startsWith("/activation/")) {
            answer = "Refused by the stand-in activation server".getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/highscore/submit.php")) {
            scores.add(lines);
            answer = ("Score " + lines[2] + " kept for " + lines[1]).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/highscore/topFive.php")) {
            StringBuilder top = new StringBuilder();
            scores.stream().filter(s -> s[0].equals(lines[0]))
                    .sorted((a, b) -> Integer.parseInt(b[2]) - Integer.parseInt(a[2])).limit(5)
                    .forEach(s -> top.append(s[1]).append(' ').append(s[2]).append('\n'));
            answer = top.toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/adSystem/mobileAd.php")) {
            String query = exchange.getRequestURI().getQuery();
            int width = Integer.parseInt(query.substring(query.indexOf("width2=") + 7));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(width, width / 4, BufferedImage.TYPE_INT_RGB), "png", png);
            answer = png.toByteArray();
            exchange.getResponseHeaders().set("Url", "http://localhost:" + exchange.getLocalAddress().getPort() + "/ad");
        } else {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }
}
