// Stand-in for the app's own server https://media.example/, which cannot be had here: an HTTPS file
// server on 127.0.0.1:443 that serves the files of its folders under their paths (the first folder
// that holds a path wins). The JVM reaches it through stubs/hosts, and its key is the certificate that
// prepare-build.sh makes (the trust store named by javax.net.ssl.trustStore).
package media;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MediaServer {

    public static HttpsServer start(Path... folders) throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        // The trust store file doubles as the key store here, so it must hold the server's private
        // key under the trust store password.
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(factory.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            byte[] body = null;
            for (Path folder : folders) {
                Path file = folder.resolve(path);
                if (body == null && Files.isRegularFile(file)) {
                    body = Files.readAllBytes(file);
                }
            }
            // Length -1 sends no body, so a missing file gets an empty 404.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        return server;
    }
}
