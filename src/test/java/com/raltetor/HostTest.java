/*
 * Shared fixture for the UI tests: it starts the host once per test class, and before each test it
 * closes any open screen and shows the HUD again, so every test begins from the bare game view.
 * Tests set up state in two ways: config writes lines to images_v2.txt and reloads them, and image
 * writes solid-colour PNG or GIF files. They drive input with run, which sends each command to
 * Main and ticks once after it. Results come back as frames from Main, which frameUntil polls
 * while textures load and which rgb and row read pixels from. The images field holds the list
 * getActiveImages gave at class load, and tests read it after later loads and edits.
 */
package com.raltetor;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import net.minecraft.class_310;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/** Starts the stand-in host once (the tests' working folder is target/game) and drives it. */
abstract class HostTest {
    static final class_310 CLIENT = class_310.method_1551();
    static final Path DIR = Path.of("config", "uimage").toAbsolutePath();
    static final Path FILE = DIR.resolve("images_v2.txt");
    static final List<OverlayManager.ImageData> images = OverlayManager.getActiveImages();
    /**
     * Tests treat WORLD as the colour of the bare game view where nothing is drawn; the other
     * three are the solid colours put into test images.
     */
    static final int WORLD = 0x6D8FB5, RED = 0xFF0000, GREEN = 0x00FF00, BLUE = 0x0000FF;

    @BeforeAll
    static void startHost() throws Exception {
        Main.start();
    }

    @BeforeEach
    void closeScreenAndShowHud() {
        // Clearing the screen and the hide-HUD flag stops a test that ends with the menu open, or
        // with the HUD hidden, from affecting the next one.
        CLIENT.method_1507(null);
        CLIENT.field_1690.field_1842 = false;
    }

    /**
     * The given lines replace the whole file before the reload; with no arguments the file ends up
     * empty.
     */
    static void config(String... lines) throws IOException {
        Files.write(FILE, List.of(lines));
        ConfigManager.loadConfig();
    }

    /** Twelve images, more than the menu's nine rows; their files are missing. */
    static void configTwelveRows() throws IOException {
        String[] lines = new String[12];
        // Each name differs (row0 to row11), so every row of the menu shows different text.
        for (int i = 0; i < 12; i++) lines[i] = "STATIC;row" + i + ".png;0;0;1;1";
        config(lines);
    }

    static void run(String... commands) {
        for (String command : commands) {
            Main.command(command);
            Main.tick();
        }
    }

    static String image(String name, int... rgbs) throws IOException {
        return image(DIR.resolve(name), rgbs);
    }

    /** A picture of solid colours: a PNG, or a GIF with a frame for each colour. */
    static String image(Path path, int... rgbs) throws IOException {
        Files.createDirectories(path.getParent());
        Files.deleteIfExists(path);
        // Any path not ending in .gif gets a PNG of the first colour only, and further colours are
        // ignored.
        if (!path.toString().endsWith(".gif")) ImageIO.write(solid(rgbs[0]), "png", path.toFile());
        else try (ImageOutputStream out = ImageIO.createImageOutputStream(path.toFile())) {
            ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
            writer.setOutput(out);
            // The sequence write puts every colour in one file, one 8x8 frame each, in the order
            // given.
            writer.prepareWriteSequence(null);
            for (int rgb : rgbs) writer.writeToSequence(new IIOImage(solid(rgb), null, null), null);
            writer.endWriteSequence();
        }
        return path.toString();
    }

    private static BufferedImage solid(int rgb) {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) image.setRGB(x, y, rgb);
        return image;
    }

    /** Frames until one passes, as textures load in the background. */
    static BufferedImage frameUntil(Predicate<BufferedImage> ok) throws InterruptedException {
        // 300 tries with 10 ms sleeps give about three seconds, plus the time to render frames,
        // before the test fails.
        for (int i = 0; i < 300; i++) {
            BufferedImage frame = Main.frame();
            if (ok.test(frame)) return frame;
            Thread.sleep(10);
        }
        fail("no frame showed it");
        return null;
    }

    static int rgb(BufferedImage frame, int x, int y) {
        // Masking off the alpha byte lets results compare directly with the 0xRRGGBB constants.
        return frame.getRGB(x, y) & 0xFFFFFF;
    }

    /** Row i of the menu's list, as pixels. */
    static int[] row(BufferedImage frame, int i) {
        // Rows start at y 130 and are 22 pixels apart, 158 pixels wide from x 198; row 8, for
        // example, covers y 306 to 327. The array is packed ARGB in row-major order.
        return frame.getRGB(198, 130 + 22 * i, 158, 22, null, 0, 158);
    }
}
