// Stand-in (stubs/) for Bukkit's Chest block state: the container's inventory.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class Chest extends BlockState {
    public Chest(Block block) {
        super(block);
    }

    public Inventory getInventory() {
        return (Inventory) getBlock().getContents();
    }
}
