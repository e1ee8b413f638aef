// Stand-in for Fabric API's key binding registry, not the real class.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    /** The host presses these when their key goes down with no screen open. */
    public static final List<class_304> BINDINGS = new ArrayList<>();

    public static class_304 registerKeyBinding(class_304 binding) {
        BINDINGS.add(binding);
        return binding;
    }
}
