// Stand-in (stubs/) for Bukkit's DyeColor: the wool colours, in the order of their data values.
package org.bukkit;

public enum DyeColor {
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, SILVER, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

    public static DyeColor getByData(byte data) {
        return values()[data & 15];
    }
}
