/*
 * A holder for one string, such as a tapped emoji.
 */
package v4

class KeyItem(val text: String)
