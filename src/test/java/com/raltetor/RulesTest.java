/*
 * Tests of the rules behind the behaviours. They check how config lines are parsed, defaulted and
 * round-tripped, how field edits are clamped, how scrolling bounds the list and keeps a picked
 * image lit, and how the HUD orders layers and applies transparency. They use the same fixture as
 * the behaviour tests and check either the list's line forms or frame pixels.
 */
package com.raltetor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

/** The rules the jobs rest on. */
class RulesTest extends HostTest {
    /**
     * Gives each image's config-line form in list order, for comparing with expected lines.
     */
    List<String> lines() {
        return images.stream().map(Object::toString).toList();
    }

    @Test
    void configIsMadeOnFirstRunAndSkipsLinesThatDoNotParse() throws Exception {
        try (Stream<Path> files = Files.walk(DIR)) {
            // Reverse order deletes children before their folders, so the whole config folder is
            // removed and loadConfig starts from nothing.
            files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
        ConfigManager.loadConfig();
        assertEquals(0, Files.size(FILE));
        // An untyped line of seven numbers loads as STATIC. The three-number line, the 4.5 height
        // and the x delay are all dropped. The last line keeps x -1 but turns width 0 into 128 and
        // gains delay 100.
        config("a.png;1;2;3;4;5;6;7", "STATIC;short.png;1;2;3", "STATIC;bad.png;1;2;3;4.5",
                "ANIMATED;a.gif;1;2;3;4;0;0;0;x", "a.gif;-1;2;0;4;0");
        List<String> loaded = List.of("STATIC;a.png;1;2;3;4;5.0;6.0;7", "ANIMATED;a.gif;-1;2;128;4;0.0;0.0;0;100");
        assertEquals(loaded, lines());
        ConfigManager.saveConfig();
        ConfigManager.loadConfig();
        assertEquals(loaded, lines());
    }

    void edit(int field, String text) {
        // Field i sits at y 148 + 20 * i, so field 2 is at y 188. Eight Backspaces clear up to
        // eight characters.
        run("click 600 " + (148 + 20 * field));
        for (int i = 0; i < 8; i++) run("key 259");
        run("type " + text);
    }

    @Test
    void fieldEditsKeepSizesAndDelayAtLeastOneAndTransparencyInRange() throws Exception {
        config("STATIC;s.png;0;0;30;30", "ANIMATED;a.gif;0;0;10;10;0;0;0;100");
        run("key 91", "click 250 140");
        OverlayManager.ImageData still = images.get(0);
        // Width and height typed as 0 must end up as 1.
        edit(2, "0");
        edit(3, "0");
        assertEquals(List.of(1, 1), List.of(still.width, still.height));
        // The field type sends each prefix to the listener: for 150 it sends 1, 15 and then 150,
        // which clamps to 100. For -20 the prefixes -2 and -20 both clamp to 0.
        edit(5, "150");
        assertEquals(100f, still.transparency);
        edit(5, "-20");
        assertEquals(0f, still.transparency);
        // The prefix 45 sets rotation 45, and 45x must leave it unchanged.
        edit(4, "45x");
        assertEquals(45f, still.rotation);
        run("click 250 162");
        // A GIF delay of 0 must become 1.
        edit(7, "0");
        assertEquals(1, ((OverlayManager.AnimatedImage) images.get(1)).frameDelay);
    }

    @Test
    void wheelScrollsWithinTheListAndAClickPicksTheRowShown() throws Exception {
        configTwelveRows();
        // A scroll of 0 only places the mouse over the list.
        run("key 91", "scroll 250 120 0");
        BufferedImage top = Main.frame();
        run("scroll 250 120 -1");
        assertArrayEquals(row(top, 1), row(Main.frame(), 0));
        // With twelve images and nine rows the offset stops at 3, so ten steps move only two more.
        run("scroll 250 120 -10");
        assertArrayEquals(row(top, 3), row(Main.frame(), 0));
        // Clicking row 0 now picks image 3, lit in 0x3C85FF. After scrolling back to the top it
        // must be lit in row 3, at y 131 + 66.
        run("click 250 140");
        assertEquals(0x3C85FF, rgb(Main.frame(), 354, 131));
        run("scroll 250 120 10");
        assertEquals(0x3C85FF, rgb(Main.frame(), 354, 131 + 22 * 3));
    }

    @Test
    void hudDrawsLowerLayersFirstWithTransparencyAndNothingWhenHidden() throws Exception {
        String red = image("under.png", RED);
        // The BLUE image on layer 1 is listed before the RED one on layer 0 at the same place, yet
        // it must end up on top.
        config("STATIC;" + image("over.png", BLUE) + ";0;0;10;10;0;0;1", "STATIC;" + red + ";0;0;10;10;0;0;0",
                "STATIC;" + red + ";20;0;10;10;0;50;0", "STATIC;" + red + ";40;0;10;10;0;100;0");
        BufferedImage frame = frameUntil(f -> rgb(f, 5, 5) == BLUE && rgb(f, 25, 5) != WORLD);
        // At transparency 50, red blends half with WORLD's red 0x6D: 0.5 * 255 + 0.5 * 109 = 182.
        // Transparency 100 must leave nothing visible.
        assertEquals(182, rgb(frame, 25, 5) >> 16, 2);
        assertEquals(WORLD, rgb(frame, 45, 5));
        run("hud");
        assertEquals(WORLD, rgb(Main.frame(), 5, 5));
    }
}
