/*
 * Steps a MutableIntState by one inside an IntRange and calls onChange only when the value moved.
 * kind picks the direction: 0 steps down and any other value steps up.
 */
package app.scoreboard.actions;

import androidx.compose.runtime.MutableIntState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.IntRange;

public final class CounterStepAction implements Function0<Unit> {
    public final int kind;
    public final MutableIntState value;
    public final IntRange range;
    public final Function0<?> onChange;

    public CounterStepAction(MutableIntState value, IntRange range, Function0<?> onChange, int kind) {
        this.kind = kind;
        this.value = value;
        this.range = range;
        this.onChange = onChange;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            // The value only drops while it is above range.first, and onChange runs only when it
            // moved. Example: with range.first = 0 and value 0, nothing happens.
            case 0: {
                MutableIntState current = this.value;
                if (current.getIntValue() > this.range.getFirst()) {
                    current.setIntValue(current.getIntValue() - 1);
                    this.onChange.invoke();
                }
                return Unit.INSTANCE;
            }
            // The value only rises while it is below range.last. Example: with range 1..5 and
            // value 3, it becomes 4 and onChange runs once; value 5 is left as it is and onChange
            // is not called.
            default: {
                MutableIntState current = this.value;
                if (current.getIntValue() < this.range.getLast()) {
                    current.setIntValue(current.getIntValue() + 1);
                    this.onChange.invoke();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
