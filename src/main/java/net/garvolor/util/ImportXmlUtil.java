/*
 * Formats byte counts as readable sizes.
 */
package net.garvolor.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 导入 xml 文件的辅助方法
 */
public class ImportXmlUtil {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private ImportXmlUtil() {}

    /**
     * 文件大小的可读形式，如 512B、1.5KB、2.25MB
     */
    public static String getSizeStr(long size) {
        int unit = 0;
        BigDecimal value = BigDecimal.valueOf(size);
        BigDecimal step = BigDecimal.valueOf(1024);
        // Divides by 1024 to two decimals until the value drops below 1024 or reaches TB: 1536
        // gives 1.50 and then "1.5KB", and 1024 gives "1KB".
        while (value.compareTo(step) >= 0 && unit < UNITS.length - 1) {
            value = value.divide(step, 2, RoundingMode.HALF_UP);
            unit++;
        }
        // toPlainString keeps 10 from printing as 1E+1 after stripTrailingZeros.
        return value.stripTrailingZeros().toPlainString() + UNITS[unit];
    }
}
