// Stand-in for XPopup (com.lxj.xpopup): where an attached popup sits against its anchor.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Right
}
