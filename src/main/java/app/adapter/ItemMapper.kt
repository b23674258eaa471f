/*
 * Declares how a list position yields a type and an item's index.
 */
package app.adapter

interface ItemMapper<T> {
    fun typeAt(position: Int): Int
    fun indexOf(position: Int, item: T): Int
}
