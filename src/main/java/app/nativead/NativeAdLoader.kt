/*
 * Declares an empty native ad loader class with no state or members.
 */
package app.nativead

class NativeAdLoader
