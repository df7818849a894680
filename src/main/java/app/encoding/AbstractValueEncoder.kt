/*
 * Provides a kotlinx.serialization encoder base that is also its own composite encoder and refuses
 * every value unless a subclass overrides the matching method, plus a companion of unrelated
 * static helpers. Each element call first runs the onElement hook with the descriptor and index,
 * then forwards to the plain single-value method, so a subclass sees the element position before
 * its value. beginStructure returns the same instance, so nested objects and collections flow
 * through one encoder and share its state. The companion adds a least-squares fit of degree at
 * most two built on dot, and a Handler factory that branches on SDK level. It also holds a
 * composer-driven content renderer, an updater that clears and refills two sample windows, and a
 * lookup from sport keys to localized strings.
 */
package app.encoding

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.lanvobex.virtualscoreboard.MyApplication
import com.lanvobex.virtualscoreboard.R
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import kotlin.math.sqrt
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Encoder

/**
 * Encoder that rejects every value unless a subclass overrides the matching method.
 *
 * @param variant 0 makes [toString] return the simple class name and [hashCode] derive from it.
 */
@OptIn(ExperimentalSerializationApi::class)
abstract class AbstractValueEncoder(@JvmField val variant: Int) : Encoder, CompositeEncoder {

    /**
     * Null is rejected here directly, not through encodeNonSerializable, so its message differs. A
     * null value reaches encodeNull through the library's nullable path, so a subclass must
     * override this to write nulls.
     */
    override fun encodeNull(): Unit =
        throw SerializationException("'null' is not supported by default")

    /**
     * Every primitive is boxed and routed to encodeNonSerializable, so by default the exception
     * names the boxed runtime class; for example, encodeInt(5) reports class kotlin.Int.
     */
    override fun encodeBoolean(value: Boolean): Unit = encodeNonSerializable(value)
    override fun encodeByte(value: Byte): Unit = encodeNonSerializable(value)
    override fun encodeShort(value: Short): Unit = encodeNonSerializable(value)
    override fun encodeInt(value: Int): Unit = encodeNonSerializable(value)
    override fun encodeLong(value: Long): Unit = encodeNonSerializable(value)
    override fun encodeFloat(value: Float): Unit = encodeNonSerializable(value)
    override fun encodeDouble(value: Double): Unit = encodeNonSerializable(value)
    override fun encodeChar(value: Char): Unit = encodeNonSerializable(value)
    override fun encodeString(value: String): Unit = encodeNonSerializable(value)

    open override fun encodeEnum(
        enumDescriptor: SerialDescriptor,
        index: Int
    ) {
        // Only the ordinal index reaches encodeNonSerializable and the enum descriptor is dropped,
        // so an override that needs names must read enumDescriptor.getElementName(index) itself.
        encodeNonSerializable(index)
    }

    /**
     * Shared failure point for all primitives and enums; overriding this one method lets a
     * subclass accept every primitive kind in one place.
     */
    open fun encodeNonSerializable(value: Any): Unit =
        throw SerializationException("Non-serializable ${value::class} is not supported by ${this::class} encoder")

    /**
     * Inline classes are written through this same encoder, so their underlying value lands in the
     * ordinary primitive methods.
     */
    open override fun encodeInline(descriptor: SerialDescriptor): Encoder = this

    /**
     * Hook run before each element value with the containing descriptor and the element index; it
     * is empty by default, so position tracking is opt-in for subclasses.
     */
    open fun onElement(descriptor: SerialDescriptor, index: Int) {}

    /**
     * Returning true makes generated serializers write properties even when they still hold their
     * default value.
     */
    open override fun shouldEncodeElementDefault(descriptor: SerialDescriptor, index: Int): Boolean = true

    /**
     * Every typed element method follows the same two steps: report the position through
     * onElement, then write the value with the matching single-value method, which throws unless
     * overridden.
     */
    override fun encodeBooleanElement(descriptor: SerialDescriptor, index: Int, value: Boolean) {
        onElement(descriptor, index)
        encodeBoolean(value)
    }

    override fun encodeByteElement(descriptor: SerialDescriptor, index: Int, value: Byte) {
        onElement(descriptor, index)
        encodeByte(value)
    }

    override fun encodeShortElement(descriptor: SerialDescriptor, index: Int, value: Short) {
        onElement(descriptor, index)
        encodeShort(value)
    }

    override fun encodeIntElement(descriptor: SerialDescriptor, index: Int, value: Int) {
        onElement(descriptor, index)
        encodeInt(value)
    }

    override fun encodeLongElement(descriptor: SerialDescriptor, index: Int, value: Long) {
        onElement(descriptor, index)
        encodeLong(value)
    }

    override fun encodeFloatElement(descriptor: SerialDescriptor, index: Int, value: Float) {
        onElement(descriptor, index)
        encodeFloat(value)
    }

    override fun encodeDoubleElement(descriptor: SerialDescriptor, index: Int, value: Double) {
        onElement(descriptor, index)
        encodeDouble(value)
    }

    override fun encodeCharElement(descriptor: SerialDescriptor, index: Int, value: Char) {
        onElement(descriptor, index)
        encodeChar(value)
    }

    override fun encodeStringElement(descriptor: SerialDescriptor, index: Int, value: String) {
        onElement(descriptor, index)
        encodeString(value)
    }

    override fun encodeInlineElement(descriptor: SerialDescriptor, index: Int): Encoder {
        onElement(descriptor, index)
        // The inline encoder is chosen from the element's own descriptor, not the containing one;
        // an inline property at index 2 is encoded with descriptor.getElementDescriptor(2).
        return encodeInline(descriptor.getElementDescriptor(index))
    }

    override fun <T> encodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: SerializationStrategy<T>,
        value: T
    ) {
        onElement(descriptor, index)
        // Nested serializable values go back through encodeSerializableValue, which hands this
        // same instance to the nested serializer.
        encodeSerializableValue(serializer, value)
    }

    @ExperimentalSerializationApi
    open override fun <T : Any> encodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: SerializationStrategy<T>,
        value: T?
    ) {
        onElement(descriptor, index)
        // The position is reported before the null check inside encodeNullableSerializableValue,
        // so onElement runs even for elements that end up calling encodeNull.
        encodeNullableSerializableValue(serializer, value)
    }

    /**
     * No new encoder is created per structure; all fields of nested objects share this instance,
     * so the descriptor passed to onElement is what tells the nesting levels apart.
     */
    override fun beginStructure(descriptor: SerialDescriptor): CompositeEncoder = this

    /**
     * The collection size is ignored and a collection is treated like any other structure.
     */
    open override fun beginCollection(
        descriptor: SerialDescriptor,
        collectionSize: Int
    ): CompositeEncoder =
        beginStructure(descriptor)

    /**
     * Nothing to close, because beginStructure opened nothing new.
     */
    override fun endStructure(descriptor: SerialDescriptor) {}
    /**
     * The serializer drives the whole walk, calling back into the element and value methods of
     * this instance.
     */
    override fun <T> encodeSerializableValue(serializer: SerializationStrategy<T>, value: T) {
        serializer.serialize(this, value)
    }

    /**
     * With variant 0 the hash comes from the simple class name, so two instances of the same
     * subclass hash equally; any other variant keeps the identity hash from Any.
     */
    override fun hashCode(): Int =
        when (variant) {
            0 -> toString().hashCode()
            else -> super.hashCode()
        }

    override fun toString(): String =
        when (variant) {
            // For an anonymous subclass simpleName is null, and the !! turns that into a
            // NullPointerException when variant is 0.
            0 -> this::class.simpleName!!
            else -> super.toString()
        }

    companion object {
        @JvmStatic
        fun dot(a: FloatArray, b: FloatArray): Float {
            // Sums products over the indices of a only, so b must be at least as long as a and its
            // extra entries are ignored; for a = [1, 2] and b = [3, 4, 5] the result is 11.
            var s = 0f
            for (i in a.indices) s += a[i] * b[i]
            return s
        }

        /**
         * Fit a least-squares polynomial of degree at most 2 to the first [sampleCount] points.
         *
         * @param x x-coordinates.
         * @param y y-values to fit.
         * @param sampleCount number of points to use; must not be 0.
         * @param out output array receiving coefficients [c0, c1, ...]
         *            where the polynomial is c0 + c1*x + c2*x² + ...
         */
        @JvmStatic
        fun fitPolynomial(x: FloatArray, y: FloatArray, sampleCount: Int, out: FloatArray) {
            // A zero count first passes a message to p3.a_2.p and then throws
            // NullPointerException, so callers must reject empty input before calling.
            if (sampleCount == 0) {
                p3.a_2.p("At least one point must be provided")
                throw NullPointerException()
            }
            var degree = 2
            // The degree is capped by the number of points: one point gives degree 0 (a constant),
            // two give degree 1 (a line), and three or more give degree 2.
            if (2 >= sampleCount) {
                degree = sampleCount - 1
            }
            // This is the coefficient count; out needs at least this many slots, and any slots
            // beyond it are left untouched.
            val effectiveDimension = degree + 1

            // Build Vandermonde matrix A[j][i] = x[i]^j
            val A = Array(effectiveDimension) { FloatArray(sampleCount) }
            // Row j holds x[i] raised to j, built by repeated multiplication, so row 0 is all ones
            // and only the first sampleCount entries of x are read.
            for (i in 0 until sampleCount) {
                A[0][i] = 1f
                for (j in 1 until effectiveDimension) A[j][i] = A[j - 1][i] * x[i]
            }

            // Gram-Schmidt orthogonalization (modifies Q in place)
            val Q = Array(effectiveDimension) { FloatArray(sampleCount) }
            val R = Array(effectiveDimension) { FloatArray(effectiveDimension) }

            // Each q starts as a copy of row k, and projections are subtracted from the
            // already-reduced q, which is the modified form of Gram-Schmidt.
            for (k in 0 until effectiveDimension) {
                val q = Q[k]
                A[k].copyInto(q)
                for (j in 0 until k) {
                    val d = dot(q, Q[j])
                    for (i in 0 until sampleCount) q[i] -= d * Q[j][i]
                }
                var normSq = 0f
                for (i in 0 until sampleCount) normSq += q[i] * q[i]
                var norm = sqrt(normSq)
                // When x values repeat, a row can become linearly dependent and its reduced vector
                // nearly zero; clamping the norm keeps the scale finite instead of dividing by
                // zero.
                if (norm < 1e-6f) norm = 1e-6f // 0.000001
                val scale = 1f / norm
                for (i in 0 until sampleCount) q[i] *= scale

                // R holds the dot products of the normalized q with the original rows, and entries
                // left of the diagonal are zeroed, so R is upper triangular for the back
                // substitution.
                val r = R[k]
                for (j in 0 until effectiveDimension) {
                    r[j] = if (j < k) 0f else dot(q, A[j])
                }
            }

            // Solve R·c = Q^T·y (upper-triangular backward substitution)
            val v = FloatArray(effectiveDimension) { k -> dot(Q[k], y) }
            for (i in degree downTo 0) {
                var sum = v[i]
                // Coefficients above i are already in out, because the loop fills them from the
                // highest degree down.
                for (j in degree downTo i + 1) sum -= R[i][j] * out[j]
                out[i] = sum / R[i][i]
            }
        }

        @JvmStatic
        suspend fun A0.m_2.applyIfEnabled(dadosEntrada: h0.d_2) {
            // Nothing happens unless the flag a_3.y on the receiver, viewed as b0.q_2, is set; the
            // coordinates from A0.g_2.s are taken only after that check.
            if ((this as b0.q_2).a_3.y) {
                val coordinates = A0.g_2.s(this)
                val parent: z.a_2?
                if (!(this as b0.q_2).a_3.y) {
                    parent = null
                } else {
                    // A lookup through A0.g_2.j with key z.i_2.B is tried first; if it yields
                    // null, z.j_2 builds a fallback from the receiver, so parent is non-null
                    // whenever the flag holds.
                    val found = A0.g_2.j(this, z.i_2.B) as z.a_2?
                    parent = found ?: z.j_2(this)
                }
                if (parent != null) {
                    // The same coordinates go in both directly and inside the A0.H value built
                    // with tag 22 and dadosEntrada.
                    parent.T(coordinates, A0.H(22, dadosEntrada, coordinates))
                }
            }
        }

        @JvmStatic
        fun b0.r_2.clickableModifier(
            onClick: () -> Unit
        ): b0.r_2 {
            // onClick is wrapped in B6.C_2 with tag 5 and passed, together with the receiver, to
            // b0.a_2.a, whose result is returned as the new b0.r_2.
            return b0.a_2.a(this, B6.C_2(onClick, 5))
        }

        @JvmStatic
        fun renderContent(content: X.b_2, composer: P.m_2, changed: Int) {
            // The composer is cast to P.q_2 so its members can be called; any other composer type
            // makes this cast throw ClassCastException.
            val composerImpl = composer as P.q_2
            composerImpl.T(674185128)
            // The low two bits of changed decide the skip: with changed = 6, 6 and 3 equals 2, so
            // if x() also returns true only L() runs and the body is not rebuilt; changed = 7
            // gives 3 and always rebuilds.
            if ((changed and 3) == 2 && composerImpl.x()) {
                composerImpl.L()
            } else {
                // The single key is the registry read through registryLocal, so the remembered
                // holder is tied to that registry value.
                val keys = arrayOfNulls<Any>(1)
                val registryLocal = Y.m_2.a
                val registry = composerImpl.k(registryLocal) as Y.k_2?
                keys[0] = registry
                val saverSave = x.T_2.a
                val saverRestore = x.S_2(registry, 1)
                // The saver pairs the save side x.T_2.a with a restore side x.S_2 bound to the
                // current registry, combined by O0.V_2 with tag 13.
                val saver = O0.V_2(13, saverSave, saverRestore)
                val registryChanged = composerImpl.h(registry)
                var init = composerImpl.G()
                // Recreate the initializer when the registry changed or nothing is remembered yet
                if (registryChanged || init === P.l_2.a) {
                    init = Y.b_2(registry, 16)
                    composerImpl.b0(init)
                }
                // J6.f_2.O receives the keys, the saver and the initializer; its result is cast to
                // x.U_2 and used both as the value provided for registryLocal and inside the
                // B0.a0_2 content wrapper.
                val holder = J6.f_2.O(keys, saver, init as () -> Any?, composerImpl, 0, 4) as x.U_2
                P.d_2.a(
                    registryLocal.a(holder),
                    X.c_2.c(1863926504, B0.a0_2(13, holder, content), composerImpl),
                    composerImpl,
                    56
                )
            }
            // This runs on both the skip path and the full path; when r() returns a scope, its d
            // field is set to an L.g_2 wrapper of content and changed with tag 4.
            val scope = composerImpl.r()
            if (scope != null) {
                scope.d = L.g_2(content, changed, 4)
            }
        }

        @JvmStatic
        fun updateSlidingWindow(
            firstThreadMonitor: v0.c_2,
            otherThreadMonitors: u0.r_2
        ) {
            // receiveCohort from u0.p_2.a decides whether both windows are emptied first: their
            // arrays c are cleared by G6.j_2.a0, their counts b reset to 0 and the stored time a
            // zeroed.
            val receiveCohort = u0.p_2.a(otherThreadMonitors)
            val currentCohortLockWaits = firstThreadMonitor.c as v0.b_2
            val currentCohortGs = firstThreadMonitor.b as v0.b_2

            // Clear both sample windows
            if (receiveCohort) {
                G6.j_2.a0(currentCohortGs.c as Array<v0.a_2?>)
                currentCohortGs.b = 0
                G6.j_2.a0(currentCohortLockWaits.c as Array<v0.a_2?>)
                currentCohortLockWaits.b = 0
                firstThreadMonitor.a = 0L
            }

            // released from u0.p_2.c gates both the refill below and the gap check further down.
            val released = u0.p_2.c(otherThreadMonitors)
            val timeMs = otherThreadMonitors.b
            // Add the historical samples, then the current position
            if (!released) {
                val history = otherThreadMonitors.k ?: emptyList()
                for (i in 0 until history.size) {
                    val sample = history[i] as u0.e_2
                    val sampleTimeMs = sample.a
                    val samplePosition = sample.c
                    currentCohortGs.a(h0.c_2.d(samplePosition), sampleTimeMs)
                    currentCohortLockWaits.a(h0.c_2.e(samplePosition), sampleTimeMs)
                }
                val position = otherThreadMonitors.l
                currentCohortGs.a(h0.c_2.d(position), timeMs)
                currentCohortLockWaits.a(h0.c_2.e(position), timeMs)
            }
            // Clear again when more than 40 ms passed since the previous event
            if (u0.p_2.c(otherThreadMonitors) && timeMs - firstThreadMonitor.a > 40L) {
                G6.j_2.a0(currentCohortGs.c as Array<v0.a_2?>)
                currentCohortGs.b = 0
                G6.j_2.a0(currentCohortLockWaits.c as Array<v0.a_2?>)
                currentCohortLockWaits.b = 0
                firstThreadMonitor.a = 0L
            }
            // The current time is stored on every call, so the next call measures its gap from
            // this event.
            firstThreadMonitor.a = timeMs
        }

        @JvmStatic
        fun createHandler(looper: Looper): Handler {
            // From SDK 28 the work is handed to i.b_2.b; older levels build the Handler through
            // reflection.
            if (Build.VERSION.SDK_INT >= 28) {
                return i.b_2.b(looper)
            } else {
                try {
                    // The three-argument constructor is looked up by its exact parameter types,
                    // and it is called with a null callback and true for the boolean.
                    val handlerConstructor: Constructor<Handler> =
                        Handler::class.java
                            .getDeclaredConstructor(
                                Looper::class.java,
                                Handler.Callback::class.java,
                                Boolean::class.javaPrimitiveType as Class<*>
                            )
                    return handlerConstructor.newInstance(looper, null, true) as Handler
                } catch (e: NoSuchMethodException) {
                    Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                    return Handler(looper)
                } catch (e: InstantiationException) {
                    Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                    return Handler(looper)
                } catch (e: IllegalAccessException) {
                    Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                    return Handler(looper)
                } catch (e: InvocationTargetException) {
                    // An exception thrown inside the constructor is unwrapped: RuntimeException
                    // and Error causes are rethrown as they are, and any other cause is wrapped in
                    // a new RuntimeException.
                    val cause = e.cause
                    if (cause is RuntimeException) {
                        throw cause
                    } else if (cause is Error) {
                        throw cause
                    } else {
                        throw RuntimeException(cause)
                    }
                }
            }
        }

        /**
         * Resolve um ID de esporte para label traduzido.
         */
        @JvmStatic
        fun getSportLabel(key: String): String {
            // Strings come from the context returned by MyApplication.appContext, so callers need
            // not pass a Context.
            val context: Context = MyApplication.appContext()
            // Matching is exact and case sensitive, so an unknown key such as "Soccer" is returned
            // unchanged. Several keys share one resource: every key ending in _overtime uses
            // score_extra_overtime, and keys ending in _time, _halfTime, _periodTime or
            // _quarterTime use score_extra_period_time.
            return when (key) {
                "basketball" -> context.getString(R.string.score_sport_basketball)
                "soccer" -> context.getString(R.string.score_sport_soccer)
                "volleyball" -> context.getString(R.string.score_sport_volleyball)
                "tennis" -> context.getString(R.string.score_sport_tennis)
                "badminton" -> context.getString(R.string.score_sport_badminton)
                "beachtennis" -> context.getString(R.string.score_sport_beach_tennis)
                "handball" -> context.getString(R.string.score_sport_handball)
                "tabletennis" -> context.getString(R.string.score_sport_table_tennis)
                "squash" -> context.getString(R.string.score_sport_squash)
                "padel" -> context.getString(R.string.score_sport_padel)
                "futsal" -> context.getString(R.string.score_sport_futsal)
                "futevolei" -> context.getString(R.string.score_sport_footvolley)
                "pickleball" -> context.getString(R.string.score_sport_pickleball)
                "truco" -> context.getString(R.string.score_sport_truco)
                "bocce" -> context.getString(R.string.score_sport_bocce)
                "poker" -> context.getString(R.string.score_sport_poker)
                "cricket" -> context.getString(R.string.score_sport_cricket)
                "basketball_overtime" -> context.getString(R.string.score_extra_overtime)
                "volleyball_pointsPerSet" -> context.getString(R.string.score_extra_points_per_set)
                "cricket_overs" -> context.getString(R.string.score_extra_overs)
                "cricket_outs" -> context.getString(R.string.score_extra_outs)
                "football_periodTime" -> context.getString(R.string.score_extra_period_time)
                "futsal_halfTime" -> context.getString(R.string.score_extra_period_time)
                "futsal_overtime" -> context.getString(R.string.score_extra_overtime)
                "cornhole" -> context.getString(R.string.score_sport_cornhole)
                "cornhole_pointsPerGame" -> context.getString(R.string.score_extra_points_per_game)
                "boxing" -> context.getString(R.string.score_sport_boxing)
                "boxing_time" -> context.getString(R.string.score_extra_period_time)
                "wrestling" -> context.getString(R.string.score_sport_wrestling)
                "wrestling_time" -> context.getString(R.string.score_extra_period_time)
                "judo" -> context.getString(R.string.score_sport_judo)
                "judo_overtime" -> context.getString(R.string.score_extra_overtime)
                "judo_time" -> context.getString(R.string.score_extra_period_time)
                "karate" -> context.getString(R.string.score_sport_karate)
                "karate_overtime" -> context.getString(R.string.score_extra_overtime)
                "karate_time" -> context.getString(R.string.score_extra_period_time)
                "lacrosse" -> context.getString(R.string.score_sport_lacrosse)
                "lacrosse_overtime" -> context.getString(R.string.score_extra_overtime)
                "lacrosse_periodTime" -> context.getString(R.string.score_extra_period_time)
                "hockey" -> context.getString(R.string.score_sport_hockey)
                "hockey_overtime" -> context.getString(R.string.score_extra_overtime)
                "hockey_periodTime" -> context.getString(R.string.score_extra_period_time)
                "rugby" -> context.getString(R.string.score_sport_rugby)
                "rugby_overtime" -> context.getString(R.string.score_extra_overtime)
                "rugby_periodTime" -> context.getString(R.string.score_extra_period_time)
                "kabaddi" -> context.getString(R.string.score_sport_kabaddi)
                "kabaddi_periodTime" -> context.getString(R.string.score_extra_period_time)
                "netball" -> context.getString(R.string.score_sport_netball)
                "netball_overtime" -> context.getString(R.string.score_extra_overtime)
                "netball_quarterTime" -> context.getString(R.string.score_extra_period_time)
                "australianfootball" -> context.getString(R.string.score_sport_aussie_rules)
                "australianfootball_overtime" -> context.getString(R.string.score_extra_overtime)
                "australianfootball_periodTime" -> context.getString(R.string.score_extra_period_time)
                "rinkhockey" -> context.getString(R.string.score_sport_rinkhockey)
                "rinkhockey_overtime" -> context.getString(R.string.score_extra_overtime)
                "rinkhockey_periodTime" -> context.getString(R.string.score_extra_period_time)
                "waterpolo" -> context.getString(R.string.score_sport_waterpolo)
                "waterpolo_overtime" -> context.getString(R.string.score_extra_overtime)
                "waterpolo_periodTime" -> context.getString(R.string.score_extra_period_time)
                "curling" -> context.getString(R.string.score_sport_curling)
                "curling_numberOfEnds" -> context.getString(R.string.score_extra_number_of_ends)
                "goalball" -> context.getString(R.string.score_sport_goalball)
                "goalball_overtime" -> context.getString(R.string.score_extra_overtime)
                "goalball_time" -> context.getString(R.string.score_extra_period_time)
                "handball_overtime" -> context.getString(R.string.score_extra_overtime)
                "handball_halfTime" -> context.getString(R.string.score_extra_period_time)
                "baseball" -> context.getString(R.string.score_sport_baseball)
                "baseball_innings" -> context.getString(R.string.score_extra_innings)
                "football_playclock_button1" -> context.getString(R.string.score_extra_playclock_1)
                "football_playclock_button2" -> context.getString(R.string.score_extra_playclock_2)
                "basketball_shotclock_button1" -> context.getString(R.string.score_extra_shotclock_1)
                "basketball_shotclock_button2" -> context.getString(R.string.score_extra_shotclock_2)
                "baseball_pitchclock_button1" -> context.getString(R.string.score_extra_pitchclock_1)
                "baseball_pitchclock_button2" -> context.getString(R.string.score_extra_pitchclock_2)
                "football" -> context.getString(R.string.score_sport_football)
                "soccer_overtime" -> context.getString(R.string.score_extra_overtime)
                "soccer_halfTime" -> context.getString(R.string.score_extra_period_time)
                "basketball_quarterTime" -> context.getString(R.string.score_extra_period_time)
                "basketball_numPeriods" -> context.getString(R.string.score_extra_num_periods)
                "badminton_pointsPerSet" -> context.getString(R.string.score_extra_points_per_set)
                "pickleball_pointsPerMatch" -> context.getString(R.string.score_extra_points_per_match)
                "tennis_tiebreak" -> context.getString(R.string.score_extra_tiebreak)
                "tennis_gamesPerSet" -> context.getString(R.string.score_extra_games_per_set)
                "padel_tiebreak" -> context.getString(R.string.score_extra_tiebreak)
                "padel_gamesPerSet" -> context.getString(R.string.score_extra_games_per_set)
                "beachtennis_tiebreak" -> context.getString(R.string.score_extra_tiebreak)
                "beachtennis_gamesPerSet" -> context.getString(R.string.score_extra_games_per_set)
                "beachtennis_matchTiebreak" -> context.getString(R.string.score_extra_match_tiebreak)
                "futevolei_pointsPerSet" -> context.getString(R.string.score_extra_points_per_set)
                "squash_pointsPerSet" -> context.getString(R.string.score_extra_points_per_set)
                "tabletennis_pointsPerSet" -> context.getString(R.string.score_extra_points_per_set)
                "volleyball_tiebreak" -> context.getString(R.string.score_extra_tiebreak)
                "bocce_pointsPerMatch" -> context.getString(R.string.score_extra_points_per_match)
                "truco_pointsPerMatch" -> context.getString(R.string.score_extra_points_per_match)
                "poker_time" -> context.getString(R.string.score_extra_period_time)
                "poker_timeBankCard" -> context.getString(R.string.score_extra_time_bank_period)
                "chess" -> context.getString(R.string.score_sport_chess)
                "chess_time" -> context.getString(R.string.score_extra_period_time)
                else -> key
            }
        }
    }
}
