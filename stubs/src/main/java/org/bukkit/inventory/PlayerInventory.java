// Stand-in (stubs/) for Bukkit's PlayerInventory: 36 slots, the hand being slot 0.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {
    public PlayerInventory() {
        super(36);
    }

    /** An empty hand holds air, as in the game. */
    public ItemStack getItemInHand() {
        return getItem(0) == null ? new ItemStack(Material.AIR, 0) : getItem(0);
    }

    public void setItemInHand(ItemStack item) {
        setItem(0, item);
    }
}
