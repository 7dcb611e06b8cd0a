/*
 * Wraps one untyped, possibly null value in an immutable holder.
 */
package app.adapter

class ValueHolder(val value: Any?)
