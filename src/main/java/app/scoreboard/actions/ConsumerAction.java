package app.scoreboard.actions;

/**
 * Every kind does the same thing: it passes item to action. Kind only tells instances apart.
 */
public final class ConsumerAction implements S6.a_2 {
    public final int kind;
    public final S6.c_2 action;
    public final ButtonType item;

    public ConsumerAction(S6.c_2 action, ButtonType item, int kind) {
        this.kind = kind;
        this.action = action;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        // Adding behaviour for one kind needs its own case here, because default covers everything
        // else.
        switch (this.kind) {
            case 0:
                this.action.invoke(this.item);
                return F6.A_2.a;
            case 1:
                this.action.invoke(this.item);
                return F6.A_2.a;
            case 2:
                this.action.invoke(this.item);
                return F6.A_2.a;
            case 3:
                this.action.invoke(this.item);
                return F6.A_2.a;
            default:
                this.action.invoke(this.item);
                return F6.A_2.a;
        }
    }
}
