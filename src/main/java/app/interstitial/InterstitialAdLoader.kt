/*
 * Declares an empty interstitial ad loader class with no state or members.
 */
package app.interstitial

class InterstitialAdLoader
