// Stand-in for an unserved SDK call that BackgroundTask makes; it has no effect here.
package d.c.a;

public class e_2 {
    public static void a() {
    }
}
