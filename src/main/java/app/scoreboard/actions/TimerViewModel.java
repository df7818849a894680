/*
 * Drives a PeriodTimerTask on a java.util.Timer at a fixed rate, and exposes running, paused and
 * elapsedSeconds as snapshot state. start cancels any earlier Timer before scheduling a new one,
 * and stop and onCleared cancel it. onStart and onStop receive this object.
 */
package app.scoreboard.actions;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.lifecycle.ViewModel;
import java.util.List;
import java.util.Timer;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import model.Direction;

public final class TimerViewModel extends ViewModel {
    public int tickCount;
    public Timer timer;
    public final MutableState<Boolean> running;
    public final MutableIntState elapsedSeconds;
    public Direction mode;
    public int startSeconds;
    public boolean autoRestart;
    public int durationSeconds;
    public final MutableState<Boolean> paused;
    public List<? extends Number> laps;
    public double intervalSeconds;
    public Function1<Object, Object> onStart;
    public Function1<Object, Object> onStop;
    public Function1<Object, Object> onTick;
    public Function1<Object, Object> onReset;

    /**
     * Defaults are: running and paused FALSE, elapsed 0, mode Direction.Up, startSeconds 2,
     * autoRestart true, durationSeconds 60, empty laps, a 0.1 s interval, and MiscHandler
     * callbacks of kinds 7 to 10.
     */
    public TimerViewModel() {
        Boolean initial = Boolean.FALSE;
        this.running = SnapshotStateKt.mutableStateOf(initial, SnapshotStateKt.structuralEqualityPolicy());
        this.elapsedSeconds = SnapshotIntStateKt.mutableIntStateOf(0);
        this.mode = Direction.Up;
        this.startSeconds = 2;
        this.autoRestart = true;
        this.durationSeconds = 60;
        this.paused = SnapshotStateKt.mutableStateOf(initial, SnapshotStateKt.structuralEqualityPolicy());
        this.laps = CollectionsKt.emptyList();
        this.intervalSeconds = 0.1d;
        this.onStart = new MiscHandler(7);
        this.onStop = new MiscHandler(8);
        this.onTick = new MiscHandler(9);
        this.onReset = new MiscHandler(10);
    }

    /**
     * Saves elapsedSeconds into tickCount, then resets elapsedSeconds to 0 for mode ordinal 0 and
     * keeps it for ordinal 1; any other ordinal throws. Example: elapsed 42 with ordinal 0 leaves
     * tickCount 42 and elapsed 0.
     */
    public final void loadElapsed() {
        MutableIntState elapsed = this.elapsedSeconds;
        this.tickCount = elapsed.getIntValue();
        int ordinal = this.mode.ordinal();
        int value;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new kotlin.NoWhenBranchMatchedException();
            }
            value = this.tickCount;
        } else {
            value = 0;
        }
        elapsed.setIntValue(value);
    }

    public final boolean isRunning() {
        return ((Boolean) this.running.getValue()).booleanValue();
    }

    /**
     * running turns false before the Timer is cancelled. The field keeps the cancelled Timer, and
     * calling cancel on it again has no effect.
     */
    public final void stop() {
        setRunning(false);
        Timer t = this.timer;
        if (t != null) {
            t.cancel();
        }
        this.onStop.invoke(this);
    }

    public final void start() {
        setRunning(true);
        Timer t = this.timer;
        if (t != null) {
            t.cancel();
        }
        // The tick task runs at once, then every intervalSeconds.
        long periodMillis = (long) (this.intervalSeconds * 1000);
        // Example: intervalSeconds 0.1 gives 100 ms. The cast truncates, so an interval under
        // 0.001 s gives 0, and scheduleAtFixedRate then throws IllegalArgumentException after
        // running is already true.
        Timer newTimer = new Timer(false);
        newTimer.scheduleAtFixedRate(new PeriodTimerTask(this, this), 0L, periodMillis);
        this.timer = newTimer;
        this.onStart.invoke(this);
    }

    public final boolean isPaused() {
        return this.paused.getValue();
    }

    public final void setPaused(boolean z) {
        Boolean value = z;
        this.paused.setValue(value);
    }

    public final void setRunning(boolean z) {
        Boolean value = z;
        this.running.setValue(value);
    }

    /**
     * Cancelling lets the Timer's non-daemon thread end, but running is not reset and onStop is
     * not called.
     */
    @Override
    public final void onCleared() {
        super.onCleared();
        Timer t = this.timer;
        if (t != null) {
            t.cancel();
        }
    }
}
