/*
 * copyOf clones the array because ItemList keeps the array it is given by reference.
 */
package app.media;

import collect.ItemList;

public final class ImmutableLists {
    @SafeVarargs
    public static <E> ItemList<E> copyOf(E... items) {
        return new ItemList<>(items.clone());
    }
}
