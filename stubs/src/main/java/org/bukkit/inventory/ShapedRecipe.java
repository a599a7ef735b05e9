// Stand-in (stubs/) for Bukkit's ShapedRecipe: a grid of keys, each key an ingredient or empty (null).
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;

public class ShapedRecipe implements Recipe {
    private final ItemStack result;
    private final Map<Character, ItemStack> ingredients = new LinkedHashMap<Character, ItemStack>();

    public ShapedRecipe(ItemStack result) {
        this.result = result;
    }

    public void shape(String... rows) {
        // Every ingredient set so far is dropped, whereas Bukkit keeps the ones whose key is still
        // in the new shape.
        ingredients.clear();
        for (String row : rows) {
            for (char key : row.toCharArray()) ingredients.put(key, null);
        }
    }

    public void setIngredient(char key, Material ingredient) {
        ingredients.put(key, new ItemStack(ingredient));
    }

    public Map<Character, ItemStack> getIngredientMap() {
        return new LinkedHashMap<Character, ItemStack>(ingredients);
    }

    public ItemStack getResult() {
        return result;
    }
}
