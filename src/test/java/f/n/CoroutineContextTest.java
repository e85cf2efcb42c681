package f.n;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class KeyedContextTest {
  private static final d_2.c_2<El> A = new d_2.c_2<El>() {};
  private static final d_2.c_2<El> B = new d_2.c_2<El>() {};

  private static final class El implements d_2.b_2 {
    final d_2.c_2<El> key;

    El(d_2.c_2<El> key) {
      this.key = key;
    }

    @Override
    public d_2.c_2<?> getKey() {
      return key;
    }
  }

  private static final class Interceptor implements c_2 {}

  private static List<d_2.b_2> elements(d_2 context) {
    return context.fold(new ArrayList<d_2.b_2>(), (list, element) -> {
      list.add(element);
      return list;
    });
  }

  @Test
  public void plusMinusFoldAndGet() {
    El a1 = new El(A), a2 = new El(A), b = new El(B);
    Interceptor interceptor = new Interceptor();
    d_2 context = e_2.e.plus(a1).plus(interceptor).plus(b).plus(a2);
    assertEquals(List.of(b, a2, interceptor), elements(context));
    assertSame(a2, context.get(A));
    assertSame(interceptor, context.get(c_2.b));
    assertSame(context, context.plus(e_2.e));
    d_2 withoutB = context.minusKey(B);
    assertNull(withoutB.get(B));
    assertEquals(List.of(a2, interceptor), elements(withoutB));
    assertSame(e_2.e, withoutB.minusKey(A).minusKey(c_2.b));
  }
}
