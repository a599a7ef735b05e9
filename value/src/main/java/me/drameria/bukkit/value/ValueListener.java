package me.drameria.bukkit.value;

import org.apache.commons.lang.WordUtils;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class ValueListener implements Listener {

    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerInteract(PlayerInteractEvent event) {
        Block block = null;
        
        if (event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
            block = event.getClickedBlock();
        } else if (event.getAction().equals(Action.RIGHT_CLICK_AIR)) {
            // Scans target blocks at maximum distances 0 through 5 and overwrites block on each
            // sign it finds, so the sign found at the largest distance wins.
            for (int i = 0; i <= 5; i++) {
                if (event.getPlayer().getTargetBlock(null, i) != null && event.getPlayer().getTargetBlock(null, i).getState() instanceof Sign) {
                    block = event.getPlayer().getTargetBlock(null, i);
                }
            }
        } else {
            // Left clicks and physical actions are ignored.
            return;
        }
        
        try {
            // In the air case block stays null if no sign was found. The resulting exception from
            // getState is caught and ends handling.
            if (!(block.getState() instanceof Sign)) { return; }
        } catch (Exception e) { return; }
        
        // Verify sign
        Sign sign = (Sign) block.getState();
        if (!sign.getLine(0).equalsIgnoreCase("[" + ValueField.getName() + "]")) { return; }
        
        if (sign.getLine(1).equalsIgnoreCase("sell") && ValueField.hasPermission(event.getPlayer(), "trade.sell", true)) {
            ValueCommand.sellItem(event.getPlayer());
            event.setCancelled(true);
        } else if (sign.getLine(1).equalsIgnoreCase("buy") && ValueField.hasPermission(event.getPlayer(), "trade.buy", true)) {
            // The sign itself is passed along so the purchase can read its item and amount:price
            // lines.
            ValueCommand.buyItem(event.getPlayer(), sign);
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onSignChange(SignChangeEvent event) {
        // Runs for every sign. hasSignPermission returns true for non-shop signs, so ordinary
        // signs are never blocked here.
        if (!hasSignPermission(event.getLines(), event.getPlayer())) {
            event.setCancelled(true);
            return;
        }
        
        // Line 0: Header
        // Line 1: Buy/sell
        // Line 2: item ID
        // Line 3: Amount:Price
        if (!event.getLine(0).equalsIgnoreCase("[" + ValueField.getName() + "]")) { return; }
        if (!verifySign(event.getLines(), event.getPlayer())) {
            event.setCancelled(true);
            return;
        }
        
        // Normalizes the header to the plugin name's casing, so "[value]" becomes "[Value]".
        event.setLine(0, "[" + ValueField.getName() + "]");
        event.setLine(1, WordUtils.capitalize(event.getLine(1)));
        
        if (event.getLine(1).equalsIgnoreCase("Buy")) {
            // A Buy sign's numeric material ID on line 2 is replaced by the material's enum name.
            event.setLine(2, Material.getMaterial(Integer.valueOf(event.getLine(2))).name());
        }
        
        ValueField.sendMessage(event.getPlayer(), "Created new " + event.getLine(1).toLowerCase() + " sign.");
    }    

    private boolean verifySign(String[] sign, Player player) {
        // Every check still runs after a failure, so the player sees all of the errors at once.
        boolean verifies = true;
        
        if (sign[1].equalsIgnoreCase("Buy")) {
            Material material = null;
            // "16:2.5" gives ["16", "2.5"]. Without a colon, values[1] throws, and the catch below
            // reports the price error.
            String[] values = sign[3].split(":");
            int amount = 0;
            
            try {
                // Covers both cases: a non-numeric ID throws, and an unknown numeric ID returns
                // null.
                material = Material.getMaterial(Integer.valueOf(sign[2]));
                if (material == null) {
                    ValueField.sendMessage(player, ValueField.clrErr + "There is no such material.");
                    verifies = false;
                }
            } catch (Exception e) {
                ValueField.sendMessage(player, ValueField.clrErr + "There is no such material.");
                verifies = false;
            }
            
            try {
                amount = Integer.valueOf(values[0]);
            } catch (Exception e) {
                ValueField.sendMessage(player, ValueField.clrErr + "The amount must be an integer!");
                verifies = false;
            }
            
            try {
                Double.valueOf(values[1]);
            } catch (Exception e) {
                ValueField.sendMessage(player, ValueField.clrErr + "The price must be a double!");
                verifies = false;
            }

            // Only reached once every earlier check has passed, so material is non-null here. For
            // example, amount 65 is rejected for an item whose max stack size is 64.
            if (verifies) {
                if (amount > material.getMaxStackSize()) {
                    ValueField.sendMessage(player, ValueField.clrErr + "The max amount of this item is " + ValueField.clrSpc + material.getMaxStackSize());
                    verifies = false;
                }
            }
        } else if (!sign[1].equalsIgnoreCase("Sell")) {
            verifies = false;
            ValueField.sendMessage(player, ValueField.clrErr + "The sign '" + sign[1] + "' does not exist.");
        }
        
        return verifies;
    }
    
    @EventHandler(priority = EventPriority.NORMAL)
    public void onBlockBreak(BlockBreakEvent event) {
        // If the broken block is not a sign, return
        if (!(event.getBlock().getState() instanceof Sign)) { return; }
        
        // Get the sign block
        Sign sign = (Sign) event.getBlock().getState();
            
        // Check for permission
        if (!hasSignPermission(sign.getLines(), event.getPlayer())) {
            // Cancelling the event keeps the sign in place.
            event.setCancelled(true);
        }
    }
    
    private boolean hasSignPermission(String[] lines, Player player) {
        // Get the type of SHOP sign from line two
        String type = lines[1].toLowerCase();
        
        // Is it a SHOP sign?
        if (!lines[0].equalsIgnoreCase("[Value]") || !(type.equalsIgnoreCase("Sell") || type.equalsIgnoreCase("Buy"))) { return true; }
        
        // Check for permission
        if (!ValueField.hasPermission(player, "sign." + type, true) && !player.isOp()) { return false; }
        
        // Reached when the player has the "sign.buy" or "sign.sell" node, or is an op. An op
        // without the node still receives the denial message, because hasPermission sends it
        // before isOp is checked.
        return true;
    }
}
