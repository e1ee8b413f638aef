/*
 * Draws every active overlay image on the HUD each frame and manages their textures. The first
 * request for a static image's path starts a daemon thread that decodes the file and queues
 * texture registration onto the render thread; the id then sits in textureCache. GIFs load through
 * ImageLoader.loadGifFrames. loadingImages marks paths with a load in progress so a second load is
 * not started for them. releaseTexture and releaseAllTextures destroy textures on the render
 * thread, and releaseAllTextures also empties both caches so loading starts over.
 */
package com.raltetor;

import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_7833;
import net.minecraft.class_9779;

public class OverlayRenderer implements HudRenderCallback {
    private static final Map<String, class_2960> textureCache = new HashMap<>();
    // The loader threads remove their paths too, so the set is synchronized.
    private static final Set<String> loadingImages = Collections.synchronizedSet(new HashSet<>());

    @Override
    public void onHudRender(class_332 drawContext, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();
        if (client.method_22683() == null) return;
        if (client.method_1531() == null) return;
        // Nothing is drawn while the client's window or texture manager is missing, or while
        // client.field_1690.field_1842 is set.
        if (client.field_1690.field_1842) return;

        // On the first frame after a load or reload, a GIF load starts for each animated image
        // that has no frames and no load in progress. The flag is then set so this pass runs only
        // once.
        if (!OverlayManager.isInitialized()) {
            for (OverlayManager.ImageData data : OverlayManager.getActiveImages()) {
                if (data instanceof OverlayManager.AnimatedImage animated) {
                    if (animated.frames.isEmpty() && !loadingImages.contains(animated.path)) {
                        startGifLoad(animated);
                    }
                }
            }
            OverlayManager.setInitialized(true);
        }

        // A copy is sorted, so the shared list keeps its order. Because List.sort is stable,
        // images on equal layers are drawn in list order.
        List<OverlayManager.ImageData> sortedImages = new ArrayList<>(OverlayManager.getActiveImages());
        sortedImages.sort(Comparator.comparingInt(img -> img.layer));

        for (OverlayManager.ImageData data : sortedImages) {
            class_2960 textureId = null;
            if (data instanceof OverlayManager.AnimatedImage animated) {
                // If frames aren't ready yet (background thread still loading), skip rendering
                if (animated.frames.isEmpty()) {
                    if (!loadingImages.contains(animated.path)) startGifLoad(animated);
                    continue;
                }
                animated.updateFrame();
                textureId = animated.getCurrentFrameId();
            } else {
                // Returns null until the background load has registered the texture, so a static
                // image first appears on a later frame than the one where it was added.
                textureId = getOrCreateTexture(data.path);
            }

            if (textureId == null) continue;

            // Render logic
            float alpha = 1.0f - (data.transparency / 100.0f);
            // Example: transparency 25 gives alpha 0.75, alphaInt 191 and color 0xBFFFFFFF.
            if (alpha <= 0) continue;

            int alphaInt = Math.round(alpha * 255);
            int color = (alphaInt << 24) | 0xFFFFFF;

            drawContext.method_51448().method_22903();
            // The pivot is the center of the box: x 10 with width 128 gives centerX 74. The matrix
            // stack is moved to that point, rotated by data.rotation degrees when that is
            // non-zero, and moved back, so the image turns about its own center.
            float centerX = data.x + (data.width / 2.0f);
            float centerY = data.y + (data.height / 2.0f);

            drawContext.method_51448().method_46416(centerX, centerY, 0);
            if (data.rotation != 0) {
                drawContext.method_51448().method_22907(class_7833.field_40718.rotationDegrees(data.rotation));
            }
            drawContext.method_51448().method_46416(-centerX, -centerY, 0);

            drawContext.method_25291(class_1921::method_62277, textureId,
                    data.x, data.y, 0, 0, data.width, data.height, data.width, data.height, color);

            drawContext.method_51448().method_22909();
        }
    }

    private static class_2960 getOrCreateTexture(String path) {
        // A cached id is returned at once. While a load for the path is running, or when the file
        // does not exist, the method returns null and the caller skips the image for this frame.
        if (textureCache.containsKey(path)) return textureCache.get(path);
        if (loadingImages.contains(path)) return null;

        File file = new File(path);
        if (!file.exists()) {
            UImageMod.LOGGER.warn("UImage: Image file not found: {}", path);
            return null;
        }

        // The path is marked before the thread starts, so later frames do not start a second load
        // for it.
        loadingImages.add(path);
        Thread loader = new Thread(() -> {
            try {
                BufferedImage image = ImageIO.read(file);
                if (image == null) throw new IOException("ImageIO returned null for: " + path);

                BufferedImage rgba = ImageLoader.convertToRGBA(image);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ImageIO.write(rgba, "png", baos);
                byte[] bytes = baos.toByteArray();

                class_1011 nativeImage = class_1011.method_4324(
                        ByteBuffer.allocateDirect(bytes.length).put(bytes).flip());
                class_1043 texture = new class_1043(nativeImage);
                class_2960 id = class_2960.method_60655("uimage", "dynamic_" + Math.abs(path.hashCode()));

                RenderSystem.recordRenderCall(() -> {
                    class_310 c = class_310.method_1551();
                    if (c != null && c.method_1531() != null) {
                        c.method_1531().method_4616(id, texture);
                        // The id is put into textureCache and unmarked only after registration, on
                        // the render thread, so every id in the cache has already been registered
                        // here.
                        textureCache.put(path, id);
                        loadingImages.remove(path);
                    }
                });
            } catch (IOException e) {
                UImageMod.LOGGER.error("UImage: Failed to load texture: {}", path, e);
                loadingImages.remove(path);
            }
        }, "uimage-texture-loader");
        loader.setDaemon(true);
        loader.start();
        return null;
    }

    private static void startGifLoad(OverlayManager.AnimatedImage animated) {
        // The path stays marked until loadGifFrames returns on the loader thread. Its frame
        // registrations are queued for the render thread and may still be pending at that moment.
        loadingImages.add(animated.path);
        Thread t = new Thread(() -> {
            ImageLoader.loadGifFrames(animated);
            loadingImages.remove(animated.path);
        }, "uimage-gif-loader");
        t.setDaemon(true);
        t.start();
    }

    public static void releaseTexture(OverlayManager.ImageData data) {
        // For an animated image, the frames are destroyed and the list is cleared on the render
        // thread. For a static image, only an id already in the cache is destroyed, and its cache
        // entry is removed right away.
        if (data instanceof OverlayManager.AnimatedImage animated) {
            RenderSystem.recordRenderCall(() -> {
                class_310 c = class_310.method_1551();
                if (c != null && c.method_1531() != null) {
                    for (class_2960 id : animated.frames) {
                        c.method_1531().method_4615(id);
                    }
                    animated.frames.clear();
                }
            });
        } else {
            class_2960 id = textureCache.remove(data.path);
            if (id != null) {
                RenderSystem.recordRenderCall(() -> {
                    class_310 c = class_310.method_1551();
                    if (c != null && c.method_1531() != null) {
                        c.method_1531().method_4615(id);
                    }
                });
            }
        }
    }

    public static void releaseAllTextures() {
        // Collect everything first
        List<class_2960> toDestroy = new ArrayList<>(textureCache.values());
        for (OverlayManager.ImageData data : OverlayManager.getActiveImages()) {
            if (data instanceof OverlayManager.AnimatedImage animated) {
                toDestroy.addAll(animated.frames);
                animated.frames.clear();
                animated.currentFrame = 0;
                animated.lastFrameTime = 0;
            }
        }
        textureCache.clear();
        loadingImages.clear();

        // Destroy each collected texture on the render thread
        if (!toDestroy.isEmpty()) {
            RenderSystem.recordRenderCall(() -> {
                class_310 c = class_310.method_1551();
                if (c != null && c.method_1531() != null) {
                    for (class_2960 id : toDestroy) {
                        c.method_1531().method_4615(id);
                    }
                }
            });
        }
    }
}
