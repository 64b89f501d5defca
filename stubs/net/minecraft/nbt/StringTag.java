// Stand-in for Minecraft's NBT string.
package net.minecraft.nbt;

record StringTag(String value) implements Tag {
    /**
     * Always wraps in double quotes; Minecraft switches to single quotes when a double quote
     * appears first.
     */
    static String quote(String text) { return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }

    @Override
    public String toString() { return quote(value); }
}
