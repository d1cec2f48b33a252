package app.image;

/**
 * Declares no members, so it carries no configuration of its own.
 */
public class ImageLoadConfig {
}
