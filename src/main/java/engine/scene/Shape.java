package engine.scene;

/**
 * One of the shapes GalaxyWallpaper keeps room for; it holds nothing yet.
 */
public final class Shape { }
