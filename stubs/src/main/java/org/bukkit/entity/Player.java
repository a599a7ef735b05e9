// Stand-in (stubs/) for a Bukkit player: name, op, permission nodes (ops have them all) and inventory;
// what he receives is printed on the console as "NAME> text".
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

public class Player extends LivingEntity implements CommandSender {
    private final String name;
    private final boolean op;
    private final Set<String> permissions = new HashSet<String>();
    private final PlayerInventory inventory = new PlayerInventory();

    public Player(String name, Location location, boolean op) {
        super(location);
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    public void addPermission(String node) {
        permissions.add(node.toLowerCase());
    }

    public boolean hasPermission(String node) {
        return op || permissions.contains(node.toLowerCase());
    }

    public void sendMessage(String message) {
        getServer().getLogger().info(name + "> " + message);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    public void setItemInHand(ItemStack item) {
        inventory.setItemInHand(item);
    }

    public void updateInventory() {
    }

    /** The first block that is not air along the look from the eyes, or the block at the distance. */
    public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
        Location eye = getLocation();
        Vector look = eye.getDirection();
        Block block = null;
        for (double d = 0; d <= maxDistance; d += 0.05) {
            block = new Location(getWorld(), eye.getX() + look.getX() * d, eye.getY() + 1.62 + look.getY() * d,
                    eye.getZ() + look.getZ() * d).getBlock();
            if (!block.isEmpty()) break;
        }
        return block;
    }

    @Override
    public String toString() {
        return name + " " + super.toString() + " inventory " + inventory;
    }
}
