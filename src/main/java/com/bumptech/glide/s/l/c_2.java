package com.bumptech.glide.s.l;

/**
 * Records whether a pooled object is recycled; the pool in a sets it on release and clears it on
 * acquire.
 */
public final class c_2 {
   private volatile boolean a;

   public void b(boolean recycled) {
      this.a = recycled;
   }
}
