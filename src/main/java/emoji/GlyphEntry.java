/*
 * Reads an item's metadata from the repository's flatbuffer afresh on every call.
 */
package emoji;

import app.media2.MediaHandler;
import flatbuffer.Table;

/** Item index of the metadata list that the repository holds as its first: field 4 its id, field 6 its codepoints. */
public final class GlyphEntry {
    private final MediaHandler repo;
    private final int index;

    public GlyphEntry(MediaHandler repo, int index) {
        this.repo = repo;
        this.index = index;
    }

    public Table metadata() {
        Table list = (Table) repo.first;
        // Items are 4-byte offsets, each relative to its own slot. Index 2 reads the slot 8 bytes
        // past the vector start and adds the int found there.
        int element = list.vector(list.offset(6)) + index * 4;
        return new Table(list.buffer, element + list.buffer.getInt(element));
    }

    public int codepointsLength() {
        Table metadata = metadata();
        int field = metadata.offset(6);
        // A missing codepoints field counts as length 0.
        return field == 0 ? 0 : metadata.vectorLength(field);
    }

    public int codepointAt(int index) {
        Table metadata = metadata();
        return metadata.buffer.getInt(metadata.vector(metadata.offset(6)) + index * 4);
    }
}
