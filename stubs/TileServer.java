/*
 * Stand-in for the map tile servers, not a real one: an HTTP server on localhost that answers
 * every GET with a blank 256x256 PNG tile and prints each requested URL. The viewer reaches it as
 * its HTTP proxy (-Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT), so the full tile URL arrives
 * in the request line. Run without a build: java stubs/TileServer.java [port, default 8089]
 */
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

public class TileServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB), "png", png);
        byte[] tile = png.toByteArray();
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("Tile stand-in listening on localhost:" + port);
            while (true) {
                Socket socket = server.accept();
                new Thread(() -> answer(socket, tile)).start();
            }
        }
    }

    private static void answer(Socket socket, byte[] tile) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = in.readLine();
            String line;
            while ((line = in.readLine()) != null && !line.isEmpty()) {
                // skip the headers
            }
            if (requestLine == null) {
                return;
            }
            System.out.println(requestLine.split(" ")[1]);
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nContent-Length: " + tile.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(tile);
            out.flush();
        } catch (IOException e) {
            System.err.println("Tile stand-in: " + e.getMessage());
        }
    }
}
