// Stand-in (stubs/) for Bukkit's PotionType: the game's potion data value and max level of each.
package org.bukkit.potion;

public enum PotionType {
    REGEN(1, 2), SPEED(2, 2), FIRE_RESISTANCE(3, 1), POISON(4, 2), INSTANT_HEAL(5, 2), WEAKNESS(8, 1), STRENGTH(9, 2),
    SLOWNESS(10, 1), INSTANT_DAMAGE(12, 2);

    private final int damageValue;
    private final int maxLevel;

    PotionType(int damageValue, int maxLevel) {
        this.damageValue = damageValue;
        this.maxLevel = maxLevel;
    }

    public int getDamageValue() {
        return damageValue;
    }

    public int getMaxLevel() {
        return maxLevel;
    }
}
