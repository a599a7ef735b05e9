package me.drameria.bukkit.loot.list.item;

import java.util.ArrayList;

import me.drameria.bukkit.loot.Loot;
import me.drameria.bukkit.loot.LootConfiguration;
import me.drameria.bukkit.loot.LootField;
import me.drameria.bukkit.loot.LootTools;
import me.drameria.bukkit.loot.list.LootList;

/**
 * Represents an item which requires detailed information.  This provides a greater deviation in creating and storing items that may need to have effects, such as potions.
 */
public class DetailedItem extends LootItem {
    private ArrayList<String> effects;
    
    
    public DetailedItem(LootList lootList, String name) {
        super(lootList);
        decipherProperties(name);
    }
    
    
    /**
     * Reads material, stack range, chance and effects for the named item. On any exception the
     * error is logged, and fields not yet set keep their defaults.
     */
    private void decipherProperties(String name) {
        try  {
            String list = super.getLootList().getList();
            // amount[0] is the minimum stack and the last entry the maximum, so a single amount is both.
            int[] amount = LootConfiguration.getItemAmount(list, name);
            super.setMaterial(LootTools.getMaterial(name));
            super.setMinStack(amount[0]);
            super.setMaxStack(amount[amount.length - 1]);
            super.setChance(LootConfiguration.getItemChance(list, name));
            effects = (ArrayList<String>)LootConfiguration.getEffects(list, name);
        }
        catch (Exception e) {
            e.printStackTrace();
            Loot.logMessage(LootField.clrErr + "Error loading item '" + name + "' from the list '" + super.getLootList().getList() + "'.");
        }
    }
    
    
    public ArrayList<String> getEffects() {
        return effects;
    }
}
