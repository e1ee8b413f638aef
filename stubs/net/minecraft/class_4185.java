// Stand-in for the game's button, not the real class: a click runs its press action. Its look
// is left to the subclass.
package net.minecraft;

public abstract class class_4185 extends class_339 {
    /** The default narration, which the stand-in does not speak. */
    protected static final Object field_40754 = null;
    private final class_4241 onPress;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress, Object narration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    @Override
    void onClick() {
        onPress.onPress(this);
    }

    public interface class_4241 {
        void onPress(class_4185 button);
    }
}
