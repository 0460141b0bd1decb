/*
 * Checks three helpers: DelegatingCollection's toArray against the java.util.Collection rules,
 * DialogUtils.isWithin on bounds that touch, and DialogUtils.autoScrollToBottom on a live JavaFX
 * table. The last test starts the toolkit if needed and builds and shows the table on the JavaFX
 * thread. From the test thread it then adds rows in two batches, each time asking the JavaFX
 * thread whether the last row is fully in view. CompletableFuture carries each answer back, with a
 * ten-second limit on every wait.
 */
package app.radio.voice;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.geometry.BoundingBox;
import javafx.geometry.Rectangle2D;
import javafx.scene.Scene;
import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.skin.VirtualFlow;
import javafx.stage.Stage;
import org.junit.jupiter.api.Test;

class CollectionAndDialogTest {

    /**
     * Only iterator and size are given; toArray and the rest come from DelegatingCollection
     * itself.
     */
    private static DelegatingCollection of(String... items) {
        List<String> list = Arrays.asList(items);
        return new DelegatingCollection() {
            public Iterator iterator() {
                return list.iterator();
            }

            public int size() {
                return list.size();
            }
        };
    }

    @Test
    void delegatingCollectionToArrayKeepsTheCollectionContract() {
        DelegatingCollection collection = of("a", "b");
        assertArrayEquals(new Object[]{"a", "b"}, collection.toArray());

        // An array with room is filled in place and the slot after the last element is set to
        // null, as Collection.toArray requires.
        String[] large = {"x", "x", "x"};
        assertSame(large, collection.toArray(large));
        assertArrayEquals(new String[]{"a", "b", null}, large);

        // An array too small gets a new one of the same runtime type, String[] here, sized to the
        // collection.
        Object[] grown = collection.toArray(new String[1]);
        assertEquals(String[].class, grown.getClass());
        assertArrayEquals(new String[]{"a", "b"}, grown);
    }

    @Test
    void isWithinCountsTouchingEdgesAsInside() {
        BoundingBox child = new BoundingBox(0, 0, 100, 50);
        // Equal bounds count as within; moving the outer area 1 to the right leaves the child's
        // left edge outside.
        assertTrue(DialogUtils.isWithin(new Rectangle2D(0, 0, 100, 50), child));
        assertFalse(DialogUtils.isWithin(new Rectangle2D(1, 0, 100, 50), child));
        // The same rule holds when the outer area is a Bounds: a width 1 less no longer holds the
        // child.
        assertTrue(DialogUtils.isWithin(new BoundingBox(0, 0, 100, 50), child));
        assertFalse(DialogUtils.isWithin(new BoundingBox(0, 0, 99, 50), child));
    }

    @Test
    void autoScrollToBottomShowsTheLastRowAfterRowsAreAdded() throws Exception {
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyRunning) {
            // Another test started the toolkit.
        }
        TableView<String> view = new TableView<>();
        // Completed on the JavaFX thread once the stage shows, so the test thread waits for it
        // before adding rows.
        CompletableFuture<Void> shown = new CompletableFuture<>();
        Platform.runLater(() -> {
            TableColumn<String, String> column = new TableColumn<>("Row");
            column.setCellValueFactory(c -> new SimpleStringProperty(c.getValue()));
            view.getColumns().add(column);
            // Set up before the window is first shown, as a caller does.
            DialogUtils.autoScrollToBottom(view);
            Stage stage = new Stage();
            stage.setScene(new Scene(view, 300, 220));
            stage.show();
            shown.complete(null);
        });
        shown.get(10, TimeUnit.SECONDS);
        // The second batch is appended to the 9 rows already there, so the check covers adding to
        // a table that is not empty.
        for (int added : new int[]{9, 50}) {
            Platform.runLater(() -> {
                // The size is read on the JavaFX thread, where the items list is also changed.
                int size = view.getItems().size();
                view.getItems().addAll(IntStream.range(size, size + added).mapToObj(i -> "row " + i).toList());
            });
            // Leaves the table some pulses to lay the rows out.
            Thread.sleep(500);
            CompletableFuture<Integer> shownLast = new CompletableFuture<>();
            Platform.runLater(() -> {
                // lookup finds the table's VirtualFlow by its style class, which exists once the
                // shown stage has built the skin.
                VirtualFlow<?> flow = (VirtualFlow<?>) view.lookup(".virtual-flow");
                IndexedCell<?> cell = flow.getLastVisibleCell();
                // Only a row wholly inside the table counts as shown.
                boolean whole = cell.localToScene(cell.getBoundsInLocal()).getMaxY()
                        <= flow.localToScene(flow.getBoundsInLocal()).getMaxY();
                // -1 marks a last cell only partly in view, which fails the assertion whatever the
                // row count.
                shownLast.complete(whole ? cell.getIndex() : -1);
            });
            // After the batches the last index is 8, then 58.
            assertEquals(view.getItems().size() - 1, shownLast.get(10, TimeUnit.SECONDS));
        }
    }
}
