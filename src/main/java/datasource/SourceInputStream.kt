/*
 * An InputStream wrapper; every call passes through FilterInputStream to source.
 */
package datasource

import java.io.FilterInputStream
import java.io.InputStream

class SourceInputStream(source: InputStream) : FilterInputStream(source)
