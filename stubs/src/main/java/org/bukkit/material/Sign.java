// Stand-in (stubs/) for Bukkit's Sign data: the facing, from a wall sign's data 2 to 5 or a sign post's
// sixteenth turns (0 south, 4 west, 8 north, 12 east).
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;

public class Sign extends MaterialData {
    public Sign(Material type, byte data) {
        super(type, data);
    }

    public BlockFace getFacing() {
        if (getItemType() == Material.WALL_SIGN) {
            return new BlockFace[] {BlockFace.NORTH, BlockFace.SOUTH, BlockFace.WEST, BlockFace.EAST}[Math.max(0, getData() - 2) % 4];
        }
        return new BlockFace[] {BlockFace.SOUTH, BlockFace.WEST, BlockFace.NORTH, BlockFace.EAST}[(getData() & 15) / 4];
    }
}
