/*
 * Builds loot settings either from a sign's text or from a world's configured lists and time;
 * optional values left unset stay -1.
 */
package me.drameria.bukkit.loot;

import java.util.List;
import java.util.Random;

import org.bukkit.block.Sign;

public class LootInfo {
	private String list;
	private int minutes;
	/**
	 * -1 marks a value not given; the world constructor never sets these.
	 */
	private int radius = -1, minimum = -1, maximum = -1, depth = -1;

	public LootInfo(Sign sign) {
		list = sign.getLine(1);
		String[] line = sign.getLine(2).split(":");
		minutes = Integer.valueOf(line[0]);
		
		if (line.length > 1)
			radius = Integer.valueOf(line[1]);
		
		if(!sign.getLine(3).isEmpty()) {
			line = sign.getLine(3).split(":");
			String[] amount = line[0].split("-");
			
			// Example: "2-5:3" gives minimum 2, maximum 5 and depth 3, while "7" gives only depth
			// 7.
			if (line.length > 1) {
				minimum = Integer.valueOf(amount[0]);
				maximum = Integer.valueOf(amount[1]);
				depth = Integer.valueOf(line[1]);
			} else if (amount.length > 1) {
				minimum = Integer.valueOf(amount[0]);
				maximum = Integer.valueOf(amount[1]);
			} else {
				depth = Integer.valueOf(line[0]);
			}
		}
	}
	
	public LootInfo(String world) {
		Random random = new Random();
		List<String> lists = LootConfiguration.getWorldLists(world);
		// Picks one list at random; an empty list from the configuration makes nextInt throw.
		list = lists.get(random.nextInt(lists.size()));
		minutes = LootConfiguration.getWorldTime(world);
	}
	
	public String getList() {
		return list;
	}

	public void setList(String list) {
		this.list = list;
	}

	public int getMinutes() {
		return minutes;
	}

	public int getRadius() {
		return radius;
	}

	public int getMinimum() {
		return minimum;
	}

	public int getMaximum() {
		return maximum;
	}

	public int getDepth() {
		return depth;
	}
}
