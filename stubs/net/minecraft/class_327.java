// Stand-in for the game's font renderer, not the real class: a small system font.
package net.minecraft;

import java.awt.Font;
import java.awt.font.FontRenderContext;

public class class_327 {
    private static final Font PLAIN = new Font(Font.SANS_SERIF, Font.PLAIN, 9);
    private static final Font BOLD = PLAIN.deriveFont(Font.BOLD);

    Font font(class_2561 text) {
        return text.bold ? BOLD : PLAIN;
    }

    int width(class_2561 text) {
        return (int) font(text).getStringBounds(text.getString(), new FontRenderContext(null, false, false)).getWidth();
    }
}
