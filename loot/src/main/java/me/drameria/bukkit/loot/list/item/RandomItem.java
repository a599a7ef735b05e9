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
     * Expects "material[:data],min,max,chance,enchant" with at least five fields. A shorter entry
     * logs the expected form, and nothing is set, so the material stays null.
     */
    private void decipherProperties(String[] properties) {
        String[] name;
        String minStack, maxStack, chance, randomEnchantment;
        
        try {
            name              = properties[0].split(":");
            minStack          = properties[1];
            maxStack          = properties[2];
            chance            = properties[3];
            randomEnchantment = properties[4];
        }
        catch (ArrayIndexOutOfBoundsException e) {
            Loot.logMessage("Error reading arguments on item from list '" + super.getLootList().getList() + "'.");
            Loot.logMessage("The arguments should be as follows:");
            Loot.logMessage("ItemNameOrId:data(optional),min,max,chance,enchant");
            return;
        }
        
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
