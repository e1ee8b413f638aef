/*
 * On each client resource reload, drops every overlay texture and clears the initialized flag. The
 * next HUD frame then restarts GIF loads, and static images load again when requested.
 */
package com.raltetor;

import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_2960;
import net.minecraft.class_3300;

public class UImageResourceReloadListener implements SimpleSynchronousResourceReloadListener {

    private static final class_2960 LISTENER_ID = class_2960.method_60655("uimage", "texture_loader");

    @Override
    public class_2960 getFabricId() {
        return LISTENER_ID;
    }

    @Override
    public void method_14491(class_3300 manager) {
        UImageMod.LOGGER.info("UImage: Resource reload triggered — releasing cached textures for lazy re-load.");
        // Textures are released before the flag is cleared, so the renderer's restart pass finds
        // the frame lists empty.
        OverlayRenderer.releaseAllTextures();
        OverlayManager.setInitialized(false); // forces re-creation on next render tick
        UImageMod.LOGGER.info("UImage: Texture cache cleared. Images will reload on next render frame.");
    }
}
