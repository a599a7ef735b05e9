// Stand-in (stubs/) for Bukkit's Sign block state: the four lines of a sign post or wall sign.
package org.bukkit.block;

public class Sign extends BlockState {
    public Sign(Block block) {
        super(block);
    }

    public String[] getLines() {
        return (String[]) getBlock().getContents();
    }

    public String getLine(int index) {
        return getLines()[index];
    }

    public void setLine(int index, String line) {
        getLines()[index] = line;
    }

    @Override
    public org.bukkit.material.Sign getData() {
        return new org.bukkit.material.Sign(getType(), getBlock().getData());
    }
}
