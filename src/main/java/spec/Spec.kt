/*
 * Specification bundles a value with a VerificationMode and a SpecLogger; SpecLogger.instance is
 * one shared logger.
 */
package spec

enum class VerificationMode { DISABLED, ENABLED }

class SpecLogger {
    companion object {
        val instance = SpecLogger()
    }
}

class Specification(val value: Any, val mode: VerificationMode, val logger: SpecLogger)
