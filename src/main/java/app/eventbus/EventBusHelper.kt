@file:JvmName("EventBusHelper")

package app.eventbus

import lib.base.core.event.bus.post.EventMessage
import org.greenrobot.eventbus.EventBus

/**
 * Accepts any object; nothing is checked here before it is passed to EventBus.getDefault().
 */
fun register(subscriber: Any) {
    EventBus.getDefault().register(subscriber)
}

fun post(event: EventMessage<Any>) {
    EventBus.getDefault().post(event)
}

fun unregister(subscriber: Any) {
    EventBus.getDefault().unregister(subscriber)
}
