/*
 * Declares an empty options class with no state or members.
 */
package app.options

class ContractOptions
