package me.drameria.bukkit.value;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import host.Console;

import org.bukkit.Bukkit;

import org.junit.jupiter.api.Test;

/**
 * Value in a server with no economy plugin (a process of its own).
 */
class ValueWithoutEconomyTest {
    @Test
    void valueAsksForAnEconomyAndIsDisabled() {
        Console console = Console.start(new File("../classes"));
        String out = console.run("player Steve op", "hold Steve LOG", "Steve /value");
        assertTrue(out.contains("Steve> Cannot execute command 'value' in plugin Value - plugin is disabled."));
        assertTrue(!Bukkit.getPluginManager().getPlugin("Value").isEnabled());
    }
}
