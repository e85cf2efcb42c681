/*
 * Checks a CoroutineContext built with plus. A later element under the same key replaces the
 * earlier one, get finds elements by key, minusKey removes them, and fold walks what is left in a
 * fixed order.
 */
package f.n;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class CoroutineContextTest {
  private static final CoroutineContext.Key<El> A = new CoroutineContext.Key<El>() {};
  private static final CoroutineContext.Key<El> B = new CoroutineContext.Key<El>() {};

  private static final class El implements CoroutineContext.Element {
    final CoroutineContext.Key<El> key;

    El(CoroutineContext.Key<El> key) {
      this.key = key;
    }

    @Override
    public CoroutineContext.Key<?> getKey() {
      return key;
    }
  }

  private static final class Interceptor implements ContinuationInterceptor {}

  /**
   * The same list is mutated and returned at each step, so it records the order fold visits
   * elements.
   */
  private static List<CoroutineContext.Element> elements(CoroutineContext context) {
    return context.fold(new ArrayList<CoroutineContext.Element>(), (list, element) -> {
      list.add(element);
      return list;
    });
  }

  @Test
  public void plusMinusFoldAndGet() {
    El a1 = new El(A), a2 = new El(A), b = new El(B);
    Interceptor interceptor = new Interceptor();
    CoroutineContext context = EmptyCoroutineContext.INSTANCE.plus(a1).plus(interceptor).plus(b).plus(a2);
    // a2 replaced a1 under key A, leaving three elements, and the interceptor is expected last.
    assertEquals(List.of(b, a2, interceptor), elements(context));
    assertSame(a2, context.get(A));
    assertSame(interceptor, context.get(ContinuationInterceptor.Key));
    // Adding the empty context must return the same instance.
    assertSame(context, context.plus(EmptyCoroutineContext.INSTANCE));
    CoroutineContext withoutB = context.minusKey(B);
    assertNull(withoutB.get(B));
    assertEquals(List.of(a2, interceptor), elements(withoutB));
    // Removing every remaining key must give the empty singleton.
    assertSame(EmptyCoroutineContext.INSTANCE, withoutB.minusKey(A).minusKey(ContinuationInterceptor.Key));
  }
}
