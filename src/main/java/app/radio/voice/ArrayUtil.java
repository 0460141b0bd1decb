/*
 * Copies a collection's elements into an array by walking its iterator. Both public methods size
 * the target from size() and share fill for the copying.
 */
package app.radio.voice;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

/**
 * Collection.toArray for collections that hand their own toArray here, so these walk the
 * iterator and never call the collection's toArray.
 */
public class ArrayUtil {
    public static Object[] toArray(Collection c) {
        return fill(c, new Object[c.size()]);
    }

    /**
     * Fills a when it is large enough, writing null after the last element if room is left;
     * otherwise a new array of a's component type is returned.
     */
    public static Object[] toArray(Collection c, Object[] a) {
        int size = c.size();
        // An array at least size long is reused. A shorter one only supplies the component type,
        // so a String[0] gives a new String[size].
        Object[] result = a.length >= size ? a
                : (Object[]) Array.newInstance(a.getClass().getComponentType(), size);
        fill(c, result);
        // A null marks the end when the array is longer: a two-element collection in a length-5
        // array gets null at index 2, and indexes 3 and 4 are left untouched.
        if (result.length > size) {
            result[size] = null;
        }
        return result;
    }

    private static Object[] fill(Collection c, Object[] target) {
        int i = 0;
        for (Iterator it = c.iterator(); it.hasNext(); ) {
            target[i++] = it.next();
        }
        return target;
    }
}
