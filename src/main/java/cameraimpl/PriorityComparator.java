/*
 * Equal priorities compare as 0, so weight never breaks ties.
 */
package cameraimpl;

import java.util.Comparator;

import manifest.ServiceUrl;

/** Orders service URLs by ascending priority. */
public final class PriorityComparator implements Comparator<ServiceUrl> {
    public PriorityComparator(int kind) {
    }

    @Override
    public int compare(ServiceUrl a, ServiceUrl b) {
        // Integer.compare avoids the overflow that a subtraction would hit, for example MIN_VALUE
        // against 1.
        return Integer.compare(a.priority, b.priority);
    }
}
