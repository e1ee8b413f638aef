// Stand-in for the game's clickable widget, not the real class.
package net.minecraft;

public abstract class class_339 {
    private final int x;
    private final int y;
    protected int field_22758;
    protected int field_22759;
    public boolean field_22764 = true;
    private final class_2561 message;
    private boolean hovered;
    boolean focused;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public int method_25368() {
        return field_22758;
    }

    public int method_25364() {
        return field_22759;
    }

    public class_2561 method_25369() {
        return message;
    }

    public boolean method_49606() {
        return hovered;
    }

    public boolean method_25370() {
        return focused;
    }

    /**
     * Unlike the game's widget, which also requires it to be active and visible, this test checks
     * the rectangle only.
     */
    boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
    }

    void render(class_332 context, int mouseX, int mouseY, float delta) {
        if (!field_22764) return;
        hovered = isMouseOver(mouseX, mouseY);
        method_48579(context, mouseX, mouseY, delta);
    }

    void onClick() {
    }

    public abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);
}
