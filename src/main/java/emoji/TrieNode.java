/*
 * put walks down one child per codepoint, creating any that are missing, and stores the entry at
 * the last one.
 */
package emoji;

import java.util.HashMap;
import java.util.Map;

/** Emoji entries filed by their codepoints, one level per codepoint. */
public final class TrieNode {
    public final Map<Integer, TrieNode> children;
    public GlyphEntry entry;

    public TrieNode(int capacity) {
        children = new HashMap<>(capacity);
    }

    /** Files the entry under its codepoints from start to end. */
    public void put(GlyphEntry glyph, int start, int end) {
        TrieNode child = children.computeIfAbsent(glyph.codepointAt(start), codepoint -> new TrieNode(1));
        // end is inclusive. For codepoints A, B, put(g, 0, 1) leaves g on the B child under A, and
        // a repeat put replaces it.
        if (end > start) {
            child.put(glyph, start + 1, end);
        } else {
            child.entry = glyph;
        }
    }
}
