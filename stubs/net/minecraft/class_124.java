// Stand-in for the game's text formatting codes, not the real class: only bold is used.
package net.minecraft;

public enum class_124 {
    field_1067
}
