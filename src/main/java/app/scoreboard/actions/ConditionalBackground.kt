/*
 * Chains two calls onto a modifier: one with bgColor, then one with a StateAction around
 * clickAction.
 */
package app.scoreboard.actions

class ConditionalBackground(val bgColor: Long, val clickAction: P.a0_2) : (b0.r_2) -> b0.r_2 {
    override fun invoke(modifier: b0.r_2): b0.r_2 {
        return q7.k_2.G(q7.h_2.M(modifier, bgColor), StateAction(clickAction, 6))
    }
}
