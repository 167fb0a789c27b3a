/*
 * Tracks at most two selected indexes in two slots, with -1 marking an empty slot. addSelected
 * fills the first empty slot and ignores further indexes once both slots are set; removing the
 * first slot moves the second one into it.
 */
package com.ralvivel.app.walif.utils;

public class ShowcaseSwapper {

    private int index1 = -1;
    private int index2 = -1;

    public boolean isSelected(int index) {
        return index == index1 || index == index2;
    }

    public void removeSelected(int index) {
        if (index1 == index) {
            index1 = index2;
            index2 = -1;
        } else if (index2 == index) {
            index2 = -1;
        }
    }

    public void addSelected(int index) {
        if (index1 == -1) {
            index1 = index;
        } else if (index2 == -1) {
            index2 = index;
        }
    }

    public boolean isFull() {
        return index1 != -1 && index2 != -1;
    }

    /**
     * With only one selection the other slot is -1, so getFirst returns -1 and getSecond returns
     * the selected index.
     */
    public int getFirst(){
        return index1<index2?index1:index2;
    }

    public int getSecond(){
        return index1>index2?index1:index2;
    }

    public int getMostRecent(){
        return index2!=-1?index2:index1;
    }

    public void removeAll() {
        index1 = -1;
        index2 = -1;
    }
}
