// Stand-in for the game's native image, not the real class: a decoded picture in memory.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

public class class_1011 {
    final BufferedImage image;

    private class_1011(BufferedImage image) {
        this.image = image;
    }

    public static class_1011 method_4324(ByteBuffer buffer) throws IOException {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
        if (image == null) throw new IOException("Not an image");
        return new class_1011(image);
    }
}
