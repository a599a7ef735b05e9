// Stand-in (stubs/) for Bukkit's BlockFace: the four sides, each opposite the one two steps round.
package org.bukkit.block;

public enum BlockFace {
    NORTH, EAST, SOUTH, WEST;

    public BlockFace getOppositeFace() {
        return values()[(ordinal() + 2) % 4];
    }
}
