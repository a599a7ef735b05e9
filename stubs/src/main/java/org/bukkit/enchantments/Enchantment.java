// Stand-in (stubs/) for Bukkit's Enchantment: start and max level, and the items each fits (by the
// ending of the material's name).
package org.bukkit.enchantments;

import org.bukkit.inventory.ItemStack;

/**
 * With only these eleven constants, getByName gives null here for names Bukkit knows, such as
 * PROTECTION_FIRE or ARROW_FIRE.
 */
public enum Enchantment {
    PROTECTION_ENVIRONMENTAL(4, "_HELMET|_CHESTPLATE|_LEGGINGS|_BOOTS"), DAMAGE_ALL(5, "_SWORD"), KNOCKBACK(2, "_SWORD"),
    FIRE_ASPECT(2, "_SWORD"), LOOT_BONUS_MOBS(3, "_SWORD"), DIG_SPEED(5, "_PICKAXE|_SPADE|_AXE"),
    SILK_TOUCH(1, "_PICKAXE|_SPADE|_AXE"), LOOT_BONUS_BLOCKS(3, "_PICKAXE|_SPADE|_AXE"),
    DURABILITY(3, "_PICKAXE|_SPADE|_AXE"), ARROW_DAMAGE(5, "BOW"), ARROW_INFINITE(1, "BOW");

    private final int maxLevel;
    private final String items;

    Enchantment(int maxLevel, String items) {
        this.maxLevel = maxLevel;
        this.items = items;
    }

    public int getStartLevel() {
        return 1;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public boolean canEnchantItem(ItemStack item) {
        return item.getType().name().matches(".*(" + items + ")");
    }

    public static Enchantment getByName(String name) {
        for (Enchantment enchantment : values()) {
            if (enchantment.name().equals(name)) return enchantment;
        }
        return null;
    }
}
