// Stand-in for the game's text component, not the real class: a literal or a translation key,
// plain or bold.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2561 {
    /** The language table, filled by the host from each mod's assets/<mod id>/lang/en_us.json. */
    public static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String text;
    private final boolean translated;
    boolean bold;

    private class_2561(String text, boolean translated) {
        this.text = text;
        this.translated = translated;
    }

    public static class_2561 method_43470(String text) {
        return new class_2561(text, false);
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(key, true);
    }

    public class_2561 method_27692(class_124 formatting) {
        bold = formatting == class_124.field_1067;
        return this;
    }

    /** The shown string: a translation key unknown to the language table shows as itself. */
    public String getString() {
        return translated ? LANGUAGE.getOrDefault(text, text) : text;
    }
}
