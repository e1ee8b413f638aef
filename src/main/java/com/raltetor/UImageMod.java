/*
 * Client entry point: loads the saved overlay list, then registers the menu key binding, a tick
 * listener that opens UImageScreen, a client resource reload listener and the HUD renderer.
 */
package com.raltetor;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_304;
import net.minecraft.class_3264;
import net.minecraft.class_3675;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UImageMod implements ClientModInitializer {
    public static final String MOD_ID = "uimage";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private static class_304 openMenuKey;

    @Override
    public void onInitializeClient() {
        LOGGER.info("UImage: Initializing (Minecraft 1.21.4)");

        // The config is loaded before the HUD renderer is registered, so the list is already
        // filled when the first frame draws it.
        ConfigManager.loadConfig();

        // Keybinding — default key is '[' (GLFW key code 91)
        openMenuKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.uimage.open_menu",
                class_3675.class_307.field_1668,
                91,
                "key.category." + MOD_ID
        ));

        // Client tick listener
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client == null || client.method_22683() == null || client.method_1531() == null) return;
            // Runs at the end of each client tick. Each pass of the loop opens UImageScreen only
            // while client.field_1755 is null; otherwise the pass has no effect.
            while (openMenuKey.method_1436()) {
                if (client.field_1755 == null) {
                    client.method_1507(new UImageScreen());
                }
            }
        });

        ResourceManagerHelper.get(class_3264.field_14188)
                .registerReloadListener(new UImageResourceReloadListener());

        HudRenderCallback.EVENT.register(new OverlayRenderer());
    }
}
