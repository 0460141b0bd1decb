/*
 * Drives the LLA key manager's JavaFX handlers against a separate radio process started from
 * stubs/RadioStandIn.java. Each test gets a fresh process on a newly found port, a fresh manager
 * and a shown stage. Handlers are called on the FX thread through fx, and each resulting dialog is
 * awaited, read and closed. Only then does the test go on, so every step sees the previous step's
 * dialog dismissed. The key list is polled until it matches, because replies from the radio arrive
 * asynchronously. Some tests also send raw commands over their own socket, to change the radio's
 * keys behind the manager's back.
 */
package app.radio.voice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.control.DialogPane;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The key manager's handlers against the radio stand-in, started as its own process on a free
 * port for each test.
 */
class LlaKeyManagerTest {
    /**
     * Fourteen hex digits, the SUID length the manager's validation message asks for.
     */
    private static final String SUID = "0102030405ABCD";
    /**
     * Thirty-two hex digits, the AES-128 key length the manager's validation message asks for.
     */
    private static final String KEY = "00112233445566778899AABBCCDDEEFF";

    /**
     * The radio process for the current test, destroyed after each test.
     */
    private Process radio;
    private LlaKeyManager manager;
    private Scene scene;

    @BeforeAll
    static void startToolkit() {
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyRunning) {
            // Another test started the toolkit.
        }
        // Without this, closing the last open window, such as a dialog, could shut down the FX
        // toolkit that later tests still need.
        Platform.setImplicitExit(false);
    }

    @BeforeEach
    void startRadioAndWindow() throws Exception {
        int port;
        // Binding to port 0 lets the system pick an unused port. Closing the socket frees that
        // port for the radio process.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // The radio process is given the port as an argument. Code in this JVM gets the same port
        // through the radio.port property.
        System.setProperty("radio.port", String.valueOf(port));
        // The launcher comes from the JDK running the tests. The source file is run directly and
        // found relative to the working directory. inheritIO sends its output to the test log.
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        radio = new ProcessBuilder(java, "stubs/RadioStandIn.java", String.valueOf(port)).inheritIO().start();
        // Polls every 100 ms for up to 30 seconds until RadioLink reports a connection, and fails
        // the setup if none comes.
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        while (!RadioLink.isRadioConnected()) {
            assertTrue(System.nanoTime() < deadline, "the radio stand-in did not start");
            Thread.sleep(100);
        }

        manager = new LlaKeyManager();
        manager.setInitialized(true);
        // The stage and scene must be built and shown on the FX application thread.
        scene = fx(() -> {
            Stage stage = manager.getPrimaryStage();
            stage.setScene(manager.createScene(stage));
            stage.show();
            return stage.getScene();
        });
        // Executors.callable turns the handler into a Callable that returns null, so fx can run it
        // and wait for it.
        fx(Executors.callable(manager::onReadAction));
        // A fresh radio holds no keys. Awaiting this dialog also closes it, so each test starts
        // with no dialog open.
        assertEquals("No LLA keys found", awaitDialog());
    }

    @AfterEach
    void stopRadio() throws Exception {
        radio.destroy();
        // Waits until the process has ended, so the next test does not start while this radio
        // still runs.
        radio.waitFor();
    }

    /**
     * Runs the task on the FX thread and blocks the test thread for up to 20 seconds. An exception
     * from the task comes back wrapped in ExecutionException, and a slow task ends with
     * TimeoutException.
     */
    private static <T> T fx(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<>(task);
        Platform.runLater(future);
        return future.get(20, TimeUnit.SECONDS);
    }

    /**
     * The text of the next dialog shown, which is then closed.
     */
    private static String awaitDialog() throws Exception {
        // At most 200 tries, 50 ms apart, give a handler about ten seconds to show its dialog.
        for (int i = 0; i < 200; i++) {
            String text = fx(() -> {
                for (Window window : Window.getWindows()) {
                    // A dialog is recognized by its scene's root being a DialogPane. The cast
                    // below relies on that window being a Stage.
                    if (window.getScene() != null && window.getScene().getRoot() instanceof DialogPane) {
                        ((Stage) window).close();
                        return ((DialogPane) window.getScene().getRoot()).getContentText();
                    }
                }
                return null;
            });
            if (text != null) {
                return text;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog shown");
    }

    @SuppressWarnings("unchecked")
    private ListView<String> list() {
        // The key list is found by its id in the shown scene.
        return (ListView<String>) scene.lookup("#listLLA");
    }

    private void awaitKeys(List<String> expected) throws Exception {
        // The list is copied on the FX thread so it can be compared from the test thread. Polling
        // stops as soon as it matches, or after about ten seconds.
        for (int i = 0; i < 200 && !fx(() -> List.copyOf(list().getItems())).equals(expected); i++) {
            Thread.sleep(50);
        }
        // Compares once more, so a list that never matched fails with both lists shown.
        assertEquals(expected, fx(() -> List.copyOf(list().getItems())));
    }

    /**
     * Fills both text fields and calls the handler in one FX task. The caller must then await the
     * dialog that follows.
     */
    private void create(String suid, String key) throws Exception {
        fx(() -> {
            ((TextField) scene.lookup("#newSUIDEdit")).setText(suid);
            ((TextField) scene.lookup("#newKeyEdit")).setText(key);
            manager.onNewAction();
            return null;
        });
    }

    /**
     * Sends each command on its own connection to the stand-in, as another programmer would, and
     * waits for each answer.
     */
    private static void sendToRadio(List<byte[]> commands) throws Exception {
        // All commands in the list go over this single socket, one after another.
        try (Socket socket = new Socket("localhost", RadioSettings.getPort())) {
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            DataInputStream in = new DataInputStream(socket.getInputStream());
            for (byte[] command : commands) {
                // Each command is framed by its length as an unsigned 16-bit big-endian value.
                // Each reply is read in full, using its own length prefix, before the next command
                // goes out. The reply's content is discarded.
                out.writeShort(command.length);
                out.write(command);
                in.readFully(new byte[in.readUnsignedShort()]);
            }
        }
    }

    @Test
    void readListsEverySuidOnTheRadio() throws Exception {
        create(SUID, KEY);
        assertEquals("Key Loaded!", awaitDialog());
        create("FFFFFFFFFFFFFF", KEY);
        assertEquals("Key Loaded!", awaitDialog());
        // The listener runs on whatever thread changes the property while the test thread reads
        // the list, so a thread-safe list is used.
        List<Boolean> onFxThread = new CopyOnWriteArrayList<>();
        // The listener is added on the FX thread. It records, for each change of the read button's
        // disabled state, whether that change happened on the FX thread.
        fx(Executors.callable(() -> scene.lookup("#buttonRead").disableProperty()
                .addListener((property, was, is) -> onFxThread.add(Platform.isFxApplicationThread()))));
        fx(Executors.callable(manager::onReadAction));
        assertEquals("LLA Keys received from radio.", awaitDialog());
        awaitKeys(List.of(SUID, "FFFFFFFFFFFFFF"));
        // Disabled for the read and enabled by the response handler, always on the FX thread.
        assertTrue(onFxThread.size() >= 2 && !onFxThread.contains(false), onFxThread.toString());
    }

    @Test
    void newKeyIsStoredAndBadInputSendsNothing() throws Exception {
        // The last character G is not a hex digit, so the SUID is refused before anything is sent.
        create("0102030405ABCG", KEY);
        assertEquals("Error: a 14-digit hex SUID must be provided", awaitDialog());
        // Removing two characters leaves 30 hex digits, which the key check refuses.
        create(SUID, KEY.substring(2));
        assertEquals("Error: a 32-digit hex AES-128 Key must be provided", awaitDialog());
        create(SUID, KEY);
        assertEquals("Key Loaded!", awaitDialog());
        // Only the valid key reached the radio, so the list holds just that one SUID.
        awaitKeys(List.of(SUID));
    }

    @Test
    void deleteErasesTheSelectedKeyAndDeleteAllErasesEveryKey() throws Exception {
        for (String suid : new String[]{SUID, "11111111111111", "22222222222222"}) {
            create(suid, KEY);
            assertEquals("Key Loaded!", awaitDialog());
        }
        awaitKeys(List.of(SUID, "11111111111111", "22222222222222"));
        fx(() -> {
            list().getSelectionModel().select("11111111111111");
            manager.onDeleteAction();
            return null;
        });
        // Only the selected SUID is erased, so one is reported and the other two remain.
        assertEquals("Number of keys erased: 1", awaitDialog());
        awaitKeys(List.of(SUID, "22222222222222"));

        // The two keys left are both erased, and the list empties.
        fx(Executors.callable(manager::onDeleteAllAction));
        assertEquals("Number of keys erased: 2", awaitDialog());
        awaitKeys(List.of());
    }

    @Test
    void deletingAKeyTheRadioNoLongerHoldsReportsKeyNotFound() throws Exception {
        create(SUID, KEY);
        assertEquals("Key Loaded!", awaitDialog());
        awaitKeys(List.of(SUID));
        // Another programmer erases the key behind the list's back.
        sendToRadio(List.of(new byte[]{0x04, 0x2D, 0x01, 0x02, 0x03, 0x04, 0x05, (byte) 0xAB, (byte) 0xCD}));
        fx(() -> {
            list().getSelectionModel().select(SUID);
            manager.onDeleteAction();
            return null;
        });
        assertEquals("Error 2 (command failed). Status: Key not found", awaitDialog());
        // The failed delete still removes the SUID from the list, since the radio no longer holds
        // it.
        awaitKeys(List.of());
    }

    @Test
    void countsAbove127AreReadAndReportedInFull() throws Exception {
        List<String> suids = new ArrayList<>();
        List<byte[]> commands = new ArrayList<>();
        // 130 is past 127, the largest signed byte, so a key count read as a signed byte would
        // show as 130 - 256 = -126.
        for (int i = 0; i < 130; i++) {
            // The expected SUIDs come from the same index as the commands, as 14 uppercase hex
            // digits; 129 becomes "00000000000081".
            suids.add(String.format("%014X", i));
            byte[] command = new byte[25];
            command[0] = 0x04;
            command[1] = 0x2F;
            // Only byte 8 differs between the commands. The cast wraps above 127, so 130 becomes
            // -126 there.
            command[8] = (byte) i;
            commands.add(command);
        }
        sendToRadio(commands);
        fx(Executors.callable(manager::onReadAction));
        assertEquals("LLA Keys received from radio.", awaitDialog());
        awaitKeys(suids);

        fx(Executors.callable(manager::onDeleteAllAction));
        // The full 130 must be reported, not a wrapped signed-byte value.
        assertEquals("Number of keys erased: 130", awaitDialog());
        awaitKeys(List.of());
    }

    @Test
    void withoutARadioTheManagerSaysSoAndDoesNotHang() throws Exception {
        // Stops the radio within the test. The later stopRadio in the teardown then acts on a
        // process that has already ended.
        stopRadio();
        fx(Executors.callable(manager::onReadAction));
        assertEquals("A radio must be connected!", awaitDialog());
        // The handler must not leave the list disabled when no radio answers.
        assertTrue(fx(() -> !list().isDisabled()));
    }
}
