/*
 * Forwards each emitted value into a SendChannel, suspending while the channel cannot accept it.
 */
package unnamed

import kotlinx.coroutines.channels.SendChannel

class ChannelCollector<T>(
    private val channel: SendChannel<T>,
) : Collector<T> {
    override suspend fun emit(value: T) {
        channel.send(value)
    }
}
