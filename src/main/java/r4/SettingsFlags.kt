/*
 * A single process-wide mutable flag with no logic of its own.
 */
package r4

object SettingsFlags {
    var opnedFromMain = false
}
