// Stand-in (stubs/) for Bukkit's Action: the right-clicks that the console makes.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_BLOCK, RIGHT_CLICK_AIR
}
