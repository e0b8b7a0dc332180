// Stand-in: the support library's Fragment under its full name, the same type as f.
package android.support.v4.app;

public class Fragment extends f {
}
