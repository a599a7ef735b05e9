// Stand-in (stubs/) for Bukkit's Material: the blocks and items that the plugins and their configs name,
// with the game's numeric ids and stack sizes.
package org.bukkit;

public enum Material {
    AIR(0, 0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), WOOD(5), SAND(12), GRAVEL(13), GOLD_ORE(14), IRON_ORE(15),
    COAL_ORE(16), LOG(17), GLASS(20), DISPENSER(23), POWERED_RAIL(27), DETECTOR_RAIL(28), WOOL(35), GOLD_BLOCK(41),
    IRON_BLOCK(42), TNT(46), TORCH(50), CHEST(54), REDSTONE_WIRE(55), DIAMOND_ORE(56), DIAMOND_BLOCK(57), WORKBENCH(58),
    FURNACE(61), SIGN_POST(63), RAILS(66), WALL_SIGN(68), LEVER(69), REDSTONE_TORCH_OFF(75), REDSTONE_TORCH_ON(76),
    IRON_SPADE(256, 1), IRON_PICKAXE(257, 1), IRON_AXE(258, 1), BOW(261, 1), ARROW(262), COAL(263), DIAMOND(264),
    IRON_INGOT(265), GOLD_INGOT(266), IRON_SWORD(267, 1), DIAMOND_SWORD(276, 1), DIAMOND_PICKAXE(278, 1), STICK(280),
    STRING(287), BREAD(297), IRON_HELMET(306, 1), IRON_CHESTPLATE(307, 1), SIGN(323, 16), MINECART(328, 1), REDSTONE(331),
    STORAGE_MINECART(342, 1), POWERED_MINECART(343, 1), BONE(352), ROTTEN_FLESH(367), GOLD_NUGGET(371), POTION(373, 1);

    private final int id;
    private final int maxStackSize;

    Material(int id) {
        this(id, 64);
    }

    Material(int id, int maxStackSize) {
        this.id = id;
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    /**
     * An id or name outside these constants gives null here, even where Bukkit's own Material
     * defines it.
     */
    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) return material;
        }
        return null;
    }

    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) return material;
        }
        return null;
    }
}
