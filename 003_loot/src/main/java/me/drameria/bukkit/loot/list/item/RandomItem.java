package me.drameria.bukkit.loot.list.item;

import me.drameria.bukkit.loot.Loot;
import me.drameria.bukkit.loot.LootTools;
import me.drameria.bukkit.loot.list.LootList;

/**
 * Represents an item which does not require detailed information.  This is a simplified form rather than implementing a specified order for a configured item.
 */
public class RandomItem extends LootItem {
    private boolean randomEnchantment;
    
    
    public RandomItem(LootList lootList, String[] properties) {
        super(lootList);
        decipherProperties(properties);
    }
    
    
    /**
     * Expects "material[:data],min,max,chance,enchant" with at least five fields. Indexing happens
     * outside the try, so a shorter entry throws from the constructor.
     */
    private void decipherProperties(String[] properties) {
        String[] name    = properties[0].split(":");
        String minStack  = properties[1];
        String maxStack  = properties[2];
        String chance = properties[3];
        String randomEnchantment = properties[4];
        
        try {
            super.setMaterial(LootTools.getMaterial(name[0]));
            
            if (name.length > 1) {
                // The optional part after a colon is parsed as a short data value, later applied
                // as durability.
                super.setData(Short.parseShort(name[1]));
            }
            
            super.setMinStack(Integer.parseInt(minStack));
            super.setMaxStack(Integer.parseInt(maxStack));
            super.setChance(Integer.parseInt(chance));
            // parseBoolean yields true only for "true", ignoring case. Any other text means no
            // random enchantment.
            this.randomEnchantment = Boolean.parseBoolean(randomEnchantment);
        }
        catch (Exception e) {
            e.printStackTrace();
            Loot.logMessage("Error loading item '" + name[0] + "' from the list '" + super.getLootList().getList() + "'.");
        }
    }
    
    
    public boolean hasRandomEnchantment() {
        return randomEnchantment;
    }
}
