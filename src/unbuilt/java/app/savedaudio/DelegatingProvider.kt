/*
 * Produces one value per tag when invoked. Some tags hand back target unchanged, tag 2 removes a
 * file's path from o0.c while holding o0.d, and tag 5 checks the name of a produced file before
 * passing its absolute form to xi.n_2.b. Tag 12 lists classpath roots, and any other tag forwards
 * to another DelegatingProvider. Both constructors pass arity 0 to Lambda. In tag 12, directory
 * roots come from file: URLs; for each jar named by a manifest URL, the jar's zip central
 * directory is read here to build a z_2 file system whose root is added after all the directories.
 */
package app.savedaudio

import androidx.lifecycle.e1_2

import app.coroutines.o0

import com.google.android.gms.internal.ads.p_2
import com.google.android.gms.internal.measurement.h4_2

import java.io.File
import java.io.IOException
import java.net.URI
import java.util.Collections

import kotlin.jvm.internal.Lambda

import xi.z_2

public class DelegatingProvider : Lambda<Any?>, () -> Any? {
    /**
     * Chooses the branch of invoke; the producer constructor always sets it to 5.
     */
    @JvmField
    val tag: Int

    /**
     * Its expected type depends on tag: a File for 2, a producer for 5, a ClassLoader for 12 and
     * another DelegatingProvider for unlisted tags. The tags that return it unchanged accept
     * anything.
     */
    @JvmField
    val target: Any?

    public constructor(tag: Int, target: Any?) : super(0) {
        this.tag = tag
        this.target = target
    }

    public constructor(fileProducer: () -> Any?) : super(0) {
        tag = 5
        // Throws ClassCastException when fileProducer isn't a Lambda subclass.
        target = fileProducer as Lambda<*>
    }

    override fun invoke(): Any? {
        return when (tag) {
            // Owners of view models
            0, 3, 6, 8, 10, 13, 15 -> target
            2 -> {
                val lock = o0.d
                val file = target as File
                // Holds o0.d during the removal, so it doesn't interleave with other code that
                // synchronizes on the same lock.
                synchronized(lock) {
                    o0.c.remove(file.absolutePath)
                }
                Unit
            }
            // Path of the preferences file
            5 -> {
                // The producer is called on every invoke, and its result must be a File or the
                // cast throws.
                val file = (target as () -> Any?)() as File
                val name = file.name
                // Any result other than preferences_pb throws before xi.n_2.b is called.
                if (ji.i_2.O('.', name, "") != "preferences_pb") {
                    throw IllegalStateException(
                        "File extension for file: $file does not match required extension for Preferences file: preferences_pb"
                    )
                }
                xi.n_2.b(file.absoluteFile)
            }
            // Classpath roots: directories first, then jar files opened as zip file systems
            12 -> {
                val classLoader = target as ClassLoader
                val directoryUrls = Collections.list(classLoader.getResources(""))
                val directoryRoots = ArrayList<Any>()
                for (url in directoryUrls) {
                    // URLs with any other protocol give no root and are skipped.
                    val root = if (url.protocol != "file") {
                        null
                    } else {
                        nh.f_2(xi.f_2.a, xi.n_2.b(File(url.toURI())))
                    }
                    if (root != null) {
                        directoryRoots.add(root)
                    }
                }

                val manifestUrls = Collections.list(classLoader.getResources("META-INF/MANIFEST.MF"))
                val jarRoots = ArrayList<Any>()
                for (url in manifestUrls) {
                    val text = url.toString()
                    var root: Any? = null
                    if (ji.i_2.M(text, "jar:file:")) {
                        // For example, with jar:file:/x/app.jar!/META-INF/MANIFEST.MF, if the '!'
                        // found is the one before /META-INF, then substring(4, separator) gives
                        // file:/x/app.jar, which URI.create and File turn into the jar's path.
                        val separator = text.lastIndexOf("!", ji.i_2.D(text))
                        if (separator != -1) {
                            val zipPath = xi.n_2.b(File(URI.create(text.substring(4, separator))))
                            val fileSystem = xi.f_2.a
                            val zipFileSystem = fileSystem.f(zipPath).use { handle ->
                                // Scan backwards for the end of central directory record
                                var scanOffset = handle.size() - 22
                                if (scanOffset < 0L) {
                                    throw IOException("not a zip: size=" + handle.size())
                                }
                                val stopOffset = Math.max(scanOffset - 65536L, 0L)
                                var eocdOffset: Long
                                var commentByteCount: Int
                                var record: p_2
                                while (true) {
                                    // A new source is opened at each candidate offset and closed
                                    // in finally whether or not the signature matched.
                                    val source = h4_2.c(handle.c(scanOffset))
                                    try {
                                        if (source.g() == 101010256) {
                                            // Masking with 0xffff keeps each count non-negative;
                                            // for example, a read of -1 becomes 65535.
                                            val diskNumber = source.l().toInt() and 0xffff
                                            val diskWithCentralDir = source.l().toInt() and 0xffff
                                            val entryCount = (source.l().toInt() and 0xffff).toLong()
                                            val totalEntryCount = source.l().toInt() and 0xffff
                                            eocdOffset = scanOffset
                                            // Only single-disk archives are accepted: both disk
                                            // numbers must be 0 and the two counts must be equal.
                                            if (entryCount != totalEntryCount.toLong() || diskNumber != 0 || diskWithCentralDir != 0) {
                                                throw IOException("unsupported zip: spanned")
                                            }
                                            source.o(4L)
                                            // The 0xffffffffL mask reads the offset as unsigned,
                                            // so -1 becomes 4294967295 instead of a negative
                                            // position.
                                            val centralDirectoryOffset = source.g().toLong() and 0xffffffffL
                                            commentByteCount = source.l().toInt() and 0xffff
                                            record = p_2(commentByteCount, entryCount, centralDirectoryOffset)
                                            source.m(commentByteCount.toLong())
                                            break
                                        }
                                    } finally {
                                        source.close()
                                    }
                                    scanOffset--
                                    if (scanOffset < stopOffset) {
                                        throw IOException("not a zip: end of central directory signature not found")
                                    }
                                }

                                // Zip64 locator and end of central directory record
                                val zip64LocatorOffset = eocdOffset - 20
                                // The locator is only looked for when eocdOffset is greater than
                                // 20, and if its signature doesn't match, the record from the
                                // first pass stays.
                                if (zip64LocatorOffset > 0L) {
                                    h4_2.c(handle.c(zip64LocatorOffset)).use { locator ->
                                        if (locator.g() == 117853008) {
                                            val diskWithCentralDir = locator.g()
                                            val zip64EocdOffset = locator.k()
                                            // The read that follows the offset must be 1, which
                                            // keeps the single-disk rule from the first pass.
                                            if (locator.g() != 1 || diskWithCentralDir != 0) {
                                                throw IOException("unsupported zip: spanned")
                                            }
                                            h4_2.c(handle.c(zip64EocdOffset)).use { zip64 ->
                                                val signature = zip64.g()
                                                if (signature != 101075792) {
                                                    throw IOException(
                                                        "bad zip: expected " + yi.b_2.b(101075792)
                                                                + " but was " + yi.b_2.b(signature)
                                                    )
                                                }
                                                zip64.o(12L)
                                                val diskNumber = zip64.g()
                                                val diskWithCentralDirStart = zip64.g()
                                                val entryCount = zip64.k()
                                                // The two 64-bit counts must be equal, as in the
                                                // first pass.
                                                if (entryCount != zip64.k() || diskNumber != 0 || diskWithCentralDirStart != 0) {
                                                    throw IOException("unsupported zip: spanned")
                                                }
                                                zip64.o(8L)
                                                val centralDirectoryOffset = zip64.k()
                                                // The new record keeps commentByteCount from the
                                                // first pass and takes the 64-bit count and offset.
                                                record = p_2(commentByteCount, entryCount, centralDirectoryOffset)
                                            }
                                        }
                                    }
                                }

                                // Read the central directory entries
                                val centralDirectoryOffset = record.b
                                val entries = ArrayList<yi.f_2>()
                                h4_2.c(handle.c(centralDirectoryOffset)).use { source ->
                                    val entryCount = record.a
                                    var index = 0L
                                    while (index < entryCount) {
                                        val entry = yi.b_2.c(source)
                                        // Any entry whose g isn't below centralDirectoryOffset
                                        // throws out of invoke, so one bad jar ends the whole
                                        // listing.
                                        if (entry.g >= centralDirectoryOffset) {
                                            throw IOException("bad zip: local file header offset >= central directory offset")
                                        }
                                        // Entries that fail u.a_2.j are read past but not kept, so
                                        // the loop still moves through all record.a entries.
                                        if (u.a_2.j(entry.a)) {
                                            entries.add(entry)
                                        }
                                        index++
                                    }
                                }
                                // use closes the handle only after z_2 is built, so every read
                                // happens while the handle is open.
                                z_2(zipPath, fileSystem, yi.b_2.a(entries))
                            }
                            // A root exists only for URLs that pass the jar:file: check and
                            // contain a '!'; all others are skipped.
                            root = nh.f_2(zipFileSystem, yi.e_2.c)
                        }
                    }
                    if (root != null) {
                        jarRoots.add(root)
                    }
                }

                // Directories come before jars, and each group keeps the class loader's resource
                // order.
                val roots = ArrayList<Any>(directoryRoots.size + jarRoots.size)
                roots.addAll(directoryRoots)
                roots.addAll(jarRoots)
                roots
            }
            else -> (target as DelegatingProvider).invoke() as e1_2
        }
    }
}
