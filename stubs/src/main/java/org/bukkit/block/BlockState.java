// Stand-in (stubs/) for Bukkit's BlockState: a view of a block's state.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.material.MaterialData;

/**
 * Reads the live block on each call, whereas Bukkit's state is a snapshot.
 */
public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public Material getType() {
        return block.getType();
    }

    public MaterialData getData() {
        return new MaterialData(block.getType(), block.getData());
    }

    public World getWorld() {
        return block.getWorld();
    }

    public Location getLocation() {
        return block.getLocation();
    }

    public int getY() {
        return block.getY();
    }
}
