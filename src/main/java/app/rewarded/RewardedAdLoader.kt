/*
 * Declares an empty rewarded ad loader class with no state or members.
 */
package app.rewarded

class RewardedAdLoader
