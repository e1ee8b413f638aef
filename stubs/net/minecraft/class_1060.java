// Stand-in for the game's texture manager, not the real class: registered pictures by id, and
// resource textures read from the classpath on first use.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class class_1060 {
    private final Map<class_2960, BufferedImage> textures = new HashMap<>();

    public void method_4616(class_2960 id, class_1043 texture) {
        textures.put(id, texture.image.image);
    }

    public void method_4615(class_2960 id) {
        textures.remove(id);
    }

    /** The picture under the id, or null when there is none. */
    BufferedImage get(class_2960 id) {
        return textures.computeIfAbsent(id, key -> {
            try (InputStream in = class_1060.class.getClassLoader()
                    .getResourceAsStream("assets/" + key.namespace() + "/" + key.path())) {
                return in == null ? null : ImageIO.read(in);
            } catch (IOException e) {
                return null;
            }
        });
    }
}
