/*
 * Turns a millisecond count into clock-style text. Hours appear only when nonzero and are not
 * padded, while minutes and seconds always take two digits.
 */
package com.pelvelor.sex.zepicsel.util;

public class TimeFormat {
    public static String formatDuration(int duration) {
        // For example, 3723000 ms gives 1 hour, 2 minutes and 3 seconds, written as 1:02:03. 59000
        // ms gives 00:59.
        int hours = duration / (1000 * 60 * 60);
        int minutes = (duration / (1000 * 60)) % 60;
        int seconds = (duration / 1000) % 60;

        String formatDuration = "";

        if (hours != 0) {
            formatDuration += hours + ":";
        }

        if (minutes != 0) {
            if (minutes < 10) {
                formatDuration += "0" + minutes + ":";
            } else {
                formatDuration += minutes + ":";
            }
        } else {
            formatDuration += "00:";
        }

        if (seconds != 0) {
            if (seconds < 10) {
                formatDuration += "0" + seconds;
            } else {
                formatDuration += seconds;
            }
        } else {
            formatDuration += "00";
        }
        return formatDuration;
    }
}
