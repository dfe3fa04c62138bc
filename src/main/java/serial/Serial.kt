/*
 * SerialHandler takes a type id and a parameter; ObjectReader is a plain ObjectInputStream.
 */
package serial

import java.io.InputStream
import java.io.ObjectInputStream

interface SerialHandler {
    fun setAs(typeId: Int, typeParameter: Any?)
}

class ObjectReader(input: InputStream) : ObjectInputStream(input)
