package ru.galvilio.galvilioAFK.utils;

import org.bukkit.ChatColor;

/**
 * Old name colors are stripped so only the icon color and gray §7 apply; iconColor is inserted
 * untranslated.
 */
public class ColorUtils {

    /**
     * Удаляет цветовые коды из имени и добавляет перед ним цветную иконку
     */
    public static String createAFKName(String originalName, String iconColor, String icon) {
        // Сначала удаляем ВСЕ цветовые коды
        String cleanName = ChatColor.stripColor(originalName);

        // Создаем новую строку с иконкой и серым именем
        return iconColor + icon + "§7" + cleanName;
    }
}
