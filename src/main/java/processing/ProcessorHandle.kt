/*
 * Declares an empty class with no state or behavior.
 */
package processing

class ProcessorHandle
