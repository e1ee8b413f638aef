/*
 * A text field that paints its own dark background and a border, with the border using the focus
 * color while the field is focused. The superclass then draws on top.
 */
package com.raltetor;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;

public class ModernTextField extends class_342 {

    private static final int COLOR_BG = 0xFF1A1A1A;
    private static final int COLOR_BORDER_FOCUS = 0xFF3C85FF;
    private static final int COLOR_BORDER_IDLE = 0x55FFFFFF;

    public ModernTextField(class_327 renderer, int x, int y, int width, int height, class_2561 placeholder) {
        super(renderer, x, y, width, height, placeholder);
        method_1858(false); // no vanilla background
    }

    @Override
    public void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Background
        ctx.method_25294(method_46426(), method_46427(),
                method_46426() + method_25368(), method_46427() + method_25364(),
                COLOR_BG);

        // Border — brighter when focused
        ctx.method_49601(method_46426(), method_46427(), method_25368(), method_25364(),
                method_25370() ? COLOR_BORDER_FOCUS : COLOR_BORDER_IDLE);

        // The superclass call comes last, so whatever it draws lands above the custom fill and
        // border.
        super.method_48579(ctx, mouseX, mouseY, delta);
    }
}
