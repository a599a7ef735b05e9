package me.drameria.bukkit.loot.list;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import me.drameria.bukkit.loot.LootConfiguration;
import me.drameria.bukkit.loot.LootInfo;
import me.drameria.bukkit.loot.LootTools;
import me.drameria.bukkit.loot.list.item.DetailedItem;
import me.drameria.bukkit.loot.list.item.LootItem;
import me.drameria.bukkit.loot.list.item.RandomItem;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Represents a list of loot from the configuration file.  Provides the logic in determining what items will be dropped, and if any inheritance applies.
 */
public class LootList {
    private String      list;
    private String      inheritance;
    private boolean     detailed;
    private ArrayList<LootItem> lootItems = new ArrayList<LootItem>();
    
    
    /**
     * Constructs a new Loot List from the given name.
     *
     * @param  list  The list name.
     */
    public LootList(String list) {
        this.list       = list;
        this.inheritance    = LootConfiguration.getInheritance(list);
        this.detailed       = LootConfiguration.getListType(list);
        generateItems();
    }
    
    
    /**
     * Creates a collection of loot items from the list configuration file.
     */
    private void generateItems() {
        // Detailed lists give item names whose settings are read per name. Other lists give one
        // comma-separated entry per item.
        if (detailed) {
            List<String> list = LootConfiguration.getItemList(this.list);
            
            for (int i = 0; i < list.size(); i++) {
                lootItems.add(new DetailedItem(this, list.get(i)));
            }
        }
        else {
            List<String> list = LootConfiguration.getItemListRandom(this.list);
            
            for (int i = 0; i < list.size(); i++) {
                // Each entry is split on commas into the fields RandomItem expects.
                lootItems.add(new RandomItem(this, list.get(i).split(",")));
            }
        }
    }
    
    
    /**
     * Spawn a collection of items into the given inventory based on the loot information (such as min/max).
     * For more information on the order of operation for the generation of the loot, see <code>ItemStack[] LootList.getContents</code>
     * followed by <code>ItemStack[] LootList.generateLoot</code>.
     *
     * @param  lootInfo  The loot information for the mob.
     * @param  inventory The inventory to spawn the loot into.
     */
    public void spawnLoot(LootInfo lootInfo, Inventory inventory) {
        // Heritage starts empty on every spawn, so lists used by earlier spawns are not
        // remembered.
        List<String> heritage = new ArrayList<String>();
        Random random = new Random();
        int amount = lootInfo.getMinimum();
        // nextInt is exclusive, so amount lies in [minimum, maximum - 1]. For example, minimum 2
        // and maximum 5 give 2, 3 or 4. When maximum does not exceed minimum, exactly minimum is
        // used.
        int max = lootInfo.getMaximum() - amount;
        
        if (max > 0) {
            amount += random.nextInt(max);
        }
        
        ItemStack[] items = new ItemStack[inventory.getSize()];
        ItemStack[] newItems = getContents(this, 1, amount, heritage);
        int slot = 0;
        
        // Non-null items are packed into the leading slots. Any items beyond the inventory size
        // are dropped.
        for (int i = 0; i < newItems.length; i++) {
            if ((newItems[i] != null) && (slot < items.length)) {
                items[slot] = newItems[i];
                slot++;
            }
        }
        
        // Arrays.asList is backed by the array, so the shuffle reorders the array itself and the
        // loot lands in random slots.
        Collections.shuffle(Arrays.asList(items));
        inventory.setContents(items);
    }
    
    
    /**
     * Creates an inheritance collection of items to be spawned.
     * Items are first generated from the given list.  If slots remain empty, the list's inheritance is processed next,
     * or, when there is no inheritance, a random list from those already used is tried.
     * With <code>-1</code>, every item of the list is generated and the inheritance is followed while there is one.
     *
     * @param  lootList     The current loot list.
     * @param  multiplier   The amount of iterations used in recursion.
     * @param  minimum      The number of item slots to fill, or -1 to generate every item.
     * @param  heritage     The collection of used lists thus far.
     *
     * @return               The collection of loot to be spawned.
     */
    private ItemStack[] getContents(LootList lootList, int multiplier, int minimum, List<String> heritage) {
        String list = lootList.getList();
        
        // Each list name is recorded once. The no-inheritance fallback picks from these names.
        if (!heritage.contains(list)) {
            heritage.add(list);
        }
        
        ItemStack[] contents = generateLoot(lootList, multiplier, minimum, heritage);
        
        // generateLoot fills from the end of the array, so leading nulls count the slots still
        // open. For example, minimum 5 with a list of 3 items leaves indices 0 and 1 empty, so 2
        // slots are passed on.
        if (minimum > -1) {
            minimum = 0;
            
            for (int i = 0; i < contents.length && contents[i] == null; i++) {
                minimum++;
            }
            
            // A list that gave nothing leaves the heritage, so the fallback below never picks it.
            if (minimum == contents.length) heritage.remove(list);
        }
        
        String inheritance = LootConfiguration.getInheritance(list);
        
        if (minimum > 0) {
            if (inheritance != null) {
                // Inherited lists are built anew from the configuration, so their items are
                // available even if that name was drawn before.
                contents = LootTools.merge(contents, getContents(new LootList(inheritance), multiplier + 1, minimum, heritage));
            }
            else if (!heritage.isEmpty()) {
                // Without inheritance, a random already-used list, possibly this one, supplies the
                // remaining slots.
                int index = new Random().nextInt(heritage.size());
                contents  = LootTools.merge(contents, getContents(new LootList(heritage.get(index)), multiplier + 1, minimum, heritage));
            }
        }
        else if ((minimum == -1) && (inheritance != null)) {
            // With -1, every list along the inheritance chain is generated in full. The chain ends
            // at a list with no inheritance.
            contents = LootTools.merge(contents, getContents(new LootList(inheritance), multiplier + 1, minimum, heritage));
        }
        
        if (contents == null) {
            return new ItemStack[9];
        }
        
        return contents;
    }
    
    
    /**
     * Generate the loot collection based on given information.
     *
     * @param  lootList     The current loot list.
     * @param  multiplier   The amount of iterations used in recursion.
     * @param  minimum      The number of item slots to fill, or -1 to generate every item.
     * @param  heritage     The collection of used lists thus far.
     *
     * @return               The collection of loot to be spawned.
     */
    private ItemStack[] generateLoot(LootList lootList, int multiplier, int minimum, List<String> heritage) {
        // This is the list's own collection. Removing drawn entries makes each item appear at most
        // once, but it empties the list for later calls.
        ArrayList<LootItem> lootItems = lootList.getLootItems();
        Random random = new Random();
        ItemStack[] items = null;
        
        // With -1 every item is drawn, and each random pick goes to the highest free index, giving
        // all the list's items in random order.
        if (minimum == -1) {
            items = new ItemStack[lootItems.size()];
            
            while (!lootItems.isEmpty()) {
                int index = random.nextInt(lootItems.size());
                items[lootItems.size() - 1] = lootItems.get(index).generateItem();
                lootItems.remove(index);
            }
            
            return items;
        }
        
        // Slots are filled from the last index downward. If items run out first, the lower indices
        // stay null.
        items = new ItemStack[minimum];
        
        while (!lootItems.isEmpty() && (minimum > 0 || minimum == -1)) {
            int index = random.nextInt(lootItems.size());
            minimum--;
            items[minimum] = lootItems.get(index).generateItem();
            lootItems.remove(index);
        }
        
        return items;
    }
    
    
    public String getList() {
        return list;
    }
    
    
    public String getInheritance() {
        return inheritance;
    }
    
    
    public void setInheritance(String inheritance) {
        this.inheritance = inheritance;
    }
    
    
    public boolean isDetailed() {
        return detailed;
    }
    
    
    public ArrayList<LootItem> getLootItems() {
        return lootItems;
    }
}
