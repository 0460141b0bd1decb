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

import javafx.application.Platform;
import javafx.geometry.BoundingBox;
import javafx.geometry.Rectangle2D;
import javafx.scene.Scene;
import javafx.scene.control.TableView;
import javafx.stage.Stage;
import org.junit.jupiter.api.Test;

class CollectionAndDialogTest {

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

        String[] large = {"x", "x", "x"};
        assertSame(large, collection.toArray(large));
        assertArrayEquals(new String[]{"a", "b", null}, large);

        Object[] grown = collection.toArray(new String[1]);
        assertEquals(String[].class, grown.getClass());
        assertArrayEquals(new String[]{"a", "b"}, grown);
    }

    @Test
    void isWithinCountsTouchingEdgesAsInside() {
        BoundingBox child = new BoundingBox(0, 0, 100, 50);
        assertTrue(DialogUtils.isWithin(new Rectangle2D(0, 0, 100, 50), child));
        assertFalse(DialogUtils.isWithin(new Rectangle2D(1, 0, 100, 50), child));
        assertTrue(DialogUtils.isWithin(new BoundingBox(0, 0, 100, 50), child));
        assertFalse(DialogUtils.isWithin(new BoundingBox(0, 0, 99, 50), child));
    }

    @Test
    void autoScrollToBottomScrollsToTheAddedLastRow() throws Exception {
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyRunning) {
            // Another test started the toolkit.
        }
        CompletableFuture<Object> target = new CompletableFuture<>();
        Platform.runLater(() -> {
            TableView<String> view = new TableView<>();
            view.setOnScrollTo(e -> target.complete(e.getScrollTarget()));
            DialogUtils.autoScrollToBottom(view);
            // The table scrolls once it has a skin, so it is shown.
            Stage stage = new Stage();
            stage.setScene(new Scene(view));
            stage.show();
            view.getItems().addAll("one", "two", "three");
        });
        assertEquals(2, target.get(10, TimeUnit.SECONDS));
    }
}
