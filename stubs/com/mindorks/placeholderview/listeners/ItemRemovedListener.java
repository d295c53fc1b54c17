// Stand-in for PlaceHolderView (com.mindorks), which no registry here serves: told, after a card leaves the deck, how many are left.
package com.mindorks.placeholderview.listeners;

public interface ItemRemovedListener {

    void onItemRemoved(int count);
}
