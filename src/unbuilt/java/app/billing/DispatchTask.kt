/*
 * Packs several unrelated callbacks into one class whose constructor takes three untyped values
 * (source, target, extra) and an integer kind. Each interface method casts those values to the
 * types it expects, and kind picks a branch where one method serves several roles. The roles
 * cover: publishing remote-config rollout state, storing and reading events and drop metrics in an
 * SQLite event store, building a list of batch entries, forwarding product-details results to the
 * billing manager, scheduling a stored event, and turning installation tasks into an HTTP
 * connection. execute() creates a kind-4 instance and runs it through eventStore.inTransaction
 * before scheduling work.
 */
package app.billing

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import android.util.Log
import androidx.room.d_2
import app.animation.BatchEntry
import app.animation.DependencyBatchFactory
import app.animation.GridConfig
import app.async.SuccessListener
import app.async.Task
import app.async.TaskCompletionSource
import app.async.TaskContinuation
import app.collect.ReadOnlyList
import app.collect.ReadOnlyLists
import app.configerrors.RemoteConfigClientException
import app.configerrors.RemoteConfigException
import app.encoding.Encoding
import app.eventstore.EventStore
import app.eventstore.EventStoreConfig
import app.eventstore.PersistedEvent
import app.eventstore.StoreFunction
import app.installations.InstallationToken
import app.media.ItemBatch
import app.metrics.ClientMetrics
import app.metrics.DropReason
import app.metrics.GlobalMetrics
import app.metrics.LogEventDropped
import app.metrics.LogSourceMetrics
import app.metrics.StorageMetrics
import app.metrics.TimeWindow
import app.network.AudioBookDialogs
import app.network.AudioBookRowBinding
import app.pdfreader.PdfReaderActionRunner
import app.playbilling.BillingResult
import app.playbilling.ProductDetailsResponseListener
import app.priority.PriorityMapping
import app.reader.listeners.MultiHolder
import app.remoteconfig.ConfigContainer
import app.remoteconfig.RealtimeHttpClient
import app.rollouts.RolloutsFactory
import app.runnables.TaskRunnable
import app.scheduling.DefaultScheduler
import app.shared.ObjectWrapper
import app.shared.TypedHolder
import app.synchronization.CriticalSection
import app.transport.AlreadyPremiumBinding
import app.transport.EncodedPayload
import app.transport.EventInternal
import app.transport.TransportContext
import com.velvirel.text2speech.constants.IAPType
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * What source, target and extra hold depends on the method called and on kind. An instance works
 * only for the role its creator built it for, because any other method's casts would throw
 * ClassCastException.
 */
class DispatchTask(
    val source: Any,
    val target: Any,
    val extra: Any,
    val kind: Int
) : ProductDetailsResponseListener, DependencyBatchFactory, CriticalSection, StoreFunction, TaskContinuation, SuccessListener {
    /**
     * Reads the task's ConfigContainer result and builds rollouts state with the dialogs' holder,
     * cast to RolloutsFactory. It then submits a TaskRunnable carrying the holder and that state
     * to the dialogs' dialog, cast to Executor. A null result publishes nothing.
     */
    override fun handleState(o: Any?) {
        val dialogs = source as AudioBookDialogs
        val task = target as Task
        val holder = extra as MultiHolder

        // A RemoteConfigException raised while building the state is logged as a warning and
        // swallowed, so the listener keeps running.
        try {
            val container = task.getResult() as ConfigContainer?
            if (container != null) {
                val rolloutsState = (dialogs.holder as RolloutsFactory).create(container)
                (dialogs.dialog as Executor).execute(TaskRunnable(19, holder, rolloutsState))
            }
        } catch (e: RemoteConfigException) {
            Log.w("FirebaseRemoteConfig",
                "Exception publishing RolloutsState to subscriber. Continuing to listen for changes.", e)
        }


        return
    }

    // 4: stores one event, 5: reads persisted events, otherwise: collects client metrics
    override fun apply(o: Any?): Any? {
        val mode = kind
        val cacheFull = DropReason.CACHE_FULL
        val extraArg = extra
        val targetArg = target
        val store = source as EventStore

        when (mode) {
            4 -> {
                val eventInternal = targetArg as EventInternal
                val encodedPayload = eventInternal.payload

                val requestContext = eventInternal.transportName
                val transportContext = extraArg as TransportContext
                val db = o as SQLiteDatabase
                // Database size is page_count times page_size. For example, 2,000 pages of 4,096
                // bytes give 8,192,000 bytes, and this is compared with
                // config.maxStorageSizeInBytes before anything is written.
                val pageCount =
                    store.getDb().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val pageSize =
                    store.getDb().compileStatement("PRAGMA page_size").simpleQueryForLong()
                val dbSize = pageCount * pageSize
                val config = store.config

                // The result is the new events row id, or -1 when the store is full. In the full
                // case, one dropped event with CACHE_FULL is recorded for the transport name and
                // no rows are inserted. config must be non-null or !! throws.
                val backend_name = when {
                    dbSize >= config!!.maxStorageSizeInBytes -> {
                        store.recordLogEventDropped(1L, cacheFull, requestContext)
                        -1L
                    }
                    else -> {
                        val existingId = EventStore.getTransportContextId(db, transportContext)
                        // An existing transport_contexts row is reused when getTransportContextId
                        // finds one. Otherwise a row is inserted with next_request_ms 0 and with
                        // extras Base64-encoded using flag 0 (DEFAULT), and that insert's row id
                        // becomes contextId.
                        val contextId =  existingId ?: run {
                            val contentValues = ContentValues()
                            contentValues.put("backend_name", transportContext.backendName)
                            contentValues.put("priority", PriorityMapping.toInt(transportContext.priority))
                            contentValues.put("next_request_ms", 0)
                            if (transportContext.extras != null) {
                                contentValues.put("extras", Base64.encodeToString(transportContext.extras, 0))
                            }

                            db.insert("transport_contexts", null, contentValues)
                        }

                        val int = config.maxBlobByteSizePerRow
                        val event = encodedPayload.bytes
                        // A payload no larger than maxBlobByteSizePerRow is stored in the events
                        // row itself. A larger one stores an empty array there and goes to
                        // event_payloads below. The inline column records which case applies, so a
                        // reader knows where to look.
                        val inline = event.size <= int
                        val contentValues = ContentValues()
                        contentValues.put("context_id", contextId)
                        contentValues.put("transport_name", requestContext)
                        contentValues.put("timestamp_ms", eventInternal.eventMillis)
                        contentValues.put("uptime_ms", eventInternal.uptimeMillis)
                        contentValues.put("payload_encoding", encodedPayload.encoding.name)
                        contentValues.put("code", eventInternal.code)
                        contentValues.put("num_attempts", 0)
                        contentValues.put("inline", inline)
                        contentValues.put("payload", if (inline) event else ByteArray(0))
                        contentValues.put("product_id", eventInternal.productId)
                        contentValues.put("pseudonymous_id", eventInternal.pseudonymousId)
                        contentValues.put("experiment_ids_clear_blob", eventInternal.experimentIdsClear)
                        contentValues.put("experiment_ids_encrypted_blob", eventInternal.experimentIdsEncrypted)
                        val insert = db.insert("events", null, contentValues)
                        // Payloads too large for one row are split into chunks
                        if (!inline) {
                            // The chunk count is the ceiling of payload size over the row limit.
                            // For example, 2,500 bytes with a 1,000-byte limit give 3 chunks
                            // covering bytes 0 to 999, 1,000 to 1,999 and 2,000 to 2,499, with
                            // sequence_num 1 to 3.
                            val ceil = Math.ceil(event.size.toDouble() / int.toDouble())
                                .toInt()
                            var i = 1
                            while (i <= ceil) {
                                val start = (i - 1) * int
                                val limit = Math.min(i * int, event.size)
                                val byteArray = event.copyOfRange(start, limit)
                                val contentValues2 = ContentValues()
                                contentValues2.put("event_id", insert)
                                contentValues2.put("sequence_num", i)
                                contentValues2.put("bytes", byteArray)
                                db.insert("event_payloads", null, contentValues2)
                                ++i
                            }

                        }

                        // Each metadata entry becomes one event_metadata row keyed by the new
                        // event id; keys and values are cast to String.
                        for (entry in Collections.unmodifiableMap(eventInternal.metadata).entries) {
                            val contentValues3 = ContentValues()
                            contentValues3.put("event_id", insert)
                            contentValues3.put("name", entry.key as String)
                            contentValues3.put("value", entry.value as String)
                            db.insert("event_metadata", null, contentValues3)
                        }

                        insert
                    }
                }
                return backend_name
            }
            // Turns each cursor row into a PersistedEvent for the given transport context and
            // appends it to the caller's list. Columns are read by position, so the query must
            // select them in this order: id, transport name, timestamp, uptime, encoding, payload,
            // code, inline flag, product id, pseudonymous id, and the two experiment-id blobs.
            5 -> {
                val events = targetArg as ArrayList<PersistedEvent>
                val transportContext = extraArg as TransportContext
                val cursor = o as Cursor

                while (cursor.moveToNext()) {
                    val long = cursor.getLong(0)
                    val boolean = cursor.getInt(7) != 0

                    val alreadyPremiumBinding = AlreadyPremiumBinding()
                    alreadyPremiumBinding.metadata = HashMap()
                    alreadyPremiumBinding.transportName = cursor.getString(1)
                        ?: throw NullPointerException("Null transportName")
                    alreadyPremiumBinding.eventMillis = cursor.getLong(2)
                    alreadyPremiumBinding.uptimeMillis = cursor.getLong(3)
                    if (boolean) {
                        var string = cursor.getString(4)
                        // A null encoding column falls back to EventStore.DEFAULT_ENCODING.
                        var encoding: Encoding =
                            if (string == null) EventStore.DEFAULT_ENCODING else Encoding(
                                string)
                        val blob = cursor.getBlob(5)
                        alreadyPremiumBinding.payload = EncodedPayload(encoding, blob)
                    } else {
                        var string = cursor.getString(4)
                        var encoding: Encoding =
                            if (string == null) EventStore.DEFAULT_ENCODING else Encoding(
                                string)
                        // Chunks are fetched ordered by sequence_num, so joining them restores the
                        // byte order in which mode 4 split the payload.
                        val query = store.getDb().query(
                            "event_payloads",
                            arrayOf("bytes"),
                            "event_id = ?",
                            arrayOf<String>(long.toString()),
                            null,
                            null,
                            "sequence_num"
                        )
                        var bytes: ByteArray

                        try {
                            val list = ArrayList<ByteArray>()
                            var arrayLength = 0
                            while (query.moveToNext()) {
                                val blob1 = query.getBlob(0)
                                list.add(blob1)
                                arrayLength += blob1.size
                            }

                            // The buffer is sized to the sum of the chunk lengths, and each chunk
                            // is then copied at a running offset. For chunks of 1,000, 1,000 and
                            // 500 bytes, the copies start at 0, 1,000 and 2,000 in a 2,500-byte
                            // array. With no chunk rows the payload is empty.
                            bytes = ByteArray(arrayLength)
                            var offset = 0
                            run {
                                var i = 0
                                while (i < list.size) {
                                    val array: ByteArray = list[i]
                                    System.arraycopy(array, 0, bytes, offset, array.size)
                                    offset += array.size
                                    ++i
                                }
                            }
                        } finally {
                            // The chunk cursor is closed even when reading throws.
                            query.close()
                        }
                        alreadyPremiumBinding.payload = EncodedPayload(encoding, bytes)
                    }

                    // Optional columns are copied only when not NULL; otherwise the builder keeps
                    // its own value.
                    if (!cursor.isNull(6)) {
                        alreadyPremiumBinding.code = cursor.getInt(6)
                    }

                    if (!cursor.isNull(8)) {
                        alreadyPremiumBinding.productId = cursor.getInt(8)
                    }

                    if (!cursor.isNull(9)) {
                        alreadyPremiumBinding.pseudonymousId = cursor.getString(9)
                    }

                    if (!cursor.isNull(10)) {
                        alreadyPremiumBinding.experimentIdsClear = cursor.getBlob(10)
                    }

                    if (!cursor.isNull(11)) {
                        alreadyPremiumBinding.experimentIdsEncrypted = cursor.getBlob(11)
                    }

                    events.add(PersistedEvent(long, transportContext, alreadyPremiumBinding.build()))
                }


                return null
            }

            else -> {
                // Builds ClientMetrics by grouping dropped-event rows by log source, reading the
                // metrics time window and measuring storage. The map passed as target is filled in
                // place, so any entries it already holds also end up in the result.
                val sourceMap = targetArg as HashMap<String, MutableList<LogEventDropped>>
                val metricsBuilder = extraArg as AudioBookRowBinding
                val sourceMetrics: ArrayList<LogSourceMetrics> = metricsBuilder.logSourceMetrics as ArrayList<LogSourceMetrics>

                val cursor = o as Cursor

                while (cursor.moveToNext()) {
                    val string = cursor.getString(0)
                    val int = cursor.getInt(1)

                    // Stored reason codes 0 to 6 map to DropReason values; any other code is
                    // logged and counted as REASON_UNKNOWN.
                    val reason = when (int) {
                        0 -> DropReason.REASON_UNKNOWN
                        1 -> DropReason.MESSAGE_TOO_OLD
                        2 -> cacheFull
                        3 -> DropReason.PAYLOAD_TOO_BIG
                        4 -> DropReason.MAX_RETRIES_REACHED
                        5 -> DropReason.INVALID_PAYLOD
                        6 -> DropReason.SERVER_ERROR
                        else -> {
                            com.bumptech.glide.e_2.d(
                                "SQLiteEventStore",
                                "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN",
                                int
                            )
                            DropReason.REASON_UNKNOWN
                        }
                    }

                    val long = cursor.getLong(2)
                    // Each log source gets one list, created the first time the source is seen.
                    // The list holds one LogEventDropped per row, with the count from column 2 and
                    // the mapped reason.
                    if (!sourceMap.containsKey(string)) {
                        sourceMap[string] = ArrayList()
                    }

                    sourceMap[string]!!.add(LogEventDropped(long, reason))
                }


                // Each source's list becomes one LogSourceMetrics, appended to the builder's
                // logSourceMetrics, which must be an ArrayList or the earlier cast throws.
                val iterator = sourceMap.entries.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    val marker = LogSourceMetrics.MARKER
                    val list = ArrayList<LogEventDropped>()
                    val string = next.key
                    val unmodifiableList = Collections.unmodifiableList(next.value)
                    sourceMetrics.add(LogSourceMetrics(string, unmodifiableList))
                }


                // The time window runs from the stored last_metrics_upload_ms to the current
                // wall-clock time. The read sits in a transaction that is marked successful only
                // when no exception occurs, and endTransaction runs in every case.
                val clock = store.wallClock.getTime()
                val sqLiteDatabase = store.getDb()
                sqLiteDatabase.beginTransaction()
                val timeWindow: TimeWindow
                try {
                    val rawQuery = sqLiteDatabase.rawQuery(
                        "SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1",
                        arrayOf<String>()
                    )

                    try {
                        // The result of moveToNext is not checked, so global_log_event_state must
                        // hold a row for getLong(0) to return a value.
                        rawQuery.moveToNext()
                        timeWindow = TimeWindow(rawQuery.getLong(0), clock)
                    } finally {
                        rawQuery.close()
                    }
                    sqLiteDatabase.setTransactionSuccessful()
                } finally {
                    sqLiteDatabase.endTransaction()
                }


                metricsBuilder.timeWindow = timeWindow

                val pageCount =
                    store.getDb().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val pageSize =
                    store.getDb().compileStatement("PRAGMA page_size").simpleQueryForLong()
                // Storage metrics pair the current size, page_size times page_count, with the
                // limit from EventStoreConfig.DEFAULT.
                val b = EventStoreConfig.DEFAULT.maxStorageSizeInBytes;
                val storageMetrics = StorageMetrics(pageSize * pageCount, b)
                metricsBuilder.globalMetrics = GlobalMetrics(storageMetrics)
                metricsBuilder.appNamespace = store.packageName.get() as String
                // Each builder field is cast back to a non-null type, so the namespace from
                // packageName.get() must be a String.
                return ClientMetrics(metricsBuilder.timeWindow as TimeWindow,
                    Collections.unmodifiableList(sourceMetrics),
                    metricsBuilder.globalMetrics as GlobalMetrics,
                    metricsBuilder.appNamespace as String
                )
            }
        }
    }

    /**
     * Builds one BatchEntry for each index from 0 up to batch.count, pairing index i with ids[i]
     * and the same flags, grid config and two strings. ids needs at least batch.count elements,
     * and a count of 0 gives an empty list.
     */
    override fun createDependencyBatch(flags: Int, batch: ItemBatch, ids: IntArray): ReadOnlyList {
        val gridConfig = source as GridConfig
        val first = target as String
        val second = extra as String
        val builder = ReadOnlyLists.builder()
        for (i in 0..<batch.count) {
            builder.add(
                BatchEntry(
                    flags,
                    batch,
                    i,
                    gridConfig,
                    ids[i],
                    first,
                    second
                )
            )
        }

        return builder.build()
    }

    /**
     * Both kinds do the same work and differ only in the type extra is cast to. On response code
     * 0, the list is passed to addProductDetails with IAPType.HALF_YEARLY and the completion
     * callback runs. Any other code does nothing, so the callback is never invoked.
     */
    override fun onProductDetailsResponse(queryResult: BillingResult, list: ArrayList<*>) {
        when (kind) {
            0 -> {
                val billingManager = source as BillingManager
                val addedPurchases = target as ArrayList<*>
                val onDone = extra as d_2
                val billingResult = queryResult

                if (billingResult.responseCode == 0) {
                    billingManager.addProductDetails(list, addedPurchases, IAPType.HALF_YEARLY)
                    onDone.invoke()
                }
                return
            }
            else -> {
                val billingManager = source as BillingManager
                val addedPurchases = target as ArrayList<*>
                val onDone = extra as PdfReaderActionRunner
                val billingResult = queryResult

                if (billingResult.responseCode == 0) {
                    billingManager.addProductDetails(list, addedPurchases, IAPType.HALF_YEARLY)
                    onDone.invoke()
                }
                return
            }
        }
    }

    /**
     * Logs the event at debug level 3 when that level is enabled for the tag. It then stores the
     * event through eventStore.inTransaction, using a kind-4 instance whose target is the event
     * and whose extra is the transport context, which matches the casts in apply. Finally it
     * schedules work for the context with 1 and false.
     */
    override fun execute(): Any? {
        val scheduler = source as DefaultScheduler
        val transportContext = target as TransportContext
        val event = extra as EventInternal
        val eventStore = scheduler.eventStore as EventStore
        val priority = transportContext.priority
        val name = event.transportName
        val backendName = transportContext.backendName

        val tag = com.bumptech.glide.e_2.h("SQLiteEventStore")

        if (Log.isLoggable(tag, 3)) {
            Log.d(tag,
                "Storing event with priority=" + priority + ", name=" + name + " for destination " + backendName)
        }

        // The returned row id is cast to Long and discarded. Scheduling follows even when mode 4
        // returned -1 for a full store.
        eventStore.inTransaction(DispatchTask(eventStore, event, transportContext, 4)) as Long
        scheduler.workScheduler.schedule(transportContext, 1, false)
        return null
    }

    override fun fetchRolloutConnection(state: Task): Any? {
        when (kind) {
            7 -> {
                // Mirrors the finished task into completionSource: success copies the result and
                // failure copies the exception. A task with neither changes the flag, and since
                // getAndSet returns the old value, the first such call only sets it. A later call
                // completes the task held in the wrapper's TypedHolder with null.
                val completionSource = source as TaskCompletionSource
                val flag = target as AtomicBoolean
                val wrapper = extra as ObjectWrapper

                if (state.isSuccessful()) {
                    completionSource.setResult(state!!.getResult())
                } else if (state.getException() != null) {
                    completionSource.setException(state.getException())
                } else if (flag.getAndSet(true)) {
                    ((wrapper.delegate as TypedHolder).value as Task).trySetResult(null)
                }

                return com.bumptech.glide.f_2.p(null)
            }

            else -> {
                val httpClient = source as RealtimeHttpClient
                val tokenTask = target as Task
                val idTask = extra as Task
                var httpURLConnection: HttpURLConnection

                // The installation auth token task and the installation id task must both have
                // succeeded. The first failure found is wrapped in a RemoteConfigClientException
                // that carries that task's exception, and no connection is opened.
                if (!tokenTask.isSuccessful()) {
                    return com.bumptech.glide.f_2.o(RemoteConfigClientException(
                        "Firebase Installations failed to get installation auth token for config update listener connection.",
                        tokenTask.getException()))
                }

                if (!idTask.isSuccessful()) {
                    return com.bumptech.glide.f_2.o(RemoteConfigClientException(
                        "Firebase Installations failed to get installation ID for config update listener connection.",
                        idTask.getException()))
                } else {
                    try {
                        // The URL comes from httpClient.buildUrl for its namespace. A
                        // MalformedURLException is logged and leaves url null.
                        val url: URL? = try {
                            val parsedUrl: URL = URL(httpClient.buildUrl(httpClient.namespace))
                            parsedUrl
                        } catch (e: MalformedURLException) {
                            Log.e("FirebaseRemoteConfig", "URL is malformed")
                            null
                        }

                        httpURLConnection = url!!.openConnection() as HttpURLConnection
                        val token = (tokenTask.getResult() as InstallationToken).token
                        // The connection gets the installation id and the token string as request
                        // parameters. Any IOException from opening the connection or setting the
                        // parameters is wrapped as a RemoteConfigClientException.
                        httpClient.setRequestParams(httpURLConnection!!, idTask.getResult() as String?, token)
                    } catch (e: IOException) {
                        return com.bumptech.glide.f_2.o(RemoteConfigClientException("Failed to open HTTP stream connection",
                            e))
                    }

                    return com.bumptech.glide.f_2.p(httpURLConnection!!)
                }
            }
        }
    }
}
