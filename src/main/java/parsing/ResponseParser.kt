/*
 * Maps a URI and an optional input stream to a nullable value.
 */
package parsing

import android.net.Uri
import datasource.SourceInputStream

interface ResponseParser {
    fun value(uri: Uri, input: SourceInputStream?): Any?
}
