// Stand-in for XPopup's (li-xiaojun, not served) popup settings; aNa (the mangled name the code
// sets): a tap outside the content dismisses the popup.
package com.lxj.xpopup.core;

public class PopupInfo {
    public boolean aNa;
}
