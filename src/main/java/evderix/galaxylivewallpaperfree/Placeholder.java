/*
 * Empty final class with no fields, constructors or methods of its own.
 */
package evderix.galaxylivewallpaperfree;

public final class Placeholder { }
