// Stand-in for MagicShow's filter list: the filter types the filter screen offers.
package com.zero.magicshow.common.utils;

import com.zero.magicshow.core.filter.utils.MagicFilterType;

public class FilterTypes {
    public static final MagicFilterType[] ALL = MagicFilterType.values();
}
