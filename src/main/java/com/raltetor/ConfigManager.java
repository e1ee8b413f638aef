/*
 * Persists the overlay list as a text file in a uimage folder under the loader's config directory,
 * one ImageData per line. Lines are written by ImageData.toString and read back by
 * ImageData.fromString. loadConfig creates the folder and an empty file if they are absent, then
 * replaces OverlayManager's active list with the file contents. saveConfig rewrites the whole file
 * from that list, and OverlayManager calls it after each add or remove. Both methods log an
 * IOException instead of throwing it.
 */
package com.raltetor;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

public class ConfigManager {
    private static final Path CONFIG_DIR = FabricLoader.getInstance().getConfigDir().resolve("uimage");
    private static final Path CONFIG_FILE = CONFIG_DIR.resolve("images_v2.txt");

    public static void loadConfig() {
        try {
            if (!Files.exists(CONFIG_DIR)) {
                Files.createDirectories(CONFIG_DIR);
            }
            if (!Files.exists(CONFIG_FILE)) {
                Files.createFile(CONFIG_FILE);
            }

            // The list is cleared before reading, so a second load replaces the entries rather
            // than duplicating them.
            OverlayManager.clearImages();
            List<String> lines = Files.readAllLines(CONFIG_FILE);
            for (String line : lines) {
                if (line.isBlank()) continue;
                OverlayManager.ImageData data = OverlayManager.ImageData.fromString(line);
                if (data != null) {
                    OverlayManager.getActiveImages().add(data);
                }
            }
            UImageMod.LOGGER.info("UImage: Loaded {} image(s) from config.", OverlayManager.getActiveImages().size());
        } catch (IOException e) {
            UImageMod.LOGGER.error("UImage: Failed to load config", e);
        }
    }

    public static void saveConfig() {
        try {
            if (!Files.exists(CONFIG_DIR)) {
                Files.createDirectories(CONFIG_DIR);
            }

            List<String> lines = new ArrayList<>();
            for (OverlayManager.ImageData data : OverlayManager.getActiveImages()) {
                lines.add(data.toString());
            }

            Files.write(CONFIG_FILE, lines);
        } catch (IOException e) {
            UImageMod.LOGGER.error("UImage: Failed to save config", e);
        }
    }
}
