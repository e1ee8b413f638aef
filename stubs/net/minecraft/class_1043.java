// Stand-in for the game's texture backed by a native image, not the real class.
package net.minecraft;

public class class_1043 {
    final class_1011 image;

    public class_1043(class_1011 image) {
        this.image = image;
    }
}
