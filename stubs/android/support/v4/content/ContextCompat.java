// Stand-in: the support library's ContextCompat under its full name, the same type as a_2.
package android.support.v4.content;

public class ContextCompat extends a_2 {
}
