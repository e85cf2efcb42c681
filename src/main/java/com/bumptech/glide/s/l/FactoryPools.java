package com.bumptech.glide.s.l;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
   // Resetter that leaves released objects unchanged.
   private static final Resetter<Object> EMPTY_RESETTER = new Resetter<Object>() {
      public void reset(Object object) {
      }
   };

   /**
    * Types that implement Poolable get the no-op resetter, but FactoryPool still calls
    * getVerifier().setRecycled(false) on acquire and getVerifier().setRecycled(true) on release.
    */
   private static <T extends Poolable> Pools.Pool<T> build(Pools.Pool<T> pool, Factory<T> factory) {
      return build(pool, factory, emptyResetter());
   }

   private static <T> Pools.Pool<T> build(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
      return new FactoryPool(pool, factory, resetter);
   }

   /**
    * One shared instance serves every T because it never touches its argument.
    */
   private static <T> Resetter<T> emptyResetter() {
      return (Resetter) EMPTY_RESETTER;
   }

   public static <T extends Poolable> Pools.Pool<T> threadSafe(int size, Factory<T> factory) {
      // SynchronizedPool keeps at most size idle objects. acquire never blocks: an empty pool
      // falls back to the factory.
      return build(new Pools.SynchronizedPool<>(size), factory);
   }

   /**
    * Uses a size of 20.
    */
   public static <T> Pools.Pool<List<T>> threadSafeList() {
      return threadSafeList(20);
   }

   public static <T> Pools.Pool<List<T>> threadSafeList(int size) {
      return build(new Pools.SynchronizedPool<>(size), new Factory<List<T>>() {
         public List<T> create() {
            return new ArrayList();
         }
      }, new Resetter<List<T>>() {
         // Clearing on release means each acquire() hands out an empty list.
         public void reset(List<T> list) {
            list.clear();
         }
      });
   }

   public interface Factory<T> {
      T create();
   }

   public interface Poolable {
      StateVerifier getVerifier();
   }

   // Creates objects when the wrapped pool is empty and resets them on release.
   private static final class FactoryPool<T> implements Pools.Pool<T> {
      private final Factory<T> factory;
      private final Pools.Pool<T> pool;
      private final Resetter<T> resetter;

      FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
         this.pool = pool;
         this.factory = factory;
         this.resetter = resetter;
      }

      public T acquire() {
         Object acquired = this.pool.acquire();
         Object instance = acquired;
         // A null from the wrapped acquire() means nothing was available, so the factory makes a new
         // instance; at log level 2 (verbose) its class is logged under "FactoryPools".
         if (acquired == null) {
            instance = this.factory.create();
            // The tag check comes first so the message is built only when verbose logging is on.
            if (Log.isLoggable("FactoryPools", 2)) {
               StringBuilder message = new StringBuilder();
               message.append("Created new ");
               // A null from the factory throws here when verbose logging is on, so factories must
               // not return null.
               message.append(instance.getClass());
               Log.v("FactoryPools", message.toString());
            }
         }

         // Marks the object live whether it came from the pool or from the factory.
         if (instance instanceof Poolable) {
            ((Poolable)instance).getVerifier().setRecycled(false);
         }

         return (T)instance;
      }

      public boolean release(T object) {
         // The object is marked recycled and reset even when the wrapped pool is already full and
         // keeps nothing. The caller then sees false, and the object is left to the garbage
         // collector.
         if (object instanceof Poolable) {
            ((Poolable)object).getVerifier().setRecycled(true);
         }

         // The resetter runs before the object goes back, and the result is whatever the wrapped
         // release() returns.
         this.resetter.reset(object);
         return this.pool.release(object);
      }
   }

   public interface Resetter<T> {
      void reset(T object);
   }
}
