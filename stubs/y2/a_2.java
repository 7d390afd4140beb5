package y2;

/** Stand-in for the Shanyan carrier one-tap login SDK (see u2.a_2). Action listener: state code, phone code, message. */
public interface a_2 {
    void a(int stateCode, int phoneCode, String message);
}
