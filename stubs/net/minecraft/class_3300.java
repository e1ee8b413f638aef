// Stand-in for the game's resource manager, not the real class: the mod reads nothing from it.
package net.minecraft;

public class class_3300 {
}
