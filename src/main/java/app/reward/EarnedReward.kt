/*
 * Declares an empty reward class with no state or members.
 */
package app.reward

class EarnedReward
