/*
 * Stand-in for an n.tansor robot (a device), for trying Roboministrator without one.
 * Run: java stubs/NetTansorRobot.java ADDRESS   (a loopback address such as 127.0.0.2; port 80 needs root)
 * It takes commands on ADDRESS:8081 and prints each CR-terminated command, one line each, as received.
 * Its camera answers GET /goform/video2/ on ADDRESS:80 with a 320x240 PNG drawn for that request,
 * showing the address and the last command received.
 */

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class NetTansorRobot {
	private static volatile String lastCommand = "(none)";

	public static void main(String[] args) throws IOException {
		System.setProperty("java.awt.headless", "true");
		final String address = args.length > 0 ? args[0] : "127.0.0.2";
		InetAddress addr = InetAddress.getByName(address);

		HttpServer camera = HttpServer.create(new InetSocketAddress(addr, 80), 0);
		camera.createContext("/goform/video2/", exchange -> picture(exchange, address));
		camera.start();

		ServerSocket commands = new ServerSocket(8081, 50, addr);
		System.err.println("n.tansor stand-in: commands on " + address + ":8081, camera on http://" + address + "/goform/video2/");
		while (true) {
			final Socket s = commands.accept();
			new Thread(() -> read(s)).start();
		}
	}

	private static void read(Socket s) {
		try (s; InputStream in = s.getInputStream()) {
			StringBuilder cmd = new StringBuilder();
			int c;
			while ((c = in.read()) != -1) {
				if (c == '\r') {
					lastCommand = cmd.toString();
					System.out.println(lastCommand);
					cmd.setLength(0);
				} else {
					cmd.append((char) c);
				}
			}
		} catch (IOException e) {
			// the program closed the link
		}
	}

	private static void picture(HttpExchange exchange, String address) throws IOException {
		BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(40, 70, 110));
		g.fillRect(0, 0, 320, 240);
		g.setColor(Color.WHITE);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 16));
		g.drawString("n.tansor " + address, 12, 30);
		g.drawString("last: " + lastCommand, 12, 120);
		g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		g.drawString(LocalTime.now().truncatedTo(ChronoUnit.MILLIS).toString(), 12, 225);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		exchange.getResponseHeaders().set("Content-Type", "image/png");
		exchange.sendResponseHeaders(200, png.size());
		try (OutputStream out = exchange.getResponseBody()) {
			png.writeTo(out);
		}
	}
}
