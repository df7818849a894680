/*
 * Binds one ButtonType to a Function1, so the call can later be run as a no-argument Function0
 * that returns Unit.INSTANCE.
 */
package app.scoreboard.actions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ConsumerAction implements Function0<Unit> {
    public final int kind;
    public final Function1<? super ButtonType, ?> action;
    public final ButtonType item;

    public ConsumerAction(Function1<? super ButtonType, ?> action, ButtonType item, int kind) {
        this.kind = kind;
        this.action = action;
        this.item = item;
    }

    @Override
    public final Unit invoke() {
        // Every branch, the default included, calls action with item and returns Unit.INSTANCE. So
        // kind 0, 3 or any other value gives the same result, and the action's own return value is
        // ignored.
        switch (this.kind) {
            case 0:
                this.action.invoke(this.item);
                return Unit.INSTANCE;
            case 1:
                this.action.invoke(this.item);
                return Unit.INSTANCE;
            case 2:
                this.action.invoke(this.item);
                return Unit.INSTANCE;
            case 3:
                this.action.invoke(this.item);
                return Unit.INSTANCE;
            default:
                this.action.invoke(this.item);
                return Unit.INSTANCE;
        }
    }
}
