package y2;

/** Stand-in for the Shanyan carrier one-tap login SDK (see u2.a_2). Prefetch listener (number prefetch result). */
public interface c_2 {
    void a(int code, String message);
}
