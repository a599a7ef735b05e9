// Stand-in (stubs/) for Bukkit's ShapelessRecipe: a list of ingredients in any place.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

public class ShapelessRecipe implements Recipe {
    private final ItemStack result;
    private final List<ItemStack> ingredients = new ArrayList<ItemStack>();

    public ShapelessRecipe(ItemStack result) {
        this.result = result;
    }

    public void addIngredient(Material ingredient) {
        // There is no limit here, whereas Bukkit throws IllegalArgumentException when a tenth
        // ingredient is added.
        ingredients.add(new ItemStack(ingredient));
    }

    public List<ItemStack> getIngredientList() {
        return new ArrayList<ItemStack>(ingredients);
    }

    public ItemStack getResult() {
        return result;
    }
}
