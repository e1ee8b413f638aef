// Stand-in for the game's GUI draw context, not the real class: draws into the frame through
// Java 2D, with the matrix stack's transform.
package net.minecraft;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.function.Function;

public class class_332 {
    private final Graphics2D graphics;
    private final class_4587 matrices = new class_4587();

    public class_332(Graphics2D graphics) {
        this.graphics = graphics;
    }

    public class_4587 method_51448() {
        return matrices;
    }

    private Graphics2D with(int argb) {
        graphics.setTransform(matrices.peek());
        graphics.setColor(new Color(argb, true));
        return graphics;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        with(argb).fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void method_49601(int x, int y, int width, int height, int argb) {
        method_25294(x, y, x + width, y + 1, argb);
        method_25294(x, y + height - 1, x + width, y + height, argb);
        method_25294(x, y + 1, x + 1, y + height - 1, argb);
        method_25294(x + width - 1, y + 1, x + width, y + height - 1, argb);
    }

    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        method_27535(font, text, centerX - font.width(text) / 2, y, color);
    }

    public void method_27535(class_327 font, class_2561 text, int x, int y, int color) {
        method_51439(font, text, x, y, color, true);
    }

    /** Text 8 pixels high from y; a colour with no alpha bits is drawn opaque. */
    public void method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        graphics.setFont(font.font(text));
        if (shadow) with((color & 0xFF000000) | (color & 0xFCFCFC) >> 2).drawString(text.getString(), x + 1, y + 8);
        with(color).drawString(text.getString(), x, y + 7);
    }

    public void method_25290(Function<class_2960, class_1921> layers, class_2960 texture, int x, int y,
                             float u, float v, int width, int height, int textureWidth, int textureHeight) {
        method_25291(layers, texture, x, y, u, v, width, height, textureWidth, textureHeight, 0xFFFFFFFF);
    }

    /** Draws the part of the texture at u, v on a textureWidth x textureHeight sheet; the tint's alpha fades it. */
    public void method_25291(Function<class_2960, class_1921> layers, class_2960 texture, int x, int y,
                             float u, float v, int width, int height, int textureWidth, int textureHeight, int color) {
        BufferedImage image = class_310.method_1551().method_1531().get(texture);
        // A texture with no picture here draws nothing, whereas the game draws its missing-texture
        // pattern.
        if (image == null) return;
        float sx = image.getWidth() / (float) textureWidth, sy = image.getHeight() / (float) textureHeight;
        // Only the tint's alpha is applied here; the game's textured draw also multiplies the
        // texture's colours by the tint's RGB.
        with(color).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (color >>> 24) / 255f));
        graphics.drawImage(image, x, y, x + width, y + height, Math.round(u * sx), Math.round(v * sy),
                Math.round((u + width) * sx), Math.round((v + height) * sy), null);
        graphics.setComposite(AlphaComposite.SrcOver);
    }
}
