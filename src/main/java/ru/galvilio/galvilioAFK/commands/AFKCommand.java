/*
 * Handles /afk. A player toggles manual AFK with it; /afk reload re-reads the config for senders
 * holding galvilioafk.reload. The console, having no name to mark, can only reload.
 */
package ru.galvilio.galvilioAFK.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.galvilio.galvilioAFK.AFKManager;
import ru.galvilio.galvilioAFK.ConfigManager;
import ru.galvilio.galvilioAFK.LanguageManager;

public class AFKCommand implements CommandExecutor {
    
    private final AFKManager afkManager;
    private final LanguageManager languageManager;
    private final ConfigManager configManager;
    
    public AFKCommand(AFKManager afkManager, LanguageManager languageManager, ConfigManager configManager) {
        this.afkManager = afkManager;
        this.languageManager = languageManager;
        this.configManager = configManager;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Checked before the player test so the console can reload too; "reload" matches in any
        // case and later arguments are ignored, while any other first argument falls through to
        // the toggle.
        if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
            // Without galvilioafk.reload the config is left as it was and the sender only gets the
            // no-permission message.
            if (!sender.hasPermission("galvilioafk.reload")) {
                sender.sendMessage(languageManager.get("no-permission"));
                return true;
            }
            configManager.reload();
            sender.sendMessage(languageManager.get("reloaded"));
            return true;
        }
        
        if (!(sender instanceof Player)) {
            sender.sendMessage(languageManager.get("only-players"));
            return true;
        }
        
        Player player = (Player) sender;
        // Flips the state: a player the manager already reports as AFK is cleared, and any other
        // player is marked AFK.
        if (afkManager.isAFK(player)) {
            afkManager.unsetAFK(player);
        } else {
            afkManager.setAFK(player, true);
        }
        // Returning true on every path keeps Bukkit from sending the command's usage text.
        return true;
    }
}
