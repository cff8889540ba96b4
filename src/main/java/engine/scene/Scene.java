package engine.scene;

/**
 * The scene that GalaxyWallpaper builds with each new camera; it holds nothing yet.
 */
public final class Scene { }
