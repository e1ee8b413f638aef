/*
 * Holds the in-memory list of overlay images and the per-image settings that ConfigManager saves
 * and OverlayRenderer draws. ImageData carries position, size, rotation, transparency and layer,
 * and round-trips through a semicolon-separated line. AnimatedImage adds a frame-id list filled by
 * the GIF loader and advances its current frame by wall-clock time. addImage and removeImage
 * rewrite the config file after each change, while clearImages and direct edits through
 * getActiveImages do not. The initialized flag tells the renderer whether it still has to start
 * GIF loads for the current list.
 */
package com.raltetor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_2960;

public class OverlayManager {

    public enum ImageType {
        STATIC, ANIMATED
    }

    public static class ImageData {
        public final String path;
        public int x, y;
        public int width, height;
        /**
         * rotation is in degrees. transparency is a percentage: 0 draws fully opaque, and
         * 100 or more hides the image. Lower layers are drawn first.
         */
        public float rotation = 0.0f;
        public float transparency = 0.0f;
        public int layer = 0;
        public ImageType type = ImageType.STATIC;
        public float durabillity = 0.0f;

        public ImageData(String path, int x, int y, int width, int height) {
            this.path = path;
            this.x = x;
            this.y = y;
            // A width or height of zero or less falls back to 128, so a line with a width of 0
            // loads as a 128-wide image.
            this.width = width > 0 ? width : 128;
            this.height = height > 0 ? height : 128;
        }

        @Override
        public String toString() {
            // Field order is type;path;x;y;width;height;rotation;transparency;layer, for example
            // STATIC;/img/a.png;10;20;128;128;0.0;0.0;0. AnimatedImage appends the frame delay as
            // a tenth field.
            return type.name() + ";" + path + ";" + x + ";" + y + ";" + width + ";" + height + ";" + rotation + ";"
                    + transparency + ";" + layer;
        }

        /**
         * Returns null for lines with fewer than six fields and for any parse error. The trailing
         * rotation, transparency, layer and frame-delay fields are optional.
         */
        public static ImageData fromString(String line) {
            try {
                String[] parts = line.split(";");
                if (parts.length < 6) return null;

                int offset = 0;
                ImageType type = ImageType.STATIC;
                // If the first field names an ImageType, every other field shifts by one.
                // Otherwise the line is read as starting with the path, and a path ending in .gif
                // is then marked ANIMATED.
                try {
                    type = ImageType.valueOf(parts[0]);
                    offset = 1;
                } catch (IllegalArgumentException ignored) {
                    if (parts[0].toLowerCase().endsWith(".gif")) type = ImageType.ANIMATED;
                }

                String path = parts[offset];
                int x = Integer.parseInt(parts[offset + 1]);
                int y = Integer.parseInt(parts[offset + 2]);
                int w = Integer.parseInt(parts[offset + 3]);
                int h = Integer.parseInt(parts[offset + 4]);

                ImageData data;
                if (type == ImageType.ANIMATED) {
                    AnimatedImage animated = new AnimatedImage(path, x, y, w, h);
                    // Each optional trailing field is read only when it is present, so a
                    // nine-field typed line leaves frameDelay at its default of 100.
                    if (parts.length > offset + 5) animated.rotation = Float.parseFloat(parts[offset + 5]);
                    if (parts.length > offset + 6) animated.transparency = Float.parseFloat(parts[offset + 6]);
                    if (parts.length > offset + 7) animated.layer = Integer.parseInt(parts[offset + 7]);
                    if (parts.length > offset + 8) animated.frameDelay = Integer.parseInt(parts[offset + 8]);
                    data = animated;
                } else {
                    data = new ImageData(path, x, y, w, h);
                    if (parts.length > offset + 5) data.rotation = Float.parseFloat(parts[offset + 5]);
                    if (parts.length > offset + 6) data.transparency = Float.parseFloat(parts[offset + 6]);
                    if (parts.length > offset + 7) data.layer = Integer.parseInt(parts[offset + 7]);
                }
                return data;
            } catch (Exception e) {
                UImageMod.LOGGER.error("UImage: Failed to parse image data: {}", line, e);
                return null;
            }
        }
    }

    public static class AnimatedImage extends ImageData {
        // Use Collections.synchronizedList so the loader thread and render thread can both touch this safely
        public final List<class_2960> frames = Collections.synchronizedList(new ArrayList<>());
        public int frameDelay = 100;
        /**
         * getCurrentFrameId wraps this index modulo frames.size(), so a stale index still picks a
         * valid element.
         */
        public int currentFrame = 0;
        public long lastFrameTime = 0;

        public AnimatedImage(String path, int x, int y, int width, int height) {
            super(path, x, y, width, height);
            this.type = ImageType.ANIMATED;
        }

        /**
         * frameDelay is in milliseconds. While lastFrameTime is still 0, the first call starts the
         * clock on the current frame.
         */
        public void updateFrame() {
            if (frames.isEmpty()) return;
            long now = System.currentTimeMillis();
            if (lastFrameTime == 0) lastFrameTime = now;
            // At most one frame is advanced per call, however much time has passed. With
            // frameDelay 100 and 250 ms since the last step, a call moves one frame and restarts
            // the clock at now.
            if (now - lastFrameTime >= frameDelay) {
                currentFrame = (currentFrame + 1) % frames.size();
                lastFrameTime = now;
            }
        }

        public class_2960 getCurrentFrameId() {
            if (frames.isEmpty()) return null;
            return frames.get(currentFrame % frames.size());
        }

        @Override
        public String toString() {
            return super.toString() + ";" + frameDelay;
        }
    }

    /**
     * getActiveImages returns this same list, not a copy, so callers that add to it directly skip
     * the config save done by addImage.
     */
    private static final List<ImageData> activeImages = new ArrayList<>();
    private static boolean initialized = false;

    public static boolean isInitialized() { return initialized; }
    public static void setInitialized(boolean val) { initialized = val; }

    public static void addImage(ImageData data) {
        activeImages.add(data);
        ConfigManager.saveConfig();
    }

    public static void removeImage(ImageData data) {
        activeImages.remove(data);
        ConfigManager.saveConfig();
    }

    public static List<ImageData> getActiveImages() {
        return activeImages;
    }

    public static void clearImages() {
        activeImages.clear();
    }
}
