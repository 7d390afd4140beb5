package y2;

/** Stand-in for the Shanyan carrier one-tap login SDK (see u2.a_2). Init listener (SDK start-up result; 1022 is success). */
public interface InitListener {
    void a(int code, String message);
}
