// Stand-in for the game's render layers, not the real class: the draw context draws every
// texture the same way, so a layer carries nothing.
package net.minecraft;

public class class_1921 {
    private static final class_1921 GUI_TEXTURED = new class_1921();

    public static class_1921 method_62277(class_2960 texture) {
        return GUI_TEXTURED;
    }
}
