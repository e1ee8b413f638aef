// Stand-in for the game's key binding, not the real class: counts the presses of its key.
package net.minecraft;

public class class_304 {
    public final String translationKey;
    public final int code;
    public final String category;
    private int presses;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.code = code;
        this.category = category;
    }

    /** The host's press of the key. */
    public void press() {
        presses++;
    }

    public boolean method_1436() {
        if (presses == 0) return false;
        presses--;
        return true;
    }
}
