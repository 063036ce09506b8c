/*
 * Holds the callback that receives a committed key item, possibly null.
 */
package u4

import v4.KeyItem

class InputHandlers {
    interface CommitCallback {
        fun onCandidateCommit(item: KeyItem?)
    }
}
