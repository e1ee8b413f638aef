// Stand-in host, not the real game or loader: does Fabric Loader's part (language tables and
// client entry points of each fabric.mod.json on the classpath) and the game's (ticks, frames,
// input), taking the player's actions as typed commands.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_9779;

public final class Main {
    private static final int WORLD_COLOR = 0xFF6D8FB5;
    private static final class_310 CLIENT = class_310.method_1551();
    private static final class_9779 TICK_COUNTER = new class_9779();
    private static boolean started;
    private static int mouseX, mouseY;
    private static String screenshot;

    public static void main(String[] args) throws Exception {
        start();
        BlockingQueue<String> commands = new LinkedBlockingQueue<>();
        Thread input = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) commands.add(line);
            } catch (IOException ignored) {
            }
            commands.add("quit");
        }, "stdin");
        input.setDaemon(true);
        input.start();
        // One command and one tick each 50 ms; frames in between.
        long nextTick = System.nanoTime();
        while (true) {
            if (System.nanoTime() >= nextTick) {
                nextTick += 50_000_000L;
                // Only one queued command is taken per 50 ms tick, so a burst of lines is handled
                // one per tick, unlike the game, which handles input events as they arrive.
                String command = commands.poll();
                if (command != null && !command(command)) break;
                tick();
            }
            frame();
            Thread.sleep(10);
        }
        System.exit(0);
    }

    /** The loader's part, once: language tables, then the client entry points. */
    public static synchronized void start() throws Exception {
        if (started) return;
        started = true;
        ClassLoader loader = Main.class.getClassLoader();
        for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
            JsonObject mod = json(url.openStream()).getAsJsonObject();
            InputStream lang = loader.getResourceAsStream("assets/" + mod.get("id").getAsString() + "/lang/en_us.json");
            if (lang != null) {
                json(lang).getAsJsonObject().entrySet().forEach(e -> class_2561.LANGUAGE.put(e.getKey(), e.getValue().getAsString()));
            }
            for (JsonElement entry : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(entry.getAsString()).getConstructor().newInstance()).onInitializeClient();
            }
        }
    }

    private static JsonElement json(InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    public static void tick() {
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) listener.onEndTick(CLIENT);
    }

    /** One frame: the queued render calls, the HUD, then the open screen. */
    public static BufferedImage frame() {
        RenderSystem.runRenderCalls();
        BufferedImage image = new BufferedImage(CLIENT.method_22683().width, CLIENT.method_22683().height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        // The world is only this flat fill, unlike the game, which draws the scene behind the HUD.
        graphics.setColor(new Color(WORLD_COLOR));
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        class_332 context = new class_332(graphics);
        for (HudRenderCallback callback : HudRenderCallback.EVENT.listeners()) callback.onHudRender(context, TICK_COUNTER);
        class_437 screen = CLIENT.field_1755;
        if (screen != null) screen.method_25394(context, mouseX, mouseY, 0);
        graphics.dispose();
        if (screenshot != null) {
            try {
                ImageIO.write(image, "png", new File(screenshot));
                System.out.println("Saved " + screenshot);
            } catch (IOException e) {
                System.out.println("Cannot save " + screenshot + ": " + e.getMessage());
            }
            screenshot = null;
        }
        return image;
    }

    /** One typed command, as HOST.md lists them; false for quit. */
    public static boolean command(String line) {
        String[] words = line.trim().split(" ");
        String rest = line.trim().substring(words[0].length()).trim();
        class_437 screen = CLIENT.field_1755;
        try {
            switch (words[0]) {
                case "key" -> key(Integer.parseInt(words[1]), screen);
                case "click" -> {
                    mouseX = Integer.parseInt(words[1]);
                    mouseY = Integer.parseInt(words[2]);
                    if (screen != null) screen.method_25402(mouseX, mouseY, 0);
                }
                case "scroll" -> {
                    mouseX = Integer.parseInt(words[1]);
                    mouseY = Integer.parseInt(words[2]);
                    if (screen != null) screen.method_25401(mouseX, mouseY, 0, Double.parseDouble(words[3]));
                }
                case "type" -> {
                    if (screen != null) screen.type(rest);
                }
                case "hud" -> CLIENT.field_1690.field_1842 = !CLIENT.field_1690.field_1842;
                case "reload" -> ResourceManagerHelper.get(class_3264.field_14188).listeners
                        .forEach(listener -> listener.method_14491(new class_3300()));
                case "screenshot" -> screenshot = words[1];
                case "quit" -> {
                    return false;
                }
                default -> System.out.println("Unknown command: " + line);
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            System.out.println("Bad command: " + line);
        }
        return true;
    }

    /**
     * With a screen open, only Escape (256) and Backspace (259) reach it and other keys are
     * dropped, unlike the game, which hands every key press to the open screen.
     */
    private static void key(int code, class_437 screen) {
        if (screen == null) {
            for (class_304 binding : KeyBindingHelper.BINDINGS) if (binding.code == code) binding.press();
        } else if (code == 256) {
            screen.method_25419();
        } else if (code == 259) {
            screen.backspace();
        }
    }
}
