/*
 * Declares an empty marker interface for the providers a toolbar's menu host lists.
 */
package app.menuhost

interface MenuCallbackProvider
