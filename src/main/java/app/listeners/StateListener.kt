/*
 * Declares an empty marker interface with no methods.
 */
package app.listeners

interface StateListener
