// Stand-in (stubs/) for Bukkit's Dispenser block state: the container's inventory.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class Dispenser extends BlockState {
    public Dispenser(Block block) {
        super(block);
    }

    public Inventory getInventory() {
        return (Inventory) getBlock().getContents();
    }
}
