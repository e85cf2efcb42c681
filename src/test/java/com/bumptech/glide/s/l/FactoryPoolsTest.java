/*
 * Checks that a list released to the thread-safe list pool comes back from the next acquire as the
 * same object, now empty.
 */
package com.bumptech.glide.s.l;

import static org.junit.Assert.*;

import androidx.core.util.Pools;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FactoryPoolsTest {

  @Test
  public void releasedListComesBackEmpty() {
    Pools.Pool<List<String>> pool = FactoryPools.threadSafeList();
    List<String> list = pool.acquire();
    list.add("x");
    // release returns true while the pool has room.
    assertTrue(pool.release(list));
    List<String> again = pool.acquire();
    assertSame(list, again);
    assertTrue(again.isEmpty());
  }
}
