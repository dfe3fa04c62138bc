/*
 * An immutable location, priority and weight; PriorityComparator orders these by priority alone.
 */
package manifest;

public final class ServiceUrl {
    public final String location;
    public final int priority;
    public final int weight;

    public ServiceUrl(String location, int priority, int weight) {
        this.location = location;
        this.priority = priority;
        this.weight = weight;
    }
}
