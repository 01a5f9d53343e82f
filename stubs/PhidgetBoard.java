/*
 * Stand-in for a Phidget InterfaceKit board (a device), for trying Roboministrator without one.
 * Run: java stubs/PhidgetBoard.java [PORT]   (default 5001, where the library stand-in finds the local board)
 * It takes kit connections on loopback and sends each line typed on its standard input, "INDEX VALUE"
 * such as "0 512", to every connected kit.
 */

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PhidgetBoard {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 5001;
		final ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		final List<PrintWriter> kits = new CopyOnWriteArrayList<PrintWriter>();
		Thread acceptor = new Thread(() -> {
			try {
				while (true) {
					Socket s = server.accept();
					kits.add(new PrintWriter(s.getOutputStream(), true));
					System.err.println("kit connected from " + s.getRemoteSocketAddress());
				}
			} catch (IOException e) {
				// the board is shutting down
			}
		});
		acceptor.setDaemon(true);
		acceptor.start();
		System.err.println("InterfaceKit stand-in on " + server.getLocalSocketAddress() + ": type INDEX VALUE, such as 0 512");

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			for (PrintWriter kit : kits) {
				kit.println(line);
				if (kit.checkError()) {
					kits.remove(kit);
				}
			}
		}
		server.close();
	}
}
