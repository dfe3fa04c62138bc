/*
 * Reads go straight to the array it was given, so writes to that array show in the list. add and
 * set come from AbstractList, which throws UnsupportedOperationException.
 */
package collect;

import java.util.AbstractList;

/** A fixed list over an array. */
public final class ItemList<E> extends AbstractList<E> {
    private final E[] items;

    @SafeVarargs
    public ItemList(E... items) {
        this.items = items;
    }

    @Override
    public E get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
