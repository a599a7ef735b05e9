// Stand-in (stubs/) for Bukkit's Potion: applying it marks the item with the game's potion data value
// (type, level II, extended, splash or drinkable).
package org.bukkit.potion;

import org.bukkit.inventory.ItemStack;

public class Potion {
    private final PotionType type;
    private final int level;
    private boolean splash, extended;

    public Potion(PotionType type, int level) {
        this.type = type;
        this.level = level;
    }

    public void splash() {
        splash = true;
    }

    public void extend() {
        extended = true;
    }

    public void apply(ItemStack item) {
        item.setDurability((short) (type.getDamageValue() | (level > 1 ? 0x20 : 0) | (extended ? 0x40 : 0) | (splash ? 0x4000 : 0x2000)));
    }
}
