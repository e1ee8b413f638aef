// Stand-in for the game's text field, not the real class: setting, typing and Backspace change
// its text at the end and call its listener.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private final class_327 font;
    private String text = "";
    private boolean drawsBackground = true;
    private Consumer<String> listener;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void method_1858(boolean drawsBackground) {
        this.drawsBackground = drawsBackground;
    }

    public void method_1863(Consumer<String> listener) {
        this.listener = listener;
    }

    /**
     * There is no length limit or text predicate here, unlike the game's field, which cuts text to
     * its maximum length (32 by default) before calling the listener.
     */
    public void method_1852(String text) {
        this.text = text;
        if (listener != null) listener.accept(text);
    }

    void type(String typed) {
        for (char c : typed.toCharArray()) method_1852(text + c);
    }

    void backspace() {
        if (!text.isEmpty()) method_1852(text.substring(0, text.length() - 1));
    }

    @Override
    public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int x = method_46426(), y = method_46427();
        if (drawsBackground) context.method_25294(x, y, x + field_22758, y + field_22759, 0xFF000000);
        context.method_27535(font, class_2561.method_43470(text), x + 4, y + (field_22759 - 8) / 2, 0xE0E0E0);
    }
}
