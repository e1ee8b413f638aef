/*
 * Draws a centred editor panel that lists OverlayManager's active images in a scrollable left
 * sidebar and shows numeric fields for the one picked on the right. Drawing and click handling
 * both derive the window position from the screen size and share scrollOffset, so the row a click
 * hits is the row that was drawn there. Picking a row sets selectedImage and calls updateFields,
 * which shows and fills the fields. Each field edit then goes through updateSelected, which writes
 * the parsed value into that image and saves the config. With nothing selected, a picture and a
 * line of text fill the right side.
 */
package com.raltetor;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1921;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_437;

public class UImageScreen extends class_437 {
    // --- BOYUT AYARLARI ---
    private static final int WINDOW_WIDTH = 460;
    private static final int WINDOW_HEIGHT = 280;
    private static final int SIDEBAR_WIDTH = 160;
    private static final int PADDING = 15;
    private static final int ITEM_HEIGHT = 22;
    /**
     * Nine rows of 22 px starting at winY + 30 end at winY + 228, which stays above the add button
     * at winY + 255.
     */
    private static final int MAX_VISIBLE = 9; 
    
    private static final class_2960 DUCK_TEXTURE = class_2960.method_60655("uimage", "textures/gui/thinking_duck.png");

    /**
     * Index of the list entry drawn in the top row. Scrolling keeps it between 0 and size -
     * MAX_VISIBLE, and deleting pulls it back into that range.
     */
    private int scrollOffset = 0;
    /**
     * Compared by reference when drawing. While it is null the editing fields and the delete
     * button are hidden.
     */
    private OverlayManager.ImageData selectedImage = null;

    private ModernTextField xField, yField, wField, hField;
    private ModernTextField rotField, transparencyField, layerField, delayField;
    private FlatButton deleteButton, addButton, closeButton;

    public UImageScreen() {
        super(class_2561.method_43470("uimage"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // The window is centred on the screen. For example, a width of 854 gives winX = (854 -
        // 460) / 2 = 197.
        int winX = (this.field_22789 - WINDOW_WIDTH) / 2;
        int winY = (this.field_22790 - WINDOW_HEIGHT) / 2;
        int controlX = winX + SIDEBAR_WIDTH;
        // Sağ taraf genişliği kalan alan kadar
        int controlWidth = WINDOW_WIDTH - SIDEBAR_WIDTH; 

        // --- BUTONLAR ---
        addButton = new FlatButton(winX + 5, winY + WINDOW_HEIGHT - 25, SIDEBAR_WIDTH - 10, 20, 
            class_2561.method_43471("gui.uimage.add_icon"), btn -> ImageLoader.openFileChooser(field_22789, field_22790));
        this.method_37063(addButton);

        // --- INPUTLAR ---
        int fieldW = 80;
        // Fields are right-aligned in the control area: controlX + 300 - 80 - 15 = controlX + 205.
        // Labels start at controlX + PADDING.
        int fieldX = controlX + controlWidth - fieldW - PADDING; // Sağa yaslı
        int startY = winY + 40;
        int gap = 20;
        int h = 16;

        xField = createField(fieldX, startY, fieldW, h, "gui.uimage.x_pos");
        yField = createField(fieldX, startY + gap, fieldW, h, "gui.uimage.y_pos");
        wField = createField(fieldX, startY + gap * 2, fieldW, h, "gui.uimage.width");
        hField = createField(fieldX, startY + gap * 3, fieldW, h, "gui.uimage.height");
        rotField = createField(fieldX, startY + gap * 4, fieldW, h, "gui.uimage.rotation");
        transparencyField = createField(fieldX, startY + gap * 5, fieldW, h, "gui.uimage.transparency");
        layerField = createField(fieldX, startY + gap * 6, fieldW, h, "gui.uimage.layer");
        delayField = createField(fieldX, startY + gap * 7, fieldW, h, "gui.uimage.speed");

        // Callbacks
        xField.method_1863(v -> updateSelected(img -> img.x = parseInt(v, img.x)));
        yField.method_1863(v -> updateSelected(img -> img.y = parseInt(v, img.y)));
        // Width and height are floored at 1, so typing 0 or -5 stores 1.
        wField.method_1863(v -> updateSelected(img -> img.width = Math.max(1, parseInt(v, img.width))));
        hField.method_1863(v -> updateSelected(img -> img.height = Math.max(1, parseInt(v, img.height))));
        rotField.method_1863(v -> updateSelected(img -> img.rotation = parseFloat(v, img.rotation)));
        // Transparency is passed through method_15363 with the bounds 0.0F and 100.0F before it is
        // stored.
        transparencyField.method_1863(v -> updateSelected(img -> img.transparency = class_3532.method_15363(parseFloat(v, img.transparency), 0.0F, 100.0F)));
        layerField.method_1863(v -> updateSelected(img -> img.layer = parseInt(v, img.layer)));
        delayField.method_1863(v -> updateSelected(img -> {
            // Only animated images have a frame delay. For any other image this edit is ignored,
            // and the frame delay is kept at 1 or more.
            if (img instanceof OverlayManager.AnimatedImage animated) animated.frameDelay = Math.max(1, parseInt(v, animated.frameDelay));
        }));

        // Sil Butonu (Sağda)
        deleteButton = new FlatButton(controlX + PADDING, winY + WINDOW_HEIGHT - 55, controlWidth - 2 * PADDING, 20, 
            class_2561.method_43471("gui.uimage.delete_icon"), btn -> {
                if (selectedImage != null) {
                    OverlayRenderer.releaseTexture(selectedImage);
                    OverlayManager.removeImage(selectedImage);
                    // A shorter list pulls the scroll back, so no entry stays hidden above the top row.
                    scrollOffset = Math.max(0, Math.min(scrollOffset, OverlayManager.getActiveImages().size() - MAX_VISIBLE));
                    selectedImage = null;
                    updateFields();
                }
            });
        this.method_37063(deleteButton);

        // Kapat Butonu (Sağda)
        closeButton = new FlatButton(controlX + PADDING, winY + WINDOW_HEIGHT - 30, controlWidth - 2 * PADDING, 20, 
            class_2561.method_43471("gui.uimage.close"), btn -> method_25419());
        this.method_37063(closeButton);

        // This must run last, because updateFields touches every field and the delete button, and
        // they are only assigned just above.
        updateFields();
    }

    /**
     * Registers the field with the screen as well as returning it, so callers only keep the
     * reference.
     */
    private ModernTextField createField(int x, int y, int w, int h, String transKey) {
        ModernTextField f = new ModernTextField(this.field_22793, x, y, w, h, class_2561.method_43471(transKey));
        this.method_37063(f);
        return f;
    }

    // Varsayılan bulanık arka plan yerine ekranı yarı saydam karartır
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0x80000000);
    }

    // Oyunu duraklatmaz
    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Önce arka plan karartmasını çiziyoruz
        method_25420(context, mouseX, mouseY, delta);
        
        int winX = (this.field_22789 - WINDOW_WIDTH) / 2;
        int winY = (this.field_22790 - WINDOW_HEIGHT) / 2;

        // 1. ANA PANEL
        
        // Panel arka planı
        context.method_25294(winX, winY, winX + WINDOW_WIDTH, winY + WINDOW_HEIGHT, 0xEE101010);
        // Sol Sidebar
        context.method_25294(winX, winY, winX + SIDEBAR_WIDTH, winY + WINDOW_HEIGHT, 0xFF080808); 
        // Çerçeve
        context.method_49601(winX, winY, WINDOW_WIDTH, WINDOW_HEIGHT, 0x33FFFFFF);
        // Ayırıcı Çizgi
        context.method_25294(winX + SIDEBAR_WIDTH, winY, winX + SIDEBAR_WIDTH + 1, winY + WINDOW_HEIGHT, 0x33FFFFFF);

        context.method_27535(this.field_22793, class_2561.method_43470("uimage").method_27692(class_124.field_1067), winX + 10, winY + 10, 0xFF3C85FF);

        // 2. LİSTE (SOL)
        int startListY = winY + 30;
        List<OverlayManager.ImageData> list = OverlayManager.getActiveImages();
        if (list.isEmpty()) {
            context.method_27534(this.field_22793, class_2561.method_43471("gui.uimage.no_images"), winX + 80, startListY + 20, 0x555555);
        } else {
            // The number of rows is capped by what is left after the offset. For example, 12
            // images with an offset of 3 draw 9 rows, for indices 3 to 11.
            int count = Math.min(MAX_VISIBLE, list.size() - scrollOffset);
            for (int i = 0; i < count; i++) {
                int index = i + scrollOffset;
                OverlayManager.ImageData img = list.get(index);
                // Only the last part of the path is shown, so "a/b/duck.png" appears as
                // "duck.png".
                String name = new File(img.path).getName();
                int itemY = startListY + i * ITEM_HEIGHT;
                
                // The selection highlight takes priority over the hover highlight. The hover test
                // uses the same inclusive right edge and exclusive bottom as the click test in
                // method_25402.
                if (img == selectedImage) {
                    context.method_25294(winX + 1, itemY, winX + SIDEBAR_WIDTH, itemY + ITEM_HEIGHT, 0xFF3C85FF);
                } else if (mouseX >= winX && mouseX <= winX + SIDEBAR_WIDTH && mouseY >= itemY && mouseY < itemY + ITEM_HEIGHT) {
                    context.method_25294(winX + 1, itemY, winX + SIDEBAR_WIDTH, itemY + ITEM_HEIGHT, 0x22FFFFFF);
                }
                
                context.method_27535(this.field_22793, class_2561.method_43470(name), winX + 10, itemY + 7, 0xFFFFFF);
            }
        }

        // 3. KONTROLLER (SAĞ)
        int controlX = winX + SIDEBAR_WIDTH;
        int controlWidth = WINDOW_WIDTH - SIDEBAR_WIDTH;

        if (selectedImage != null) {
            // Etiketler
            int labelX = controlX + PADDING;
            // These positions must match the startY and gap used to place the fields in
            // method_25426, so that each label lines up with its field; the extra 4 px is added to
            // each label's y.
            int startY = winY + 40;
            int gap = 20;
            int labelColor = 0xFFAAAAAA;

            drawLabel(context, "gui.uimage.x_pos", labelX, startY + 4, labelColor);
            drawLabel(context, "gui.uimage.y_pos", labelX, startY + gap + 4, labelColor);
            drawLabel(context, "gui.uimage.width", labelX, startY + gap * 2 + 4, labelColor);
            drawLabel(context, "gui.uimage.height", labelX, startY + gap * 3 + 4, labelColor);
            drawLabel(context, "gui.uimage.rotation", labelX, startY + gap * 4 + 4, labelColor);
            drawLabel(context, "gui.uimage.transparency", labelX, startY + gap * 5 + 4, labelColor);
            drawLabel(context, "gui.uimage.layer", labelX, startY + gap * 6 + 4, labelColor);
            
            // This follows the visibility flag that updateFields sets, so the speed label appears
            // only for animated images.
            if (delayField.field_22764) {
                drawLabel(context, "gui.uimage.speed", labelX, startY + gap * 7 + 4, labelColor);
            }

        } else {
            // --- BOŞ EKRAN ---
            int duckSize = 128; 
            // With a control area 300 px wide, the 128 px picture sits at controlX + 86 and winY +
            // 66. Its text is centred 138 px below that top edge.
            int duckX = controlX + (controlWidth - duckSize) / 2;
            int duckY = winY + (WINDOW_HEIGHT - duckSize) / 2 - 10; // Biraz yukarı
            
            // Textures
            context.method_25290(class_1921::method_62277, DUCK_TEXTURE, duckX, duckY, 0.0F, 0.0F, duckSize, duckSize, duckSize, duckSize);
            
            // Text
            context.method_27534(this.field_22793, class_2561.method_43471("gui.uimage.title"), controlX + controlWidth/2, duckY + duckSize + 10, 0x555555);
        }

        // The panel, list and labels are drawn before this call, so anything the call draws lands
        // on top of them.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    private void drawLabel(class_332 context, String key, int x, int y, int color) {
        context.method_51439(this.field_22793, class_2561.method_43471(key), x, y, color, false);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        int winX = (this.field_22789 - WINDOW_WIDTH) / 2;
        int startListY = (this.field_22790 - WINDOW_HEIGHT) / 2 + 30;
        List<OverlayManager.ImageData> list = OverlayManager.getActiveImages();
        
        // This repeats the row geometry from method_25394, and any mouse button selects. If the
        // list is shorter than the offset, count is zero or less and no row is tested.
        int count = Math.min(MAX_VISIBLE, list.size() - scrollOffset);
        for (int i = 0; i < count; i++) {
            int itemY = startListY + i * ITEM_HEIGHT;
            if (mouseX >= winX && mouseX <= winX + SIDEBAR_WIDTH && mouseY >= itemY && mouseY < itemY + ITEM_HEIGHT) {
                selectedImage = list.get(i + scrollOffset);
                updateFields();
                return true;
            }
        }

        // Clicks outside the list rows fall through here, which is how the buttons and fields
        // receive them.
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        int winX = (this.field_22789 - WINDOW_WIDTH) / 2;
        if (mouseX >= winX && mouseX <= winX + SIDEBAR_WIDTH) {
            List<OverlayManager.ImageData> list = OverlayManager.getActiveImages();
            // When nine or fewer images fit, scrolling is left to the superclass and the offset
            // stays put.
            if (list.size() > MAX_VISIBLE) {
                // The amount is truncated toward zero, so a step of 0.5 moves nothing. A positive
                // amount moves toward the top of the list. With 15 images the offset is held
                // within 0 to 6.
                scrollOffset = class_3532.method_15340(scrollOffset - (int)verticalAmount, 0, list.size() - MAX_VISIBLE);
                return true;
            }
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /**
     * Does nothing while no image is selected. Otherwise it saves the config after every accepted
     * edit, whether or not the value changed.
     */
    private void updateSelected(Consumer<OverlayManager.ImageData> action) {
        if (selectedImage != null) {
            action.accept(selectedImage);
            ConfigManager.saveConfig();
        }
    }

    private void updateFields() {
        // Visibility and contents are set together here, so each caller only needs to change
        // selectedImage first.
        boolean visible = selectedImage != null;
        xField.field_22764 = visible;
        yField.field_22764 = visible;
        wField.field_22764 = visible;
        hField.field_22764 = visible;
        rotField.field_22764 = visible;
        transparencyField.field_22764 = visible;
        layerField.field_22764 = visible;
        deleteButton.field_22764 = visible;

        if (visible) {
            xField.method_1852(String.valueOf(selectedImage.x));
            yField.method_1852(String.valueOf(selectedImage.y));
            wField.method_1852(String.valueOf(selectedImage.width));
            hField.method_1852(String.valueOf(selectedImage.height));
            rotField.method_1852(String.valueOf(selectedImage.rotation));
            transparencyField.method_1852(String.valueOf(selectedImage.transparency));
            layerField.method_1852(String.valueOf(selectedImage.layer));

            // The delay field is shown and filled only for animated images. In every other case it
            // is hidden, and its text is left as it was.
            if (selectedImage instanceof OverlayManager.AnimatedImage animated) {
                delayField.field_22764 = true;
                delayField.method_1852(String.valueOf(animated.frameDelay));
            } else {
                delayField.field_22764 = false;
            }
        } else {
            delayField.field_22764 = false;
        }
    }
    /**
     * Any parse exception returns the given default instead of throwing, which lets callers keep
     * the old value.
     */
    private int parseInt(String s, int d) { try { return Integer.parseInt(s); } catch (Exception e) { return d; } }
    private float parseFloat(String s, float d) { try { return Float.parseFloat(s); } catch (Exception e) { return d; } }
}
