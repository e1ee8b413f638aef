// Stand-in for the game's screen, not the real class: holds its widgets, draws them and hands
// them clicks, typing and Backspace.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
    protected int field_22789;
    protected int field_22790;
    protected class_327 field_22793;
    private final List<class_339> children = new ArrayList<>();
    private class_339 focused;

    public class_437(class_2561 title) {
    }

    void init(class_310 client, int width, int height) {
        field_22789 = width;
        field_22790 = height;
        field_22793 = client.field_1772;
        children.clear();
        focused = null;
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_339> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    public boolean method_25421() {
        return true;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 child : children) child.render(context, mouseX, mouseY, delta);
    }

    /** The visible child under the mouse takes the focus and the click. */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_339 child : children) {
            if (child.field_22764 && child.isMouseOver(mouseX, mouseY)) {
                if (focused != null) focused.focused = false;
                focused = child;
                child.focused = true;
                child.onClick();
                return true;
            }
        }
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    public void method_25419() {
        class_310.method_1551().method_1507(null);
    }

    /** The host's typed characters, for the focused text field. */
    public void type(String text) {
        if (focused instanceof class_342 field) field.type(text);
    }

    /** The host's Backspace, for the focused text field. */
    public void backspace() {
        if (focused instanceof class_342 field) field.backspace();
    }
}
