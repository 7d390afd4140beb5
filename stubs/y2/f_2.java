package y2;

/** Stand-in for the Shanyan carrier one-tap login SDK (see u2.a_2). Login page opened listener. */
public interface f_2 {
    void a(int code, String message);
}
