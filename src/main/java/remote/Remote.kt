/*
 * Two holders of a RuntimeContext; RemoteManager also keeps a RemoteLoader and a LoaderDispatcher.
 */
package remote

import shared.LoaderDispatcher
import shared.RuntimeContext

class RemoteLoader(val context: RuntimeContext)

class RemoteManager(val loader: RemoteLoader, val dispatcher: LoaderDispatcher, val context: RuntimeContext)
