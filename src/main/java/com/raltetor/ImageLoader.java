/*
 * Brings user images into the overlay and turns GIF files into per-frame textures. openFileChooser
 * shows a native file dialog on a daemon thread and copies the chosen file into the uimage config
 * folder under a name that does not collide. It then adds a centered 128-pixel ImageData or
 * AnimatedImage to OverlayManager, which saves the config. loadGifFrames decodes the frames with
 * ImageIO, re-encodes each one as PNG bytes, and queues texture registration onto the render
 * thread, where frame ids are appended in the order they were queued.
 */
package com.raltetor;

import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

public class ImageLoader {
    /**
     * Returns at once, and the dialog blocks only its own thread. screenWidth and screenHeight are
     * used only to center the new image.
     */
    public static void openFileChooser(int screenWidth, int screenHeight) {
        Thread t = new Thread(() -> {
            try (MemoryStack stack = MemoryStack.stackPush()) {
                // The three filter patterns are allocated on the MemoryStack, and the buffer is
                // flipped so its limit covers exactly those three entries before the dialog reads
                // it.
                PointerBuffer filters = stack.mallocPointer(3);
                filters.put(stack.UTF8("*.png"));
                filters.put(stack.UTF8("*.jpg"));
                filters.put(stack.UTF8("*.gif"));
                filters.flip();

                String selectedFile = TinyFileDialogs.tinyfd_openFileDialog(
                        "Select Image", "", filters, "Images (*.png, *.jpg, *.gif)", false);

                // A null or empty result, or a path that is not an existing regular file, leaves
                // the overlay unchanged.
                if (selectedFile != null && !selectedFile.isEmpty()) {
                    File file = new File(selectedFile);
                    if (file.exists() && file.isFile()) {
                        // Save to config folder on background thread, then add
                        saveImageToConfig(file, screenWidth, screenHeight);
                    }
                }
            } catch (Exception e) {
                UImageMod.LOGGER.error("UImage: Error opening file dialog", e);
            }
        }, "uimage-file-chooser");
        t.setDaemon(true);
        t.start();
    }

    private static void saveImageToConfig(File sourceFile, int screenWidth, int screenHeight) {
        try {
            Path configDir = FabricLoader.getInstance().getConfigDir().resolve("uimage");
            if (!Files.exists(configDir)) {
                Files.createDirectories(configDir);
            }

            String baseName = sourceFile.getName();
            Path destPath = configDir.resolve(baseName);

            // Pick a free name by appending a counter before the extension
            int counter = 1;
            // For example, if photo.png exists, the loop tries photo_1.png, then photo_2.png. A
            // name with no dot, or whose only dot is the first character (such as .png), gets the
            // suffix at the end instead, giving .png_1.
            while (Files.exists(destPath)) {
                String name = baseName;
                int dotIdx = name.lastIndexOf('.');
                if (dotIdx > 0) {
                    name = name.substring(0, dotIdx) + "_" + counter + name.substring(dotIdx);
                } else {
                    name = name + "_" + counter;
                }
                destPath = configDir.resolve(name);
                counter++;
            }
            Files.copy(sourceFile.toPath(), destPath, StandardCopyOption.REPLACE_EXISTING);

            String finalPath = destPath.toString();
            int defaultSize = 128;
            // Centers the default 128x128 box: on a 1920x1080 screen, x is 896 and y is 476.
            int x = (screenWidth - defaultSize) / 2;
            int y = (screenHeight - defaultSize) / 2;

            // Fully initialize data object before calling addImage
            OverlayManager.ImageData data;
            if (finalPath.toLowerCase().endsWith(".gif")) {
                data = new OverlayManager.AnimatedImage(finalPath, x, y, defaultSize, defaultSize);
            } else {
                data = new OverlayManager.ImageData(finalPath, x, y, defaultSize, defaultSize);
            }
            OverlayManager.addImage(data);
            UImageMod.LOGGER.info("UImage: Image saved and added: {}", finalPath);

        } catch (IOException e) {
            UImageMod.LOGGER.error("UImage: Failed to save image to config", e);
        }
    }

    public static void loadGifFrames(OverlayManager.AnimatedImage animatedImage) {
        File file = new File(animatedImage.path);
        if (!file.exists()) {
            UImageMod.LOGGER.warn("UImage: GIF file not found: {}", animatedImage.path);
            return;
        }

        try (ImageInputStream is = ImageIO.createImageInputStream(file)) {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(is);
            if (!readers.hasNext()) {
                UImageMod.LOGGER.warn("UImage: No ImageReader found for: {}", animatedImage.path);
                return;
            }

            ImageReader reader = readers.next();
            reader.setInput(is);
            // getNumImages(true) makes the reader scan the whole stream to count the frames. A
            // read failure on any frame leaves the loop, and the remaining frames are skipped. The
            // reader is still disposed, and the error is logged by the outer catch.
            int numFrames = reader.getNumImages(true);
            UImageMod.LOGGER.info("UImage: Loading {} GIF frames from: {}", numFrames, animatedImage.path);

            try {
                for (int i = 0; i < numFrames; i++) {
                    BufferedImage frame = reader.read(i);
                    registerGifFrame(frame, animatedImage, i);
                }
            } finally {
                reader.dispose();
            }

        } catch (IOException e) {
            UImageMod.LOGGER.error("UImage: Failed to load GIF frames: {}", animatedImage.path, e);
        }
    }

    private static void registerGifFrame(BufferedImage image, OverlayManager.AnimatedImage animatedImage, int index) {
        try {
            BufferedImage rgba = convertToRGBA(image);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ImageIO.write(rgba, "png", baos);
            byte[] bytes = baos.toByteArray();

            // The PNG bytes are copied into a direct buffer and flipped, so position 0 and limit
            // bytes.length cover exactly the encoded image passed to class_1011.method_4324.
            class_1011 nativeImage = class_1011.method_4324(
                    ByteBuffer.allocateDirect(bytes.length).put(bytes).flip());
            class_1043 texture = new class_1043(nativeImage);
            // Ids are uimage:gif_frame_ followed by the absolute path hash and the frame index, so
            // each frame of one file gets its own id.
            class_2960 id = class_2960.method_60655("uimage",
                    "gif_frame_" + Math.abs(animatedImage.path.hashCode()) + "_" + index);

            // Registration and the append to frames run later on the render thread. If the client
            // or its texture manager is missing at that point, the frame is dropped without a log
            // entry.
            RenderSystem.recordRenderCall(() -> {
                class_310 c = class_310.method_1551();
                if (c != null && c.method_1531() != null) {
                    c.method_1531().method_4616(id, texture);
                    // Add directly to the frames list (it is a synchronized list)
                    animatedImage.frames.add(id);
                }
            });
        } catch (IOException e) {
            UImageMod.LOGGER.error("UImage: Failed to register GIF frame texture", e);
        }
    }

    public static BufferedImage convertToRGBA(BufferedImage image) {
        // An image that is already TYPE_INT_ARGB is returned as is, without a copy. Any other
        // image is drawn onto a new ARGB image of the same size.
        if (image.getType() == BufferedImage.TYPE_INT_ARGB) return image;
        BufferedImage newImage = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = newImage.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return newImage;
    }
}
