/*
 * Holds the RuntimeContext it is constructed with.
 */
package model

import shared.RuntimeContext

class ModelManager(val context: RuntimeContext)
