// Stand-in (stubs/) for Bukkit's BlockRedstoneEvent: a redstone change at a block.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockRedstoneEvent extends BlockEvent {
    public BlockRedstoneEvent(Block block) {
        super(block);
    }
}
