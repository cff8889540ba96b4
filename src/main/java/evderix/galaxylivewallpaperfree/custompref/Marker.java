/*
 * Declares an empty interface with no methods or constants.
 */
package evderix.galaxylivewallpaperfree.custompref;

public interface Marker {

}
