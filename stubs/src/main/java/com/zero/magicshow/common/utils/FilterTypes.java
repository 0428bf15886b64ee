// Stand-in for MagicShow's filter list (obfuscated a): the filter types the filter screen offers.
package com.zero.magicshow.common.utils;

import com.zero.magicshow.core.filter.utils.MagicFilterType;

public class a {
    public static final MagicFilterType[] a = MagicFilterType.values();
}
