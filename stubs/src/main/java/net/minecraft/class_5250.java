// Stand-in for Minecraft's MutableText: literal content with formatting and appended siblings.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class class_5250 implements class_2561 {
    private final String content;
    private final List<class_124> formats = new ArrayList<>();
    private final List<class_2561> siblings = new ArrayList<>();

    public class_5250(String content) { this.content = content; }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_5250 method_27692(class_124 format) { return method_27695(format); }

    /**
     * Formats only accumulate: a second color is listed beside the first, where Minecraft's style
     * would replace it.
     */
    public class_5250 method_27695(class_124... formats) {
        this.formats.addAll(Arrays.asList(formats));
        return this;
    }

    @Override
    public String getString() {
        StringBuilder s = new StringBuilder(content);
        siblings.forEach(t -> s.append(t.getString()));
        return s.toString();
    }

    /** The text with each formatted part tagged, e.g. "[yellow bold]Parry". */
    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        if (!formats.isEmpty()) s.append('[').append(String.join(" ", formats.stream().map(f -> f.name).toList())).append(']');
        s.append(content);
        siblings.forEach(s::append);
        return s.toString();
    }
}
