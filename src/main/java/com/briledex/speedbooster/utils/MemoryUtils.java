/*
 * readAvailMemory parses /proc/meminfo into a map from field name to its number in kB.
 * getActiveMemorySize reads the "Active" entry from that map and converts it to bytes.
 */
package com.briledex.speedbooster.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the kernel's memory figures from /proc/meminfo.
 */
public class MemoryUtils {

    private static final String TAG = LogUtils.makeLogTag(MemoryUtils.class);

    private static final String MEMINFO = "/proc/meminfo";

    /**
     * The values of /proc/meminfo by name, in kB, e.g. "MemTotal" and "Active".
     */
    public static Map<String, Long> readAvailMemory() {
        Map<String, Long> values = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(MEMINFO))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines read "MemTotal:        2000000 kB".
                String[] parts = line.split(":\\s*");
                if (parts.length == 2) {
                    values.put(parts[0].trim(), Long.parseLong(parts[1].split("\\s+")[0]));
                }
            }
        } catch (IOException | NumberFormatException e) {
            // A read error or a non-numeric value ends parsing; the entries read so far are still
            // returned, possibly none.
            LogUtils.LOGD(TAG, "Cannot read " + MEMINFO + ": " + e);
        }
        return values;
    }

    /**
     * Active memory in bytes.
     */
    public static long getActiveMemorySize() {
        Long active = readAvailMemory().get("Active");
        // A missing entry gives 0; e.g. 500000 kB becomes 512000000 bytes.
        return active == null ? 0 : active * 1024;
    }
}
