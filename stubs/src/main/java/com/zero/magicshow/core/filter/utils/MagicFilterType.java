// Stand-in for MagicShow's MagicFilterType: the filter types the app offers (NONE first).
package com.zero.magicshow.core.filter.utils;

public enum MagicFilterType {
    NONE, WARM, COOL, SUNRISE, SUNSET, ANTIQUE, NOSTALGIA, BLACKCAT, ROMANCE, CALM
}
