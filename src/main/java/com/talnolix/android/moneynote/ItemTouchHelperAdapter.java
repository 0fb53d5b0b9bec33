/*
 * Drag-and-swipe callbacks an adapter implements to reorder or dismiss items.
 */
package com.talnolix.android.moneynote;

public interface ItemTouchHelperAdapter {
    void onItemMove(int fromPosition, int toPosition);
    void onItemDismiss(int position);
}
