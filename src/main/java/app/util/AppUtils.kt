/*
 * Gathers static helpers into one companion: capacity, index and clamping checks, character and
 * markdown-link scanning over a Scanner, auth-factor and ad-topics conversion, permission and
 * app-op checks, StrictMode relaxation, and several composable UI builders for the scoreboard
 * screens. The composables follow one protocol on ComposerImpl: open a restart group, fold
 * per-argument change flags into a dirty mask, and skip when nothing changed; otherwise they
 * remember callbacks, emit layout nodes, close every group in reverse order and register a restart
 * block with the same arguments. Shared state is limited to the instant-app cache fields, guarded
 * by isInstantApp2's lock, and FirebaseSync.started, which several composables read to hide or
 * disable their controls.
 */
package app.util

import app.ads.FirebaseSync

import android.adservices.topics.GetTopicsResponse
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.PorterDuffColorFilter
import android.os.Binder
import android.os.Build
import android.os.Process
import android.os.StrictMode
import android.text.TextUtils
import android.view.inputmethod.ExtractedText
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.datastore.preferences.protobuf.z_2
import auth.MultiFactorInfo
import auth.PhoneMultiFactorInfo
import auth.TotpMultiFactorInfo
import cache.SharedCache
import colors.ColorMath
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.ads.zzbtv
import com.google.android.gms.internal.firebase_auth_api.zzagz
import com.lanvobex.virtualscoreboard.MyApplication
import common.CommonUi
import compat.AppOpsCompat
import controls.Controls
import core.Failure
import core.UnitValue
import density.Density
import density.DensityImpl
import dimens.Dimens
import font.FontInterceptor
import font.FontResolver
import font.FontWeights
import font.WeightAdjustment
import functions.Callback0
import functions.Callback1
import functions.Callback2
import geometry.Offset
import geometry.OffsetStability
import gestures.ClickModifiers
import gestures.GestureModifiers
import graphics.BlendFilterFactory
import graphics.Color
import graphics.ColorFilter
import graphics.GraphicsHelpers
import graphics.ImageBitmap
import graphics.Paint
import handles.SelectionHandles
import image.ImageMeasurePolicy
import image.ImageRestart
import input.TextFieldValue
import java.util.Objects
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.l_2
import lambdas.ContextAction
import lambdas.PairRestart
import lambdas.SingleRestart
import lambdas.TeamScoreRowRestart
import layout.Arrangements
import layout.BoxPolicies
import layout.ColumnPolicies
import layout.RowPolicies
import layout.RowScopeInstance
import layout.Spacers
import loader.ContextLoader
import logging.Logger
import markdown.Scanner
import material.Texts
import measure.ContentScale
import measure.ContentScales
import messages.Messages
import misc.Helpers
import model.Player
import painter.Painter
import picker.DragInput
import picker.PickerController
import picker.PositionCallback
import picker.PositionUpdate
import picker.SizeListener
import picker.SliderDraw
import picker.SliderRestart
import picker.TapInput
import platform.CompositionLocals
import pointer.PointerInput
import ranges.FloatSpan
import ranges.IntSpan
import ranges.LongSpan
import ranges.SteppedIntSpan
import resources.PainterResources
import runtime.Composer
import runtime.ComposerCompanion
import runtime.ComposerImpl
import runtime.EmptyMarker
import runtime.MutableIntState
import runtime.MutableIntStateImpl
import runtime.MutableState
import runtime.RuntimeHelpers
import runtime.State
import selection.HandleDragInput
import selection.HandleDragObserver
import selection.HandlePositionProvider
import selection.HandleRestart
import selection.OffsetProvider
import selection.SelectionManager
import semantics.DescriptionBlock
import semantics.SemanticsModifiers
import series.BestOf
import shapes.RoundedShapes
import strutil.Strings
import style.TextAlign
import style.TextDirection
import text.TextRanges
import textfield.TextDragObserver
import theme.AppColors
import topics.EncryptedTopicInfo
import topics.TopicInfo
import topics.TopicsResult
import typography.AppFonts
import ui.Alignment
import ui.Alignments
import ui.ComposedModifiers
import ui.Modifier
import ui.ModifierCompanion
import uinode.UiNodeCompanion
import viewmodel.BestOfViewModel
import viewmodel.Direction
import viewmodel.DirectionAction
import viewmodel.DirectionViewModel
import viewmodel.GridEditViewModel
import viewmodel.Orientation
import viewmodel.PeriodViewModel
import viewmodel.PlayerCellGesture
import viewmodel.PlayerCellRestart
import viewmodel.Side
import viewmodel.SizeTracker
import viewmodel.SliderLayer
import viewmodel.SliderOptions
import viewmodel.TeamScoreAction
import viewmodel.TeamScoreViewModel
import app.scoreboard.actions.TimerViewModel

/**
 * Holds every helper as a JVM static on its companion; subclasses only supply the two abstract
 * parsing members at the end.
 */
abstract class AppUtils {

    companion object {

        /**
         * Application context whose instant-app answer sits in instantAppCache; isInstantApp2
         * compares it by identity to decide whether that answer still applies.
         */
        @JvmField
        var cachedFeature: Context? = null

        /**
         * Last instant-app answer, or null when nothing is cached or a lookup is in progress;
         * written only inside the synchronized isInstantApp2.
         */
        @JvmField
        var instantAppCache: Boolean? = null

        @JvmField
        var sharedCache: SharedCache? = null

        /**
         * Returns the capacity a growing array should move to, given its current capacity and the
         * size it must at least hold.
         */
        @JvmStatic
        fun calculateNewCapacity(oldCapacity: Int, minCapacity: Int): Int {
            // A negative minCapacity can only come from a caller's size arithmetic wrapping past
            // Int.MAX_VALUE, so it is rejected instead of clamped.
            if (minCapacity < 0) throw AssertionError("cannot store more than MAX_VALUE elements")
            // Grows by one and a half plus one: oldCapacity 10 gives 10 + 5 + 1 = 16.
            var newCapacity = oldCapacity + (oldCapacity shr 1) + 1
            if (newCapacity < minCapacity) {
                // When the growth step is still short, rounds minCapacity up to a power of two:
                // oldCapacity 10 and minCapacity 40 give highestOneBit(39) = 32, shifted to 64.
                // Subtracting one first keeps an exact power in place, so 32 gives
                // highestOneBit(31) = 16, shifted to 32.
                newCapacity = Integer.highestOneBit(minCapacity - 1) shl 1
            }
            // Both the growth sum and the shift can wrap negative for very large inputs; a
            // negative result becomes Int.MAX_VALUE.
            return if (newCapacity < 0) Int.MAX_VALUE else newCapacity
        }

        /**
         * Looks up the platform's emoji consistency set through reflection, so the code still runs
         * where that class is absent; any Throwable, a null result, or any element that is not an
         * IntArray yields an empty set instead.
         */
        @JvmStatic
        fun loadEmojiConsistencySet(): Set<*> = try {
            // invoke(null) because the looked-up method is static; a null return short-circuits to
            // the empty set.
            val invoke = Class.forName("android.text.EmojiConsistency")
                .getMethod("getEmojiConsistencySet")
                .invoke(null) ?: return emptySet<IntArray>()
            val set = invoke as Set<*>
            // A single non-IntArray element discards the whole set rather than filtering it, so
            // callers get either every entry or none.
            if (set.any { it !is IntArray }) emptySet<IntArray>() else set
        } catch (_: Throwable) {
            emptySet<IntArray>()
        }

        /**
         * Maps a numeric status code to its constant name for logs; codes without a case, such as
         * 1 or 9, come back as text like "unknown status code: 9" instead of throwing.
         */
        @JvmStatic
        fun statusCodeToString(code: Int): String = when (code) {
            -1 -> "SUCCESS_CACHE"
            0 -> "SUCCESS"
            2 -> "SERVICE_VERSION_UPDATE_REQUIRED"
            3 -> "SERVICE_DISABLED"
            4 -> "SIGN_IN_REQUIRED"
            5 -> "INVALID_ACCOUNT"
            6 -> "RESOLUTION_REQUIRED"
            7 -> "NETWORK_ERROR"
            8 -> "INTERNAL_ERROR"
            10 -> "DEVELOPER_ERROR"
            13 -> "ERROR"
            14 -> "INTERRUPTED"
            15 -> "TIMEOUT"
            16 -> "CANCELED"
            17 -> "API_NOT_CONNECTED"
            18 -> "DEAD_CLIENT"
            19 -> "REMOTE_EXCEPTION"
            20 -> "CONNECTION_SUSPENDED_DURING_CALL"
            21 -> "RECONNECTION_TIMED_OUT_DURING_UPDATE"
            22 -> "RECONNECTION_TIMED_OUT"
            else -> "unknown status code: $code"
        }

        @JvmStatic
        @Synchronized
        fun isInstantApp2(context: Context): Boolean {
            val app = context.applicationContext
            val prev = cachedFeature
            // Reuses the cached answer only when the very same application context object (===
            // identity) asked last and an answer is stored.
            if (prev != null && prev === app && instantAppCache != null) return instantAppCache!!
            // Cleared before the lookup, so if isInstantApp throws, instantAppCache stays null and
            // the next call asks the package manager again.
            instantAppCache = null
            val instant = app.packageManager.isInstantApp
            instantAppCache = instant
            cachedFeature = app
            return instant
        }

        /**
         * Classifies a code point by its Unicode general category: true for the seven punctuation
         * categories, so '-' and '"' count, while symbols such as '$' or '+' return false.
         */
        @JvmStatic
        fun isPunctuationType(type: Int): Boolean = when (Character.getType(type)) {
            Character.CONNECTOR_PUNCTUATION.toInt(),
            Character.DASH_PUNCTUATION.toInt(),
            Character.END_PUNCTUATION.toInt(),
            Character.FINAL_QUOTE_PUNCTUATION.toInt(),
            Character.INITIAL_QUOTE_PUNCTUATION.toInt(),
            Character.OTHER_PUNCTUATION.toInt(),
            Character.START_PUNCTUATION.toInt() -> true
            else -> false
        }

        /**
         * Tells whether the selection handle's position lies inside the visible bounds of the
         * selection's layout; positions exactly on an edge count as inside.
         */
        @JvmStatic
        fun isInsideBounds(info: SelectionManager, isEditing: Boolean): Boolean {
            // No state or no layout coordinates means nothing is laid out yet, so the handle is
            // reported as outside.
            val rect = info.state?.layoutCoordinates()?.let { Helpers.visibleBounds(it) } ?: return false
            val position = info.handlePosition(isEditing)
            val x = Offset.x(position)
            // x is checked first; when it is out of range, y is never read.
            if (!(rect.left <= x && x <= rect.right)) return false
            val y = Offset.y(position)
            return rect.top <= y && y <= rect.bottom
        }

        /**
         * Alternates characters from the two strings, starting with string1: "ace" and "bd" give
         * "abcde", "ab" and "cd" give "acbd", two empty strings give "".
         */
        @JvmStatic
        fun interleave(string1: String, string2: String): String {
            // string1 must be the same length or exactly one longer, since only string1's indices
            // drive the loop; "a" with "bc" fails here instead of dropping 'c'.
            require(string1.length - string2.length in 0..1) { "Invalid input received" }
            val stringBuilder = StringBuilder(string1.length + string2.length)
            for (i in string1.indices) {
                stringBuilder.append(string1[i])
                // Guards the last step when string1 is one longer and string2 has no character
                // left at index i.
                if (string2.length > i) stringBuilder.append(string2[i])
            }
            return stringBuilder.toString()
        }

        /**
         * Treats originalDuration as a packed Color and multiplies its alpha by scale through
         * Color.copyAlpha; a NaN scale or any scale of 1 or more returns the input unchanged,
         * while 0.5 on a color with alpha 0.8 gives alpha 0.4.
         */
        @JvmStatic
        fun scaleLong(scale: Float, originalDuration: Long): Long =
            if (scale.isNaN() || scale >= 1f) originalDuration
            else Color.copyAlpha(scale * Color.alpha(originalDuration), originalDuration)

        /**
         * Consumes a link destination from the scanner and reports whether it is well formed, in
         * one of two forms: wrapped in angle brackets, or bare with nested parentheses. A scanner
         * with nothing left is invalid.
         */
        @JvmStatic
        fun isValidLinkDestination(subject: Scanner): Boolean {
            if (!subject.hasNext()) return false

            // Angle-bracket form: takes characters up to the closing '>', which is consumed on
            // success.
            if (subject.consume('<')) {
                while (subject.hasNext()) {
                    val c = subject.peek()
                    // A newline or another unescaped '<' makes the bracketed form invalid; running
                    // out of input before '>' also fails, below the loop.
                    if (c == '\n' || c == '<') return false
                    if (c == '>') {
                        subject.next()
                        return true
                    }
                    // A backslash is consumed, and the character after it is consumed too when it
                    // is ASCII punctuation, so "\>" does not close the destination.
                    if (c == '\\') {
                        subject.next()
                        val c2 = subject.peek()
                        if (c2 in "[\\]^_`{|}~") {
                            subject.next()
                        } else if (c2 in "!\"#\$%&'()*+,-./:;<=>?@") {
                            subject.next()
                        }
                    } else {
                        subject.next()
                    }
                }
                return false
            } else {
                // Bare form: nestedParenCount tracks open '(' and isStart stays true until a
                // character has been taken, which lets an empty destination be rejected.
                var nestedParenCount = 0
                var isStart = true

                while (subject.hasNext()) {
                    val c = subject.peek()
                    // A space ends the destination without being consumed; the result is valid
                    // only if something came before it.
                    if (c == ' ') return !isStart
                    if (c == '\\') {
                        subject.next()
                        val c2 = subject.peek()
                        // A backslash before a non-punctuation character is kept as a literal
                        if (c2 in "!\"#\$%&'()*+,-./:;<=>?@[\\]^_`{|}~") {
                            subject.next()
                        }
                    } else if (c == '(') {
                        // The 33rd unclosed '(' makes the destination invalid at once.
                        nestedParenCount++
                        if (nestedParenCount > 32) return false
                        subject.next()
                    } else if (c == ')') {
                        // A ')' with no open '(' ends the destination without consuming it, so the
                        // caller can read it as the link's closing parenthesis: "a(b))" stops at
                        // the second ')'.
                        if (nestedParenCount == 0) return true
                        nestedParenCount--
                        subject.next()
                    } else if (Character.isISOControl(c)) {
                        // Control characters end the destination the same way a space does.
                        return !isStart
                    } else {
                        subject.next()
                    }
                    // Cleared after every step, including escapes and parentheses, so any consumed
                    // character makes a later stop valid.
                    isStart = false
                }
            }
            // Reaching the end of input in the bare form returns true even with parentheses still
            // open: "a(b" counts as valid.
            return true
        }

        /**
         * Scans link label text up to the closing ']', which it leaves unconsumed; an unescaped
         * '[' makes the label invalid, while escaped brackets such as "\[" are skipped as content.
         */
        @JvmStatic
        fun isValidLinkLabel(subject: Scanner): Boolean {
            while (subject.hasNext()) {
                val c = subject.peek()
                when (c) {
                    '[' -> return false
                    ']' -> return true
                    '\\' -> {
                        subject.next()
                        val c2 = subject.peek()
                        if (c2 in "!\"#\$%&'()*+,-./:;<=>?@[\\]^_`{|}~") {
                            subject.next()
                        }
                    }
                    else -> subject.next()
                }
            }
            // Running out of input without meeting ']' also returns true, so the result alone does
            // not show that the closing bracket was found.
            return true
        }

        /**
         * Advances to terminator without consuming it, skipping backslash escapes of ASCII
         * punctuation so an escaped terminator does not stop the scan.
         */
        @JvmStatic
        fun skipUntilChar(subject: Scanner, terminator: Char): Boolean {
            while (subject.hasNext()) {
                val c = subject.peek()
                when {
                    c == '\\' -> {
                        subject.next()
                        val c2 = subject.peek()
                        if (c2 in "!\"#\$%&'()*+,-./:;<=>?@[\\]^_`{|}~") {
                            subject.next()
                        }
                    }
                    c == terminator -> return true
                    // Only when the terminator is ')' does an unescaped '(' stop the scan with
                    // false; for any other terminator '(' is ordinary text.
                    terminator == ')' && c == '(' -> return false
                    else -> subject.next()
                }
            }
            // End of input returns true, the same as finding the terminator.
            return true
        }

        /**
         * Copies the span's bounds with a new step size, keeping its direction: a span from 10
         * down to 1 with step -1 and withStep(3) gives SteppedIntSpan(10, 1, -3).
         */
        @JvmStatic
        fun IntSpan.withStep(step: Int): SteppedIntSpan {
            require(step > 0) { "Step must be positive, was: $step." }
            // The receiver's own step decides the sign; the argument only supplies the magnitude,
            // which must be positive.
            val actualStep = if (this.step <= 0) -step else step
            return SteppedIntSpan(first, last, actualStep)
        }

        /**
         * Counterpart of toFailure: rethrows the exception a Failure wraps, and returns normally
         * for any other value, null included.
         */
        @JvmStatic
        fun throwOnFailure(result: Any?) {
            if (result is Failure) {
                throw result.exception
            }
        }

        /**
         * Builds the span from until to default - 1 with step 1: untilRange(2, 5) gives 2..4, and
         * default <= until gives a span whose first is greater than its last.
         */
        @JvmStatic
        fun untilRange(until: Int, default: Int): IntSpan {
            // default - 1 would wrap around for Int.MIN_VALUE, so that case returns IntSpan.empty
            // directly.
            if (default <= Int.MIN_VALUE) return IntSpan.empty
            return IntSpan(until, default - 1, 1)
        }

        /**
         * Turns one zzagz record into a MultiFactorInfo: when zze() is empty it becomes a
         * TotpMultiFactorInfo from zzd, zzc, zza and zzb, otherwise a PhoneMultiFactorInfo
         * carrying zze(). A null receiver, or an empty zze() with a null zzb(), yields null.
         */
        @JvmStatic
        fun zzagz?.toAuthFactor(): MultiFactorInfo? {
            if (this == null) return null
            // TextUtils.isEmpty treats null and "" alike, so both lead to the TotpMultiFactorInfo
            // branch.
            if (TextUtils.isEmpty(zze())) {
                if (zzb() == null) return null
                val email = zzd()
                val multiFactorInfoType = zzc()
                val uid = zza()
                val totpInfo = zzb()
                Preconditions.checkNotNull(totpInfo, "totpInfo cannot be null.")
                return TotpMultiFactorInfo(email, multiFactorInfoType, uid, totpInfo)
            }
            val email = zzd()
            val multiFactorInfoType = zzc()
            val uid = zza()
            val phoneNumber = zze()
            Preconditions.checkNotEmpty(phoneNumber)
            return PhoneMultiFactorInfo(email, multiFactorInfoType, uid, phoneNumber)
        }

        /**
         * Runs callable with disk reads and writes permitted in the current thread's StrictMode
         * policy and returns its result. The saved policy is restored in finally before any
         * exception is handled, so the relaxation never outlives the call. Any Throwable, from the
         * callable or from the policy calls, is logged, passed to zzbtv.zza(context).zzh with a
         * fixed tag, and turned into null.
         */
        @JvmStatic
        fun runWithLaxStrictMode(context: Context, callable: Callable<*>): Any? {
            try {
                val threadPolicy = StrictMode.getThreadPolicy()
                try {
                    // Builder(threadPolicy) starts from the current policy, so only disk reads and
                    // writes are loosened and every other check stays as it was.
                    StrictMode.setThreadPolicy(
                        StrictMode.ThreadPolicy.Builder(threadPolicy)
                            .permitDiskReads()
                            .permitDiskWrites()
                            .build()
                    )
                    return callable.call()
                } finally {
                    StrictMode.setThreadPolicy(threadPolicy)
                }
            } catch (e: Throwable) {
                // A null return therefore covers both a failed call and a callable that itself
                // returned null.
                Logger.error("Unexpected exception.", e)
                zzbtv.zza(context).zzh(e, "StrictModeUtil.runWithLaxStrictMode")
                return null
            }
        }

        /**
         * Converts a raw list of zzagz records into MultiFactorInfo entries through toAuthFactor;
         * a null or empty input gives a new empty list.
         */
        @JvmStatic
        fun convertList(list: List<*>?): ArrayList<MultiFactorInfo> {
            if (list.isNullOrEmpty()) return arrayListOf()

            val mfaList = ArrayList<MultiFactorInfo>()
            @Suppress("UNCHECKED_CAST")
            val factors = list as List<zzagz?>
            // Null elements and records that toAuthFactor turns into null are dropped, so the
            // result can be shorter than the input.
            for (factor in factors) {
                val converted = factor.toAuthFactor()
                if (converted != null) {
                    mfaList.add(converted)
                }
            }
            return mfaList
        }

        /**
         * Draws one team's score block: a Column whose first child is the team name in vertical
         * orientation, then a Row holding the name in horizontal orientation, a score button on
         * the left when side is Left, the score text, and a score button on the right when side is
         * Right.
         */
        @JvmStatic
        fun TeamScoreRow(
            name: String?,
            orientation: Orientation?,
            side: Side?,
            viewModel: TeamScoreViewModel,
            composer: Composer?,
            changed: Int
        ) {
            // Every group opened from here on must be closed in reverse order before
            // endRestartGroup; the cast fails for any Composer that is not a ComposerImpl.
            val composerImpl = composer as ComposerImpl
            composerImpl.startRestartGroup(1402162415)
            // Dirty mask: each argument owns a three-bit slot, with 4 for changed and 2 for
            // unchanged for name (bits 1-3) and 2048 or 1024 for viewModel (bits 10-12). name is
            // compared only when the caller's flags leave its slot empty (changed and 6 == 0);
            // orientation (0x30) and side (0x180) are never compared, so their bits come only from
            // the caller.
            val dirty = (if ((changed and 6) == 0) changed or (if (composerImpl.changed(name)) 4 else 2) else changed) or
                (if (composerImpl.changedInstance(viewModel)) 2048 else 1024)
            // 0x493 picks bit 0 plus the low bit of each of the four slots; equality with 1170
            // (0x492) means bit 0 is clear and every slot reads unchanged, as with name 2,
            // orientation 16, side 128 and viewModel 1024. Only then, and only while the composer
            // is skipping, is the body skipped.
            if ((dirty and 0x493) == 1170 && composerImpl.isSkipping()) {
                composerImpl.skipToGroupEnd()
            } else {
                // Column setup: measure policy, composition locals, materialized modifier and key
                // hash are captured before the node starts and applied to it afterwards.
                val centerHorizontally = Alignments.centerHorizontally
                val companion = ModifierCompanion.INSTANCE
                val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.top, centerHorizontally, composerImpl, 48)
                val columnKeyHash = composerImpl.compoundKeyHash
                val columnLocals = composerImpl.currentLocalMap()
                val columnModifier = ComposedModifiers.materialize(composerImpl, companion)
                val constructor = UiNodeCompanion.constructor
                // createNode runs on first insertion and useNode on recomposition; the setters
                // after it run in both cases so a reused node receives current values.
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(constructor)
                } else {
                    composerImpl.useNode()
                }
                val setMeasurePolicy = UiNodeCompanion.setMeasurePolicy
                RuntimeHelpers.set(composerImpl, setMeasurePolicy, columnPolicy)
                val setLocalMap = UiNodeCompanion.setLocalMap
                RuntimeHelpers.set(composerImpl, setLocalMap, columnLocals)
                val setKeyHash = UiNodeCompanion.setKeyHash
                // The key hash is written only on insertion or when the remembered value differs,
                // avoiding a redundant update on each recomposition.
                if (composerImpl.inserting || composerImpl.rememberedValue() != columnKeyHash) {
                    l_2.r(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
                }
                val setModifier = UiNodeCompanion.setModifier
                RuntimeHelpers.set(composerImpl, setModifier, columnModifier)
                // Each conditional child sits in a replace group that is opened and closed whether
                // or not its branch runs, so the group structure is identical for both
                // orientations.
                composerImpl.startReplaceGroup(-2083058657)
                if (orientation == Orientation.Vertical) {
                    MyApplication.instance
                    // The resource flag selects the larger text sizes
                    val fontSize = if (l_2.y(2131034115)) CommonUi.sp(60) else CommonUi.sp(35)
                    val weight = FontWeights.labelWeight
                    Widgets.scaledText(
                        name, fontSize, null, (AppColors.labelColor.getValue() as Color).value, weight, null, 0L, null, 0L,
                        0, false, 0, null, composerImpl, (dirty and 0xe) or 0x30000, 32724
                    )
                }
                // end(false) closes a group and end(true) closes a node; the Column node stays
                // open until the last end(true) of this branch.
                composerImpl.end(false)
                // The Row is nested inside the Column, spaces its children 16 apart and centers
                // them vertically.
                val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.spacedBy(16f), Alignments.centerVertically, composerImpl, 6)
                val rowKeyHash = composerImpl.compoundKeyHash
                val rowLocals = composerImpl.currentLocalMap()
                val rowModifier = ComposedModifiers.materialize(composerImpl, companion)
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(constructor)
                } else {
                    composerImpl.useNode()
                }
                RuntimeHelpers.set(composerImpl, setMeasurePolicy, rowPolicy)
                RuntimeHelpers.set(composerImpl, setLocalMap, rowLocals)
                if (composerImpl.inserting || composerImpl.rememberedValue() != rowKeyHash) {
                    l_2.r(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
                }
                RuntimeHelpers.set(composerImpl, setModifier, rowModifier)
                composerImpl.startReplaceGroup(1540205852)
                // Same label as the vertical branch, placed in the Row instead so the name sits
                // beside the score.
                if (orientation == Orientation.Horizontal) {
                    MyApplication.instance
                    val fontSize = if (l_2.y(2131034115)) CommonUi.sp(60) else CommonUi.sp(35)
                    val weight = FontWeights.labelWeight
                    Widgets.scaledText(
                        name, fontSize, null, (AppColors.labelColor.getValue() as Color).value, weight, null, 0L, null, 0L,
                        0, false, 0, null, composerImpl, (dirty and 0xe) or 0x30000, 32724
                    )
                }
                composerImpl.end(false)
                composerImpl.startReplaceGroup(1540218545)
                val left = Side.Left
                val empty = ComposerCompanion.empty
                val score = viewModel.score
                // Left button: alpha 0 hides it while FirebaseSync.started is true or while a
                // limited score is at or below lowerLimit (limited, lowerLimit 0, score 0 hides
                // it); enabled follows FirebaseSync.started alone, so hiding by the limit does not
                // disable it.
                if (side == left) {
                    val limited = viewModel.isLimited()
                    val size = Dimens.controlSize
                    val hidden = FirebaseSync.started
                    val enabled = !hidden
                    val buttonModifier = applyAlpha(
                        companion,
                        if (!hidden && (!viewModel.isLimited() || score.intValue() > viewModel.lowerLimit)) 1.0f else 0.0f
                    )
                    // The click callback is remembered in its own group and rebuilt only when the
                    // viewModel instance changes; TeamScoreAction gets 0 here and 1 for the right
                    // button.
                    composerImpl.startReplaceGroup(1540235470)
                    val viewModelChanged = composerImpl.changedInstance(viewModel)
                    var action = composerImpl.rememberedValue()
                    if (viewModelChanged || action === empty) {
                        action = TeamScoreAction(viewModel, 0)
                        composerImpl.updateRememberedValue(action)
                    }
                    val onClick = action as Callback0
                    composerImpl.end(false)
                    Controls.scoreButton(limited, 1, false, true, null, size, enabled, buttonModifier, onClick, composerImpl, 199728, 20)
                }
                composerImpl.end(false)
                val scoreText = score.intValue().toString()
                val font = AppFonts.scoreFont
                MyApplication.instance
                // The score uses the same resource check as the name labels but picks 100 or 60
                // sp, with the score font, the score color and TextAlign(3).
                Widgets.scaledText(
                    scoreText, if (l_2.y(2131034115)) CommonUi.sp(100) else CommonUi.sp(60), null,
                    (AppColors.scoreColor.getValue() as Color).value, null, font, 0L, TextAlign(3), 0L, 0, false, 0, null,
                    composerImpl, 1572864, 32180
                )
                composerImpl.startReplaceGroup(1540250834)
                // Mirrors the left branch with TeamScoreAction index 1; at most one button shows,
                // and none when side is null.
                if (side == Side.Right) {
                    val limited = viewModel.isLimited()
                    val size = Dimens.controlSize
                    val hidden = FirebaseSync.started
                    val enabled = !hidden
                    val buttonModifier = applyAlpha(
                        companion,
                        if (!hidden && (!viewModel.isLimited() || score.intValue() > viewModel.lowerLimit)) 1.0f else 0.0f
                    )
                    composerImpl.startReplaceGroup(1540267790)
                    val viewModelChanged = composerImpl.changedInstance(viewModel)
                    var action = composerImpl.rememberedValue()
                    if (viewModelChanged || action === empty) {
                        action = TeamScoreAction(viewModel, 1)
                        composerImpl.updateRememberedValue(action)
                    }
                    val onClick = action as Callback0
                    composerImpl.end(false)
                    Controls.scoreButton(limited, 1, false, true, null, size, enabled, buttonModifier, onClick, composerImpl, 199728, 20)
                }
                composerImpl.end(false)
                // The first end(true) closes the Row node and the second the Column node, matching
                // the two startReusableNode calls.
                composerImpl.end(true)
                composerImpl.end(true)
            }
            // A non-null scope gets a block that re-invokes TeamScoreRow with the same arguments
            // and the caller's changed flags rather than the computed dirty mask.
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                scope.block = TeamScoreRowRestart(name, orientation, side, viewModel, changed)
            }
        }

        /**
         * Packs two floats into one Long, val1's raw bits in the high 32 and val2's in the low 32:
         * packFloats(1f, 2f) gives 0x3F80000040000000.
         */
        @JvmStatic
        fun packFloats(val1: Float, val2: Float): Long {
            val v1 = java.lang.Float.floatToRawIntBits(val1).toLong()
            val v2 = java.lang.Float.floatToRawIntBits(val2).toLong()
            // The mask is needed because toLong sign-extends: -1f has bits 0xBF800000, which widen
            // to 0xFFFFFFFFBF800000 and would overwrite val1's half without it.
            val packed = v1 shl 32 or (0xFFFFFFFFL and v2)
            OffsetStability.stable
            return packed
        }

        /**
         * Returns a DensityImpl with both constructor values set to 1f.
         */
        @JvmStatic
        fun unitDensity(): DensityImpl = DensityImpl(1f, 1f)

        /**
         * Draws one player's tile: a box in the player's color that detects gestures, holding a
         * centered column with the name and score in a contrasting color, both sized from the
         * tile's measured size relative to the screen.
         */
        @JvmStatic
        fun PlayerCell(
            player: Player,
            modifier: Modifier,
            showGridEditView: State,
            gridEditViewModel: GridEditViewModel,
            composer: Composer?,
            changed: Int
        ) {
            val composerImpl = composer as ComposerImpl
            composerImpl.startRestartGroup(35787991)
            // Every slot is compared here, so dirty is exact: player 4 or 2, modifier 32 or 16,
            // showGridEditView 256 or 128, gridEditViewModel 2048 or 1024.
            val dirty = changed or (if (composerImpl.changed(player)) 4 else 2) or (if (composerImpl.changed(modifier)) 32 else 16) or
                (if (composerImpl.changed(showGridEditView)) 256 else 128) or
                (if (composerImpl.changedInstance(gridEditViewModel)) 2048 else 1024)
            // Skips only when bit 0 is clear and all four slots report unchanged.
            if ((dirty and 0x493) == 1170 && composerImpl.isSkipping()) {
                composerImpl.skipToGroupEnd()
            } else {
                val context = composerImpl.consume(LocalContext) as Context
                val color = player.color
                val background = androidx.compose.foundation.a_2.c(modifier, (color.getValue() as Color).value, GraphicsHelpers.rectangleShape)
                val fillMaxSize = androidx.compose.foundation.layout.d_2.c
                val filled = background.then(fillMaxSize)
                // Gestures are switched off while FirebaseSync.started is true.
                val enabled = !FirebaseSync.started
                composerImpl.startReplaceGroup(-1453128353)
                // The gesture callback is rebuilt when the showGridEditView or player slot reads
                // changed, or the view model or context instance differs; otherwise the remembered
                // PlayerCellGesture is reused.
                val invalid = ((dirty and 0x380) == 256) or
                    (((dirty and 0xe) == 4) or composerImpl.changedInstance(gridEditViewModel)) or
                    composerImpl.changedInstance(context)
                var gesture = composerImpl.rememberedValue()
                val empty = ComposerCompanion.empty
                if (invalid || gesture === empty) {
                    val created = PlayerCellGesture(player, gridEditViewModel, showGridEditView, context, 0)
                    composerImpl.updateRememberedValue(created)
                    gesture = created
                }
                val onGesture = gesture as Callback1
                composerImpl.end(false)
                val gestureModifier = GestureModifiers.detectGestures(filled, enabled, onGesture)
                // A top-start Box node carries the background, size and gesture chain and wraps
                // the column.
                val boxPolicy = BoxPolicies.boxMeasurePolicy(Alignments.topStart, false)
                val boxKeyHash = composerImpl.compoundKeyHash
                val boxLocals = composerImpl.currentLocalMap()
                val boxModifier = ComposedModifiers.materialize(composerImpl, gestureModifier)
                val constructor = UiNodeCompanion.constructor
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(constructor)
                } else {
                    composerImpl.useNode()
                }
                val setMeasurePolicy = UiNodeCompanion.setMeasurePolicy
                RuntimeHelpers.set(composerImpl, setMeasurePolicy, boxPolicy)
                val setLocalMap = UiNodeCompanion.setLocalMap
                RuntimeHelpers.set(composerImpl, setLocalMap, boxLocals)
                val setKeyHash = UiNodeCompanion.setKeyHash
                if (composerImpl.inserting || composerImpl.rememberedValue() != boxKeyHash) {
                    l_2.r(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
                }
                val setModifier = UiNodeCompanion.setModifier
                RuntimeHelpers.set(composerImpl, setModifier, boxModifier)
                val configuration = composerImpl.consume(LocalConfiguration) as Configuration
                val localDensity = CompositionLocals.localDensity
                // Screen width and height in dp are converted to pixels through the current
                // density, and minSide ends as the smaller of the two; equal sides give the same
                // number either way.
                var minSide = (composerImpl.consume(localDensity) as Density).toPx(configuration.screenWidthDp.toFloat())
                val heightPx = (composerImpl.consume(localDensity) as Density).toPx(configuration.screenHeightDp.toFloat())
                if (!(minSide < heightPx)) {
                    minSide = heightPx
                }
                composerImpl.startReplaceGroup(-443070229)
                // Width and height live in remembered int states that start at 0, are created once
                // with no key, and persist across recompositions.
                var rememberedWidth = composerImpl.rememberedValue()
                if (rememberedWidth === empty) {
                    rememberedWidth = RuntimeHelpers.intStateOf(0)
                    composerImpl.updateRememberedValue(rememberedWidth)
                }
                val widthState = rememberedWidth as MutableIntState
                composerImpl.end(false)
                composerImpl.startReplaceGroup(-443068437)
                var rememberedHeight = composerImpl.rememberedValue()
                if (rememberedHeight === empty) {
                    rememberedHeight = RuntimeHelpers.intStateOf(0)
                    composerImpl.updateRememberedValue(rememberedHeight)
                }
                val heightState = rememberedHeight as MutableIntState
                composerImpl.end(false)
                MyApplication.instance
                val large = l_2.y(2131034115)
                val center = Arrangements.center
                val centerHorizontally = Alignments.centerHorizontally
                composerImpl.startReplaceGroup(-443057239)
                // The SizeTracker holds both states and is attached to the column as its size
                // callback, so the column's measured size feeds the text scaling below.
                var tracker = composerImpl.rememberedValue()
                if (tracker === empty) {
                    tracker = SizeTracker(0, widthState, heightState)
                    composerImpl.updateRememberedValue(tracker)
                }
                val onSize = tracker as Callback1
                composerImpl.end(false)
                val sizeModifier = androidx.compose.ui.layout.a_2.e(fillMaxSize, onSize)
                val columnPolicy = ColumnPolicies.columnMeasurePolicy(center, centerHorizontally, composerImpl, 54)
                val columnKeyHash = composerImpl.compoundKeyHash
                val columnLocals = composerImpl.currentLocalMap()
                val columnModifier = ComposedModifiers.materialize(composerImpl, sizeModifier)
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(constructor)
                } else {
                    composerImpl.useNode()
                }
                RuntimeHelpers.set(composerImpl, setMeasurePolicy, columnPolicy)
                RuntimeHelpers.set(composerImpl, setLocalMap, columnLocals)
                if (composerImpl.inserting || composerImpl.rememberedValue() != columnKeyHash) {
                    l_2.r(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
                }
                RuntimeHelpers.set(composerImpl, setModifier, columnModifier)
                val width = widthState as MutableIntStateImpl
                val widthValue = width.intValue()
                val height = heightState as MutableIntStateImpl
                // smaller is the column's shorter side from the two states; before any size
                // reaches them both are 0, so the scale and both text sizes start at 0.
                val smaller = if (widthValue < height.intValue()) width.intValue() else height.intValue()
                val playerName = player.name.getValue() as String
                val textColor = ColorMath.contrastingColor((color.getValue() as Color).value)
                // Text sizes follow the cell's smaller side relative to the screen's smaller side
                val scale = smaller / minSide
                // The name size is 70 or 140 times the scale: a 540-pixel tile on a screen whose
                // shorter side is 1080 pixels gives 0.5, so 35 or 70, and the score below uses 200
                // or 400, giving 100 or 200.
                val nameSize = CommonUi.textUnit((if (large) 140 else 70) * scale, 4294967296L)
                val heavyWeight = FontWeights.heavyWeight
                Texts.text(
                    playerName, null, textColor, nameSize, heavyWeight, null, 0L, TextAlign(3), 0L, 0, false, 0, 0, null,
                    null, composerImpl, 196608, 0, 130514
                )
                Texts.text(
                    player.score.intValue().toString(), null, ColorMath.contrastingColor((color.getValue() as Color).value),
                    CommonUi.textUnit(scale * (if (large) 400 else 200), 4294967296L), heavyWeight, null, 0L, TextAlign(3),
                    0L, 0, false, 0, 0, null, null, composerImpl, 196608, 0, 130514
                )
                // Closes the column node, then the box node.
                composerImpl.end(true)
                composerImpl.end(true)
            }
            // The restart block receives the caller's changed flags, not dirty.
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                scope.block = PlayerCellRestart(player, modifier, showGridEditView, gridEditViewModel, changed)
            }
        }

        /**
         * Draws a Painter as a childless layout node, with semantics only when contentDescription
         * is given. Bits in defaults mark arguments the caller left out: 4 modifier, 8 alignment,
         * 0x10 contentScale, 0x20 alpha, 0x40 colorFilter, which resolve to the empty Modifier,
         * center, fit, 1f and null.
         */
        @JvmStatic
        fun PainterImage(
            painter: Painter?,
            contentDescription: String?,
            modifier: Modifier?,
            alignment: Alignment?,
            contentScale: ContentScale?,
            alpha: Float,
            colorFilter: ColorFilter?,
            composer: Composer?,
            changed: Int,
            defaults: Int
        ) {
            val composerImpl = composer as ComposerImpl
            composerImpl.startRestartGroup(1142754848)
            var currentAlpha = alpha
            var dirty: Int
            // For each argument the caller's flags are used as they are when its slot is already
            // filled; otherwise the argument is compared, giving 4 or 2 for painter, 32 or 16 for
            // contentDescription, and so on upward.
            if ((changed and 6) == 0) {
                dirty = (if (composerImpl.changedInstance(painter)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composerImpl.changed(contentDescription)) 32 else 16)
            }
            // A defaulted argument gets both bits of its slot set without comparing, because its
            // value is resolved later in the body.
            val modifierDefault = defaults and 4
            var currentModifier: Modifier?
            if (modifierDefault != 0) {
                dirty = dirty or 0x180
                currentModifier = modifier
            } else if ((changed and 0x180) == 0) {
                currentModifier = modifier
                dirty = dirty or (if (composerImpl.changed(modifier)) 256 else 128)
            } else {
                currentModifier = modifier
            }
            val alignmentDefault = defaults and 8
            var currentAlignment: Alignment?
            if (alignmentDefault != 0) {
                dirty = dirty or 0xc00
                currentAlignment = alignment
            } else if ((changed and 0xc00) == 0) {
                currentAlignment = alignment
                dirty = dirty or (if (composerImpl.changed(alignment)) 2048 else 1024)
            } else {
                currentAlignment = alignment
            }
            val scaleDefault = defaults and 0x10
            var currentScale: ContentScale?
            if (scaleDefault != 0) {
                dirty = dirty or 0x6000
                currentScale = contentScale
            } else if ((changed and 0x6000) == 0) {
                currentScale = contentScale
                dirty = dirty or (if (composerImpl.changed(contentScale)) 16384 else 8192)
            } else {
                currentScale = contentScale
            }
            val alphaDefault = defaults and 0x20
            if (alphaDefault != 0) {
                dirty = dirty or 0x30000
            } else if ((0x30000 and changed) == 0) {
                dirty = dirty or (if (composerImpl.changedFloat(alpha)) 131072 else 65536)
            }
            val filterDefault = defaults and 0x40
            var currentFilter: ColorFilter?
            if (filterDefault != 0) {
                dirty = dirty or 0x180000
                currentFilter = colorFilter
            } else if ((0x180000 and changed) == 0) {
                currentFilter = colorFilter
                dirty = dirty or (if (composerImpl.changed(colorFilter)) 1048576 else 524288)
            } else {
                currentFilter = colorFilter
            }
            // 0x92493 masks bit 0 plus the low bit of all seven slots; 599186 (0x92492) means bit
            // 0 is clear and every slot reads unchanged.
            if ((dirty and 0x92493) == 599186 && composerImpl.isSkipping()) {
                composerImpl.skipToGroupEnd()
            } else {
                // Defaults are resolved only when the body runs; a skipped call keeps the raw,
                // possibly null, arguments and passes them with defaults to ImageRestart.
                var semantics: Modifier = ModifierCompanion.INSTANCE
                if (modifierDefault != 0) {
                    currentModifier = semantics
                }
                if (alignmentDefault != 0) {
                    currentAlignment = Alignments.center
                }
                if (scaleDefault != 0) {
                    currentScale = ContentScales.fit
                }
                if (alphaDefault != 0) {
                    currentAlpha = 1.0f
                }
                if (filterDefault != 0) {
                    currentFilter = null
                }
                // With a description, a remembered DescriptionBlock becomes the semantics block
                // and is rebuilt when the description slot reads changed (32); without one, an
                // empty group under another key keeps both branches' group structure distinct.
                if (contentDescription != null) {
                    composerImpl.startReplaceGroup(1040258775)
                    val descriptionChanged = if ((dirty and 0x70) == 32) 1 else 0
                    var semanticsBlock = composerImpl.rememberedValue()
                    if (descriptionChanged != 0 || semanticsBlock === ComposerCompanion.empty) {
                        semanticsBlock = DescriptionBlock(contentDescription, 4)
                        composerImpl.updateRememberedValue(semanticsBlock)
                    }
                    semantics = SemanticsModifiers.semantics(semantics, false, semanticsBlock as Callback1)
                    composerImpl.end(false)
                } else {
                    composerImpl.startReplaceGroup(1040398089)
                    composerImpl.end(false)
                }
                // The chain is the caller's modifier, then semantics, clipped to bounds, then the
                // painter drawing; currentModifier!! relies on a defaulted modifier having been
                // replaced above.
                val painted = androidx.compose.ui.draw.a_2.d(
                    Widgets.clipToBounds(currentModifier!!.then(semantics)), painter, currentAlignment, currentScale,
                    currentAlpha, currentFilter, 2
                )
                val policy = ImageMeasurePolicy.INSTANCE
                val keyHash = composerImpl.compoundKeyHash
                val materialized = ComposedModifiers.materialize(composerImpl, painted)
                val locals = composerImpl.currentLocalMap()
                val constructor = UiNodeCompanion.constructor
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(constructor)
                } else {
                    composerImpl.useNode()
                }
                // ImageMeasurePolicy.INSTANCE measures the node; what appears comes only from the
                // modifier chain, since no children are emitted.
                RuntimeHelpers.set(composerImpl, UiNodeCompanion.setMeasurePolicy, policy)
                RuntimeHelpers.set(composerImpl, UiNodeCompanion.setLocalMap, locals)
                RuntimeHelpers.set(composerImpl, UiNodeCompanion.setModifier, materialized)
                val setKeyHash = UiNodeCompanion.setKeyHash
                if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                    l_2.r(keyHash, composerImpl, keyHash, setKeyHash)
                }
                composerImpl.end(true)
            }
            // The restart block carries the resolved current values together with the caller's
            // changed and defaults flags.
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                scope.block = ImageRestart(
                    painter, contentDescription, currentModifier, currentAlignment, currentScale, currentAlpha,
                    currentFilter, changed, defaults
                )
            }
        }

        /**
         * Lays out one row: spacer, best-of display, period display, spacer, with weights 3, 1, 1
         * and 2, so a 700-pixel row gives the two displays 100 pixels each and the spacers 300 and
         * 200.
         */
        @JvmStatic
        fun BestOfPeriodRow(periodViewModel: PeriodViewModel, bestOfViewModel: BestOfViewModel, composer: Composer?, changed: Int) {
            val composerImpl = composer as ComposerImpl
            composerImpl.startRestartGroup(762770730)
            // periodViewModel owns slot 0 (4 or 2) and bestOfViewModel slot 1 (32 or 16); both are
            // compared by instance on every call.
            val dirty = (if (composerImpl.changedInstance(periodViewModel)) 4 else 2) or changed or
                (if (composerImpl.changedInstance(bestOfViewModel)) 32 else 16)
            // 0x13 checks bit 0 and the low bit of both slots; 18 (0x12) means neither instance
            // changed.
            if ((dirty and 0x13) == 18 && composerImpl.isSkipping()) {
                composerImpl.skipToGroupEnd()
            } else {
                val companion = ModifierCompanion.INSTANCE
                // The row modifier applies the 0f, 16f, 0f, 0f call to companion and then the 1.0f
                // call; TimerSection builds the same chain.
                val rowModifier = androidx.compose.foundation.layout.d_2.c(
                    androidx.compose.foundation.layout.a_2.o(companion, 0.0f, 16f, 0.0f, 0.0f, 13), 1.0f
                )
                val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.center, Alignments.centerVertically, composerImpl, 6)
                val keyHash = composerImpl.compoundKeyHash
                val locals = composerImpl.currentLocalMap()
                val materialized = ComposedModifiers.materialize(composerImpl, rowModifier)
                val constructor = UiNodeCompanion.constructor
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(constructor)
                } else {
                    composerImpl.useNode()
                }
                RuntimeHelpers.set(composerImpl, UiNodeCompanion.setMeasurePolicy, rowPolicy)
                RuntimeHelpers.set(composerImpl, UiNodeCompanion.setLocalMap, locals)
                val setKeyHash = UiNodeCompanion.setKeyHash
                if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                    l_2.r(keyHash, composerImpl, keyHash, setKeyHash)
                }
                RuntimeHelpers.set(composerImpl, UiNodeCompanion.setModifier, materialized)
                val rowScope = RowScopeInstance.INSTANCE
                Spacers.spacer(composerImpl, rowScope.weight(companion, 3.0f))
                // (dirty shr 3) and 0xe moves bestOfViewModel's slot-1 bits into slot 0, the
                // position that view model takes in bestOfDisplay; periodViewModel's bits already
                // sit in slot 0.
                BestOf.bestOfDisplay(bestOfViewModel, rowScope.weight(companion, 1.0f), composerImpl, (dirty shr 3) and 0xe)
                Controls.periodDisplay(periodViewModel, null, rowScope.weight(companion, 1.0f), composerImpl, dirty and 0xe, 2)
                Spacers.spacer(composerImpl, rowScope.weight(companion, 2.0f))
                composerImpl.end(true)
            }
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                // PairRestart receives the two view models in this order plus the literal 4;
                // TimerSection passes 5.
                scope.block = PairRestart(periodViewModel, changed, 4, bestOfViewModel)
            }
        }

        /**
         * Lays out the timer row: a tinted icon that runs ContextAction when clicked, the timer
         * text and the period display, separated by weights 1.25, 1, 0.25, 1.5, 0.25, 1 and 1.25,
         * which sum to 6.5.
         */
        @JvmStatic
        fun TimerSection(timerViewModel: TimerViewModel, periodViewModel: PeriodViewModel, composer: Composer?, changed: Int) {
            val composerImpl = composer as ComposerImpl
            composerImpl.startRestartGroup(-1482332746)
            val dirty = (if (composerImpl.changedInstance(timerViewModel)) 4 else 2) or changed or
                (if (composerImpl.changedInstance(periodViewModel)) 32 else 16)
            if ((dirty and 0x13) == 18 && composerImpl.isSkipping()) {
                composerImpl.skipToGroupEnd()
            } else {
                val companion = ModifierCompanion.INSTANCE
                val rowModifier = androidx.compose.foundation.layout.d_2.c(
                    androidx.compose.foundation.layout.a_2.o(companion, 0.0f, 16f, 0.0f, 0.0f, 13), 1.0f
                )
                val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.center, Alignments.centerVertically, composerImpl, 6)
                val keyHash = composerImpl.compoundKeyHash
                val locals = composerImpl.currentLocalMap()
                val materialized = ComposedModifiers.materialize(composerImpl, rowModifier)
                val constructor = UiNodeCompanion.constructor
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(constructor)
                } else {
                    composerImpl.useNode()
                }
                RuntimeHelpers.set(composerImpl, UiNodeCompanion.setMeasurePolicy, rowPolicy)
                RuntimeHelpers.set(composerImpl, UiNodeCompanion.setLocalMap, locals)
                val setKeyHash = UiNodeCompanion.setKeyHash
                if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                    l_2.r(keyHash, composerImpl, keyHash, setKeyHash)
                }
                RuntimeHelpers.set(composerImpl, UiNodeCompanion.setModifier, materialized)
                val rowScope = RowScopeInstance.INSTANCE
                val context = composerImpl.consume(LocalContext) as Context
                // The icon resource follows timerViewModel.isRunning(), so it switches with the
                // timer state on each composition.
                val icon = if (timerViewModel.isRunning()) 2131230852 else 2131230856
                Spacers.spacer(composerImpl, rowScope.weight(companion, 1.25f))
                val painter = PainterResources.painterResource(composerImpl, icon)
                // The tint is the color contrasting with the icon color, not the icon color
                // itself.
                val tint = ColorMath.contrastingColor((AppColors.iconColor.getValue() as Color).value)
                // The same tint and blend mode 5 back both paths: API 29 and above build the
                // platform filter through BlendFilterFactory, older versions through a
                // PorterDuffColorFilter with the tint's ARGB and the converted mode.
                val filter = ColorFilter(
                    tint, 5,
                    if (Build.VERSION.SDK_INT >= 29) BlendFilterFactory.INSTANCE.create(tint, 5)
                    else PorterDuffColorFilter(GraphicsHelpers.toArgb(tint), GraphicsHelpers.toPorterDuffMode(5))
                )
                val sized = androidx.compose.foundation.layout.d_2.l(companion, Dimens.iconSize)
                composerImpl.startReplaceGroup(192977111)
                // The toggle action is rebuilt when the timer view model or context instance
                // changes.
                val invalid = composerImpl.changedInstance(timerViewModel) or composerImpl.changedInstance(context)
                var toggle = composerImpl.rememberedValue()
                if (invalid || toggle === ComposerCompanion.empty) {
                    toggle = ContextAction(5, timerViewModel, context)
                    composerImpl.updateRememberedValue(toggle)
                }
                val onToggle = toggle as Callback0
                composerImpl.end(false)
                // changed 48 fills the description slot so "" is not compared, and defaults 56 = 8
                // + 16 + 32 marks alignment, contentScale and alpha as omitted, so the null, null
                // and 0.0f passed here become center, fit and 1f. While FirebaseSync.started the
                // icon gets alpha 0 but keeps its clickable modifier.
                PainterImage(
                    painter, "",
                    applyAlpha(
                        rowScope.weight(ClickModifiers.clickable(sized, onToggle), 1.0f),
                        if (FirebaseSync.started) 0.0f else 1.0f
                    ),
                    null, null, 0.0f, filter, composerImpl, 48, 56
                )
                Spacers.spacer(composerImpl, rowScope.weight(companion, 0.25f))
                // timerText gets timerViewModel's slot-0 bits as they are, while periodDisplay
                // below gets periodViewModel's bits shifted down from slot 1.
                CommonUi.timerText(
                    timerViewModel, (AppColors.timerColor.getValue() as Color).value, null,
                    rowScope.weight(companion, 1.5f), composerImpl, dirty and 0xe, 4
                )
                Spacers.spacer(composerImpl, rowScope.weight(companion, 0.25f))
                Controls.periodDisplay(periodViewModel, null, rowScope.weight(companion, 1.0f), composerImpl, (dirty shr 3) and 0xe, 2)
                Spacers.spacer(composerImpl, rowScope.weight(companion, 1.25f))
                composerImpl.end(true)
            }
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                scope.block = PairRestart(timerViewModel, changed, 5, periodViewModel)
            }
        }

        /**
         * Draws a color slider for a PickerController on a canvas: a rounded, clipped area with a
         * border paint and a fill paint, tap and drag input that move the controller's position,
         * and a draw block that paints the layers and the indicator.
         */
        @JvmStatic
        fun ColorSlider(
            modifier: Modifier,
            controller: PickerController,
            cornerRadius: Float,
            borderWidth: Float,
            borderColor: Long,
            indicatorSize: Float,
            indicatorColor: Long,
            indicatorWidth: Float,
            indicatorPaint: Paint?,
            options: SliderOptions?,
            firstLayer: SliderLayer?,
            secondLayer: SliderLayer?,
            composer: Composer?,
            changed: Int,
            changed1: Int
        ) {
            val positionUpdate = PositionUpdate.INSTANCE
            val positionCallback = PositionCallback.INSTANCE
            val composerImpl = composer as ComposerImpl
            composerImpl.startRestartGroup(-505733824)
            if ((changed and 0xe) == 0) {
                composerImpl.changed(modifier)
            }
            if ((changed and 0x70) == 0) {
                composerImpl.changed(controller)
            }
            if ((changed and 0x380) == 0) {
                composerImpl.changedFloat(cornerRadius)
            }
            if ((changed and 0x1c00) == 0) {
                composerImpl.changedFloat(borderWidth)
            }
            if ((changed and 0xe000) == 0) {
                composerImpl.changedLong(borderColor)
            }
            if ((0x380000 and changed) == 0) {
                composerImpl.changedFloat(indicatorSize)
            }
            if ((0x1c00000 and changed) == 0) {
                composerImpl.changedLong(indicatorColor)
            }
            if ((0xe000000 and changed) == 0) {
                composerImpl.changedFloat(indicatorWidth)
            }
            if ((changed1 and 0xe) == 0) {
                composerImpl.changed(null)
            }
            if ((changed1 and 0x380) == 0) {
                composerImpl.changedInstance(firstLayer)
            }
            if ((changed1 and 0x1c00) == 0) {
                composerImpl.changedInstance(positionUpdate)
            }
            if ((changed1 and 0xe000) == 0) {
                composerImpl.changedInstance(positionCallback)
            }
            if ((0x70000 and changed1) == 0) {
                composerImpl.changedInstance(secondLayer)
            }
            composerImpl.startDefaults()
            // Inside the defaults group: when bit 0 of changed is set and defaults are still
            // valid, the caller's options are kept and the group is skipped; otherwise options
            // becomes SliderOptions(4, 0).
            val currentOptions: SliderOptions?
            if ((changed and 1) != 0 && !composerImpl.isDefaultsInvalid()) {
                composerImpl.skipToGroupEnd()
                currentOptions = options
            } else {
                currentOptions = SliderOptions(4, 0.toByte())
            }
            composerImpl.endDefaults()
            // There is no skip check, so everything from here runs on every composition and the
            // paints and handler objects are created anew each time.
            val density = composerImpl.consume(CompositionLocals.localDensity) as Density
            // One Ref shared by the size listener, tap input, drag input and draw block, so all of
            // them read the same element; updatePosition reads it as an ImageBitmap.
            val bitmapRef = Ref.ObjectRef<Any?>()
            // Border paint: style 1, stroke width converted from borderWidth through the density,
            // and borderColor.
            val borderPaint = GraphicsHelpers.newPaint()
            borderPaint.setStyle(1)
            borderPaint.setStrokeWidth(density.toPx(borderWidth))
            borderPaint.setColor(borderColor)
            // The fill paint takes the controller's current color at each composition.
            val fillPaint = GraphicsHelpers.newPaint()
            fillPaint.setColor((controller.color.getValue() as Color).value)
            // Indicator size is converted to pixels for the draw block; indicatorWidth is passed
            // through unconverted.
            val indicatorPx = density.toPx(indicatorSize)
            composerImpl.startReplaceableGroup(-388990188)
            // The pressed flag is remembered once as a boolean state with the default policy and
            // handed to the draw block.
            var pressed = composerImpl.rememberedValue()
            if (pressed === ComposerCompanion.empty) {
                pressed = RuntimeHelpers.stateOf(false, EmptyMarker.defaultPolicy)
                composerImpl.updateRememberedValue(pressed)
            }
            val pressedState = pressed as MutableState
            composerImpl.end(false)
            // The sizing chain clips to a rounded shape of cornerRadius before attaching
            // SizeListener, which receives the same Ref, options, radius and border paint.
            val sized = androidx.compose.ui.layout.a_2.e(
                Widgets.clip(androidx.compose.foundation.layout.d_2.c(modifier, 1.0f), RoundedShapes.rounded(cornerRadius)),
                SizeListener(bitmapRef, currentOptions, cornerRadius, borderPaint)
            )
            val unit = UnitValue.INSTANCE
            // Pointer input is stacked: tap handling wraps the sized modifier and drag handling
            // wraps that, both with UnitValue as their key.
            CommonUi.canvas(
                PointerInput.pointerInput(
                    PointerInput.pointerInput(sized, unit, TapInput(bitmapRef, controller, null)),
                    unit,
                    DragInput(bitmapRef, controller, null)
                ),
                SliderDraw(
                    bitmapRef, controller, fillPaint, secondLayer, cornerRadius, firstLayer, indicatorPx, indicatorColor,
                    indicatorWidth, indicatorPaint, pressedState
                ),
                composerImpl, 0
            )
            // The restart block includes currentOptions, so a rerun gets the value chosen in the
            // defaults group.
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                scope.block = SliderRestart(
                    modifier, controller, cornerRadius, borderWidth, borderColor, indicatorSize, indicatorColor,
                    indicatorWidth, indicatorPaint, currentOptions, firstLayer, secondLayer, changed, changed1
                )
            }
        }

        /**
         * Shows one selection handle for the manager, wiring a drag observer and a position
         * provider that both depend on the manager and on isStartHandle.
         */
        @JvmStatic
        fun SelectionHandle(
            isStartHandle: Boolean,
            direction: TextDirection?,
            manager: SelectionManager,
            composer: Composer?,
            changed: Int
        ) {
            val composerImpl = composer as ComposerImpl
            composerImpl.startRestartGroup(-1344558920)
            var dirty: Int
            // Slots: isStartHandle 4 or 2, direction 32 or 16, manager 256 or 128, each compared
            // only when the caller left its slot empty.
            if ((changed and 6) == 0) {
                dirty = (if (composerImpl.changedBoolean(isStartHandle)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composerImpl.changed(direction)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composerImpl.changedInstance(manager)) 256 else 128)
            }
            // 0x93 checks bit 0 and the low bit of the three slots; 146 (0x92) means none changed.
            if ((dirty and 0x93) == 146 && composerImpl.isSkipping()) {
                composerImpl.skipToGroupEnd()
            } else {
                // startBits == 4 means isStartHandle changed, which invalidates both remembered
                // objects below.
                val startBits = dirty and 0xe
                val invalidObserver = (startBits == 4) or composerImpl.changed(manager)
                var observer = composerImpl.rememberedValue()
                val empty = ComposerCompanion.empty
                if (invalidObserver || observer === empty) {
                    observer = HandleDragObserver(manager, isStartHandle)
                    composerImpl.updateRememberedValue(observer)
                }
                val dragObserver = observer as TextDragObserver
                val invalidProvider = composerImpl.changedInstance(manager) or (startBits == 4)
                var provider = composerImpl.rememberedValue()
                if (invalidProvider || provider === empty) {
                    provider = HandlePositionProvider(manager, isStartHandle)
                    composerImpl.updateRememberedValue(provider)
                }
                val offsetProvider = provider as OffsetProvider
                val collapsed = TextRanges.isCollapsed(manager.value().selection)
                val companion = ModifierCompanion.INSTANCE
                // The pointer-input callback is rebuilt only when the observer instance changes,
                // so a new observer always gets a matching HandleDragInput.
                val observerChanged = composerImpl.changedInstance(dragObserver)
                var input = composerImpl.rememberedValue()
                if (observerChanged || input === empty) {
                    input = HandleDragInput(dragObserver, null)
                    composerImpl.updateRememberedValue(input)
                }
                // (dirty shl 3) and 0x3f0 moves isStartHandle's bits into slot 1 and direction's
                // into slot 2, matching their positions after offsetProvider in selectionHandle;
                // manager's bits are shifted out of the mask.
                SelectionHandles.selectionHandle(
                    offsetProvider, isStartHandle, direction, collapsed, 0L,
                    PointerInput.pointerInput(companion, dragObserver, input as Callback2),
                    composerImpl, (dirty shl 3) and 0x3f0
                )
            }
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                scope.block = HandleRestart(isStartHandle, direction, manager, changed)
            }
        }

        /**
         * Shows a column of two arrow buttons, up then down, each marked selected from
         * viewModel.direction and each running DirectionAction with index 0 or 1.
         */
        @JvmStatic
        fun ScoreButtons(viewModel: DirectionViewModel, composer: Composer?, changed: Int) {
            val composerImpl = composer as ComposerImpl
            composerImpl.startRestartGroup(-1859840782)
            // Only the viewModel slot exists; (... and 3) == 2 means bit 0 is clear and the
            // instance is unchanged.
            if (((((if (composerImpl.changedInstance(viewModel)) 4 else 2) or changed) and 3) == 2) && composerImpl.isSkipping()) {
                composerImpl.skipToGroupEnd()
            } else {
                val context = composerImpl.consume(LocalContext) as Context
                val companion = ModifierCompanion.INSTANCE
                // The column arranges from the top and aligns to the start.
                val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.top, Alignments.start, composerImpl, 0)
                val keyHash = composerImpl.compoundKeyHash
                val locals = composerImpl.currentLocalMap()
                val materialized = ComposedModifiers.materialize(composerImpl, companion)
                val constructor = UiNodeCompanion.constructor
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(constructor)
                } else {
                    composerImpl.useNode()
                }
                RuntimeHelpers.set(composerImpl, UiNodeCompanion.setMeasurePolicy, columnPolicy)
                RuntimeHelpers.set(composerImpl, UiNodeCompanion.setLocalMap, locals)
                val setKeyHash = UiNodeCompanion.setKeyHash
                if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                    l_2.r(keyHash, composerImpl, keyHash, setKeyHash)
                }
                RuntimeHelpers.set(composerImpl, UiNodeCompanion.setModifier, materialized)
                val up = Direction.Up
                val selected = viewModel.direction
                // Up is selected when the direction value is 1 and Down when it is 2; any other
                // value leaves both unselected.
                val upSelected = selected.intValue() == 1
                composerImpl.startReplaceGroup(-1627420851)
                // Each button's action is rebuilt when the view model or context instance changes.
                val upInvalid = composerImpl.changedInstance(viewModel) or composerImpl.changedInstance(context)
                var upAction = composerImpl.rememberedValue()
                val empty = ComposerCompanion.empty
                if (upInvalid || upAction === empty) {
                    upAction = DirectionAction(viewModel, context, 0)
                    composerImpl.updateRememberedValue(upAction)
                }
                val onUp = upAction as Callback0
                composerImpl.end(false)
                Helpers.arrowButton(up, upSelected, ClickModifiers.clickable(companion, onUp), composerImpl, 6)
                // A 16f spacer separates the two buttons.
                Spacers.spacer(composerImpl, androidx.compose.foundation.layout.d_2.d(companion, 16f))
                val down = Direction.Down
                val downSelected = selected.intValue() == 2
                composerImpl.startReplaceGroup(-1627403344)
                val downInvalid = composerImpl.changedInstance(viewModel) or composerImpl.changedInstance(context)
                var downAction = composerImpl.rememberedValue()
                if (downInvalid || downAction === empty) {
                    downAction = DirectionAction(viewModel, context, 1)
                    composerImpl.updateRememberedValue(downAction)
                }
                val onDown = downAction as Callback0
                composerImpl.end(false)
                Helpers.arrowButton(down, downSelected, ClickModifiers.clickable(companion, onDown), composerImpl, 6)
                composerImpl.end(true)
            }
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                scope.block = SingleRestart(viewModel, changed, 5)
            }
        }

        /**
         * Maps a touch x in pixels to a fraction of the slider bitmap's width, clamped to 0..1,
         * and passes it to PositionUpdate with true: x 150 on a 300-pixel bitmap gives 0.5, x -20
         * gives 0 and x 400 gives 1.
         */
        @JvmStatic
        fun updatePosition(bitmapRef: Ref.ObjectRef<Any?>, controller: PickerController, x: Float) {
            val positionUpdate = PositionUpdate.INSTANCE
            // While the Ref holds no bitmap, the fraction falls back to 0.
            val bitmap = bitmapRef.element as ImageBitmap?
            positionUpdate.invoke(
                controller,
                coerceInFloat(if (bitmap != null) x / bitmap.bitmap.width else 0.0f, 0.0f, 1.0f),
                true
            )
        }

        /**
         * Valid element indices are 0 to size - 1: for a 3-element list, both 3 and -1 throw.
         */
        @JvmStatic
        fun checkElementIndex(index: Int, list: List<*>) {
            val size = list.size
            if (index < 0 || index >= size) {
                throw IndexOutOfBoundsException("Index $index is out of bounds. The list has $size elements.")
            }
        }

        /**
         * Validates the half-open range fromIndex until toIndex: toIndex may equal size, so 2
         * until 2 on a 2-element list is an empty but valid range. The checks run in order, so
         * reversed indices are reported first even when they are also out of bounds.
         */
        @JvmStatic
        fun checkRangeIndexes(fromIndex: Int, toIndex: Int, list: List<*>) {
            val size = list.size
            if (fromIndex > toIndex) {
                throw IllegalArgumentException("Indices are out of order. fromIndex ($fromIndex) is greater than toIndex ($toIndex).")
            }
            if (fromIndex < 0) {
                throw IndexOutOfBoundsException(Messages.between(fromIndex, "fromIndex (", ") is less than 0."))
            }
            if (toIndex > size) {
                throw IndexOutOfBoundsException("toIndex ($toIndex) is more than than the list size ($size)")
            }
        }

        /**
         * Builds an ExtractedText for an input method from the whole field value, not from a
         * changed part.
         */
        @JvmStatic
        fun TextFieldValue.toExtractedText(): ExtractedText =
            ExtractedText().apply {
                val value = annotatedString.text
                text = value
                startOffset = 0
                partialEndOffset = value.length
                // partialStartOffset -1 marks the content as the full text rather than a partial
                // change.
                partialStartOffset = -1
                // min and max order the selection, so a backward selection from 5 to 2 is reported
                // as start 2 and end 5.
                selectionStart = TextRanges.min(selection)
                selectionEnd = TextRanges.max(selection)
                // The single-line flag is set only when the text contains no '\n'.
                flags = if (Strings.containsChar(annotatedString.text, '\n')) 0 else ExtractedText.FLAG_SINGLE_LINE
            }

        /**
         * Returns the modifier itself when alpha is exactly 1, adding nothing; any other value,
         * including the 0f that callers here use to hide controls, wraps it through the graphics
         * helper with that alpha.
         */
        @JvmStatic
        fun applyAlpha(modifier: Modifier, alpha: Float): Modifier =
            if (alpha == 1f) modifier
            else androidx.compose.ui.graphics.a_2.b(modifier, alpha, 0f, null, true, 126971)

        /**
         * Checks whether this app holds the given permission, including its app op.
         */
        @Suppress("deprecation")
        @JvmStatic
        fun checkOpPermission(context: Context, permission: String): Int {
            // Returns PackageManager.PERMISSION_DENIED when the permission is missing or no
            // package is found for this uid, PERMISSION_GRANTED when the permission has no app op
            // or the op is allowed, and -2 otherwise.
            val pid = Process.myPid()
            val uid = Process.myUid()
            var packageName = context.packageName
            if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
                return PackageManager.PERMISSION_DENIED
            }

            // A permission with no app op is decided by the permission check alone.
            val op = AppOpsManager.permissionToOp(permission) ?: return PackageManager.PERMISSION_GRANTED
            // Falls back to the first package sharing this uid; no packages at all counts as
            // denied.
            if (packageName == null) {
                val packages = context.packageManager.getPackagesForUid(uid)
                if (packages == null || packages.size <= 0) {
                    return PackageManager.PERMISSION_DENIED
                }
                packageName = packages[0]
            }

            var mode: Int
            val callingUid = Process.myUid()
            val callingPkg = context.packageName
            // uid and callingUid both come from Process.myUid(), so this branch is taken only when
            // packageName differs from context.packageName, which can only follow the fallback
            // above.
            if (callingUid != uid || !Objects.equals(callingPkg, packageName)) {
                mode = context.getSystemService(AppOpsManager::class.java)
                    .noteProxyOpNoThrow(op, packageName)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Q and later the op is checked twice: first for Binder.getCallingUid() with
                // packageName, then, only if that is allowed, for this uid with
                // AppOpsCompat.opPackageName(context). A missing AppOpsManager counts as
                // MODE_IGNORED.
                val appOpsManager = context.getSystemService(AppOpsManager::class.java)
                val callingAttributionSource = Binder.getCallingUid()
                mode = appOpsManager?.checkOpNoThrow(op, callingAttributionSource, packageName)
                    ?: AppOpsManager.MODE_IGNORED
                if (mode == AppOpsManager.MODE_ALLOWED) {
                    val attributionSource = AppOpsCompat.opPackageName(context)
                    mode = appOpsManager?.checkOpNoThrow(op, uid, attributionSource)
                        ?: AppOpsManager.MODE_IGNORED
                }
            } else {
                // Before Q the mode comes from noteProxyOpNoThrow for packageName.
                mode = context.getSystemService(AppOpsManager::class.java)
                    .noteProxyOpNoThrow(op, packageName)
            }
            // -2: denied by the app op
            return if (mode != AppOpsManager.MODE_ALLOWED) {
                -2
            } else {
                PackageManager.PERMISSION_GRANTED
            }
        }

        /**
         * Clamps value into min..max inclusive: coerceInLong(15, 0, 10) gives 10 and (-3, 0, 10)
         * gives 0; an inverted range throws instead of picking a bound.
         */
        @JvmStatic
        fun coerceInLong(value: Long, min: Long, max: Long): Long {
            if (min > max) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $max is less than minimum $min.")
            if (value < min) return min
            return if (value > max) max else value
        }

        /**
         * Same rule for Int; min == max is allowed and always returns that value.
         */
        @JvmStatic
        fun coerceInInt(value: Int, min: Int, max: Int): Int {
            if (min > max) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $max is less than minimum $min.")
            if (value < min) return min
            return if (value > max) max else value
        }

        /**
         * Same rule for Float; since every comparison with NaN is false, a NaN value passes
         * through unchanged.
         */
        @JvmStatic
        fun coerceInFloat(value: Float, min: Float, max: Float): Float {
            if (min > max) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $max is less than minimum $min.")
            if (value < min) return min
            return if (value > max) max else value
        }

        /**
         * Same rule for Double, with NaN passing through unchanged as well.
         */
        @JvmStatic
        fun coerceInDouble(value: Double, min: Double, max: Double): Double {
            if (min > max) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $max is less than minimum $min.")
            if (value < min) return min
            return if (value > max) max else value
        }

        // Clamps the value into the single-point range [0, 0]
        @JvmStatic
        fun coerceInComparable(value: Comparable<*>?, range: FloatSpan?): Comparable<*>? {
            // Returns 0.0f when FloatSpan.lessThanOrEquals orders value strictly below 0.0f, and
            // the next line does the same for values strictly above.
            if (FloatSpan.lessThanOrEquals(value, 0.0f) && !FloatSpan.lessThanOrEquals(0.0f, value)) return 0.0f
            // Values that compare equal to 0.0f in both directions come back as the value passed
            // in.
            return if (FloatSpan.lessThanOrEquals(0.0f, value) && !FloatSpan.lessThanOrEquals(value, 0.0f)) 0.0f else value
        }

        /**
         * Both ends are inclusive, so range.last itself is returned unchanged; an empty range
         * throws before value is looked at.
         */
        @JvmStatic
        fun coerceInLongRange(value: Long, range: LongSpan): Long {
            if (range.isEmpty()) throw IllegalArgumentException("Cannot coerce value to an empty range: $range.")
            if (value < range.first) return range.first
            return if (value > range.last) range.last else value
        }

        /**
         * A null min or max leaves that side unbounded: (5, null, 3) gives 3 and (5, null, null)
         * gives 5. value is dereferenced with !! whenever a bound is compared, so a null value
         * only passes when both bounds are null.
         */
        @JvmStatic
        fun coerceInNullableInt(value: Int?, min: Int?, max: Int?): Comparable<*>? {
            if (min == null || max == null) {
                if (min != null && value!! < min) return min
                if (max != null && value!! > max) return max
                return value
            } else {
                // With both bounds present, an inverted pair throws, as in coerceInInt.
                if (min > max) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $max is less than minimum $min.")
                if (value!! < min) return min
                if (value > max) return max
                return value
            }
        }

        /**
         * Copies a platform GetTopicsResponse into a TopicsResult, keeping list order: each plain
         * topic keeps its taxonomy version, model version and topic id, and each encrypted topic
         * keeps its encryptedTopic, key identifier and encapsulated key.
         */
        @JvmStatic
        fun toTopicsResult(response: GetTopicsResponse): TopicsResult {
            val topics = ArrayList<TopicInfo>()
            for (topic in response.topics) {
                val taxonomyVersion = topic.taxonomyVersion
                val modelVersion = topic.modelVersion
                val topicId = topic.topicId
                topics.add(TopicInfo(taxonomyVersion, modelVersion, topicId))
            }

            val encryptedTopics = ArrayList<EncryptedTopicInfo>()
            for (topic in response.encryptedTopics) {
                val encryptedTopic = topic.encryptedTopic
                val keyIdentifier = topic.keyIdentifier
                val encapsulatedKey = topic.encapsulatedKey
                // EncryptedTopicInfo takes keyIdentifier first and encryptedTopic second, a
                // different order from the reads above.
                encryptedTopics.add(EncryptedTopicInfo(keyIdentifier, encryptedTopic, encapsulatedKey))
            }

            return TopicsResult(topics, encryptedTopics)
        }

        /**
         * Wraps a Throwable as a Failure value that throwOnFailure later rethrows.
         */
        @JvmStatic
        fun toFailure(exception: Throwable): Failure = Failure(exception)

        /**
         * Builds a FontResolver from a ContextLoader for context and a FontInterceptor carrying a
         * weight adjustment.
         */
        @JvmStatic
        fun createPowerHelper(context: Context): FontResolver =
            FontResolver(
                ContextLoader(context, 1),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // From API 31 (S) the adjustment is read from context through
                    // WeightAdjustment; earlier versions pass 0.
                    FontInterceptor(WeightAdjustment.INSTANCE.read(context))
                } else {
                    FontInterceptor(0)
                }
            )
    }

    @Throws(z_2::class)
    abstract fun parsePartialFrom(value: Int, buffer: ByteArray, len: Int): String

    /**
     * Second abstract member subclasses must supply, returning an Int from a string and a range of
     * the byte buffer.
     */
    abstract fun parseBytesFrom(start: String, buffer: ByteArray, start2: Int, len: Int): Int
}
