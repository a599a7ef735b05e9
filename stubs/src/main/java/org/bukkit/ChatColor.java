// Stand-in (stubs/) for Bukkit's ChatColor: the colour codes the plugins put in their messages.
package org.bukkit;

public enum ChatColor {
    DARK_GREEN('2'), GRAY('7'), DARK_GRAY('8'), GREEN('a'), RED('c'), YELLOW('e'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    public static String stripColor(String text) {
        return text.replaceAll("\u00a7.", "");
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
