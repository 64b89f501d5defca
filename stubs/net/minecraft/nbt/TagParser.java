// Stand-in for Minecraft's SNBT reader.
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class TagParser {
    private final String text;
    private int pos;

    private TagParser(String text) { this.text = text; }

    public static CompoundTag m_129359_(String text) throws CommandSyntaxException {
        TagParser parser = new TagParser(text);
        try {
            if (parser.value() instanceof CompoundTag tag && parser.peek() == 0) return tag;
        } catch (RuntimeException ignored) {}
        throw new CommandSyntaxException("Invalid SNBT at " + parser.pos + ": " + text);
    }

    private char peek() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
        return pos < text.length() ? text.charAt(pos) : 0;
    }

    private boolean skip(char c) {
        if (peek() != c) return false;
        pos++;
        return true;
    }

    private Tag value() {
        if (skip('{')) {
            CompoundTag tag = new CompoundTag();
            while (!skip('}')) {
                String key = word();
                if (!skip(':')) throw new IllegalStateException();
                tag.put(key, value());
                // Commas are optional here, where Minecraft's parser requires one between entries.
                skip(',');
            }
            return tag;
        }
        if (skip('[')) {
            // Accepts mixed element types, which Minecraft rejects, and reads no [B;, [I; or [L;
            // arrays.
            ListTag list = new ListTag();
            while (!skip(']')) {
                list.add(value());
                skip(',');
            }
            return list;
        }
        char first = peek();
        String word = word();
        return first == '"' || first == '\'' ? new StringTag(word) : scalar(word);
    }

    private String word() {
        char quote = peek();
        if (quote == '"' || quote == '\'') {
            StringBuilder out = new StringBuilder();
            for (pos++; text.charAt(pos) != quote; pos++) {
                if (text.charAt(pos) == '\\') pos++;
                out.append(text.charAt(pos));
            }
            pos++;
            return out.toString();
        }
        int start = pos;
        while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || "_-.+".indexOf(text.charAt(pos)) >= 0)) pos++;
        if (start == pos) throw new IllegalStateException();
        return text.substring(start, pos);
    }

    private static Tag scalar(String word) {
        String number = word.substring(0, word.length() - 1);
        try {
            return switch (Character.toLowerCase(word.charAt(word.length() - 1))) {
                case 'b' -> new NumericTag(Byte.parseByte(number), "b");
                case 's' -> new NumericTag(Short.parseShort(number), "s");
                case 'l' -> new NumericTag(Long.parseLong(number), "L");
                case 'f' -> FloatTag.m_128566_(Float.parseFloat(number));
                case 'd' -> new NumericTag(Double.parseDouble(number), "d");
                // true and false become strings here, where Minecraft reads them as the bytes 1b
                // and 0b.
                default -> word.contains(".") ? new NumericTag(Double.parseDouble(word), "d") : new NumericTag(Integer.parseInt(word), "");
            };
        } catch (NumberFormatException e) { return new StringTag(word); }
    }
}
