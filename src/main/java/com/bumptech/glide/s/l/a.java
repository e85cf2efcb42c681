package com.bumptech.glide.s.l;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class a {
   // Resetter that leaves released objects unchanged.
   private static final g_2<Object> a = new g_2<Object>() {
      public void a(Object object) {
      }
   };

   /**
    * Types that implement f_2 get the no-op resetter, but e_2 still calls k().b(false) on acquire
    * and k().b(true) on release.
    */
   private static <T extends f_2> Pools.Pool<T> a(Pools.Pool<T> pool, d_2<T> factory) {
      return b(pool, factory, c());
   }

   private static <T> Pools.Pool<T> b(Pools.Pool<T> pool, d_2<T> factory, g_2<T> resetter) {
      return new e_2(pool, factory, resetter);
   }

   /**
    * One shared instance serves every T because it never touches its argument.
    */
   private static <T> g_2<T> c() {
      return (g_2) a;
   }

   public static <T extends f_2> Pools.Pool<T> d(int size, d_2<T> factory) {
      return a(new Pools.SynchronizedPool<>(size), factory);
   }

   /**
    * Uses a size of 20.
    */
   public static <T> Pools.Pool<List<T>> e() {
      return f(20);
   }

   public static <T> Pools.Pool<List<T>> f(int size) {
      return b(new Pools.SynchronizedPool<>(size), new d_2<List<T>>() {
         public List<T> a() {
            return new ArrayList();
         }
      }, new g_2<List<T>>() {
         // Clearing on release means each b() hands out an empty list.
         public void a(List<T> list) {
            list.clear();
         }
      });
   }

   public interface d_2<T> {
      T a();
   }

   public interface f_2 {
      c_2 k();
   }

   // Creates objects when the wrapped pool is empty and resets them on release.
   private static final class e_2<T> implements Pools.Pool<T> {
      private final d_2<T> a;
      private final Pools.Pool<T> c;
      private final g_2<T> b;

      e_2(Pools.Pool<T> pool, d_2<T> factory, g_2<T> resetter) {
         this.c = pool;
         this.a = factory;
         this.b = resetter;
      }

      public T acquire() {
         Object acquired = this.c.acquire();
         Object instance = acquired;
         // A null from the wrapped b() means nothing was available, so the factory makes a new
         // instance; at log level 2 (verbose) its class is logged under "FactoryPools".
         if (acquired == null) {
            instance = this.a.a();
            if (Log.isLoggable("FactoryPools", 2)) {
               StringBuilder message = new StringBuilder();
               message.append("Created new ");
               message.append(instance.getClass());
               Log.v("FactoryPools", message.toString());
            }
         }

         if (instance instanceof f_2) {
            ((f_2)instance).k().b(false);
         }

         return (T)instance;
      }

      public boolean release(T object) {
         if (object instanceof f_2) {
            ((f_2)object).k().b(true);
         }

         // The resetter runs before the object goes back, and the result is whatever the wrapped
         // a() returns.
         this.b.a(object);
         return this.c.release(object);
      }
   }

   public interface g_2<T> {
      void a(T object);
   }
}
