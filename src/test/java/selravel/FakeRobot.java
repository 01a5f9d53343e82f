/*
 * Plays a robot in tests with two servers on the given address. A TCP listener on port 8081
 * appends each byte that an accepted link sends to one shared buffer. An HTTP server on port 80
 * answers each request under /goform/video2/ with the same small PNG. Tests wait on three
 * counters: links counts accepted sockets, open counts sockets whose stream has not yet ended, and
 * pictures counts camera requests. The address must be local to this machine for bind to work,
 * such as a 127.0.0.x loopback, and close stops both servers.
 */
package selravel;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpServer;

/**
 * Test helper in a robot's place: a ServerSocket on ADDRESS:8081 that keeps what each link
 * receives, and an HTTP server on ADDRESS:80 that counts the camera requests.
 */
public class FakeRobot implements AutoCloseable {
	public final String addr;
	private final ServerSocket server;
	private final HttpServer camera;
	private final StringBuffer received = new StringBuffer();
	public final AtomicInteger links = new AtomicInteger();
	public final AtomicInteger open = new AtomicInteger();
	public final AtomicInteger pictures = new AtomicInteger();

	public FakeRobot(String addr) throws IOException {
		this.addr = addr;
		InetAddress ia = InetAddress.getByName(addr);
		server = new ServerSocket();
		server.setReuseAddress(true);
		// Reuse lets a later test bind the same address and port soon after an earlier instance
		// closed it.
		server.bind(new InetSocketAddress(ia, 8081));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// The picture is encoded once here, and the same bytes are written for each request.
		ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "png", png);
		camera = HttpServer.create(new InetSocketAddress(ia, 80), 0);
		camera.createContext("/goform/video2/", ex -> {
			pictures.incrementAndGet();
			ex.sendResponseHeaders(200, png.size());
			try (OutputStream out = ex.getResponseBody()) {
				png.writeTo(out);
			}
		});
		camera.start();
		// One daemon thread accepts links and gives each link its own reader thread, so several
		// links can be open at once. Closing server makes accept throw, which ends this loop.
		Thread t = new Thread(() -> {
			try {
				while (true) {
					Socket s = server.accept();
					links.incrementAndGet();
					open.incrementAndGet();
					new Thread(() -> read(s)).start();
				}
			} catch (IOException e) {
				// closed
			}
		});
		t.setDaemon(true);
		t.start();
	}

	private void read(Socket s) {
		try (s; InputStream in = s.getInputStream()) {
			int c;
			while ((c = in.read()) != -1) {
				// Each byte is cast to a char on its own, so only single-byte text comes out as
				// sent. StringBuffer keeps appends from several reader threads synchronized.
				received.append((char) c);
			}
		} catch (IOException e) {
			// the link ended
		}
		// This runs whether the link ended at end of stream or on an error, so open returns to
		// zero once every link is gone.
		open.decrementAndGet();
	}

	/** The commands received so far, each with its CR cut off. */
	public List<String> commands() {
		String all = received.toString();
		// The -1 limit keeps trailing empty pieces. The last piece is whatever follows the final
		// CR and is dropped, so an unfinished command is not counted. Example: "fw\rst\r" splits
		// into fw, st and "", which gives [fw, st].
		List<String> list = new ArrayList<String>(Arrays.asList(all.split("\r", -1)));
		list.remove(list.size() - 1);
		return list;
	}

	public String received() {
		return received.toString();
	}

	@Override
	public void close() throws IOException {
		server.close();
		camera.stop(0);
	}
}
