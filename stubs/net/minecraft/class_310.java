// Stand-in for the game's client, not the real class: its window, textures, options, font and
// open screen.
package net.minecraft;

import java.awt.Dimension;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public final Options field_1690 = new Options();
    public final class_327 field_1772 = new class_327();
    public class_437 field_1755;
    private final Dimension window = new Dimension(854, 480);
    private final class_1060 textures = new class_1060();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    /** The window's size in GUI pixels. */
    public Dimension method_22683() {
        return window;
    }

    public class_1060 method_1531() {
        return textures;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.init(this, window.width, window.height);
    }

    public static class Options {
        /** The HUD is hidden (F1). */
        public boolean field_1842;
    }
}
