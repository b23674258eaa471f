package app.eventbus

import i.b.a.c_2

/**
 * Accepts any object; nothing is checked here before it is passed to c_2.c().
 */
fun register(subscriber: Any) {
    c_2.c().o(subscriber)
}

fun post(event: Event<Any>) {
    c_2.c().k(event)
}

fun unregister(subscriber: Any) {
    c_2.c().q(subscriber)
}
