/*
 * A button widget with a flat look: a filled rectangle that switches to the accent color while
 * hovered, a thin border, and a centered label whose color also depends on hover.
 */
package com.raltetor;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;

public class FlatButton extends class_4185 {

    private static final int COLOR_ACCENT = 0xFF3C85FF;
    private static final int COLOR_IDLE = 0xFF1E1E1E;
    private static final int COLOR_BORDER = 0x55FFFFFF;
    private static final int COLOR_TEXT_HOVER = 0xFFFFFFFF;
    private static final int COLOR_TEXT_IDLE = 0xFFAAAAAA;

    public FlatButton(int x, int y, int width, int height, class_2561 label, class_4241 onPress) {
        super(x, y, width, height, label, onPress, field_40754);
    }

    @Override
    public void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
        boolean hovered = this.method_49606();

        // Background
        ctx.method_25294(method_46426(), method_46427(),
                method_46426() + this.field_22758, method_46427() + this.field_22759,
                hovered ? COLOR_ACCENT : COLOR_IDLE);

        // Subtle border
        ctx.method_49601(method_46426(), method_46427(), this.field_22758, this.field_22759, COLOR_BORDER);

        // The label is centered horizontally on the button's midpoint and starts (height - 8) / 2
        // below the top, so a 20-pixel-high button places it 6 pixels down.
        ctx.method_27534(class_310.method_1551().field_1772, method_25369(),
                method_46426() + this.field_22758 / 2,
                method_46427() + (this.field_22759 - 8) / 2,
                hovered ? COLOR_TEXT_HOVER : COLOR_TEXT_IDLE);
    }
}
