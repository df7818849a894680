/*
 * Registers a value listener tied to a scope and a binding. createListener wraps a ScopedListener
 * in ErrorListener and then EventCallback, and withContext copies the registration with a new
 * context.
 */
package registration

data class ValueEventRegistration(
    private val scope: ListenerScope,
    private val binding: ValueBinding,
    override val context: RegistrationContext,
) : EventRegistration() {
    override fun createListener(
        arg: ListenerArg,
        registrationContext: RegistrationContext
    ): EventCallback = EventCallback(
        this,
        ErrorListener(
            ScopedListener(scope, registrationContext.value),
            arg.binding
        )
    )

    /**
     * Only the binding decides sameness, so two registrations that differ just in scope or context
     * still match.
     */
    override fun isSameBinding(other: EventRegistration): Boolean = when {
        other !is ValueEventRegistration -> false
        else -> other.binding == binding
    }

    override fun reportError(error: RegistrationError) {
        // Errors are not forwarded by this registration.
    }

    override fun supports(kind: Int): Boolean = kind == 5

    override fun withContext(context: RegistrationContext): EventRegistration =
        copy(context = context)

    /**
     * This mixes binding, scope and context, the same three properties the generated equals
     * compares.
     */
    override fun hashCode(): Int =
        (binding.hashCode() * 31 + scope.hashCode()) * 31 + context.hashCode()

    override fun toString(): String = "ValueEventRegistration"
}
