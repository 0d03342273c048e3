// Stand-in for the mailer server behind R.string.uninstall_prevent, which can't be had here.
// It takes the app's POST with the form parameter "email" and, instead of sending, writes the
// notice mail it would send into an outbox folder, one file a mail; 400 without an email.
// Run: java stubs/mailer/Mailer.java [port] [outbox]   (defaults: 8765, ./outbox)
package mailer;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Mailer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File outbox = new File(args.length > 1 ? args[1] : "outbox");
        start(port, outbox);
        System.out.println("mailer on 127.0.0.1:" + port + ", outbox " + outbox.getAbsolutePath());
    }

    public static HttpServer start(int port, File outbox) throws IOException {
        outbox.mkdirs();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String email = null;
            if ("POST".equals(exchange.getRequestMethod())) {
                email = formParameter(exchange.getRequestBody(), "email");
            }
            int status = 400;
            String answer = "no email";
            if (email != null && !email.isEmpty()) {
                String mail = "To: " + email + "\n"
                        + "Subject: Uninstall protection is on\n\n"
                        + "Uninstall protection of the video locker app was turned on on your device.\n"
                        + "Turn it off in the app's settings before you uninstall the app.\n";
                File file = new File(outbox, "mail-" + System.currentTimeMillis() + "-" + System.nanoTime() + ".eml");
                Files.write(file.toPath(), mail.getBytes(StandardCharsets.UTF_8));
                status = 200;
                answer = "sent";
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private static String formParameter(InputStream in, String name) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            body.write(buffer, 0, n);
        }
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }
}
