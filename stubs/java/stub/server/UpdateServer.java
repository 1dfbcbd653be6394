// Stand-in for the vendor's update and file server: a small static file server on this machine
// that serves the files of one folder (target/server, made from stubs/server at build time) by
// path: the update list, the update databases N.nevra, the reference pages and the attachments.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class UpdateServer implements HttpHandler {
    public static HttpServer server;
    public final File root;

    public UpdateServer(File root) {
        this.root = root;
    }

    /** Starts the server once per process, on the host and port of the given URL. */
    public static synchronized void start(String url, File root) throws IOException {
        if (server != null) {
            return;
        }
        URI uri = URI.create(url);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", new UpdateServer(root));
        server.start();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
        boolean found = file.isFile() && file.getPath().startsWith(root.getCanonicalPath() + File.separator);
        byte[] body = found ? Files.readAllBytes(file.toPath()) : "not found".getBytes("UTF-8");
        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
