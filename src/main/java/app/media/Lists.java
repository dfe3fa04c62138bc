/*
 * last on an empty list asks for index -1 and throws; firstOrDefault returns fallback instead.
 */
package app.media;

import java.util.List;

public final class Lists {
    public static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    public static <T> T firstOrDefault(List<T> list, T fallback) {
        return list.isEmpty() ? fallback : list.get(0);
    }
}
