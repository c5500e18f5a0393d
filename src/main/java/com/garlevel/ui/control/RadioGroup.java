/*
 * select finds the given control in items by equals and records its index, then refresh toggles
 * that item on and every other item off; a control not in items leaves the previous choice in
 * place.
 */
package com.garlevel.ui.control;

import java.util.Vector;

public class RadioGroup {

    private Vector items;
    private int selectedIndex;

    protected void refresh() {
        for (int i = 0; i < items.size(); ++i) {
            ((ToggleIconControl) items.elementAt(i)).setToggled(i == selectedIndex);
        }
    }

    public void select(ToggleIconControl newSelected) {
        for (int i = 0; i < items.size(); ++i) {
            ToggleIconControl item = ((ToggleIconControl) items.elementAt(i));
            if (item.equals(newSelected)) {
                selectedIndex = i;
                newSelected.setToggled(true);
            }
        }
        refresh();
    }
}
