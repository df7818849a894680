/*
 * Gathers unrelated static helpers under one companion: Firebase Cloud Messaging delivery
 * reporting, Realtime Database node parsing, Compose UI pieces for the period and clock screens,
 * and small geometry, channel, text and serialization utilities. For messaging,
 * exportDeliveryMetrics first asks hasAnalyticsFlag whether to call logToAnalytics. It then asks
 * isBigQueryExportEnabled whether to build a MessagingClientEvent and schedule it on a transport.
 * ViewModelContent opens PeriodPanel, which hosts the period picker in a dimmed dialog, while
 * NumberStepper is a standalone bounded counter. The two icon getters and cachedTextStyle keep
 * their results in static fields so later calls reuse them.
 */
package app.helpers

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.inputmethod.ExtractedText
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AndroidParagraph
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.platform.AndroidParagraphIntrinsics
import androidx.compose.ui.text.resolveDefaults
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import clocks.ClockItem
import app.models.ClockType
import app.models.Sport
import com.google.android.datatransport.Encoding
import com.google.android.datatransport.Event
import com.google.android.datatransport.ProductData
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.gms.common.internal.Objects
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.connector.AnalyticsConnector
import com.google.firebase.database.DatabaseException
import com.google.firebase.database.collection.ArraySortedMap
import com.google.firebase.database.collection.ImmutableSortedMap
import com.google.firebase.database.collection.RBTreeSortedMap
import com.google.firebase.database.snapshot.BooleanNode
import com.google.firebase.database.snapshot.ChildKey
import com.google.firebase.database.snapshot.ChildrenNode
import com.google.firebase.database.snapshot.DeferredValueNode
import com.google.firebase.database.snapshot.DoubleNode
import com.google.firebase.database.snapshot.EmptyNode
import com.google.firebase.database.snapshot.LongNode
import com.google.firebase.database.snapshot.Node
import com.google.firebase.database.snapshot.PriorityUtilities
import com.google.firebase.database.snapshot.StringNode
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.installations.FirebaseInstallationsApi
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.NotificationParams
import com.google.firebase.messaging.reporting.MessagingClientEvent
import com.google.firebase.messaging.reporting.MessagingClientEventExtension
import com.lanvobex.virtualscoreboard.R
import components.DimmedDialog
import components.StyledText
import events.TimedEvent
import fonts.FontVariationPaint
import futures.AbstractFuture
import futures.Listener
import futures.Waiter
import indicator.DotsIndicator
import indicator.IndicatorState
import java.io.Serializable
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ConflatedBufferedChannel
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.throwSubtypeNotRegistered
import modifiers.longPressable
import period.PeriodPicker
import period.PeriodViewModel
import settings.DisplaySettings
import textcache.CachedTextStyle
import java.lang.reflect.Array as ReflectArray

/**
 * Subclasses implement the five abstract operations on Waiter and AbstractFuture; nothing in the
 * companion calls them, so every companion member works without an instance.
 */
abstract class AppHelpers {

    abstract fun setNext(waiter: Waiter?, next: Waiter?)

    abstract fun setThread(waiter: Waiter?, newValue: Thread?)

    abstract fun casListeners(future: AbstractFuture<*>, expect: Listener?, update: Listener?): Boolean

    abstract fun casValue(future: AbstractFuture<*>, expect: Any?, update: Any?): Boolean

    abstract fun casWaiters(future: AbstractFuture<*>, expect: Waiter?, update: Waiter?): Boolean

    companion object {
        @JvmField
        var typographyCache: ImageBitmap? = null

        @JvmField
        var paletteCache: Canvas? = null

        @JvmField
        var sharedStore: CanvasDrawScope? = null

        /**
         * Filled on the first getArrowForwardIcon call and returned as-is afterwards; null means
         * the icon has not been built yet.
         */
        @JvmField
        var cachedArrowForwardIcon: ImageVector? = null

        /**
         * Filled on the first getCheckIcon call and reused afterwards; null means not yet built.
         */
        @JvmField
        var cachedCheckIcon: ImageVector? = null

        /**
         * Runs in two independent stages: the analytics stage fires when hasAnalyticsFlag passes,
         * and the export stage only when the intent is not a direct-boot receive and
         * isBigQueryExportEnabled returns true. A null intent skips both. Failures while
         * scheduling are logged, but failures while awaiting the installation ID escape as
         * RuntimeException.
         */
        @JvmStatic
        fun exportDeliveryMetrics(intent: Intent?) {
            if (hasAnalyticsFlag(intent)) {
                // "_nr" is passed as the event name, one of the two names for which logToAnalytics
                // adds the message-type parameter.
                logToAnalytics(intent!!.extras, "_nr")
            }
            // Stays 0 unless the priority logic below sets 5 or 10; it becomes the priority field
            // of the exported event.
            var eventPriority = 0
            if (intent != null && "com.google.firebase.messaging.RECEIVE_DIRECT_BOOT" != intent.action && isBigQueryExportEnabled()) {
                val transportFactory = FirebaseMessaging.transportFactory.get()
                // Without a transport there is nowhere to schedule the event, so the method
                // returns before reading any extras.
                if (transportFactory == null) {
                    Log.e("FirebaseMessaging", "TransportFactory is null. Skip exporting message delivery metrics to Big Query")
                    return
                }
                var topic: String? = null
                var event: MessagingClientEvent? = null
                if (intent != null) {
                    // Reading from an empty bundle when the intent has no extras lets every lookup
                    // below fall through to its default.
                    val extras = intent.extras ?: Bundle.EMPTY
                    val ttlValue = extras.get("google.ttl")
                    // The TTL may arrive as an Int or as a String. For example, "3600" parses to
                    // 3600, "abc" yields 0 after a warning, and a missing value yields 0 silently.
                    val ttl: Int = if (ttlValue is Int) {
                        ttlValue
                    } else if (ttlValue is String) {
                        try {
                            Integer.parseInt(ttlValue)
                        } catch (e: NumberFormatException) {
                            Log.w("FirebaseMessaging", "Invalid TTL: $ttlValue")
                            0
                        }
                    } else {
                        0
                    }
                    var instanceId = extras.getString("google.to")
                    // When the message carries no target ID, the installation ID is fetched and
                    // awaited on the calling thread, so this blocks until the task finishes. Its
                    // failures are rethrown unchecked, outside the try further down.
                    if (TextUtils.isEmpty(instanceId)) {
                        try {
                            val installations = FirebaseApp.getInstance().get(FirebaseInstallationsApi::class.java) as FirebaseInstallations
                            instanceId = Tasks.await(installations.id)
                        } catch (e: ExecutionException) {
                            throw RuntimeException(e)
                        } catch (e: InterruptedException) {
                            throw RuntimeException(e)
                        }
                    }
                    val packageName = FirebaseApp.getInstance().applicationContext.packageName
                    val messageType = if (NotificationParams.isNotification(extras)) {
                        MessagingClientEvent.MessageType.DISPLAY_NOTIFICATION
                    } else {
                        MessagingClientEvent.MessageType.DATA_MESSAGE
                    }
                    // 1 = high, 2 = normal, 0 = unknown
                    var deliveredPriority = extras.getString("google.delivered_priority")
                    val messagePriority: Int
                    // A reduced-priority marker counts as normal only when no delivered priority
                    // is present; otherwise the delivered value is used, falling back to the
                    // requested one. For example, delivered "high" gives 1, no delivered value
                    // with priority_reduced "1" gives 2, and an unrecognised string gives 0.
                    if (deliveredPriority == null && "1" == extras.getString("google.priority_reduced")) {
                        messagePriority = 2
                    } else {
                        if (deliveredPriority == null) {
                            deliveredPriority = extras.getString("google.priority")
                        }
                        messagePriority = if ("high" == deliveredPriority) {
                            1
                        } else if ("normal" != deliveredPriority) {
                            0
                        } else {
                            2
                        }
                    }
                    // Maps the message priority onto the event priority: 2 becomes 5, 1 becomes
                    // 10, and 0 leaves it at 0.
                    if (messagePriority == 2) {
                        eventPriority = 5
                    } else if (messagePriority == 1) {
                        eventPriority = 10
                    }
                    var messageId = extras.getString("google.message_id")
                    // Falls back to the unprefixed key, and to an empty string when neither key is
                    // present.
                    if (messageId == null) {
                        messageId = extras.getString("message_id")
                    }
                    val messageIdValue = messageId ?: ""
                    val from = extras.getString("from")
                    // Only senders under "/topics/" count as a topic; any other sender leaves the
                    // topic empty.
                    if (from != null && from.startsWith("/topics/")) {
                        topic = from
                    }
                    val topicValue = topic ?: ""
                    val collapseKey = extras.getString("collapse_key") ?: ""
                    val analyticsLabel = extras.getString("google.c.a.m_l") ?: ""
                    val composerLabel = extras.getString("google.c.a.c_l") ?: ""
                    // Tries three sources in order and returns the first that parses: the sender
                    // ID in the message, the app's configured GCM sender ID, then the application
                    // ID. A failed parse only logs and moves on to the next source. Example: with
                    // no sender keys, application ID "1:1234:android:ab" is split on colons and
                    // its second part gives 1234.
                    val projectNumber: Long = run projectNumber@{
                        if (extras.containsKey("google.c.sender.id")) {
                            try {
                                return@projectNumber java.lang.Long.parseLong(extras.getString("google.c.sender.id"))
                            } catch (e: NumberFormatException) {
                                Log.w("FirebaseMessaging", "error parsing project number", e)
                            }
                        }
                        val app = FirebaseApp.getInstance()
                        val senderId = app.options.gcmSenderId
                        if (senderId != null) {
                            try {
                                return@projectNumber java.lang.Long.parseLong(senderId)
                            } catch (e: NumberFormatException) {
                                Log.w("FirebaseMessaging", "error parsing sender ID", e)
                            }
                        }
                        val appId = app.options.applicationId
                        // An application ID without the "1:" prefix is parsed whole, so a
                        // non-numeric value ends as 0 after a warning.
                        if (!appId.startsWith("1:")) {
                            try {
                                java.lang.Long.parseLong(appId)
                            } catch (e: NumberFormatException) {
                                Log.w("FirebaseMessaging", "error parsing app ID", e)
                                0L
                            }
                        } else {
                            val parts = appId.split(":")
                            if (parts.size >= 2) {
                                val projectPart = parts[1]
                                if (!projectPart.isEmpty()) {
                                    try {
                                        java.lang.Long.parseLong(projectPart)
                                    } catch (e: NumberFormatException) {
                                        Log.w("FirebaseMessaging", "error parsing app ID", e)
                                        0L
                                    }
                                } else {
                                    0L
                                }
                            } else {
                                0L
                            }
                        }
                    }
                    // Negative numbers, which parseLong accepts, are clamped to 0 before the event
                    // is built.
                    val validProjectNumber = if (projectNumber > 0L) projectNumber else 0L
                    event = MessagingClientEvent(
                        validProjectNumber,
                        messageIdValue,
                        instanceId,
                        messageType,
                        packageName,
                        collapseKey,
                        eventPriority,
                        ttl,
                        topicValue,
                        analyticsLabel,
                        composerLabel,
                    )
                }
                if (event != null) {
                    try {
                        // The product ID comes from the intent extra when present, with the fixed
                        // value in the call as the default.
                        val productData = ProductData.withProductId(intent.getIntExtra("google.product_id", 111881503))
                        // The transport encodes each event as proto bytes through
                        // MessagingClientEventExtension.toByteArray.
                        val transport = transportFactory.getTransport(
                            "FCM_CLIENT_EVENT_LOGGING",
                            Encoding.of("proto"),
                            Transformer<MessagingClientEventExtension, ByteArray> { it.toByteArray() },
                        )
                        // The scheduling callback ignores its result, so the delivery outcome is
                        // not observed here; only exceptions thrown while scheduling reach the
                        // catch.
                        transport.schedule(
                            Event.ofData(MessagingClientEventExtension(event), productData),
                            TransportScheduleCallback { },
                        )
                    } catch (e: RuntimeException) {
                        Log.w("FirebaseMessaging", "Failed to send big query analytics payload.", e)
                    }
                }
            }
        }

        @JvmStatic
        fun logToAnalytics(bundle: Bundle?, event: String) {
            try {
                FirebaseApp.getInstance()
            } catch (e: IllegalStateException) {
                Log.e("FirebaseMessaging", "Default FirebaseApp has not been initialized. Skip logging event to GA.")
                return
            }
            val extras = bundle ?: Bundle()
            val params = Bundle()
            val campaignId = extras.getString("google.c.a.c_id")
            // The campaign ID and composer label are copied whenever present, even if empty; the
            // label and channel below are copied only when non-empty.
            if (campaignId != null) {
                params.putString("_nmid", campaignId)
            }
            val composerLabel = extras.getString("google.c.a.c_l")
            if (composerLabel != null) {
                params.putString("_nmn", composerLabel)
            }
            val label = extras.getString("google.c.a.m_l")
            if (!TextUtils.isEmpty(label)) {
                params.putString("label", label)
            }
            val messageChannel = extras.getString("google.c.a.m_c")
            if (!TextUtils.isEmpty(messageChannel)) {
                params.putString("message_channel", messageChannel)
            }
            var from = extras.getString("from")
            var useDeviceTime: String? = null
            // A sender outside "/topics/" is dropped, so "_nt" is set only for topic messages.
            if (from == null || !from.startsWith("/topics/")) {
                from = null
            }
            if (from != null) {
                params.putString("_nt", from)
            }
            val timestamp = extras.getString("google.c.a.ts")
            if (timestamp != null) {
                try {
                    // A non-numeric timestamp is logged and skipped; the other parameters are
                    // still sent.
                    params.putInt("_nmt", Integer.parseInt(timestamp))
                } catch (e: NumberFormatException) {
                    Log.w("FirebaseMessaging", "Error while parsing timestamp in GCM event", e)
                }
            }
            // The use-device-time value is read only when its key exists, then parsed the same way
            // as the timestamp.
            if (extras.containsKey("google.c.a.udt")) {
                useDeviceTime = extras.getString("google.c.a.udt")
            }
            if (useDeviceTime != null) {
                try {
                    params.putInt("_ndt", Integer.parseInt(useDeviceTime))
                } catch (e: NumberFormatException) {
                    Log.w("FirebaseMessaging", "Error while parsing use_device_time in GCM event", e)
                }
            }
            val messageType = if (NotificationParams.isNotification(extras)) "display" else "data"
            // The message type is attached only for the "_nr" and "_nf" events; every other event
            // omits "_nmc".
            if ("_nr" == event || "_nf" == event) {
                params.putString("_nmc", messageType)
            }
            if (Log.isLoggable("FirebaseMessaging", 3)) {
                Log.d("FirebaseMessaging", "Logging to scion event=$event scionPayload=$params")
            }
            val analytics = FirebaseApp.getInstance().get(AnalyticsConnector::class.java)
            if (analytics != null) {
                analytics.logEvent("fcm", event, params)
            } else {
                Log.w("FirebaseMessaging", "Unable to log event: analytics library is missing")
            }
        }

        @JvmStatic
        fun packSize(offset: Offset): IntOffset {
            // Each coordinate is rounded to the nearest integer with halves going up, so
            // Offset(2.5, -2.5) becomes IntOffset(3, -2).
            return IntOffset(Math.round(offset.x), Math.round(offset.y))
        }

        @JvmStatic
        fun applyFontVariations(typeface: Typeface?, settings: FontVariation.Settings, context: Context): Typeface? {
            if (typeface == null) {
                return null
            }
            val variations = settings.settings
            if (variations.isEmpty()) {
                return typeface
            }
            val threadLocalPaint = FontVariationPaint.threadLocalPaint
            var paint: android.graphics.Paint? = threadLocalPaint.get()
            if (paint == null) {
                paint = android.graphics.Paint()
                threadLocalPaint.set(paint)
            }
            // Clearing old settings before assigning the typeface stops a previous call's
            // variations on this thread's shared paint from carrying over.
            paint.fontVariationSettings = null
            paint.typeface = typeface
            // The density lets toVariationValue convert settings whose values depend on screen
            // density.
            val density = Density(context)
            paint.fontVariationSettings = variations.joinToString(transform = { setting ->
                "'${setting.axisName}' ${setting.toVariationValue(density)}"
            })
            return paint.typeface
        }

        @JvmStatic
        fun hasAnalyticsFlag(intent: Intent?): Boolean {
            if (intent != null && "com.google.firebase.messaging.RECEIVE_DIRECT_BOOT" != intent.action) {
                val extras = intent.extras ?: return false
                return "1" == extras.getString("google.c.a.e")
            }
            return false
        }

        @JvmStatic
        fun resolveResourceId(context: Context, attr: Int): Int {
            val array = context.obtainStyledAttributes(android.R.style.Animation_Activity, intArrayOf(attr))
            val resourceId = array.getResourceId(0, -1)
            // The typed array must be recycled after the read, so the ID is copied out first.
            array.recycle()
            return resourceId
        }

        @JvmStatic
        fun toExtractedText(value: TextFieldValue): ExtractedText {
            val extractedText = ExtractedText()
            val text = value.annotatedString.text
            extractedText.text = text
            extractedText.startOffset = 0
            extractedText.partialEndOffset = text.length
            extractedText.partialStartOffset = -1
            val selection = value.selection
            extractedText.selectionStart = selection.min
            extractedText.selectionEnd = selection.max
            // single-line flag when the text has no line breaks
            extractedText.flags = if (!value.annotatedString.text.contains('\n')) 1 else 0
            return extractedText
        }

        @JvmStatic
        fun bundlesEqual(bundle: Bundle?, bundle1: Bundle?): Boolean {
            if (bundle == null || bundle1 == null) {
                return bundle == null && bundle1 == null
            }
            if (bundle.size() != bundle1.size()) {
                return false
            }
            for (key in bundle.keySet()) {
                if (!bundle1.containsKey(key)) {
                    return false
                }
                val value = bundle.get(key)
                val otherValue = bundle1.get(key)
                if (value == null || otherValue == null) {
                    // a key holding null on both sides matches, and a null on one side does not
                    if (value == null && otherValue == null) {
                        continue
                    }
                    return false
                }
                if (value is Bundle) {
                    if (otherValue is Bundle && bundlesEqual(value, otherValue)) {
                        continue
                    }
                    return false
                }
                // Arrays of any component type, primitives included, are read through reflection,
                // so int arrays {1, 2} and {1, 2} match even though they are different objects. An
                // array against a non-array, or against an array of another length, is unequal.
                if (value.javaClass.isArray) {
                    val length = ReflectArray.getLength(value)
                    if (otherValue.javaClass.isArray && length == ReflectArray.getLength(otherValue)) {
                        for (i in 0 until length) {
                            if (!Objects.equal(ReflectArray.get(value, i), ReflectArray.get(otherValue, i))) {
                                return false
                            }
                        }
                        continue
                    }
                    return false
                }
                if (value != otherValue) {
                    return false
                }
            }
            return true
        }

        @Composable
        @JvmStatic
        fun installBackPressHandler(enabled: Boolean, onBack: () -> Unit) {
            // Wrapping onBack in updated state lets the callback, created once below, call
            // whatever lambda the latest recomposition passed.
            val currentOnBack = rememberUpdatedState(onBack)
            val backCallback = remember {
                object : OnBackPressedCallback(enabled) {
                    override fun handleOnBackPressed() {
                        currentOnBack.value()
                    }
                }
            }
            // Enabled is pushed to the callback after every successful composition, so toggling it
            // neither recreates nor re-registers the callback.
            SideEffect {
                backCallback.isEnabled = enabled
            }
            val dispatcherOwner = LocalOnBackPressedDispatcherOwner.current
                ?: throw IllegalStateException("No OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner")
            val onBackPressedDispatcher = dispatcherOwner.onBackPressedDispatcher
            val lifecycleOwner = LocalLifecycleOwner.current
            // Keyed on owner and dispatcher, the callback is removed and re-added when either
            // changes, and removed when this leaves the composition.
            DisposableEffect(lifecycleOwner, onBackPressedDispatcher) {
                onBackPressedDispatcher.addCallback(lifecycleOwner, backCallback)
                onDispose {
                    backCallback.remove()
                }
            }
        }

        @Composable
        @JvmStatic
        fun ViewModelContent(viewModel: PeriodViewModel, modifier: Modifier) {
            val context = LocalContext.current
            // Dialog visibility is local to this composable and is handed to PeriodPanel so the
            // dialog can close itself.
            val showDialog = remember { mutableStateOf(false) }
            Column(
                modifier = modifier
                    .padding(horizontal = 8.dp)
                    .longPressable(viewModel.isEditable.value) { showDialog.value = true },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                val title = context.getString(2131689492)
                // a bool resource switches between the large and the regular text sizes
                StyledText(
                    text = title,
                    fontSize = (if (kotlin.jvm.internal.l_2.y(2131034115)) 35 else 20).sp,
                    color = DisplaySettings.textColor.value,
                )
                StyledText(
                    text = viewModel.period.intValue.toString(),
                    fontSize = (if (kotlin.jvm.internal.l_2.y(2131034115)) 60 else 30).sp,
                    color = DisplaySettings.textColor.value,
                )
            }
            if (showDialog.value) {
                // The panel is always opened with isEditable true.
                PeriodPanel(showDialog, viewModel.period, true, viewModel.onPeriodChanged)
            }
        }

        /**
         * Forwards its styling to DotsIndicator and asks the state to refresh on each composition.
         * The default paint is built from selectedColor and strokeWidth, so callers who change
         * those without passing a paint still get a matching paint.
         */
        @Composable
        @JvmStatic
        fun IconWithLabel(
            modifier: Modifier,
            state: IndicatorState,
            dotSize: Float = 6f,
            dotSpacing: Float = 5f,
            color: Color = Color.LightGray,
            selectedDotSize: Float = 12f,
            selectedColor: Color = Color.White,
            strokeWidth: Float = 1f,
            paint: Paint = Paint().apply {
                this.color = selectedColor
                this.strokeWidth = strokeWidth
            },
        ) {
            // refresh runs after each successful composition, not during it.
            SideEffect {
                state.refresh()
            }
            DotsIndicator(
                modifier,
                state,
                dotSize,
                dotSpacing,
                color,
                selectedDotSize,
                selectedColor,
                strokeWidth,
                paint,
                null,
                {},
                {},
            )
        }

        @JvmStatic
        fun <E> createChannel(capacity: Int = 0, onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND): BufferedChannel<E> {
            if (capacity != -2) {
                if (capacity != -1) {
                    if (capacity != 0) {
                        if (capacity != Int.MAX_VALUE) {
                            if (onBufferOverflow == BufferOverflow.SUSPEND) {
                                return BufferedChannel(capacity)
                            }
                            return ConflatedBufferedChannel(capacity, onBufferOverflow)
                        }
                        return BufferedChannel(Int.MAX_VALUE)
                    }
                    if (onBufferOverflow == BufferOverflow.SUSPEND) {
                        return BufferedChannel(0)
                    }
                    // With capacity 0 and a non-suspending policy, a one-element buffer is used so
                    // there is an element to drop.
                    return ConflatedBufferedChannel(1, onBufferOverflow)
                }
                if (onBufferOverflow != BufferOverflow.SUSPEND) {
                    // The conflated case already drops the oldest element, so any other overflow
                    // policy is rejected.
                    throw IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow")
                }
                return ConflatedBufferedChannel(1, BufferOverflow.DROP_OLDEST)
            }
            if (onBufferOverflow == BufferOverflow.SUSPEND) {
                return BufferedChannel(Channel.CHANNEL_DEFAULT_CAPACITY)
            }
            return ConflatedBufferedChannel(1, onBufferOverflow)
        }

        @Composable
        @JvmStatic
        fun ClockPicker(clock: ClockType, onItemClick: (ClockType) -> Unit) {
            val item = when (clock) {
                ClockType.Action -> ClockItem(ClockType.Action, Sport.infoFor(Sport.Poker), R.string.action_clock)
                ClockType.Pitch -> ClockItem(ClockType.Pitch, Sport.infoFor(Sport.Baseball), R.string.pitch_clock)
                ClockType.Play -> ClockItem(ClockType.Play, Sport.infoFor(Sport.Football), R.string.play_clock)
                ClockType.Shot -> ClockItem(ClockType.Shot, Sport.infoFor(Sport.Basketball), R.string.shot_clock)
            }
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 8.dp)
                    .clickable { onItemClick(clock) },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val sportInfo = item.sportInfo
                Image(
                    painter = painterResource(sportInfo.iconRes),
                    contentDescription = "",
                    modifier = Modifier.size(60.dp),
                )
                Column(
                    modifier = Modifier.padding(start = 8.dp),
                    verticalArrangement = Arrangement.Center,
                ) {
                    Text(
                        text = stringResource(item.titleRes),
                        style = TextStyle(color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold),
                    )
                    Text(
                        text = stringResource(sportInfo.nameRes),
                        style = TextStyle(color = Color.White, fontSize = 14.sp),
                    )
                }
            }
        }

        // packs two ints into the high and low halves of a long
        @JvmStatic
        fun packInts(i1: Int, i2: Int): Long {
            // Example: packInts(1, 2) gives 0x0000000100000002, or 4294967298. Masking i2 keeps a
            // negative low value from filling the high half with ones, so packInts(0, -1) is
            // 0x00000000FFFFFFFF.
            return (i2.toLong() and 0xffffffffL) or (i1.toLong() shl 32)
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun parseNode(value: Any?, priority: Node): Node {
            var data = value
            var nodePriority = priority
            try {
                if (data is Map<*, *>) {
                    val map = data
                    if (map.containsKey(".priority")) {
                        nodePriority = PriorityUtilities.parsePriority(null, map[".priority"])
                    }
                    if (map.containsKey(".value")) {
                        data = map[".value"]
                    }
                }
                if (data == null) {
                    return EmptyNode.Empty()
                }
                if (data is String) {
                    return StringNode(data, nodePriority)
                }
                if (data is Long) {
                    return LongNode(data, nodePriority)
                }
                // Ints widen to LongNode, so 7 and 7L parse alike; Float and other unlisted types
                // reach the throw below.
                if (data is Int) {
                    return LongNode(data.toLong(), nodePriority)
                }
                if (data is Double) {
                    return DoubleNode(data, nodePriority)
                }
                if (data is Boolean) {
                    return BooleanNode(data, nodePriority)
                }
                if (data !is Map<*, *> && data !is List<*>) {
                    throw DatabaseException("Failed to parse node with class " + data.javaClass.toString())
                }
                val children: HashMap<ChildKey, Node>
                if (data is Map<*, *>) {
                    // Checked after unwrapping ".value", so a map with ".sv" is kept whole as a
                    // deferred node together with the parsed priority.
                    if (data.containsKey(".sv")) {
                        return DeferredValueNode(data as Map<Any, Any>, nodePriority)
                    }
                    children = HashMap(data.size)
                    for (key in data.keys as Set<String>) {
                        // Keys beginning with a dot are metadata and never become children. Each
                        // child is parsed with an empty priority but still picks up its own
                        // ".priority" entry.
                        if (!key.startsWith(".")) {
                            val child = parseNode(data[key], EmptyNode.Empty())
                            if (!child.isEmpty) {
                                children[ChildKey.fromString(key)] = child
                            }
                        }
                    }
                } else {
                    val list = data as List<*>
                    children = HashMap(list.size)
                    for (i in list.indices) {
                        // List indices become string keys, so ["a", null, "c"] yields children "0"
                        // and "2", with the null dropping out as empty.
                        val key = "" + i
                        val child = parseNode(list[i], EmptyNode.Empty())
                        if (!child.isEmpty) {
                            children[ChildKey.fromString(key)] = child
                        }
                    }
                }
                if (children.isEmpty()) {
                    return EmptyNode.Empty()
                }
                val comparator = ChildrenNode.NAME_ONLY_COMPARATOR
                // Under 25 children an array-backed map is built, otherwise a red-black tree; both
                // order keys by name only.
                val childSet: ImmutableSortedMap<ChildKey, Node> = if (children.size < 25) {
                    ArraySortedMap.buildFrom(ArrayList(children.keys), children, ImmutableSortedMap.Builder.identityTranslator(), comparator)
                } else {
                    RBTreeSortedMap.buildFrom(ArrayList(children.keys), children, ImmutableSortedMap.Builder.identityTranslator(), comparator)
                }
                return ChildrenNode(childSet, nodePriority)
            } catch (e: ClassCastException) {
                throw DatabaseException("Failed to parse node", e)
            }
        }

        @JvmStatic
        fun createParagraph(
            text: String,
            style: TextStyle,
            constraints: Constraints,
            density: Density,
            fontFamilyResolver: FontFamily.Resolver,
            maxLines: Int,
            flags: Int,
        ): AndroidParagraph {
            // Builds the intrinsics with no span styles or placeholders, then lays the text out
            // under the given constraints and maxLines.
            return AndroidParagraph(
                AndroidParagraphIntrinsics(text, style, emptyList(), emptyList(), fontFamilyResolver, density),
                maxLines,
                false,
                constraints,
            )
        }

        @Composable
        @JvmStatic
        fun PeriodPanel(showDialog: MutableState<Boolean>, period: MutableIntState, isEditable: Boolean, onPeriodChanged: () -> Unit) {
            DimmedDialog(0.5f, { showDialog.value = false }) {
                PeriodPicker(isEditable, period, onPeriodChanged)
            }
        }

        @JvmStatic
        fun rectFromOffsetAndSize(offset: Offset, size: Size): Rect {
            val left = offset.x
            val top = offset.y
            val right = size.width + offset.x
            val bottom = size.height + offset.y
            return Rect(left, top, right, bottom)
        }

        @Composable
        @JvmStatic
        fun NumberStepper(value: MutableIntState, range: IntRange, onValueChange: () -> Unit) {
            Row(
                modifier = Modifier
                    .width(120.dp)
                    .height(40.dp)
                    .border(1.dp, Color.White, RoundedCornerShape(4.dp))
                    .wrapContentHeight(Alignment.CenterVertically),
            ) {
                Text(
                    text = "\u2014",
                    modifier = Modifier.weight(1f).clickable {
                        // Checking the would-be value before writing keeps the state inside the
                        // range, provided it starts there.
                        if (value.intValue - 1 in range) {
                            value.intValue -= 1
                            onValueChange()
                        }
                    },
                    color = Color.White,
                    fontSize = 24.sp,
                    textAlign = TextAlign.Center,
                )
                StyledText(
                    text = value.value.toString(),
                    fontSize = 24.sp,
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                )
                Text(
                    text = "+",
                    modifier = Modifier.weight(1f).clickable {
                        if (value.intValue + 1 in range) {
                            value.intValue += 1
                            onValueChange()
                        }
                    },
                    color = Color.White,
                    fontSize = 24.sp,
                    textAlign = TextAlign.Center,
                )
            }
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun toBundles(list: ArrayList<*>): ArrayList<Bundle> {
            val bundles = ArrayList<Bundle>()
            for (event in list as ArrayList<TimedEvent>) {
                val bundle = Bundle()
                bundle.putInt("event_type", event.type)
                bundle.putLong("event_timestamp", event.timestamp)
                bundles.add(bundle)
            }
            return bundles
        }

        @JvmStatic
        fun bytesToHex(bytes: ByteArray): String {
            val builder = StringBuilder(bytes.size * 2)
            for (i in bytes.indices) {
                builder.append(String.format("%02x", java.lang.Byte.valueOf(bytes[i])))
            }
            return builder.toString()
        }

        @JvmStatic
        fun createProxy(type: Class<*>, handler: InvocationHandler?): Any? {
            if (handler == null) {
                return null
            }
            return type.cast(Proxy.newProxyInstance(AppHelpers::class.java.classLoader, arrayOf(type), handler))
        }

        @JvmStatic
        fun toLongArray(serializable: Serializable?): LongArray? {
            if (serializable is IntArray) {
                val longs = LongArray(serializable.size)
                for (i in serializable.indices) {
                    longs[i] = serializable[i].toLong()
                }
                return longs
            }
            if (serializable is LongArray) {
                return serializable
            }
            return null
        }

        @JvmStatic
        fun isBigQueryExportEnabled(): Boolean {
            try {
                FirebaseApp.getInstance()
            } catch (e: IllegalStateException) {
                Log.i(
                    "FirebaseMessaging",
                    "FirebaseApp has not being initialized. Device might be in direct boot mode. Skip exporting delivery metrics to Big Query",
                )
                return false
            }
            val context = FirebaseApp.getInstance().applicationContext
            val preferences = context.getSharedPreferences("com.google.firebase.messaging", 0)
            if (preferences.contains("export_to_big_query")) {
                return preferences.getBoolean("export_to_big_query", false)
            }
            try {
                val packageManager = context.packageManager
                if (packageManager != null) {
                    val applicationInfo = packageManager.getApplicationInfo(context.packageName, 128)
                    if (applicationInfo != null) {
                        val metaData = applicationInfo.metaData
                        if (metaData != null && metaData.containsKey("delivery_metrics_exported_to_big_query_enabled")) {
                            return applicationInfo.metaData.getBoolean("delivery_metrics_exported_to_big_query_enabled", false)
                        }
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // no manifest metadata to read, export stays disabled
            }
            return false
        }

        @JvmStatic
        fun <T : Any> SealedClassSerializer<T>.findSerializerByName(decoder: CompositeDecoder, klassName: String?): DeserializationStrategy<T> {
            val serializer = findPolymorphicSerializerOrNull(decoder, klassName)
            if (serializer == null) {
                throwSubtypeNotRegistered(klassName, baseClass)
            }
            return serializer
        }

        @JvmStatic
        fun <T : Any> SealedClassSerializer<T>.findSerializerForValue(encoder: Encoder, value: T): SerializationStrategy<T> {
            val serializer = findPolymorphicSerializerOrNull(encoder, value)
            if (serializer == null) {
                // Anonymous and local classes have no simple name, so the error uses the class's
                // string form instead.
                val valueClass = value::class
                throwSubtypeNotRegistered(valueClass.simpleName ?: valueClass.toString(), baseClass)
            }
            return serializer
        }

        @JvmStatic
        fun cachedTextStyle(
            previous: CachedTextStyle?,
            layoutDirection: LayoutDirection,
            style: TextStyle,
            density: Density,
            fontFamilyResolver: FontFamily.Resolver,
        ): CachedTextStyle {
            if (previous != null &&
                layoutDirection == previous.layoutDirection &&
                style == previous.style &&
                density.density == previous.density.density &&
                fontFamilyResolver === previous.fontFamilyResolver
            ) {
                return previous
            }
            val last = CachedTextStyle.last
            if (last != null &&
                layoutDirection == last.layoutDirection &&
                style == last.style &&
                density.density == last.density.density &&
                fontFamilyResolver === last.fontFamilyResolver
            ) {
                return last
            }
            val resolvedStyle = resolveDefaults(style, layoutDirection)
            // A new Density built from the values is stored, so the entry holds no reference to
            // the caller's density object.
            val densityCopy = Density(density.density, density.fontScale)
            val created = CachedTextStyle(layoutDirection, resolvedStyle, densityCopy, fontFamilyResolver)
            CachedTextStyle.last = created
            return created
        }

        @JvmStatic
        fun getArrowForwardIcon(): ImageVector {
            val cached = cachedArrowForwardIcon
            if (cached != null) {
                return cached
            }
            val builder = ImageVector.Builder(
                name = "AutoMirrored.Filled.ArrowForward",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24.0f,
                viewportHeight = 24.0f,
                autoMirror = true,
            )
            val fill = SolidColor(Color.Black)
            val path = PathBuilder()
            path.moveTo(12.0f, 4.0f)
            path.lineToRelative(-1.41f, 1.41f)
            path.lineTo(16.17f, 11.0f)
            path.horizontalLineTo(4.0f)
            path.verticalLineToRelative(2.0f)
            path.horizontalLineToRelative(12.17f)
            path.lineToRelative(-5.58f, 5.59f)
            path.lineTo(12.0f, 20.0f)
            path.lineToRelative(8.0f, -8.0f)
            path.close()
            builder.addPath(path.nodes, fill = fill)
            val icon = builder.build()
            cachedArrowForwardIcon = icon
            return icon
        }

        @JvmStatic
        fun getCheckIcon(): ImageVector {
            val cached = cachedCheckIcon
            if (cached != null) {
                return cached
            }
            val builder = ImageVector.Builder(
                name = "Filled.Check",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24.0f,
                viewportHeight = 24.0f,
                autoMirror = false,
            )
            val fill = SolidColor(Color.Black)
            val nodes = ArrayList<PathNode>(32)
            nodes.add(PathNode.MoveTo(9.0f, 16.17f))
            nodes.add(PathNode.LineTo(4.83f, 12.0f))
            nodes.add(PathNode.RelativeLineTo(-1.42f, 1.41f))
            nodes.add(PathNode.LineTo(9.0f, 19.0f))
            nodes.add(PathNode.LineTo(21.0f, 7.0f))
            nodes.add(PathNode.RelativeLineTo(-1.41f, -1.41f))
            nodes.add(PathNode.Close)
            builder.addPath(nodes, fill = fill)
            val icon = builder.build()
            cachedCheckIcon = icon
            return icon
        }

        // reads the 5-bit field starting at the given bit offset
        @JvmStatic
        fun extractBits(i1: Int, i2: Int): Int {
            // Example: extractBits(0x3E0, 5) shifts to 31 and masks to 31. Bits above the field
            // are dropped, so extractBits(0x7E0, 5) is also 31.
            return (i1 shr i2) and 0x1f
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <Original, Saveable> buildFlow(
            save: SaverScope.(value: Original) -> List<Saveable>,
            restore: (List<Saveable>) -> Original?,
        ): Saver<Original, Any> {
            // Wraps the two lambdas into a Saver whose saved form is the list returned by save.
            // restore is cast to accept Any, so the restored value must be that list, or restore
            // fails when it reads the value as one.
            return Saver(
                save = { value -> save(value) },
                restore = restore as (Any) -> Original?,
            )
        }
    }
}
