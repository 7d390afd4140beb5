package y2;

/** Stand-in for the Shanyan carrier one-tap login SDK (see u2.a_2). One-key login listener (result of the login page). */
public interface e {
    void a(int code, String message);
}
