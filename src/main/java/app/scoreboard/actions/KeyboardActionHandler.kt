package app.scoreboard.actions

class KeyboardActionHandler(
    @JvmField val focusManager: g0.g_2,
    @JvmField val kind: Int
) : Function1<C.g0_2, Unit> {
    override fun invoke(keyboardActions: C.g0_2) {
        // Every kind makes the same call on focusManager, so kind never changes the result.
        when (kind) {
            0 -> g0.g_2.a(focusManager)
            1 -> g0.g_2.a(focusManager)
            else -> g0.g_2.a(focusManager)
        }
    }
}
