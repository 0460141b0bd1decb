package app.radio.voice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.function.UnaryOperator;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ListView;
import javafx.scene.control.MultipleSelectionModel;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.shape.Rectangle;
import javafx.stage.Stage;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Main class for LLA key manager
 */
public class LlaKeyManager extends Application implements RadioResponseListener, ChunkListener, Initializable {
    private Scene scene;
    private static Stage primaryStage = null;

    private final boolean verbose = true;

    // When set, closing the window does not exit the application
    private static boolean initialized = false;

    // This will be used if a JFrame is provided, to place dialogs when there is no stage
    private static JFrame swingFrame = null;

    // The current connection to the radio
    private RadioConnection radioConnection;

    @FXML
    private ListView<String> listLLA;

    @FXML
    private Button buttonRead;

    @FXML
    private Button buttonNew;

    @FXML
    private Button buttonDelete;

    @FXML
    private Button buttonDeleteAll;

    @FXML
    private TextField newSUIDEdit;

    @FXML
    private TextField newKeyEdit;

    // This is where we hold the key IDs in the listLLA
    private static ObservableList<String> keyItems = FXCollections.observableArrayList();

    private static MultipleSelectionModel<String> keySelection;

    // In order to keep things tidy with calling read after performing create/delete, we
    // need to disable the success dialog for the triggered read
    private boolean suppressReadDialog;

    public static void main(String[] args) {
        try {
            // Blocks until the application exits.
            launch(args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //region FX Callbacks ==================================================================================
    /**
     * Initialize the form after loading
     */
    @Override
    public void initialize(URL location, ResourceBundle resources) {
        suppressReadDialog = false;

        listLLA.setItems(keyItems);
        // Static, so onDeleteAction reads the selection of the most recently initialized form.
        keySelection = listLLA.getSelectionModel();

        // Limit the size of the SUID (hex)
        UnaryOperator<TextFormatter.Change> modifyChange = new UnaryOperator<TextFormatter.Change>() {
            public TextFormatter.Change limitSuidLength(TextFormatter.Change change) {
                int maxLength = 14;

                if (change.isContentChange()) {
                    int newLength = change.getControlNewText().length();

                    // When an edit would exceed the limit, the whole text is replaced with its
                    // first maxLength characters. Pasting 20 characters into the empty field keeps
                    // the first 14.
                    if (newLength > maxLength) {
                        change.setText(change.getControlNewText().substring(0, maxLength));
                        change.setRange(0, change.getControlText().length());
                    }
                }

                return change;
            }
            @Override
            public TextFormatter.Change apply(TextFormatter.Change t) {
                return limitSuidLength(t);
            }
        };
        newSUIDEdit.setTextFormatter(new TextFormatter(modifyChange));

        // The key should be limited to 128 bits (32 hex characters)
        modifyChange = new UnaryOperator<TextFormatter.Change>() {
            public TextFormatter.Change limitKeyLength(TextFormatter.Change change) {
                int maxLength = 32;

                if (change.isContentChange()) {
                    int newLength = change.getControlNewText().length();

                    // Same truncation rule as the SUID field, at 32 characters.
                    if (newLength > maxLength) {
                        change.setText(change.getControlNewText().substring(0, maxLength));
                        change.setRange(0, change.getControlText().length());
                    }
                }

                return change;
            }
            @Override
            public TextFormatter.Change apply(TextFormatter.Change t) {
                return limitKeyLength(t);
            }
        };
        newKeyEdit.setTextFormatter(new TextFormatter(modifyChange));
    }


    /**
     * Read the radio for existing keys
     */
    @FXML
    public void onReadAction() {
        if (ensureRadioConnected()) {
            byte[] txBytes = new byte[2];
            txBytes[0] = 0x04;
            txBytes[1] = 0x2B;

            radioConnection.write(txBytes);
        } else {
            // No response will clear a refresh's flag, so the next read shows its dialog.
            suppressReadDialog = false;
        }
    }


    /**
     * This is the response to a read attempt from the radio
     * @param data the response from the radio (command already stripped out)
     */
    @Override
    public void onChunk123(byte[] data) {
        // The flag is copied and cleared before any check, so it silences at most one read
        // response, whichever exit path that response takes.
        boolean skipThisReadSuccessDialog = suppressReadDialog;
        suppressReadDialog = false;

        // The data is already stripped of the command

        if (data.length < 1) {
            // It is not clear what this response would be if it failed
            showDialog("Error 1 (response length): " + data.length, "Read Failed", "Error", Alert.AlertType.ERROR);
            radioConnection.close();
            setControlsEnabled(true);
            return;
        }

        // First byte is the status
        int status = data[0];

        if (status != 0) {
            showDialog("Error 2 (command failed). Status: " + status, "Read Failed", "Error", Alert.AlertType.ERROR);
            radioConnection.close();
            setControlsEnabled(true);
            return;
        }

        if (data.length < 2) {
            showDialog("Error 3 (response length): " + data.length, "Read Failed", "Error", Alert.AlertType.ERROR);
            radioConnection.close();
            setControlsEnabled(true);
            return;
        }

        // The count byte is unsigned (0-255).
        int numSuids = data[1] & 0xFF;
        if (numSuids == 0) {
            if (!skipThisReadSuccessDialog) {
                showDialog("No LLA keys found", "Read Successful", "Success", Alert.AlertType.INFORMATION);
            }
            radioConnection.close();
            setControlsEnabled(true);
            Platform.runLater(() -> keyItems.clear());
            return;
        }

        // Each entry is a 7-byte SUID after the status and count bytes, so 3 entries need at least
        // 2 + 3 * 7 = 23 bytes.
        if (data.length < 2 + (numSuids * 7)) {
            showDialog("Error 4 (response length): " + data.length, "Read Failed", "Error", Alert.AlertType.ERROR);
            radioConnection.close();
            setControlsEnabled(true);
            return;
        }

        // The list is changed on the FX thread, ahead of the controls enabled below.
        Platform.runLater(() -> {
            keyItems.clear();

            // Index for first suid byte
            for (int suidIdx = 0; suidIdx < numSuids; suidIdx++) {
                // Entry 0 starts at byte 2, entry 1 at byte 9, and so on.
                int startIdx = 2 + (suidIdx * 7);
                String suidStr = "";
                for (int i = 0; i < 7; i++) {
                    // Each SUID becomes 14 uppercase hex characters. onDeleteAction parses exactly
                    // these 14 characters back into 7 bytes.
                    suidStr += String.format("%02X", data[startIdx + i]);
                }

                keyItems.add(suidStr);
            }
        });

        radioConnection.close();
        setControlsEnabled(true);

        if (!skipThisReadSuccessDialog) {
            showDialog("LLA Keys received from radio.", "Read Successful", "Success", Alert.AlertType.INFORMATION);
        }
    }


    /**
     * Create a new LLA key
     */
    @FXML
    public void onNewAction() {
        String suidStr = newSUIDEdit.getText();
        String keyStr = newKeyEdit.getText();

        // Validation comes first because hexToBytes assumes an even number of valid hex digits.
        if (!validateHexInput(suidStr, 14, "SUID")) {
            return;
        }

        if (!validateHexInput(keyStr, 32, "AES-128 Key")) {
            return;
        }

        if (ensureRadioConnected()) {
            byte[] headerBytes = new byte[2];
            headerBytes[0] = 0x04;
            headerBytes[1] = 0x2F;
            byte[] suidBytes = hexToBytes(suidStr);
            byte[] keyBytes = hexToBytes(keyStr);

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            try {
                // ByteArrayOutputStream declares IOException only through OutputStream. The frame
                // is 2 header + 7 SUID + 16 key bytes = 25 bytes.
                outputStream.write(headerBytes);
                outputStream.write(suidBytes);
                outputStream.write(keyBytes);
            } catch (IOException e) {
                e.printStackTrace();
            }
            byte[] txBytes = outputStream.toByteArray();

            radioConnection.write(txBytes);
        }
    }


    /**
     * This is the response to a create attempt from the radio
     * @param data the response from the radio (command already stripped out)
     */
    @Override
    public void onChunk125(byte[] data) {
        // The data is already stripped of the command
        // The data here should only be one byte

        if (data.length != 1) {
            // It is not clear what this response would be if it failed
            showDialog("Error 1 (response length): " + data.length, "Create Key Failed", "Error", Alert.AlertType.ERROR);
            // Every outcome refreshes the list, so it shows the radio's actual contents.
            refreshKeys();  // to know for sure what happened
            return;
        }

        int status = data[0];

        if (status != 0) {
            showDialog("Error 2 (command failed). Status: " + status, "Create Key Failed", "Error", Alert.AlertType.ERROR);
        } else {
            showDialog("Key Loaded!", "Load Successful", "Success", Alert.AlertType.INFORMATION);
        }

        refreshKeys();
    }


    /**
     * Delete the selected key
     */
    @FXML
    public void onDeleteAction() {
        // Will only be one
        for (String suidStr : keySelection.getSelectedItems()) {

            if (ensureRadioConnected()) {
                int byteIndex = 0;
                byte[] txBytes = new byte[9];
                txBytes[byteIndex++] = 0x04;
                txBytes[byteIndex++] = 0x2D;

                // Depends on the list item being the 14-character form built in onChunk123. The
                // frame is 2 header bytes plus 7 SUID bytes, 9 in all.
                for (int i = 0; i < 14; i+=2) {
                    // Convert this pair of text characters to a byte value
                    txBytes[byteIndex++] = (byte) Integer.parseInt(suidStr.substring(i, i + 2), 16);
                }

                radioConnection.write(txBytes);
            }
            // Returning inside the loop sends at most one delete, even if several items were
            // selected.
            return;
        }
    }


    /**
     * Delete all LLA keys
     */
    @FXML
    public void onDeleteAllAction() {
        if (ensureRadioConnected()) {
            int byteIndex = 0;
            byte[] txBytes = new byte[3];
            txBytes[byteIndex++] = 0x04;
            txBytes[byteIndex++] = 0x2D;
            // Same command bytes as a single delete, but followed by one 0x00 byte instead of a
            // 7-byte SUID.
            txBytes[byteIndex++] = 0x00;

            radioConnection.write(txBytes);
        }
    }


    /**
     * This is the response to a delete attempt from the radio
     * @param data the response from the radio (command already stripped out)
     */
    @Override
    public void onChunk124(byte[] data) {
        // The data is already stripped of the command
        // The data here should always be two bytes

        if (data.length != 2) {
            // It is not clear what this response would be if it failed
            showDialog("Error 1 (response length): " + data.length, "Delete Failed", "Error", Alert.AlertType.ERROR);
            // Every outcome, success or failure, ends with a refresh.
            refreshKeys();  // to know for sure what happened
            return;
        }

        // Status byte is unsigned
        int status = data[0] & 0xFF;

        if (status != 0) {
            if (status == 0xF1) {
                showDialog("Error 2 (command failed). Status: Key not found", "Delete Failed", "Error", Alert.AlertType.ERROR);
            } else {
                showDialog("Error 2 (command failed). Status: " + status, "Delete Failed", "Error", Alert.AlertType.ERROR);
            }
            // Refresh to know for sure what happened
            refreshKeys();
            return;
        }

        int numErased = data[1] & 0xFF;
        showDialog("Number of keys erased: " + numErased, "Delete Successful", "Success", Alert.AlertType.INFORMATION);

        refreshKeys();
    }

    //endregion

    /**
     * Convenience function to rebuild the list after a change
     */
    private void refreshKeys() {
        // The current connection is closed because onReadAction opens a fresh one.
        radioConnection.close();
        setControlsEnabled(true);

        // This is the time when a successful read dialog just muddies the waters
        suppressReadDialog = true;
        onReadAction();
    }


    /**
     * Just a convenience function to make sure the radio is connected before sending commands
     * @return true if connected
     */
    private boolean ensureRadioConnected() {
        // Controls are disabled before connecting. The response handlers, or connectRadio on
        // failure, enable them again.
        if (RadioLink.isRadioConnected()) {
            setControlsEnabled(false);
            if (connectRadio()) {
                return true;
            }
        } else {
            showDialog("A radio must be connected!", "Connect Radio", "Error", Alert.AlertType.ERROR);
        }

        return false;
    }


    /**
     * Enable or disable the controls on the screen
     * @param run true to enable - false to disable
     */
    public void setControlsEnabled(boolean run) {
        // The response handlers run on the connection's thread; the controls change on the FX thread.
        if (!Platform.isFxApplicationThread()) {
            Platform.runLater(() -> setControlsEnabled(run));
            return;
        }
        RadioLink.setControlsEnabled(run);

        listLLA.setDisable(!run);
        buttonRead.setDisable(!run);
        buttonNew.setDisable(!run);
        buttonDelete.setDisable(!run);
        buttonDeleteAll.setDisable(!run);
    }


    //region Generic App Implementations ===================================================================
    @Override
    public void start(Stage primaryStage) throws Exception {
        // primaryStage is static, so getDialogBounds can use it from static context.
        LlaKeyManager.primaryStage = primaryStage;
        scene = createScene(primaryStage);
        primaryStage.setScene(scene);
        primaryStage.setTitle(getTitle());
        primaryStage.show();
        // With initialized set, closing only hides the window and the JVM keeps running.
        primaryStage.setOnCloseRequest(e -> {
            // Don't exit if initialized externally
            if (!initialized) {
                Platform.exit();
                System.exit(0);
            }
        });
    }


    /**
     * Validate that the input field is the correct length and is only hex characters
     * @param value the value to check
     * @param numDigits how many digits there should be
     * @param name the name of the item being validated
     * @return true if the input is fine - otherwise false
     */
    private boolean validateHexInput(String value, int numDigits, String name) {
        // Both the exact length and the regex must match. The "+" rejects an empty string even
        // when numDigits is 0.
        if (value.length() == numDigits && value.matches("^[0-9a-fA-F]+$")) {
            // It's fine
            return true;
        }

        // Any other situation will trigger an error
        String msg = "Error: a " + numDigits + "-digit hex " + name + " must be provided";

        showDialog(msg, "Input Error", "Error", Alert.AlertType.ERROR);

        return false;
    }


    /**
     * Convert a hex-character-encoded string to a byte array
     * @param hex a hex-encoded (two-char) string
     * @return a byte array of the data
     */
    private byte[] hexToBytes(String hex) {
        int len = hex.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // For example, "A5" gives (10 << 4) + 5 = 165, stored as the byte -91. Character.digit
            // returns -1 for a non-hex character.
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                    + Character.digit(hex.charAt(i+1), 16));
        }
        return data;
    }

    @Override
    public String getTitle() {
        return "LLA Keys Manager";
    }

    @Override
    public void setInitialized(boolean init) {
        // Writes the static field, so the setting affects every instance.
        initialized = init;
    }

    @Override
    public Stage getPrimaryStage() {
        // Used when start was never called, so a stage is created on demand.
        if (primaryStage == null) {
            primaryStage = new Stage();
        }
        return primaryStage;
    }

    @Override
    public Scene createScene(Stage stage) throws Exception {
        // The FXML file is looked up next to this class, named after it: LlaKeyManager.fxml.
        FXMLLoader loader = new FXMLLoader(this.getClass().getResource(this.getClass().getSimpleName() + ".fxml"));
        // Binds the @FXML fields to this instance. Loading then calls initialize, so the fields
        // are non-null only after createScene.
        loader.setController(this);
        Parent root = loader.load();
        return new Scene(root);
    }

    public static JFrame getSwingFrame() {
        return swingFrame;
    }

    @Override
    public void setSwingFrame(JFrame frame) {
        swingFrame = frame;
    }

    public void showDialog(String contentText, String headerText, String title, Alert.AlertType type) {
        // The dialog is built on the Swing event thread, and the bounds are read at that time.
        SwingUtilities.invokeLater(() -> {
            DialogPresenter.showDialog(contentText, headerText, title, getDialogBounds(), type);
        });
    }

    public static Rectangle getDialogBounds() {
        if (primaryStage != null) {
            return new Rectangle(primaryStage.getX(), primaryStage.getY(),
                    primaryStage.getWidth(), primaryStage.getHeight());
        }

        // When no stage exists, swingFrame must already be set through setSwingFrame.
        return new Rectangle(swingFrame.getX(), swingFrame.getY(), swingFrame.getWidth(), swingFrame.getHeight());
    }
    //endregion

    /**
     * This is a convenience for making sure the radio is connected and will wait until it is
     * @return true if the radio is connected - otherwise false
     */
    private boolean connectRadio() {
        radioConnection = new RadioConnection(this, RadioSettings.getPort());
        if (radioConnection.connect()) {
            radioConnection.start();
            synchronized (radioConnection) {
                // Wait for the connection's reader thread to start
                try {
                    // Blocks the calling thread until the connection has started, even if it
                    // notified first. True is returned once the wait ends, also when interrupted.
                    while (!radioConnection.isStarted()) {
                        radioConnection.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return true;
        } else {
            radioConnection.close();
            setControlsEnabled(true);
            showDialog("Could not connect to radio!", "Connection Timeout", "Error", Alert.AlertType.ERROR);
            return false;
        }
    }
}
