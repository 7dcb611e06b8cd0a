/*
 * Declares an empty class that has no state and no members.
 */
package app.adapter

class AppMeasurementHandle
