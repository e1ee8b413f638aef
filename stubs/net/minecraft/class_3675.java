// Stand-in for the game's input utilities, not the real class: only the key type is used.
package net.minecraft;

public class class_3675 {
    public enum class_307 {
        field_1668
    }
}
