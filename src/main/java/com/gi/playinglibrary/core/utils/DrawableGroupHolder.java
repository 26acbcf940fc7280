/*
 * Holds a container view group, an item list, an extra list, a background drawable, a position
 * index and a selection index that starts at -1. Only the position index and the extra list can
 * change after construction.
 */
package com.gi.playinglibrary.core.utils;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class DrawableGroupHolder
{
  public DrawableGroupHolder(ViewGroup container, List items, Drawable background, int index)
  {
    this(container, items, background, index, -1);
  }

  private DrawableGroupHolder(ViewGroup container, List items, Drawable background, int index, int unused)
  {
    this.container = container;
    this.index = index;
    // A null item list is replaced by a new empty list, so this field is not null once
    // construction ends.
    if (items != null)
      this.items = items;
    else
      this.items = new ArrayList();
    this.extras = new ArrayList();
    this.selectedIndex = -1;
    this.background = background;
  }

  public final int getIndex()
  {
    return this.index;
  }

  public final void setIndex(int index)
  {
    this.index = index;
  }

  public final void setExtras(List extras)
  {
    this.extras = extras;
  }

  private List items;
  private List extras;
  private int selectedIndex;
  private ViewGroup container;
  private Drawable background;
  private int index;
}
