/*
 * End-to-end tests of the mod's behaviours, with one test for each: start-up registration, the key
 * that opens the menu, the menu list and its hover, and adding, selecting, editing and deleting
 * images. Further tests cover closing the menu, HUD drawing, GIF playback, resource reload and the
 * config file format. Each test sets up images through config or image and drives the host with
 * run. It then asserts on the shared images list and the config file, or on pixels of frames taken
 * from Main.
 */
package com.raltetor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_3264;
import net.minecraft.class_437;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

/** One test for each job of ../shared/JOBS.md, in its order. */
class JobsTest extends HostTest {
    @Test
    void startLoadsConfigAndJoinsKeyTickReloadAndHud() {
        assertTrue(Files.isRegularFile(FILE));
        // The first registered binding must be the menu key, code 91 (GLFW's left bracket),
        // together with its translation key and category.
        class_304 key = KeyBindingHelper.BINDINGS.get(0);
        assertEquals(List.of("key.uimage.open_menu", 91, "key.category.uimage"), List.of(key.translationKey, key.code, key.category));
        assertEquals(1, ClientTickEvents.END_CLIENT_TICK.listeners().size());
        assertInstanceOf(UImageResourceReloadListener.class, ResourceManagerHelper.get(class_3264.field_14188).listeners.get(0));
        assertInstanceOf(OverlayRenderer.class, HudRenderCallback.EVENT.listeners().get(0));
    }

    @Test
    void bracketOpensTheMenuOnlyWithNoScreenOpen() {
        // With no screen open, key 91 must open the menu, and method_25421 must be false on it.
        run("key 91");
        assertInstanceOf(UImageScreen.class, CLIENT.field_1755);
        assertFalse(CLIENT.field_1755.method_25421());
        class_437 other = new class_437(class_2561.method_43470("other"));
        CLIENT.method_1507(other);
        // Here the binding is pressed directly and the host ticks. Because another screen is
        // already open, that screen must stay in place.
        KeyBindingHelper.BINDINGS.get(0).press();
        Main.tick();
        assertSame(other, CLIENT.field_1755);
    }

    @Test
    void menuListsNineRowsAndLightsTheRowUnderTheMouse() throws Exception {
        config();
        run("key 91");
        BufferedImage empty = Main.frame();
        // With an empty config, two points in the text area differ, and the pixel labelled duck
        // must be white.
        assertNotEquals(rgb(empty, 200, 148), rgb(empty, 277, 152), "no images text");
        assertEquals(0xFFFFFF, rgb(empty, 507, 230), "duck");
        // The menu stays open while the config changes; the next frame must list the twelve
        // images.
        configTwelveRows();
        BufferedImage list = Main.frame();
        // Row 8, the ninth, must show varied pixels while row 9 is one flat colour, so at most
        // nine rows are drawn.
        assertTrue(Arrays.stream(row(list, 8)).distinct().count() > 1);
        assertEquals(1, Arrays.stream(row(list, 9)).distinct().count());
        // A scroll of 0 only moves the mouse to 250,141, inside row 0 (y 130 to 151). That row
        // must be lit, so y 131 differs from y 153 in row 1.
        run("scroll 250 141 0");
        BufferedImage hovered = Main.frame();
        assertNotEquals(rgb(hovered, 354, 131), rgb(hovered, 354, 153));
    }

    @Test
    void addCopiesThePickedFileUnderAFreeNameAndSaves() throws Exception {
        config();
        image("add.png", RED);
        // Because add.png already exists in the folder, the copy is expected to be named
        // add_1.png.
        Files.deleteIfExists(DIR.resolve("add_1.png"));
        Method save = ImageLoader.class.getDeclaredMethod("saveImageToConfig", File.class, int.class, int.class);
        save.setAccessible(true);
        // The private method is reached by reflection; 854 and 480 match the window size.
        save.invoke(null, new File(image(Path.of("picked", "add.png"), BLUE)), 854, 480);
        OverlayManager.ImageData added = images.get(0);
        assertEquals(DIR.resolve("add_1.png").toString(), added.path);
        assertTrue(Files.exists(DIR.resolve("add_1.png")));
        // The expected place centres a 128x128 image: (854 - 128) / 2 = 363 and (480 - 128) / 2 =
        // 176.
        assertEquals(List.of(363, 176, 128, 128), List.of(added.x, added.y, added.width, added.height));
        assertEquals(List.of(added.toString()), Files.readAllLines(FILE));
        // A two-frame GIF must become an AnimatedImage and add a second config line.
        save.invoke(null, new File(image(Path.of("picked", "add.gif"), RED, BLUE)), 854, 480);
        assertInstanceOf(OverlayManager.AnimatedImage.class, images.get(1));
        assertEquals(2, Files.readAllLines(FILE).size());
    }

    @Test
    void clickingARowFillsTheFieldsAndShowsSpeedForGifsOnly() throws Exception {
        config("STATIC;still.png;123;5;10;10", "ANIMATED;moving.gif;7;8;10;10;0;0;0;250");
        run("key 91");
        BufferedImage none = Main.frame();
        run("click 250 140");
        BufferedImage still = Main.frame();
        // The pixel at 380,328 must only turn 0x1E1E1E once a row is picked.
        assertNotEquals(0x1E1E1E, rgb(none, 380, 328), "delete button");
        assertEquals(0x1E1E1E, rgb(still, 380, 328));
        assertEquals(0x1A1A1A, rgb(still, 639, 143));
        // For the still image the speed field at y 283 must be absent.
        assertNotEquals(0x1A1A1A, rgb(still, 639, 283), "speed field");
        // The x field shows 123, so one Backspace leaves 12.
        run("click 600 148", "key 259");
        assertEquals(12, images.get(0).x);
        run("click 250 162");
        assertEquals(0x1A1A1A, rgb(Main.frame(), 639, 283));
        run("click 600 288", "key 259");
        // The GIF's speed field shows 250, so one Backspace leaves a frame delay of 25.
        assertEquals(25, ((OverlayManager.AnimatedImage) images.get(1)).frameDelay);
    }

    @Test
    void typingInAFieldEditsTheImageAndSaves() throws Exception {
        config("STATIC;edit.png;10;20;30;40");
        // Two Backspaces empty the x field (10), then typing 55 sets x to 55.
        run("key 91", "click 250 140", "click 600 148", "key 259", "key 259", "type 55");
        assertEquals(55, images.get(0).x);
        assertEquals(List.of(images.get(0).toString()), Files.readAllLines(FILE));
    }

    @Test
    void deleteRemovesTheImageAndHidesTheFields() throws Exception {
        config("STATIC;" + image("gone.png", RED) + ";0;0;20;20");
        // The test waits until the image is actually drawn, so its removal from the frame can be
        // seen.
        frameUntil(frame -> rgb(frame, 5, 5) == RED);
        run("key 91", "click 250 140", "click 500 335");
        assertTrue(images.isEmpty());
        assertEquals(List.of(), Files.readAllLines(FILE));
        BufferedImage after = Main.frame();
        // After the delete, 5,5 must match a bare spot at 5,470, meaning the image is no longer
        // drawn.
        assertEquals(rgb(after, 5, 470), rgb(after, 5, 5));
        assertEquals(0xFFFFFF, rgb(after, 507, 230), "duck");
        configTwelveRows();
        // Key 256 (GLFW Escape) closes the menu and key 91 reopens it. The scroll goes to the end,
        // showing images 3 to 11, and the top shown row is deleted twice. With ten images left,
        // the ninth row must still be filled, so the list scrolls back.
        run("key 256", "key 91", "scroll 250 140 -10", "click 250 140", "click 500 335", "click 250 140", "click 500 335");
        assertTrue(Arrays.stream(row(Main.frame(), 8)).distinct().count() > 1, "scrolled back to fill nine rows");
    }

    @Test
    void closeButtonClosesTheMenu() {
        run("key 91", "click 500 360");
        assertNull(CLIENT.field_1755);
    }

    @Test
    void hudDrawsEachImageInPlaceTurnedAboutItsCentre() throws Exception {
        config("STATIC;" + image("hud.png", RED) + ";100;100;40;10;90;0;0");
        // The first frame comes before the texture loads, and the image must not be drawn yet.
        assertEquals(WORLD, rgb(Main.frame(), 120, 90), "drawn before its texture loaded");
        // The 40x10 box at 100,100 has its centre at 120,105. Turned 90 degrees it spans x 115 to
        // 125 and y 85 to 125, so 120,90 and 120,124 are red while 105,105 is bare.
        BufferedImage frame = frameUntil(f -> rgb(f, 120, 90) == RED);
        assertEquals(RED, rgb(frame, 120, 124));
        assertEquals(WORLD, rgb(frame, 105, 105));
    }

    @Test
    void gifPlaysItsFramesInOrderEachForTheDelay() throws Exception {
        config("ANIMATED;" + image("play.gif", RED, GREEN, BLUE) + ";0;0;10;10;0;0;0;100");
        List<Integer> colours = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        frameUntil(frame -> {
            int colour = rgb(frame, 5, 5);
            // Only changes of colour are recorded; the bare view before the texture loads is
            // skipped.
            if (colour != WORLD && (colours.isEmpty() || colours.get(colours.size() - 1) != colour)) {
                colours.add(colour);
                times.add(System.currentTimeMillis());
            }
            return colours.size() == 4;
        });
        // Recording RED again after BLUE shows the GIF loops back to its first frame.
        assertEquals(List.of(RED, GREEN, BLUE, RED), colours);
        // Each frame must stay at least 90 ms, which allows for the 10 ms polling step against the
        // 100 ms delay.
        for (int i = 1; i < 4; i++) assertTrue(times.get(i) - times.get(i - 1) >= 90, "shown " + (times.get(i) - times.get(i - 1)) + " ms");
    }

    @Test
    void reloadReleasesTexturesAndRebuildsThemWithGifsFromTheStart() throws Exception {
        config("STATIC;" + image("reload.png", RED) + ";0;0;10;10", "ANIMATED;" + image("reload.gif", GREEN, BLUE) + ";20;0;10;10;0;0;0;100");
        frameUntil(frame -> rgb(frame, 5, 5) == RED && rgb(frame, 25, 5) == BLUE);
        run("reload");
        BufferedImage released = Main.frame();
        // Right after reload, both images must be gone from the frame.
        assertEquals(List.of(WORLD, WORLD), List.of(rgb(released, 5, 5), rgb(released, 25, 5)));
        Thread.sleep(150);
        // Even after 150 ms, longer than the 100 ms delay, the first GIF colour seen must be
        // GREEN, its first frame.
        assertEquals(GREEN, rgb(frameUntil(frame -> rgb(frame, 25, 5) != WORLD), 25, 5));
        frameUntil(frame -> rgb(frame, 5, 5) == RED);
    }

    @Test
    void configKeepsOneLinePerImageInListOrder() throws Exception {
        // The blank line, the untyped b.gif line with only four numbers and the junk line are not
        // kept. The untyped b.gif line that has a delay comes back as ANIMATED, with rotation and
        // transparency written as floats.
        config("STATIC;a.png;1;2;3;4;5.0;6.0;7", "", "b.gif;1;2;3;4", "b.gif;1;2;3;4;0;0;0;50", "junk;x;1;2;3;4");
        // Adding an image must save at once, appending c.png as the third line.
        OverlayManager.addImage(new OverlayManager.ImageData("c.png", 1, 2, 3, 4));
        assertEquals(List.of("STATIC;a.png;1;2;3;4;5.0;6.0;7", "ANIMATED;b.gif;1;2;3;4;0.0;0.0;0;50", "STATIC;c.png;1;2;3;4;0.0;0.0;0"),
                Files.readAllLines(FILE));
        ConfigManager.loadConfig();
        assertEquals(3, images.size());
    }
}
