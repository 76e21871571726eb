/*
 * Queries an NTP server over UDP and stores the answer as a wall-clock time anchored to
 * SystemClock.elapsedRealtime, so later reads advance with the monotonic clock. requestTime sends
 * one packet and reads the originate, receive and transmit timestamps through the companion
 * helpers. It validates the header, and only then overwrites the stored state. realTime is
 * meaningful only once hasNtpTime is true.
 */
package time

import android.os.SystemClock
import app.net.JsonUtils
import bundling.SettingsStrings.NNSettingsBool
import bundling.SettingsStrings.NNSettingsString
import bundling.SettingsStrings.NNSettingsUrl
import com.welrovel.android.utils.time.model.TrackingBucket
import logging.AppLogger
import telemetry.Telemetry
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.util.concurrent.TimeUnit
import kotlin.random.Random

/**
 * NTP（Network Time Protocol）客户端，用于从 NTP 服务器获取时间同步。
 * 该类实现了 NTP 协议，能够通过网络请求获取精确时间，并且可以记录和计算本地设备与 NTP 服务器之间的时间偏差。
 */
internal class NtpClient {

    companion object {
        /**
         * 从字节数组中读取时间戳。
         * 该方法将网络字节序转换为时间戳，返回相应的时间值。
         *
         * @param offset 读取时间戳的起始位置
         * @param buffer 数据源字节数组
         * @return 由 4 个字节组成的无符号值
         */
        private fun readTimestamp(offset: Int, buffer: ByteArray): Long {
            var seconds = buffer[offset].toInt()
            var fraction = buffer[offset + 1].toInt()
            var nanosecondsHi = buffer[offset + 2].toInt()
            var nanosecondsLo = buffer[offset + 3].toInt()

            // 将有符号字节转换为无符号值
            if (seconds and 0x80 == 0x80) {
                // Keeps the high bit and the low seven bits, turning a signed byte into 0..255 so
                // the big-endian sum below is never negative; e.g. 0xE0 read as -32 becomes 224.
                seconds = 1 shl 7 and 0x80 or (seconds and 0x7f)
            }
            if (fraction and 0x80 == 0x80) {
                fraction = 1 shl 7 and 0x80 or (fraction and 0x7f)
            }
            if (nanosecondsHi and 0x80 == 0x80) {
                nanosecondsHi = 1 shl 7 and 0x80 or (nanosecondsHi and 0x7f)
            }
            if (nanosecondsLo and 0x80 == 0x80) {
                nanosecondsLo = 1 shl 7 and 0x80 or (nanosecondsLo and 0x7f)
            }

            // 返回合成后的时间戳
            return (seconds.toLong() shl 24) +
                (fraction.toLong() shl 16) +
                (nanosecondsHi.toLong() shl 8) +
                (nanosecondsLo.toLong() shl 0)
        }

        /**
         * 从字节数组中读取时间戳并转换为毫秒。
         * 计算时需要考虑 NTP 使用的时间起点与 Unix 时间的差异。
         *
         * @param index 读取时间戳的起始位置
         * @param buffer 数据源字节数组
         * @return 以毫秒为单位的时间戳
         */
        private fun readTimestampMillis(index: Int, buffer: ByteArray): Long {
            val seconds: Long = readTimestamp(index, buffer)
            // NTP seconds count from 1900 and Unix time from 1970; subtracting the gap gives Unix
            // seconds.
            val date: Long = (seconds - 2208988800L) * 1000
            val fraction: Long = readTimestamp(index + 4, buffer)
            // The next word is a fraction of 2^32 per second, e.g. 0x80000000 adds 500 ms.
            return date + ((fraction * 1000) / 0x100000000L)
        }

        /** 检查时钟偏差是否超出正常范围，如果超出则记录事件 */
        private fun checkClockOffset(clockOffset: Long) {
            if (!(NNSettingsBool("ClockOffsetTrackingEnabled"))) {
                return
            }
            // Buckets are parsed from a JSON settings string on each call; malformed JSON yields
            // an empty list, so nothing is logged.
            val type = JsonUtils.jackson.typeFactory.constructCollectionType(
                MutableList::class.java,
                TrackingBucket::class.java,
            )
            val buckets = try {
                JsonUtils.jackson.readValue<List<TrackingBucket>>(
                    NNSettingsString("ClockOffsetTrackingBuckets"),
                    type,
                )
            } catch (e: Exception) {
                emptyList<TrackingBucket>()
            }.firstOrNull { clockOffset in it.range }

            // Offsets outside every bucket range are not reported; with overlapping ranges the
            // first match wins.
            if (buckets == null) {
                return
            }

            Telemetry.logEvent(
                "Excessive clock offset",
                mapOf("Offset" to buckets.message),
            )
        }

        /**
         * 验证 NTP 响应的有效性。
         * 确保服务器返回的数据是有效的時間同步数据。
         *
         * @param leap 同步状态
         * @param mode NTP 模式
         * @param stratum 时钟层级
         * @param transmitTime 传输时间戳
         * @throws NtpException 如果验证失败
         */
        @Throws(IOException::class)
        private fun validateResponse(leap: Int, mode: Int, stratum: Int, transmitTime: Long) {
            // Leap 3 marks an unsynchronized server, and modes 4 and 5 are the NTP server and
            // broadcast replies; every rejection throws NtpException, which requestTime turns into
            // false.
            if (leap == 3) {
                throw NtpException("unsynchronized server")
            }
            if (mode != 4 && mode != 5) {
                throw NtpException("unstrusted mode: $mode")
            }
            if (stratum == 0 || stratum > 15) {
                throw NtpException("unstrusted stratum: $stratum")
            }
            if (transmitTime == 0L) {
                throw NtpException("zero transmit time")
            }
        }
    }

    var hasNtpTime: Boolean = false
        private set
    /**
     * Unix milliseconds from the server, paired with the elapsedRealtime tick they were valid at;
     * both stay -1 until the first success.
     */
    private var syncedTime: Long = -1L
    /**
     * E.g. syncedTime 1705 anchored at tick 10000 and read at tick 12500 gives realTime 4205.
     */
    private var syncElapsedRealtime: Long = -1L

    // 同步时间的实际时间
    val realTime: Long
        get() = SystemClock.elapsedRealtime() + syncedTime - syncElapsedRealtime

    /**
     * 请求访问 NTP 服务器，获取最新时间。
     *
     * @param host NTP 服务器地址
     * @param timeoutInMillis 超时时间（毫秒）
     * @return 是否成功获取时间数据
     */
    @Synchronized
    fun requestTime(
        host: String = NNSettingsUrl("NTPPoolAddress"),
        timeoutInMillis: Int = 5000,
    ): Boolean {
        var socket: DatagramSocket? = null
        return try {
            socket = DatagramSocket().apply { soTimeout = timeoutInMillis }
            val buffer = ByteArray(48)
            val address = InetAddress.getByName(host)

            val requestPacket = DatagramPacket(buffer, buffer.size, address, 123)
            // One buffer serves as both request and reply; byte 0 is the only header byte set
            // before sending.
            buffer[0] = 0x1B.toByte()
            val randomByte = Random.nextInt(255).toByte()

            // 获取本地时间戳
            val localTime = System.currentTimeMillis()
            val requestTicks = SystemClock.elapsedRealtime()
            val localTimeInS = TimeUnit.MILLISECONDS.toSeconds(localTime)
            val localTimeFractional = localTime - TimeUnit.SECONDS.toMillis(localTimeInS)
            // 转换为以 1900 年为起点的 NTP 秒数
            val localNtpSeconds = localTimeInS + 2208988800L
            // Bytes 40-47 are the transmit timestamp, which the server copies into the originate
            // field at offset 24 of its reply.
            buffer[40] = (localNtpSeconds shr 24).toByte()
            buffer[41] = (localNtpSeconds shr 16).toByte()
            buffer[42] = (localNtpSeconds shr 8).toByte()
            buffer[43] = (localNtpSeconds shr 0).toByte()

            // Milliseconds scaled to 2^32, e.g. 250 ms gives 0x40000000; only its top three bytes
            // are sent, and byte 47 gets a random value from 0 to 254.
            val fraction = (localTimeFractional * 0x100000000L) / 1000
            buffer[44] = (fraction shr 24).toByte()
            buffer[45] = (fraction shr 16).toByte()
            buffer[46] = (fraction shr 8).toByte()
            buffer[47] = randomByte

            // 发送请求
            socket.send(requestPacket)

            // 接收数据
            val serverPacket = DatagramPacket(buffer, buffer.size)
            socket.receive(serverPacket)

            // 计算时间
            val responseTicks = SystemClock.elapsedRealtime()
            // Arrival time is the send time plus monotonic elapsed ticks, so a wall-clock change
            // mid-request does not skew it.
            val responseTime = localTime + (responseTicks - requestTicks)
            val originateTimestamp = readTimestampMillis(24, buffer)
            val receiveTimestamp = readTimestampMillis(32, buffer)
            val transmitTimestamp = readTimestampMillis(40, buffer)

            val mode = buffer[0].toInt() and 0x7
            val leap = (buffer[0].toInt() shr 6) and 0x3
            val stratum = buffer[1].toInt().toInt()

            // Validation precedes every assignment, so a rejected reply leaves the previous sync
            // intact.
            validateResponse(leap, mode, stratum, transmitTimestamp)

            // With originate 1000, receive 1600, transmit 1610 and arrival 1200, offset is (600 +
            // 410) / 2 = 505 and syncedTime is 1705.
            val clockOffset = ((receiveTimestamp - originateTimestamp) + (transmitTimestamp - responseTime)) / 2
            this.syncedTime = responseTime + clockOffset
            this.syncElapsedRealtime = responseTicks
            this.hasNtpTime = true

            checkClockOffset(clockOffset)
            true
        } catch (e: Throwable) {
            AppLogger.e(e, "Failed retrieving NTP")
            false
        } finally {
            socket?.close()
        }
    }
}
