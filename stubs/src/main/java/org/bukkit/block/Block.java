// Stand-in (stubs/) for a Bukkit block: type, data and power at one place, with a sign's lines or a
// container's inventory; equal by world and coordinates.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

public class Block {
    private final World world;
    private final int x, y, z;
    private Material type = Material.AIR;
    private byte data;
    private boolean powered;
    private Object contents;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Sets the block as the host does, with no event; a sign starts blank and a container empty. */
    public void set(Material type, byte data, boolean powered) {
        this.type = type;
        this.data = data;
        this.powered = powered;
        if (type == Material.SIGN_POST || type == Material.WALL_SIGN) contents = new String[] {"", "", "", ""};
        else if (type == Material.CHEST) contents = new Inventory(27);
        else if (type == Material.DISPENSER) contents = new Inventory(9);
        else contents = null;
    }

    public Object getContents() {
        return contents;
    }

    public Material getType() {
        return type;
    }

    public byte getData() {
        return data;
    }

    public boolean isBlockPowered() {
        return powered;
    }

    public boolean isEmpty() {
        return type == Material.AIR;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Block getRelative(int dx, int dy, int dz) {
        return world.getBlockAt(x + dx, y + dy, z + dz);
    }

    /**
     * Sign lines set through the returned state change this block at once, whereas Bukkit's Sign
     * state keeps them until update().
     */
    public BlockState getState() {
        if (contents instanceof String[]) return new Sign(this);
        if (type == Material.CHEST) return new Chest(this);
        if (type == Material.DISPENSER) return new Dispenser(this);
        return new BlockState(this);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Block)) return false;
        Block b = (Block) o;
        return world == b.world && x == b.x && y == b.y && z == b.z;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(world.getName(), x, y, z);
    }
}
