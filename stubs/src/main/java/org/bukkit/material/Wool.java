// Stand-in (stubs/) for Bukkit's Wool data: the colour is the data value.
package org.bukkit.material;

import org.bukkit.DyeColor;
import org.bukkit.Material;

public class Wool extends MaterialData {
    public Wool(Material type, byte data) {
        super(type, data);
    }

    public DyeColor getColor() {
        return DyeColor.getByData(getData());
    }
}
