// Stand-in for the game's resource types, not the real class.
package net.minecraft;

public enum class_3264 {
    field_14188
}
