/*
 * Keeps a P.a0_2 state, a P.e0_2 count and an index. Each invoke calls ScoreSlots.slot with them,
 * the first argument cast to P.m_2 and two flag values.
 */
package app.scoreboard.actions;

import slots.ScoreSlots;

public final class IndexedContentLambda implements S6.e_2 {
    public final P.a0_2 state;
    public final P.e0_2 count;
    public final int index;
    public final int flags;
    public final int changedFlags;

    public IndexedContentLambda(P.a0_2 state, P.e0_2 count, int index, int flags, int changedFlags) {
        this.state = state;
        this.count = count;
        this.index = index;
        this.flags = flags;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        P.m_2 currentComposer = (P.m_2) composer;
        ((Integer) changed).getClass();
        // flags gets bit 0 set before P.d_2.X, so 2 becomes 3. changedFlags is passed as stored.
        int i = P.d_2.X(this.flags | 1);
        int indexValue = this.index;
        int changedValue = this.changedFlags;
        ScoreSlots.slot(state, count, indexValue, currentComposer, i, changedValue);
        return F6.A_2.a;
    }
}
