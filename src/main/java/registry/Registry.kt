/*
 * Two holders: Entry keeps a Supplier, and EntryRegistry keeps a set.
 */
package registry

import java.util.function.Supplier

class Entry(val provider: Supplier<*>)

class EntryRegistry(val entries: Set<*>)
