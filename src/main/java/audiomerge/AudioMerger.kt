package audiomerge

import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile

/**
 * Joins the part files of a long text, in order, into one audio file at destPath. Parts the engine
 * wrote as WAV (RIFF) keep one header whose sizes cover all the samples; other parts (e.g. MP3
 * frames) are joined as they are. The parts are deleted once joined.
 */
class AudioMerger(val destPath: String, val parts: List<String>) {
    var listener: MergeListener? = null

    /** Set to stop a running merge between parts. */
    @Volatile
    var isStopped = false

    /** A thread a caller ran merge() on, joined by the caller when done. */
    var thread: Thread? = null

    fun merge() {
        try {
            val files = parts.map { File(it) }.filter { it.exists() }
            val wav = files.isNotEmpty() && files.all { isWav(it) }
            FileOutputStream(destPath).use { out ->
                var dataBytes = 0L
                for ((index, file) in files.withIndex()) {
                    if (isStopped) break
                    val bytes = file.readBytes()
                    if (wav) {
                        val dataOffset = dataChunkOffset(bytes)
                        // The first part's header is kept; its sizes are fixed below.
                        if (index == 0) out.write(bytes, 0, dataOffset)
                        out.write(bytes, dataOffset, bytes.size - dataOffset)
                        dataBytes += (bytes.size - dataOffset)
                    } else {
                        out.write(bytes)
                    }
                }
                out.flush()
                if (wav) fixWavSizes(files[0], dataBytes)
            }
            if (!isStopped) for (file in files) {
                if (file.absolutePath != File(destPath).absolutePath) file.delete()
            }
            if (isStopped) listener?.onFailure() else listener?.onSuccess(destPath)
        } catch (e: Exception) {
            e.printStackTrace()
            listener?.onFailure()
        }
    }

    fun release() {
        listener = null
    }

    fun cleanup() = release()

    private fun isWav(file: File): Boolean {
        if (file.length() < 12) return false
        val header = ByteArray(12)
        file.inputStream().use { it.read(header) }
        return String(header, 0, 4) == "RIFF" && String(header, 8, 4) == "WAVE"
    }

    /** Offset of the first sample: just past the "data" chunk header. */
    private fun dataChunkOffset(bytes: ByteArray): Int {
        var pos = 12
        while (pos + 8 <= bytes.size) {
            val id = String(bytes, pos, 4)
            val size = littleEndianInt(bytes, pos + 4)
            if (id == "data") return pos + 8
            pos += 8 + size + (size and 1)
        }
        return minOf(44, bytes.size)
    }

    private fun fixWavSizes(firstPart: File, dataBytes: Long) {
        val header = firstPart.readBytes().let { it.copyOf(minOf(it.size, 4096)) }
        val dataOffset = dataChunkOffset(header)
        RandomAccessFile(destPath, "rw").use { raf ->
            raf.seek(4)
            raf.write(littleEndian((raf.length() - 8).toInt()))
            raf.seek((dataOffset - 4).toLong())
            raf.write(littleEndian(dataBytes.toInt()))
        }
    }

    private fun littleEndianInt(bytes: ByteArray, at: Int): Int =
        (bytes[at].toInt() and 0xff) or ((bytes[at + 1].toInt() and 0xff) shl 8) or
            ((bytes[at + 2].toInt() and 0xff) shl 16) or ((bytes[at + 3].toInt() and 0xff) shl 24)

    private fun littleEndian(value: Int): ByteArray =
        byteArrayOf(value.toByte(), (value shr 8).toByte(), (value shr 16).toByte(), (value shr 24).toByte())
}
