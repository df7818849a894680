package listeners

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

/**
 * Value listener of a watched live board: each state written under live/<code> is handed to
 * callback. A path without a state (nothing written yet, or removed) is skipped.
 */
class ValueListener(private val callback: (Map<String, Any?>) -> Unit) : ValueEventListener {

    override fun onDataChange(snapshot: DataSnapshot) {
        @Suppress("UNCHECKED_CAST")
        val state = snapshot.value as? Map<String, Any?> ?: return
        callback(state)
    }

    override fun onCancelled(error: DatabaseError) {}
}
