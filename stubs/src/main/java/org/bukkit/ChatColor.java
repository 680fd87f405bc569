// Stand-in for the Bukkit API.
package org.bukkit;

public final class ChatColor {

    public static String stripColor(String input) {
        return input.replaceAll("(?i)§[0-9a-fk-orx]", "");
    }
}
