/*
 * Int constants that the library passes wherever a view or menu item id is expected, instead of
 * generated resource references. The values run one per name, consecutively from 0x7f050000 to
 * 0x7f050010, and none repeats, so no two names can collide in a lookup. Because the numbers are
 * used directly, a layout or menu must declare exactly the matching ids. Otherwise findViewById
 * and menu lookups find nothing for that name.
 */
package com.gi.playinglibrary;

/* Holds references to the view and menu item ids used by the library
 */
public final class Ids {
    /**
     * Fixed resource ids, passed as-is, so they must equal the ids the resources get. The base
     * layout's views are the same ids that R gives as layoutid, gridView, linkButton and
     * closeButton.
     */
    public static final int contentPanel=0x7f050000;
    public static final int collectionGrid=0x7f050001;
    public static final int facebookButton=0x7f050002;
    public static final int closeButton=0x7f050003;
    public static final int logoImage=0x7f050004;
    public static final int badgeImage=0x7f050005;
    public static final int iconImage=0x7f050006;
    public static final int rowLayout=0x7f050007;
    public static final int titleText=0x7f050008;
    /**
     * The radio ids decrease from radioTwo down to radioOptimus, and radioTwoN2 continues upward
     * from there. The order of the values does not follow the order of the names.
     */
    public static final int radioTwo=0x7f050009;
    public static final int radioOne=0x7f05000a;
    public static final int radioZero=0x7f05000b;
    public static final int radioOptimus=0x7f05000c;
    public static final int radioTwoN2=0x7f05000d;
    public static final int buttonOk=0x7f05000e;
    public static final int buttonCancel=0x7f05000f;
    public static final int settingsItem=0x7f050010;
}
