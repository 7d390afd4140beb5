package mmc.image;

/**
 * Settings a loader may be given through {@link ImageLoader#setLoadConfig}.
 */
public class LoadConfig {
}
