// Stand-in for the blur library's parameters: a width, b height, c radius.
package a.a.a.a;

public class b_2 {
    public int a;
    public int b;
    public int c;
}
