// Stand-in for the permission library's pending request: a() goes on to ask, b() drops it.
package b.a;

public interface b_2 {
    void a();

    void b();
}
