/*
 * Stand-in for the radio: it is not the radio's firmware, only enough of its LLA key commands for
 * the LLA Keys Manager to run against. It listens on localhost, takes one connection after
 * another, and keeps the keys in memory while it runs.
 *
 * Start: java stubs/RadioStandIn.java [port]   (port defaults to 47123, the program's default)
 *
 * Each message is a 2-byte big-endian length, then its bytes. Commands and answers:
 *   04 2B                         read        -> 123: status 0, count, then each 7-byte SUID
 *   04 2F + SUID(7) + key(16)     create      -> 125: status 0 (the same SUID is replaced)
 *   04 2D + SUID(7)               delete      -> 124: 0 and 1, or F1 and 0 when absent
 *   04 2D 00                      delete all  -> 124: 0 and the number erased
 */

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class RadioStandIn {
    private static final int SUID_LENGTH = 7;
    private static final int KEY_LENGTH = 16;

    /**
     * The keys by SUID (hex), in the order they were created.
     */
    private final Map<String, byte[]> keys = new LinkedHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 47123;
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("Radio stand-in listening on localhost:" + port);
            RadioStandIn radio = new RadioStandIn();
            while (true) {
                try (Socket socket = server.accept()) {
                    radio.serve(socket);
                } catch (IOException e) {
                    System.out.println("Connection ended: " + e.getMessage());
                }
            }
        }
    }

    private void serve(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        while (true) {
            byte[] command;
            try {
                command = new byte[in.readUnsignedShort()];
            } catch (EOFException e) {
                return;
            }
            in.readFully(command);
            byte[] answer = answer(command);
            if (answer != null) {
                out.writeShort(answer.length);
                out.write(answer);
                out.flush();
            }
        }
    }

    /**
     * The response to one command, code byte first, or null for a command the radio ignores.
     */
    private byte[] answer(byte[] command) {
        if (command.length < 2 || command[0] != 0x04) {
            System.out.println("Ignored: " + hex(command, 0, command.length));
            return null;
        }
        ByteArrayOutputStream response = new ByteArrayOutputStream();
        if (command[1] == 0x2B && command.length == 2) {
            response.write(123);
            response.write(0);
            response.write(keys.size());
            for (String suid : keys.keySet()) {
                for (int i = 0; i < suid.length(); i += 2) {
                    response.write(Integer.parseInt(suid.substring(i, i + 2), 16));
                }
            }
        } else if (command[1] == 0x2F && command.length == 2 + SUID_LENGTH + KEY_LENGTH) {
            String suid = hex(command, 2, SUID_LENGTH);
            keys.put(suid, Arrays.copyOfRange(command, 2 + SUID_LENGTH, command.length));
            System.out.println("Key stored for SUID " + suid);
            response.write(125);
            response.write(0);
        } else if (command[1] == 0x2D && command.length == 3 && command[2] == 0) {
            int erased = keys.size();
            keys.clear();
            System.out.println("All keys erased: " + erased);
            response.write(124);
            response.write(0);
            response.write(erased);
        } else if (command[1] == 0x2D && command.length == 2 + SUID_LENGTH) {
            String suid = hex(command, 2, SUID_LENGTH);
            boolean found = keys.remove(suid) != null;
            System.out.println((found ? "Key erased for SUID " : "No key for SUID ") + suid);
            response.write(124);
            response.write(found ? 0 : 0xF1);
            response.write(found ? 1 : 0);
        } else {
            System.out.println("Ignored: " + hex(command, 0, command.length));
            return null;
        }
        return response.toByteArray();
    }

    private static String hex(byte[] bytes, int offset, int length) {
        StringBuilder text = new StringBuilder();
        for (int i = offset; i < offset + length; i++) {
            text.append(String.format("%02X", bytes[i]));
        }
        return text.toString();
    }
}
