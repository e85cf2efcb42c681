package com.bumptech.glide.s.l;

/**
 * Records whether a pooled object is recycled; FactoryPools sets it on release and clears it on
 * acquire.
 */
public final class StateVerifier {
   /**
    * volatile, so a flag written on one thread is seen by a reader on another; the pools it serves
    * are shared across threads.
    */
   private volatile boolean isRecycled;

   public void setRecycled(boolean recycled) {
      this.isRecycled = recycled;
   }
}
