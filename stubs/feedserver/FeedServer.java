/*
 * Stand-in (stubs/) for the feed sites (ASHP's RSS feeds, FDA's XML feed), which can't be reached
 * here. It serves files from a folder by host and path (FOLDER/www.ashp.org/rss/shortages/index.xml
 * for http://www.ashp.org/rss/shortages/; a folder is served by its index.xml). The app reaches it
 * as an HTTP proxy, through the JVM's http.proxyHost and http.proxyPort settings, so no address in
 * the app changes.
 */
package feedserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import com.sun.net.httpserver.HttpServer;

public final class FeedServer
{
	private FeedServer()
	{
	}

	/** Serves the files under folder on the loopback port (0 picks a free one). */
	public static HttpServer start(Path folder, int port) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			URI uri = exchange.getRequestURI();
			Path file = folder.resolve(uri.getHost() + uri.getPath());
			if (Files.isDirectory(file)) {
				file = file.resolve("index.xml");
			}
			if (!Files.isRegularFile(file)) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				byte[] body = Files.readAllBytes(file);
				exchange.getResponseHeaders().set("Content-Type", "application/rss+xml");
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	/** Arguments: the folder and the port. */
	public static void main(String[] args) throws IOException
	{
		HttpServer server = start(Paths.get(args[0]).toAbsolutePath(), Integer.parseInt(args[1]));
		System.out.println("Serving " + args[0] + " on " + server.getAddress());
	}
}
