/*
 * An empty, non-final class with no members.
 */
package selector;

public class ResolutionRule {
}
